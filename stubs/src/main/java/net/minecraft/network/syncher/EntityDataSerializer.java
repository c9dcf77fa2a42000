// Stand-in for Minecraft's EntityDataSerializer: the kind of value a synched data slot holds.
package net.minecraft.network.syncher;

public final class EntityDataSerializer<T> {
    private final String name;

    EntityDataSerializer(String name) { this.name = name; }
    public EntityDataAccessor<T> createAccessor(int id) { return new EntityDataAccessor<>(id, this); }
    @Override public String toString() { return this.name; }
}
