/*
 * Makes the mod's overlays count as part of JEI's search field when the mouse hovers over them or
 * clicks them. Each method hooks the start of AbstractWidget's isMouseOver or mouseClicked and
 * acts only when the widget is a GuiTextFieldFilter. When the point lies over an overlay, or an
 * overlay accepts the click, setting the return value cancels the original method and reports
 * true. In every other case the original method runs unchanged.
 */
package com.rentedex.neoforge.mixin;

import com.rentedex.neoforge.autocomplete.AutocompleteController;
import com.rentedex.neoforge.config.ConfigOverlay;
import com.rentedex.neoforge.config.SearchHelperConfig;
import com.rentedex.neoforge.history.HistoryOverlay;

import mezz.jei.gui.input.GuiTextFieldFilter;

import net.minecraft.client.gui.components.AbstractWidget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractWidget.class)
class AbstractWidgetHistoryMixin {
    @Inject(method = "isMouseOver", at = @At("HEAD"), cancellable = true)
    private void renteDex$includeHistoryArea(double mouseX, double mouseY, CallbackInfoReturnable<Boolean> callbackInfo) {
        // The cast through Object is needed because this mixin class is not a subtype of
        // AbstractWidget when it compiles. ConfigOverlay is tested first, and the ||
        // short-circuits, so HistoryOverlay is not asked when the config area already covers the
        // point.
        if ((Object) this instanceof GuiTextFieldFilter field
                && (ConfigOverlay.isMouseOver(field, mouseX, mouseY) || HistoryOverlay.isMouseOver(field, mouseX, mouseY))) {
            callbackInfo.setReturnValue(true);
        }
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void renteDex$handleHistoryClick(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> callbackInfo) {
        // Because of the short-circuit, HistoryOverlay.handleClick is never called for a click
        // that ConfigOverlay.handleClick already took.
        if ((Object) this instanceof GuiTextFieldFilter field
                && (ConfigOverlay.handleClick(field, mouseX, mouseY) || HistoryOverlay.handleClick(field, mouseX, mouseY))) {
            callbackInfo.setReturnValue(true);
        }
    }

    @Inject(method = "isMouseOver", at = @At("HEAD"), cancellable = true)
    private void renteDex$includeCompletionArea(double mouseX, double mouseY, CallbackInfoReturnable<Boolean> callbackInfo) {
        // The panel area counts only when the panel setting is on, the field has focus and a
        // suggestion is selected (index 0 or higher).
        if (SearchHelperConfig.suggestionPanel() && (Object) this instanceof GuiTextFieldFilter field && field.isFocused()
                && AutocompleteController.selected(field, AutocompleteController.suggestions(field)) >= 0) {
            // The hit box is half-open: with x = 10 and width 100, mouseX 109 is inside and 110 is
            // outside. Its height grows by COMPLETION_ROW_HEIGHT for each suggestion.
            int x = field.getX();
            int suggestionCount = AutocompleteController.suggestions(field).size();
            int y = AutocompleteController.panelTop(field, suggestionCount);
            int width = AutocompleteController.panelWidth(field);
            int height = suggestionCount * AutocompleteController.COMPLETION_ROW_HEIGHT;
            if (mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height) {
                callbackInfo.setReturnValue(true);
            }
        }
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void renteDex$handleCompletionClick(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> callbackInfo) {
        // Only button 0 is handled here. Unlike the hover check, this one does not test focus or a
        // selection, so AutocompleteController.handleClick decides those cases.
        if (SearchHelperConfig.suggestionPanel() && (Object) this instanceof GuiTextFieldFilter field && button == 0
                && AutocompleteController.handleClick(field, mouseX, mouseY)) {
            callbackInfo.setReturnValue(true);
        }
    }
}
