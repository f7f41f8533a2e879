/*
 * Adds three things to JEI's search field: coloured query tokens, overlays drawn after its
 * foreground, and focus reporting to history. At the end of the constructor it installs a
 * formatter that colours whitespace-separated tokens starting with @ or #. Two hooks run at the
 * end of drawForeground. One draws the config button and then the history panel. The other
 * registers the field as the active autocomplete field and draws the grey remainder of the
 * selected suggestion just after the cursor. The cursor's screen position comes from EditBox's
 * scroll offset, read through EditBoxAccessor.
 */
package com.rentedex.neoforge.mixin;

import com.rentedex.autocomplete.Suggestion;
import com.rentedex.neoforge.autocomplete.AutocompleteController;
import com.rentedex.neoforge.config.ConfigOverlay;
import com.rentedex.neoforge.config.SearchHelperConfig;
import com.rentedex.neoforge.history.HistoryOverlay;
import com.rentedex.search.SearchQuery;

import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import mezz.jei.gui.input.GuiTextFieldFilter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiTextFieldFilter.class)
public abstract class GuiTextFieldFilterMixin {
    /**
     * The formatter's second argument is ignored, so colouring depends only on the text passed in.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void renteDex$setTokenColors(BooleanSupplier filterEmpty, CallbackInfo callbackInfo) {
        ((GuiTextFieldFilter) (Object) this).setFormatter((text, cursorPosition) -> renteDex$colorizeTokens(text));
    }

    private static FormattedCharSequence renteDex$colorizeTokens(String text) {
        MutableComponent result = Component.empty();
        int tokenStart = 0;
        // The loop runs one step past the end so the last token is flushed at index == length.
        for (int index = 0; index <= text.length(); index++) {
            if (index == text.length() || Character.isWhitespace(text.charAt(index))) {
                if (tokenStart < index) {
                    String token = text.substring(tokenStart, index);
                    Style style = token.startsWith("@") && token.length() > 1 ? Style.EMPTY.withColor(0xFFFF00)
                            : token.startsWith("#") && token.length() > 1 ? Style.EMPTY.withColor(0x55FF55)
                            : Style.EMPTY;
                    result.append(Component.literal(token).withStyle(style));
                }
                // This guard stops charAt being called at the past-the-end index.
                if (index < text.length()) {
                    result.append(Component.literal(String.valueOf(text.charAt(index))));
                }
                tokenStart = index + 1;
            }
        }
        return result.getVisualOrderText();
    }

    @Inject(method = "drawForeground", at = @At("TAIL"))
    private void renteDex$drawHistoryPanel(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo callbackInfo) {
        GuiTextFieldFilter field = (GuiTextFieldFilter) (Object) this;
        // The history panel is drawn after the config button.
        ConfigOverlay.renderButton(field, graphics, mouseX, mouseY, partialTick);
        HistoryOverlay.drawPanel(field, graphics, mouseX, mouseY);
    }

    @Inject(method = "setFocused", at = @At("TAIL"))
    private void renteDex$recordHistory(boolean focused, CallbackInfo callbackInfo) {
        // Runs after JEI's own setFocused and reports both gaining and losing focus.
        HistoryOverlay.handleFocusChanged((GuiTextFieldFilter) (Object) this, focused);
    }

    @Inject(method = "drawForeground", at = @At("TAIL"))
    private void renteDex$drawCompletion(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo callbackInfo) {
        GuiTextFieldFilter field = (GuiTextFieldFilter) (Object) this;
        // The field is registered as active on every frame, before any of the early returns below.
        AutocompleteController.setActiveField(field);
        String value = field.getValue();
        String token = SearchQuery.currentToken(value);
        if (token.isBlank()) {
            return;
        }

        List<Suggestion> suggestions = AutocompleteController.suggestions(field);
        if (suggestions.isEmpty()) {
            return;
        }
        int selected = AutocompleteController.selected(field, suggestions);
        if (selected < 0) {
            return;
        }

        // Only the inline ghost text is drawn here. It is skipped when the setting is off or
        // nothing remains to complete.
        String completion = completionSuffix(token, suggestions.get(selected));
        if (SearchHelperConfig.inlineSuggestions() && !completion.isEmpty()) {
            Minecraft minecraft = Minecraft.getInstance();
            int x = renteDex$cursorScreenX(field, minecraft) + 1;
            // A bordered field centres the 8-pixel text line: with a height of 20, text starts at
            // getY() + 6.
            int y = field.isBordered() ? field.getY() + (field.getHeight() - 8) / 2 : field.getY();
            // The text is drawn in opaque grey with no shadow.
            graphics.drawString(minecraft.font, completion, x, y, 0xFF777777, false);
        }
    }

    /**
     * Adds 4 pixels inside a border. displayPos is clamped to the text length, and the cursor is
     * clamped into the range from displayPos to the length, so substring cannot throw. A cursor
     * left of displayPos measures zero width. For "iron ingot" with displayPos 2 and cursor 6, it
     * measures "on i".
     */
    private static int renteDex$cursorScreenX(GuiTextFieldFilter field, Minecraft minecraft) {
        int textX = field.isBordered() ? field.getX() + 4 : field.getX();
        String value = field.getValue();
        int displayPos = Math.min(((EditBoxAccessor) field).renteDex$getDisplayPos(), value.length());
        int cursorPos = Math.max(displayPos, Math.min(field.getCursorPosition(), value.length()));
        String visibleTextBeforeCursor = value.substring(displayPos, cursorPos);
        return textX + minecraft.font.width(visibleTextBeforeCursor);
    }

    /**
     * An @ token completes against value(), and any other token completes against label(). The
     * match ignores case and is taken only at the first occurrence, which must start the string or
     * follow whitespace. For token "ing" and label "Iron Ingot", the index is 5 and a space comes
     * before it, so the result is "ot". Token "ron" follows 'I', so the result is "".
     */
    private static String completionSuffix(String token, Suggestion suggestion) {
        String completed = token.startsWith("@") ? suggestion.value() : suggestion.label();
        String normalizedToken = token.toLowerCase(Locale.ROOT);
        String normalizedCompleted = completed.toLowerCase(Locale.ROOT);
        int matchIndex = normalizedCompleted.indexOf(normalizedToken);
        if (matchIndex >= 0 && (matchIndex == 0 || Character.isWhitespace(completed.charAt(matchIndex - 1)))) {
            return completed.substring(matchIndex + token.length());
        }
        return "";
    }
}
