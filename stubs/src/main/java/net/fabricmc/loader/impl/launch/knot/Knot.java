// Stand-in for Fabric Loader's Knot launcher: calls the mods' entrypoints once, then starts a game server.
package net.fabricmc.loader.impl.launch.knot;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.ModFiles;
import net.fabricmc.loader.impl.launch.MixinAgent;
import net.minecraft.server.MinecraftServer;

public final class Knot {
    private static boolean initialized;

    private Knot() {
    }

    /**
     * Returns a new started server over gameDir/world. The first call in a JVM first calls every `main`
     * entrypoint's onInitialize(), then every `client` entrypoint's onInitializeClient().
     */
    public static synchronized MinecraftServer launch(Path gameDir) {
        if (!MixinAgent.isActive()) {
            throw new IllegalStateException("The mixin agent is not running: start the JVM with -javaagent:<stubs jar>");
        }
        if (!initialized) {
            initialized = true;
            for (ModFiles.Mod mod : ModFiles.mods()) {
                for (String name : mod.main()) {
                    ((ModInitializer) create(name)).onInitialize();
                }
            }
            for (ModFiles.Mod mod : ModFiles.mods()) {
                for (String name : mod.client()) {
                    ((ClientModInitializer) create(name)).onInitializeClient();
                }
            }
        }
        MinecraftServer server = new MinecraftServer(gameDir.resolve("world"));
        server.startServer();
        return server;
    }

    private static Object create(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create entrypoint " + className, e);
        }
    }
}
