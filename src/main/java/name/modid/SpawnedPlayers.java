/*
 * Keeps an in-memory set of player UUIDs backed by a text file in the world's data folder.
 * ensureLoaded fills the set from the file on first use after startup or reset. has and add both
 * call it first, so the file is read at most once per load. add appends only UUIDs not already in
 * the set, so this class writes no duplicate lines.
 */
package name.modid;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Tracks which players have already spawned, keyed by UUID. Stored as a text file (one UUID per
 * line) in the world's data directory, so it survives restarts.
 */
public class SpawnedPlayers {
    private static final Set<UUID> CACHE = new HashSet<>();
    private static Path filePath;
    private static boolean loaded = false;

    private static Path resolve(MinecraftServer server) {
        return server.getWorldPath(new LevelResource("data")).resolve("hardcore_winter_spawned.txt");
    }

    /**
     * loaded is set even when reading fails, so a failed read is not retried until reset. Blank
     * lines and lines that are not valid UUIDs are skipped.
     */
    private static void ensureLoaded(MinecraftServer server) {
        if (loaded) return;
        filePath = resolve(server);
        if (Files.exists(filePath)) {
            try {
                for (String line : Files.readAllLines(filePath)) {
                    String t = line.trim();
                    if (!t.isEmpty()) {
                        try {
                            CACHE.add(UUID.fromString(t));
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                }
            } catch (IOException e) {
                HardcoreWinter.LOGGER.warn("Failed to read spawned list", e);
            }
        }
        loaded = true;
    }

    public static boolean has(MinecraftServer server, UUID id) {
        ensureLoaded(server);
        return CACHE.contains(id);
    }

    /** Forget every recorded UUID; the file is re-read on next use. */
    public static void reset() {
        CACHE.clear();
        filePath = null;
        loaded = false;
    }

    public static void add(MinecraftServer server, UUID id) {
        ensureLoaded(server);
        // If the write fails, the UUID stays in the set for this session only, since it never
        // reached the file.
        if (!CACHE.add(id)) return;
        try {
            Files.createDirectories(filePath.getParent());
            Files.writeString(filePath, id.toString() + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            HardcoreWinter.LOGGER.warn("Failed to persist spawned UUID", e);
        }
    }
}
