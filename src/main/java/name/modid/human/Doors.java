/*
 * Locates a house door near a position, works out which of its sides is inside, and decides
 * whether a position is inside that house. findDoor() scans a box around the position for lower
 * door halves, nearest first, and keeps the first door that evaluate() accepts. evaluate()
 * compares how many passable steps each side needs to reach open sky, using a capped breadth-first
 * fill. isInside() fills outward from the inside spot through passable, roofed blocks to see
 * whether the player's blocks can be reached. Doors block both fills, so each side of a door is
 * measured on its own; describe() renders the same measurements as text.
 */
package name.modid.human;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;

public final class Doors {

    /**
     * The scan box reaches 20 blocks each way horizontally and 6 blocks up and down.
     */
    private static final int SEARCH_RADIUS = 20;

    /**
     * Caps the sky search; once 256 blocks are visited it gives up and returns -1.
     */
    private static final int FLOOD_LIMIT = 256;

    /**
     * The two sides of a door must differ by at least this many steps, and a player fewer than
     * this many steps from sky counts as outdoors.
     */
    private static final int MIN_ENCLOSURE_GAP = 3;

    private static final int INSIDE_LIMIT = 4096;

    private Doors() {
    }

    /**
     * Holds the lower door half and the blocks directly in front of and behind it.
     */
    public record DoorSpot(BlockPos door, BlockPos outside, BlockPos inside) {
    }

    public static DoorSpot findDoor(ServerLevel level, BlockPos playerPos) {
        List<BlockPos> candidates = new ArrayList<>();
        for (BlockPos p : BlockPos.betweenClosed(playerPos.offset(-SEARCH_RADIUS, -6, -SEARCH_RADIUS),
                playerPos.offset(SEARCH_RADIUS, 6, SEARCH_RADIUS))) {
            BlockState state = level.getBlockState(p);
            if (!(state.getBlock() instanceof DoorBlock)
                    || state.getValue(DoorBlock.HALF) != DoubleBlockHalf.LOWER) {
                continue;
            }
            candidates.add(p.immutable());
        }
        // List.sort is stable, so doors at equal distance keep their scan order.
        candidates.sort(Comparator.comparingDouble(pos -> pos.distSqr(playerPos)));
        for (BlockPos door : candidates) {
            DoorSpot spot = evaluate(level, door);
            if (spot != null) {
                return spot;
            }
        }
        return null;
    }

    // The side of the door nearer to open sky is taken as outside.
    private static DoorSpot evaluate(ServerLevel level, BlockPos door) {
        Direction facing = level.getBlockState(door).getValue(DoorBlock.FACING);
        BlockPos sideA = door.relative(facing.getOpposite());
        BlockPos sideB = door.relative(facing);
        int aDist = skyDistance(level, sideA);
        int bDist = skyDistance(level, sideB);
        // A door with neither side able to reach sky is rejected.
        if (aDist < 0 && bDist < 0) {
            return null;
        }
        if (aDist < 0) {
            return new DoorSpot(door, sideB, sideA);
        }
        if (bDist < 0) {
            return new DoorSpot(door, sideA, sideB);
        }
        // Example: distances 2 and 4 differ by 2 and are rejected; distances 1 and 6 make side A
        // the outside.
        if (Math.abs(aDist - bDist) < MIN_ENCLOSURE_GAP) {
            return null;
        }
        return aDist < bDist ? new DoorSpot(door, sideA, sideB) : new DoorSpot(door, sideB, sideA);
    }

    public static boolean isInside(ServerLevel level, DoorSpot spot, BlockPos playerPos) {

        BlockPos feet = playerPos.immutable();
        int sky = skyDistance(level, feet);
        // A player standing under open sky gets 0 and is not inside; a result of -1 lets the fill
        // decide.
        if (sky >= 0 && sky < MIN_ENCLOSURE_GAP) {
            return false;
        }
        BlockPos start = spot.inside();
        if (!passable(level, start)) {
            return false;
        }
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start.immutable());
        seen.add(start.immutable());
        // A player takes up two blocks, so reaching either his feet or his head counts.
        BlockPos head = feet.above();
        while (!queue.isEmpty() && seen.size() < INSIDE_LIMIT) {
            BlockPos p = queue.poll();
            if (p.equals(feet) || p.equals(head)) {
                return true;
            }
            for (Direction d : Direction.values()) {
                BlockPos n = p.relative(d);
                if (seen.contains(n) || !passable(level, n)) {
                    continue;
                }

                // Only roofed blocks are added, so the fill cannot spill out into open ground; the
                // start block itself is not checked.
                if (!roofed(level, n)) {
                    continue;
                }
                seen.add(n.immutable());
                queue.add(n.immutable());
            }
        }
        return false;
    }

    public static String describe(ServerLevel level, BlockPos playerPos) {
        int found = 0;
        StringBuilder sb = new StringBuilder();
        for (BlockPos p : BlockPos.betweenClosed(playerPos.offset(-SEARCH_RADIUS, -6, -SEARCH_RADIUS),
                playerPos.offset(SEARCH_RADIUS, 6, SEARCH_RADIUS))) {
            BlockState state = level.getBlockState(p);
            if (!(state.getBlock() instanceof DoorBlock)
                    || state.getValue(DoorBlock.HALF) != DoubleBlockHalf.LOWER) {
                continue;
            }
            // Every door is counted, but only the first six get a detail line.
            if (++found > 6) {
                continue;
            }
            Direction facing = state.getValue(DoorBlock.FACING);
            BlockPos sideA = p.relative(facing.getOpposite());
            BlockPos sideB = p.relative(facing);
            sb.append(String.format("%n  %s  A(skyDist=%d) B(skyDist=%d)",
                    p.toShortString(), skyDistance(level, sideA), skyDistance(level, sideB)));
        }
        DoorSpot chosen = findDoor(level, playerPos);
        String self = String.format("%n  player skyDist=%d (outdoors below %d), inside=%s",
                skyDistance(level, playerPos), MIN_ENCLOSURE_GAP,
                chosen == null ? "n/a \u2014 no usable door" : isInside(level, chosen, playerPos));
        return found == 0 ? "no door blocks within " + SEARCH_RADIUS + " blocks" + self
                : found + " door(s) found:" + sb + self;
    }

    // Steps through passable blocks until one is open to the sky; -1 if none is reached.
    private static int skyDistance(ServerLevel level, BlockPos from) {
        if (!passable(level, from)) {
            return -1;
        }
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        // Kept in step with queue, so each polled position is paired with its own step count.
        ArrayDeque<Integer> depths = new ArrayDeque<>();
        queue.add(from.immutable());
        depths.add(0);
        seen.add(from.immutable());
        while (!queue.isEmpty() && seen.size() < FLOOD_LIMIT) {
            BlockPos p = queue.poll();
            int depth = depths.poll();
            // The surface height is one above the highest non-air block; at y=64, a height of 64
            // or less means nothing is overhead, so this is sky.
            if (level.getHeight(Heightmap.Types.WORLD_SURFACE, p.getX(), p.getZ()) <= p.getY()) {
                return depth;
            }
            for (Direction d : Direction.values()) {
                BlockPos n = p.relative(d);
                if (seen.contains(n) || !passable(level, n)) {
                    continue;
                }
                seen.add(n.immutable());
                queue.add(n.immutable());
                depths.add(depth + 1);
            }
        }
        return -1;
    }

    private static boolean passable(ServerLevel level, BlockPos p) {
        BlockState s = level.getBlockState(p);
        // Doors count as walls, which keeps the fill from passing through the doorway being
        // measured.
        if (s.getBlock() instanceof DoorBlock) {
            return false;
        }
        // Snow counts as open, since it can be dug away.
        if (s.is(Blocks.SNOW) || s.is(Blocks.SNOW_BLOCK) || s.is(Blocks.POWDER_SNOW)) {
            return true;
        }
        return s.isAir() || !s.isSolidRender();
    }

    private static boolean roofed(ServerLevel level, BlockPos p) {
        // Example: at y=64 with the top block at 65 the height is 66, and 66 > 65 means roofed.
        return level.getHeight(Heightmap.Types.WORLD_SURFACE, p.getX(), p.getZ()) > p.getY() + 1;
    }

    public static boolean isOpen(ServerLevel level, BlockPos door) {
        BlockState s = level.getBlockState(door);
        return s.getBlock() instanceof DoorBlock && s.getValue(DoorBlock.OPEN);
    }

    public static boolean isPassable(ServerLevel level, BlockPos door) {
        BlockState s = level.getBlockState(door);
        if (!(s.getBlock() instanceof DoorBlock)) {
            return !s.isSolidRender();
        }
        // A door block counts as passable only while it is open; any other block, only when it
        // does not render as solid.
        return s.getValue(DoorBlock.OPEN);
    }
}
