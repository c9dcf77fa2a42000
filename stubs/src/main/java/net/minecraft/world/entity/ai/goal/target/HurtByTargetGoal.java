// Stand-in for Minecraft's HurtByTargetGoal: the mob targets whoever last hurt it.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob) {
        super(mob, true);
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    // A new hurt since the last time it took up a target this way.
    @Override
    public boolean canUse() {
        LivingEntity attacker = this.mob.getLastHurtByMob();
        return this.mob.getLastHurtByMobTimestamp() != this.timestamp && attacker != null && this.canAttack(attacker);
    }

    @Override
    public void start() {
        this.mob.setTarget(this.mob.getLastHurtByMob());
        this.timestamp = this.mob.getLastHurtByMobTimestamp();
        super.start();
    }
}
