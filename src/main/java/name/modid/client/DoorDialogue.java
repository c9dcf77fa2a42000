package name.modid.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import name.modid.human.DialoguePayload;
import name.modid.human.Questions;

import net.minecraft.client.Minecraft;

/**
 * client-side holder for the current dialogue state sent by the server,
 * plus the automatic opening of the dialogue screen.
 */
public final class DoorDialogue {

    private DoorDialogue() {}

    /** ticks to stay shut after a dismiss. Integer.MAX_VALUE = stays shut
     *  until new options reset the counter */
    private static final int DISMISS_TICKS = Integer.MAX_VALUE;

    /** current options, speaker and observation line as last sent */
    private static volatile List<DialoguePayload.Option> options = List.of();
    private static volatile int speakerId = -1;
    private static volatile String observation = "";
    private static int dismissedFor = 0;

    /** hash of speaker and option ids - a change re-allows opening unless concluded */
    private static int lastSignature = 0;
    /** the last speaker; the transcript clears when this changes */
    private static int lastSpeaker = -1;
    /** this conversation is over and must not reopen. cleared by a new
     *  speaker or an undecided mercy offer */
    private static boolean concluded = false;
    /** the player already decided on mercy - a mercy offer no longer reopens */
    private static boolean mercyDecided = false;
    /** the human is talking, as sent by the server */
    private static volatile boolean speaking = false;

    public static boolean speaking() { return speaking; }

    public static void setOptions(int entityId, String what, boolean speaking, List<DialoguePayload.Option> incoming) {
        DoorDialogue.speaking = speaking;
        // a different speaker is a new conversation
        if (entityId >= 0 && entityId != lastSpeaker) { lastSpeaker = entityId; concluded = false; mercyDecided = false; clearTranscript(); }
        // an undecided mercy offer reopens a concluded conversation
        boolean mercy = incoming.stream().anyMatch(o -> o.id() == Questions.SPARE);
        if (mercy && !mercyDecided) { concluded = false; dismissedFor = 0; }
        speakerId = entityId;
        observation = what;
        options = incoming;
        int sig = entityId;
        for (DialoguePayload.Option o : incoming) sig = sig * 31 + o.id();
        if (sig != lastSignature) { lastSignature = sig; if (!concluded) dismissedFor = 0; }
    }

    public static List<DialoguePayload.Option> options() { return options; }
    public static int speakerId() { return speakerId; }
    public static String observation() { return observation; }

    /** what has been said aloud, most recent last */
    private static final List<String> TRANSCRIPT = Collections.synchronizedList(new ArrayList<>());

    /** only spoken lines (starting with "<") are kept, at most six */
    public static void record(String line) {
        if (!line.startsWith("<")) return;
        synchronized (TRANSCRIPT) {
            TRANSCRIPT.add(line);
            while (TRANSCRIPT.size() > 6) TRANSCRIPT.remove(0);
        }
    }

    public static List<String> transcript() {
        synchronized (TRANSCRIPT) { return List.copyOf(TRANSCRIPT); }
    }

    public static void clearTranscript() { TRANSCRIPT.clear(); }

    /** the dialogue screen this class opened, if it is still open */
    private static DialogueScreen openScreen;

    /** suppresses reopening and drops the held screen reference */
    public static void dismiss() {
        dismissedFor = DISMISS_TICKS;
        openScreen = null;
    }

    /** the conversation is over - it does not reopen on its own */
    public static void conclude() {
        concluded = true;
        dismissedFor = Integer.MAX_VALUE;
    }

    /** same close, but a later mercy offer does not reopen it either */
    public static void concludeMercy() { mercyDecided = true; conclude(); }

    /** called by the screen itself when it is removed, so the held reference releases */
    public static void forget(DialogueScreen screen) {
        if (openScreen == screen) openScreen = null;
    }

    /** client tick. opens the dialogue screen whenever there are options
     *  for a speaker, with no key required */
    public static void clientTick(Minecraft mc) {
        if (dismissedFor > 0) dismissedFor--;

        // the options went away - a screen opened here is closed here
        if (openScreen != null && (options.isEmpty() || speakerId < 0)) {
            DialogueScreen s = openScreen;
            openScreen = null; // forget before closing so the remove callback is a no-op
            s.onClose();
            return;
        }

        if (mc.player == null || mc.level == null || options.isEmpty() || speakerId < 0) return;
        if (dismissedFor > 0 || concluded) return;
        // only auto-open while the mouse is grabbed, i.e. no other screen is open
        if (!mc.mouseHandler.isMouseGrabbed()) return;
        openScreen = new DialogueScreen();
        mc.setScreenAndShow(openScreen);
    }
}
