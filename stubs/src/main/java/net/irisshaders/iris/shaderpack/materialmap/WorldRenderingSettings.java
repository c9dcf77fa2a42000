// Stand-in for Iris's WorldRenderingSettings: the pack's block-state ids (null until set).
package net.irisshaders.iris.shaderpack.materialmap;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds one shared block-state id map; reads give null until a map is set.
 */
public class WorldRenderingSettings {
    public static final WorldRenderingSettings INSTANCE = new WorldRenderingSettings();

    private Object2IntMap<BlockState> blockStateIds;

    public Object2IntMap<BlockState> getBlockStateIds() { return blockStateIds; }

    public void setBlockStateIds(Object2IntMap<BlockState> blockStateIds) { this.blockStateIds = blockStateIds; }
}
