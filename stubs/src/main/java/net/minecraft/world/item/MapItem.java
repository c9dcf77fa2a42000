// Stand-in for Minecraft's MapItem: the filled map; create() makes a new map of an area, kept by the level.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem extends Item {
    public MapItem(Item.Properties properties) { super(properties); }

    public static ItemStack create(ServerLevel level, int x, int z, byte scale, boolean trackingPosition,
                                   boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.FILLED_MAP);
        MapId id = level.getFreeMapId();
        level.setMapData(id, MapItemSavedData.createFresh(x, z, scale, trackingPosition, unlimitedTracking, level.dimension()));
        stack.set(DataComponents.MAP_ID, id);
        return stack;
    }
}
