package name.modid.human;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * What a man has told us about himself. Kept, not re-rolled: ask the same question a second time and
 * you usually get the same answer.
 *
 * Bandits lie, at most once per fact, and never about their name or their company.
 */
public class HumanFacts {

    private static final float CONTRADICT_CHANCE = 0.3F;

    private static final Map<String, List<String>> POOLS = Map.of(
            "origin",  List.of("the east camp", "the mill on the river", "a dugout past the spikes", "kellet, or whats left", "the south road", "the old village"),
            "days",    List.of("two", "three", "four", "six", "nine", "i stopped counting"),
            "company", List.of("just me", "im on my own", "theres no one else"));

    private final Map<String, String> claimed = new HashMap<>();
    private final Set<String> slipped = new HashSet<>();
    private final boolean canLie;
    private int contradictions;

    private HumanFacts(boolean canLie) {
        this.canLie = canLie;
    }

    // The name is fixed from the start; name and company are marked as slipped so they are never contradicted.
    public static HumanFacts roll(HumanRole role, String username) {
        // Only bandits may ever contradict themselves.
        HumanFacts f = new HumanFacts(role == HumanRole.BANDIT);
        f.claimed.put("name", username);
        // The name is not in POOLS, so get() always returns the username for it.
        f.slipped.add("name");
        f.slipped.add("company");
        return f;
    }

    /** What he tells you when you ask. Same question, same story - unless a bandit changes it once. */
    public String get(String key, Random rng) {
        String prior = this.claimed.get(key);
        List<String> pool = POOLS.get(key);
        // A key with no pool returns what was claimed, or else the key itself.
        if (pool == null) return prior != null ? prior : key;

        // The first answer to a question is never a lie; a contradiction can only replace an
        // earlier claim.
        if (prior == null) {
            String v = pool.get(rng.nextInt(pool.size()));
            this.claimed.put(key, v);
            return v;
        }
        if (this.canLie && !this.slipped.contains(key) && rng.nextFloat() < CONTRADICT_CHANCE) {
            // Four tries to draw a different answer. If all four repeat the prior one, the old
            // story stands and the key can still slip on a later ask.
            for (int attempt = 0; attempt < 4; attempt++) {
                String v = pool.get(rng.nextInt(pool.size()));
                if (!v.equals(prior)) {
                    this.claimed.put(key, v);
                    // Marked so this fact is never changed again.
                    this.slipped.add(key);
                    this.contradictions++;
                    return v;
                }
            }
        }
        return prior;
    }

    public int contradictions() {
        return this.contradictions;
    }
}
