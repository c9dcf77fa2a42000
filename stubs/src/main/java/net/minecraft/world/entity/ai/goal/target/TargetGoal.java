// Stand-in for Minecraft's TargetGoal: keeps a mob's target while it stays a fair, alive enemy within follow range.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    protected LivingEntity targetMob;

    protected TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.mob.getTarget() != null ? this.mob.getTarget() : this.targetMob;
        if (!this.canAttack(target)) return false;
        this.mob.setTarget(target);
        return true;
    }

    protected double getFollowDistance() { return this.mob.getAttributeValue(Attributes.FOLLOW_RANGE); }

    // A fair target: alive, not the mob itself, not a creative or spectating player, in range.
    protected boolean canAttack(LivingEntity target) {
        if (target == null || target == this.mob || !target.canBeSeenAsEnemy()) return false;
        double range = this.getFollowDistance();
        return this.mob.distanceToSqr(target) <= range * range && (!this.mustSee || this.mob.hasLineOfSight(target));
    }

    @Override public void start() { this.targetMob = this.mob.getTarget(); }

    @Override
    public void stop() {
        this.mob.setTarget(null);
        this.targetMob = null;
    }
}
