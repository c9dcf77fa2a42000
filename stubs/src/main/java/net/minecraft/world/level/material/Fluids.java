// Stand-in for Minecraft's Fluids: no fluid, water and lava.
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid("empty"), WATER = new Fluid("water"), LAVA = new Fluid("lava");
    private Fluids() {}
}
