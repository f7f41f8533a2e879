package net.minecraft.client.gui.components.events;

/** Stand-in for Minecraft's GUI listener: what a widget answers to a click unless it says otherwise. */
public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean isMouseOver(double mouseX, double mouseY) {
        return false;
    }
}
