/*
 * Rolls a trader's offers for one visit from a pool of deals that grows with tier. pool builds a
 * fresh mutable list of deals: a fixed base set, plus extra groups added cumulatively at tiers 1,
 * 2 and 3. roll then removes 5 to 8 random deals from that list and converts each one into a
 * vanilla MerchantOffer. Because the pool is rebuilt on every call, each visit gets new item
 * stacks and the visits share no state.
 */
package name.modid.human;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import name.modid.HardcoreWinter;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/**
 * A trader's rolling stock, drawn from a pool of trades that grows with tier.
 */
public final class TraderStock {

    private TraderStock() {}

    /**
     * One trade: a first cost, an optional second cost, the item given, and how many times it can
     * be used.
     */
    private record Deal(ItemCost cost, Optional<ItemCost> also, ItemStack result, int uses) {}

    private static Deal deal(Item pay, int payCount, Item get, int getCount, int uses) {
        return new Deal(new ItemCost(pay, payCount), Optional.empty(), new ItemStack(get, getCount), uses);
    }

    /**
     * Two-cost variant; the second payment fills the offer's optional second slot.
     */
    private static Deal deal(Item pay, int payCount, Item pay2, int pay2Count,
                             Item get, int getCount, int uses) {
        return new Deal(new ItemCost(pay, payCount), Optional.of(new ItemCost(pay2, pay2Count)),
                new ItemStack(get, getCount), uses);
    }

    /**
     * {@code tier} adds extra trades at 1, 2 and 3. The base trades are always present, so the
     * pool is never empty.
     */
    private static List<Deal> pool(int tier) {
        // Wrapped in ArrayList because roll removes from it. The base set holds 20 deals, so the
        // pool sizes are 20, 26, 29 and 35 for tiers 0 to 3; a tier below 0 gets only the base
        // set.
        List<Deal> deals = new ArrayList<>(List.of(
                // --- basics ---
                deal(Items.IRON_INGOT, 3, Items.BREAD, 6, 4),
                deal(Items.IRON_INGOT, 4, Items.COOKED_BEEF, 4, 3),
                deal(Items.EMERALD, 1, Items.DRIED_KELP, 12, 3),
                deal(Items.IRON_INGOT, 3, Items.COAL, 10, 4),
                deal(Items.IRON_INGOT, 2, Items.TORCH, 8, 5),
                deal(Items.EMERALD, 2, HardcoreWinter.FISH_OIL, 3, 2),
                deal(Items.IRON_INGOT, 5, Items.LEATHER, 5, 3),
                deal(Items.EMERALD, 1, Items.STRING, 8, 3),
                deal(Items.EMERALD, 2, Items.GLASS, 8, 3),
                // --- seeds ---
                deal(Items.EMERALD, 2, Items.WHEAT_SEEDS, 4, 2),
                deal(Items.EMERALD, 2, Items.BEETROOT_SEEDS, 4, 2),
                // --- bulk goods for plants ---
                deal(Items.COAL, 64, Items.OAK_SAPLING, 1, 2),
                deal(Items.COAL, 64, Items.SPRUCE_SAPLING, 1, 2),
                deal(Items.SALMON, 40, Items.WHEAT_SEEDS, 2, 2),
                deal(Items.COD, 48, Items.BEETROOT_SEEDS, 2, 2),
                deal(HardcoreWinter.FISH_OIL, 12, Items.MELON_SEEDS, 1, 2),
                deal(Items.LEATHER, 24, Items.SUGAR_CANE, 2, 2),
                deal(Items.WHEAT, 48, Items.PUMPKIN_SEEDS, 1, 2),
                deal(Items.BONE, 32, Items.BROWN_MUSHROOM, 2, 2),
                deal(Items.ROTTEN_FLESH, 64, Items.RED_MUSHROOM, 2, 2)));

        // Tier checks use >=, so each higher tier keeps all the lower tiers' deals.
        if (tier >= 1) {
            deals.add(deal(Items.EMERALD, 3, Items.CARROT, 3, 2));
            deals.add(deal(Items.GOLD_INGOT, 2, Items.HAY_BLOCK, 2, 2));
            deals.add(deal(Items.EMERALD, 4, Items.GLASS, 16, 2));
            deals.add(deal(Items.COAL, 64, Items.EMERALD, 4, Items.BIRCH_SAPLING, 1, 2));
            deals.add(deal(Items.SALMON, 48, Items.EMERALD, 2, Items.MOSS_BLOCK, 2, 2));
            deals.add(deal(Items.COAL, 64, Items.EMERALD, 6, Items.JUNGLE_SAPLING, 1, 1));
        }
        if (tier >= 2) {
            deals.add(deal(Items.DIAMOND, 1, Items.POTATO, 2, 1));
            deals.add(deal(Items.EMERALD, 4, Items.GOLDEN_APPLE, 1, 1));
            deals.add(deal(Items.GOLD_INGOT, 3, Items.LANTERN, 2, 2));
        }
        if (tier >= 3) {
            deals.add(deal(Items.DIAMOND, 1, Items.SWEET_BERRIES, 4, 1));
            deals.add(deal(Items.EMERALD, 6, Items.GOLDEN_CARROT, 3, 1));
            deals.add(deal(Items.DIAMOND, 2, Items.ENCHANTED_GOLDEN_APPLE, 1, 1));
            deals.add(deal(Items.COAL, 64, Items.EMERALD, 8, Items.DARK_OAK_SAPLING, 1, 1));
            deals.add(deal(Items.EMERALD, 8, Items.DIAMOND, 1, Items.TORCHFLOWER_SEEDS, 1, 1));
            deals.add(deal(Items.EMERALD, 8, Items.DIAMOND, 1, Items.PITCHER_POD, 1, 1));
        }
        return deals;
    }

    /** Rolls this visit's stock as vanilla {@code MerchantOffer}s. Always non-empty. */
    public static MerchantOffers roll(RandomSource rng, int tier) {
        List<Deal> deals = pool(tier);
        MerchantOffers offers = new MerchantOffers();
        // Between 5 and 8 offers. Every pool holds at least 20 deals, so the full count is always
        // reached.
        int count = 5 + rng.nextInt(4);
        for (int i = 0; i < count && !deals.isEmpty(); i++) {
            // Removing the chosen deal prevents the same trade from appearing twice in one stock.
            Deal d = deals.remove(rng.nextInt(deals.size()));
            // Zero experience and a zero price multiplier, with max uses taken from the deal.
            offers.add(new MerchantOffer(d.cost(), d.also(), d.result(), d.uses(), 0, 0.0f));
        }
        return offers;
    }
}
