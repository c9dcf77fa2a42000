// Stand-in for Minecraft's Item: an item type with its default data components and use hooks.
package net.minecraft.world.item;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;

public class Item {
    private final ResourceKey<Item> id;
    private final String descriptionId;
    private final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        this.id = Objects.requireNonNull(properties.id, "Item id not set");
        this.descriptionId = (properties.blockDescriptionPrefix ? "block." : "item.")
                + this.id.identifier().getNamespace() + "." + this.id.identifier().getPath().replace('/', '.');
        this.components = Collections.unmodifiableMap(new HashMap<>(properties.components));
    }

    public Map<DataComponentType<?>, Object> components() { return this.components; }
    public String getDescriptionId() { return this.descriptionId; }
    /**
     * use always passes and getUseDuration is 0 here, food too; in Minecraft food is eaten over 32
     * ticks by default.
     */
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {}
    @Override public String toString() { return this.id.identifier().toString(); }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();
        private ResourceKey<Item> id;
        private boolean blockDescriptionPrefix;
        /**
         * Only stack size 64 is preset here; Minecraft also presets lore, enchantments and rarity,
         * and its food() adds a consumable component.
         */
        public Properties() { this.components.put(DataComponents.MAX_STACK_SIZE, 64); }
        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        public Properties stacksTo(int max) { this.components.put(DataComponents.MAX_STACK_SIZE, max); return this; }

        public Properties durability(int maxDamage) {
            this.components.put(DataComponents.MAX_DAMAGE, maxDamage);
            this.components.put(DataComponents.DAMAGE, 0);
            return this.stacksTo(1);
        }

        public Properties food(FoodProperties food) { this.components.put(DataComponents.FOOD, food); return this; }
        public Properties useBlockDescriptionPrefix() { this.blockDescriptionPrefix = true; return this; }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
        static TooltipContext of(Level level) { return level == null ? EMPTY : new TooltipContext() {}; }
    }
}
