package name.modid.human;

import name.modid.HardcoreWinter;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * What a man is wearing and carrying.
 *
 * Gear follows the day: for the first twenty days it is mostly leather, from day sixty iron is the most
 * likely tier. Only bandits can drop what they wear.
 */
public final class HumanGear {

    private HumanGear() {}

    private enum Tier {
        LEATHER(Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS),
        CHAIN(Items.CHAINMAIL_HELMET, Items.CHAINMAIL_CHESTPLATE, Items.CHAINMAIL_LEGGINGS, Items.CHAINMAIL_BOOTS),
        IRON(Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS),
        DIAMOND(Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS);

        final Item head, chest, legs, feet;
        Tier(Item h, Item c, Item l, Item f) { head = h; chest = c; legs = l; feet = f; }
        Item forSlot(EquipmentSlot slot) {
            // Any slot other than the first three gets boots; apply only passes armour slots.
            return switch (slot) { case HEAD -> head; case CHEST -> chest; case LEGS -> legs; default -> feet; };
        }
    }

    /**
     * Odds of each tier for a man met on this day: { leather, chain, iron, diamond }. Netherite is not
     * rolled.
     */
    private static int[] weightsForDay(long day) {
        // Each row sums to 100, which keeps the bound of nextInt in pickTier positive.
        if (day < 20)  return new int[]{70, 20, 10, 0};
        if (day < 60)  return new int[]{45, 25, 25, 5};
        return            new int[]{25, 25, 40, 10};
    }

    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /** Percent chance that he wears anything in each armour slot. */
    private static final int[] WEAR_CHANCE = {45, 70, 55, 60};

    public static void apply(HumanEntity human, ServerLevel level, RandomSource rng) {
        // 24000 ticks to a day, so day 0-19 uses the first row.
        long day = level.getDefaultClockTime() / 24000L;
        int[] weights = weightsForDay(day);

        for (int i = 0; i < ARMOR.length; i++) {
            EquipmentSlot slot = ARMOR[i];
            if (rng.nextInt(100) >= WEAR_CHANCE[i]) {
                // A skipped slot is cleared and its drop chance zeroed, so nothing earlier is left
                // in it or dropped.
                human.setItemSlot(slot, ItemStack.EMPTY);
                human.setDropChance(slot, 0F);
                continue;
            }
            Tier tier = pickTier(weights, rng);
            ItemStack stack = new ItemStack(tier.forSlot(slot));
            // Worn, not new: up to half its durability is used up.
            stack.setDamageValue(rng.nextInt(Math.max(1, stack.getMaxDamage() / 2)));
            human.setItemSlot(slot, stack);
            // Only bandits drop their armour.
            human.setDropChance(slot, human.getRole() == HumanRole.BANDIT ? 0.5F : 0F);
        }

        giveLight(human, rng);
    }

    /** Every man on this road carries something to see by. */
    private static void giveLight(HumanEntity human, RandomSource rng) {
        // A lantern 1 in 4, a plain torch 1 in 4, a handheld torch 1 in 2. This replaces whatever
        // was in the main hand.
        Item light = switch (rng.nextInt(4)) {
            case 0 -> HardcoreWinter.HANDHELD_LANTERN;
            case 1 -> Items.TORCH;
            default -> HardcoreWinter.HANDHELD_TORCH;
        };
        human.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(light));
        // Only bandits drop their light.
        human.setDropChance(EquipmentSlot.MAINHAND, human.getRole() == HumanRole.BANDIT ? 0.5F : 0F);
    }

    private static Tier pickTier(int[] weights, RandomSource rng) {
        int total = weights[0] + weights[1] + weights[2] + weights[3];
        int roll = rng.nextInt(total);
        for (int i = 0; i < weights.length; i++) {
            roll -= weights[i];
            // Example for day 10: a roll of 85 leaves 15 after leather and -5 after chain, giving
            // CHAIN.
            if (roll < 0) return Tier.values()[i];
        }
        return Tier.LEATHER;
    }
}
