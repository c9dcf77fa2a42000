// Stand-in for Minecraft's PlayerSkin: a player's body texture, cape, elytra and arm model.
package net.minecraft.world.entity.player;

import net.minecraft.core.ClientAsset;

public record PlayerSkin(ClientAsset.ResourceTexture body, ClientAsset.ResourceTexture cape,
                         ClientAsset.ResourceTexture elytra, PlayerModelType model, boolean secure) {
    // A skin that no skin server signed.
    public static PlayerSkin insecure(ClientAsset.ResourceTexture body, ClientAsset.ResourceTexture cape,
                                      ClientAsset.ResourceTexture elytra, PlayerModelType model) {
        return new PlayerSkin(body, cape, elytra, model, false);
    }
}
