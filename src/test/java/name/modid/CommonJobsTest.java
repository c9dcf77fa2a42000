package name.modid;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.serialization.Lifecycle;
import name.modid.flora.FrozenFlora;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.MethodName.class) // job1 makes the JVM's first start
class CommonJobsTest {
    @TempDir
    Path dir;
    MinecraftServer server;
    ServerLevel level;

    @BeforeEach
    void boot() {
        server = TestGame.start(dir);
        level = server.overworld();
    }

    void put(BlockPos p, BlockState s) {
        level.setBlock(p, s, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
    }

    BlockPos crop(int x, int z, Block b) {
        put(new BlockPos(x, 63, z), Blocks.FARMLAND.defaultBlockState());
        put(new BlockPos(x, 64, z), b.defaultBlockState());
        return new BlockPos(x, 64, z);
    }

    int age(BlockPos p) {
        return level.getBlockState(p).getValue(CropBlock.AGE);
    }

    @Test
    void job1_configWrittenReadAndClamped() throws Exception {
        Path f = dir.resolve("config/hardcore-winter.properties");
        Properties p = new Properties();
        p.load(Files.newBufferedReader(f));
        assertEquals(Map.of("forceHardcore", "false", "leafDecayChance", "0.08", "plantDeathChance", "0.15",
                "greenhouseGrowthMultiplier", "2", "heatRequiredTier", "1", "stormFog", "1.0",
                "suppressExperimentalWarning", "true", "skyGrading", "true"), p);
        Files.writeString(f, "stormFog=3\nheatRequiredTier=2\nforceHardcore=true\nskyGrading=false\n");
        Config.load();
        assertEquals(1.0, Config.stormFog);
        assertEquals(2, Config.heatRequiredTier);
        assertTrue(Config.forceHardcore);
        assertFalse(Config.skyGrading);
    }

    @Test
    void job2_frozenFloraRegisteredAndRooted() {
        assertEquals(20, FrozenFlora.ALL.size());
        for (Block b : FrozenFlora.ALL) {
            Identifier id = BuiltInRegistries.BLOCK.getKey(b);
            assertEquals("hardcore-winter", id.getNamespace());
            assertSame(b, ((BlockItem) BuiltInRegistries.ITEM.getValue(id)).getBlock());
        }
        BlockState plant = FrozenFlora.NIGHTBLOOM.defaultBlockState();
        BlockPos p = new BlockPos(0, 70, 0);
        assertFalse(plant.canSurvive(level, p));
        for (Block b : List.of(Blocks.SNOW, Blocks.POWDER_SNOW, Blocks.STONE)) {
            put(p.below(), b.defaultBlockState());
            assertTrue(plant.canSurvive(level, p), b.toString());
        }
        BlockPos i = new BlockPos(5, 70, 5);
        BlockState icicle = FrozenFlora.LONG_ICICLES.defaultBlockState();
        assertFalse(icicle.canSurvive(level, i));
        put(i.above(), Blocks.STONE.defaultBlockState());
        put(i, icicle);
        assertTrue(icicle.canSurvive(level, i));
        level.setBlock(i.above(), Blocks.AIR.defaultBlockState(), 3);
        assertTrue(level.getBlockState(i).isAir());
    }

    @Test
    void job3_caveFloraInCaveBiomesWithDataFiles() throws Exception {
        List<String> names = List.of("frost_lichen", "icicles", "icicle_cluster", "ice_crystals");
        for (String b : List.of("deep_dark", "lush_caves", "dripstone_caves", "sulfur_caves", "plains")) {
            Biome biome = new Biome(ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(b)));
            BiomeModifications.applyTo(biome);
            assertEquals(b.equals("plains") ? List.of() : names.stream().map(n -> "hardcore-winter:" + n).toList(),
                    biome.getFeatures(GenerationStep.Decoration.UNDERGROUND_DECORATION).stream()
                            .map(k -> k.identifier().toString()).toList());
        }
        for (String n : names) {
            assertTrue(read("placed_feature/" + n).matches("(?s).*\"feature\"\\s*:\\s*\"hardcore-winter:" + n + "\".*"));
            Matcher m = Pattern.compile("\"Name\"\\s*:\\s*\"([^\"]+)\"").matcher(read("configured_feature/" + n));
            assertTrue(m.find());
            do {
                assertTrue(BuiltInRegistries.BLOCK.containsKey(Identifier.parse(m.group(1))), m.group(1));
            } while (m.find());
        }
    }

    String read(String path) throws Exception {
        return new String(getClass().getResourceAsStream("/data/hardcore-winter/worldgen/" + path + ".json").readAllBytes());
    }

    @Test
    void job4_winterCrops() {
        Config.heatRequiredTier = 1;
        Config.plantDeathChance = 1;
        Config.greenhouseGrowthMultiplier = 2;
        level.getGameRules().set(GameRules.RANDOM_TICK_SPEED, 4096); // one random tick a tick
        TestGame.floor(level, 12);
        TestGame.hut(level, Blocks.OAK_DOOR);
        put(new BlockPos(5, 64, 5), Blocks.TORCH.defaultBlockState());
        put(new BlockPos(3, 67, 4), Blocks.GLASS.defaultBlockState());
        BlockPos heated = crop(2, 2, Blocks.WHEAT), glass = crop(3, 4, Blocks.WHEAT);
        BlockPos cold = crop(-5, -5, Blocks.WHEAT), potato = crop(-7, -5, Blocks.POTATOES);
        TestGame.tick(server, 7);
        assertTrue(level.getBlockState(cold).isAir());
        assertEquals(ParticleTypes.SNOWFLAKE, level.sentParticles.get(0).options());
        assertTrue(level.getBlockState(potato).is(Blocks.POTATOES));
        assertEquals(0, age(potato));
        assertEquals(7, age(glass));
        for (int i = 0; i < 100 && age(heated) == 0; i++) {
            TestGame.tick(server, 1);
        }
        assertTrue(age(heated) > 0);
    }

    @Test
    void job5_hardcoreAndStableLifecycle() {
        PrimaryLevelData d = new PrimaryLevelData(false, Lifecycle.experimental());
        Config.forceHardcore = false;
        Config.suppressExperimentalWarning = false;
        assertFalse(d.isHardcore());
        assertSame(Lifecycle.experimental(), d.worldGenSettingsLifecycle());
        Config.forceHardcore = true;
        Config.suppressExperimentalWarning = true;
        assertTrue(d.isHardcore());
        assertSame(Lifecycle.stable(), d.worldGenSettingsLifecycle());
    }

    @Test
    void job6_sledPlacedSlidesOnIceAndIsClamped() {
        TestGame.fill(level, -10, 63, 0, 10, 63, 0, Blocks.ICE);
        TestGame.fill(level, -10, 63, 5, 10, 63, 5, Blocks.GRASS_BLOCK);
        ServerPlayer pl = TestGame.player(server, new BlockPos(-10, 64, 0));
        pl.setXRot(90);
        pl.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(HardcoreWinter.SLED));
        HardcoreWinter.SLED.use(level, pl, InteractionHand.MAIN_HAND);
        assertTrue(pl.getMainHandItem().isEmpty());
        SledEntity ice = (SledEntity) level.getAllEntities().stream().filter(e -> e instanceof SledEntity).findFirst().get();
        assertEquals(64, ice.getY(), 1e-6);
        SledEntity grass = new SledEntity(HardcoreWinter.SLED_ENTITY, level);
        grass.setPos(-9.5, 64, 5.5);
        level.addFreshEntity(grass);
        ice.setDeltaMovement(0.5, 0, 0);
        grass.setDeltaMovement(0.5, 0, 0);
        TestGame.tick(server, 1); // lands
        double vi = ice.getDeltaMovement().x, vg = grass.getDeltaMovement().x;
        TestGame.tick(server, 1);
        assertEquals(vi * 0.97f, ice.getDeltaMovement().x, 1e-6);
        assertEquals(vg * 0.6f, grass.getDeltaMovement().x, 1e-6);
        ice.setDeltaMovement(2, 0, 0);
        TestGame.tick(server, 1);
        assertEquals(0.56, ice.getDeltaMovement().x, 1e-6);
    }

    @Test
    void job7_floraSettlesAndLifts() {
        TestGame.fill(level, 0, 63, 0, 2, 63, 0, Blocks.GRASS_BLOCK);
        BlockPos a = new BlockPos(0, 70, 0), t = new BlockPos(2, 70, 0);
        BlockState tall = Blocks.TALL_GRASS.defaultBlockState();
        put(a, FrozenFlora.NIGHTBLOOM.defaultBlockState());
        put(t, tall);
        put(t.above(), tall.setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER));
        assertTrue(Flora.settle(level, a, 0));
        assertTrue(Flora.settle(level, t, 0));
        assertTrue(level.getBlockState(a).isAir() && level.getBlockState(t.above()).isAir());
        assertTrue(level.getBlockState(new BlockPos(0, 64, 0)).is(FrozenFlora.NIGHTBLOOM));
        assertEquals(tall, level.getBlockState(new BlockPos(2, 64, 0)));
        assertEquals(DoubleBlockHalf.UPPER, level.getBlockState(new BlockPos(2, 65, 0)).getValue(DoublePlantBlock.HALF));
        assertTrue(Flora.liftFor(level, new BlockPos(2, 64, 0)));
        assertTrue(level.getBlockState(new BlockPos(2, 64, 0)).isAir());
        assertEquals(tall, level.getBlockState(new BlockPos(2, 65, 0)));
    }

    @Test
    void job8_hangingSnowDrapedAndPruned() {
        BlockPos a = new BlockPos(0, 70, 0), b = new BlockPos(5, 70, 0);
        put(a, Blocks.SNOW_BLOCK.defaultBlockState());
        put(b, Blocks.SNOW_BLOCK.defaultBlockState());
        assertEquals(2, HangingSnow.drapeArea(level, new BlockPos(2, 70, 0), 4));
        assertTrue(MultifaceBlock.hasFace(level.getBlockState(a.north()), Direction.SOUTH));
        put(a, Blocks.AIR.defaultBlockState());
        HangingSnow.prune(level, a);
        assertTrue(level.getBlockState(a.north()).isAir());
        assertTrue(level.getBlockState(b.north()).is(FrozenFlora.HANGING_SNOW));
        put(b, Blocks.AIR.defaultBlockState());
        assertEquals(1, HangingSnow.pruneArea(level, new BlockPos(2, 70, 0), 4));
        assertTrue(level.getBlockState(b.north()).isAir());
    }

    @Test
    void job9_recordsPersistAcrossReset() {
        UUID id = UUID.randomUUID();
        BlockPos c = new BlockPos(100, 64, -40);
        SpawnedPlayers.add(server, id);
        StarterCamps.add(server, c);
        server.stopServer();
        MinecraftServer other = TestGame.start(dir.resolve("other"));
        assertFalse(SpawnedPlayers.has(other, id));
        assertFalse(StarterCamps.anyWithin(other, c, 5));
        other.stopServer();
        MinecraftServer again = TestGame.start(dir);
        assertTrue(SpawnedPlayers.has(again, id));
        assertTrue(StarterCamps.anyWithin(again, c, 5));
    }
}
