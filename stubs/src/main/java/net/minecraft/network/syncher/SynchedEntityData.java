// Stand-in for Minecraft's SynchedEntityData: an entity's numbered data slots, shared with the client.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    // The last slot id handed out for each entity class.
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

    private final Object[] values;
    private final boolean[] defined;

    private SynchedEntityData(Object[] values, boolean[] defined) {
        this.values = values;
        this.defined = defined;
    }

    // Slot ids follow on from the nearest superclass that has slots.
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        Integer last = LAST_ID.get(owner);
        for (Class<?> c = owner.getSuperclass(); last == null && c != null; c = c.getSuperclass()) last = LAST_ID.get(c);
        int id = last == null ? 0 : last + 1;
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        LAST_ID.put(owner, id);
        return serializer.createAccessor(id);
    }

    public <T> T get(EntityDataAccessor<T> accessor) {
        int id = accessor.id();
        if (id >= this.values.length || !this.defined[id]) throw new IllegalArgumentException("Unknown data id " + id);
        @SuppressWarnings("unchecked")
        T value = (T) this.values[id];
        return value;
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        get(accessor);
        // Only stores the value; the game also marks it dirty for sending and calls
        // onSyncedDataUpdated when it changes.
        this.values[accessor.id()] = value;
    }

    public static class Builder {
        private final Object[] values = new Object[255];
        private final boolean[] defined = new boolean[255];

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            int id = accessor.id();
            if (this.defined[id]) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
            this.values[id] = value;
            this.defined[id] = true;
            return this;
        }

        /**
         * Undefined ids below the highest are allowed here; the game's build throws on them.
         */
        public SynchedEntityData build() { return new SynchedEntityData(this.values, this.defined); }
    }
}
