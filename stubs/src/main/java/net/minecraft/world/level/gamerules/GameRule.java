// Stand-in for Minecraft's GameRule: a named rule with its value type and default.
package net.minecraft.world.level.gamerules;

public final class GameRule<T> {
    private final String id;
    private final T defaultValue;

    GameRule(String id, T defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    public T defaultValue() { return this.defaultValue; }
    @Override public String toString() { return this.id; }
}
