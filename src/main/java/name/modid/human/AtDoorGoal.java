/*
 * AI goal that walks a human to the outside spot by a known door and then knocks, forces the door
 * or walks in. All its decisions come from flags on HumanEntity: it runs while a door is set and
 * the human has neither entered nor started departing. When the door is passable and the human is
 * marked at the door, it pauses, digs snow away from the outside spot and walks through, then
 * marks the house entered, which ends the goal. Otherwise it paths to the outside spot, then
 * breaks the door if forcing entry, waits if answered, or knocks at random intervals.
 */
package name.modid.human;

import java.util.EnumSet;

import name.modid.HardcoreWinter;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.SoundType;

public class AtDoorGoal extends Goal {
    /**
     * Vertical leeway for counting as arrived, so a human on a stepped doorstep up to four blocks
     * below or above the spot still counts.
     */
    private static final double MAX_DOORSTEP_RISE = 4.0;
    /**
     * Base ticks between knocks; nextInt(40) is added, so knocks come every 90 to 129 ticks.
     */
    private static final int KNOCK_INTERVAL = 90;
    private static final int REPATH_INTERVAL = 20;
    /**
     * Ticks of hitting needed to break a door; the ten crack stages are spread over this span.
     */
    private static final int BREAK_TICKS = 200;

    private final HumanEntity human;
    private final double speed;
    private int knockCooldown;
    private int repathCooldown;
    private int digCooldown;
    private int breakProgress;
    /**
     * -1 means no crack overlay has been sent, so there is nothing to clear.
     */
    private int lastStage = -1;
    private static final int THRESHOLD_PAUSE = 25;
    /**
     * Counts down the ticks spent standing on an open threshold before walking in.
     */
    private int thresholdPause;

    public AtDoorGoal(HumanEntity human, double speed) {
        this.human = human;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // Once setEnteredHouse(true) or setDeparting(true) is called, this turns false and the
        // goal stops on the next check.
        return human.getDoorPos() != null && !human.hasEnteredHouse() && !human.isDeparting();
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public void start() {
        repathCooldown = 0;
        digCooldown = 0;
        // The first knock comes 20 ticks after arriving rather than immediately.
        knockCooldown = 20;
        thresholdPause = THRESHOLD_PAUSE;
    }

    @Override
    public void stop() {
        human.getNavigation().stop();
        clearBreakProgress();
    }

    private void clearBreakProgress() {
        // The -1 progress value removes the crack overlay; it is only sent if a stage was shown
        // earlier.
        if (lastStage >= 0 && human.level() instanceof ServerLevel level && human.getDoorPos() != null) {
            level.destroyBlockProgress(human.getId(), human.getDoorPos(), -1);
        }
        breakProgress = 0;
        lastStage = -1;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Needed because every cooldown here is counted in single ticks.
        return true;
    }

    @Override
    public void tick() {
        BlockPos door = human.getDoorPos();
        if (door == null) {
            return;
        }
        ServerLevel level = (ServerLevel) human.level();
        // The entry branch only runs once the human has reached the door through the arrival logic
        // below, which sets isAtDoor.
        if (Doors.isPassable(level, door) && human.isAtDoor()) {
            // Hesitate on the threshold before walking in, unless the door was broken down.
            if (thresholdPause > 0 && !human.brokeIn()) {
                thresholdPause--;
                human.getNavigation().stop();
                human.getLookControl().setLookAt(door.getX() + 0.5, door.getY() + 1.0, door.getZ() + 0.5);
                return;
            }
            BlockPos inside = human.getInsideSpot();
            BlockPos outside = human.getOutsideSpot();
            if (inside != null && outside != null) {
                // Snow blocking the outside spot is dug first. digCooldown starts at 0, so the
                // first dig happens at once and later ones come every Digging.TICKS_PER_BLOCK
                // ticks.
                BlockPos snow = Digging.blocking(level, human, outside);
                if (snow != null) {
                    human.getNavigation().stop();
                    if (--digCooldown <= 0) {
                        digCooldown = Digging.TICKS_PER_BLOCK;
                        Digging.dig(level, human, snow);
                    }
                    return;
                }
                // Unit step from the door to the inside spot. E.g. door x=10 and inside x=11 give
                // dx=1, so the move target is x=11.5+1.5=13 and the look target is x=15.5,
                // carrying the human well past the doorway.
                int dx = inside.getX() - door.getX();
                int dz = inside.getZ() - door.getZ();
                human.getNavigation().stop();
                // Drives the move control directly instead of pathing, so the human walks straight
                // through the doorway.
                human.getMoveControl().setWantedPosition(
                        inside.getX() + 0.5 + dx * 1.5, inside.getY(), inside.getZ() + 0.5 + dz * 1.5, speed);
                human.getLookControl().setLookAt(
                        inside.getX() + 0.5 + dx * 4, human.getEyeY(), inside.getZ() + 0.5 + dz * 4);
                // Entry counts only once the human has left the door block and is nearer the
                // inside spot than the outside one.
                boolean offDoor = !human.blockPosition().equals(door);
                boolean pastIt = human.distanceToSqr(inside.getX() + 0.5, inside.getY(), inside.getZ() + 0.5)
                        < human.distanceToSqr(outside.getX() + 0.5, outside.getY(), outside.getZ() + 0.5);
                if (offDoor && pastIt) {
                    human.setEnteredHouse(true);
                    human.getNavigation().stop();
                }
                return;
            }
        }

        BlockPos spot = human.getOutsideSpot();
        if (spot == null) {
            return;
        }
        double dx = human.getX() - (spot.getX() + 0.5);
        double dz = human.getZ() - (spot.getZ() + 0.5);
        double flatSq = dx * dx + dz * dz;
        double dy = Math.abs(human.getY() - spot.getY());

        // Arrival is either standing in the spot's block or being within a horizontal squared
        // distance of 1.4 (about 1.18 blocks) and within the vertical leeway.
        boolean arrived = human.blockPosition().equals(spot)
                || (flatSq <= 1.4 && dy <= MAX_DOORSTEP_RISE);

        if (!arrived) {
            // Clearing the flag while away keeps the entry branch above from firing until the
            // human is back at the door.
            human.setAtDoor(false);
            moveTowards(spot);
            return;
        }
        human.setAtDoor(true);

        human.getNavigation().stop();
        human.getLookControl().setLookAt(door.getX() + 0.5, door.getY() + 1.0, door.getZ() + 0.5);
        // Forcing entry takes priority over waiting for an answer.
        if (human.isForcingEntry()) {
            breakDoor(level, door);
            return;
        }
        if (human.wasAnswered()) {
            return;
        }
        // knockCooldown is decremented only while the human is at the door and unanswered, so
        // walking time does not count toward the next knock.
        if (--knockCooldown <= 0) {
            knockCooldown = KNOCK_INTERVAL + human.getRandom().nextInt(40);
            knock(level, door);
        }
    }

    private void breakDoor(ServerLevel level, BlockPos door) {
        // A door that cannot be broken makes the human give up and depart, which also makes canUse
        // false.
        if (!Forcing.canBreak(level, door)) {
            clearBreakProgress();
            human.setForcingEntry(false);
            human.setDeparting(true);
            return;
        }
        breakProgress++;
        // E.g. breakProgress 100 gives 100*10/200 = 5; stage 9 is reached at tick 180 and capped
        // there until the door breaks at 200.
        int stage = Math.min(9, breakProgress * 10 / BREAK_TICKS);
        // The crack stage is only sent when it changes, not every tick.
        if (stage != lastStage) {
            lastStage = stage;
            level.destroyBlockProgress(human.getId(), door, stage);
        }
        // Because of the == 1 test, the first hit sounds on the first tick and then every 12
        // ticks, using the door's own hit sound.
        if (breakProgress % 12 == 1) {
            SoundType sound = level.getBlockState(door).getSoundType();
            level.playSound(null, door.getX() + 0.5, door.getY() + 0.5, door.getZ() + 0.5,
                    sound.getHitSound(), SoundSource.NEUTRAL, 1.8F,
                    0.7F + human.getRandom().nextFloat() * 0.2F);
            human.swing(InteractionHand.MAIN_HAND);
        }
        if (breakProgress >= BREAK_TICKS) {
            level.destroyBlockProgress(human.getId(), door, -1);
            // Both the door position and the block above it are removed, and the false flag means
            // neither drops an item.
            level.destroyBlock(door.above(), false);
            level.destroyBlock(door, false);
            human.setForcingEntry(false);
            // brokeIn makes the entry branch skip the threshold pause.
            human.setBrokeIn(true);
            breakProgress = 0;
            lastStage = -1;
        }
    }

    private void knock(ServerLevel level, BlockPos door) {
        level.playSound(null, door.getX() + 0.5, door.getY() + 0.5, door.getZ() + 0.5,
                HardcoreWinter.HUMAN_KNOCK, SoundSource.NEUTRAL, 4.4F,
                0.95F + human.getRandom().nextFloat() * 0.1F);
    }

    private void moveTowards(BlockPos target) {
        // repathCooldown starts at 0, so the first call paths at once, then a new path is
        // requested every 20 ticks.
        if (--repathCooldown > 0) {
            return;
        }
        repathCooldown = REPATH_INTERVAL;
        boolean pathed = human.getNavigation().moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, speed);
        // If no path is found but the spot is within 6 blocks (36 squared), the human is pushed
        // straight at it instead.
        if (!pathed && human.distanceToSqr(target.getX() + 0.5, target.getY(), target.getZ() + 0.5) < 36.0) {
            human.getMoveControl().setWantedPosition(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, speed);
        }
    }
}
