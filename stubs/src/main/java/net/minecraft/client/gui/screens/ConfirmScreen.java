// Stand-in for Minecraft's ConfirmScreen: a yes/no question.
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Has no Yes or No buttons, unlike Minecraft's, so a click never answers and only closing answers
 * false.
 */
public class ConfirmScreen extends Screen {
    private final BooleanConsumer callback;
    private final Component message;

    public ConfirmScreen(BooleanConsumer callback, Component title, Component message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        String t = title.getString();
        String m = message.getString();
        graphics.text(font, t, (width - font.width(t)) / 2, 70, 0xFFFFFFFF, true);
        graphics.text(font, m, (width - font.width(m)) / 2, 90, 0xFFFFFFFF, true);
    }

    @Override
    public void onClose() { callback.accept(false); }
}
