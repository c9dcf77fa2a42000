// Stand-in for Minecraft's Style: the formats (here colours) applied to a piece of text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null);

    private final ChatFormatting color;

    private Style(ChatFormatting color) { this.color = color; }
    public ChatFormatting getColor() { return this.color; }
    // A colour format replaces the colour.
    public Style applyFormat(ChatFormatting format) { return format.isColor() ? new Style(format) : this; }
}
