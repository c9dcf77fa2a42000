// Stand-in for Minecraft's MapItemSavedData: one map's area (a 128-block tile per scale step).
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.MapDecorations;
import net.minecraft.world.level.Level;

public record MapItemSavedData(int centerX, int centerZ, byte scale, boolean trackingPosition, boolean unlimitedTracking,
                               ResourceKey<Level> dimension) {

    public static MapItemSavedData createFresh(double x, double z, byte scale, boolean trackingPosition,
                                               boolean unlimitedTracking, ResourceKey<Level> dimension) {
        int size = 128 * (1 << scale);
        int centerX = (int) Math.floor((x + 64.0) / size) * size + size / 2 - 64;
        int centerZ = (int) Math.floor((z + 64.0) / size) * size + size / 2 - 64;
        return new MapItemSavedData(centerX, centerZ, scale, trackingPosition, unlimitedTracking, dimension);
    }

    /**
     * Minecraft also tints the map item when the marker type has a colour; this stub never does.
     */
    public static void addTargetDecoration(ItemStack map, BlockPos target, String id, Holder<MapDecorationType> type) {
        MapDecorations.Entry entry = new MapDecorations.Entry(type, target.getX(), target.getZ(), 180.0F);
        MapDecorations current = map.getOrDefault(DataComponents.MAP_DECORATIONS, MapDecorations.EMPTY);
        map.set(DataComponents.MAP_DECORATIONS, current.withDecoration(id, entry));
    }
}
