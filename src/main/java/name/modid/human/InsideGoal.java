package name.modid.human;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * The indoor half of a human's stay, after it heads in. Two jobs: find a warm spot near its anchor to
 * linger at, and watch the clock and leave once it is day (or it has stayed too long) — flipping the
 * entity to {@link HumanEntity#setLeaving leaving}.
 *
 * The heat spot is scanned at start (heat and light sources within a 12-block cube, under cover) and
 * rescanned every 100 ticks while none is found. Without one the human wanders to an <em>interior
 * spot</em> — a standable, sheltered cell away from the door — re-picked every ~10s.
 *
 * The day check folds {@code getDefaultClockTime()} to a day and treats {@code < 12000} as daylight.
 */
public class InsideGoal extends Goal {
    /**
     * No leave check runs before this, so a human that enters in daylight still stays about 2 min.
     */
    private static final int MIN_STAY_TICKS = 2400;  // ~2 min

    /** Force a leave after ~20 min even if daylight never arrives. */
    private static final int MAX_STAY_TICKS = 24000;
    /**
     * The scan covers a 25×9×25 box (5625 blocks), at start and every 100 ticks until a spot is
     * found.
     */
    private static final int HEAT_SEARCH_RADIUS = 12;
    /**
     * Squared, so this compares with distanceToSqr: 2.2 blocks gives 4.84.
     */
    private static final double ARRIVE_DIST_SQ = 2.2 * 2.2;
    /**
     * Normal steering asks for a new path at most once every 20 ticks (~1s).
     */
    private static final int REPATH_INTERVAL = 20;

    private final HumanEntity human;
    private final double speed;

    private BlockPos heatPos;

    /** Current wander destination within the house, re-picked periodically ({@code null} until first scan). */
    private BlockPos interiorSpot;

    /** Walking back to the {@code insideSpot} after ending up on the outside of the door. */
    private boolean recovering;

    /** Last tick's {@code recovering} — the exit edge resets the move target. */
    private boolean wasRecovering;

    /** Last logged steer target/state — log only on change so the line reads as an event, not a stream. */
    private boolean loggedRecovering;
    private BlockPos loggedTarget;

    /** Countdown to swing the door shut behind the human. -1 = done. */
    private int closeDoorIn = 25;

    private int stayTicks;
    private int repathCooldown;

    public InsideGoal(HumanEntity human, double speed) {
        this.human = human;
        this.speed = speed;
        // MOVE and LOOK keep other goals that want movement or gaze from running alongside this
        // one.
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // Once tick() calls setLeaving(true), canContinueToUse fails and the goal stops.
        return human.hasEnteredHouse() && !human.isLeaving();
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public void start() {
        // Only these two and heatPos are reset; interiorSpot, the recovery flags and the door
        // countdown carry over if the goal restarts.
        stayTicks = 0;
        repathCooldown = 0;
        heatPos = findHeat((ServerLevel) human.level(), anchor());
    }

    /** Where the scans are centred — the spot the human settled at, else its current position
     *  ({@code insideSpot} may be null). */
    private BlockPos anchor() {
        return human.getInsideSpot() != null ? human.getInsideSpot() : human.blockPosition();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        ServerLevel level = (ServerLevel) human.level();
        stayTicks++;

        closeDoorBehind(level);

        // Target for the move/look block: try a warm spot first, fall back to an interior wander.
        if (heatPos == null && stayTicks % 100 == 0) {
            heatPos = findHeat(level, anchor());
        }
        BlockPos target = heatPos;
        if (target == null) {
            // Re-picked every 200 ticks (~10s), so the human moves around the room instead of
            // parking.
            if (interiorSpot == null || stayTicks % 200 == 0) {
                interiorSpot = findInterior(level);
            }
            target = interiorSpot;
        }

        // Recovery: the human has drifted to the outside of its door and walks back to its insideSpot.
        BlockPos in = human.getInsideSpot();
        BlockPos out = human.getOutsideSpot();
        BlockPos door = human.getDoorPos();
        if (in != null && out != null) {
            double toIn = human.distanceToSqr(in.getX() + 0.5, in.getY(), in.getZ() + 0.5);
            double toOut = human.distanceToSqr(out.getX() + 0.5, out.getY(), out.getZ() + 0.5);
            if (!recovering) {
                // Start once it is nearer its doorstep than its inside spot, or standing on the door.
                recovering = toOut < toIn || (door != null && human.blockPosition().equals(door));
            } else {
                // Release once it stands on the inside spot, or is clearly nearer it than the doorstep.
                recovering = !human.blockPosition().equals(in) && !(toIn + 2.0 < toOut);
            }
        } else {
            recovering = false;
        }

        // Without this reset, the move control keeps heading to the shove point past the inside
        // spot after recovery ends.
        if (!recovering && wasRecovering) {
            // Recovery just ended: replace the leftover shove target with the current position.
            human.getMoveControl().setWantedPosition(human.getX(), human.getY(), human.getZ(), speed);
        }
        wasRecovering = recovering;
        if (recovering) {
            // `in` is non-null here, because recovering is only set true when both spots exist.
            target = in;
        }
        // Expose the live target + why we chose it, for the debug overlay.
        human.debugTarget = target;
        human.debugSource = target == null ? "none" : target.equals(heatPos) ? "heat"
                : target.equals(interiorSpot) ? "interior" : "insideSpot";

        // Log only when the steer changes (recovering flips / target re-picks) — a what-just-changed event.
        if (recovering != loggedRecovering || !Objects.equals(target, loggedTarget)) {
            loggedRecovering = recovering;
            loggedTarget = target;
            HumanLog.event(human, "inside: target=%s (%s) recovering=%s at %s",
                    target == null ? "none" : target.toShortString(), human.debugSource, recovering, HumanLog.at(human));
        }

        // Steer: close = arrived (stop and look), far = path there every REPATH_INTERVAL ticks.
        if (target != null) {
            double d = human.distanceToSqr(target.getX() + 0.5, target.getY(), target.getZ() + 0.5);
            // Recovering arrives only on the exact cell; otherwise anywhere within 2.2 blocks counts.
            boolean arrived = recovering ? human.blockPosition().equals(target) : d <= ARRIVE_DIST_SQ;
            if (!arrived) {
                if (recovering) {
                    // Shove past the inside spot, along the door→inside direction, so it carries through.
                    int dx = door == null ? 0 : target.getX() - door.getX();
                    int dz = door == null ? 0 : target.getZ() - door.getZ();
                    // Navigation is stopped so its path does not override the raw move-control
                    // target.
                    human.getNavigation().stop();
                    human.getMoveControl().setWantedPosition(target.getX() + 0.5 + dx * 1.5, target.getY(),
                            target.getZ() + 0.5 + dz * 1.5, speed);
                } else if (--repathCooldown <= 0) {
                    repathCooldown = REPATH_INTERVAL;
                    boolean pathed = human.getNavigation().moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, speed);
                    // moveTo returns false when no path is found; fall back to walking straight at
                    // the target.
                    if (!pathed) {
                        human.getMoveControl().setWantedPosition(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, speed);
                    }
                }
            } else {
                human.getNavigation().stop();
                human.getLookControl().setLookAt(target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5);
            }
        }

        if (stayTicks < MIN_STAY_TICKS) return;
        // Example: clock 30000 folds to 6000, which counts as day. 0–11999 is daylight.
        long timeOfDay = level.getDefaultClockTime() % 24000L;
        boolean daylight = timeOfDay < 12000L;
        // Past MAX_STAY_TICKS the human leaves even at night.
        if (daylight || stayTicks > MAX_STAY_TICKS) {
            human.setLeaving(true);
        }
    }

    /** Once the countdown runs out, pull the door shut behind the human if it is open. Only ever closes. */
    private void closeDoorBehind(ServerLevel level) {
        // -1 stays -1 for the life of this goal, so the door is handled at most once.
        if (closeDoorIn < 0) return;
        BlockPos door = human.getDoorPos();
        if (door == null) return;
        // The countdown is paused, not skipped, while recovering; it resumes once recovery ends.
        if (recovering) return;             // walking back INTO the house — leave the door alone
        // Starting at 25, the close fires on the 25th eligible tick.
        if (--closeDoorIn > 0) return;
        closeDoorIn = -1;
        BlockState state = level.getBlockState(door);
        // Re-check that the block is still a door and still open, since it may have been broken or
        // shut meanwhile.
        if (state.getBlock() instanceof DoorBlock d && state.getValue(DoorBlock.OPEN)) {
            d.setOpen(human, level, state, door, false);
        }
    }

    /** Nearest heat source within a small vertical band of {@code from} that is under cover. */
    private static BlockPos findHeat(ServerLevel level, BlockPos from) {
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        // betweenClosed yields one reused mutable position, so any kept position must be copied
        // with immutable().
        for (BlockPos p : BlockPos.betweenClosed(
                from.offset(-HEAT_SEARCH_RADIUS, -4, -HEAT_SEARCH_RADIUS),
                from.offset(HEAT_SEARCH_RADIUS, 4, HEAT_SEARCH_RADIUS))) {
            if (!isHeat(level.getBlockState(p))) continue;
            if (!isSheltered(level, p)) continue;
            // Distance is measured to the anchor, and the strict `<` keeps the first of equally
            // near sources.
            double d = p.distSqr(from);
            if (d < bestDist) {
                bestDist = d;
                best = p.immutable();
            }
        }
        return best;
    }

    /**
     * A wander target inside the house: a standable, sheltered cell at least 2 blocks from the
     * door, sorted farthest from the door first, then one of the top picks at random so the human
     * doesn't walk one line back and forth. Falls back to the anchor pushed away from the door when
     * nothing qualifies; null without a door.
     */
    private BlockPos findInterior(ServerLevel level) {
        BlockPos anchor = anchor();
        BlockPos door = human.getDoorPos();
        if (door == null) return null;
        List<BlockPos> candidates = new ArrayList<>();
        // ±9 horizontal, -2..+3 vertical around the anchor.
        for (BlockPos p : BlockPos.betweenClosed(anchor.offset(-9, -2, -9), anchor.offset(9, 3, 9))) {
            // The distance here is squared and 3D between block positions, so `< 4` means closer
            // than 2 blocks.
            if (p.distSqr(door) < 4.0) continue;   // too close to the door
            if (!isSheltered(level, p)) continue;
            if (!standable(level, p)) continue;
            candidates.add(p.immutable());
        }
        if (candidates.isEmpty()) {
            // Push the target along the door→anchor axis, 3× the offset per axis.
            int dx = anchor.getX() - door.getX();
            int dz = anchor.getZ() - door.getZ();
            return anchor.offset(dx * 3, 0, dz * 3);
        }
        // Farthest from the door first.
        candidates.sort(Comparator.comparingDouble(candidate -> -candidate.distSqr(door)));
        // Pick at random among up to 6 of the farthest cells.
        int pool = Math.min(6, candidates.size());
        return candidates.get(human.getRandom().nextInt(pool));
    }

    /** A 2-high pocket with a solid block underfoot — somewhere a body actually stands, not in a wall/beam. */
    private static boolean standable(ServerLevel level, BlockPos p) {
        if (!level.getBlockState(p).isAir()) return false;
        if (!level.getBlockState(p.above()).isAir()) return false;
        // Needs a solid, full-render block underfoot; slabs, glass or leaves below may not count.
        return level.getBlockState(p.below()).isSolidRender();
    }

    /** A position counts as sheltered when the WORLD_SURFACE height is above its head. */
    public static boolean isSheltered(ServerLevel level, BlockPos p) {
        // WORLD_SURFACE is one above the top non-air block, so `> y+1` means something sits above
        // head height.
        return level.getHeight(Heightmap.Types.WORLD_SURFACE,
                p.getX(), p.getZ()) > p.getY() + 1;
    }

    /**
     * Lit light sources count too: torches, lanterns and glowstone, not just true heat. Campfires
     * and furnaces count only while LIT.
     */
    private static boolean isHeat(BlockState s) {
        if (s.is(Blocks.LAVA) || s.is(Blocks.FIRE) || s.is(Blocks.SOUL_FIRE)) return true;
        if ((s.is(Blocks.CAMPFIRE) || s.is(Blocks.SOUL_CAMPFIRE)) && s.getValue(CampfireBlock.LIT)) return true;
        if ((s.is(Blocks.FURNACE) || s.is(Blocks.SMOKER) || s.is(Blocks.BLAST_FURNACE))
                && s.getValue(AbstractFurnaceBlock.LIT)) return true;
        if (s.is(Blocks.MAGMA_BLOCK) || s.is(Blocks.GLOWSTONE) || s.is(Blocks.SHROOMLIGHT)) return true;
        return s.is(Blocks.TORCH) || s.is(Blocks.WALL_TORCH) || s.is(Blocks.SOUL_TORCH)
                || s.is(Blocks.SOUL_WALL_TORCH) || s.is(Blocks.LANTERN) || s.is(Blocks.SOUL_LANTERN);
    }
}
