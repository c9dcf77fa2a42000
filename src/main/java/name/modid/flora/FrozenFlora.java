/*
 * Creates and registers the mod's twenty frost-themed blocks, each with a matching block item, and
 * keeps references to them in static fields and in ALL. register() picks one of three property
 * builders for each block (plant, growth or icicle). Each builder starts from base(light) and
 * passes the finished properties and a constructor to the private register helper, which builds
 * the keys, registers the block and its item, and appends the block to ALL. The static fields stay
 * null until register() has run, so it must be called before any of them or ALL is read.
 */
package name.modid.flora;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public final class FrozenFlora {
    /**
     * Namespace for every block and item identifier built in register, e.g.
     * hardcore-winter:ice_shards.
     */
    public static final String MOD_ID = "hardcore-winter";
    /**
     * Filled by the private register helper in registration order, so it holds all twenty blocks
     * once register() has finished and is empty before that.
     */
    public static final List<Block> ALL = new ArrayList<>();

    public static Block NIGHTBLOOM;
    public static Block ICE_FLOWER;
    public static Block TWIN_LILY;
    public static Block RIME_CROCUS;
    public static Block GLACIER_BELL;
    public static Block STAR_BLOOM;
    public static Block HOAR_BLOOM;
    public static Block RIME_THISTLE;
    public static Block FROST_SPROUT;
    public static Block FROZEN_BUSH;
    public static Block ICE_SAPLING;
    public static Block DEAD_STALK;
    public static Block FROST_LICHEN;
    public static Block FROZEN_VINE;
    public static Block HANGING_SNOW;
    public static Block LONG_ICICLES;
    public static Block RIME_SPIKES;
    public static Block ICICLE_CLUSTER;
    public static Block ICE_SHARDS;
    public static Block FROST_CRYSTAL;

    private FrozenFlora() {}

    /**
     * The second argument to each builder is the constant light level; 0 adds no light property at
     * all (see base). Each call constructs and registers new blocks.
     */
    public static void register() {
        NIGHTBLOOM = plant("nightbloom", 7);
        ICE_FLOWER = plant("ice_flower", 6);
        TWIN_LILY = plant("twin_lily", 0);

        RIME_CROCUS = plant("rime_crocus", 0);
        GLACIER_BELL = plant("glacier_bell", 6);
        STAR_BLOOM = plant("star_bloom", 10);
        HOAR_BLOOM = plant("hoar_bloom", 4);
        RIME_THISTLE = plant("rime_thistle", 7);
        FROST_SPROUT = plant("frost_sprout", 0);
        FROZEN_BUSH = plant("frozen_bush", 0);
        ICE_SAPLING = plant("ice_sapling", 0);
        DEAD_STALK = plant("dead_stalk", 0);

        FROST_LICHEN = growth("frost_lichen", 4);
        FROZEN_VINE = growth("frozen_vine", 0);
        HANGING_SNOW = growth("hanging_snow", 0);

        LONG_ICICLES = icicle("long_icicles", 0);
        RIME_SPIKES = icicle("rime_spikes", 0);
        ICICLE_CLUSTER = icicle("icicle_cluster", 0);
        ICE_SHARDS = icicle("ice_shards", 7);
        FROST_CRYSTAL = icicle("frost_crystal", 14);
    }

    /**
     * Plants have no collision, break instantly and are destroyed by pistons; the XZ offset shifts
     * each one horizontally within its block so rows of them look scattered.
     */
    private static Block plant(String name, int light) {
        return register(name, base(light)
                        .mapColor(MapColor.ICE)
                        .noCollision()
                        .instabreak()
                        .sound(SoundType.GRASS)
                        .offsetType(BlockBehaviour.OffsetType.XZ)
                        .pushReaction(PushReaction.DESTROY),
                FrozenPlantBlock::new);
    }

    /**
     * Same ground rules as plant but without the random offset, with the glow lichen sound and
     * built as FrozenGrowthBlock, which attaches to block faces.
     */
    private static Block growth(String name, int light) {
        return register(name, base(light)
                        .mapColor(MapColor.ICE)
                        .noCollision()
                        .instabreak()
                        .sound(SoundType.GLOW_LICHEN)
                        .pushReaction(PushReaction.DESTROY),
                FrozenGrowthBlock::new);
    }

    /**
     * Icicles take 0.4 strength to break instead of breaking instantly, and use the amethyst
     * cluster sound.
     */
    private static Block icicle(String name, int light) {
        return register(name, base(light)
                        .mapColor(MapColor.ICE)
                        .noCollision()
                        .strength(0.4F)
                        .sound(SoundType.AMETHYST_CLUSTER)
                        .pushReaction(PushReaction.DESTROY),
                IcicleBlock::new);
    }

    private static BlockBehaviour.Properties base(int light) {
        // noOcclusion stops these small, see-through shapes from hiding the faces of neighbouring
        // blocks.
        BlockBehaviour.Properties properties = BlockBehaviour.Properties.of().noOcclusion();
        // Light is only set when positive, e.g. star_bloom passes 10 and glows at level 10 in
        // every state, while 0 leaves the default of no light.
        if (light > 0) {
            properties = properties.lightLevel(state -> light);
        }
        return properties;
    }

    // Registers the block together with its block item and records it in ALL.
    private static Block register(String name,
                                  BlockBehaviour.Properties properties,
                                  Function<BlockBehaviour.Properties, Block> factory) {
        // Block and item share one identifier, so each block's item has the same name as the
        // block.
        Identifier id = Identifier.fromNamespaceAndPath(MOD_ID, name);
        ResourceKey<Block> blockKey = ResourceKey.create(BuiltInRegistries.BLOCK.key(), id);
        ResourceKey<Item> itemKey = ResourceKey.create(BuiltInRegistries.ITEM.key(), id);
        // The block key is set on the properties before the factory runs, so the block is
        // constructed with its id already attached.
        Block block = Registry.register(BuiltInRegistries.BLOCK, blockKey, factory.apply(properties.setId(blockKey)));
        Registry.register(
                BuiltInRegistries.ITEM,
                itemKey,
                new BlockItem(block, new Item.Properties().setId(itemKey).useBlockDescriptionPrefix()));
        // Added only after both registrations have succeeded.
        ALL.add(block);
        return block;
    }
}
