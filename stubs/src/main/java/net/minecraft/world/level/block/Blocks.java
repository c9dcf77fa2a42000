// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, plus a few to build a house, registered under minecraft ids.
package net.minecraft.world.level.block;

import java.util.function.Function;
import java.util.function.ToIntFunction;

import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;

public final class Blocks {
    public static final Block AIR = register("air", Block::new, props().air().noCollision());
    public static final Block STONE = register("stone", Block::new, props().strength(1.5F));
    public static final Block DIRT = register("dirt", Block::new, props().strength(0.5F));
    public static final Block GRASS_BLOCK = register("grass_block", Block::new, props().strength(0.6F).sound(SoundType.GRASS));
    public static final Block OAK_PLANKS = register("oak_planks", Block::new, props().strength(2.0F).sound(SoundType.WOOD));
    public static final Block GLASS = register("glass", TransparentBlock::new,
            props().strength(0.3F).sound(SoundType.GLASS).noOcclusion());
    public static final Block WATER = register("water", p -> new LiquidBlock(FluidState.WATER, p), props().noCollision());
    public static final Block LAVA = register("lava", p -> new LiquidBlock(FluidState.LAVA, p),
            props().noCollision().lightLevel(state -> 15));

    public static final Block OAK_DOOR = register("oak_door", p -> new DoorBlock(BlockSetType.OAK, p),
            props().strength(3.0F).sound(SoundType.WOOD).noOcclusion());
    public static final Block IRON_DOOR = register("iron_door", p -> new DoorBlock(BlockSetType.IRON, p),
            props().strength(5.0F).sound(SoundType.METAL).noOcclusion());
    public static final Block SPRUCE_FENCE = register("spruce_fence", Blocks::partial,
            props().strength(2.0F).sound(SoundType.WOOD).noOcclusion());
    public static final Block CHEST = register("chest", ChestBlock::new, props().strength(2.5F).sound(SoundType.WOOD).noOcclusion());
    public static final Block FARMLAND = register("farmland", FarmBlock::new, props().strength(0.6F).noOcclusion());
    public static final Block WHEAT = register("wheat", CropBlock::new, plant().randomTicks());
    public static final Block POTATOES = register("potatoes", PotatoBlock::new, plant().randomTicks());
    public static final Block SHORT_GRASS = register("short_grass", TallGrassBlock::new, plant());
    public static final Block TALL_GRASS = register("tall_grass", DoublePlantBlock::new, plant());
    public static final Block DEAD_BUSH = register("dead_bush", Block::new, plant());
    public static final Block SUGAR_CANE = register("sugar_cane", Block::new, plant());
    public static final Block SEAGRASS = register("seagrass", Block::new, plant());
    public static final Block SNOW = register("snow", SnowLayerBlock::new, props().strength(0.1F).sound(SoundType.SNOW));
    public static final Block SNOW_BLOCK = register("snow_block", Block::new, props().strength(0.2F).sound(SoundType.SNOW));
    public static final Block POWDER_SNOW = register("powder_snow", Blocks::partial,
            props().strength(0.25F).sound(SoundType.SNOW).noOcclusion());
    public static final Block ICE = register("ice", Block::new, props().strength(0.5F).sound(SoundType.GLASS).noOcclusion().friction(0.98F));
    public static final Block PACKED_ICE = register("packed_ice", Block::new,
            props().strength(0.5F).sound(SoundType.GLASS).friction(0.98F));
    public static final Block BLUE_ICE = register("blue_ice", Block::new,
            props().strength(2.8F).sound(SoundType.GLASS).friction(0.989F));
    public static final Block FROSTED_ICE = register("frosted_ice", Block::new,
            props().strength(0.5F).sound(SoundType.GLASS).noOcclusion().friction(0.98F));

    public static final Block FIRE = register("fire", Block::new, props().noCollision().instabreak().lightLevel(state -> 15));
    public static final Block SOUL_FIRE = register("soul_fire", Block::new, props().noCollision().instabreak().lightLevel(state -> 10));
    public static final Block CAMPFIRE = register("campfire", CampfireBlock::new,
            props().strength(2.0F).sound(SoundType.WOOD).noOcclusion().lightLevel(litEmission(15)));
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", CampfireBlock::new,
            props().strength(2.0F).sound(SoundType.WOOD).noOcclusion().lightLevel(litEmission(10)));
    public static final Block FURNACE = register("furnace", FurnaceBlock::new, props().strength(3.5F).lightLevel(litEmission(13)));
    public static final Block SMOKER = register("smoker", FurnaceBlock::new, props().strength(3.5F).lightLevel(litEmission(13)));
    public static final Block BLAST_FURNACE = register("blast_furnace", FurnaceBlock::new, props().strength(3.5F).lightLevel(litEmission(13)));
    public static final Block MAGMA_BLOCK = register("magma_block", Block::new, props().strength(0.5F).lightLevel(state -> 3));
    public static final Block GLOWSTONE = register("glowstone", Block::new, props().strength(0.3F).sound(SoundType.GLASS).lightLevel(state -> 15));
    public static final Block SHROOMLIGHT = register("shroomlight", Block::new, props().strength(1.0F).lightLevel(state -> 15));
    public static final Block TORCH = register("torch", Block::new, props().noCollision().instabreak().sound(SoundType.WOOD).lightLevel(state -> 14));
    public static final Block WALL_TORCH = register("wall_torch", Block::new, props().noCollision().instabreak().sound(SoundType.WOOD).lightLevel(state -> 14));
    public static final Block SOUL_TORCH = register("soul_torch", Block::new, props().noCollision().instabreak().sound(SoundType.WOOD).lightLevel(state -> 10));
    public static final Block SOUL_WALL_TORCH = register("soul_wall_torch", Block::new, props().noCollision().instabreak().sound(SoundType.WOOD).lightLevel(state -> 10));
    public static final Block LANTERN = register("lantern", Blocks::partial,
            props().strength(3.5F).sound(SoundType.METAL).noOcclusion().lightLevel(state -> 15));
    public static final Block SOUL_LANTERN = register("soul_lantern", Blocks::partial,
            props().strength(3.5F).sound(SoundType.METAL).noOcclusion().lightLevel(state -> 10));

    private Blocks() {}
    private static BlockBehaviour.Properties props() { return BlockBehaviour.Properties.of(); }

    private static BlockBehaviour.Properties plant() {
        return BlockBehaviour.Properties.of().noCollision().instabreak().sound(SoundType.GRASS);
    }

    private static ToIntFunction<BlockState> litEmission(int level) {
        return state -> state.getValue(BlockStateProperties.LIT) ? level : 0;
    }

    // A block whose shape fills no face (fences, lanterns, powder snow).
    private static Block partial(BlockBehaviour.Properties properties) {
        return new Block(properties) {
            @Override protected boolean hasFullFace(BlockState state, Direction face) { return false; }
        };
    }

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory,
                                  BlockBehaviour.Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }
}
