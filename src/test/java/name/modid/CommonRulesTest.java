/*
 * Checks edge cases of the subsystems above: a config file with a bad value or an out-of-range
 * value, the limits on settling and lifting flora, the conditions for hanging snow and record
 * files that mix valid and corrupt lines. Each test boots its own server in its own temporary
 * folder and places blocks with flag 18 through put.
 */
package name.modid;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import name.modid.flora.FrozenFlora;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class CommonRulesTest {
    @TempDir Path dir;
    MinecraftServer server;
    ServerLevel level;
    BlockState snow = Blocks.SNOW_BLOCK.defaultBlockState(), stone = Blocks.STONE.defaultBlockState();

    @BeforeEach void boot() {
        server = TestGame.start(dir);
        level = server.overworld();
    }

    static BlockPos p(int x, int y, int z) { return new BlockPos(x, y, z); }

    BlockState at(int x, int y, int z) { return level.getBlockState(p(x, y, z)); }

    void put(int x, int y, int z, BlockState s) { level.setBlock(p(x, y, z), s, 18); } // no shape updates

    @Test void configBadNumberKeepsDefaultsWithWarning() throws Exception {
        // createDirectories also succeeds when the config folder already exists after the start.
        Path f = Files.createDirectories(dir.resolve("config")).resolve("hardcore-winter.properties");
        Files.writeString(f, "plantDeathChance=lots\nstormFog=0.5\n");
        // stderr is redirected so that the warning can be checked, and restored before any
        // assertion so a failure still prints normally.
        PrintStream old = System.err;
        var err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        Config.load();
        System.setErr(old);
        // One unreadable number rejects the whole file: the valid stormFog=0.5 is ignored as well,
        // so both keys keep their defaults.
        assertEquals(0.15, Config.plantDeathChance);
        assertEquals(1.0, Config.stormFog);
        assertTrue(err.toString().contains("Failed to read config"));
        Files.writeString(f, "stormFog=-2\n");
        Config.load();
        // A negative stormFog is raised to 0.
        assertEquals(0.0, Config.stormFog);
    }

    @Test void floraSettleAndLiftEdges() {
        BlockState tall = Blocks.TALL_GRASS.defaultBlockState(), top = tall.setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER);
        BlockState bloom = FrozenFlora.NIGHTBLOOM.defaultBlockState();
        put(0, 63, 0, stone);
        put(0, 70, 0, tall);
        put(0, 71, 0, top);
        assertFalse(Flora.settle(level, p(0, 70, 0), 0)); // cannot root on stone
        // Calling settle on the upper half must leave that half in place.
        assertFalse(Flora.settle(level, p(0, 71, 0), 0)); // an upper half never drives
        assertEquals(top, at(0, 71, 0));
        put(2, 200, 0, bloom); // nothing below: falls at most 64, never below floorY
        assertTrue(Flora.settle(level, p(2, 200, 0), 0));
        // From y 200 it stops at 136, exactly 64 lower, even though nothing supports it there.
        assertEquals(bloom, at(2, 136, 0));
        // With floorY 130 the six-block fall from 136 ends at y 130.
        assertTrue(Flora.settle(level, p(2, 136, 0), 130));
        assertEquals(bloom, at(2, 130, 0));
        // A plant already at floorY cannot settle further, so settle returns false.
        assertFalse(Flora.settle(level, p(2, 130, 0), 130));
        put(0, 72, 0, stone); // a tall plant needs air above its top
        // Neither call succeeds, the second because the position holds stone and not a plant, and
        // the blocks stay as they were.
        assertFalse(Flora.liftFor(level, p(0, 70, 0)) || Flora.liftFor(level, p(0, 63, 0)));
        assertEquals(List.of(tall, stone), List.of(at(0, 70, 0), at(0, 63, 0)));
    }

    @Test void hangingSnowNeedsFullSnowAndARealDrop() {
        put(0, 70, 0, snow);
        put(0, 68, -1, snow); // a slope north: no fringe there
        // drapeNow reports true because it placed at least one fringe, east of the block, while
        // the north side stays air.
        assertTrue(HangingSnow.drapeNow(level, p(0, 70, 0)));
        assertTrue(at(0, 70, -1).isAir() && at(1, 70, 0).is(FrozenFlora.HANGING_SNOW));
        // Seven layers are not a full snow block, so no fringe is placed.
        put(5, 70, 0, Blocks.SNOW.defaultBlockState().setValue(BlockStateProperties.LAYERS, 7));
        assertFalse(HangingSnow.drapeNow(level, p(5, 70, 0)));
        put(10, 70, 0, snow);
        put(10, 71, 0, FrozenFlora.NIGHTBLOOM.defaultBlockState()); // steps down past the plant
        assertTrue(HangingSnow.drapeNow(level, p(10, 71, 0)));
        assertEquals(0, HangingSnow.pruneArea(level, p(5, 70, 0), 8)); // supported fringes stay
        assertTrue(at(1, 70, 0).is(FrozenFlora.HANGING_SNOW));
    }

    @Test void recordFilesSkipCorruptLines() throws Exception {
        UUID id = UUID.randomUUID();
        // The files are written after the server started, and the first query still reads them.
        Path data = Files.createDirectories(dir.resolve("world/data"));
        // Not-a-uuid and the blank line are skipped, and the valid id on the last line is still
        // found.
        Files.writeString(data.resolve("hardcore_winter_spawned.txt"), "not-a-uuid\n\n" + id + "\n");
        // The two-field line and the non-numeric line are skipped; the padded line is read as the
        // camp (30, 64, 40).
        Files.writeString(data.resolve("hardcore_winter_camps.txt"), "1,2\nx,y,z\n 30,64,40 \n");
        assertTrue(SpawnedPlayers.has(server, id));
        // The offsets are 3 and 4, a distance of exactly 5, and y is ignored even though 0 is not
        // 64.
        assertTrue(StarterCamps.anyWithin(server, p(33, 0, 44), 5)); // flat distance, radius inclusive
        // The offsets are 4 and 4, a distance of about 5.66, which is outside radius 5.
        assertFalse(StarterCamps.anyWithin(server, p(34, 64, 44), 5));
    }
}
