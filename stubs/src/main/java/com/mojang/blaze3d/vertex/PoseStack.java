// Stand-in for blaze3d's PoseStack: a stack of transform matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Matrix4f()); }

    public void pushPose() { stack.push(new Matrix4f(stack.peek())); }

    public void popPose() {
        if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow");
        stack.pop();
    }

    public void translate(float x, float y, float z) { stack.peek().translate(x, y, z); }

    public Matrix4f pose() { return new Matrix4f(stack.peek()); }
}
