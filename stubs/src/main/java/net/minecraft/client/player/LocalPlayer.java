// Stand-in for Minecraft's LocalPlayer: follows its server player; its own turns go back.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;

/**
 * followServerPlayer copies position, gear, item use, effects and game mode from the server
 * player, and its look too unless this player turned since the last sync, which pushes that turn
 * to it instead.
 */
public class LocalPlayer extends AbstractClientPlayer {
    private final ServerPlayer serverPlayer;
    private float sentYRot;
    private float sentXRot;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getGameProfile());
        this.serverPlayer = serverPlayer;
        takeLook();
        followServerPlayer();
        this.tickCount = 0;
    }

    public void followServerPlayer() {
        tickCount++;
        xo = getX();
        yo = getY();
        zo = getZ();
        setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        if (getYRot() != sentYRot || getXRot() != sentXRot) {
            // the client turned: the server player follows
            serverPlayer.setYRot(getYRot());
            serverPlayer.setXRot(getXRot());
            serverPlayer.setYHeadRot(getYRot());
            sentYRot = getYRot();
            sentXRot = getXRot();
        } else {
            takeLook();
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) setItemSlot(slot, serverPlayer.getItemBySlot(slot).copy());
        stopUsingItem();
        if (serverPlayer.isUsingItem()) {
            startUsingItem(serverPlayer.getUsedItemHand());
            useItemRemaining = serverPlayer.getUseItemRemainingTicks();
        }
        isInPowderSnow = serverPlayer.isInPowderSnow;
        setInvisible(serverPlayer.isInvisible());
        setGameMode(serverPlayer.gameMode());
        removeAllEffects();
        serverPlayer.getActiveEffects().forEach(this::addEffect);
    }

    private void takeLook() {
        yRotO = getYRot();
        xRotO = getXRot();
        setYRot(serverPlayer.getYRot());
        setXRot(serverPlayer.getXRot());
        setYHeadRot(serverPlayer.getYHeadRot());
        yBodyRot = serverPlayer.yBodyRot;
        sentYRot = getYRot();
        sentXRot = getXRot();
    }
}
