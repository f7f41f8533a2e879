/*
 * After a screen has rendered, draws the active autocomplete panel at the current mouse position,
 * but only while the suggestion panel config option is on.
 */
package com.rentedex.neoforge.render;

import com.rentedex.neoforge.autocomplete.AutocompleteController;
import com.rentedex.neoforge.config.SearchHelperConfig;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

public final class SuggestionRenderPriorityHandler {
    private SuggestionRenderPriorityHandler() {}

    /**
     * Lowest priority makes this run after other post-render listeners, so the panel is painted
     * over whatever they draw.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onScreenRenderPost(ScreenEvent.Render.Post event) {
        if (SearchHelperConfig.suggestionPanel()) {
            AutocompleteController.renderActivePanel(
                    event.getGuiGraphics(), event.getMouseX(), event.getMouseY()
            );
        }
    }
}
