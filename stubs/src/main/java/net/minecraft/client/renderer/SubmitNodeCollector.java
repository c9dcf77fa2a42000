// Stand-in for Minecraft's SubmitNodeCollector: records a frame's submissions.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;

public class SubmitNodeCollector {
    public record ModelSubmit(Model<?> model, EntityRenderState state, Identifier texture, int lightCoords,
            Matrix4f pose) {}

    public record ArmSubmit(HumanoidArm arm, int lightCoords, float equipProgress, float swingProgress,
            Matrix4f pose) {}

    public record ItemSubmit(ItemStack stack, InteractionHand hand, HumanoidArm arm, float inverseArmHeight,
            int lightCoords, Matrix4f pose) {}

    private final List<Object> submits = new ArrayList<>();

    public void submitModel(Model<?> model, EntityRenderState state, Identifier texture, int lightCoords,
            PoseStack pose) {
        submits.add(new ModelSubmit(model, state, texture, lightCoords, pose.pose()));
    }

    public void submitArm(HumanoidArm arm, int lightCoords, float equipProgress, float swingProgress,
            PoseStack pose) {
        submits.add(new ArmSubmit(arm, lightCoords, equipProgress, swingProgress, pose.pose()));
    }

    public void submitItem(ItemStack stack, InteractionHand hand, HumanoidArm arm, float inverseArmHeight,
            int lightCoords, PoseStack pose) {
        submits.add(new ItemSubmit(stack, hand, arm, inverseArmHeight, lightCoords, pose.pose()));
    }

    /**
     * Returns the recorded submissions of one record type, in the order they were made. The game's
     * collector keeps no such readable list and passes submissions on to be drawn.
     */
    public <T> List<T> submits(Class<T> kind) {
        return submits.stream().filter(kind::isInstance).map(kind::cast).toList();
    }
}
