// Stand-in for Minecraft's en_us language table: vanilla's lines the code uses, plus each mod's lang file.
package net.minecraft.network.chat;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Language {
    private static final Map<String, String> VANILLA = Map.of(
            "multiplayer.player.joined", "%s joined the game",
            "multiplayer.player.left", "%s left the game");

    private static final Map<String, Map<String, String>> BY_NAMESPACE = new ConcurrentHashMap<>();

    private Language() {}

    // The English line for a key; the key itself when none is known, as the game shows it.
    static String get(String key) {
        String line = VANILLA.get(key);
        if (line != null) return line;
        String[] parts = key.split("\\.");
        if (parts.length >= 2) line = BY_NAMESPACE.computeIfAbsent(parts[1], Language::load).get(key);
        return line != null ? line : key;
    }

    // assets/<namespace>/lang/en_us.json from the class path, empty when absent.
    private static Map<String, String> load(String namespace) {
        Map<String, String> lines = new HashMap<>();
        String path = "assets/" + namespace + "/lang/en_us.json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = Language.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) return lines;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            json.entrySet().forEach(e -> lines.put(e.getKey(), e.getValue().getAsString()));
        } catch (Exception e) {
            // An unreadable file leaves the keys untranslated.
        }
        return lines;
    }

    // Fills %s and %n$s with the arguments, each rendered as plain text; a bad pattern is shown as it is.
    static String format(String pattern, Object[] args) {
        Object[] texts = new Object[args.length];
        for (int i = 0; i < args.length; i++) texts[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        try {
            return String.format(pattern, texts);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
