/*
 * Hooks JEI's TextFieldInputHandler in two ways. A right-click on the search bar runs a per-field
 * SmartClearHandler instead of the default clear, when smartRightClick is on. Keys pressed in the
 * focused filter go to autocomplete or history before JEI's own handling. When a key is used, this
 * handler is returned as the consumer. renteDex$handleCompletionKey uses the same branching as
 * EditBoxMixin.
 */
package com.rentedex.neoforge.mixin;

import com.rentedex.autocomplete.Suggestion;
import com.rentedex.clear.SmartClearHandler;
import com.rentedex.neoforge.autocomplete.AutocompleteController;
import com.rentedex.neoforge.config.SearchHelperConfig;
import com.rentedex.neoforge.history.HistoryOverlay;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import mezz.jei.common.input.IInternalKeyMappings;
import mezz.jei.common.input.IUserInputHandler;
import mezz.jei.common.input.UserInput;
import mezz.jei.gui.input.GuiTextFieldFilter;
import mezz.jei.gui.input.handlers.TextFieldInputHandler;

import net.minecraft.client.gui.screens.Screen;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TextFieldInputHandler.class)
public abstract class TextFieldInputHandlerMixin {
    @Shadow
    @Final
    private GuiTextFieldFilter textFieldFilter;

    /**
     * Shared by all handler instances, so each field keeps one SmartClearHandler across clicks.
     * With weak keys, an entry can be dropped once its field is no longer reachable.
     */
    private static final Map<GuiTextFieldFilter, SmartClearHandler> SMART_CLEAR_HANDLERS = new WeakHashMap<>();

    @Inject(method = "handleHoveredClearSearchBar", at = @At("HEAD"), cancellable = true)
    private void renteDex$handleSmartClear(UserInput input, CallbackInfoReturnable<Boolean> callbackInfo) {
        GuiTextFieldFilter field = textFieldFilter;
        if (!SearchHelperConfig.smartRightClick()) {
            return;
        }
        // A simulated pass only reports that the click would be handled. It leaves the text alone
        // and creates no handler.
        if (input.isSimulate()) {
            callbackInfo.setReturnValue(true);
            return;
        }

        // The handler is created on the first real right-click for the field.
        SmartClearHandler handler = SMART_CLEAR_HANDLERS.computeIfAbsent(field, ignored -> new SmartClearHandler());
        field.setValue(handler.handleRightClick(field.getValue()));
        // Focus is set after the new value is applied, so typing can continue at once.
        field.setFocused(true);
        callbackInfo.setReturnValue(true);
    }

    @Inject(method = "handleUserInput", at = @At("HEAD"), cancellable = true)
    private void renteDex$acceptCompletionEarly(Screen screen, UserInput input, IInternalKeyMappings keyBindings, CallbackInfoReturnable<Optional<IUserInputHandler>> callbackInfo) {
        GuiTextFieldFilter field = textFieldFilter;
        // Unfocused or simulated input is left to JEI's default handling.
        if (!field.isFocused() || input.isSimulate()) {
            return;
        }

        var key = input.getKey();
        // Only key-symbol input is checked, and other input types return early.
        if (key.getType() != InputConstants.Type.KEYSYM) {
            return;
        }

        if (renteDex$handleCompletionKey(field, key.getValue())) {
            // A non-empty Optional tells JEI the key was consumed. The cast relies on the target
            // class implementing IUserInputHandler.
            callbackInfo.setReturnValue(Optional.of((IUserInputHandler) (Object) this));
        }
    }

    /**
     * Returns false for keys it does not use, and when accept or hide returns false, so JEI goes
     * on handling them.
     */
    private static boolean renteDex$handleCompletionKey(GuiTextFieldFilter field, int keyCode) {
        boolean autocompleteActive = SearchHelperConfig.suggestionPanel() || SearchHelperConfig.inlineSuggestions();
        List<Suggestion> suggestions = autocompleteActive ? AutocompleteController.suggestions(field) : List.of();
        if (!suggestions.isEmpty()) {
            int selected = AutocompleteController.selected(field, suggestions);
            if (keyCode == GLFW.GLFW_KEY_TAB
                    || keyCode == GLFW.GLFW_KEY_ENTER
                    || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                return AutocompleteController.accept(field, selected);
            }
            if (keyCode == GLFW.GLFW_KEY_UP) {
                AutocompleteController.move(field, -1);
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_DOWN) {
                AutocompleteController.move(field, 1);
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                return AutocompleteController.hide(field);
            }
            // While suggestions exist, other keys return false without checking history.
            return false;
        }

        if (HistoryOverlay.selected(field) >= 0) {
            if (keyCode == GLFW.GLFW_KEY_TAB
                    || keyCode == GLFW.GLFW_KEY_ENTER
                    || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                return HistoryOverlay.acceptSelected(field);
            }
            if (keyCode == GLFW.GLFW_KEY_UP) {
                HistoryOverlay.move(field, -1);
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_DOWN) {
                HistoryOverlay.move(field, 1);
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                return HistoryOverlay.hide(field);
            }
        }
        return false;
    }
}
