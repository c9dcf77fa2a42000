// Stand-in for Fabric Loader's mod discovery: every fabric.mod.json on the class path, read once.
package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class ModFiles {
    /** One mod: its id, its entrypoint classes and its mixin config files. */
    public record Mod(String id, List<String> main, List<String> client, List<String> mixinConfigs) {
    }

    private static List<Mod> mods;

    private ModFiles() {
    }

    /** The mods whose fabric.mod.json the system class loader finds, in class path order. */
    public static synchronized List<Mod> mods() {
        if (mods == null) {
            List<Mod> found = new ArrayList<>();
            try {
                Enumeration<URL> urls = ClassLoader.getSystemResources("fabric.mod.json");
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    JsonObject json;
                    try (InputStream in = url.openStream()) {
                        json = readJson(in);
                    }
                    JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
                    found.add(new Mod(json.get("id").getAsString(), strings(entrypoints, "main"),
                            strings(entrypoints, "client"), strings(json, "mixins")));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            mods = List.copyOf(found);
        }
        return mods;
    }

    public static JsonObject readJson(InputStream in) {
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The strings of an array member (empty if absent). */
    public static List<String> strings(JsonObject json, String key) {
        List<String> out = new ArrayList<>();
        JsonElement element = json.get(key);
        if (element instanceof JsonArray array) {
            for (JsonElement e : array) {
                out.add(e.getAsString());
            }
        }
        return out;
    }
}
