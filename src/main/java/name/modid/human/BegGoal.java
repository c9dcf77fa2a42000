/*
 * AI goal for a begging human: it crouches, watches the nearest player within 16 blocks, and backs
 * away whenever that player is closer than 4.5 blocks.
 */
package name.modid.human;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class BegGoal extends Goal {
    private static final double BACK_OFF = 4.5;
    private static final int REPATH_INTERVAL = 10;

    private final HumanEntity human;
    private final double speed;
    private int repathCooldown;

    public BegGoal(HumanEntity human, double speed) {
        this.human = human;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // Runs only while isBegging holds, and canContinueToUse stops it as soon as that turns
        // false.
        return human.isBegging();
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public void start() {
        repathCooldown = 0;
        human.getNavigation().stop();
        // Crouching starts here and stop() undoes it, so the human stays crouched for as long as
        // the goal runs.
        human.setShiftKeyDown(true);
    }

    @Override
    public void stop() {
        human.setShiftKeyDown(false);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        Player threat = human.level().getNearestPlayer(human, 16.0);
        // With no player nearby the human just stays crouched where it is.
        if (threat == null) {
            return;
        }
        human.getLookControl().setLookAt(threat, 30.0F, 30.0F);
        human.setShiftKeyDown(true);

        double dist = human.distanceTo(threat);
        // At 4.5 blocks or more it stands still and only keeps watching.
        if (dist >= BACK_OFF) {
            human.getNavigation().stop();
            return;
        }
        // repathCooldown starts at 0, so the first retreat is immediate, then a new target is
        // chosen every 10 ticks.
        if (--repathCooldown > 0) {
            return;
        }
        repathCooldown = REPATH_INTERVAL;
        // Step back directly away from the player.
        Vec3 away = human.position().subtract(threat.position()).normalize().scale(BACK_OFF);
        double x = human.getX() + away.x;
        double z = human.getZ() + away.z;
        // If no path is found, the move control is pointed at the spot directly.
        if (!human.getNavigation().moveTo(x, human.getY(), z, speed)) {
            human.getMoveControl().setWantedPosition(x, human.getY(), z, speed);
        }
    }
}
