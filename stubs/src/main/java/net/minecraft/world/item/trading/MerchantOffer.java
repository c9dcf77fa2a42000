// Stand-in for Minecraft's MerchantOffer: one trade's costs, result, and uses out of its max uses.
package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemCost baseCostA;
    private final Optional<ItemCost> costB;
    private final ItemStack result;
    private final int maxUses;
    private int uses;

    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        // xp and priceMultiplier are dropped here, while Minecraft keeps them for the merchant's
        // experience and for demand-based prices.
        this.maxUses = maxUses;
    }

    public ItemCost getItemCostA() { return this.baseCostA; }
    public Optional<ItemCost> getItemCostB() { return this.costB; }
    public ItemStack getResult() { return this.result.copy(); }
    public int getUses() { return this.uses; }
    public boolean isOutOfStock() { return this.uses >= this.maxUses; }
    public void increaseUses() { this.uses++; }
}
