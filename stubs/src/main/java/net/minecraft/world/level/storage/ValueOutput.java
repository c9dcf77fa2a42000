// Stand-in for Minecraft's ValueOutput: save data written as named values into a map.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValueOutput {
    private final Map<String, Object> values = new LinkedHashMap<>();
    public void putString(String key, String value) { this.values.put(key, value); }

    // Host: what was written.
    public Map<String, Object> values() { return this.values; }
}
