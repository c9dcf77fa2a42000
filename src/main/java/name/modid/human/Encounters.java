package name.modid.human;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Registry of active conversations, keyed by entity UUID.
 *
 * <p>{@link #tick(MinecraftServer)} ticks every conversation and pushes a dialogue options payload to
 * each player, pointing at the nearest conversation they can talk to.
 *
 * <p>Also offers a {@link #say(HumanEntity, Lines.Reply)} hook to play an NPC line without changing
 * the conversation's state.</p>
 */
public final class Encounters {
    private Encounters() {
    }

    /** Active conversations by entity UUID. */
    private static final Map<UUID, Conversation> ACTIVE = new HashMap<>();

    /**
     * Copied from the server tick count at the start of each tick; every conversation call in that
     * tick gets the same stamp.
     */
    private static int tickCounter;

    /** How far a human can hear a player's chat, and how far a begging human accepts an ask. */
    private static final double HEAR_RANGE_SQ = 16.0 * 16.0;

    /** How close to the door a player must stand to talk to a human waiting at it. */
    private static final double AT_DOOR_RANGE_SQ = 3.5 * 3.5;

    private static final double INDOORS_RANGE_SQ = 7.0 * 7.0;

    /** Register a new conversation as active. */
    public static Conversation begin(HumanEntity entity, HumanIdentity identity) {
        HumanLog.event(entity, "encounter begins — skin=%s door=%s", entity.getSkin(),
                entity.getDoorPos() == null ? "none" : entity.getDoorPos().toShortString());
        // The conversation starts stamped with the tick count seen at the last tick, not the
        // current server tick.
        Conversation c = new Conversation(entity, identity, tickCounter);
        // A second begin for the same UUID replaces the earlier conversation in the map.
        ACTIVE.put(entity.getUUID(), c);
        return c;
    }

    /** Is this player close enough to be talking to this human so speech and answers route to it? */
    private static boolean withinTalkingDistance(HumanEntity h, ServerPlayer p) {
        // A human that is inside or has been invited in is not talked to through this path.
        if (h.hasEnteredHouse() || h.isInvited()) return false;

        // Otherwise only a human standing at the door can be talked to, by a player near that door.
        if (!h.isAtDoor()) return false;
        BlockPos door = h.getDoorPos();
        if (door == null) return false;
        // Measured from the centre of the door block in x and z and from its bottom in y, so 3.5
        // blocks of radius around the doorway.
        return p.distanceToSqr(door.getX() + 0.5, door.getY(), door.getZ() + 0.5) <= AT_DOOR_RANGE_SQ;
    }

    /** Number of active conversations at the last tick, so an emptied registry still clears the clients once. */
    private static int lastActiveCount;

    /**
     * Push a fresh options payload per player. A non-empty payload goes to the nearest conversation
     * the player can talk to; an empty payload tells the client there is nobody to talk to.
     */
    private static void pushOptions(MinecraftServer server) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            Conversation nearest = null;
            // Starting at the hearing range caps the pick at 16 blocks from the player. With <=, a
            // tie goes to whichever conversation the map yields last.
            double bestDist = HEAR_RANGE_SQ;
            for (Conversation c : ACTIVE.values()) {
                HumanEntity h = c.entity();
                // Humans in another dimension, or ones breaking in, are never offered to the
                // player.
                if (h.level() != p.level() || h.isForcingEntry()) continue;
                // An armed human can't be talked to unless it is begging.
                if (h.hasDrawnWeapon() && !h.isBegging()) continue;
                if (!h.isBegging() && !withinTalkingDistance(h, p)) continue;
                // A begging human can be answered from anywhere within hearing range.
                if (h.isBegging() && h.distanceToSqr(p) > HEAR_RANGE_SQ) continue;
                double d = h.distanceToSqr(p);
                if (d <= bestDist) {
                    bestDist = d;
                    nearest = c;
                }
            }
            // Entity id -1 with an empty text and an empty list is the "nobody to talk to"
            // payload.
            DialoguePayload payload = nearest == null
                    ? new DialoguePayload(-1, "", false, List.of())
                    : new DialoguePayload(nearest.entity().getId(), Observation.of(p, nearest.entity()),
                            nearest.isSpeaking(), Questions.forConversation(nearest));
            ServerPlayNetworking.send(p, payload);
        }
    }

    /** Tick all active conversations. */
    public static void tick(MinecraftServer server) {
        // Read before anything else so the pushes and the conversation ticks below share this
        // tick's stamp.
        tickCounter = server.getTickCount();

        // Options are pushed every tick while someone is begging, otherwise every 10 ticks; once the
        // last conversation is gone, one more push clears the clients.
        boolean urgent = false;
        for (Conversation c : ACTIVE.values()) {
            if (c.entity().isBegging()) { urgent = true; break; }
        }
        boolean anyActive = !ACTIVE.isEmpty();
        // With conversations active and nobody begging, pushes land on ticks 0, 10, 20 and so on.
        // Pushing happens before the removal loop, so a conversation removed this tick is still in
        // this tick's payload.
        if ((anyActive && (urgent || (tickCounter % 10 == 0))) || (!anyActive && lastActiveCount > 0)) {
            pushOptions(server);
        }
        // Recorded before removal. If the loop below empties the registry, the count is still
        // above zero, and the next tick sends the clearing push.
        lastActiveCount = ACTIVE.size();

        if (!anyActive) return;   // we still had to clear the old list above

        // An explicit iterator so entries can be removed mid-loop through it.remove().
        Iterator<Map.Entry<UUID, Conversation>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Conversation> e = it.next();
            Conversation c = e.getValue();
            // A dead human leaves the tab list and announces leaving, but is not discarded here.
            if (!c.entity().isAlive()) {
                HumanLog.event(c.entity(), "died");
                FakePlayer.removeFromTabList(server, c.identity());
                FakePlayer.announceLeave(server, c.identity());
                it.remove();
                continue;
            }
            c.tick(server, tickCounter);
            // A finished conversation is only removed once the human has no weapon drawn.
            if (c.isFinished() && !c.entity().hasDrawnWeapon()) {
                HumanLog.event(c.entity(), "encounter ends — removed at %s", HumanLog.at(c.entity()));
                FakePlayer.removeFromTabList(server, c.identity());
                FakePlayer.announceLeave(server, c.identity());
                // A finished human is taken out of the world as well as out of the registry.
                c.entity().discard();
                it.remove();
            }
        }

    }

    /** Handle a client's option pick: look up the matching conversation, take the pick. */
    public static void onAsk(MinecraftServer server, ServerPlayer player, int speakerId, int questionId) {
        // Entity ids arrive from the client. The first matching conversation decides, and an ask
        // from the wrong dimension or too far away is dropped without reply.
        for (Conversation c : ACTIVE.values()) {
            HumanEntity h = c.entity();
            if (h.getId() != speakerId) continue;
            if (h.level() != player.level()) return;
            // A begging human accepts asks from hearing range; otherwise the player must be at the door.
            if (h.isBegging()) { if (h.distanceToSqr(player) > HEAR_RANGE_SQ) return; }
            else if (!withinTalkingDistance(h, player)) return;
            c.ask(server, player, questionId, tickCounter);
            return;
        }
    }

    /** A player's chat line, heard by every active conversation within hearing range. */
    public static void onPlayerChat(ServerPlayer player, String message) {
        // Every conversation in hearing range hears the line, not just the nearest, and no door
        // check applies.
        for (Conversation c : ACTIVE.values()) {
            HumanEntity h = c.entity();
            if (h.level() != player.level() || h.distanceToSqr(player) > HEAR_RANGE_SQ) continue;
            c.hear(message, tickCounter);
        }
    }

    /** Debug: pay out every conversation within 20 blocks of the player. Returns how many paid. */
    public static int forcePayout(ServerPlayer player) {
        int paid = 0;
        for (Conversation c : ACTIVE.values()) {
            HumanEntity h = c.entity();
            // 20 blocks, compared squared: 400.
            if (h.level() != player.level() || h.distanceToSqr(player) > 20.0 * 20.0) continue;
            if (c.debugPayOut(tickCounter, player)) paid++;
        }
        return paid;
    }

    /** Speak an ad-hoc reply (no encounter state change). */
    public static void say(HumanEntity human, Lines.Reply reply) {
        // Without an active conversation for this human, nothing is said.
        Conversation c = ACTIVE.get(human.getUUID());
        if (c != null) c.interject(reply, tickCounter);
    }

    /** A player has grabbed the human; passes the grab count to its conversation. */
    public static void grabbed(HumanEntity human, int times) {
        Conversation c = ACTIVE.get(human.getUUID());
        if (c != null) c.grabbed(times, tickCounter);
    }

    /** Drop all active conversations and discard their entities. */
    public static void clearAll(MinecraftServer server) {
        // Dead humans are announced as leaving here too. The map is only cleared after the loop,
        // so iterating stays valid.
        for (Conversation c : ACTIVE.values()) {
            FakePlayer.removeFromTabList(server, c.identity());
            FakePlayer.announceLeave(server, c.identity());
            c.entity().discard();
        }
        ACTIVE.clear();
    }

    public static int activeCount() {
        return ACTIVE.size();
    }
}
