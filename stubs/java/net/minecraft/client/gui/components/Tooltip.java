package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's tooltip: hover text, which this renderer stand-in does not draw. */
public final class Tooltip {
    private Tooltip() {
    }

    /**
     * The message is dropped, unlike in Minecraft.
     */
    public static Tooltip create(Component message) {
        return new Tooltip();
    }
}
