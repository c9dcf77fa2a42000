// Stand-in for Minecraft's ValueOutput: save data written as named values into a map.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValueOutput {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        this.values.put(key, value);
    }

    public void putInt(String key, int value) {
        this.values.put(key, value);
    }

    public void putLong(String key, long value) {
        this.values.put(key, value);
    }

    public void putFloat(String key, float value) {
        this.values.put(key, value);
    }

    public void putDouble(String key, double value) {
        this.values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        this.values.put(key, value);
    }

    // A nested group of values under key.
    public ValueOutput child(String key) {
        ValueOutput child = new ValueOutput();
        this.values.put(key, child.values);
        return child;
    }

    // Host: what was written (nested groups as maps).
    public Map<String, Object> values() {
        return this.values;
    }
}
