// Stand-in for Minecraft's LookAtPlayerGoal: now and then the mob watches the nearest entity of a kind (or its target).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public class LookAtPlayerGoal extends Goal {
    private static final float PROBABILITY = 0.02F;

    protected final Mob mob;
    protected final Class<? extends LivingEntity> lookAtType;
    protected final float lookDistance;
    protected Entity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        this.setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (this.mob.getRandom().nextFloat() >= PROBABILITY) {
            return false;
        }
        if (this.mob.getTarget() != null) {
            this.lookAt = this.mob.getTarget();
        } else if (this.lookAtType == Player.class) {
            this.lookAt = this.mob.level().getNearestPlayer(this.mob, this.lookDistance);
        } else {
            this.lookAt = this.nearestOfType();
        }
        return this.lookAt != null;
    }

    private Entity nearestOfType() {
        List<? extends LivingEntity> found = this.mob.level().getEntitiesOfClass(this.lookAtType,
                this.mob.getBoundingBox().inflate(this.lookDistance), e -> e != this.mob);
        Entity best = null;
        double bestSq = (double) this.lookDistance * this.lookDistance;
        for (LivingEntity e : found) {
            double d = this.mob.distanceToSqr(e);
            if (d <= bestSq) {
                bestSq = d;
                best = e;
            }
        }
        return best;
    }

    @Override
    public boolean canContinueToUse() {
        return this.lookAt.isAlive()
                && this.mob.distanceToSqr(this.lookAt) <= (double) this.lookDistance * this.lookDistance
                && this.lookTime > 0;
    }

    @Override
    public void start() {
        this.lookTime = this.adjustedTickDelay(40 + this.mob.getRandom().nextInt(40));
    }

    @Override
    public void stop() {
        this.lookAt = null;
    }

    @Override
    public void tick() {
        if (this.lookAt.isAlive()) {
            this.mob.getLookControl().setLookAt(this.lookAt.getX(), this.lookAt.getEyeY(), this.lookAt.getZ());
            this.lookTime--;
        }
    }
}
