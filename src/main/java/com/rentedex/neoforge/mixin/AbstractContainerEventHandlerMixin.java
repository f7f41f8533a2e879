/*
 * Injects at the head of GuiEventListener's mouseClicked so that, when the suggestion panel is
 * enabled in config, a click the autocomplete panel handles makes the method return true straight
 * away, skipping the listener's own click handling.
 */
package com.rentedex.neoforge.mixin;

import com.rentedex.neoforge.autocomplete.AutocompleteController;
import com.rentedex.neoforge.config.SearchHelperConfig;

import net.minecraft.client.gui.components.events.GuiEventListener;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GuiEventListener.class)
public interface AbstractContainerEventHandlerMixin {
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void renteDex$acceptSuggestionClick(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> callbackInfo) {
        if (SearchHelperConfig.suggestionPanel() && AutocompleteController.handleScreenClick(mouseX, mouseY, button)) {
            // Setting a return value on a cancellable callback also cancels the rest of the
            // method.
            callbackInfo.setReturnValue(true);
        }
    }
}
