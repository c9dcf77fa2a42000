// Stand-in for Minecraft's Screen: a GUI screen sized to the window.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
    }

    public boolean isPauseScreen() { return true; }

    public boolean shouldCloseOnEsc() { return true; }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xC0101010);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {}

    public final void extractRenderStateWithBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
            float partialTick) {
        extractBackground(graphics, mouseX, mouseY, partialTick);
        extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Always false here, while Minecraft's screens pass clicks on to their widgets.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) { return false; }

    /**
     * Handles only Escape, while Minecraft also moves focus with Tab and the arrow keys.
     */
    public boolean keyPressed(KeyEvent event) {
        if (!event.isEscape() || !shouldCloseOnEsc()) return false;
        onClose();
        return true;
    }

    public void onClose() { minecraft.setScreen(null); }

    public void removed() {}

    /**
     * Gives only the hover name plus the Fabric callback's lines, unlike Minecraft, which builds
     * the stack's full tooltip.
     */
    public static List<Component> getTooltipFromItem(Minecraft minecraft, ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.getHoverName());
        ItemTooltipCallback.EVENT.invoker().getTooltip(stack, Item.TooltipContext.of(minecraft.level),
                TooltipFlag.NORMAL, lines);
        return lines;
    }
}
