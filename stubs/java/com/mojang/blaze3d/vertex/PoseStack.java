package com.mojang.blaze3d.vertex;

/** Stand-in for Minecraft's pose stack: nothing is drawn in depth here, so it only keeps the calls balanced. */
public class PoseStack {
    private int depth;

    public void pushPose() {
        depth++;
    }

    public void translate(double x, double y, double z) {
    }

    public void popPose() {
        if (--depth < 0) {
            throw new IllegalStateException("Pose stack underflow");
        }
    }
}
