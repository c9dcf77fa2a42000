// Stand-in for Minecraft's ItemInHandRenderer: first-person hands and the equip animation.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

/**
 * tick moves each hand height by up to 0.4 toward 1 while the shown item matches the held one, and
 * toward 0 otherwise, and swaps the stack once the height is below 0.1: from 1 it goes 0.6, 0.2,
 * then -0.2. Submitting lerps the heights into an inverse height that lowers the arm or item; an
 * empty off hand draws nothing.
 */
public class ItemInHandRenderer {
    private final Minecraft minecraft;
    private ItemStack mainHandItem = ItemStack.EMPTY;
    private ItemStack offHandItem = ItemStack.EMPTY;
    private float mainHandHeight;
    private float oMainHandHeight;
    private float offHandHeight;
    private float oOffHandHeight;

    public ItemInHandRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public void tick() {
        LocalPlayer player = minecraft.player;
        if (player == null) return;
        oMainHandHeight = mainHandHeight;
        oOffHandHeight = offHandHeight;
        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        // a changed stack lowers the hand; once down, the new stack is taken up
        mainHandHeight += Mth.clamp((sameItem(mainHandItem, main) ? 1F : 0F) - mainHandHeight, -0.4F, 0.4F);
        offHandHeight += Mth.clamp((sameItem(offHandItem, off) ? 1F : 0F) - offHandHeight, -0.4F, 0.4F);
        if (mainHandHeight < 0.1F) mainHandItem = main.copy();
        if (offHandHeight < 0.1F) offHandItem = off.copy();
    }

    private static boolean sameItem(ItemStack a, ItemStack b) {
        return a.isEmpty() == b.isEmpty() && (a.isEmpty() || a.getItem() == b.getItem());
    }

    public void submitHandsWithItems(float frameInterp, PoseStack pose, SubmitNodeCollector collector,
            LocalPlayer player, int light) {
        float xRot = player.getXRot();
        // attack 0: the stand-in player never swings
        submitArmWithItem(player, frameInterp, xRot, InteractionHand.MAIN_HAND, 0F, mainHandItem,
                1F - Mth.lerp(frameInterp, oMainHandHeight, mainHandHeight), pose, collector, light);
        submitArmWithItem(player, frameInterp, xRot, InteractionHand.OFF_HAND, 0F, offHandItem,
                1F - Mth.lerp(frameInterp, oOffHandHeight, offHandHeight), pose, collector, light);
    }

    public void submitArmWithItem(AbstractClientPlayer player, float frameInterp, float xRot, InteractionHand hand,
            float attack, ItemStack item, float inverseArmHeight, PoseStack pose, SubmitNodeCollector collector,
            int light) {
        boolean mainHand = hand == InteractionHand.MAIN_HAND;
        HumanoidArm arm = mainHand ? player.getMainArm() : player.getMainArm().getOpposite();
        pose.pushPose();
        if (item.isEmpty()) {
            if (mainHand && !player.isInvisible()) {
                renderPlayerArm(pose, collector, light, inverseArmHeight, attack, arm);
            }
        } else {
            float side = arm == HumanoidArm.RIGHT ? 1F : -1F;
            pose.translate(side * 0.56F, -0.52F + inverseArmHeight * -0.6F, -0.72F);
            collector.submitItem(item, hand, arm, inverseArmHeight, light, pose);
        }
        pose.popPose();
    }

    private void renderPlayerArm(PoseStack pose, SubmitNodeCollector collector, int lightCoords, float equipProgress,
            float swingProgress, HumanoidArm arm) {
        float side = arm == HumanoidArm.RIGHT ? 1F : -1F;
        pose.pushPose();
        pose.translate(side * 0.64F, -0.6F + equipProgress * -0.6F, -0.72F);
        collector.submitArm(arm, lightCoords, equipProgress, swingProgress, pose);
        pose.popPose();
    }
}
