// Stand-in for Minecraft's LookAtPlayerGoal: now and then the mob watches the nearest player (or its target).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private static final float PROBABILITY = 0.02F;

    protected final Mob mob;
    protected final float lookDistance;
    protected Entity lookAt;
    private int lookTime;

    // Only players (all the mod asks for).
    public
 LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookDistance = lookDistance;
        this.setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // Unlike Minecraft, which searches for the nearest entity of lookAtType when that type is
        // not a player, this stub never reads lookAtType, so it only ever watches the target or a
        // player.
        if (this.mob.getRandom().nextFloat() >= PROBABILITY) return false;
        this.lookAt = this.mob.getTarget() != null ? this.mob.getTarget()
                : this.mob.level().getNearestPlayer(this.mob, this.lookDistance);
        return this.lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        return this.lookAt.isAlive()
                && this.mob.distanceToSqr(this.lookAt) <= (double) this.lookDistance * this.lookDistance
                && this.lookTime > 0;
    }

    @Override public void start() { this.lookTime = this.adjustedTickDelay(40 + this.mob.getRandom().nextInt(40)); }
    @Override public void stop() { this.lookAt = null; }

    @Override
    public void tick() {
        if (this.lookAt.isAlive()) {
            this.mob.getLookControl().setLookAt(this.lookAt.getX(), this.lookAt.getEyeY(), this.lookAt.getZ());
            this.lookTime--;
        }
    }
}
