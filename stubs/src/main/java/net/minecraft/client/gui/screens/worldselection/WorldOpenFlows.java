// Stand-in for Minecraft's WorldOpenFlows: experimental settings ask for confirmation.
package net.minecraft.client.gui.screens.worldselection;

import com.mojang.serialization.Lifecycle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.network.chat.Component;

/**
 * Runs the action at once when warnings are skipped or the lifecycle is stable; otherwise a
 * confirm screen runs it or returns to the parent.
 */
public class WorldOpenFlows {
    public static void confirmWorldCreation(Minecraft minecraft, CreateWorldScreen parent, Lifecycle lifecycle,
            Runnable onConfirm, boolean skipWarnings) {
        if (skipWarnings || lifecycle == Lifecycle.stable()) {
            onConfirm.run();
            return;
        }
        minecraft.setScreen(new ConfirmScreen(confirmed -> {
            if (confirmed) {
                onConfirm.run();
            } else {
                minecraft.setScreen(parent);
            }
        }, Component.translatable("selectWorld.warning.experimental.title"),
                Component.translatable("selectWorld.warning.experimental.question")));
    }
}
