/*
 * Hooks the tail of JEI's post-draw screen handler so the active autocomplete panel is drawn last,
 * on top of everything JEI rendered that frame, but only when the suggestion panel is enabled in
 * config.
 */
package com.rentedex.neoforge.mixin;

import com.rentedex.neoforge.autocomplete.AutocompleteController;
import com.rentedex.neoforge.config.SearchHelperConfig;

import mezz.jei.gui.events.GuiEventHandler;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiEventHandler.class)
public abstract class GuiEventHandlerMixin {
    @Inject(method = "onDrawScreenPost", at = @At("TAIL"))
    private void renteDex$renderSuggestionsOnTop(Screen screen, GuiGraphics graphics, int mouseX, int mouseY, CallbackInfo callbackInfo) {
        if (SearchHelperConfig.suggestionPanel()) {
            // The mouse position is passed on from the draw call to the panel.
            AutocompleteController.renderActivePanel(graphics, mouseX, mouseY);
        }
    }
}
