// Stand-in for Minecraft's SoundType: the sounds a block's material makes (only the hit sound is read).
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = new SoundType("stone"), WOOD = new SoundType("wood"), METAL = new SoundType("metal");
    public static final SoundType GRASS = new SoundType("grass"), GLOW_LICHEN = new SoundType("glow_lichen");
    public static final SoundType AMETHYST_CLUSTER = new SoundType("amethyst_cluster");
    private final SoundEvent hitSound;

    private SoundType(String material) {
        this.hitSound = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block." + material + ".hit"));
    }

    public SoundEvent getHitSound() { return this.hitSound; }
}
