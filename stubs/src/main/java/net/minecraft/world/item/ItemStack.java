// Stand-in for Minecraft's ItemStack: an item, a count, and its own copy of the data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new HashMap<>());
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;
    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this(item, count, new HashMap<>(item.components())); }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() { return this == EMPTY || this.item == null || this.item == Items.AIR || this.count <= 0; }
    public Item getItem() { return this.isEmpty() ? Items.AIR : this.item; }
    public boolean is(Item item) { return this.getItem() == item; }
    public int getCount() { return this.isEmpty() ? 0 : this.count; }

    public void grow(int amount) {
        if (this != EMPTY) {
            this.count += amount;
        }
    }

    public void shrink(int amount) { this.grow(-amount); }
    public ItemStack copy() { return this.isEmpty() ? EMPTY : new ItemStack(this.item, this.count, new HashMap<>(this.components)); }
    public boolean has(DataComponentType<?> type) { return !this.isEmpty() && this.components.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return this.isEmpty() ? null : (T) this.components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = this.get(type);
        return value != null ? value : fallback;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) {
            return null;
        }
        return (T) (value == null ? this.components.remove(type) : this.components.put(type, value));
    }

    public int getMaxDamage() { return this.getOrDefault(DataComponents.MAX_DAMAGE, 0); }
    public int getDamageValue() { return Math.max(0, Math.min(this.getOrDefault(DataComponents.DAMAGE, 0), this.getMaxDamage())); }
    public void setDamageValue(int damage) { this.set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, this.getMaxDamage()))); }

    /**
     * An item_name component is not read here; Minecraft falls back to it when no custom name is
     * set.
     */
    public Component getHoverName() {
        Component custom = this.get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : Component.translatable(this.getItem().getDescriptionId());
    }

    @Override public String toString() { return this.getCount() + " " + this.getItem(); }
}
