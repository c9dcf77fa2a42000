// Stand-in for Minecraft's GoalSelector: runs a mob's goals by priority, each holding the flags it needs.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    // Holds no flag: any goal may take a free flag.
    private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
        @Override public boolean canUse() { return false; }
    });

    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) { this.availableGoals.add(new WrappedGoal(priority, goal)); }

    // Stops goals that cannot go on, starts idle usable goals whose flags are free or held by worse
    // priorities (those stop), then ticks the running ones.
    public void tick() {
        for (WrappedGoal g : this.availableGoals) {
            if (g.isRunning() && !g.canContinueToUse()) g.stop();
        }
        this.lockedFlags.entrySet().removeIf(e -> !e.getValue().isRunning());
        for (WrappedGoal g : this.availableGoals) {
            if (!g.isRunning() && this.flagsCanBeTakenBy(g) && g.canUse()) {
                for (Goal.Flag flag : g.getFlags()) {
                    this.lockedFlags.getOrDefault(flag, NO_GOAL).stop();
                    this.lockedFlags.put(flag, g);
                }
                g.start();
            }
        }
        this.tickRunningGoals(true);
    }

    private boolean flagsCanBeTakenBy(WrappedGoal goal) {
        for (Goal.Flag flag : goal.getFlags()) {
            if (!this.lockedFlags.getOrDefault(flag, NO_GOAL).canBeReplacedBy(goal)) return false;
        }
        return true;
    }

    // All running goals, or only those that need every tick.
    public void tickRunningGoals(boolean all) {
        for (WrappedGoal g : this.availableGoals) {
            if (g.isRunning() && (all || g.requiresUpdateEveryTick())) g.tick();
        }
    }
}
