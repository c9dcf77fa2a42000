/*
 * First-person rendering of the handheld lantern, through two hooks on the hand renderer. The hook
 * around the call to submitArmWithItem zeroes the lantern's equip offset for either hand. The head
 * hook on submitArmWithItem handles only an off-hand lantern: it draws the bare off-hand arm
 * through the invoker and then lets vanilla draw the item. If an arm-changing mod was detected
 * once at class load, it cancels that off-hand pass instead.
 */
package name.modid.client.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;

import name.modid.HardcoreWinter;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemInHandRenderer.class)
public abstract class ItemInHandRendererMixin {
    /** True if a mod known to change first-person arm rendering is loaded. */
    private static final boolean HARDCORE_WINTER$ARM_MOD_PRESENT = isAnyArmModLoaded();

    /**
     * Runs once, when the static field is initialised, so the result holds for the whole session.
     */
    private static boolean isAnyArmModLoaded() {
        String[] ids = {"punchy", "firstperson", "firstpersonmodel", "notenoughanimations",
                "betteranimationscollection", "physicsmod"};
        FabricLoader loader = FabricLoader.getInstance();
        for (String id : ids) {
            // Stops at the first loaded id; if none of the listed ids is loaded, the
            // vanilla-compatible path is used.
            if (loader.isModLoaded(id)) return true;
        }
        return false;
    }

    /**
     * Mixin supplies the body, giving access to the renderer's own renderPlayerArm.
     */
    @Invoker("renderPlayerArm")
    abstract void hardcoreWinter$invokeRenderPlayerArm(PoseStack pose, SubmitNodeCollector collector,
            int lightCoords, float equipProgress, float swingProgress, HumanoidArm arm);

    // Lantern in the off hand: also draw the bare off-hand arm before vanilla renders the item.
    // Skipped while the player is invisible or scoping. With an arm mod loaded, the off-hand pass
    // is cancelled entirely.
    @Inject(method = "submitArmWithItem", at = @At("HEAD"), cancellable = true)
    private void hardcoreWinter$lanternOffHandArm(AbstractClientPlayer player, float frameInterp, float xRot,
            InteractionHand hand, float attack, ItemStack item, float inverseArmHeight, PoseStack pose,
            SubmitNodeCollector collector, int light, CallbackInfo ci) {
        if (hand != InteractionHand.OFF_HAND) {
            return;
        }
        if (!item.is(HardcoreWinter.HANDHELD_LANTERN)) {
            return;
        }
        if (player.isInvisible() || player.isScoping()) {
            return;
        }
        // Cancelling here skips the off-hand pass entirely, lantern included, leaving that hand to
        // the other mod.
        if (HARDCORE_WINTER$ARM_MOD_PRESENT) {
            ci.cancel();
            return;
        }

        // The off hand is the opposite of the main arm, so a left-handed player gets the right
        // arm.
        HumanoidArm arm = player.getMainArm().getOpposite();
        // Push and pop keep any transform renderPlayerArm applies from leaking into the item that
        // vanilla then draws from the same pose.
        pose.pushPose();
        // inverseArmHeight goes in as the equip progress and swing is 0, so the arm never swings;
        // when called from submitHandsWithItems, the wrap below has already set it to 0.
        hardcoreWinter$invokeRenderPlayerArm(pose, collector, light, inverseArmHeight, 0, arm);
        pose.popPose();
    }

    // For the lantern, force inverseArmHeight to 0 so it never slides through the equip animation.
    @WrapOperation(method = "submitHandsWithItems", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/ItemInHandRenderer;submitArmWithItem(Lnet/minecraft/"
                    + "client/player/AbstractClientPlayer;FFLnet/minecraft/world/InteractionHand;FLnet/"
                    + "minecraft/world/item/ItemStack;FLcom/mojang/blaze3d/vertex/PoseStack;"
                    + "Lnet/minecraft/client/renderer/SubmitNodeCollector;I)V"))
    private void hardcoreWinter$lanternNoSwap(ItemInHandRenderer self, AbstractClientPlayer player, float frameInterp,
            float xRot, InteractionHand hand, float attack, ItemStack item, float inverseArmHeight, PoseStack pose,
            SubmitNodeCollector collector, int light, Operation<Void> original) {
        // Applies to either hand; every other argument passes through unchanged.
        if (item.is(HardcoreWinter.HANDHELD_LANTERN)) {
            inverseArmHeight = 0f;
        }
        original.call(self, player, frameInterp, xRot, hand, attack, item, inverseArmHeight, pose, collector, light);
    }
}
