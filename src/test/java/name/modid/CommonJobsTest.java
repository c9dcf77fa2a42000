/*
 * Exercises the mod's features on a freshly launched server: the config file round trip, the
 * frozen flora blocks and their survival rules, cave flora worldgen, winter crops, the hardcore
 * and lifecycle overrides, sled friction, flora gravity, hanging snow and the per-world player and
 * camp records. Each test boots its own server in its own temporary folder, and the helpers p, at,
 * put, crop and age all work on that server's overworld. Config is read through static fields that
 * several tests assign directly, so a value set in one test is still in place for any test that
 * runs after it in the same JVM.
 */
package name.modid;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.*;
import java.util.regex.Pattern;

import com.mojang.serialization.Lifecycle;
import name.modid.flora.FrozenFlora;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.*;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.storage.PrimaryLevelData;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/**
 * Method names sort as strings, so a test named job10 would run between job1 and job2.
 */
@TestMethodOrder(MethodOrderer.MethodName.class) // job1 makes the JVM's first start
class CommonJobsTest {
    /**
     * JUnit gives each test method a new empty folder, so every test starts a new world, and job1
     * finds the config file that this start has just written.
     */
    @TempDir Path dir;
    MinecraftServer server;
    ServerLevel level;

    /**
     * Runs before every test, so no block, entity or record carries over from one test to the
     * next.
     */
    @BeforeEach void boot() {
        server = TestGame.start(dir);
        level = server.overworld();
    }

    static BlockPos p(int x, int y, int z) { return new BlockPos(x, y, z); }

    BlockState at(BlockPos p) { return level.getBlockState(p); }

    /**
     * Takes either a Block, placed in its default state, or a BlockState; any other object fails
     * the cast.
     */
    void put(BlockPos p, Object b) {
        level.setBlock(p, b instanceof Block k ? k.defaultBlockState() : (BlockState) b, 18); // no shape updates
    }

    /**
     * Sets farmland at y 63 with the crop on top of it, and returns the crop's own position at y
     * 64.
     */
    BlockPos crop(int x, int z, Block b) {
        put(p(x, 63, z), Blocks.FARMLAND);
        put(p(x, 64, z), b);
        return p(x, 64, z);
    }

    /**
     * Valid only for blocks that have CropBlock.AGE, so it is called here only on wheat and
     * potatoes.
     */
    int age(BlockPos p) { return at(p).getValue(CropBlock.AGE); }

    /**
     * Checks that the file holds exactly these eight keys with their defaults, then overwrites it
     * with four keys only and reloads.
     */
    @Test void job1_configWrittenThenRead() throws Exception {
        Path f = dir.resolve("config/hardcore-winter.properties");
        var p = new Properties();
        p.load(Files.newBufferedReader(f));
        assertEquals(Map.of("forceHardcore", "false", "leafDecayChance", "0.08", "plantDeathChance", "0.15",
                "greenhouseGrowthMultiplier", "2", "heatRequiredTier", "1", "stormFog", "1.0",
                "suppressExperimentalWarning", "true", "skyGrading", "true"), p);
        Files.writeString(f, "stormFog=3\nheatRequiredTier=2\nforceHardcore=true\nskyGrading=false\n");
        Config.load();
        // A stormFog of 3 reads back as 1, so that value is capped at 1; the rules test shows that
        // -2 becomes 0.
        assertTrue(Config.stormFog == 1 && Config.heatRequiredTier == 2 && Config.forceHardcore && !Config.skyGrading);
    }

    /**
     * Checks 20 flora blocks, each registered under the mod's namespace with an item of the same
     * id whose block is that same block.
     */
    @Test void job2_frozenFlora() {
        assertEquals(20, FrozenFlora.ALL.size());
        for (Block b : FrozenFlora.ALL) {
            Identifier id = BuiltInRegistries.BLOCK.getKey(b);
            assertEquals("hardcore-winter", id.getNamespace());
            assertSame(b, ((BlockItem) BuiltInRegistries.ITEM.getValue(id)).getBlock());
        }
        BlockState plant = FrozenFlora.NIGHTBLOOM.defaultBlockState(), icicle = FrozenFlora.LONG_ICICLES.defaultBlockState();
        BlockPos a = p(0, 70, 0), i = p(5, 70, 5);
        // Nothing has been placed below the plant yet, so it has no support.
        assertFalse(plant.canSurvive(level, a));
        for (Block b : List.of(Blocks.SNOW, Blocks.POWDER_SNOW, Blocks.STONE)) {
            put(a.below(), b);
            assertTrue(plant.canSurvive(level, a));
        }
        // The icicle has no block above it yet, so it cannot survive there.
        assertFalse(icicle.canSurvive(level, i));
        put(i.above(), Blocks.STONE);
        put(i, icicle);
        assertTrue(icicle.canSurvive(level, i));
        // Flag 3 sends neighbour updates, which put's flag 18 suppresses, and only those updates
        // let the icicle notice that its support is gone and break.
        level.setBlock(i.above(), Blocks.AIR.defaultBlockState(), 3);
        assertTrue(at(i).isAir());
    }

    /**
     * Applies the biome modifications to a new biome for each name, then checks the underground
     * decoration features in both content and order.
     */
    @Test void job3_caveFlora() throws Exception {
        var names = List.of("frost_lichen", "icicles", "icicle_cluster", "ice_crystals");
        for (String b : List.of("deep_dark", "lush_caves", "dripstone_caves", "sulfur_caves", "plains")) {
            Biome biome = new Biome(ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(b)));
            BiomeModifications.applyTo(biome);
            // Plains must get nothing, while each of the four cave biomes gets the four features
            // in the order of names.
            assertEquals(b.equals("plains") ? List.of() : names.stream().map(n -> "hardcore-winter:" + n).toList(),
                    biome.getFeatures(GenerationStep.Decoration.UNDERGROUND_DECORATION).stream()
                            .map(k -> k.identifier().toString()).toList());
        }
        // Each placed feature's JSON must name its configured feature, and every mod id in the
        // configured feature's JSON must be a registered block.
        for (String n : names) {
            assertTrue(read("placed_feature/" + n).contains("\"hardcore-winter:" + n + "\""));
            // Distinct results of exactly [true] means at least one match and every match
            // registered; no matches would give [], and one unknown block would add false.
            assertEquals(List.of(true), Pattern.compile("hardcore-winter:\\w+").matcher(read("configured_feature/" + n))
                    .results().map(r -> BuiltInRegistries.BLOCK.containsKey(Identifier.parse(r.group()))).distinct().toList());
        }
    }

    String read(String path) throws Exception {
        // Reads from the test classpath with the platform default charset; a missing resource
        // makes getResourceAsStream return null.
        return new String(getClass().getResourceAsStream("/data/hardcore-winter/worldgen/" + path + ".json").readAllBytes());
    }

    @Test void job4_winterCrops() {
        // The chained assignment sets both fields to 2; a death chance of 1 kills any plant that
        // the death rule reaches.
        Config.heatRequiredTier = Config.greenhouseGrowthMultiplier = 2;
        Config.plantDeathChance = 1;
        level.getGameRules().set(GameRules.RANDOM_TICK_SPEED, 4096); // one random tick a tick
        // The hut spans x and z from 0 to 6, so wheat at (2, 2) and (3, 4) is indoors, and the
        // crops at x -5 and -7 stand in the open.
        TestGame.floor(level, 12);
        TestGame.hut(level, Blocks.OAK_DOOR);
        // Replaces a floor block inside the hut with magma as the heat source.
        put(p(5, 63, 5), Blocks.MAGMA_BLOCK);
        // Swaps the roof plank above the glass crop for glass.
        put(p(3, 67, 4), Blocks.GLASS);
        BlockPos heated = crop(2, 2, Blocks.WHEAT), glass = crop(3, 4, Blocks.WHEAT);
        BlockPos cold = crop(-5, -5, Blocks.WHEAT), potato = crop(-7, -5, Blocks.POTATOES);
        TestGame.tick(server, 7);
        assertTrue(at(cold).isAir());
        // The first particle the level sends is a snowflake, tied here to the dead cold wheat.
        assertEquals(ParticleTypes.SNOWFLAKE, level.sentParticles.get(0).options());
        // The potato in the open survives, but stays at age 0.
        assertTrue(at(potato).is(Blocks.POTATOES) && age(potato) == 0);
        assertEquals(7, age(glass)); // a step a tick; plain wheat: one tick in 3
        // Ticks at most 100 more times until the heated wheat first grows.
        for (int i = 0; i < 100 && age(heated) == 0; i++) {
            TestGame.tick(server, 1);
        }
        assertTrue(age(heated) > 0);
    }

    @Test void job5_hardcoreAndLifecycle() {
        // The level data is built as not hardcore with an experimental lifecycle; both getters
        // below must follow Config as it is read at each call, since the same object flips once
        // Config changes.
        var d = new PrimaryLevelData(false, Lifecycle.experimental());
        Config.forceHardcore = Config.suppressExperimentalWarning = false;
        assertFalse(d.isHardcore());
        assertSame(Lifecycle.experimental(), d.worldGenSettingsLifecycle());
        Config.forceHardcore = Config.suppressExperimentalWarning = true;
        assertTrue(d.isHardcore());
        assertSame(Lifecycle.stable(), d.worldGenSettingsLifecycle());
    }

    @Test void job6_sled() {
        // Ice runs along z 0 and grass along z 5, both from x -10 to 10.
        TestGame.fill(level, -10, 63, 0, 10, 63, 0, Blocks.ICE);
        TestGame.fill(level, -10, 63, 5, 10, 63, 5, Blocks.GRASS_BLOCK);
        var pl = TestGame.player(server, p(-10, 64, 0));
        // A pitch of 90 makes the player look straight down when the sled is used.
        pl.setXRot(90);
        pl.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(HardcoreWinter.SLED));
        HardcoreWinter.SLED.use(level, pl, InteractionHand.MAIN_HAND);
        // Using the sled empties the main hand and puts a SledEntity into the level.
        assertTrue(pl.getMainHandItem().isEmpty());
        var ice = (SledEntity) level.getAllEntities().stream().filter(e -> e instanceof SledEntity).findFirst().get();
        ice.setDeltaMovement(0.5, 0, 0);
        TestGame.tick(server, 1);
        // Records the speed after one tick, so the next tick measures pure friction on ice.
        double v = ice.getDeltaMovement().x;
        TestGame.tick(server, 1);
        // On ice each tick keeps 0.97 of the x speed, compared in float as the code multiplies.
        assertEquals(v * 0.97f, v = ice.getDeltaMovement().x, 1e-6);
        ice.setPos(ice.getX(), 64, 5.5); // onto grass
        TestGame.tick(server, 1);
        // On grass one tick keeps 0.6 of it.
        assertEquals(v * 0.6f, ice.getDeltaMovement().x, 1e-6);
        ice.setDeltaMovement(2, 0, 0);
        TestGame.tick(server, 1);
        // A speed of 2 does not simply scale by 0.6 here (that would give 1.2); the test pins the
        // result at 0.56.
        assertEquals(0.56, ice.getDeltaMovement().x, 1e-6);
    }

    @Test void job7_floraGravity() {
        // Grass runs under x 0 to 2 at y 63, so flora dropped from y 70 comes to rest at y 64.
        TestGame.fill(level, 0, 63, 0, 2, 63, 0, Blocks.GRASS_BLOCK);
        BlockPos a = p(0, 70, 0), t = p(2, 70, 0), low = p(2, 64, 0);
        BlockState tall = Blocks.TALL_GRASS.defaultBlockState(), top = tall.setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER);
        put(a, FrozenFlora.NIGHTBLOOM);
        put(t, tall);
        put(t.above(), top);
        // settle returns true when it moves a plant; a floorY of 0 does not limit these falls.
        assertTrue(Flora.settle(level, a, 0) && Flora.settle(level, t, 0));
        assertTrue(at(a).isAir() && at(t.above()).isAir() && at(p(0, 64, 0)).is(FrozenFlora.NIGHTBLOOM));
        // The tall grass moves as a pair: its lower half lands at y 64 and its upper half at y 65.
        assertEquals(List.of(tall, top), List.of(at(low), at(low.above())));
        // liftFor raises the tall plant at low one block and leaves air where its lower half was.
        assertTrue(Flora.liftFor(level, low));
        assertEquals(List.of(Blocks.AIR.defaultBlockState(), tall, top), List.of(at(low), at(low.above()), at(low.above(2))));
    }

    @Test void job8_hangingSnow() {
        // Snow blocks stand at x 0 and x 5, and c at x 2 lies within radius 4 of both.
        BlockPos a = p(0, 70, 0), b = p(5, 70, 0), c = p(2, 70, 0);
        put(a, Blocks.SNOW_BLOCK);
        put(b, Blocks.SNOW_BLOCK);
        // With two snow blocks in range, the test expects a count of 2.
        assertEquals(2, HangingSnow.drapeArea(level, c, 4));
        // The fringe north of a hangs from its south face, the side that touches the snow block.
        assertTrue(MultifaceBlock.hasFace(at(a.north()), Direction.SOUTH));
        put(a, Blocks.AIR);
        // Pruning at a removes only a's own fringe; b's fringe stays while b is snow.
        HangingSnow.prune(level, a);
        assertTrue(at(a.north()).isAir() && at(b.north()).is(FrozenFlora.HANGING_SNOW));
        put(b, Blocks.AIR);
        // pruneArea reports one fringe removed, the one left unsupported when b was cleared.
        assertEquals(1, HangingSnow.pruneArea(level, c, 4));
        assertTrue(at(b.north()).isAir());
    }

    @Test void job9_records() {
        UUID id = UUID.randomUUID();
        var c = p(100, 64, -40);
        SpawnedPlayers.add(server, id);
        StarterCamps.add(server, c);
        // The first server is stopped before another starts, and later the same folder is started
        // again.
        server.stopServer();
        var other = TestGame.start(dir.resolve("other"));
        // A world in another folder sees neither the player nor the camp.
        assertFalse(SpawnedPlayers.has(other, id) || StarterCamps.anyWithin(other, c, 5));
        other.stopServer();
        var again = TestGame.start(dir);
        // After a restart in the first folder, both records are read back.
        assertTrue(SpawnedPlayers.has(again, id) && StarterCamps.anyWithin(again, c, 5));
    }
}
