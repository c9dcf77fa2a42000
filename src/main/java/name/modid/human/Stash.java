package name.modid.human;

import name.modid.HardcoreWinter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** Places and fills a marked supply chest. */
public final class Stash {

    public static final byte MAP_SCALE = 1;

    private static final int MIN_DIST = 80;
    private static final int MAX_DIST = 150;
    private static final int ATTEMPTS = 20;

    private Stash() {}

    private static BlockPos mapCentre(int x, int z, int scale) {
        int cell = 128 << scale;
        // Map tiles are 128 << scale blocks wide and offset by 64, and floorDiv keeps negative
        // coordinates on the same grid. At scale 1 (256 wide), x 100 snaps to 64 and x -100 to
        // -192.
        int cx = Math.floorDiv(x + 64, cell) * cell + cell / 2 - 64;
        int cz = Math.floorDiv(z + 64, cell) * cell + cell / 2 - 64;
        // Y is a placeholder 0, and callers use only x and z.
        return new BlockPos(cx, 0, cz);
    }

    /**
     * How well-kept the human is, 0..4, judged from the armor they are wearing.
     * Unarmored is 0. Full diamond is 4.
     */
    public static int wealthOf(HumanEntity h) {
        // Diamond pieces score 3, iron 2 and chainmail 1. Full chainmail (4) gives 2, full iron
        // (8) gives 3 and full diamond (12) gives 4.
        int total = 0;
        for (EquipmentSlot slot : new EquipmentSlot[]{
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack s = h.getItemBySlot(slot);
            if (s.isEmpty()) continue;
            if (s.is(Items.DIAMOND_HELMET) || s.is(Items.DIAMOND_CHESTPLATE)
                    || s.is(Items.DIAMOND_LEGGINGS) || s.is(Items.DIAMOND_BOOTS)) {
                total += 3;
            } else if (s.is(Items.IRON_HELMET) || s.is(Items.IRON_CHESTPLATE)
                    || s.is(Items.IRON_LEGGINGS) || s.is(Items.IRON_BOOTS)) {
                total += 2;
            } else if (s.is(Items.CHAINMAIL_HELMET) || s.is(Items.CHAINMAIL_CHESTPLATE)
                    || s.is(Items.CHAINMAIL_LEGGINGS) || s.is(Items.CHAINMAIL_BOOTS)) {
                total += 1;
            }
        }
        // Rounded up, so a single chainmail piece already counts as 1.
        return Math.min(4, (total + 2) / 3);
    }

    public static BlockPos place(ServerLevel level, BlockPos from, RandomSource rng) {
        return place(level, from, rng, 0);
    }

    /**
     * @param wealth 0..4, see {@link #wealthOf}.
     *
     * Returns the chest position, or null. The chest lands near the centre of a map tile.
     */
    public static BlockPos place(ServerLevel level, BlockPos from, RandomSource rng, int wealth) {
        for (int i = 0; i < ATTEMPTS; i++) {
            double angle = rng.nextDouble() * Math.PI * 2.0;
            // The distance is 80..149 blocks before snapping.
            int dist = MIN_DIST + rng.nextInt(MAX_DIST - MIN_DIST);
            BlockPos centre = mapCentre(from.getX() + (int) (Math.cos(angle) * dist),
                    from.getZ() + (int) (Math.sin(angle) * dist), MAP_SCALE);
            // Snapping to the map grid moves the centre; keep it 60..300 blocks from the origin.
            double toFrom = Math.sqrt(from.distSqr(new BlockPos(centre.getX(), from.getY(), centre.getZ())));
            // Snapping can move the point up to 128 blocks on each axis, hence the wider 60..300
            // window.
            if (toFrom < 60 || toFrom > 300) continue;
            BlockPos at = findGroundNear(level, centre, rng);
            if (at == null) continue;

            // If the block entity is not a chest, the chest stays empty but is still marked and
            // returned.
            level.setBlock(at, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
            if (level.getBlockEntity(at) instanceof ChestBlockEntity chest) {
                fill(chest, rng, wealth);
            }
            markIt(level, at);
            return at;
        }
        return null;
    }

    /** Finds two air blocks over dry solid ground, trying the centre first and then nearby columns. */
    private static BlockPos findGroundNear(ServerLevel level, BlockPos centre, RandomSource rng) {
        for (int tries = 0; tries < 40; tries++) {
            // The first try uses the exact centre. Later tries pick a random column up to 24
            // blocks off on each axis.
            int x = centre.getX() + (tries == 0 ? 0 : rng.nextInt(49) - 24);
            int z = centre.getZ() + (tries == 0 ? 0 : rng.nextInt(49) - 24);
            // Columns in unloaded chunks are skipped rather than read.
            if (!level.hasChunkAt(new BlockPos(x, 64, z))) continue;
            // y is the first block above the highest blocking non-leaf block. Leaves are not
            // counted, so a spot under a canopy can fail the headroom check.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos at = new BlockPos(x, y, z);
            BlockState below = level.getBlockState(at.below());
            // The chest cell and the cell above must be air, over a block with no fluid, so the
            // chest never goes into water or onto a waterlogged block.
            if (level.getBlockState(at).isAir() && level.getBlockState(at.above()).isAir() && !below.isAir()
                    && below.getFluidState().isEmpty()) {
                return at;
            }
        }
        return null;
    }

    /**
     * Marks the chest with a fence post beside it, on the first horizontal side that is air over
     * solid, non-liquid ground. If no such side exists, the chest stays unmarked.
     */
    private static void markIt(ServerLevel level, BlockPos chest) {
        BlockPos post = null;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos p = chest.relative(d);
            boolean walkable = level.getBlockState(p).isAir()
                    && !level.getBlockState(p.below()).isAir()
                    && level.getBlockState(p.below()).getFluidState().isEmpty();
            if (walkable) { post = p; break; }
        }
        if (post == null) return;

        level.setBlock(post, Blocks.SPRUCE_FENCE.defaultBlockState(), Block.UPDATE_ALL);
        // Two fence blocks high with a lantern on top, where there is room.
        if (level.getBlockState(post.above()).isAir()) {
            level.setBlock(post.above(), Blocks.SPRUCE_FENCE.defaultBlockState(), Block.UPDATE_ALL);
            if (level.getBlockState(post.above(2)).isAir())
                level.setBlock(post.above(2), Blocks.LANTERN.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    private static void fill(ChestBlockEntity chest, RandomSource rng, int wealth) {
        // At most nine slots are used (five staples, diamonds, golden apple, gold, emeralds),
        // which fits a single chest.
        int slot = 0;
        // Staples grow with wealth. At wealth 2, for example, bread is 8..12.
        chest.setItem(slot++, new ItemStack(Items.BREAD, 4 + rng.nextInt(5) + wealth * 2));
        chest.setItem(slot++, new ItemStack(Items.COAL, 8 + rng.nextInt(10) + wealth * 6));
        chest.setItem(slot++, new ItemStack(Items.IRON_INGOT, 2 + rng.nextInt(4) + wealth * 3));
        chest.setItem(slot++, new ItemStack(HardcoreWinter.FISH_OIL, 1 + rng.nextInt(3)));
        chest.setItem(slot++, new ItemStack(Items.LEATHER, 3 + rng.nextInt(5) + wealth * 2));

        // Diamonds scale with the owner's wealth.
        int diamonds = wealth >= 4 ? (4 + rng.nextInt(4))
                : wealth == 3 ? (3 + rng.nextInt(3))
                : wealth == 2 ? (1 + rng.nextInt(3))
                : wealth == 1 ? (rng.nextFloat() < 0.7f ? 1 : 0)
                              : (rng.nextFloat() < 0.4f ? 1 : 0);
        if (diamonds > 0) chest.setItem(slot++, new ItemStack(Items.DIAMOND, diamonds));

        // The golden apple chance is 35% at wealth 0 and 95% at wealth 4.
        if (rng.nextFloat() < 0.35f + wealth * 0.15f)
            chest.setItem(slot++, new ItemStack(Items.GOLDEN_APPLE, 1 + (wealth >= 2 ? 1 : 0)));

        if (wealth >= 2) chest.setItem(slot++, new ItemStack(Items.GOLD_INGOT, 2 + rng.nextInt(4)));

        // Emeralds are 1..3 at wealth 0 and 1..11 at wealth 4.
        chest.setItem(slot, new ItemStack(Items.EMERALD, 1 + rng.nextInt(3 + wealth * 2)));
    }
}
