// Stand-in for Fabric Loader's mixin bootstrap: a Java agent that weaves the mods' mixins into classes as they load.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.impl.ModFiles;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class MixinAgent implements ClassFileTransformer {
    private static volatile boolean active;

    /** Target class (internal name) -> the bytes of the mixins woven into it, in config order. */
    private final Map<String, List<byte[]>> mixinsByTarget;

    private MixinAgent(Map<String, List<byte[]>> mixinsByTarget) {
        this.mixinsByTarget = mixinsByTarget;
    }

    public static void premain(String args, Instrumentation instrumentation) {
        instrumentation.addTransformer(new MixinAgent(readMixins()));
        active = true;
    }

    /** True once the agent runs in this JVM. */
    public static boolean isActive() {
        return active;
    }

    /** Reads every mixin config that a fabric.mod.json lists; client and common mixins alike. */
    static Map<String, List<byte[]>> readMixins() {
        Map<String, List<byte[]>> byTarget = new LinkedHashMap<>();
        for (ModFiles.Mod mod : ModFiles.mods()) {
            // Each entry is read as a plain config file name; Fabric Loader also accepts an object
            // naming the config and its environment, which this stub does not read.
            for (String configName : mod.mixinConfigs()) {
                JsonObject config = ModFiles.readJson(resource(configName));
                String pkg = config.get("package").getAsString();
                List<String> names = new ArrayList<>(ModFiles.strings(config, "mixins"));
                // Client mixins are woven in every environment and a config's server list is never
                // read, whereas Mixin applies the client and server lists only on their own side.
                names.addAll(ModFiles.strings(config, "client"));
                for (String name : names) {
                    byte[] bytes = readAll(resource((pkg + "." + name).replace('.', '/') + ".class"));
                    ClassNode mixin = MixinWeaver.read(bytes, ClassReader.SKIP_CODE);
                    AnnotationNode annotation = MixinWeaver.annotation(mixin.invisibleAnnotations, mixin.visibleAnnotations,
                            "Lorg/spongepowered/asm/mixin/Mixin;");
                    if (annotation == null) {
                        throw new IllegalStateException(mixin.name + " has no @Mixin");
                    }
                    // Only the classes in the @Mixin value element count here; Mixin also takes
                    // targets named as strings in its targets element.
                    for (Object target : (List<?>) MixinWeaver.value(annotation, "value")) {
                        byTarget.computeIfAbsent(((Type) target).getInternalName(), k -> new ArrayList<>()).add(bytes);
                    }
                }
            }
        }
        return byTarget;
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain,
            byte[] bytes) {
        List<byte[]> mixins = className == null ? null : mixinsByTarget.get(className);
        if (mixins == null) {
            return null;
        }
        try {
            return new MixinWeaver(loader).weave(bytes, mixins);
        } catch (Throwable e) {
            // The JVM drops a transformer's exception silently; say it loudly instead.
            System.err.println("[MixinAgent] could not weave mixins into " + className + ": " + e);
            e.printStackTrace();
            return null;
        }
    }

    private static InputStream resource(String name) {
        InputStream in = ClassLoader.getSystemResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("not on the class path: " + name);
        }
        return in;
    }

    static byte[] readAll(InputStream in) {
        try (in) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
