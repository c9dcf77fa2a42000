/*
 * Keeps an in-memory list of camp positions backed by a text file in the world's data folder,
 * loaded on the first anyWithin or add after startup or reset. anyWithin answers whether a
 * recorded camp lies within a horizontal radius of a position. add records a new camp both in
 * memory and by appending a line to the file.
 */
package name.modid;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Tracks starter camp positions, stored one per line as "x,y,z" in the world's data directory.
 */
public class StarterCamps {
    private static final List<BlockPos> CACHE = new ArrayList<>();
    private static Path filePath;
    private static boolean loaded = false;

    private static Path resolve(MinecraftServer server) {
        return server.getWorldPath(new LevelResource("data")).resolve("hardcore_winter_camps.txt");
    }

    private static void ensureLoaded(MinecraftServer server) {
        if (loaded) return;
        filePath = resolve(server);
        if (Files.exists(filePath)) {
            try {
                for (String line : Files.readAllLines(filePath)) {
                    String t = line.trim();
                    if (t.isEmpty()) continue;
                    String[] parts = t.split(",");
                    // Lines without exactly three comma-separated parts, or with a part that is
                    // not an integer, are skipped without a warning.
                    if (parts.length != 3) continue;
                    try {
                        CACHE.add(new BlockPos(
                                Integer.parseInt(parts[0]),
                                Integer.parseInt(parts[1]),
                                Integer.parseInt(parts[2])));
                    } catch (NumberFormatException ignored) {
                    }
                }
            } catch (IOException e) {
                HardcoreWinter.LOGGER.warn("Failed to read camp list", e);
            }
        }
        loaded = true;
    }

    /**
     * Only x and z are compared, so height is ignored, and the products are computed in long.
     * Example: radius 10, a camp at (3, 70, 4) and pos at (0, 64, 0) give 9 + 16 = 25 <= 100, so
     * the result is true.
     */
    public static boolean anyWithin(MinecraftServer server, BlockPos pos, int radius) {
        ensureLoaded(server);
        long r2 = (long) radius * radius;
        for (BlockPos c : CACHE) {
            long dx = c.getX() - pos.getX();
            long dz = c.getZ() - pos.getZ();
            if (dx * dx + dz * dz <= r2) return true;
        }
        return false;
    }

    public static void add(MinecraftServer server, BlockPos pos) {
        ensureLoaded(server);
        // There is no duplicate check, so adding a known position appends another line; this does
        // not change what anyWithin returns.
        CACHE.add(pos);
        try {
            Files.createDirectories(filePath.getParent());
            Files.writeString(filePath, pos.getX() + "," + pos.getY() + "," + pos.getZ() + "\n",
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            HardcoreWinter.LOGGER.warn("Failed to persist camp position", e);
        }
    }

    public static void reset() {
        CACHE.clear();
        filePath = null;
        loaded = false;
    }
}
