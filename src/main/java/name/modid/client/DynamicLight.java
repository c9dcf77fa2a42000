package name.modid.client;

import java.util.Random;

import name.modid.HardcoreWinter;
import name.modid.human.HumanEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

/**
 * client-side dynamic light: a held lit light source, or the nearest human
 * carrying one, lights the blocks around it. the player's light flickers.
 * affected render sections are marked dirty so they rebuild.
 */
public class DynamicLight {

    /** light level of the source (max 15) */
    private static final int BASE_LIGHT = 14;
    /** block radius of the cast */
    private static final int RADIUS = 7;
    /** center level the flicker wanders around */
    private static final float FLICKER_CENTER = 14.0f;

    private static final Random RNG = new Random();

    /** player chunk-section we last rebuilt lighting around */
    private static long lastPlayerSection = Long.MIN_VALUE;
    /** last tick carried a light source - used to detect pickup / drop */
    private static boolean lastLit = false;
    /** last tick's integer level - also a rebuild trigger, because a
     *  flicker changes no blocks */
    private static int lastIntLevel = -1;

    /** smoothed brightness and its rounded integer value */
    private static float flicker = FLICKER_CENTER;
    private static int currentLevel = BASE_LIGHT;

    /** nearest stranger carrying a light near the player, if any - written
     *  by trackStrangers */
    private record Emitter(double x, double y, double z) {}
    private static volatile Emitter strangerLight;

    /**
     * @return block light level at pos, 0 when nothing is lit nearby
     */
    public static int lightAt(BlockPos pos) {
        Minecraft mc = Minecraft.getInstance();
        Player p = mc.player;
        if (p == null || mc.level == null) return 0;

        int best = 0;
        if (isHoldingLit(p)) best = contribution(pos, p.getX(), p.getEyeY(), p.getZ(), currentLevel);

        // the stranger's light counts too
        Emitter e = strangerLight;
        if (e != null) {
            int v = contribution(pos, e.x(), e.y(), e.z(), BASE_LIGHT);
            if (v > best) best = v;
        }
        return best;
    }

    private static int contribution(BlockPos pos, double ex, double ey, double ez, int level) {
        double dx = pos.getX() + 0.5 - ex;
        double dy = pos.getY() + 0.5 - ey;
        double dz = pos.getZ() + 0.5 - ez;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (dist > RADIUS) return 0;
        int v = (int) Math.ceil(level * (1.0 - dist / RADIUS));
        return Math.max(0, Math.min(15, v));
    }

    /** find the closest light-carrying HumanEntity and, when its block
     *  position changes, rebuild around where it is and where it was */
    private static void trackStrangers(Minecraft mc) {
        if (mc.player == null || mc.level == null) { strangerLight = null; return; }
        AABB box = mc.player.getBoundingBox().inflate(32.0);
        Entity nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (HumanEntity e : mc.level.getEntitiesOfClass(HumanEntity.class, box, DynamicLight::isCarryingLight)) {
            double d = e.distanceToSqr(mc.player);
            if (d < nearestDist) { nearestDist = d; nearest = e; }
        }
        strangerLight = nearest == null ? null
                : new Emitter(nearest.getX(), nearest.getEyeY(), nearest.getZ());
        long pos = nearest == null ? Long.MIN_VALUE : nearest.blockPosition().asLong();
        if (pos != lastHumanPos) {
            if (nearest != null) markDirty(mc.level, nearest.blockPosition());
            if (lastHumanPos != Long.MIN_VALUE) markDirty(mc.level, BlockPos.of(lastHumanPos));
            lastHumanPos = pos;
        }
    }

    private static boolean isCarryingLight(LivingEntity e) {
        ItemStack held = e.getMainHandItem();
        return held.is(Items.TORCH) || held.is(Items.LANTERN)
                || held.is(HardcoreWinter.HANDHELD_TORCH)
                || held.is(HardcoreWinter.HANDHELD_LANTERN);
    }

    private static long lastHumanPos = Long.MIN_VALUE;

    public static void clientTick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        trackStrangers(mc);

        boolean lit = isHoldingLit(mc.player);

        if (lit) {
            // two out-of-phase sines plus per-tick noise = a flame, not a strobe
            long t = mc.player.tickCount;
            float wobble = (float) (Math.sin(t * 0.35) * 0.6 + Math.sin(t * 0.11) * 0.4);
            float noise = (RNG.nextFloat() - 0.5f) * 1.2f;
            float target = FLICKER_CENTER + wobble + noise;
            flicker += (target - flicker) * 0.35f;
            currentLevel = Math.max(10, Math.min(15, Math.round(flicker)));
        }
        // when not holding a light, the flicker values are left as they are

        BlockPos here = mc.player.blockPosition();
        long sec = SectionPos.asLong(
                SectionPos.blockToSectionCoord(here.getX()),
                SectionPos.blockToSectionCoord(here.getY()),
                SectionPos.blockToSectionCoord(here.getZ()));
        boolean litChanged = lit != lastLit;
        boolean sectionChanged = sec != lastPlayerSection;
        boolean levelChanged = lit && currentLevel != lastIntLevel;
        // rebuild while lit and something changed, or once when the light goes out
        if ((lit && (litChanged || sectionChanged || levelChanged))
                || (litChanged && !lit && lastPlayerSection != Long.MIN_VALUE)) {
            markDirty(mc.level, here);
        }
        lastPlayerSection = sec;
        lastLit = lit;
        lastIntLevel = lit ? currentLevel : -1;
    }

    private static boolean isHoldingLit(Player p) {
        return HardcoreWinter.isHoldingLitLightSource(p, p.getUUID());
    }

    /**
     * mark the 3x3x3 of sections around a block center dirty. the radius-1
     * cube covers the whole light footprint.
     */
    private static void markDirty(ClientLevel level, BlockPos center) {
        int sx = SectionPos.blockToSectionCoord(center.getX());
        int sy = SectionPos.blockToSectionCoord(center.getY());
        int sz = SectionPos.blockToSectionCoord(center.getZ());
        LevelExtractor r = Minecraft.getInstance().levelExtractor;
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    r.setSectionDirtyWithNeighbors(sx + x, sy + y, sz + z);
                }
            }
        }
    }
}
