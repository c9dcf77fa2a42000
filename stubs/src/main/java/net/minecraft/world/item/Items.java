// Stand-in for Minecraft's Items: the vanilla items the mod names (food, durability and stack size as in the game), registered under minecraft ids.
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
    public static final Item AIR = register("air", Item::new, new Item.Properties());
    public static final Item TORCH = registerBlock(Blocks.TORCH);
    public static final Item LANTERN = registerBlock(Blocks.LANTERN);
    public static final Item GLASS = registerBlock(Blocks.GLASS);
    public static final Item SUGAR_CANE = registerBlock(Blocks.SUGAR_CANE);
    public static final Item FILLED_MAP = register("filled_map", MapItem::new, new Item.Properties());
    public static final Item BEETROOT_SEEDS = register("beetroot_seeds", Item::new, new Item.Properties());
    public static final Item BIRCH_SAPLING = register("birch_sapling", Item::new, new Item.Properties());
    public static final Item BONE = register("bone", Item::new, new Item.Properties());
    public static final Item BOOK = register("book", Item::new, new Item.Properties());
    public static final Item BROWN_MUSHROOM = register("brown_mushroom", Item::new, new Item.Properties());
    public static final Item CLOCK = register("clock", Item::new, new Item.Properties());
    public static final Item COAL = register("coal", Item::new, new Item.Properties());
    public static final Item COMPASS = register("compass", Item::new, new Item.Properties());
    public static final Item DARK_OAK_SAPLING = register("dark_oak_sapling", Item::new, new Item.Properties());
    public static final Item DIAMOND = register("diamond", Item::new, new Item.Properties());
    public static final Item EMERALD = register("emerald", Item::new, new Item.Properties());
    public static final Item FLINT = register("flint", Item::new, new Item.Properties());
    public static final Item FLOWER_POT = register("flower_pot", Item::new, new Item.Properties());
    public static final Item GLASS_BOTTLE = register("glass_bottle", Item::new, new Item.Properties());
    public static final Item GOLD_INGOT = register("gold_ingot", Item::new, new Item.Properties());
    public static final Item GUNPOWDER = register("gunpowder", Item::new, new Item.Properties());
    public static final Item HAY_BLOCK = register("hay_block", Item::new, new Item.Properties());
    public static final Item IRON_INGOT = register("iron_ingot", Item::new, new Item.Properties());
    public static final Item IRON_NUGGET = register("iron_nugget", Item::new, new Item.Properties());
    public static final Item JUNGLE_SAPLING = register("jungle_sapling", Item::new, new Item.Properties());
    public static final Item LEATHER = register("leather", Item::new, new Item.Properties());
    public static final Item MELON_SEEDS = register("melon_seeds", Item::new, new Item.Properties());
    public static final Item MOSS_BLOCK = register("moss_block", Item::new, new Item.Properties());
    public static final Item NAME_TAG = register("name_tag", Item::new, new Item.Properties());
    public static final Item OAK_SAPLING = register("oak_sapling", Item::new, new Item.Properties());
    public static final Item OBSIDIAN = register("obsidian", Item::new, new Item.Properties());
    public static final Item PAINTING = register("painting", Item::new, new Item.Properties());
    public static final Item PITCHER_POD = register("pitcher_pod", Item::new, new Item.Properties());
    public static final Item PUMPKIN_SEEDS = register("pumpkin_seeds", Item::new, new Item.Properties());
    public static final Item RED_MUSHROOM = register("red_mushroom", Item::new, new Item.Properties());
    public static final Item SPRUCE_SAPLING = register("spruce_sapling", Item::new, new Item.Properties());
    public static final Item STICK = register("stick", Item::new, new Item.Properties());
    public static final Item STRING = register("string", Item::new, new Item.Properties());
    public static final Item TORCHFLOWER_SEEDS = register("torchflower_seeds", Item::new, new Item.Properties());
    public static final Item WHEAT = register("wheat", Item::new, new Item.Properties());
    public static final Item WHEAT_SEEDS = register("wheat_seeds", Item::new, new Item.Properties());
    public static final Item MUSIC_DISC_BLOCKS = register("music_disc_blocks", Item::new, new Item.Properties().stacksTo(1));
    public static final Item MUSIC_DISC_CAT = register("music_disc_cat", Item::new, new Item.Properties().stacksTo(1));
    public static final Item MUSIC_DISC_FAR = register("music_disc_far", Item::new, new Item.Properties().stacksTo(1));
    public static final Item MUSIC_DISC_MALL = register("music_disc_mall", Item::new, new Item.Properties().stacksTo(1));
    public static final Item MUSIC_DISC_WAIT = register("music_disc_wait", Item::new, new Item.Properties().stacksTo(1));
    public static final Item SPYGLASS = register("spyglass", Item::new, new Item.Properties().stacksTo(1));
    public static final Item BREAD = register("bread", Item::new, new Item.Properties().food(new FoodProperties(5, 6.0F, false)));
    public static final Item COOKED_BEEF = register("cooked_beef", Item::new, new Item.Properties().food(new FoodProperties(8, 12.8F, false)));
    public static final Item DRIED_KELP = register("dried_kelp", Item::new, new Item.Properties().food(new FoodProperties(1, 0.6F, false)));
    public static final Item SALMON = register("salmon", Item::new, new Item.Properties().food(new FoodProperties(2, 0.4F, false)));
    public static final Item COD = register("cod", Item::new, new Item.Properties().food(new FoodProperties(2, 0.4F, false)));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", Item::new, new Item.Properties().food(new FoodProperties(4, 0.8F, false)));
    public static final Item GOLDEN_APPLE = register("golden_apple", Item::new, new Item.Properties().food(new FoodProperties(4, 9.6F, true)));
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", Item::new, new Item.Properties().food(new FoodProperties(4, 9.6F, true)));
    public static final Item CARROT = register("carrot", Item::new, new Item.Properties().food(new FoodProperties(3, 3.6F, false)));
    public static final Item POTATO = register("potato", Item::new, new Item.Properties().food(new FoodProperties(1, 0.6F, false)));
    public static final Item SWEET_BERRIES = register("sweet_berries", Item::new, new Item.Properties().food(new FoodProperties(2, 0.4F, false)));
    public static final Item GOLDEN_CARROT = register("golden_carrot", Item::new, new Item.Properties().food(new FoodProperties(6, 14.4F, false)));
    public static final Item LEATHER_HELMET = register("leather_helmet", Item::new, new Item.Properties().durability(55));
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate", Item::new, new Item.Properties().durability(80));
    public static final Item LEATHER_LEGGINGS = register("leather_leggings", Item::new, new Item.Properties().durability(75));
    public static final Item LEATHER_BOOTS = register("leather_boots", Item::new, new Item.Properties().durability(65));
    public static final Item CHAINMAIL_HELMET = register("chainmail_helmet", Item::new, new Item.Properties().durability(165));
    public static final Item CHAINMAIL_CHESTPLATE = register("chainmail_chestplate", Item::new, new Item.Properties().durability(240));
    public static final Item CHAINMAIL_LEGGINGS = register("chainmail_leggings", Item::new, new Item.Properties().durability(225));
    public static final Item CHAINMAIL_BOOTS = register("chainmail_boots", Item::new, new Item.Properties().durability(195));
    public static final Item IRON_HELMET = register("iron_helmet", Item::new, new Item.Properties().durability(165));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", Item::new, new Item.Properties().durability(240));
    public static final Item IRON_LEGGINGS = register("iron_leggings", Item::new, new Item.Properties().durability(225));
    public static final Item IRON_BOOTS = register("iron_boots", Item::new, new Item.Properties().durability(195));
    public static final Item DIAMOND_HELMET = register("diamond_helmet", Item::new, new Item.Properties().durability(363));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", Item::new, new Item.Properties().durability(528));
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", Item::new, new Item.Properties().durability(495));
    public static final Item DIAMOND_BOOTS = register("diamond_boots", Item::new, new Item.Properties().durability(429));
    public static final Item STONE_SWORD = register("stone_sword", Item::new, new Item.Properties().durability(131));
    public static final Item IRON_SWORD = register("iron_sword", Item::new, new Item.Properties().durability(250));
    public static final Item DIAMOND_SWORD = register("diamond_sword", Item::new, new Item.Properties().durability(1561));
    public static final Item STONE_AXE = register("stone_axe", Item::new, new Item.Properties().durability(131));
    private Items() {}

    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(BuiltInRegistries.ITEM.key(), Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }

    private static Item registerBlock(Block block) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        return register(id.getPath(), p -> new BlockItem(block, p), new Item.Properties().useBlockDescriptionPrefix());
    }
}
