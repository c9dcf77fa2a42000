// Stand-in for Minecraft's NearestAttackableTargetGoal: now and then the mob targets the nearest entity of a kind.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private static final int RANDOM_INTERVAL = 10;

    protected final Class<T> targetType;
    protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee);
        this.targetType = targetType;
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (this.mob.getRandom().nextInt(reducedTickDelay(RANDOM_INTERVAL)) != 0) return false;
        this.target = this.findTarget();
        return this.target != null;
    }

    private LivingEntity findTarget() {
        LivingEntity best = null;
        // The search box grows by follow range on all axes here; Minecraft's grows only 4 blocks
        // vertically.
        for (T e : this.mob.level().getEntitiesOfClass(this.targetType,
                this.mob.getBoundingBox().inflate(this.getFollowDistance()), e -> e != this.mob)) {
            if ((best == null || this.mob.distanceToSqr(e) < this.mob.distanceToSqr(best)) && this.canAttack(e)) best = e;
        }
        return best;
    }

    @Override
    public void start() {
        this.mob.setTarget(this.target);
        super.start();
    }
}
