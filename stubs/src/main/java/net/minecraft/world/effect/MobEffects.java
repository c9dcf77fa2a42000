// Stand-in for Minecraft's MobEffects: the effects the mod checks for.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect BLINDNESS = new MobEffect("blindness");
    public static final MobEffect DARKNESS = new MobEffect("darkness");

    private MobEffects() {}
}
