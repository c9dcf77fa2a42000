// Stand-in for Minecraft's Font: text widths worked out from the text, 6 pixels a character.
package net.minecraft.client.gui;

public class Font {
    /** Advance of one character, in GUI pixels (glyph plus spacing). */
    private static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }
}
