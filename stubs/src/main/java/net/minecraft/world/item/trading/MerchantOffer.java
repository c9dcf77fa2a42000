// Stand-in for Minecraft's MerchantOffer: one trade's result (costs and uses are not kept: nothing reads them).
package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack result;

    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.result = result;
    }

    public ItemStack getResult() { return this.result.copy(); }
    public void increaseUses() {}
}
