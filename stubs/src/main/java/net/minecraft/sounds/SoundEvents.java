// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod names, registered under minecraft ids.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class SoundEvents {
    /**
     * A direct holder is made here, where Minecraft registers these sounds for a registry
     * reference holder.
     */
    public static final Holder<SoundEvent> GENERIC_EAT = Holder.direct(register("entity.generic.eat"));
    public static final Holder<SoundEvent> SHIELD_BREAK = Holder.direct(register("item.shield.break"));
    public static final SoundEvent ITEM_PICKUP = register("entity.item.pickup"), VILLAGER_YES = register("entity.villager.yes");
    private SoundEvents() {}

    private static SoundEvent register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT,
                ResourceKey.create(BuiltInRegistries.SOUND_EVENT.key(), id), SoundEvent.createVariableRangeEvent(id));
    }
}
