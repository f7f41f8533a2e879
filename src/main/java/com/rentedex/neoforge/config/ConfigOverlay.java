/*
 * Adds a gear button to the left of each JEI search filter field, keeping one Button per field in
 * a weak map so that the entry can be dropped once a field is garbage collected. The render, click
 * and hover calls all get the button through buttonFor, which builds it on first use and moves it
 * to the field's current position. Pressing it opens the settings screen with the current screen
 * as its parent.
 */
package com.rentedex.neoforge.config;

import java.util.Map;
import java.util.WeakHashMap;

import mezz.jei.gui.input.GuiTextFieldFilter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public final class ConfigOverlay {

    private static final int BUTTON_SIZE = 20;
    private static final int BUTTON_GAP = 4;

    /**
     * Weak keys mean this map does not keep a field alive by itself.
     */
    private static final Map<GuiTextFieldFilter, Button> buttons = new WeakHashMap<>();

    private ConfigOverlay() {
    }

    public static void renderButton(GuiTextFieldFilter field, GuiGraphics graphics, int mouseX, int mouseY,
                                    float partialTick) {
        buttonFor(field).render(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Returns true only when the click lands on the button, so the caller can consume the event;
     * any other click is left for the field.
     */
    public static boolean handleClick(GuiTextFieldFilter field, double mouseX, double mouseY) {
        Button button = buttonFor(field);
        if (!button.isMouseOver(mouseX, mouseY)) {
            return false;
        }

        button.onPress();
        return true;
    }

    public static boolean isMouseOver(GuiTextFieldFilter field, double mouseX, double mouseY) {
        return buttonFor(field).isMouseOver(mouseX, mouseY);
    }

    private static Button buttonFor(GuiTextFieldFilter field) {
        Button button = buttons.computeIfAbsent(field, ignored -> Button.builder(
                Component.literal("\u2699"),
                clicked -> Minecraft.getInstance().setScreen(
                        new SearchHelperConfigScreen(Minecraft.getInstance().screen)))
                .bounds(field.getX() - BUTTON_SIZE - BUTTON_GAP, field.getY() - 6, BUTTON_SIZE, BUTTON_SIZE)
                .build());

        // The bounds set at build time only match where the field was then, so each call moves the
        // button if the field has moved since; a field at (100, 50) puts the button at (76, 44).
        int targetX = field.getX() - BUTTON_SIZE - BUTTON_GAP;
        int targetY = field.getY() - 6;

        if (button.getX() != targetX || button.getY() != targetY) {
            button.setX(targetX);
            button.setY(targetY);
        }
        return button;
    }
}
