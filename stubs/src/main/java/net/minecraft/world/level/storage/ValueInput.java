// Stand-in for Minecraft's ValueInput: save data read back by name from a map.
package net.minecraft.world.level.storage;

import java.util.Map;
import java.util.Optional;

public class ValueInput {
    private final Map<String, Object> values;

    // Host: reads what a ValueOutput wrote (its values()).
    public ValueInput(Map<String, Object> values) {
        this.values = values;
    }

    private <T> Optional<T> read(String key, Class<T> type) {
        Object value = this.values.get(key);
        return type.isInstance(value) ? Optional.of(type.cast(value)) : Optional.empty();
    }

    public Optional<String> getString(String key) {
        return this.read(key, String.class);
    }

    public String getStringOr(String key, String fallback) {
        return this.getString(key).orElse(fallback);
    }

    public Optional<Integer> getInt(String key) {
        return this.read(key, Integer.class);
    }

    public int getIntOr(String key, int fallback) {
        return this.getInt(key).orElse(fallback);
    }

    public long getLongOr(String key, long fallback) {
        return this.read(key, Long.class).orElse(fallback);
    }

    public float getFloatOr(String key, float fallback) {
        return this.read(key, Float.class).orElse(fallback);
    }

    public double getDoubleOr(String key, double fallback) {
        return this.read(key, Double.class).orElse(fallback);
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return this.read(key, Boolean.class).orElse(fallback);
    }

    // The nested group under key, if there is one.
    @SuppressWarnings("unchecked")
    public Optional<ValueInput> child(String key) {
        Object value = this.values.get(key);
        return value instanceof Map<?, ?> map ? Optional.of(new ValueInput((Map<String, Object>) map)) : Optional.empty();
    }
}
