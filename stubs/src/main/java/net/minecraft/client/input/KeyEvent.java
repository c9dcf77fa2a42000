// Stand-in for Minecraft's KeyEvent: a key pressed (GLFW key code).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    public static final int KEY_ESCAPE = 256;

    public boolean isEscape() { return key == KEY_ESCAPE; }
}
