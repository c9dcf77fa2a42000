// Stand-in for Minecraft's TagKey: a named group of registry values; here it also holds its members.
package net.minecraft.tags;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class TagKey<T> {
    private static final Map<String, TagKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> registry;
    private final Identifier location;
    // The contents (bound in code, not loaded from data packs).
    private final Set<T> members = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private TagKey(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        this.registry = registry;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return (TagKey<T>) VALUES.computeIfAbsent(registry.identifier() + " / " + location,
                k -> new TagKey<>(registry, location));
    }

    // Host.
    @SafeVarargs
    public final TagKey<T> bind(T... values) { Collections.addAll(this.members, values); return this; }
    /**
     * Minecraft's TagKey is just a (registry, location) pair with no members or contains; there,
     * tag contents come from data and are checked through holders.
     */
    public boolean contains(T value) { return this.members.contains(value); }
    @Override public String toString() { return "TagKey[" + this.registry.identifier() + " / " + this.location + "]"; }
}
