// Stand-in for Minecraft's MobEffect: a status effect a living entity can have.
package net.minecraft.world.effect;

public final class MobEffect {
    private final String name;

    MobEffect(String name) { this.name = name; }
    @Override public String toString() { return this.name; }
}
