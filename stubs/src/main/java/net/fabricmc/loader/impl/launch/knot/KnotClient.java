// Stand-in for Fabric Loader's KnotClient main class: the start example, doing the host's part only.
package net.fabricmc.loader.impl.launch.knot;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class KnotClient {
    private KnotClient() {
    }

    /** Args: [ticks, default 200] [day time to start at, default 0]. The game folder is run/. */
    public static void main(String[] args) {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 200;
        Path gameDir = Path.of("run").toAbsolutePath();
        if (System.getProperty("fabric.configDir") == null) {
            System.setProperty("fabric.configDir", gameDir.resolve("config").toString());
        }
        MinecraftServer server = Knot.launch(gameDir);
        ServerLevel level = server.overworld();
        if (args.length > 1) {
            level.setDayTime(Long.parseLong(args[1]));
        }
        // A floor of stone to stand on.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        ServerPlayer player = server.addPlayer("Player");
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
