// Stand-in for Minecraft's ItemInHandRenderer: the first-person hands. Each tick the held stacks are
// followed with an equip animation (lowered to swap, raised again); each frame both hands are
// submitted: the held item, or the bare main-hand arm when that hand is empty.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    private final Minecraft minecraft;
    private ItemStack mainHandItem = ItemStack.EMPTY;
    private ItemStack offHandItem = ItemStack.EMPTY;
    private float mainHandHeight;
    private float oMainHandHeight;
    private float offHandHeight;
    private float oOffHandHeight;

    public ItemInHandRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Host: one client tick of the equip animation. */
    public void tick() {
        LocalPlayer player = minecraft.player;
        if (player == null) {
            return;
        }
        oMainHandHeight = mainHandHeight;
        oOffHandHeight = offHandHeight;
        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        // a changed stack lowers the hand; once down, the new stack is taken up and raised
        mainHandHeight += clamp((sameItem(mainHandItem, main) ? 1F : 0F) - mainHandHeight, -0.4F, 0.4F);
        offHandHeight += clamp((sameItem(offHandItem, off) ? 1F : 0F) - offHandHeight, -0.4F, 0.4F);
        if (mainHandHeight < 0.1F) {
            mainHandItem = main.copy();
        }
        if (offHandHeight < 0.1F) {
            offHandItem = off.copy();
        }
    }

    private static boolean sameItem(ItemStack a, ItemStack b) {
        return a.isEmpty() == b.isEmpty() && (a.isEmpty() || a.getItem() == b.getItem());
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    /** Submits both hands for one frame. */
    public void submitHandsWithItems(float frameInterp, PoseStack pose, SubmitNodeCollector collector,
            LocalPlayer player, int light) {
        float xRot = player.getXRot();
        float attack = 0F; // the stand-in player never swings
        float mainInverse = 1F - lerp(frameInterp, oMainHandHeight, mainHandHeight);
        float offInverse = 1F - lerp(frameInterp, oOffHandHeight, offHandHeight);
        submitArmWithItem(player, frameInterp, xRot, InteractionHand.MAIN_HAND, attack, mainHandItem, mainInverse,
                pose, collector, light);
        submitArmWithItem(player, frameInterp, xRot, InteractionHand.OFF_HAND, attack, offHandItem, offInverse,
                pose, collector, light);
    }

    private static float lerp(float t, float from, float to) {
        return from + (to - from) * t;
    }

    /** One hand: its item, lowered by inverseArmHeight, or the bare arm for an empty main hand. */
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
