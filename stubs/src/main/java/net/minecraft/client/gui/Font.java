// Stand-in for Minecraft's Font: 6 pixels a character.
package net.minecraft.client.gui;

public class Font {
    /**
     * Fixed six pixels per code point, unlike Minecraft, which measures each glyph.
     */
    public int width(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * 6; }
}
