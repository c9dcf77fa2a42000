// Stand-in for Minecraft's CreateWorldScreen.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A screen titled with the world-creation key, nothing more.
 */
public class CreateWorldScreen extends Screen {
    public CreateWorldScreen() { super(Component.translatable("selectWorld.create")); }
}
