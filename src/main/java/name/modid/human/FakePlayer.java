package name.modid.human;

import com.mojang.authlib.GameProfile;

import java.util.EnumSet;
import java.util.List;

import name.modid.mixin.PlayerInfoUpdateAccessor;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

/**
 * Makes a {@link HumanIdentity} look like a player to everyone online:
 *
 * <ol>
 *   <li>A tab-list entry with the persona's name.</li>
 *   <li>The yellow "joined the game" / "left the game" chat lines.</li>
 *   <li>Chat messages in the {@code <Name> message} format.</li>
 * </ol>
 *
 * <p>No real ServerPlayer exists; the packets are sent to every ServerPlayer's connection directly.</p>
 */
public final class FakePlayer {
    private FakePlayer() {
    }

    /** Add the persona to every player's tab list with ADD_PLAYER + UPDATE_LISTED + UPDATE_LATENCY + UPDATE_GAME_MODE. */
    public static void addToTabList(MinecraftServer server, HumanIdentity identity) {
        // This UUID goes into the entry and is also the only key the remove packet uses, so both
        // must come from the same identity.
        GameProfile profile = new GameProfile(identity.uuid(), identity.name());

        // Build the packet with the right action set, then overwrite its entry list through the accessor.
        ClientboundPlayerInfoUpdatePacket packet = new ClientboundPlayerInfoUpdatePacket(
                EnumSet.of(
                        ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER,
                        ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LISTED,
                        ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LATENCY,
                        ClientboundPlayerInfoUpdatePacket.Action.UPDATE_GAME_MODE
                ),
                List.of()   // start with an empty entry list; we set the real one via the accessor.
        );

        // Entry arguments:
        //   (UUID, GameProfile, boolean listed, int latency, GameType,
        //    Component displayName, boolean showHat, int listOrder, @Nullable RemoteChatSession.Data)
        ClientboundPlayerInfoUpdatePacket.Entry entry = new ClientboundPlayerInfoUpdatePacket.Entry(
                identity.uuid(),
                profile,
                true,            // listed
                plausibleLatency(),
                GameType.SURVIVAL,
                null,            // displayName — null renders as the profile name
                false,           // showHat
                0,               // listOrder
                null             // chatSession
        );
        ((PlayerInfoUpdateAccessor) packet).hardcoreWinter$setEntries(List.of(entry));

        // Only players online now receive the entry; a player who joins later never sees this
        // persona in the tab list.
        broadcast(server, packet);
    }

    public static void removeFromTabList(MinecraftServer server, HumanIdentity identity) {
        // Removes by UUID alone; it matches the entry only if identity.uuid() is unchanged since
        // addToTabList.
        ClientboundPlayerInfoRemovePacket packet = new ClientboundPlayerInfoRemovePacket(List.of(identity.uuid()));
        broadcast(server, packet);
    }

    /** "<name> joined the game" yellow message, same translation every real player join uses. */
    public static void announceJoin(MinecraftServer server, HumanIdentity identity) {
        // The false argument puts the line in the chat, not the action bar.
        server.getPlayerList().broadcastSystemMessage(
                Component.translatable("multiplayer.player.joined", identity.name())
                        .withStyle(ChatFormatting.YELLOW),
                false);
    }

    /**
     * Sent when a human dies, finishes its encounter, or is cleared.
     */
    public static void announceLeave(MinecraftServer server, HumanIdentity identity) {
        server.getPlayerList().broadcastSystemMessage(
                Component.translatable("multiplayer.player.left", identity.name())
                        .withStyle(ChatFormatting.YELLOW),
                false);
    }

    /** Broadcast a chat message as the persona, matching {@code <Name> message} format. */
    public static void say(MinecraftServer server, HumanIdentity identity, String message) {
        // A system line shaped like player chat; no sender or chat session is attached.
        server.getPlayerList().broadcastSystemMessage(
                Component.literal("<" + identity.name() + "> " + message), false);
    }

    /**
     * Math.random() is below 1, so the top value is 35 + 89 = 124 and the bottom is 35.
     */
    private static int plausibleLatency() {
        // A ping between 35 and 124 ms, like a real connection's.
        return 35 + (int) (Math.random() * 90);
    }

    private static void broadcast(MinecraftServer server, Packet<?> packet) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            p.connection.send(packet);
        }
    }
}
