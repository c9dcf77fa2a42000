// Stand-in for Minecraft's Fluid: a kind of liquid (or none).
package net.minecraft.world.level.material;

public class Fluid {
    private final String name;
    public Fluid(String name) { this.name = name; }
    @Override public String toString() { return this.name; }
}
