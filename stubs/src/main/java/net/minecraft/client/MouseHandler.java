// Stand-in for Minecraft's MouseHandler: whether the mouse is grabbed (playing) or free (a screen is
// open), the pointer in GUI coordinates, and clicks handed to the open screen.
package net.minecraft.client;

import net.minecraft.client.input.MouseButtonEvent;

public class MouseHandler {
    private final Minecraft minecraft;
    private boolean mouseGrabbed;
    private double xpos;
    private double ypos;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public boolean isMouseGrabbed() {
        return mouseGrabbed;
    }

    public void grabMouse() {
        mouseGrabbed = true;
    }

    public void releaseMouse() {
        mouseGrabbed = false;
    }

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    /** Host: moves the pointer (GUI coordinates). */
    public void setPosition(double x, double y) {
        xpos = x;
        ypos = y;
    }

    /** Host: a button press at the pointer, handed to the open screen; whether it was handled. */
    public boolean click(int button) {
        if (minecraft.screen == null) {
            return false;
        }
        return minecraft.screen.mouseClicked(new MouseButtonEvent(xpos, ypos, button), false);
    }
}
