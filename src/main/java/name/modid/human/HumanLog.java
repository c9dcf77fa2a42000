package name.modid.human;

import name.modid.HardcoreWinter;

/**
 * Single home for human-debugging log lines, so no other human file carries its own logging switch.
 * Every call is gated by the master {@link #ENABLED} switch. Call sites stay unconditional.
 */
public final class HumanLog {

    /** Master switch, mirroring the mod's debug flag. */
    public static final boolean ENABLED = HardcoreWinter.DEBUG;

    /**
     * Static helpers only; never instantiated.
     */
    private HumanLog() {}

    /** Log a "what just changed" event line, tagged with the human's id, name and role. */
    public static void event(HumanEntity human, String what) {
        // Return before any formatting, so a disabled log costs no string building at the call
        // site.
        if (!ENABLED) return;
        // A human with no custom name is logged as "?".
        HardcoreWinter.LOGGER.info("[hw-npc] #{} {} {} | {}", human.getId(),
                human.getCustomName() == null ? "?" : human.getCustomName().getString(),
                human.getRole(), what);
    }

    /** Log a "what just changed" event line (formatted), tagged with the human's id, name and role. */
    public static void event(HumanEntity human, String fmt, Object... args) {
        if (!ENABLED) return;
        // The fmt string uses String.format placeholders (%s), not the logger's {} ones.
        event(human, String.format(fmt, args));
    }

    /** Log a repeating snapshot line. */
    public static void line(String fmt, Object... args) {
        if (!ENABLED) return;
        HardcoreWinter.LOGGER.info("[hw-npc] {}", String.format(fmt, args));
    }

    /** The human's current block position, short form (for log lines). */
    public static String at(HumanEntity human) {
        return human.blockPosition().toShortString();
    }
}
