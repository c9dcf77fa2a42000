/*
 * Exercises the client side of the door dialogue, the chat transcript it keeps, and how the storm
 * changes rendered fog, sky and light, by driving a test server and the client in step. Each test
 * starts a fresh world in a temporary folder with a floor, a hut with an oak door, the time at
 * night and the player outside at (3, 64, -10). The server is stopped and any screen cleared
 * afterwards. A payload sent with ServerPlayNetworking only shows on the client after a client
 * tick, so each helper send is followed by mc.tick().
 */
package name.modid.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import name.modid.TestGame;
import name.modid.human.DialoguePayload;
import name.modid.human.WatchPayload;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientRulesTest {
    @TempDir
    Path dir;
    MinecraftServer s;
    ServerPlayer p;
    final Minecraft mc = Minecraft.getInstance();
    /**
     * Tests add 1 to 3 to this base so each one meets a speaker the client has not seen before.
     */
    static final int A = 900000; // speaker ids

    @BeforeEach
    void up() {
        s = TestGame.start(dir);
        TestGame.floor(s.overworld(), 20);
        TestGame.hut(s.overworld(), Blocks.OAK_DOOR);
        // Day time 14000 falls in the night half of the 24000-tick day.
        s.overworld().setDayTime(14000);
        p = TestGame.player(s, new BlockPos(3, 64, -10));
    }

    @AfterEach
    void down() {
        s.stopServer();
        mc.setScreen(null);
    }

    /** The server offers these options from this speaker; then one client tick. */
    void offer(int id, int... options) {
        // Every option gets its own number as id, the text "o" plus that number and a percent of
        // 100; offer(-1) sends speaker -1 with an empty option list.
        ServerPlayNetworking.send(p, new DialoguePayload(id, "", false,
                IntStream.of(options).mapToObj(o -> new DialoguePayload.Option(o, "o" + o, 100)).toList()));
        mc.tick();
    }

    /**
     * True only while the dialogue screen is the one showing, not merely any screen.
     */
    boolean open() {
        return mc.screen instanceof DialogueScreen;
    }

    @Test
    void dialogueOpensWhenFreeStaysShutWhenDismissedOrConcluded() throws Exception {
        // A world-creation screen stands in for any other open screen, so the offer arrives while
        // the player is busy.
        mc.setScreen(new CreateWorldScreen());
        offer(A, 0, 100);
        assertFalse(open()); // another screen is open
        mc.setScreen(null);
        // The offer is still pending, so the first tick with no screen open is enough to show it.
        mc.tick();
        assertTrue(open());
        mc.screen.keyPressed(new KeyEvent(KeyEvent.KEY_ESCAPE, 0, 0));
        offer(A, 0, 100);
        assertFalse(open()); // dismissed: the same options stay shut
        offer(A, 1, 100);
        assertTrue(open()); // new options open it again
        // Speaker -1 with no options.
        offer(-1);
        assertNull(mc.screen); // nobody to talk to: the screen it opened closes

        ServerPlayNetworking.send(p, new WatchPayload(A, 0));
        mc.tick();
        mc.renderFrame();
        assertNull(mc.screen); // departure over at once
        offer(A, 2, 100);
        assertFalse(open()); // concluded
        offer(A, 110, 111);
        assertTrue(open()); // an undecided mercy offer reopens it
        // Finds the rendered line ending in "o110" and points the mouse at the screen's centre, 3
        // pixels below that line's top, so the click lands on that option.
        int y = mc.renderFrame().gui().texts().stream().filter(t -> t.text().endsWith("o110")).findFirst()
                .orElseThrow().y();
        mc.mouseHandler.setPosition(mc.guiWidth / 2, y + 3);
        mc.renderFrame();
        // The click comes 450 ms of real time after the hover frame is rendered.
        Thread.sleep(450);
        mc.mouseHandler.click(0);
        assertNull(mc.screen);
        // The same two ids in reverse order still count as the decided offer, so the screen stays
        // shut.
        offer(A, 111, 110);
        assertFalse(open()); // mercy decided
        offer(A + 1, 0, 100);
        assertTrue(open()); // a new speaker
    }

    @Test
    void transcriptKeepsTheLastSixSpokenLinesOfOneSpeaker() {
        // Makes A + 2 the current speaker so the chat lines below are recorded against him.
        offer(A + 2, 0, 100);
        // Eight lines "<Ann> 0" to "<Ann> 7"; only the last six, 2 to 7, stay in the transcript.
        for (int i = 0; i < 8; i++) {
            s.getPlayerList().broadcastSystemMessage(Component.literal("<Ann> " + i), false);
        }
        // A line that is not in "<name> text" form is not recorded, and the one sent with the
        // overlay flag set is not recorded either.
        s.getPlayerList().broadcastSystemMessage(Component.literal("Ann left the game"), false);
        s.getPlayerList().broadcastSystemMessage(Component.literal("<Ann> over"), true);
        assertEquals(List.of("<Ann> 2", "<Ann> 3", "<Ann> 4", "<Ann> 5", "<Ann> 6", "<Ann> 7"),
                DoorDialogue.transcript());
        // Switching to a new speaker empties the transcript.
        offer(A + 3, 0, 100);
        assertEquals(List.of(), DoorDialogue.transcript());
    }

    @Test
    void stormEasesUnderCoverAndIsSuppressedWhileBlindOrInPowderSnow() {
        // Lets the storm run for 600 server ticks before anything is measured.
        TestGame.tick(s, 600);
        // Blindness for 20 ticks; after one tick the fog end and star brightness take the same
        // fixed values that powder snow gives below.
        p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 20));
        TestGame.tick(s, 1);
        Minecraft.Frame blind = mc.renderFrame();
        assertEquals(192F, blind.fog().renderDistanceEnd);
        assertEquals(0.5F, blind.sky().starBrightness);
        TestGame.tick(s, 20); // worn off: the storm is back
        Minecraft.Frame out = mc.renderFrame();
        // Moves the player inside the hut, under cover.
        p.snapTo(3.5, 64, 3.5, 0, 0);
        TestGame.tick(s, 1);
        Minecraft.Frame in = mc.renderFrame();
        assertTrue(out.fog().renderDistanceEnd < 185F);
        // The first frame under cover moves the fog end by at most 2 from the value outside, with
        // no sudden jump.
        assertEquals(out.fog().renderDistanceEnd, in.fog().renderDistanceEnd, 2F); // no pop
        assertEquals(out.sky().starBrightness, in.sky().starBrightness, 0.01F); // the sky ignores cover
        assertTrue(in.sky().starBrightness < 0.4F);
        p.snapTo(3.5, 64, -10.5, 0, 0);
        // The player at z -10.5 stands in block z -11, so the powder snow fills the player's own
        // block.
        s.overworld().setBlock(new BlockPos(3, 64, -11), Blocks.POWDER_SNOW.defaultBlockState(), 3);
        TestGame.tick(s, 1);
        Minecraft.Frame snow = mc.renderFrame();
        assertEquals(192F, snow.fog().renderDistanceEnd);
        assertEquals(0.5F, snow.sky().starBrightness);
        // The lightmap's sky light is also held at a fixed low value in powder snow.
        assertEquals(0.05F, snow.lightmap().skyLightColor.x(), 1e-6);
    }
}
