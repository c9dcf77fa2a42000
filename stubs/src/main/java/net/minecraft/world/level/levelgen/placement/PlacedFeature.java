// Stand-in for Minecraft's PlacedFeature: a placed feature, only named by key here.
package net.minecraft.world.level.levelgen.placement;

public final class PlacedFeature {
    private PlacedFeature() {}
}
