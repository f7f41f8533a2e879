/*
 * Catches key presses in EditBox.keyPressed for JEI's filter field, so Tab, Enter, keypad Enter,
 * Up, Down and Escape drive the suggestion list first and the history list second. Suggestions win
 * whenever either autocomplete display setting is on and the list is not empty. History handles
 * keys only when there are no suggestions and a history row is selected. Keys not listed reach
 * EditBox's normal editing. The same branching appears in
 * TextFieldInputHandlerMixin.renteDex$handleCompletionKey.
 */
package com.rentedex.neoforge.mixin;

import com.rentedex.autocomplete.Suggestion;
import com.rentedex.neoforge.autocomplete.AutocompleteController;
import com.rentedex.neoforge.config.SearchHelperConfig;
import com.rentedex.neoforge.history.HistoryOverlay;

import java.util.List;

import mezz.jei.gui.input.GuiTextFieldFilter;

import net.minecraft.client.gui.components.EditBox;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EditBox.class)
public abstract class EditBoxMixin {
    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void renteDex$acceptCompletion(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> callbackInfo) {
        // Other EditBoxes return here untouched, so only JEI's filter field changes.
        if (!((Object) this instanceof GuiTextFieldFilter filter)) {
            return;
        }
        boolean autocompleteActive = SearchHelperConfig.suggestionPanel() || SearchHelperConfig.inlineSuggestions();
        // With both settings off the list is empty, so the history branch below still works while
        // autocomplete is disabled.
        List<Suggestion> suggestions = autocompleteActive ? AutocompleteController.suggestions(filter) : List.of();
        if (!suggestions.isEmpty()) {
            int selected = AutocompleteController.selected(filter, suggestions);
            if (keyCode == GLFW.GLFW_KEY_TAB || keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                // setReturnValue always cancels the original method, so even when accept returns
                // false, Enter or Tab never reaches EditBox's own handling.
                callbackInfo.setReturnValue(AutocompleteController.accept(filter, selected));
            } else if (keyCode == GLFW.GLFW_KEY_UP) {
                AutocompleteController.move(filter, -1);
                callbackInfo.setReturnValue(true);
            } else if (keyCode == GLFW.GLFW_KEY_DOWN) {
                AutocompleteController.move(filter, 1);
                callbackInfo.setReturnValue(true);
            } else if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                callbackInfo.setReturnValue(AutocompleteController.hide(filter));
            }
            // While suggestions exist, history is never consulted, and unlisted keys fall through
            // to EditBox.
            return;
        }

        // History navigation works only while a row is selected, that is, at index 0 or higher.
        if (HistoryOverlay.selected(filter) >= 0) {
            if (keyCode == GLFW.GLFW_KEY_TAB || keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                callbackInfo.setReturnValue(HistoryOverlay.acceptSelected(filter));
            } else if (keyCode == GLFW.GLFW_KEY_UP) {
                HistoryOverlay.move(filter, -1);
                callbackInfo.setReturnValue(true);
            } else if (keyCode == GLFW.GLFW_KEY_DOWN) {
                HistoryOverlay.move(filter, 1);
                callbackInfo.setReturnValue(true);
            } else if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                callbackInfo.setReturnValue(HistoryOverlay.hide(filter));
            }
        }
    }
}
