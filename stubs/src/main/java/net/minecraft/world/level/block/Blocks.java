// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, plus a few to build a house.
package net.minecraft.world.level.block;

import java.util.function.Function;
import java.util.function.ToIntFunction;

import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;

public final class Blocks {
    public static final Block AIR = block("air", props().air().noCollision()), STONE = block("stone", props());
    public static final Block DIRT = block("dirt", props()), GRASS_BLOCK = block("grass_block", props());
    public static final Block OAK_PLANKS = block("oak_planks", props());
    public static final Block GLASS = register("glass", TransparentBlock::new, props().noOcclusion());
    public static final Block WATER = register("water", p -> new LiquidBlock(FluidState.WATER, p), props().noCollision());
    public static final Block LAVA = register("lava", p -> new LiquidBlock(FluidState.LAVA, p),
            props().noCollision().lightLevel(state -> 15));

    public static final Block OAK_DOOR = register("oak_door", p -> new DoorBlock(BlockSetType.OAK, p), props().sound(SoundType.WOOD).noOcclusion());
    public static final Block IRON_DOOR = register("iron_door", p -> new DoorBlock(BlockSetType.IRON, p), props().sound(SoundType.METAL).noOcclusion());
    /**
     * A plain partial block here; the game's FenceBlock also has connection and waterlogged
     * states.
     */
    public static final Block SPRUCE_FENCE = register("spruce_fence", Blocks::partial, props().noOcclusion());
    public static final Block CHEST = register("chest", ChestBlock::new, props().noOcclusion());
    public static final Block FARMLAND = register("farmland", FarmBlock::new, props().noOcclusion());
    public static final Block WHEAT = register("wheat", CropBlock::new, plant().randomTicks());
    public static final Block POTATOES = register("potatoes", PotatoBlock::new, plant().randomTicks());
    public static final Block SHORT_GRASS = register("short_grass", TallGrassBlock::new, plant());
    public static final Block TALL_GRASS = register("tall_grass", DoublePlantBlock::new, plant());
    /**
     * Plain blocks with no placement rules here; the game's dead bush, sugar cane and seagrass
     * each need fitting ground or water.
     */
    public static final Block DEAD_BUSH = block("dead_bush", plant()), SUGAR_CANE = block("sugar_cane", plant());
    public static final Block SEAGRASS = block("seagrass", plant()), SNOW = register("snow", SnowLayerBlock::new, props());
    public static final Block SNOW_BLOCK = block("snow_block", props());
    public static final Block POWDER_SNOW = register("powder_snow", Blocks::partial, props().noOcclusion());
    public static final Block ICE = block("ice", props().noOcclusion().friction(0.98F));
    public static final Block PACKED_ICE = block("packed_ice", props().friction(0.98F));
    public static final Block BLUE_ICE = block("blue_ice", props().friction(0.989F));
    public static final Block FROSTED_ICE = block("frosted_ice", props().noOcclusion().friction(0.98F));
    /**
     * A plain block here, with none of the spreading or burning out that the game's FireBlock has.
     */
    public static final Block FIRE = block("fire", props().noCollision().lightLevel(state -> 15));
    public static final Block SOUL_FIRE = block("soul_fire", props().noCollision().lightLevel(state -> 10));
    public static final Block CAMPFIRE = register("campfire", CampfireBlock::new,
            props().noOcclusion().lightLevel(litEmission(15)));
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", CampfireBlock::new,
            props().noOcclusion().lightLevel(litEmission(10)));
    public static final Block FURNACE = register("furnace", FurnaceBlock::new, props().lightLevel(litEmission(13)));
    /**
     * Built as FurnaceBlock here; the game's smoker and blast furnace are SmokerBlock and
     * BlastFurnaceBlock.
     */
    public static final Block SMOKER = register("smoker", FurnaceBlock::new, props().lightLevel(litEmission(13)));
    public static final Block BLAST_FURNACE = register("blast_furnace", FurnaceBlock::new, props().lightLevel(litEmission(13)));
    public static final Block MAGMA_BLOCK = block("magma_block", props().lightLevel(state -> 3));
    public static final Block GLOWSTONE = block("glowstone", props().lightLevel(state -> 15));
    public static final Block SHROOMLIGHT = block("shroomlight", props().lightLevel(state -> 15));
    public static final Block TORCH = block("torch", props().noCollision().lightLevel(state -> 14));
    public static final Block WALL_TORCH = block("wall_torch", props().noCollision().lightLevel(state -> 14));
    public static final Block SOUL_TORCH = block("soul_torch", props().noCollision().lightLevel(state -> 10));
    public static final Block SOUL_WALL_TORCH = block("soul_wall_torch", props().noCollision().lightLevel(state -> 10));
    /**
     * A plain partial block here, not the game's LanternBlock with its hanging and waterlogged
     * states.
     */
    public static final Block LANTERN = register("lantern", Blocks::partial, props().noOcclusion().lightLevel(state -> 15));
    public static final Block SOUL_LANTERN = register("soul_lantern", Blocks::partial,
            props().noOcclusion().lightLevel(state -> 10));

    private Blocks() {}
    private static Properties props() { return Properties.of(); }
    private static Properties plant() { return Properties.of().noCollision(); }

    private static ToIntFunction<BlockState> litEmission(int level) {
        return state -> state.getValue(BlockStateProperties.LIT) ? level : 0;
    }

    // A block whose shape fills no face.
    private static Block partial(Properties properties) {
        return new Block(properties) {
            @Override protected boolean hasFullFace(BlockState state, Direction face) { return false; }
        };
    }

    private static Block block(String name, Properties properties) { return register(name, Block::new, properties); }

    private static Block register(String name, Function<Properties, Block> factory, Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }
}
