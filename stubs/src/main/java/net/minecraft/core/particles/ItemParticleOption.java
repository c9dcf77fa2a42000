// Stand-in for Minecraft's ItemParticleOption: item-crumb particles of one item.
package net.minecraft.core.particles;

import net.minecraft.world.item.Item;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final Item item;
    public ItemParticleOption(ParticleType<ItemParticleOption> type, Item item) { this.type = type; this.item = item; }
    public Item getItem() { return this.item; }
    @Override public ParticleType<ItemParticleOption> getType() { return this.type; }
}
