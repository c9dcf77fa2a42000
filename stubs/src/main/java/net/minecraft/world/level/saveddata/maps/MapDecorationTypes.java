// Stand-in for Minecraft's MapDecorationTypes: the map markers the mod uses.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class MapDecorationTypes {
    public static final Holder<MapDecorationType> RED_X =
            Holder.direct(new MapDecorationType(Identifier.withDefaultNamespace("red_x")));

    private MapDecorationTypes() {}
}
