/*
 * Builds the talk menu for a conversation from a fixed catalog of askable questions plus a few
 * fixed actions. forConversation reads the conversation's state (begging, contradictions, learned
 * ids, ask counts, refusals) to choose which entries appear and in what order. percent scores each
 * question's chance from its base value minus penalties, clamped to 5..99. byId and idForIntent
 * look questions up in the same catalog, so ids and intents stay tied together here.
 */
package name.modid.human;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The question catalog and the dialogue options built from it.
 */
public final class Questions {

    private Questions() {}

    /** {@code unlockedBy} is the id of the question that must be learned first, or -1. */
    public record Q(int id, String text, Intent intent, int base, int unlockedBy) {
        /**
         * Shorthand for a question with no prerequisite, stored as unlockedBy -1.
         */
        Q(int id, String text, Intent intent, int base) {
            this(id, text, intent, base, -1);
        }
    }

    /**
     * Ids 0..10 are distinct and each intent appears once, so idForIntent's first match is the
     * only match. Catalog order also breaks ties in the stable sort below.
     */
    private static final List<Q> ASKABLE = List.of(
            new Q(0, "who are you", Intent.IDENTITY, 95),
            new Q(1, "where did you come from", Intent.ORIGIN, 88),
            new Q(2, "how long have you been out there", Intent.DURATION, 85),
            new Q(3, "are you alone", Intent.ALONE, 65),
            new Q(4, "what do you want", Intent.WANTS, 92),
            new Q(5, "are you hurt", Intent.CONDITION, 90),
            new Q(6, "i'll throw you some food", Intent.OFFER, 98),
            new Q(7, "prove you're not going to hurt me", Intent.SUSPICION, 45),
            // Conditional reveals — shown only once their prerequisite has been learned.
            new Q(8, "what happened to them", Intent.FATE, 55, 3),
            new Q(9, "why did you leave", Intent.WHY_LEFT, 70, 1),
            new Q(10, "how are you still alive out there", Intent.SURVIVAL, 62, 2));

    /**
     * Ids for fixed actions, kept above the question ids so the two never collide.
     */
    public static final int COME_IN = 100;
    public static final int GO_AWAY = 101;
    public static final int CALL_OUT = 102;
    public static final int SPARE = 110;
    public static final int KILL = 111;

    public static Q byId(int id) {
        // Linear scan; returns null for an id not in the catalog, including the fixed action ids.
        for (Q q : ASKABLE) if (q.id() == id) return q;
        return null;
    }

    public static int idForIntent(Intent i) {
        for (Q q : ASKABLE) if (q.intent() == i) return q.id();
        return -1;
    }

    /** Builds the options the player sees when talking to {@code c}'s human. */
    public static List<DialoguePayload.Option> forConversation(Conversation c) {
        List<DialoguePayload.Option> out = new ArrayList<>();
        // A begging human offers only the spare/kill choice and skips every other rule below.
        if (c.entity().isBegging()) {
            out.add(new DialoguePayload.Option(SPARE, "let him go", 100));
            out.add(new DialoguePayload.Option(KILL, "finish him", 100));
            return out;
        }
        // This option counts toward the two-slot limit below, so a contradiction leaves room for
        // one question only.
        if (c.hasContradicted())
            out.add(new DialoguePayload.Option(CALL_OUT, "that's not what you said before", 55));

        // At most two options before the fixed ones: unlocked follow-ups first, then the least asked.
        // Already-answered questions drop away.
        List<Q> ranked = new ArrayList<>();
        for (Q q : ASKABLE) {
            if (c.hasLearned(q.id())) continue;
            // A follow-up stays hidden until its prerequisite id has been learned.
            if (q.unlockedBy() >= 0 && !c.hasLearned(q.unlockedBy())) continue;
            ranked.add(q);
        }
        // Unlocked follow-ups sort before ordinary questions, then by fewest times asked. Example:
        // with 3 learned, FATE (asked 0) comes first, then e.g. ORIGIN (asked 0) ahead of IDENTITY
        // (asked 1).
        ranked.sort(Comparator
                .comparingInt((Q q) -> q.unlockedBy() >= 0 ? 0 : 1)
                .thenComparingInt(q -> c.timesAsked(q.text())));

        for (Q q : ranked) {
            if (out.size() >= 2) break;
            out.add(new DialoguePayload.Option(q.id(), q.text(), percent(c, q)));
        }

        out.add(new DialoguePayload.Option(COME_IN, "come in", 100));
        // Three or more refusals all use the last wording.
        String leave = switch (c.refusals()) {
            case 0 -> "go away";
            case 1 -> "i said go away";
            default -> "leave. now.";
        };
        out.add(new DialoguePayload.Option(GO_AWAY, leave, 100));
        return out;
    }

    public static int percent(Conversation c, Q q) {
        // Example: base 95, 30% patience spent (-10), asked once (-30), guardedness 2 (-20) gives
        // 35.
        int p = q.base()
                - c.patienceSpentPercent() / 3
                - c.timesAsked(q.text()) * 30
                - c.guardedness() * 10;
        // Clamped so no question shows as certain or impossible: base 98 with no penalties stays
        // 98, and a large negative becomes 5.
        return Math.max(5, Math.min(99, p));
    }
}
