/*
 * Runs at highest priority on screen mouse presses while an autocomplete field is active, offering
 * the click to the config overlay, the suggestion panel, then the history overlay. Cancelling a
 * claimed click keeps later handlers from acting on it.
 */
package com.rentedex.neoforge.input;

import com.rentedex.neoforge.autocomplete.AutocompleteController;
import com.rentedex.neoforge.config.ConfigOverlay;
import com.rentedex.neoforge.history.HistoryOverlay;

import mezz.jei.gui.input.GuiTextFieldFilter;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

public final class SuggestionClickPriorityHandler {
    private SuggestionClickPriorityHandler() {
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMouseClickPre(ScreenEvent.MouseButtonPressed.Pre event) {
        GuiTextFieldFilter field = AutocompleteController.getActiveField();
        if (field == null) {
            return;
        }
        double mouseX = event.getMouseX();
        double mouseY = event.getMouseY();
        int button = event.getButton();
        // Short-circuiting stops at the first overlay that claims the click, so overlapping
        // overlays resolve in this order; history only takes the left button (0).
        boolean handled = ConfigOverlay.handleClick(field, mouseX, mouseY)
                || AutocompleteController.handleScreenClick(mouseX, mouseY, button)
                || (button == 0 && HistoryOverlay.handleClick(field, mouseX, mouseY));
        if (handled) {
            event.setCanceled(true);
        }
    }
}
