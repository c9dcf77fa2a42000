// Stand-in for Minecraft's RemoteChatSession: a player's signed-chat session (none here).
package net.minecraft.network.chat;

import java.util.UUID;

public record RemoteChatSession(UUID sessionId) {
    public record Data(UUID sessionId) {}
}
