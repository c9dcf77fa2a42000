// Stand-in for Minecraft's ParticleTypes: the particle kinds the mod spawns.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType SNOWFLAKE = new SimpleParticleType("snowflake");
    public static final SimpleParticleType CLOUD = new SimpleParticleType("cloud");
    public static final SimpleParticleType WHITE_SMOKE = new SimpleParticleType("white_smoke");
    public static final SimpleParticleType SMOKE = new SimpleParticleType("smoke");
    public static final SimpleParticleType SMALL_FLAME = new SimpleParticleType("small_flame");
    public static final ParticleType<ItemParticleOption> ITEM = new ParticleType<>("item");
    private ParticleTypes() {}
}
