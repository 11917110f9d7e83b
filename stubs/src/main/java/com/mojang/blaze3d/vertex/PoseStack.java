// Stand-in for Minecraft's pose stack: a stack of real joml matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {

    /**
     * Holds only pose matrices, whereas each entry in Minecraft's PoseStack also carries a normal
     * matrix.
     */
    private final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Matrix4f());
    }

    public void m_85836_() {
        poses.push(new Matrix4f(poses.peek()));
    }

    public void m_85849_() {
        poses.pop();
    }

    public void m_85837_(double x, double y, double z) {
        poses.peek().translate((float) x, (float) y, (float) z);
    }

    public void m_252781_(Quaternionf rotation) {
        poses.peek().rotate(rotation);
    }
}
