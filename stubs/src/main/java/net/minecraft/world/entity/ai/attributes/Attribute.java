// Stand-in for Minecraft's Attribute: a named number of a living entity, with its default and bounds.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String name;
    private final double defaultValue;
    private final double min;
    private final double max;

    public Attribute(String name, double defaultValue, double min, double max) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double getDefaultValue() { return this.defaultValue; }

    public double sanitizeValue(double value) {
        return Double.isNaN(value) ? this.min : Math.max(this.min, Math.min(this.max, value));
    }

    @Override public String toString() { return this.name; }
}
