// Stand-in for Minecraft's SoundType: the sounds a block's material makes (only the hit sound is read).
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = new SoundType(1.0F, 1.0F, "stone");
    public static final SoundType WOOD = new SoundType(1.0F, 1.0F, "wood");
    public static final SoundType METAL = new SoundType(1.0F, 1.5F, "metal");
    public static final SoundType GRASS = new SoundType(1.0F, 1.0F, "grass");
    public static final SoundType GLASS = new SoundType(1.0F, 1.0F, "glass");
    public static final SoundType SNOW = new SoundType(1.0F, 1.0F, "snow");
    public static final SoundType GLOW_LICHEN = new SoundType(1.0F, 1.0F, "glow_lichen");
    public static final SoundType AMETHYST_CLUSTER = new SoundType(1.0F, 1.0F, "amethyst_cluster");

    public final float volume;
    public final float pitch;
    private final SoundEvent hitSound;

    public SoundType(float volume, float pitch, String material) {
        this.volume = volume;
        this.pitch = pitch;
        this.hitSound = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block." + material + ".hit"));
    }

    public SoundEvent getHitSound() {
        return this.hitSound;
    }
}
