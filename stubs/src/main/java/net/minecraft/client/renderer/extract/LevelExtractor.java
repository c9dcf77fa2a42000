// Stand-in for Minecraft's LevelExtractor: keeps the render sections marked dirty and rebuilds them
// (once a frame), reading each block's light through LevelRenderer.getLightCoords.
package net.minecraft.client.renderer.extract;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class LevelExtractor {
    /** A 16x16x16 render section, in section coordinates. */
    public record Section(int x, int y, int z) {
    }

    private final Set<Section> dirty = new LinkedHashSet<>();
    private final Map<BlockPos, Integer> rebuiltLight = new HashMap<>();
    private int marks;

    /** Marks the section and the 26 around it for a rebuild. */
    public void setSectionDirtyWithNeighbors(int sectionX, int sectionY, int sectionZ) {
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    dirty.add(new Section(sectionX + x, sectionY + y, sectionZ + z));
                }
            }
        }
        marks++;
    }

    /** Rebuilds the dirty sections: the light of every non-air block in them is read again. */
    public int rebuildDirtySections(ClientLevel level) {
        int count = 0;
        for (Section s : dirty) {
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    for (int z = 0; z < 16; z++) {
                        BlockPos pos = new BlockPos(s.x() * 16 + x, s.y() * 16 + y, s.z() * 16 + z);
                        BlockState state = level.getBlockState(pos);
                        if (state.isAir()) {
                            rebuiltLight.remove(pos);
                        } else {
                            rebuiltLight.put(pos, LevelRenderer.getLightCoords(level, state, pos));
                        }
                    }
                }
            }
            count++;
        }
        dirty.clear();
        return count;
    }

    /** Host: the sections waiting for a rebuild. */
    public Set<Section> dirtySections() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(dirty));
    }

    /** Host: the packed light a block was last rebuilt with, or -1 if it never was. */
    public int rebuiltLightAt(BlockPos pos) {
        return rebuiltLight.getOrDefault(pos.immutable(), -1);
    }

    /** Host: how many times setSectionDirtyWithNeighbors was called. */
    public int marks() {
        return marks;
    }

    /** Forgets everything (a new level). */
    public void clear() {
        dirty.clear();
        rebuiltLight.clear();
    }
}
