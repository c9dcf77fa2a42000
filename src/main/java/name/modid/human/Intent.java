package name.modid.human;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Scored keyword classifier for player chat.
 * {@code match(raw)} normalises the line (lowercase, punctuation→space, collapse runs of a repeated
 * char — so "no..." / "noooo" still read as REFUSAL) and returns the highest-scoring {@link Intent} against
 * a table of weighted phrase substrings, or {@link #DEFLECT} when nothing clears
 * the threshold. Longer/more-specific phrases carry higher weight. A phrase padded with spaces
 * matches only as a whole word ("hi" is not in "this").
 *
 * The threshold gates noise ("skibidi" scores 0 → DEFLECT). Also exposes {@link #score} — the best
 * intent plus the runner-up that still cleared the bar.
 */
public enum Intent {
    GREETING, IDENTITY, ORIGIN, CONDITION, WANTS, DURATION, ALONE, FATE, WHY_LEFT,
    SURVIVAL, SUSPICION, REFUSAL, ACCEPTANCE, THREAT, OFFER, INSULT, QUESTION, SILENCE,
    INSIDE_IDLE, BRUSH_OFF,

    /** Fallback when nothing clears the threshold. */
    DEFLECT;

    /**
     * A lone weight-4 word like "no" or "need" cannot clear 6 on its own and needs a second hit.
     */
    private static final int THRESHOLD = 6;

    private record Pattern(String text, int weight) {}

    /**
     * Insertion order is the order of each intent's first add() in the static block, not enum
     * order. Ties go to whichever intent comes earlier there.
     */
    private static final Map<Intent, List<Pattern>> PATTERNS = new LinkedHashMap<>();

    private static void add(Intent intent, String text, int weight) {
        PATTERNS.computeIfAbsent(intent, k -> new ArrayList<>()).add(new Pattern(text, weight));
    }

    /** Lowercase, strip punctuation to spaces, collapse 3+ repeats of a char to one. */
    public static String normalize(String raw) {
        // Anything outside a-z, 0-9 and space becomes a space, including apostrophes and non-ASCII
        // letters.
        String s = raw.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9 ]", " ");
        // Example: "noooo" becomes "no" and "hellooo" becomes "hello". Double letters as in "good"
        // or "kill" survive.
        s = s.replaceAll("(.)\\1{2,}", "$1");
        // Single-spaced and trimmed, so space-padded patterns like " hi " line up.
        return s.replaceAll("\\s+", " ").trim();
    }

    /** Structured classification: the best-scoring intent plus, when a second read also cleared the bar,
     *  that runner-up. When nothing clears the bar both are {@link #DEFLECT}. */
    public record Score(Intent best, Intent flavor) {}

    public static Intent match(String raw) {
        return score(raw).best();
    }

    /** The top weighted read and the runner-up, at the default threshold. */
    public static Score score(String raw) {
        return score(raw, THRESHOLD);
    }

    /**
     * Callers may pass their own threshold; the default path uses THRESHOLD.
     */
    public static Score score(String raw, int threshold) {
        // The padding lets whole-word patterns match at the very start or end of the line.
        String s = " " + normalize(raw) + " ";
        Intent best = DEFLECT, second = DEFLECT;
        int bestScore = 0, secondScore = 0;
        for (var e : PATTERNS.entrySet()) {
            int total = 0;
            // Plain substring test: each pattern adds its weight at most once, and overlapping
            // patterns stack. Example: "where are you from" gives ORIGIN 12+4=16.
            for (Pattern p : e.getValue()) if (s.contains(p.text())) total += p.weight();
            // Strict `>`, so a tie keeps the earlier intent as best.
            if (total > bestScore) {
                second = best; secondScore = bestScore;
                best = e.getKey(); bestScore = total;
            } else if (total > secondScore) {
                second = e.getKey(); secondScore = total;
            }
        }
        // The runner-up is reported only if it also clears the threshold, and otherwise is
        // DEFLECT.
        return bestScore < threshold ? new Score(DEFLECT, DEFLECT)
                : new Score(best, secondScore >= threshold ? second : DEFLECT);
    }

    // ── phrase tables ──────────────────────────────────────────────────────
    static {
        // GREETING — bare hello
        add(GREETING, "hello", 8);     add(GREETING, " hi ", 7);
        add(GREETING, " hey ", 7);     add(GREETING, " yo ", 6);
        add(GREETING, " sup ", 6);     add(GREETING, "good evening", 9);

        // ORIGIN — where they're from / where they came out of
        add(ORIGIN, "where are you from", 12); add(ORIGIN, "where u from", 11);
        add(ORIGIN, "where did you come", 11); add(ORIGIN, "where do you live", 10);
        // "where" alone scores 4 and falls below the threshold.
        add(ORIGIN, "where", 4);               add(ORIGIN, "come from", 8);

        // CONDITION — health / state / warmth
        add(CONDITION, "are you ok", 11);   add(CONDITION, "are u ok", 11);
        add(CONDITION, "you hurt", 10);     add(CONDITION, "u hurt", 10);
        add(CONDITION, "how are you", 10);  add(CONDITION, "how are u", 10);
        add(CONDITION, "you cold", 9);      add(CONDITION, "freezing", 7);
        add(CONDITION, "alright", 6);

        // WANTS — reason, ask, want
        add(WANTS, "what do you want", 12);  add(WANTS, "what do u want", 12);
        add(WANTS, "what do you need", 11);  add(WANTS, "whats wrong", 10);
        add(WANTS, "what happened", 10);     add(WANTS, "why are you here", 11);
        add(WANTS, "what u doing", 9);
        // What they are after / what's in it for the player; weighted above a bare "what" (QUESTION).
        add(WANTS, "what are you after", 12); add(WANTS, "what are u after", 12);
        // "after" alone scores 6 and is enough to return WANTS.
        add(WANTS, "what do you after", 10);  add(WANTS, "after", 6);
        add(WANTS, "what are you doing here", 11);  add(WANTS, "why should i", 9);
        add(WANTS, "whats in it", 9);        add(WANTS, "what do you get", 9);
        add(WANTS, "need", 4);               add(WANTS, "want", 4);

        // DURATION — how long out / been walking
        add(DURATION, "how long", 11);        add(DURATION, "how many days", 12);
        add(DURATION, "been out there", 10);  add(DURATION, "been walking", 10);
        add(DURATION, "when did you leave", 10);

        // ALONE — count + with-whom
        add(ALONE, "are you alone", 12);        add(ALONE, "are u alone", 12);
        add(ALONE, "anyone with you", 11);      add(ALONE, "anyone with u", 11);
        add(ALONE, "anyone else", 10);          add(ALONE, "by yourself", 10);
        add(ALONE, "alone", 6);

        // FATE — what became of absent companions
        add(FATE, "what happened to them", 14); add(FATE, "what happened to him", 14);
        add(FATE, "what happened to her", 14);  add(FATE, "where are they now", 12);
        add(FATE, "did they die", 12);          add(FATE, "are they dead", 12);

        // WHY_LEFT — why they left
        add(WHY_LEFT, "why did you leave", 13); add(WHY_LEFT, "why did u leave", 13);
        add(WHY_LEFT, "why leave", 10);        add(WHY_LEFT, "what made you go", 11);
        add(WHY_LEFT, "couldnt you stay", 11);

        // SURVIVAL — how they kept living (outranks REFUSAL's lone "no")
        add(SURVIVAL, "how are you still alive", 14); add(SURVIVAL, "how are u still alive", 14);
        add(SURVIVAL, "how did you survive", 13);     add(SURVIVAL, "how have you survived", 13);
        add(SURVIVAL, "what have you been eating", 12); add(SURVIVAL, "how are you not dead", 12);

        // QUESTION — generic interrogative; lower than every specific class
        add(QUESTION, "how many", 6); add(QUESTION, "why", 4);
        add(QUESTION, "how", 3);      add(QUESTION, "what", 2);

        // IDENTITY — who they are / their name
        add(IDENTITY, "who are you", 10); add(IDENTITY, "who r", 8);
        add(IDENTITY, "whos there", 9);   add(IDENTITY, "who is there", 9);
        add(IDENTITY, "your name", 8);    add(IDENTITY, "ur name", 8);
        add(IDENTITY, "whats ur", 6);     add(IDENTITY, "name", 3);

        // SUSPICION — doubt, accusation, calls you a bandit; real-player challenges
        add(SUSPICION, "bandit", 10);       add(SUSPICION, "prove", 9);
        add(SUSPICION, "real player", 9);   add(SUSPICION, "are you real", 9);
        add(SUSPICION, "npc", 9);           add(SUSPICION, "trust", 7);
        add(SUSPICION, "lying", 7); add(SUSPICION, "liar", 7); add(SUSPICION, " bot ", 6);

        // REFUSAL — won't open / leave / go away
        add(REFUSAL, "not opening", 10); add(REFUSAL, "go away", 10);
        add(REFUSAL, "not letting", 10); add(REFUSAL, "get lost", 9);
        // "no" is unpadded and also hits inside "not", "now" or "know". Example: "not opening"
        // scores REFUSAL 10+4=14 against ACCEPTANCE 9.
        add(REFUSAL, "leave", 7);        add(REFUSAL, "never", 6);        add(REFUSAL, "no", 4);

        // ACCEPTANCE — yes / let them in / open up
        add(ACCEPTANCE, "open the door", 12); add(ACCEPTANCE, "i open", 11);
        add(ACCEPTANCE, "im opening", 12);    add(ACCEPTANCE, "ill open", 11);
        add(ACCEPTANCE, "opened", 10);        add(ACCEPTANCE, "opening", 9); // NB: bare "open" must NOT fire
        add(ACCEPTANCE, "let you in", 12);    add(ACCEPTANCE, "let u in", 12);
        add(ACCEPTANCE, "letting you in", 12);
        add(ACCEPTANCE, "ill let", 10);       add(ACCEPTANCE, "come in", 10);
        add(ACCEPTANCE, "get in", 9);         add(ACCEPTANCE, "door is open", 12);
        add(ACCEPTANCE, "its open", 11);      add(ACCEPTANCE, "hold on", 8);
        add(ACCEPTANCE, "one sec", 8);        add(ACCEPTANCE, "coming", 7);
        add(ACCEPTANCE, "wait", 6);           add(ACCEPTANCE, "fine", 5);
        // Unpadded, so these also match inside longer words; at 4 they need a second hit to clear
        // the threshold.
        add(ACCEPTANCE, "ok", 4);             add(ACCEPTANCE, "yeah", 4);
        add(ACCEPTANCE, "yes", 4);            add(ACCEPTANCE, "sure", 5);

        // THREAT
        add(THREAT, "kill you", 10); add(THREAT, "kill u", 10);
        add(THREAT, "i have a sword", 9); add(THREAT, "shoot", 8); add(THREAT, "armed", 7);

        // OFFER — offering food
        add(OFFER, "throw", 9); add(OFFER, "food", 8); add(OFFER, "bread", 8);
        // Padded so "eat" inside "great" or "heat" does not count as an offer.
        add(OFFER, " eat ", 6); add(OFFER, "hungry", 6);

        // INSULT
        add(INSULT, "dumb ass", 12); add(INSULT, "dumbass", 12);
        add(INSULT, "idiot", 11);    add(INSULT, "moron", 11);
        add(INSULT, "stupid", 10);   add(INSULT, "fuck", 11);
        add(INSULT, "shit", 9);      add(INSULT, "shut up", 11);
        add(INSULT, "loser", 10);    add(INSULT, "coward", 10);
        add(INSULT, "pathetic", 10);
    }
}
