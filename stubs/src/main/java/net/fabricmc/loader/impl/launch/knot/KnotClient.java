// Stand-in for Fabric Loader's KnotClient main class: the start example, doing the host's part only.
package net.fabricmc.loader.impl.launch.knot;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public final class KnotClient {
    private KnotClient() {
    }

    /** Args: [ticks, default 200] [day time to start at, default 0]. The game folder is run/; the player stands in a hut. */
    public static void main(String[] args) throws IOException {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 200;
        Path gameDir = Path.of("run").toAbsolutePath();
        // Each run begins in a new world: the last run's world folder goes, the config stays.
        if (Files.exists(gameDir.resolve("world"))) {
            try (Stream<Path> files = Files.walk(gameDir.resolve("world"))) {
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
        if (System.getProperty("fabric.configDir") == null) {
            System.setProperty("fabric.configDir", gameDir.resolve("config").toString());
        }
        MinecraftServer server = Knot.launch(gameDir);
        ServerLevel level = server.overworld();
        if (args.length > 1) {
            level.setDayTime(Long.parseLong(args[1]));
        }
        // A stone floor and a 7x7 stone hut with a plank roof and an oak door in its north wall.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-24, 63, -24), new BlockPos(24, 67, 24))) {
            boolean hut = p.getX() >= 0 && p.getX() <= 6 && p.getZ() >= 0 && p.getZ() <= 6;
            boolean wall = p.getX() == 0 || p.getX() == 6 || p.getZ() == 0 || p.getZ() == 6;
            Block block = p.getY() == 63 ? Blocks.STONE : !hut ? Blocks.AIR
                    : p.getY() == 67 ? Blocks.OAK_PLANKS : wall ? Blocks.STONE : Blocks.AIR;
            level.setBlock(p.immutable(), block.defaultBlockState(), Block.UPDATE_ALL);
        }
        BlockState door = Blocks.OAK_DOOR.defaultBlockState().setValue(DoorBlock.FACING, Direction.SOUTH);
        level.setBlock(new BlockPos(3, 64, 0), door.setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER), Block.UPDATE_ALL);
        level.setBlock(new BlockPos(3, 65, 0), door.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
        ServerPlayer player = server.addPlayer("Player");
        player.snapTo(3.5, 64, 3.5, 0.0F, 0.0F);
        Minecraft.getInstance().connect(player);
        System.out.println("[KnotClient] " + player.getGameProfile().name() + " joined; running " + ticks + " ticks");

        int shown = 0;
        for (int tick = 0; tick < ticks; tick++) {
            server.tickServer();
            Minecraft.getInstance().tick();
            for (; shown < player.chatLog.size(); shown++) {
                Component line = player.chatLog.get(shown);
                System.out.println("[chat @" + level.getDayTime() + "] " + line.getString());
            }
        }
        server.stopServer();
        System.out.println("[KnotClient] stopped after " + ticks + " ticks");
    }
}
