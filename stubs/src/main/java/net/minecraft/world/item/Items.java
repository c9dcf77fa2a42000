// Stand-in for Minecraft's Items: the vanilla items the mod names (food, durability, stack size as in the game).
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * Air is a plain item here, with an item. description id; Minecraft makes it from the air
     * block, and makes the torch an item that also places wall torches.
     */
    public static final Item AIR = item("air"), TORCH = registerBlock(Blocks.TORCH), LANTERN = registerBlock(Blocks.LANTERN);
    public static final Item GLASS = registerBlock(Blocks.GLASS), SUGAR_CANE = registerBlock(Blocks.SUGAR_CANE);
    public static final Item FILLED_MAP = register("filled_map", MapItem::new, new Item.Properties());
    /**
     * Saplings, mushrooms, seeds, pitcher pods, hay, moss, obsidian and flower pots are plain
     * items here; in Minecraft they are block items that place their blocks.
     */
    public static final Item BEETROOT_SEEDS = item("beetroot_seeds"), BIRCH_SAPLING = item("birch_sapling"), BONE = item("bone");
    public static final Item BOOK = item("book"), BROWN_MUSHROOM = item("brown_mushroom"), CLOCK = item("clock");
    public static final Item COAL = item("coal"), COMPASS = item("compass"), DARK_OAK_SAPLING = item("dark_oak_sapling");
    public static final Item DIAMOND = item("diamond"), EMERALD = item("emerald"), FLINT = item("flint");
    public static final Item FLOWER_POT = item("flower_pot"), GLASS_BOTTLE = item("glass_bottle");
    public static final Item GOLD_INGOT = item("gold_ingot"), GUNPOWDER = item("gunpowder"), HAY_BLOCK = item("hay_block");
    public static final Item IRON_INGOT = item("iron_ingot"), IRON_NUGGET = item("iron_nugget");
    public static final Item JUNGLE_SAPLING = item("jungle_sapling"), LEATHER = item("leather");
    public static final Item MELON_SEEDS = item("melon_seeds"), MOSS_BLOCK = item("moss_block"), NAME_TAG = item("name_tag");
    public static final Item OAK_SAPLING = item("oak_sapling"), OBSIDIAN = item("obsidian"), PAINTING = item("painting");
    public static final Item PITCHER_POD = item("pitcher_pod"), PUMPKIN_SEEDS = item("pumpkin_seeds");
    public static final Item RED_MUSHROOM = item("red_mushroom"), SPRUCE_SAPLING = item("spruce_sapling"), STICK = item("stick");
    public static final Item STRING = item("string"), TORCHFLOWER_SEEDS = item("torchflower_seeds"), WHEAT = item("wheat");
    public static final Item WHEAT_SEEDS = item("wheat_seeds");
    public static final Item MUSIC_DISC_BLOCKS = single("music_disc_blocks"), MUSIC_DISC_CAT = single("music_disc_cat");
    public static final Item MUSIC_DISC_FAR = single("music_disc_far"), MUSIC_DISC_MALL = single("music_disc_mall");
    public static final Item MUSIC_DISC_WAIT = single("music_disc_wait"), SPYGLASS = single("spyglass");
    public static final Item BREAD = food("bread", 5, 6.0F, false), COOKED_BEEF = food("cooked_beef", 8, 12.8F, false);
    public static final Item DRIED_KELP = food("dried_kelp", 1, 0.6F, false), SALMON = food("salmon", 2, 0.4F, false);
    public static final Item COD = food("cod", 2, 0.4F, false), ROTTEN_FLESH = food("rotten_flesh", 4, 0.8F, false);
    /**
     * Golden apples carry no eating effects or rarity here; in Minecraft they grant regeneration
     * and absorption.
     */
    public static final Item GOLDEN_APPLE = food("golden_apple", 4, 9.6F, true);
    public static final Item ENCHANTED_GOLDEN_APPLE = food("enchanted_golden_apple", 4, 9.6F, true);
    public static final Item CARROT = food("carrot", 3, 3.6F, false), POTATO = food("potato", 1, 0.6F, false);
    public static final Item SWEET_BERRIES = food("sweet_berries", 2, 0.4F, false);
    public static final Item GOLDEN_CARROT = food("golden_carrot", 6, 14.4F, false);
    /**
     * Armor here has only durability and a stack of 1; Minecraft's also has an equipment slot,
     * armor attribute modifiers and repair items.
     */
    public static final Item LEATHER_HELMET = durable("leather_helmet", 55);
    public static final Item LEATHER_CHESTPLATE = durable("leather_chestplate", 80);
    public static final Item LEATHER_LEGGINGS = durable("leather_leggings", 75), LEATHER_BOOTS = durable("leather_boots", 65);
    public static final Item CHAINMAIL_HELMET = durable("chainmail_helmet", 165);
    public static final Item CHAINMAIL_CHESTPLATE = durable("chainmail_chestplate", 240);
    public static final Item CHAINMAIL_LEGGINGS = durable("chainmail_leggings", 225);
    public static final Item CHAINMAIL_BOOTS = durable("chainmail_boots", 195);
    public static final Item IRON_HELMET = durable("iron_helmet", 165), IRON_CHESTPLATE = durable("iron_chestplate", 240);
    public static final Item IRON_LEGGINGS = durable("iron_leggings", 225), IRON_BOOTS = durable("iron_boots", 195);
    public static final Item DIAMOND_HELMET = durable("diamond_helmet", 363);
    public static final Item DIAMOND_CHESTPLATE = durable("diamond_chestplate", 528);
    public static final Item DIAMOND_LEGGINGS = durable("diamond_leggings", 495), DIAMOND_BOOTS = durable("diamond_boots", 429);
    public static final Item GOLDEN_HELMET = durable("golden_helmet", 77), GOLDEN_CHESTPLATE = durable("golden_chestplate", 112);
    public static final Item GOLDEN_LEGGINGS = durable("golden_leggings", 105), GOLDEN_BOOTS = durable("golden_boots", 91);
    public static final Item NETHERITE_HELMET = durable("netherite_helmet", 407);
    public static final Item NETHERITE_CHESTPLATE = durable("netherite_chestplate", 592);
    public static final Item NETHERITE_LEGGINGS = durable("netherite_leggings", 555), NETHERITE_BOOTS = durable("netherite_boots", 481);
    public static final Item STONE_SWORD = durable("stone_sword", 131), IRON_SWORD = durable("iron_sword", 250);
    public static final Item DIAMOND_SWORD = durable("diamond_sword", 1561), STONE_AXE = durable("stone_axe", 131);
    private Items() {}
    private static Item item(String name) { return item(name, new Item.Properties()); }
    private static Item item(String name, Item.Properties properties) { return register(name, Item::new, properties); }
    private static Item single(String name) { return item(name, new Item.Properties().stacksTo(1)); }
    private static Item durable(String name, int maxDamage) { return item(name, new Item.Properties().durability(maxDamage)); }

    private static Item food(String name, int nutrition, float saturation, boolean canAlwaysEat) {
        return item(name, new Item.Properties().food(new FoodProperties(nutrition, saturation, canAlwaysEat)));
    }

    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(BuiltInRegistries.ITEM.key(), Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }

    private static Item registerBlock(Block block) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        return register(id.getPath(), p -> new BlockItem(block, p), new Item.Properties().useBlockDescriptionPrefix());
    }
}
