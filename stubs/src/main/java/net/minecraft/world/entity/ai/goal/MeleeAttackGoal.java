// Stand-in for Minecraft's MeleeAttackGoal: chases the mob's target and hits it when in reach, once a second.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    private static final int ATTACK_INTERVAL = 20;

    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextPathRecalculation;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = this.mob.getTarget();
        // Minecraft checks this at most once per 20 game ticks and starts with a found path or a
        // target already in melee reach; here only navigation.moveTo's answer decides.
        return target != null && target.isAlive() && target.canBeSeenAsEnemy()
                && this.mob.getNavigation().moveTo(target, this.speedModifier);
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.mob.getTarget();
        return target != null && target.isAlive() && target.canBeSeenAsEnemy()
                && (this.followingTargetEvenIfNotSeen || !this.mob.getNavigation().isDone());
    }

    @Override
    public void start() {
        this.mob.getNavigation().moveTo(this.mob.getTarget(), this.speedModifier);
        this.ticksUntilNextPathRecalculation = 0;
        this.ticksUntilNextAttack = 0;
    }

    @Override
    public void stop() {
        LivingEntity target = this.mob.getTarget();
        if (target != null && !target.canBeSeenAsEnemy()) this.mob.setTarget(null);
        this.mob.getNavigation().stop();
    }

    @Override public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void tick() {
        LivingEntity target = this.mob.getTarget();
        if (target == null) return;
        this.mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        this.ticksUntilNextPathRecalculation = Math.max(this.ticksUntilNextPathRecalculation - 1, 0);
        if (this.ticksUntilNextPathRecalculation == 0
                && (this.followingTargetEvenIfNotSeen || this.mob.hasLineOfSight(target))) {
            // Minecraft adds 10 more ticks past 32 blocks and 5 past 16; this stub draws 4 to 10
            // ticks whatever the distance.
            this.ticksUntilNextPathRecalculation = 4 + this.mob.getRandom().nextInt(7);
            if (!this.mob.getNavigation().moveTo(target, this.speedModifier)) this.ticksUntilNextPathRecalculation += 15;
        }
        this.ticksUntilNextAttack = Math.max(this.ticksUntilNextAttack - 1, 0);
        if (this.ticksUntilNextAttack <= 0 && this.mob.isWithinMeleeAttackRange(target)
                && this.mob.hasLineOfSight(target) && this.mob.level() instanceof ServerLevel level) {
            this.ticksUntilNextAttack = this.adjustedTickDelay(ATTACK_INTERVAL);
            this.mob.swing(InteractionHand.MAIN_HAND);
            this.mob.doHurtTarget(level, target);
        }
    }
}
