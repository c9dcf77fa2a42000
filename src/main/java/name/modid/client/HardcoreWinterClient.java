/*
 * Sets up the client side of the winter mod. It registers renderers for the sled, goblin and human
 * entities, and routes dialogue and departure payloads and chat messages into DoorDialogue and
 * DepartureScreen. End-of-tick callbacks spawn snowfall, breath and lantern particles, forward
 * ticks to the storm, light and dialogue helpers, and keep a client-side cold estimate. That
 * estimate and the strong-heat flag are static state written by the cold callback and read by the
 * HUD element, which always shows the value from the latest tick.
 */
package name.modid.client;

import java.util.Random;

import name.modid.HardcoreWinter;
import name.modid.human.DialoguePayload;
import name.modid.human.WatchPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.object.boat.BoatModel;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class HardcoreWinterClient implements ClientModInitializer {

    /**
     * Shared source of randomness for every particle position and jitter in the tick callbacks.
     */
    private static final Random RNG = new Random();

    /**
     * The HUD shows "Freezing" from this clientCold value; 0.55 of it (990) is where "Chilled"
     * starts.
     */
    private static final int FROST_TICKS = 1800;  // 90 seconds
    /**
     * The HUD shows "Hypothermic" from this clientCold value, which the 3200 cap keeps reachable.
     */
    private static final int DAMAGE_TICKS = 3000;  // 150 seconds

    /**
     * Cold counter kept within 0 to 3200 by the cold tick callback; it rises outdoors without
     * enough heat and falls otherwise.
     */
    private static int clientCold = 0;
    /**
     * True when the last cold tick saw heat tier 2 or more; the HUD needs it, together with low
     * cold, to show "Warm".
     */
    private static boolean clientHeatWasStrong = false;

    @Override
    public void onInitializeClient() {

        // the sled
        // makes it a clone of the boat
        ModelLayerLocation sledLayer = new ModelLayerLocation(
                Identifier.fromNamespaceAndPath("hardcore-winter", "boat/sled"), "main");
        ModelLayerRegistry.registerModelLayer(sledLayer, BoatModel::createBoatModel);
        // The factory captures sledLayer, so the sled renderer bakes the boat geometry registered
        // just above under the sled's own layer name.
        EntityRendererRegistry.register(HardcoreWinter.SLED_ENTITY,
                ctx -> new BoatRenderer(ctx, sledLayer));

        // The layer must be registered so IcyGoblinRenderer's constructor can bake it.
        ModelLayerRegistry.registerModelLayer(IcyGoblinModel.LAYER, IcyGoblinModel::createBodyLayer);
        EntityRendererRegistry.register(HardcoreWinter.ICY_GOBLIN, IcyGoblinRenderer::new);
        EntityRendererRegistry.register(HardcoreWinter.HUMAN, HumanRenderer::new);

        // server pushes the available dialogue choices
        ClientPlayNetworking.registerGlobalReceiver(DialoguePayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        DoorDialogue.setOptions(payload.entityId(), payload.observation(),
                                payload.speaking(), payload.options())));

        // non-overlay game messages are recorded for the door dialogue
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            // Overlay messages are skipped; only the plain text of other game messages reaches
            // DoorDialogue.
            if (!overlay) DoorDialogue.record(message.getString());

        });

        // departure: close the dialogue and show the departure screen
        ClientPlayNetworking.registerGlobalReceiver(WatchPayload.TYPE,
                (payload, context) -> context.client().execute(() -> {
                    // The dialogue is concluded first, then the current screen is replaced by a
                    // DepartureScreen built from the payload's entity id and tick count.
                    DoorDialogue.conclude();
                    context.client().setScreenAndShow(
                            new DepartureScreen(payload.entityId(), payload.ticks()));
                }));

        ClientTickEvents.END_CLIENT_TICK.register(DoorDialogue::clientTick);

        // snowfall particles, heavier at night
        ClientTickEvents.END_CLIENT_TICK.register(client -> {

            // Also guards every dereference of level and player below.
            if (client.level == null || client.player == null || client.isPaused()) {
                return;
            }

            if (client.level.dimension() != Level.OVERWORLD) {
                return;
            }

            // tod is the position inside a 24000-tick day and day the day index; for example,
            // 61000 gives day 2 and tod 13000, which counts as night because the window 13000 to
            // 23000 is inclusive.
            long fullTime = client.level.getDefaultClockTime();
            long tod = fullTime % 24000L;
            long day = fullTime / 24000L;
            boolean isNight = tod >= 13000L && tod <= 23000L;

            // The tier only matters at night: tiers 0 to 2 map to 0.30, 0.55 and 0.90, and any
            // other value to 1.30; daytime is fixed at 0.15.
            int tier = HardcoreWinter.nightTier(day);
            double intensity;
            if (!isNight) {
                intensity = 0.15;
            } else {
                intensity = switch (tier) {
                    case 0 -> 0.30;
                    case 1 -> 0.55;
                    case 2 -> 0.90;
                    default -> 1.30;
                };
            }

            // Wind direction in radians turns slowly with the time of day, with a slower sine
            // wobble of up to 0.6 radians added.
            double windAngle = tod / 200.0 + Math.sin(tod / 800.0) * 0.6;

            double gustEnvelope = isNight ? 1.4 : 0.05;
            // The sine sum ranges from -0.25 to 1.35, so at night gust peaks at 1.4 × 1.35 = 1.89
            // before scaling.
            double gust = gustEnvelope * (0.55 + 0.45 * Math.sin(tod / 70.0)
                    + 0.35 * Math.sin(tod / 23.0));
            // Negative gusts are clamped so the wind never reverses direction.
            if (gust < 0) gust = 0;
            // The 0.4 floor means daytime (0.15) and tier 0 scale equally; peak gust is about 0.76
            // at tier 0, 1.04 at tier 1, 1.70 at tier 2 and 2.46 otherwise.
            gust *= Math.max(0.4, intensity);

            double windX = Math.cos(windAngle) * gust;
            double windZ = Math.sin(windAngle) * gust;
            // Flakes fall far faster at night than during the day.
            double fallY = isNight ? -0.6 : -0.08;

            // skip if the player's head is under a roof
            BlockPos head = client.player.blockPosition().above();
            // A covered head suppresses every band below, including the far drift, which has no
            // sky check of its own.
            boolean playerCovered = !client.level.canSeeSky(head);
            if (playerCovered) {
                return;
            }

            BlockPos center = client.player.blockPosition();
            BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();

            // Counts truncate toward zero: by day, near gives 0, mid 3 and far 1; at the 1.30
            // night intensity, near gives 6, mid 28, fluff 20, far 15 and drift 10.
            int nearCount = (int) (5 * intensity);
            // Near band: a 12-block square, 2 to 8 blocks above the player, moving 1.5 times the
            // wind with extra jitter.
            for (int i = 0; i < nearCount; i++) {
                double bx = center.getX() + (RNG.nextDouble() - 0.5) * 12;
                double bz = center.getZ() + (RNG.nextDouble() - 0.5) * 12;
                double by = center.getY() + RNG.nextDouble() * 6 + 2;
                probe.set((int) bx, (int) by, (int) bz);
                // Points without sky access are skipped, so flakes do not spawn under roofs or
                // canopies.
                if (!client.level.canSeeSky(probe)) continue;
                double jx = (RNG.nextDouble() - 0.5) * 0.6;
                double jz = (RNG.nextDouble() - 0.5) * 0.6;
                client.level.addParticle(ParticleTypes.SNOWFLAKE, bx, by, bz,
                        windX * 1.5 + jx, fallY * 1.3, windZ * 1.5 + jz);
            }

            // Mid band: a 35-block square, 4 to 16 blocks above, moving with the wind and smaller
            // jitter.
            int midCount = (int) (22 * intensity);
            for (int i = 0; i < midCount; i++) {
                double bx = center.getX() + (RNG.nextDouble() - 0.5) * 35;
                double bz = center.getZ() + (RNG.nextDouble() - 0.5) * 35;
                double by = center.getY() + RNG.nextDouble() * 12 + 4;
                probe.set((int) bx, (int) by, (int) bz);
                if (!client.level.canSeeSky(probe)) continue;
                double jx = (RNG.nextDouble() - 0.5) * 0.4;
                double jz = (RNG.nextDouble() - 0.5) * 0.4;
                client.level.addParticle(ParticleTypes.SNOWFLAKE, bx, by, bz,
                        windX + jx, fallY, windZ + jz);
            }

            if (isNight) {
                // Night-only cloud puffs in the mid area, drifting slower than the flakes.
                int fluffCount = (int) (16 * intensity);
                for (int i = 0; i < fluffCount; i++) {
                    double bx = center.getX() + (RNG.nextDouble() - 0.5) * 35;
                    double bz = center.getZ() + (RNG.nextDouble() - 0.5) * 35;
                    double by = center.getY() + RNG.nextDouble() * 12 + 3;
                    probe.set((int) bx, (int) by, (int) bz);
                    if (!client.level.canSeeSky(probe)) continue;
                    client.level.addParticle(ParticleTypes.CLOUD, bx, by, bz,
                            windX * 0.75, fallY * 0.35, windZ * 0.75);
                }
            }

            // distant drift
            int farCount = (int) (12 * intensity);
            // Far band: a 140-block square, 8 to 30 blocks up, spawned without probing the sky.
            for (int i = 0; i < farCount; i++) {
                double bx = center.getX() + (RNG.nextDouble() - 0.5) * 140;
                double bz = center.getZ() + (RNG.nextDouble() - 0.5) * 140;
                double by = center.getY() + RNG.nextDouble() * 22 + 8;
                client.level.addParticle(ParticleTypes.SNOWFLAKE, bx, by, bz,
                        windX * 0.4, fallY * 0.5, windZ * 0.4);
            }

            // ground drift
            if (isNight && gust > 1.1) {
                // The gust threshold of 1.1 is above the tier 0 and tier 1 peaks, so ground drift
                // appears only at tier 2 and above.
                int driftCount = (int) (8 * intensity);
                for (int i = 0; i < driftCount; i++) {
                    double bx = center.getX() + (RNG.nextDouble() - 0.5) * 24;
                    double bz = center.getZ() + (RNG.nextDouble() - 0.5) * 24;
                    // Spawns between half a block below the player's feet and one block above,
                    // blowing almost flat.
                    double by = center.getY() - 0.5 + RNG.nextDouble() * 1.5;
                    probe.set((int) bx, (int) by, (int) bz);
                    if (!client.level.canSeeSky(probe)) continue;
                    client.level.addParticle(ParticleTypes.CLOUD, bx, by, bz,
                            windX * 1.4, 0.02, windZ * 1.4);
                }
            }
        });

        // breathing
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.level == null || client.player == null || client.isPaused()) return;
            // One breath puff every 70 player ticks.
            if (client.player.tickCount % 70 != 0) return;
            var p = client.player;
            double yaw = Math.toRadians(p.getYRot());
            double pitch = Math.toRadians(p.getXRot());
            // Unit look vector from yaw and pitch; the puff starts 0.55 ahead of the eyes, 0.12
            // lower, and drifts slowly forward with a slight rise.
            double dx = -Math.sin(yaw) * Math.cos(pitch);
            double dy = -Math.sin(pitch);
            double dz = Math.cos(yaw) * Math.cos(pitch);
            double reach = 0.55;
            double spawnX = p.getX() + dx * reach;
            double spawnY = p.getEyeY() - 0.12 + dy * reach;
            double spawnZ = p.getZ() + dz * reach;
            client.level.addParticle(ParticleTypes.WHITE_SMOKE,
                    spawnX, spawnY, spawnZ,
                    dx * 0.035, dy * 0.035 + 0.008, dz * 0.035);
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> StormState.clientTick());

        ClientTickEvents.END_CLIENT_TICK.register(client -> DynamicLight.clientTick());

        ClientTickEvents.END_CLIENT_TICK.register(client -> IrisSoulLight.clientTick());

        // held lantern particles
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.level == null || client.player == null || client.isPaused()) return;
            var p = client.player;
            // Flames show only while the lantern is actively being used, not merely held.
            if (!p.isUsingItem()) return;
            var using = p.getUseItem();
            if (!using.is(HardcoreWinter.HANDHELD_LANTERN)) return;
            // Damage counts spent oil; from LANTERN_OIL - 1 onward no flame is drawn.
            if (using.getDamageValue() >= HardcoreWinter.LANTERN_OIL - 1) return;
            // Flame every 5 ticks; because multiples of 15 are also multiples of 5, the smoke
            // check below runs once every 15 ticks.
            if (p.tickCount % 5 != 0) return;

            // offhand position
            boolean offHandLeft = p.getMainArm() == HumanoidArm.RIGHT;
            float bodyYaw = (float) Math.toRadians(p.yBodyRot);
            double side = offHandLeft ? 0.55 : -0.55;
            double sideX = Math.cos(bodyYaw) * side;
            double sideZ = Math.sin(bodyYaw) * side;
            double fwdX = -Math.sin(bodyYaw) * 0.55;
            double fwdZ = Math.cos(bodyYaw) * 0.55;
            double cx = p.getX() + sideX + fwdX;
            double cy = p.getY() + 1.15;
            double cz = p.getZ() + sideZ + fwdZ;
            double jx = (RNG.nextDouble() - 0.5) * 0.18;
            double jy = (RNG.nextDouble() - 0.5) * 0.18;
            double jz = (RNG.nextDouble() - 0.5) * 0.18;
            client.level.addParticle(ParticleTypes.SMALL_FLAME,
                    cx + jx, cy + jy, cz + jz, 0, 0.005, 0);
            if (p.tickCount % 15 == 0) {
                client.level.addParticle(ParticleTypes.SMOKE,
                        cx + (RNG.nextDouble() - 0.5) * 0.1, cy + 0.18,
                        cz + (RNG.nextDouble() - 0.5) * 0.1, 0, 0.015, 0);
            }
        });


        // item tooltip stuff
        ItemTooltipCallback.EVENT.register((stack, ctx, flag, lines) -> {
            if (stack.is(HardcoreWinter.HANDHELD_LANTERN)) {
                int max = HardcoreWinter.LANTERN_OIL;
                int remaining = max - stack.getDamageValue();
                // Rounded and clamped to 0 to 100; if the maximum were 200 and damage 130, 70
                // would remain, giving 35%, shown in gold (above 50 yellow, 15 or less red).
                int pct = Math.max(0, Math.min(100, (int) Math.round(remaining * 100.0 / max)));
                lines.add(Component.literal("Oil: " + pct + "%")
                        .withStyle(pct > 50 ? ChatFormatting.YELLOW
                                : pct > 15 ? ChatFormatting.GOLD : ChatFormatting.RED));
            }
            // Each of the four leather armor pieces gets the same warmth line.
            if (stack.is(Items.LEATHER_HELMET)
                    || stack.is(Items.LEATHER_CHESTPLATE)
                    || stack.is(Items.LEATHER_LEGGINGS)
                    || stack.is(Items.LEATHER_BOOTS)) {
                lines.add(Component.literal("Warmth +1").withStyle(ChatFormatting.AQUA));
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.level == null || client.player == null || client.isPaused()) return;
            var p = client.player;
            if (p.isCreative() || p.isSpectator()
                    || client.level.dimension() != Level.OVERWORLD) {
                // Outside survival play or outside the Overworld, cold decays by 3 per tick and no
                // heat is sampled.
                clientCold = Math.max(0, clientCold - 3);
                return;
            }

            BlockPos head = p.blockPosition().above();
            boolean outside = client.level.canSeeSky(head);
            // Heat is sampled at the feet, while outdoor status is taken from the block above.
            int heat = HardcoreWinter.heatTier(client.level, p.blockPosition());
            boolean heldLight = HardcoreWinter.isHoldingLitLightSource(p, p.getUUID());
            // holding a lit light source counts as tier 1
            if (heat < 1 && heldLight) heat = 1;
            clientHeatWasStrong = heat >= 2;

            // Tier 3 cools by 8 and tier 2 by 3; any other value outside tiers 1 to 3 warms by 4
            // outdoors, so from zero "Freezing" arrives after 450 ticks and "Hypothermic" after
            // 750.
            if (heat == 3) {
                clientCold = Math.max(0, clientCold - 8);
            } else if (heat == 2) {
                clientCold = Math.max(0, clientCold - 3);
            } else if (heat == 1) {
                if (outside) {
                    // At tier 1 outdoors, only a held lit light source lowers cold; a nearby heat
                    // source alone still adds 2 per tick, half the unheated rate.
                    if (heldLight) {
                        clientCold = Math.max(0, clientCold - 1);
                    } else {
                        clientCold = Math.min(3200, clientCold + 2);
                    }
                } else {
                    // Indoors, tier 1 cools slower than the unheated indoor case below.
                    clientCold = Math.max(0, clientCold - 1);
                }
            } else {
                if (outside) clientCold = Math.min(3200, clientCold + 4);
                else clientCold = Math.max(0, clientCold - 3);
            }
        });

        // cold status text
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("hardcore-winter", "cold_status"),
                (graphics, delta) -> {
                    // The checks run from coldest to warmest, so the highest threshold met wins;
                    // "Warm" needs cold of 20 or less and strong heat on the last tick.
                    Minecraft mc = Minecraft.getInstance();
                    if (mc.player == null || mc.level == null) return;
                    if (mc.player.isCreative() || mc.player.isSpectator()) return;
                    String label;
                    int color;
                    if (clientCold >= DAMAGE_TICKS) {
                        label = "Hypothermic";
                        color = 0xFFFF3030;
                    } else if (clientCold >= FROST_TICKS) {
                        label = "Freezing";
                        color = 0xFF70C8FF;
                    } else if (clientCold >= FROST_TICKS * 0.55f) {
                        label = "Chilled";
                        color = 0xFFA0D8FF;
                    } else if (clientCold <= 20 && clientHeatWasStrong) {
                        label = "Warm";
                        color = 0xFFFFC060;
                    } else {
                        label = "Comfortable";
                        color = 0xFFE0E0E0;
                    }
                    Font font = mc.font;
                    int tw = font.width(label);
                    // 91 pixels left of center lines the label up with the left edge of the
                    // vanilla hotbar, 59 pixels above the bottom.
                    int x = (graphics.guiWidth() / 2) - 91;
                    int y = graphics.guiHeight() - 59;
                    // Translucent black backing padded 3 pixels to each side of the measured text
                    // width.
                    graphics.fill(x - 3, y - 2, x + tw + 3, y + 10, 0x80000000);
                    graphics.text(font, label, x, y, color, true);
                });

    }

    /**
     * Fraction is clamped to 0 to 1 and truncated, so w 80 at 0.5 fills 40 pixels inside a 1-pixel
     * black border over a 3-pixel dark track.
     */
    private static void drawBar(GuiGraphicsExtractor g, int x, int y, int w, float pct, int color) {
        int filled = (int) (w * Math.max(0f, Math.min(1f, pct)));
        g.fill(x - 1, y - 1, x + w + 1, y + 4, 0xFF000000);
        g.fill(x, y, x + w, y + 3, 0xFF303030);
        g.fill(x, y, x + filled, y + 3, color);
    }

    /**
     * Counts matching leather pieces across the four armor slots, giving 0 to 4.
     */
    private static int countLeather(Player p) {
        int n = 0;
        if (p.getItemBySlot(EquipmentSlot.HEAD).is(Items.LEATHER_HELMET)) n++;
        if (p.getItemBySlot(EquipmentSlot.CHEST).is(Items.LEATHER_CHESTPLATE)) n++;
        if (p.getItemBySlot(EquipmentSlot.LEGS).is(Items.LEATHER_LEGGINGS)) n++;
        if (p.getItemBySlot(EquipmentSlot.FEET).is(Items.LEATHER_BOOTS)) n++;
        return n;
    }

}
