// Stand-in for Minecraft's FloatGoal: keeps a mob swimming up in water.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.JUMP));
    }

    /**
     * Water only here; the game's goal also floats in lava.
     */
    @Override public boolean canUse() { return this.mob.isInWater(); }
    @Override public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void tick() {
        if (this.mob.getRandom().nextFloat() < 0.8F) this.mob.getJumpControl().jump();
    }
}
