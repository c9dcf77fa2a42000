// Stand-in for Minecraft's AttributeMap: a living entity's attribute values, from its type's supplier.
package net.minecraft.world.entity.ai.attributes;

public class AttributeMap {
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }
    public boolean hasAttribute(Attribute attribute) { return this.supplier.hasAttribute(attribute); }
    public double getValue(Attribute attribute) { return this.supplier.getValue(attribute); }
}
