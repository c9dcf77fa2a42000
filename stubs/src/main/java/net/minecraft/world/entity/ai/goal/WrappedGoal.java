// Stand-in for Minecraft's WrappedGoal: a goal in a selector, with its priority and whether it runs.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/**
 * Unlike Minecraft, replacement here ignores whether the running goal is interruptable.
 */
public class WrappedGoal {
    private final Goal goal;
    private final int priority;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    // A lower number is a better priority.
    public boolean canBeReplacedBy(WrappedGoal other) { return other.priority < this.priority; }
    public boolean canUse() { return this.goal.canUse(); }
    public boolean canContinueToUse() { return this.goal.canContinueToUse(); }

    public void start() {
        if (!this.running) {
            this.running = true;
            this.goal.start();
        }
    }

    public void stop() {
        if (this.running) {
            this.running = false;
            this.goal.stop();
        }
    }

    public void tick() { this.goal.tick(); }
    public boolean requiresUpdateEveryTick() { return this.goal.requiresUpdateEveryTick(); }
    public EnumSet<Goal.Flag> getFlags() { return this.goal.getFlags(); }
    public boolean isRunning() { return this.running; }
}
