/*
 * Holds the mod's tunable settings in public static fields set to defaults, and syncs them with a
 * properties file in the loader's config directory. load reads the file if it exists, taking the
 * default for any absent key. It then calls save to rewrite the file with the resulting values, so
 * a missing file is created and missing keys are filled in. A read or number-format failure logs a
 * warning and returns before save, leaving the file as it was.
 */
package name.modid;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/** Reads/writes hardcore-winter.properties in the instance's config directory. */
public class Config {
    public static boolean forceHardcore = false;
    public static double leafDecayChance = 0.08;
    public static double plantDeathChance = 0.15;
    public static int greenhouseGrowthMultiplier = 2;
    public static int heatRequiredTier = 1;
    public static double stormFog = 1.0; // clamped to 0-1 on load
    public static boolean suppressExperimentalWarning = true;
    public static boolean skyGrading = true;

    public static void load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("hardcore-winter.properties");
        Properties props = new Properties();

        if (Files.exists(path)) {
            try (InputStream in = Files.newInputStream(path)) {
                props.load(in);
                // parseBoolean yields true only for "true" in any letter case; any other text,
                // such as "yes", reads as false rather than failing.
                forceHardcore = Boolean.parseBoolean(props.getProperty("forceHardcore", "false"));
                leafDecayChance = Double.parseDouble(props.getProperty("leafDecayChance", "0.08"));
                plantDeathChance = Double.parseDouble(props.getProperty("plantDeathChance", "0.15"));
                greenhouseGrowthMultiplier = Integer.parseInt(props.getProperty("greenhouseGrowthMultiplier", "2"));
                heatRequiredTier = Integer.parseInt(props.getProperty("heatRequiredTier", "1"));
                // Out-of-range values are pinned to the ends, so 1.7 becomes 1.0 and -0.3 becomes
                // 0.0. A non-numeric value throws and lands in the catch.
                stormFog = Math.max(0, Math.min(1, Double.parseDouble(props.getProperty("stormFog", "1.0"))));
                suppressExperimentalWarning = Boolean.parseBoolean(props.getProperty("suppressExperimentalWarning", "true"));
                skyGrading = Boolean.parseBoolean(props.getProperty("skyGrading", "true"));
            } catch (IOException | NumberFormatException e) {
                HardcoreWinter.LOGGER.warn("Failed to read config, using defaults", e);
                return;
            }
        }
        save(path);
    }

    private static void save(Path path) {
        Properties props = new Properties();
        props.setProperty("forceHardcore", Boolean.toString(forceHardcore));
        props.setProperty("leafDecayChance", Double.toString(leafDecayChance));
        props.setProperty("plantDeathChance", Double.toString(plantDeathChance));
        props.setProperty("greenhouseGrowthMultiplier", Integer.toString(greenhouseGrowthMultiplier));
        props.setProperty("heatRequiredTier", Integer.toString(heatRequiredTier));
        props.setProperty("stormFog", Double.toString(stormFog));
        props.setProperty("suppressExperimentalWarning", Boolean.toString(suppressExperimentalWarning));
        props.setProperty("skyGrading", Boolean.toString(skyGrading));
        try {
            // Creates the config directory if it is absent, since newOutputStream needs the parent
            // to exist.
            Files.createDirectories(path.getParent());
            try (OutputStream out = Files.newOutputStream(path)) {
                props.store(out, "Hardcore Winter config.");
            }
        } catch (IOException e) {
            HardcoreWinter.LOGGER.warn("Failed to write default config", e);
        }
    }
}
