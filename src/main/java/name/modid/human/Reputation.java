/*
 * Keeps each player's standing with humans in an in-memory map keyed by UUID, stored as a value
 * plus the day it was last touched. Decay toward zero is applied lazily when of reads an entry,
 * and add builds on that decayed value before clamping and storing. roll turns standing into
 * weighted odds for an encounter role. load replaces the map from a text file in the world folder
 * and save writes it back, so load should run before any reads for that world.
 */
package name.modid.human;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.LoggerFactory;

/**
 * Persistent, per-player standing with humans. Decays toward neutral by one point per day.
 */
public final class Reputation {

    /**
     * Signed deltas passed to add by the matching public methods.
     */
    public static final int HELPED = 15;
    public static final int TRADED = 5;
    public static final int MURDERED = -25;
    public static final int WITNESSED = -18;

    private static final int DRIFT_PER_DAY = 1;
    /**
     * Bounds applied in add only; values read by load are not clamped.
     */
    private static final int MIN = -100;
    private static final int MAX = 100;

    private Reputation() {}

    /**
     * Standing as of the given day index; later decay is measured from that day.
     */
    private record Record(int value, long day) {}

    private static final ConcurrentHashMap<UUID, Record> BY_PLAYER = new ConcurrentHashMap<>();

    /**
     * Day index is the world clock divided by the 24000-tick day length.
     */
    private static long today(ServerPlayer player) {
        return player.level().getDefaultClockTime() / 24000L;
    }

    /** Current reputation after applying any decay since the last touch. */
    public static int of(ServerPlayer player) {
        // A player with no entry counts as neutral, 0.
        Record r = BY_PLAYER.get(player.getUUID());
        if (r == null) return 0;
        long day = today(player);
        long elapsed = day - r.day();
        // A clock that has not advanced, or has gone back, returns the stored value unchanged.
        if (elapsed <= 0) return r.value();
        // Drifts toward zero without crossing it. Example: 20 stored on day 5, read on day 12,
        // gives 13; -10 read 15 days later gives 0.
        int drifted = r.value() > 0
                ? (int) Math.max(0, r.value() - elapsed * DRIFT_PER_DAY)
                : (int) Math.min(0, r.value() + elapsed * DRIFT_PER_DAY);
        // Writing back resets the day so the same days are not subtracted twice.
        BY_PLAYER.put(player.getUUID(), new Record(drifted, day));
        return drifted;
    }

    private static void add(ServerPlayer player, int delta) {
        // Decay is applied first through of, then the delta, then the clamp. Example: 95 plus
        // HELPED (15) stores 100.
        int now = Math.max(MIN, Math.min(MAX, of(player) + delta));
        BY_PLAYER.put(player.getUUID(), new Record(now, today(player)));
        HumanLog.line("reputation: %s %+d -> %d", player.getGameProfile().name(), delta, now);
    }

    public static void helped(ServerPlayer player) { add(player, HELPED); }

    public static void murdered(ServerPlayer player) { add(player, MURDERED); }

    public static void witnessed(ServerPlayer player) { add(player, WITNESSED); }

    public static void traded(ServerPlayer player) { add(player, TRADED); }

    /**
     * Rolls an encounter role from this player's standing. Negative standing shifts weight from
     * refugees and traders to bandits.
     */
    public static HumanRole roll(ServerPlayer player, RandomSource rng) {
        int rep = of(player);
        // Only negative standing shifts the weights, by one per five points, capped at 20. At 0 or
        // above the weights are 45/30/25.
        int shift = rep >= 0 ? 0 : Math.min(20, -rep / 5);
        int banditW = 30 + shift;
        // Example: rep -60 gives shift 12, so refugee 37, bandit 42, trader 21. At -100 the
        // weights are 32, 50 and 19.
        int refugeeW = Math.max(20, 45 - shift * 2 / 3);
        int traderW = Math.max(5, 25 - shift / 3);
        // One draw over the summed weights, then cumulative bands in refugee, bandit, trader
        // order.
        int roll = rng.nextInt(refugeeW + banditW + traderW);
        if (roll < refugeeW) return HumanRole.REFUGEE;
        if (roll < refugeeW + banditW) return HumanRole.BANDIT;
        return HumanRole.TRADER;
    }

    // --- persistence ---

    private static Path file(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve("hardcore-winter-reputation.dat");
    }

    public static void load(MinecraftServer server) {
        // Cleared first so entries from a previously loaded world never carry over.
        BY_PLAYER.clear();
        Path p = file(server);
        if (!Files.exists(p)) return;
        try (BufferedReader br = Files.newBufferedReader(p)) {
            String line;
            while ((line = br.readLine()) != null) {
                // Each line is "uuid value day"; lines without exactly three parts are skipped.
                String[] parts = line.split(" ");
                if (parts.length != 3) continue;
                try {
                    BY_PLAYER.put(UUID.fromString(parts[0]),
                            new Record(Integer.parseInt(parts[1]), Long.parseLong(parts[2])));
                } catch (IllegalArgumentException ignored) {}
            }
        } catch (IOException e) {
            // An I/O failure partway keeps whatever lines were already read.
            LoggerFactory.getLogger("HardcoreWinter")
                    .warn("Failed to load reputation: {}", e.toString());
        }
    }

    public static void save(MinecraftServer server) {
        Path p = file(server);
        try {
            Files.createDirectories(p.getParent());
            // Writes to a sibling temp file, then atomically replaces the real file, so a failed
            // write leaves the previous save intact.
            Path tmp = p.resolveSibling(p.getFileName() + ".tmp");
            try (BufferedWriter bw = Files.newBufferedWriter(tmp)) {
                for (var e : BY_PLAYER.entrySet()) {
                    // Stores the last-touched value and day rather than a decayed value; decay
                    // resumes from that day after loading.
                    bw.write(e.getKey() + " " + e.getValue().value() + " " + e.getValue().day());
                    bw.newLine();
                }
            }
            Files.move(tmp, p, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            LoggerFactory.getLogger("HardcoreWinter")
                    .warn("Failed to save reputation: {}", e.toString());
        }
    }
}
