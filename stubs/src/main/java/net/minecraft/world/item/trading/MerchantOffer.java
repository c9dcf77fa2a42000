// Stand-in for Minecraft's MerchantOffer: one trade with its costs, result and uses left.
package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemCost baseCostA;
    private final Optional<ItemCost> costB;
    private final ItemStack result;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;
    private int uses;

    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp,
                         float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    public ItemCost getItemCostA() { return this.baseCostA; }
    public Optional<ItemCost> getItemCostB() { return this.costB; }

    // A copy of what the trade gives.
    public ItemStack getResult() { return this.result.copy(); }
    public int getUses() { return this.uses; }
    public int getMaxUses() { return this.maxUses; }
    public boolean isOutOfStock() { return this.uses >= this.maxUses; }
    public void increaseUses() { this.uses++; }
}
