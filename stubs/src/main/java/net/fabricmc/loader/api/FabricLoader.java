// Stand-in for Fabric Loader's FabricLoader: config folder, loaded mod ids, development flag.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.impl.ModFiles;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The folder named by the system property fabric.configDir, else config/ in the working directory. */
    public Path getConfigDir() {
        String dir = System.getProperty("fabric.configDir");
        return (dir != null ? Path.of(dir) : Path.of("config")).toAbsolutePath();
    }

    /** True if a fabric.mod.json with this id is on the class path. */
    public boolean isModLoaded(String id) {
        return ModFiles.mods().stream().anyMatch(mod -> mod.id().equals(id));
    }

    /** The system property fabric.development. */
    public boolean isDevelopmentEnvironment() {
        return Boolean.getBoolean("fabric.development");
    }
}
