/*
 * Rules behind the arrivals, checked against one world shared by the whole class: intent matching
 * of typed chat, each stranger's facts and lies, dialogue options and their percents, door
 * detection, when a bandit forces a door, typing styles and the encounter save file. talk() builds
 * a stranger directly rather than through spawnStranger, stands him just outside the door,
 * optionally binds him to the hut's door, and wraps him in a Conversation. Tests that change the
 * hut, by removing its roof or swapping its door, rebuild it at the end because later tests share
 * the same world.
 */
package name.modid.human;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import name.modid.HardcoreWinter;
import name.modid.TestGame;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gamerules.GameRules;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArrivalRulesTest {
    @TempDir
    static Path dir;
    static MinecraftServer s;
    static ServerLevel l;
    static ServerPlayer p;
    static final BlockPos door = new BlockPos(3, 64, 0);

    @BeforeAll
    static void up() {
        s = TestGame.start(dir);
        l = s.overworld();
        TestGame.floor(l, 16);
        TestGame.hut(l, Blocks.OAK_DOOR);
        p = TestGame.player(s, new BlockPos(3, 64, 3));
    }

    @AfterAll
    static void down() {
        s.stopServer();
    }

    /** A stranger just outside the door (or with no door), and his talk. */
    static Conversation talk(HumanRole r, boolean withDoor) {
        HumanEntity h = new HumanEntity(HardcoreWinter.HUMAN, l);
        h.setRole(r);
        h.setPos(3.5, 64, -1.5);
        // The door is found from the player's position inside the hut; without it the stranger has
        // no door at all.
        if (withDoor) h.assignDoor(Doors.findDoor(l, p.blockPosition()));
        return new Conversation(h, HumanIdentity.roll(l.getRandom()), 0);
    }

    static List<Integer> ids(Conversation c) {
        return Questions.forConversation(c).stream().map(o -> o.id()).toList();
    }

    /**
     * Unlike the job tests' key, this one does not lowercase and keeps only a-z, so callers
     * lowercase first; digits and capitals are dropped.
     */
    static String key(String s) {
        return s.replaceAll("[^a-z]", "").chars().sorted()
                .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
    }

    @Test
    void intentNormalisesAndScores() {
        assertEquals("no", Intent.normalize("  NOOOO...!!"));
        // Repeated letters and trailing punctuation still match: "GOOOO AWAY!!!" reads as a
        // refusal.
        assertEquals(Intent.REFUSAL, Intent.match("GOOOO AWAY!!!"));
        // Unknown words, and a lone "open" or "ok", fall back to DEFLECT, while "ok sure" counts
        // as acceptance.
        assertEquals(Intent.DEFLECT, Intent.match("skibidi"));
        assertEquals(Intent.DEFLECT, Intent.match("open"));
        assertEquals(Intent.DEFLECT, Intent.match("ok"));
        assertEquals(Intent.ACCEPTANCE, Intent.match("ok sure"));
        // A score holds two intents, here survival first and condition second.
        assertEquals(new Intent.Score(Intent.SURVIVAL, Intent.CONDITION), Intent.score("How are you NOT dead?"));
        assertEquals(new Intent.Score(Intent.GREETING, Intent.DEFLECT), Intent.score("hello"));
        assertEquals(Intent.GREETING, Intent.match("hey!"));
        // "nothing" and "both" contain "no" and "bot", but the whole line still falls to DEFLECT.
        assertEquals(Intent.DEFLECT, Intent.match("nothing for both of you in this heat"));
        assertEquals(new Intent.Score(Intent.DEFLECT, Intent.DEFLECT), Intent.score("hello", 9));
    }

    @Test
    void factsBanditLiesOnceAFactNeverAboutNameOrCompany() {
        // A fixed seed keeps the 200 draws below the same on every run.
        Random r = new Random(7);
        HumanFacts b = HumanFacts.roll(HumanRole.BANDIT, "Dave"), f = HumanFacts.roll(HumanRole.REFUGEE, "Toma");
        Set<String> bo = new HashSet<>(), bc = new HashSet<>(), fo = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            bo.add(b.get("origin", r));
            bc.add(b.get("company", r));
            fo.add(f.get("origin", r));
            assertEquals("Dave", b.get("name", r));
        }
        // Over 200 draws the bandit gives two different origins but one company, and the refugee
        // one origin; the name never changes.
        assertEquals(List.of(2, 1, 1), List.of(bo.size(), bc.size(), fo.size()));
        assertEquals(1, b.contradictions());
        assertEquals(0, f.contradictions());
        // Asking for a fact that was never rolled gives back the key itself.
        assertEquals("weather", f.get("weather", r));
    }

    @Test
    void questionsOptionsPercentFollowUpsAndCallOut() {
        Conversation c = talk(HumanRole.REFUGEE, true);
        assertEquals(List.of(0, 1, 100, 101), ids(c));
        assertEquals(List.of(95, 88, 100, 100), Questions.forConversation(c).stream().map(o -> o.percent()).toList());
        c.ask(s, p, 1, 0);
        // Asking option 1 lowers it: 88 - 3 - 30 = 55.
        assertEquals(88 - 3 - 30, Questions.percent(c, Questions.byId(1)));
        c.ask(s, p, 7, 0);
        // Asking question 7 lowers option 0 as well: 95 - 6 - 10 = 79.
        assertEquals(95 - 6 - 10, Questions.percent(c, Questions.byId(0)));
        c.ask(s, p, Questions.GO_AWAY, 0);
        // After go-away, the fourth option's text becomes the repeated form.
        assertEquals("i said go away", Questions.forConversation(c).get(3).text());
        // Three more asks of option 1 bring it down to 5.
        for (int i = 0; i < 3; i++) c.ask(s, p, 1, 0);
        assertEquals(5, Questions.percent(c, Questions.byId(1)));

        // Up to 30 fresh conversations, until asking question 3 teaches something; then option 8
        // leads the list and 3 is gone.
        for (int i = 0; i < 30 && !c.hasLearned(3); i++) {
            c = talk(HumanRole.REFUGEE, true);
            c.ask(s, p, 3, 0);
        }
        assertEquals(8, ids(c).get(0));
        assertFalse(ids(c).contains(3));

        Conversation b = talk(HumanRole.BANDIT, false);
        // Up to 40 doorless bandits, each asked 1, 2, 1, 2, 9, 9, until one contradicts himself.
        for (int i = 0; i < 40 && !b.hasContradicted(); i++) {
            b = talk(HumanRole.BANDIT, false);
            for (int q : new int[] {1, 2, 1, 2, 9, 9}) b.ask(s, p, q, 0);
        }
        // A caught contradiction puts the call-out first; using it clears the contradiction and
        // sends him away.
        assertEquals(Questions.CALL_OUT, ids(b).get(0));
        b.ask(s, p, Questions.CALL_OUT, 0);
        assertFalse(b.hasContradicted());
        assertTrue(b.entity().isDeparting());
    }

    @Test
    void doorsTellInsideFromOutsideAndNeedAnEnclosure() {
        Doors.DoorSpot d = Doors.findDoor(l, new BlockPos(3, 64, 3));
        // From inside, the door spot gives the door, the outside spot to its north and the inside
        // spot to its south.
        assertEquals(new Doors.DoorSpot(door, door.north(), door.south()), d);
        assertTrue(Doors.isInside(l, d, new BlockPos(5, 64, 5)));
        assertFalse(Doors.isInside(l, d, new BlockPos(3, 64, -3)));
        // A point beyond the hut's walls is not inside.
        assertFalse(Doors.isInside(l, d, new BlockPos(14, 64, 14)));
        // Clears the layer at y 67 over the hut, its roof, so there is no enclosure and no door is
        // found.
        TestGame.fill(l, 0, 67, 0, 6, 67, 6, Blocks.AIR);
        assertNull(Doors.findDoor(l, new BlockPos(3, 64, 3)));
        TestGame.hut(l, Blocks.OAK_DOOR);
    }

    @Test
    void forcingNeedsABanditAWoodenDoorGriefingAndAPlayerNear() {
        HumanEntity b = talk(HumanRole.BANDIT, true).entity();
        Random r = new Random(3);
        int forced = 0;
        // 60 rolls with a fixed seed; the bandit must force between 11 and 49 times, while
        // refugees and doorless bandits never do.
        for (int i = 0; i < 60; i++) {
            if (Forcing.shouldForce(b, r)) forced++;
            assertFalse(Forcing.shouldForce(talk(HumanRole.REFUGEE, true).entity(), r));
            assertFalse(Forcing.shouldForce(talk(HumanRole.BANDIT, false).entity(), r));
        }
        assertTrue(forced > 10 && forced < 50);
        // Moved far from the player, he never forces.
        b.setPos(60, 64, 60);
        for (int i = 0; i < 20; i++) assertFalse(Forcing.shouldForce(b, r));
        // Breaking needs mob griefing on and a wooden door; an iron door is refused with griefing
        // still on.
        assertTrue(Forcing.canBreak(l, door));
        l.getGameRules().set(GameRules.MOB_GRIEFING, false);
        assertFalse(Forcing.canBreak(l, door));
        l.getGameRules().set(GameRules.MOB_GRIEFING, true);
        l.setBlock(door, Blocks.IRON_DOOR.defaultBlockState(), 3);
        assertFalse(Forcing.canBreak(l, door));
        TestGame.hut(l, Blocks.OAK_DOOR);
    }

    @Test
    void typingKeepsOneStyleANameAndWordsIntact() {
        String line = "please are you your friend";
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            long seed = i * 0x9E3779B97F4A7C15L;
            // Each name gets its own profile; the same name with the same seed must type the same
            // line.
            String out = TypingProfile.forName("p" + i).apply(line, new Random(seed));
            assertEquals(out, TypingProfile.forName("p" + i).apply(line, new Random(seed)));
            String low = out.toLowerCase();
            // " u " marks the abbreviating style, whose expected words are "pls r u ur friend".
            boolean abbr = low.contains(" u ");
            String want = abbr ? "pls r u ur friend" : line;
            String[] w = low.split(" "), e = want.split(" ");
            assertEquals(e.length, w.length);
            // Words are compared by sorted letters, so swapped letters pass but the word count and
            // letters must be kept.
            for (int j = 0; j < e.length; j++) assertEquals(key(e[j]), key(w[j]));
            if (abbr) seen.add("abbr");
            if (Character.isUpperCase(out.charAt(0))) seen.add("caps");
            if (out.endsWith(".")) seen.add("dot");
            if (!low.replace(".", "").equals(want)) seen.add("typo");
        }
        // Across the 300 names, each of the four styles must show up at least once.
        assertEquals(Set.of("abbr", "caps", "dot", "typo"), seen);
    }

    @Test
    void encounterFileSkipsBadLinesAndAMissingFileClears() throws Exception {
        Path f = dir.resolve("world/hardcore-winter-encounters.dat");
        String a = "00000000-0000-0000-0000-00000000000a", b = "00000000-0000-0000-0000-00000000000b";
        Files.createDirectories(f.getParent());
        // Only the last line is valid; the others lack a day, have a non-number day, a bad UUID,
        // an extra field, or are blank.
        Files.write(f, List.of("junk", a + " x", "nope 5", a + " 1 2", "", b + " 9"));
        EncounterDirector.load(s);
        EncounterDirector.save(s);
        assertEquals(List.of(b + " 9"), Files.readAllLines(f));
        // With the file gone, loading clears what was held and saving writes an empty file.
        Files.delete(f);
        EncounterDirector.load(s);
        EncounterDirector.save(s);
        assertEquals(List.of(), Files.readAllLines(f));
    }
}
