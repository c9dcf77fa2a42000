// Stand-in for Minecraft's AttributeMap: a living entity's attribute instances, made from its type's supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    // Null when the entity has no such attribute.
    public AttributeInstance getInstance(Attribute attribute) {
        return this.instances.computeIfAbsent(attribute, this.supplier::createInstance);
    }

    public boolean hasAttribute(Attribute attribute) {
        return this.supplier.hasAttribute(attribute);
    }

    public double getValue(Attribute attribute) {
        AttributeInstance instance = getInstance(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.getValue();
    }
}
