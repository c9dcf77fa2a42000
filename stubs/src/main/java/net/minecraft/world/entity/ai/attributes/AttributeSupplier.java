// Stand-in for Minecraft's AttributeSupplier: the attributes an entity type has, with their base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> baseValues;

    private AttributeSupplier(Map<Attribute, Double> baseValues) { this.baseValues = Map.copyOf(baseValues); }
    public static Builder builder() { return new Builder(); }
    public boolean hasAttribute(Attribute attribute) { return this.baseValues.containsKey(attribute); }

    public double getValue(Attribute attribute) {
        Double base = this.baseValues.get(attribute);
        if (base == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return attribute.sanitizeValue(base);
    }

    public static class Builder {
        private final Map<Attribute, Double> baseValues = new LinkedHashMap<>();

        public Builder add(Attribute attribute) { return add(attribute, attribute.getDefaultValue()); }

        public Builder add(Attribute attribute, double value) {
            this.baseValues.put(attribute, value);
            return this;
        }

        public AttributeSupplier build() { return new AttributeSupplier(this.baseValues); }
    }
}
