// Stand-in for Minecraft's AvatarRenderState: skin and outer layers.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.player.PlayerSkin;

public class AvatarRenderState extends HumanoidRenderState {
    public int id;
    public PlayerSkin skin;
    public boolean showHat = true;
    public boolean showJacket = true;
    public boolean showLeftSleeve = true;
    public boolean showRightSleeve = true;
    public boolean showLeftPants = true;
    public boolean showRightPants = true;
    public boolean showCape = true;
}
