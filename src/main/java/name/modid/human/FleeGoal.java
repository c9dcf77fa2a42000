package name.modid.human;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Runs away from the attacker (or the nearest player) while the human is fleeing.
 *
 * <p>Once far enough away, or after a minute, the human shouts a line, reports the attacker and
 * departs.</p>
 */
public class FleeGoal extends Goal {
    /** Distance at which the human counts as having escaped. */
    private static final double ESCAPE_DIST = 22.0;
    /**
     * 1200 ticks, one minute at 20 ticks per second.
     */
    private static final int GIVE_OUT_TICKS = 20 * 60;
    private static final int REPATH_INTERVAL = 10;

    private final HumanEntity human;
    private final double speed;
    private int repathCooldown;
    private int ticks;
    private boolean shouted;

    public FleeGoal(HumanEntity human, double speed) {
        this.human = human;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        return human.isFleeing();
    }

    @Override
    public boolean canContinueToUse() {
        // Runs exactly as long as the fleeing flag is set; escape() clears it, and that ends the
        // goal.
        return canUse();
    }

    @Override
    public void start() {
        repathCooldown = 0;
        ticks = 0;
        shouted = false;
        // Drops the old path so the human doesn't keep walking it before the first repath.
        human.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void tick() {
        ticks++;

        Player threat = human.getAttacker();
        // An absent or dead attacker falls back to the nearest player within 24 blocks. With none
        // there, the human escapes at once.
        if (threat == null || !threat.isAlive()) {
            threat = human.level().getNearestPlayer(human, 24.0);
        }

        if (threat == null || ticks > GIVE_OUT_TICKS) {
            escape();
            return;
        }

        // Unsquared distance, compared in blocks against 22.
        double dist = human.distanceTo(threat);
        if (dist >= ESCAPE_DIST) {
            escape();
            return;
        }

        // Shout once, part way through the retreat.
        if (!shouted && dist >= ESCAPE_DIST * 0.6) {
            shouted = true;
            Encounters.say(human, Lines.fled(human.getRandom()));
        }

        human.getLookControl().setLookAt(threat, 30.0f, 30.0f);

        if (--repathCooldown > 0) return;
        repathCooldown = REPATH_INTERVAL;

        // Head 12 blocks straight away from the threat.
        Vec3 away = human.position().subtract(threat.position()).normalize().scale(12.0);
        double x = human.getX() + away.x;
        double z = human.getZ() + away.z;
        if (!human.getNavigation().moveTo(x, human.getY(), z, speed)) {
            human.getMoveControl().setWantedPosition(x, human.getY(), z, speed);
        }
    }

    /** Ends the flight: shout if not done yet, report the attacker, and depart. */
    private void escape() {
        if (!shouted) {
            shouted = true;
            Encounters.say(human, Lines.fled(human.getRandom()));
        }
        // The attack is remembered in the attacker's reputation.
        if (human.getAttacker() != null) Reputation.witnessed(human.getAttacker());
        human.setFleeing(false);
        human.setDeparting(true);
    }
}
