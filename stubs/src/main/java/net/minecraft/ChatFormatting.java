// Stand-in for Minecraft's ChatFormatting: the chat colours the mod styles text with.
package net.minecraft;

public enum ChatFormatting {
    AQUA(0x55FFFF),
    RED(0xFF5555),
    YELLOW(0xFFFF55),
    GOLD(0xFFAA00);

    // RGB of a colour format.
    private final Integer color;

    ChatFormatting(Integer color) { this.color = color; }
    public boolean isColor() { return this.color != null; }
}
