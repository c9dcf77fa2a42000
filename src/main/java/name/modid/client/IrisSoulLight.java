package name.modid.client;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import name.modid.flora.FrozenFlora;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.LoggerFactory;

// Optional pass: when Iris is present, map light-emitting frozen flora onto the shader block-state id
// Iris uses for the soul-torch family, so shader packs treat it as soul light.
//
// There is no public Iris API for this, so it reaches Iris's internals reflectively. If Iris is absent
// or anything fails, the pass disables itself and flora keeps its plain light.
public final class IrisSoulLight {
    private IrisSoulLight() {
    }

    private static final int INTERVAL = 40; // client ticks between attempts (~2 s)
    private static final String WRS = "net.irisshaders.iris.shaderpack.materialmap.WorldRenderingSettings";

    private static boolean disabled;
    private static int cooldown;
    private static Object settings;
    private static Method getIds;
    private static Method setIds;

    public static void clientTick() {
        if (disabled) {
            return;
        }
        // The cooldown starts at 0, so the first tick in a session attempts at once; after that,
        // 39 of every 40 ticks return here.
        if (--cooldown > 0) {
            return;
        }
        cooldown = INTERVAL;
        try {
            // The Iris lookup is cached after the first success. A null INSTANCE leaves settings
            // null, so it is looked up again on the next attempt.
            if (settings == null && !resolve()) {
                return;
            }
            apply();
        } catch (Throwable t) {
            // Any failure, reflective or otherwise, turns the pass off for the rest of the
            // session. Plain light is the fallback.
            disabled = true;
            LoggerFactory.getLogger("HardcoreWinter").info(
                    "[hw-flora] Iris soul-light mapping unavailable ({}), using plain light",
                    t.getClass().getSimpleName());
        }
    }

    private static boolean resolve() throws Exception {
        Class<?> cls;
        try {
            cls = Class.forName(WRS);
        } catch (ClassNotFoundException e) {
            disabled = true; // Iris absent — nothing to do
            return false;
        }
        // getField and getMethod only see public members. If one is missing, the exception
        // disables the pass in clientTick.
        Field instance = cls.getField("INSTANCE");
        settings = instance.get(null);
        getIds = cls.getMethod("getBlockStateIds");
        setIds = cls.getMethod("setBlockStateIds", Object2IntMap.class);
        return settings != null;
    }

    private static void apply() throws Exception {
        Object raw = getIds.invoke(settings);
        // This also rejects null.
        if (!(raw instanceof Object2IntMap<?>)) {
            return;
        }
        @SuppressWarnings("unchecked")
        Object2IntMap<BlockState> ids = (Object2IntMap<BlockState>) raw;
        if (ids.isEmpty()) {
            return; // pack has no block map yet — retry on a later attempt
        }
        int soul = soulId(ids);
        if (soul == Integer.MIN_VALUE) {
            return; // couldn't determine the soul-torch id
        }

        List<BlockState> pending = new ArrayList<>();
        for (Block block : FrozenFlora.ALL) {
            if (block.defaultBlockState().getLightEmission() <= 0) {
                continue; // only light-emitting flora is remapped
            }
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                // Unmapped states return the map's default value, so they are queued too.
                if (ids.getInt(state) != soul) {
                    pending.add(state);
                }
            }
        }
        if (pending.isEmpty()) {
            return; // already mapped
        }

        try {
            for (BlockState state : pending) {
                ids.put(state, soul);
            }
        } catch (UnsupportedOperationException immutable) {
            // Map is read-only: write a modified copy back instead
            Object2IntMap<BlockState> copy = new Object2IntOpenHashMap<>(ids);
            // The copy keeps the same default, so soulId's "missing" test still holds on later
            // attempts.
            copy.defaultReturnValue(ids.defaultReturnValue());
            for (BlockState state : pending) {
                copy.put(state, soul);
            }
            setIds.invoke(settings, copy);
        }
        LoggerFactory.getLogger("HardcoreWinter").info(
                "[hw-flora] mapped {} flora states onto soul-torch shader id {}", pending.size(), soul);
    }

    private static int soulId(Object2IntMap<BlockState> ids) {
        Block[] family = {Blocks.SOUL_TORCH, Blocks.SOUL_WALL_TORCH, Blocks.SOUL_LANTERN, Blocks.SOUL_FIRE,
                Blocks.SOUL_CAMPFIRE};
        // Absent keys return this default. The first mapped state, in family order, wins.
        int missing = ids.defaultReturnValue();
        for (Block block : family) {
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                int id = ids.getInt(state);
                if (id != missing) {
                    return id;
                }
            }
        }
        // Sentinel for "no soul-family state is mapped"; apply() skips the pass on it.
        return Integer.MIN_VALUE;
    }
}
