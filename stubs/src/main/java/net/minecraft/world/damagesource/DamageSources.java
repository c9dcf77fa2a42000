// Stand-in for Minecraft's DamageSources: makes the damage sources of melee blows.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class DamageSources {
    public static final DamageSources INSTANCE = new DamageSources();

    private DamageSources() {}
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource("player", player); }
}
