// Stand-in for Minecraft's GuiGraphicsExtractor: records a GUI frame's fills and texts.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/**
 * Records fills, each with its corners ordered low to high, and texts with their widths, in call
 * order; the getters return copies.
 */
public class GuiGraphicsExtractor {
    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public record Text(String text, int x, int y, int color, boolean shadow, int width) {}

    private final int guiWidth;
    private final int guiHeight;
    private final List<Fill> fills = new ArrayList<>();
    private final List<Text> texts = new ArrayList<>();

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() { return guiWidth; }

    public int guiHeight() { return guiHeight; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text, x, y, color, shadow, font.width(text)));
    }

    public List<Fill> fills() { return List.copyOf(fills); }

    public List<Text> texts() { return List.copyOf(texts); }

    public List<String> strings() { return texts.stream().map(Text::text).toList(); }
}
