// Stand-in for Minecraft's client, with the host's connect, tick and renderFrame.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightmapRenderStateExtractor;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.FogRenderer;
import net.minecraft.client.renderer.state.LightmapRenderState;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public record Frame(FogData fog, SkyRenderState sky, LightmapRenderState lightmap,
            SubmitNodeCollector world, GuiGraphicsExtractor gui) {}

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final LevelExtractor levelExtractor = new LevelExtractor();

    private final FogRenderer fogRenderer = new FogRenderer();
    private final SkyRenderer skyRenderer = new SkyRenderer();
    private final LightmapRenderStateExtractor lightmapExtractor = new LightmapRenderStateExtractor(this);
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer(this);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final Camera camera = new Camera();

    // Host settings: view distance in chunks and the GUI size in scaled pixels.
    public int renderDistance = 12;
    public int guiWidth = 427;
    public int guiHeight = 240;

    private ServerPlayer connectedPlayer;
    // Mod payloads from the server, handled on the next client tick in the order sent.
    private final List<CustomPacketPayload> received = new ArrayList<>();
    private Frame lastFrame;

    public static Minecraft getInstance() { return INSTANCE; }

    public void connect(ServerPlayer serverPlayer) {
        setScreen(null);
        connectedPlayer = serverPlayer;
        received.clear();
        level = new ClientLevel(serverPlayer.level());
        player = new LocalPlayer(level, serverPlayer);
        levelExtractor.clear();
    }

    public ServerPlayer getConnectedPlayer() { return connectedPlayer; }
    public void receivePayload(CustomPacketPayload payload) { received.add(payload); }

    // One client tick: the payloads the server sent, START_CLIENT_TICK, the player, END_CLIENT_TICK.
    public void tick() {
        List<CustomPacketPayload> arrived = List.copyOf(received);
        received.clear();
        arrived.forEach(ClientPlayNetworking::receive);
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        if (player != null) {
            player.followServerPlayer();
            itemInHandRenderer.tick();
        }
        lightmapExtractor.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /**
     * Pauses whenever the open screen is a pause screen, unlike Minecraft, which pauses only in
     * single-player on a server not opened to LAN.
     */
    public boolean isPaused() { return screen != null && screen.isPauseScreen(); }

    public void setScreen(Screen next) {
        Screen old = screen;
        screen = next;
        if (old != null) old.removed();
        // A null screen always just closes the current one here, unlike Minecraft, which shows the
        // title screen when no level is loaded or the death screen when the player is dead.
        if (next == null) {
            mouseHandler.grabMouse();
        } else {
            mouseHandler.releaseMouse();
            next.init(this, guiWidth, guiHeight);
        }
    }

    public void setScreenAndShow(Screen next) { setScreen(next); }

    /**
     * Runs the task at once on the calling thread, unlike Minecraft, which queues tasks handed
     * over from other threads to run on its own thread.
     */
    public void execute(Runnable task) { task.run(); }

    public Frame renderFrame() {
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        SubmitNodeCollector world = new SubmitNodeCollector();
        GuiGraphicsExtractor gui = new GuiGraphicsExtractor(guiWidth, guiHeight);
        FogData fog = null;
        SkyRenderState sky = null;
        LightmapRenderState lightmap = new LightmapRenderState();
        if (level != null && player != null) {
            levelExtractor.rebuildDirtySections(level);
            lightmapExtractor.extract(lightmap, partialTick);
            fog = fogRenderer.setupFog(camera, renderDistance, deltaTracker, 0F, level);
            sky = new SkyRenderState();
            skyRenderer.extractRenderState(level, partialTick, camera, sky);
            entityRenderDispatcher.submitEntities(level, connectedPlayer, partialTick, new PoseStack(), world);
            BlockPos eyes = BlockPos.containing(player.getX(), player.getEyeY(), player.getZ());
            int light = LevelRenderer.getLightCoords(level, level.getBlockState(eyes), eyes);
            itemInHandRenderer.submitHandsWithItems(partialTick, new PoseStack(), world, player, light);
            for (HudElement element : HudElementRegistry.elements().values()) {
                element.extractRenderState(gui, deltaTracker);
            }
        }
        if (screen != null) {
            screen.extractRenderStateWithBackground(gui, (int) mouseHandler.xpos(), (int) mouseHandler.ypos(),
                    partialTick);
        }
        lastFrame = new Frame(fog, sky, lightmap, world, gui);
        return lastFrame;
    }

    public Frame lastFrame() { return lastFrame; }
}
