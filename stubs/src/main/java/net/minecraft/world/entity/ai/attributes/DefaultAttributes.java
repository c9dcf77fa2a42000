// Stand-in for Minecraft's DefaultAttributes: the attribute supplier of each living entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new ConcurrentHashMap<>();

    private DefaultAttributes() {}

    // The game's own living types, then what mods registered.
    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        if (type == EntityType.PLAYER) return SUPPLIERS.computeIfAbsent(type, t -> Player.createAttributes().build());
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) throw new IllegalStateException("No default attributes registered for " + type);
        return supplier;
    }

    // Host: what FabricDefaultAttributeRegistry registers.
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
