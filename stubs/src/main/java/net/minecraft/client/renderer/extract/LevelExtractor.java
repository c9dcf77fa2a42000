// Stand-in for Minecraft's LevelExtractor: dirty render sections, rebuilt each frame.
package net.minecraft.client.renderer.extract;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class LevelExtractor {
    public record Section(int x, int y, int z) {}

    private final Set<Section> dirty = new LinkedHashSet<>();
    private final Map<BlockPos, Integer> rebuiltLight = new HashMap<>();
    private int marks;

    public void setSectionDirtyWithNeighbors(int sectionX, int sectionY, int sectionZ) {
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) dirty.add(new Section(sectionX + x, sectionY + y, sectionZ + z));
            }
        }
        marks++;
    }

    public void rebuildDirtySections(ClientLevel level) {
        for (Section s : dirty) {
            BlockPos min = new BlockPos(s.x() * 16, s.y() * 16, s.z() * 16);
            for (BlockPos p : BlockPos.betweenClosed(min, min.offset(15, 15, 15))) {
                BlockPos pos = p.immutable();
                BlockState state = level.getBlockState(pos);
                if (state.isAir()) {
                    rebuiltLight.remove(pos);
                } else {
                    rebuiltLight.put(pos, LevelRenderer.getLightCoords(level, state, pos));
                }
            }
        }
        dirty.clear();
    }

    // Host: -1 if never rebuilt
    public int rebuiltLightAt(BlockPos pos) { return rebuiltLight.getOrDefault(pos.immutable(), -1); }

    public int marks() { return marks; }

    public void clear() {
        dirty.clear();
        rebuiltLight.clear();
    }
}
