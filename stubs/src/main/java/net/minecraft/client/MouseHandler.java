// Stand-in for Minecraft's MouseHandler: grab state, pointer, clicks to the screen.
package net.minecraft.client;

import net.minecraft.client.input.MouseButtonEvent;

public class MouseHandler {
    private final Minecraft minecraft;
    private boolean mouseGrabbed;
    private double xpos;
    private double ypos;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public boolean isMouseGrabbed() { return mouseGrabbed; }

    /**
     * Only sets the flag, while Minecraft also needs window focus and captures the cursor.
     */
    public void grabMouse() { mouseGrabbed = true; }

    public void releaseMouse() { mouseGrabbed = false; }

    public double xpos() { return xpos; }

    public double ypos() { return ypos; }

    public void setPosition(double x, double y) {
        xpos = x;
        ypos = y;
    }

    public boolean click(int button) {
        if (minecraft.screen == null) return false;
        return minecraft.screen.mouseClicked(new MouseButtonEvent(xpos, ypos, button), false);
    }
}
