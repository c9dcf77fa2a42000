// Stand-in for Minecraft's Registry: a two-way map between ids and values, filled by register().
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();
    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }
    public ResourceKey<? extends Registry<T>> key() { return this.key; }

    /**
     * Nothing freezes this stub's registries, so register works at any time; the game's registries
     * throw once frozen after startup.
     */
    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        Identifier id = key.identifier();
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + registry.key.identifier());
        }
        if (registry.byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + registry.key.identifier());
        }
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        return value;
    }

    public T getValue(Identifier id) { return this.byId.get(id); }
    public Identifier getKey(T value) { return this.byValue.get(value); }
    public boolean containsKey(Identifier id) { return this.byId.containsKey(id); }
}
