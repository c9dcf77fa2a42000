// Stand-in for Minecraft's ClientboundPlayerInfoUpdatePacket: adds or updates players on the tab list.
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.RemoteChatSession;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public class ClientboundPlayerInfoUpdatePacket implements Packet<ClientGamePacketListener> {
    private final EnumSet<Action> actions;
    // Set through a mixin accessor, which drops the final.
    private final List<Entry> entries;

    public ClientboundPlayerInfoUpdatePacket(EnumSet<Action> actions, Collection<ServerPlayer> players) {
        this.actions = actions;
        List<Entry> list = new ArrayList<>();
        for (ServerPlayer p : players) {
            // Every player gets a null display name and chat session, a shown hat and list order 0
            // here; the game reads each from the player.
            list.add(new Entry(p.getUUID(), p.getGameProfile(), true, p.connection.latency(), p.gameMode(),
                    null, true, 0, null));
        }
        this.entries = List.copyOf(list);
    }

    public EnumSet<Action> actions() { return this.actions; }
    public List<Entry> entries() { return this.entries; }

    public enum Action {
        ADD_PLAYER,
        UPDATE_GAME_MODE,
        UPDATE_LISTED,
        UPDATE_LATENCY
    }

    public record Entry(UUID profileId, GameProfile profile, boolean listed, int latency, GameType gameMode,
                        Component displayName, boolean showHat, int listOrder, RemoteChatSession.Data chatSession) {
    }
}
