/*
 * Walks a human who is departing out of the house and away from its door, and finishes the
 * departure once he is far enough out or enough time has passed. The goal runs while isDeparting()
 * holds; start() resets the counters and fixes a target far out along the door-to-outside
 * direction. Each tick first opens doors next to him and closes ones he has left, then checks the
 * finishing conditions, which call setReadyToDepart(true). While he is still nearer the inside
 * spot than the outside spot he is steered straight through the doorway; after that he repaths to
 * the target every 20 ticks. The opened list is shared by workDoors() and stop(), so doors this
 * goal opened are closed again when it ends.
 */
package name.modid.human;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class DepartGoal extends Goal {

    /**
     * Compared against a squared distance, so 20 blocks becomes 400.
     */
    private static final double AWAY_DIST = 20.0;
    /**
     * Counted in calls to tick(); the departure finishes on the 401st tick even if he is still
     * near the door.
     */
    private static final int TIMEOUT = 400;
    private final HumanEntity human;
    private final double speed;

    public DepartGoal(HumanEntity human, double speed) {
        this.human = human;
        this.speed = speed;
        // Claiming MOVE and LOOK keeps other goals that need them from running alongside this one.
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        return human.isDeparting();
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public void start() {
        // A cooldown of 0 makes the first tick that reaches the pathing step repath at once,
        // because the pre-decrement gives -1.
        ticks = 0;
        repathCooldown = 0;
        // Picked once per run, so the target stays fixed even as the human moves.
        target = pickTarget();
    }

    @Override
    public void stop() {
        if (human.level() instanceof ServerLevel level) {
            for (BlockPos p : opened) {
                BlockState state = level.getBlockState(p);
                // The OPEN check skips a door that something else has already shut.
                if (state.getBlock() instanceof DoorBlock d && state.getValue(DoorBlock.OPEN)) {
                    d.setOpen(human, level, state, p, false);
                }
            }
        }
        // Cleared so a later run starts with no doors on record.
        opened.clear();
    }

    private double departSpeed() {

        // Spared humans leave faster: a speed of 1.0 becomes 1.5.
        return human.wasSpared() ? speed * 1.5 : speed;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // With this, ticks counts real game ticks, which the 140 and TIMEOUT thresholds depend on.
        return true;
    }

    private static final int REPATH_INTERVAL = 20;

    private BlockPos target;
    private int ticks;
    private int repathCooldown;

    @Override
    public void tick() {
        ticks++;
        // Doors are worked before the exit checks, so even the finishing tick still opens or
        // closes them.
        workDoors();

        BlockPos door = human.getDoorPos();
        // With no door on record he counts as far enough away and finishes on the first tick.
        boolean farEnough = door == null
                || human.distanceToSqr(door.getX() + 0.5, door.getY(), door.getZ() + 0.5) > AWAY_DIST * AWAY_DIST;
        // A spared human finishes after 140 ticks, however close he still is.
        if (human.wasSpared() && ticks >= 140) {
            human.setReadyToDepart(true);
            return;
        }
        if (farEnough || ticks > TIMEOUT) {
            human.setReadyToDepart(true);
            return;
        }

        BlockPos out = human.getOutsideSpot();
        BlockPos in = human.getInsideSpot();
        // Compares squared distances to both spots and needs both of them to be known.
        boolean stillInside = out != null && in != null
                && human.distanceToSqr(in.getX() + 0.5, in.getY(), in.getZ() + 0.5)
                < human.distanceToSqr(out.getX() + 0.5, out.getY(), out.getZ() + 0.5);
        if (stillInside) {
            // Push straight out through the doorway, past the outside spot
            int dx = door == null ? 0 : out.getX() - door.getX();
            int dz = door == null ? 0 : out.getZ() - door.getZ();
            // Stopping the current path keeps the navigator from steering against this direct
            // move.
            human.getNavigation().stop();
            human.getMoveControl().setWantedPosition(
                    out.getX() + 0.5 + dx * 1.5,
                    out.getY(),
                    out.getZ() + 0.5 + dz * 1.5,
                    departSpeed());
            return;
        }

        if (target == null) {
            return;
        }
        // After it is set to 20, the next 19 ticks return here and the 20th tick repaths.
        if (--repathCooldown > 0) {
            return;
        }
        repathCooldown = REPATH_INTERVAL;

        boolean pathed = human.getNavigation().moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, departSpeed());
        // When no path is found he is pushed in a straight line toward the target instead.
        if (!pathed) {
            human.getMoveControl().setWantedPosition(target.getX() + 0.5, target.getY(), target.getZ() + 0.5,
                    departSpeed());
        }
    }

    /**
     * Lower-half positions of doors this goal opened itself; a door that was already open is never
     * added.
     */
    private final List<BlockPos> opened = new ArrayList<>();

    // Opens closed doors next to the human and closes the ones he has left behind.
    private void workDoors() {
        if (!(human.level() instanceof ServerLevel level)) {
            return;
        }
        // If neither flag is set, doors are left alone and nothing is added to the list.
        if (!human.canLetHimselfOut() && !human.hasEnteredHouse()) {
            return;
        }
        BlockPos here = human.blockPosition();
        // Checks seven blocks: his own block, the four horizontal neighbours, and the blocks above
        // and below. Only closed lower halves match, so each door is toggled through one position.
        for (BlockPos p : new BlockPos[]{here, here.north(), here.south(), here.east(), here.west(), here.above(), here.below()}) {
            BlockState state = level.getBlockState(p);
            if (state.getBlock() instanceof DoorBlock d
                    && state.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER
                    && !state.getValue(DoorBlock.OPEN)) {
                d.setOpen(human, level, state, p, true);
                opened.add(p.immutable());
            }
        }

        opened.removeIf(p -> {
            // 12.0 is a squared distance of about 3.46 blocks; a door 4 blocks away gives 16 and
            // gets closed.
            if (human.distanceToSqr(p.getX() + 0.5, p.getY(), p.getZ() + 0.5) < 12.0) {
                return false;
            }
            BlockState state = level.getBlockState(p);
            if (state.getBlock() instanceof DoorBlock d && state.getValue(DoorBlock.OPEN)) {
                d.setOpen(human, level, state, p, false);
            }
            // The entry is dropped whether or not the door still needed closing.
            return true;
        });
    }

    private BlockPos pickTarget() {
        BlockPos door = human.getDoorPos();
        BlockPos out = human.getOutsideSpot();
        if (door == null || out == null) {
            // Without a door or outside spot, the target falls back to the block he is standing
            // in.
            return human.blockPosition();
        }

        // Far out along the door-to-outside direction
        int dx = out.getX() - door.getX();
        int dz = out.getZ() - door.getZ();
        // Example: door (0,64,0) and outside (1,64,0) give dx=1, so the target is (17,64,0).
        return new BlockPos(out.getX() + dx * 16, out.getY(), out.getZ() + dz * 16);
    }
}
