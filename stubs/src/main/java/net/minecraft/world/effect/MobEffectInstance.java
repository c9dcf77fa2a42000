// Stand-in for Minecraft's MobEffectInstance: an effect on an entity, with the ticks it has left.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;

    public MobEffectInstance(MobEffect effect, int duration) {
        this.effect = effect;
        this.duration = duration;
    }

    public MobEffect getEffect() { return this.effect; }
    // One tick less; false once it has run out.
    public boolean tick() { return --this.duration > 0; }
}
