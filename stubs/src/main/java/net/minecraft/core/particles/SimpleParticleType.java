// Stand-in for Minecraft's SimpleParticleType: a particle type that needs no options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    protected SimpleParticleType(String name) { super(name); }
    @Override public SimpleParticleType getType() { return this; }
}
