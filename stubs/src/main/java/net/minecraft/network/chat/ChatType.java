// Stand-in for Minecraft's ChatType: the kind of a chat message and, bound, who sent it.
package net.minecraft.network.chat;

public record ChatType(String name) {
    public static final ChatType CHAT = new ChatType("chat");

    public static Bound bind(ChatType type, Component name) { return new Bound(type, name); }
    public record Bound(ChatType chatType, Component name) {}
}
