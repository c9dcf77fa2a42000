// Stand-in for Fabric API's HudElementRegistry: HUD elements in drawing order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    public static void addLast(Identifier id, HudElement element) {
        if (ELEMENTS.containsKey(id)) throw new IllegalArgumentException("HUD element already registered: " + id);
        ELEMENTS.put(id, element);
    }

    public static Map<Identifier, HudElement> elements() { return Collections.unmodifiableMap(ELEMENTS); }
}
