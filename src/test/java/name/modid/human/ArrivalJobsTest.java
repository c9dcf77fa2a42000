/*
 * End-to-end tests of strangers coming to the player's door at night: when they may appear, how
 * they show as players, how they walk up, knock, dig or force the door, and the door dialogue with
 * typed answers. world() builds a fresh world in the given folder, stopping any previous server
 * first, with a floor, a hut whose door is the given block, and the player at the given z; tests
 * call it again to restart from saved files or to switch door type. The helpers tick the server
 * one tick at a time until a condition holds or a cap is reached. They also read the player's chat
 * log to catch the stranger's next line. Typed lines may swap letters, change case or add
 * punctuation, so answers are compared by a sorted-letter key.
 */
package name.modid.human;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntToLongFunction;
import java.util.stream.Stream;

import name.modid.HardcoreWinter;
import name.modid.TestGame;
import name.modid.client.DoorDialogue;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArrivalJobsTest {
    @TempDir
    Path dir;
    MinecraftServer s;
    ServerLevel l;
    ServerPlayer p;
    /**
     * The hut's door block; positions north of it (lower z) are outside, south of it inside.
     */
    final BlockPos door = new BlockPos(3, 64, 0);

    void world(Path d, Block b, int z) {
        // Stopping the old server first lets the same folder be opened again by the new one.
        if (s != null) s.stopServer();
        s = TestGame.start(d);
        l = s.overworld();
        TestGame.floor(l, 16);
        TestGame.hut(l, b);
        p = TestGame.player(s, new BlockPos(3, 64, z));
        l.setDayTime(14000);
    }

    @AfterEach
    void down() {
        if (s != null) s.stopServer();
    }

    /**
     * Checks before each tick and stops as soon as the condition holds; the result is the final
     * check, which callers assert. With max 0 it only checks once.
     */
    boolean run(BooleanSupplier c, int max) {
        for (int i = 0; i < max && !c.getAsBoolean(); i++) TestGame.tick(s, 1);
        return c.getAsBoolean();
    }

    /** 100 ticks at the given time of each of n days; true once a stranger came. */
    boolean nights(int n, IntToLongFunction night, long time) {
        for (int i = 0; i < n; i++) {
            // The function picks the day number for pass i and may move the player as a side
            // effect; e.g. day 3 at time 14000 gives 3 * 24000 + 14000 = 86000.
            l.setDayTime(night.applyAsLong(i) * 24000 + time);
            for (int t = 0; t < 100; t++) s.tickServer();
            // Stops at the first day that leaves any encounter active, so later days are not run.
            if (Encounters.activeCount() > 0) return true;
        }
        return false;
    }

    HumanEntity spawn(HumanRole r) {
        HumanEntity h = HardcoreWinter.spawnStranger(p, r);
        // Fails the test unless the stranger reaches the door within 400 ticks.
        assertTrue(run(h::isAtDoor, 400));
        return h;
    }

    String name(HumanEntity h) {
        return h.getCustomName().getString();
    }

    List<String> log() {
        return p.chatLog.stream().map(Component::getString).toList();
    }

    /** The next line he says, as a sorted key of its letters (typing may swap, capitalise, punctuate). */
    String said(HumanEntity h) {
        // Only lines logged after this point are searched, so an earlier line by the same stranger
        // is never taken as his reply.
        int n = p.chatLog.size();
        String pre = "<" + name(h) + "> ";
        assertTrue(run(() -> log().subList(n, log().size()).stream().anyMatch(x -> x.startsWith(pre)), 300));
        return key(log().subList(n, log().size()).stream().filter(x -> x.startsWith(pre)).findFirst().get()
                .substring(pre.length()));
    }

    /**
     * Lowercases, drops everything but a-z and 0-9, then sorts the characters; e.g. "Its cold,
     * pls" becomes "cdillopsst", which matches any reordering of those letters.
     */
    static String key(String s) {
        return s.toLowerCase().replaceAll("[^a-z0-9]", "").chars().sorted()
                .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
    }

    /**
     * Brush-off replies a stranger may give in place of a real answer; the dialogue test accepts
     * them alongside the proper answers.
     */
    static final List<String> BRUSH = List.of("does it matter", "can we talk inside", "its cold please", "its cold pls", "later");

    static boolean among(String k, List<String> pool) {
        return pool.stream().anyMatch(x -> key(x).equals(k));
    }

    /**
     * Opens the door as the player would, through the door block itself.
     */
    void open() {
        BlockState st = l.getBlockState(door);
        ((DoorBlock) st.getBlock()).setOpen(p, l, st, door, true);
    }

    @Test
    void job10_strangerComesAtNightToASettledPlayerInside() throws Exception {
        world(dir, Blocks.OAK_DOOR, 3);
        // 24 days at time 2000, in daylight: no stranger may come.
        assertFalse(nights(24, i -> i, 2000), "none by day");
        assertFalse(nights(48, i -> {
            // i % 2 * 10 - 6.5 alternates z between -6.5 (outside, north of the door) and 3.5
            // (inside), so the player never stays put from one night to the next.
            p.snapTo(3.5, 64, i % 2 * 10 - 6.5, 0, 0);
            return i;
        }, 14000), "none outdoors, none before settling in");
        // With the player left inside at night, one must arrive within 80 nights.
        assertTrue(nights(80, i -> i, 14000));
        long night = l.getDayTime() / 24000;
        s.stopServer();
        // The save file holds one line per player, the UUID and the day number of the last
        // encounter.
        Path f = dir.resolve("world/hardcore-winter-encounters.dat");
        assertEquals(List.of(p.getUUID() + " " + night), Files.readAllLines(f));
        // Cleared so world() does not stop the already stopped server again.
        s = null;
        world(dir, Blocks.OAK_DOOR, 3);
        // Alternates between the encounter day and the next one (night + 0, night + 1).
        assertFalse(nights(40, i -> night + i % 2, 14000), "cooldown kept across a restart");
    }

    @Test
    void job11_strangerShowsAsAPlayerWithGearByDay() {
        world(dir, Blocks.OAK_DOOR, 3);
        HumanEntity h = HardcoreWinter.spawnStranger(p, HumanRole.REFUGEE);
        String n = name(h);
        // The server must have sent a player-info update adding a listed entry under the
        // stranger's name, as it does for a real player.
        assertTrue(p.connection.sent.stream().anyMatch(k -> k instanceof ClientboundPlayerInfoUpdatePacket u
                && u.actions().contains(ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER)
                && u.entries().stream().anyMatch(e -> e.profile().name().equals(n) && e.listed())));
        assertTrue(log().contains(n + " joined the game"));
        assertTrue(run(() -> log().stream().anyMatch(x -> x.startsWith("<" + n + "> ")), 900));
        // Rolls gear 100 times on day 0 and 100 times on day 100; the main hand is never empty,
        // and diamond armour turns up only on the later day.
        for (long day : new long[] {0, 100}) {
            l.setDayTime(day * 24000);
            int diamonds = 0;
            for (int i = 0; i < 100; i++) {
                HumanGear.apply(h, l, l.getRandom());
                assertFalse(h.getMainHandItem().isEmpty());
                for (EquipmentSlot e : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET))
                    if (h.getItemBySlot(e).getItem().toString().contains("diamond")) diamonds++;
            }
            assertEquals(day > 0, diamonds > 0);
        }
        // Stopping the server removes the stranger too, which shows as a "left the game" line.
        s.stopServer();
        s = null;
        assertTrue(log().contains(n + " left the game"));
    }

    @Test
    void job12_walksToTheDoorKnocksDigsWalksInOrForces() {
        world(dir, Blocks.OAK_DOOR, 3);
        // Snow on the outside spot just north of the door, in his way.
        BlockPos snow = door.north();
        l.setBlock(snow, Blocks.SNOW.defaultBlockState(), 3);
        HumanEntity h = spawn(HumanRole.REFUGEE);
        assertTrue(run(() -> l.playedSounds.stream().anyMatch(x -> x.sound() == HardcoreWinter.HUMAN_KNOCK), 200));
        open();
        assertTrue(run(h::hasEnteredHouse, 300));
        // After he walks in, the snow block is gone, so he dug it out.
        assertTrue(l.getBlockState(snow).isAir());
        for (Block b : new Block[] {Blocks.OAK_DOOR, Blocks.IRON_DOOR}) {
            // A separate folder for each door type keeps the two worlds apart.
            world(dir.resolve(b == Blocks.OAK_DOOR ? "w" : "i"), b, 3);
            boolean wood = b == Blocks.OAK_DOOR;
            HumanEntity x;
            int bandits = 0;
            do { // told to go away until he forces the door; an iron one he never forces
                x = spawn(HumanRole.BANDIT);
                for (int i = 0; i < 3 && !x.isForcingEntry(); i++) goAway(x);
            } while (wood && !x.isForcingEntry() && ++bandits < 8);
            HumanEntity f = x;
            // Waits up to 600 ticks for either a break-in or a departure; a wooden door ends
            // broken in and the door block is air, an iron one is left standing.
            assertTrue(run(() -> f.brokeIn() || f.isDeparting(), 600));
            assertEquals(wood, x.brokeIn());
            assertEquals(wood, l.getBlockState(door).isAir());
        }
    }

    @Test
    void job13_doorDialogueOptionsAnswersAndChat() {
        // The player stands at z 1, just inside the door.
        world(dir, Blocks.OAK_DOOR, 1);
        HumanEntity h = spawn(HumanRole.REFUGEE);
        assertTrue(run(() -> DoorDialogue.speakerId() == h.getId(), 20));
        // Options 0, 1, 100 and 101 in that order, and the first one is offered at 95 percent.
        assertEquals(List.of(0, 1, 100, 101), ids());
        assertEquals(95, DoorDialogue.options().get(0).percent());
        ClientPlayNetworking.send(new AskPayload(h.getId(), 0));
        // The name is lowercased to build the expected self-introductions such as "im toma".
        String k = said(h), n = name(h).toLowerCase();
        assertTrue(among(k, BRUSH) || among(k, List.of(n, "im " + n, "names " + n)), k);
        // Free chat from the player is answered just like a chosen option.
        s.chat(p, "Are you ALONE??");
        String a = said(h);
        assertTrue(among(a, BRUSH) || Stream.of("just me", "im on my own", "theres no one else")
                .anyMatch(c -> among(a, List.of(c, c + " i swear"))), a);
        // Tick once so the invitation is applied before it is checked.
        ClientPlayNetworking.send(new AskPayload(h.getId(), Questions.COME_IN));
        TestGame.tick(s, 1);
        assertTrue(h.isInvited());
        assertTrue(among(said(h), List.of("thank you", "thank u", "thanks", "oh thank god")));
        // Three refusals in a row; he is not yet departing before each, and after the third his
        // invitation is withdrawn and he goes.
        for (String no : new String[] {"go away", "get lost!", "never"}) {
            assertFalse(h.isDeparting());
            s.chat(p, no);
        }
        assertFalse(h.isInvited());
        assertTrue(h.isDeparting());
        // Greeted once and then left alone, he still gives up and goes.
        HumanEntity g = spawn(HumanRole.REFUGEE);
        s.chat(p, "hello");
        assertTrue(g.wasAnswered());
        // With no further talk, every encounter must end within 4000 ticks.
        assertTrue(run(() -> Encounters.activeCount() == 0, 4000));
        assertTrue(log().contains(name(g) + " left the game"));
    }

    void goAway(HumanEntity h) {
        // Sends the go-away option for this stranger and ticks once so it takes effect.
        ClientPlayNetworking.send(new AskPayload(h.getId(), Questions.GO_AWAY));
        TestGame.tick(s, 1);
    }

    List<Integer> ids() {
        return DoorDialogue.options().stream().map(o -> o.id()).toList();
    }
}
