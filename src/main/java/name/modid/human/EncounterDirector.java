/*
 * Decides when a stranger turns up at night for a player sheltering indoors. The server tick calls
 * tick(), which checks each player every 100 ticks. A spawn needs the overworld, a time in the
 * night window, no roll yet this night, no encounter active, a two-night cooldown and 400 ticks
 * settled inside a house, and then a 28% roll. Three maps keyed by player UUID hold the state:
 * LAST is saved to and loaded from a file in the world folder, while ROLLED and SETTLED live only
 * in memory.
 */
package name.modid.human;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import name.modid.HardcoreWinter;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.LoggerFactory;

public final class EncounterDirector {

    private static final int CHECK_INTERVAL = 100;

    /**
     * Example: a spawn on night 10 blocks nights 10 and 11, so night 12 is the next one eligible.
     */
    private static final long MIN_NIGHTS_BETWEEN = 2;

    private static final float CHANCE = 0.28f;

    /**
     * Both bounds are inclusive: times from 13000 to 23000 within the 24000-tick day pass.
     */
    private static final long NIGHT_START = 13_000;

    private static final long NIGHT_END = 23_000;

    private static final long SETTLE_TICKS = 400;
    /**
     * Night number of each player's last successful spawn; the only map that is saved.
     */
    private static final ConcurrentHashMap<UUID, Long> LAST = new ConcurrentHashMap<>();

    /**
     * Night number each player was last rolled for, which limits rolls to one per night.
     */
    private static final ConcurrentHashMap<UUID, Long> ROLLED = new ConcurrentHashMap<>();

    /**
     * Game time at which each player was first seen inside; removed as soon as he is not inside.
     */
    private static final ConcurrentHashMap<UUID, Long> SETTLED = new ConcurrentHashMap<>();

    private EncounterDirector() {
    }

    public static void tick(MinecraftServer server) {
        if (server.getTickCount() % CHECK_INTERVAL != 0) {
            return;
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Each player's check is caught on its own, so one failure does not skip the players
            // after it.
            try {
                consider(player);
            } catch (Exception e) {
                HumanLog.line("encounter check failed for %s: %s", player.getGameProfile().name(), e);
            }
        }
    }

    private static void consider(ServerPlayer player) {
        ServerLevel level = player.level();
        if (level.dimension() != Level.OVERWORLD) {
            return;
        }
        long time = level.getDefaultClockTime() % 24000L;
        if (time < NIGHT_START || time > NIGHT_END) {
            return;
        }
        // Example: a clock of 37000 gives time 13000 and night 1.
        long night = level.getDefaultClockTime() / 24000L;
        UUID id = player.getUUID();
        Long rolled = ROLLED.get(id);
        if (rolled != null && rolled == night) {
            return;
        }
        // No new stranger spawns while any encounter is active.
        if (Encounters.activeCount() > 0) {
            return;
        }
        Long last = LAST.get(id);
        if (last != null && night - last < MIN_NIGHTS_BETWEEN) {
            return;
        }
        Doors.DoorSpot spot = Doors.findDoor(level, player.blockPosition());
        if (spot == null) {
            SETTLED.remove(id);
            return;
        }
        if (!Doors.isInside(level, spot, player.blockPosition())) {
            SETTLED.remove(id);
            return;
        }
        // The player must have stayed inside for a while before the nightly roll
        long now = level.getGameTime();
        // Example: first seen inside at game time 1000, the roll can happen at the first check at
        // or after 1400.
        long since = SETTLED.computeIfAbsent(id, k -> now);
        if (now - since < SETTLE_TICKS) {
            return;
        }
        // Recorded before the random roll, so a failed roll, or a spawn that returns null, still
        // uses up the night.
        ROLLED.put(id, night);
        if (level.getRandom().nextFloat() >= CHANCE) {
            return;
        }
        HumanEntity human = HardcoreWinter.spawnStranger(player, null);
        if (human == null) {
            return;
        }
        // The cooldown starts only when a stranger actually spawned.
        LAST.put(id, night);
        HumanLog.event(human, "arrived on his own \u2014 night %d, %s", night, player.getGameProfile().name());
    }

    public static void reset() {
        LAST.clear();
        ROLLED.clear();
        SETTLED.clear();
    }
    private static Path file(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT)
                .resolve("hardcore-winter-encounters.dat");
    }

    public static void load(MinecraftServer server) {
        LAST.clear();
        ROLLED.clear();
        SETTLED.clear();
        Path p = file(server);
        if (!Files.exists(p)) {
            return;
        }
        try (BufferedReader br = Files.newBufferedReader(p)) {
            String line;
            while ((line = br.readLine()) != null) {
                // Each line holds a UUID and a night number. Malformed lines are skipped, and
                // NumberFormatException is an IllegalArgumentException, so a bad UUID or a bad
                // number is caught the same way.
                String[] parts = line.split(" ");
                if (parts.length != 2) {
                    continue;
                }
                try {
                    LAST.put(UUID.fromString(parts[0]), Long.parseLong(parts[1]));
                } catch (IllegalArgumentException ignored) {
                }
            }
        } catch (IOException e) {
            // On a read error, whatever lines were read before it stay loaded.
            LoggerFactory.getLogger("HardcoreWinter")
                    .warn("Failed to load encounter cooldowns: {}", e.toString());
        }
    }

    public static void save(MinecraftServer server) {
        Path p = file(server);
        try {
            Files.createDirectories(p.getParent());
            // The data is written to a temporary file and then moved over the old one, so an
            // interrupted write leaves the previous file as it was; if the atomic move is not
            // supported, the exception is logged like any other I/O error.
            Path tmp = p.resolveSibling(p.getFileName() + ".tmp");
            try (BufferedWriter bw = Files.newBufferedWriter(tmp)) {
                for (Map.Entry<UUID, Long> e : LAST.entrySet()) {
                    bw.write(e.getKey() + " " + e.getValue());
                    bw.newLine();
                }
            }
            Files.move(tmp, p, StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            LoggerFactory.getLogger("HardcoreWinter")
                    .warn("Failed to save encounter cooldowns: {}", e.toString());
        }
    }
}
