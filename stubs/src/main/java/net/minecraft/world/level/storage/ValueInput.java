// Stand-in for Minecraft's ValueInput: save data read back by name from a map.
package net.minecraft.world.level.storage;

import java.util.Map;
import java.util.Optional;

public class ValueInput {
    private final Map<String, Object> values;

    // Host.
    public ValueInput(Map<String, Object> values) { this.values = values; }

    public Optional<String> getString(String key) {
        return this.values.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
    }
}
