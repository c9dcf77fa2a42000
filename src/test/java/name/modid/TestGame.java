package name.modid;

import java.nio.file.Path;

import net.fabricmc.loader.impl.launch.knot.Knot;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/** Launches the mod on the stand-in game in a fresh folder and builds the small worlds the tests need. */
public final class TestGame {
    private TestGame() {
    }

    /** The mod loaded through its entrypoints (once a JVM), a new world under dir, config under dir/config. */
    public static MinecraftServer start(Path dir) {
        // Set before launch, so the config file is written under this test's folder.
        System.setProperty("fabric.configDir", dir.resolve("config").toString());
        return Knot.launch(dir);
    }

    /** A stone floor, top at y 64, out to radius blocks from the origin. */
    public static void floor(ServerLevel level, int radius) {
        // One layer at y 63, 25 by 25 blocks for a radius of 12.
        fill(level, -radius, 63, -radius, radius, 63, radius, Blocks.STONE);
    }

    /**
     * A 7x7 stone hut on the floor, corners 0,0 and 6,6, walls up to y 66, a plank roof at y 67, and a
     * door of the given block in the middle of the north wall. Returns the door's lower half (3, 64, 0).
     */
    public static BlockPos hut(ServerLevel level, Block door) {
        fill(level, 0, 64, 0, 6, 66, 6, Blocks.STONE);
        // Hollowing out the solid block leaves one-block walls around a 5 by 5 room.
        fill(level, 1, 64, 1, 5, 66, 5, Blocks.AIR);
        fill(level, 0, 67, 0, 6, 67, 6, Blocks.OAK_PLANKS);
        BlockPos pos = new BlockPos(3, 64, 0);
        // setBlock places no second half, so both door halves are set explicitly, facing south
        // into the hut.
        level.setBlock(pos, door.defaultBlockState().setValue(DoorBlock.FACING, Direction.SOUTH)
                .setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER), 3);
        level.setBlock(pos.above(), door.defaultBlockState().setValue(DoorBlock.FACING, Direction.SOUTH)
                .setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), 3);
        return pos;
    }

    public static void fill(ServerLevel level, int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(x0, y0, z0), new BlockPos(x1, y1, z1))) {
            // betweenClosed hands out one mutable position it keeps changing; immutable() takes a
            // fixed copy.
            level.setBlock(p.immutable(), block.defaultBlockState(), 3);
        }
    }

    /** A player standing at the block position, the client connected as him. */
    public static ServerPlayer player(MinecraftServer server, BlockPos at) {
        ServerPlayer player = server.addPlayer("Tester");
        player.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0.0F, 0.0F);
        // Connecting the client gives the client ticks in tick() a player to run.
        Minecraft.getInstance().connect(player);
        return player;
    }

    /** Runs n server ticks, each followed by a client tick. */
    public static void tick(MinecraftServer server, int n) {
        for (int i = 0; i < n; i++) {
            // The server steps first, then the client, in each loop.
            server.tickServer();
            Minecraft.getInstance().tick();
        }
    }
}
