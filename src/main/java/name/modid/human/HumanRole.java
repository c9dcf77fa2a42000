package name.modid.human;

/**
 * The kind of human: refugee, bandit or trader.
 */
public enum HumanRole {
    /**
     * The role is written by its constant name into every HumanLog event line.
     */
    REFUGEE, BANDIT, TRADER
}
