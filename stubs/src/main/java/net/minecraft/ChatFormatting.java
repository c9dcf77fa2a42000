// Stand-in for Minecraft's ChatFormatting: the chat colours the mod styles text with.
package net.minecraft;

public enum ChatFormatting {
    AQUA('b', 0x55FFFF),
    RED('c', 0xFF5555),
    YELLOW('e', 0xFFFF55),
    GOLD('6', 0xFFAA00);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    public boolean isColor() {
        return this.color != null;
    }

    // RGB of a colour format.
    public Integer getColor() {
        return this.color;
    }

    @Override
    public String toString() {
        return "\u00a7" + this.code;
    }
}
