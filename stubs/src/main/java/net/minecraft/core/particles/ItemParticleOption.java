// Stand-in for Minecraft's ItemParticleOption: item-crumb particles of one item.
package net.minecraft.core.particles;

import net.minecraft.world.item.Item;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    public ItemParticleOption(ParticleType<ItemParticleOption> type, Item item) { this.type = type; }
    @Override public ParticleType<ItemParticleOption> getType() { return this.type; }
}
