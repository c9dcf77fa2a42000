// Stand-in for Minecraft's en_us language table: vanilla's lines the code uses, plus each mod's lang file.
package net.minecraft.network.chat;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Language {
    // The game's own English lines for the keys the code translates.
    private static final Map<String, String> VANILLA = Map.of(
            "multiplayer.player.joined", "%s joined the game",
            "multiplayer.player.left", "%s left the game");

    // Lang files read so far, by namespace.
    private static final Map<String, Map<String, String>> BY_NAMESPACE = new ConcurrentHashMap<>();

    private Language() {
    }

    // The English line for a key; the key itself when none is known, as the game shows it.
    static String get(String key) {
        String line = VANILLA.get(key);
        if (line != null) return line;
        String[] parts = key.split("\\.");
        if (parts.length >= 2) {
            line = BY_NAMESPACE.computeIfAbsent(parts[1], Language::load).get(key);
        }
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

    // Fills %s and %n$s with the arguments, each rendered as plain text.
    static String format(String pattern, Object[] args) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            char d = pattern.charAt(i + 1);
            if (d == '%') {
                out.append('%');
                i++;
            } else if (d == 's') {
                out.append(arg(args, next++));
                i++;
            } else if (Character.isDigit(d)) {
                int j = i + 1;
                while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
                if (j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                    out.append(arg(args, Integer.parseInt(pattern.substring(i + 1, j)) - 1));
                    i = j + 1;
                } else {
                    out.append(c);
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static String arg(Object[] args, int index) {
        if (index < 0 || index >= args.length) return "";
        Object a = args[index];
        return a instanceof Component c ? c.getString() : String.valueOf(a);
    }
}
