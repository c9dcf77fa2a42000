// Stand-in for Minecraft's PlacedFeature: a feature with its placement (only named by key here; data lives in data packs).
package net.minecraft.world.level.levelgen.placement;

public final class PlacedFeature {
    private PlacedFeature() {}
}
