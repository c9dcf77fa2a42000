// Stand-in for Minecraft's Goal: one thing a mob may be doing, with the controls (flags) it needs.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();

    public boolean canContinueToUse() { return this.canUse(); }
    public void start() {}
    public void stop() {}
    // Ticked every tick, not only when goals are chosen (every other tick).
    public boolean requiresUpdateEveryTick() { return false; }
    public void tick() {}

    public void setFlags(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Flag> getFlags() { return this.flags; }
    // A delay in ticks, halved for goals ticked every other tick.
    protected int adjustedTickDelay(int ticks) { return this.requiresUpdateEveryTick() ? ticks : reducedTickDelay(ticks); }
    protected static int reducedTickDelay(int ticks) { return (ticks + 1) / 2; }

    public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
