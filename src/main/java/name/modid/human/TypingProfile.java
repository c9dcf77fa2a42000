/*
 * Rewrites one chat line in a player's own style. forName seeds a Random with the name's hash, so
 * the same name always gets the same four traits. apply then works in a fixed order:
 * abbreviations, a possible typo, a capital first letter, and a closing period. The caller's rng
 * only decides the per-line typo.
 */
package name.modid.human;

import java.util.Random;

/**
 * Per-player typing imperfection, derived deterministically from their name:
 * some people capitalize, use real punctuation, abbreviate ("ur", "pls"), or
 * make typos. Same player, same style - the whole server sees it.
 */
public final class TypingProfile {
    private final boolean capitalizes;
    private final boolean punctuates;
    private final boolean abbreviates;
    private final float typoRate;

    private TypingProfile(boolean capitalizes, boolean punctuates, boolean abbreviates, float typoRate) {
        this.capitalizes = capitalizes;
        this.punctuates = punctuates;
        this.abbreviates = abbreviates;
        this.typoRate = typoRate;
    }

    /**
     * The draws give a 1-in-4 chance to capitalize, 1-in-3 to punctuate and 1-in-2 to abbreviate,
     * and pick one of three typo rates. Reordering these draws would change every player's style.
     */
    public static TypingProfile forName(String name) {
        Random r = new Random(name.hashCode());
        return new TypingProfile(
                r.nextInt(4) == 0,
                r.nextInt(3) == 0,
                r.nextBoolean(),
                new float[]{0f, 0.05f, 0.12f}[r.nextInt(3)]
        );
    }

    public String apply(String line, Random rng) {
        String s = line;
        if (abbreviates) {
            s = s.replaceAll("\\byour\\b", "ur").replaceAll("\\byou\\b", "u")
                    .replaceAll("\\bplease\\b", "pls").replaceAll("\\bare\\b", "r");
        }
        if (typoRate > 0) s = typo(s, rng);
        if (capitalizes && !s.isEmpty()) s = Character.toUpperCase(s.charAt(0)) + s.substring(1);
        // A period is added only after a lowercase ASCII letter, so "ok?" and "lol2" stay as they
        // are. Capitalizing comes first, so "a" becomes "A" and then gets no period.
        if (punctuates && !s.isEmpty() && "abcdefghijklmnopqrstuvwxyz".indexOf(s.charAt(s.length() - 1)) >= 0) {
            s = s + ".";
        }
        return s;
    }

    private String typo(String s, Random rng) {
        if (s.length() < 4 || rng.nextFloat() >= typoRate) return s;
        // i falls in 1..length-2, so the first character never moves and i+1 stays in bounds. For
        // "hello", i=2 swaps "l" with "l" and nothing visibly changes.
        int i = 1 + rng.nextInt(s.length() - 2);
        if (s.charAt(i) == ' ' || s.charAt(i + 1) == ' ') return s; // keep words intact
        char[] c = s.toCharArray();
        char t = c[i];
        c[i] = c[i + 1];
        c[i + 1] = t;
        return new String(c);
    }
}
