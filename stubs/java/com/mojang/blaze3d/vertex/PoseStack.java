package com.mojang.blaze3d.vertex;

/** Stand-in for Minecraft's pose stack: nothing is drawn in depth here, so its calls change nothing. */
public class PoseStack {

    public void pushPose() {
    }

    public void translate(double x, double y, double z) {
    }

    public void popPose() {
    }
}
