/*
 * Runs an autocomplete dropdown for JEI's search text field. Each field has its own state, which
 * caches the suggestion list for the current text, the selected row and a hidden flag. The
 * suggestions method rebuilds the list from the catalog whenever the field text changes and resets
 * the selection; selected, move, hide and accept then read or change that cached state. Rendering
 * and screen clicks only act on the field last passed to setActiveField, and only while it is
 * focused. Both compute the panel bounds the same way, so a click maps to the row drawn under it.
 */
package com.rentedex.neoforge.autocomplete;

import com.rentedex.autocomplete.Suggestion;
import com.rentedex.autocomplete.SuggestionAcceptanceStats;
import com.rentedex.autocomplete.SuggestionEngine;
import com.rentedex.search.SearchQuery;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import mezz.jei.gui.input.GuiTextFieldFilter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public final class AutocompleteController {

    /**
     * Height in pixels of one suggestion row; panel height, row positions and click-to-row mapping
     * all derive from it.
     */
    public static final int COMPLETION_ROW_HEIGHT = 12;
    /**
     * Caps every suggestion list and therefore the panel's rows, so five rows give a 60-pixel-tall
     * panel.
     */
    private static final int MAX_COMPLETION_ROWS = 5;
    /**
     * ARGB color applied to label segments that match the query.
     */
    private static final int MATCH_HIGHLIGHT_COLOR = 0xFFFFA500;
    /**
     * Weak keys let a field's state disappear once the text field itself is no longer referenced
     * elsewhere.
     */
    private static final Map<GuiTextFieldFilter, CompletionState> STATES = new WeakHashMap<>();

    /**
     * Field used by the screen-level render and click hooks; while null, both do nothing.
     */
    private static GuiTextFieldFilter activeField;

    private AutocompleteController() {
    }

    /**
     * Puts the panel 4 pixels above the field if it fits, otherwise 2 pixels below the field's
     * bottom edge. Example: a field at y=30 with 3 rows gives 30-36-4=-10, so the panel moves
     * below.
     */
    public static int panelTop(GuiTextFieldFilter field, int rowCount) {
        int height = rowCount * COMPLETION_ROW_HEIGHT;
        int above = field.getY() - height - 4;
        return above >= 0 ? above : field.getY() + field.getHeight() + 2;
    }

    /**
     * The panel is as wide as the field but never narrower than 120 pixels.
     */
    public static int panelWidth(GuiTextFieldFilter field) {
        return Math.max(field.getWidth(), 120);
    }

    public static void setActiveField(GuiTextFieldFilter field) {
        activeField = field;
    }

    public static GuiTextFieldFilter getActiveField() {
        return activeField;
    }

    /**
     * Only a left click (button 0) on the focused active field is considered; the result is true
     * only when the click hit a row and that suggestion was accepted.
     */
    public static boolean handleScreenClick(double mouseX, double mouseY, int button) {
        return button == 0 && activeField != null && activeField.isFocused()
                && handleClick(activeField, mouseX, mouseY);
    }

    public static void renderActivePanel(GuiGraphics graphics, int mouseX, int mouseY) {
        GuiTextFieldFilter field = activeField;
        if (field == null || !field.isFocused()) {
            return;
        }

        List<Suggestion> suggestions = suggestions(field);
        if (suggestions.isEmpty()) {
            return;
        }

        // A hidden panel reports -1 and is not drawn, although its suggestions stay cached.
        int selected = selected(field, suggestions);
        if (selected < 0) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        String highlightQuery = highlightQuery(field.getValue());
        // The 3-pixel left offset and the bounds below are repeated in handleClick, so both places
        // must change together.
        int x = field.getX() - 3;
        int y = panelTop(field, suggestions.size());
        int width = panelWidth(field);
        int height = suggestions.size() * COMPLETION_ROW_HEIGHT;

        graphics.pose().pushPose();
        // The panel is moved forward on the z axis so it sits in front of elements drawn at lower
        // depth; popPose after the rows undoes this.
        graphics.pose().translate(0.0, 0.0, 1000.0);
        graphics.fill(x, y, x + width, y + height, 0xFF101010);
        graphics.renderOutline(x, y, width, height, 0xFFFFFFFF);

        for (int index = 0; index < suggestions.size(); index++) {
            int rowY = y + index * COMPLETION_ROW_HEIGHT;
            // A row is highlighted when it is the keyboard selection or under the mouse, so two
            // rows can be highlighted at once.
            boolean rowSelected = index == selected
                    || (mouseX >= x && mouseX < x + width && mouseY >= rowY && mouseY < rowY + COMPLETION_ROW_HEIGHT);
            if (rowSelected) {
                graphics.fill(x + 1, rowY + 1, x + width - 1, rowY + COMPLETION_ROW_HEIGHT - 1, 0xFF3A3A3A);
            }
            int color = rowSelected ? 0xFFFFFF00 : 0xFFFFFFFF;
            drawHighlightedLabel(
                    graphics,
                    minecraft.font,
                    suggestions.get(index).label(),
                    highlightQuery,
                    x + 6,
                    rowY + 3,
                    color);
        }
        graphics.pose().popPose();
    }

    private static String highlightQuery(String value) {
        String token = SearchQuery.currentToken(value);
        if (token.startsWith("@")) {
            return token.substring(1);
        }
        String itemQuery = SearchQuery.withoutModFilters(value);
        return token.isBlank() ? itemQuery : token;
    }

    private static void drawHighlightedLabel(
            GuiGraphics graphics,
            Font font,
            String label,
            String query,
            int x,
            int y,
            int baseColor) {
        // Treats the ranges as ascending, non-overlapping [start, end) pairs within the label.
        // Unmatched gaps keep the base color and matched spans get the highlight color. Example:
        // "Iron Ingot" with [0,4] gives a highlighted "Iron" and a plain " Ingot".
        List<int[]> ranges = SuggestionEngine.matchRanges(label, query);
        if (ranges.isEmpty()) {
            graphics.drawString(font, label, x, y, baseColor, false);
            return;
        }

        MutableComponent component = Component.empty();
        int cursor = 0;
        for (int[] range : ranges) {
            if (range[0] > cursor) {
                component.append(Component.literal(label.substring(cursor, range[0]))
                        .withStyle(Style.EMPTY.withColor(baseColor)));
            }
            component.append(Component.literal(label.substring(range[0], range[1]))
                    .withStyle(Style.EMPTY.withColor(MATCH_HIGHLIGHT_COLOR)));
            cursor = range[1];
        }
        if (cursor < label.length()) {
            component.append(Component.literal(label.substring(cursor))
                    .withStyle(Style.EMPTY.withColor(baseColor)));
        }
        graphics.drawString(font, component.getVisualOrderText(), x, y, baseColor, false);
    }

    /**
     * Returns the cached list while the field text is unchanged. Any change recomputes the list,
     * selects the first row and unhides the panel. The null check covers a new state whose stored
     * query may already equal the field text.
     */
    public static List<Suggestion> suggestions(GuiTextFieldFilter field) {
        CompletionState state = STATES.computeIfAbsent(field, ignored -> new CompletionState());
        String value = field.getValue();
        if (state.suggestions == null || !value.equals(state.query)) {
            state.query = value;
            state.suggestions = computeSuggestions(value);
            state.selected = 0;
            state.hidden = false;
        }
        return state.suggestions;
    }

    /**
     * Handles three cases. An @ token ranks mods by that token with no filter. Text made only of
     * mod filters lists the first catalog items in the last filtered mod's namespace, unranked, or
     * nothing if there is no filter. Otherwise items are ranked by the token, or by the non-filter
     * text when the token is blank, keeping only those in the filtered mod that match every query
     * term; acceptance frequency is passed to the ranking in both ranked cases.
     */
    private static List<Suggestion> computeSuggestions(String value) {
        String token = SearchQuery.currentToken(value);
        if (token.startsWith("@")) {
            return SuggestionEngine.suggest(
                    AutocompleteCatalog.mods(),
                    token,
                    MAX_COMPLETION_ROWS,
                    suggestion -> true,
                    SuggestionAcceptanceStats::frequency);
        }

        String modId = SearchQuery.lastModFilter(value);
        String itemQuery = SearchQuery.withoutModFilters(value);
        if (token.isBlank() && itemQuery.isBlank()) {
            if (modId == null) {
                return List.of();
            }
            return AutocompleteCatalog.items().stream()
                    .filter(suggestion -> SuggestionEngine.matchesNamespace(suggestion, modId))
                    .limit(MAX_COMPLETION_ROWS)
                    .toList();
        }

        String scoreQuery = token.isBlank() ? itemQuery : token;
        return SuggestionEngine.suggest(
                AutocompleteCatalog.items(),
                scoreQuery,
                MAX_COMPLETION_ROWS,
                suggestion -> (modId == null || SuggestionEngine.matchesNamespace(suggestion, modId))
                        && SuggestionEngine.matchesAllQueryTerms(suggestion, itemQuery),
                SuggestionAcceptanceStats::frequency);
    }

    public static int selected(GuiTextFieldFilter field, List<Suggestion> suggestions) {
        CompletionState state = STATES.computeIfAbsent(field, ignored -> new CompletionState());
        if (suggestions.isEmpty()) {
            return -1;
        }
        // Clamps the stored index because the list may have shrunk, and writes the clamped value
        // back even when hidden; a stored 4 with 2 suggestions becomes 1.
        state.selected = Math.max(0, Math.min(state.selected, suggestions.size() - 1));
        return state.hidden ? -1 : state.selected;
    }

    public static void move(GuiTextFieldFilter field, int direction) {
        List<Suggestion> suggestions = suggestions(field);
        if (suggestions.isEmpty()) {
            return;
        }
        // Cannot be null here, because the suggestions call above created the state.
        CompletionState state = STATES.get(field);
        int selected = selected(field, suggestions);
        // Wraps at both ends: with 5 rows, +1 from row 4 gives floorMod(5,5)=0 and -1 from row 0
        // gives 4. A hidden panel (-1) counts as row 0 before moving, and moving shows it again.
        state.selected = Math.floorMod(Math.max(selected, 0) + direction, suggestions.size());
        state.hidden = false;
    }

    /**
     * Returns true only if this call hid a visible panel that had suggestions; otherwise nothing
     * changes.
     */
    public static boolean hide(GuiTextFieldFilter field) {
        CompletionState state = STATES.get(field);
        if (state == null || state.hidden || suggestions(field).isEmpty()) {
            return false;
        }
        state.hidden = true;
        return true;
    }

    public static boolean accept(GuiTextFieldFilter field, int index) {
        List<Suggestion> suggestions = suggestions(field);
        if (index < 0 || index >= suggestions.size()) {
            return false;
        }
        String value = field.getValue();
        String token = SearchQuery.currentToken(value);
        Suggestion suggestion = suggestions.get(index);
        String completed = SearchQuery.completedToken(token, suggestion.value(), suggestion.label());
        // An empty completion leaves the field untouched and reports false.
        if (completed.isEmpty()) {
            return false;
        }
        String newValue;
        if (token.startsWith("@")) {
            int separator = value.lastIndexOf(' ');
            String precedingText = separator >= 0 ? value.substring(0, separator + 1) : "";
            newValue = precedingText + completed;
        } else {
            String filterPrefix = SearchQuery.filterPrefix(value);
            newValue = filterPrefix.isEmpty() ? completed : filterPrefix + " " + completed;
        }
        field.setValue(newValue);
        field.setCursorPosition(field.getValue().length());
        SuggestionAcceptanceStats.recordAcceptance(suggestion.value());
        // Removing the state discards the hidden flag and selection, so the next suggestions call
        // rebuilds everything for the new text.
        STATES.remove(field);
        return true;
    }

    public static boolean handleClick(GuiTextFieldFilter field, double mouseX, double mouseY) {
        List<Suggestion> suggestions = suggestions(field);
        // Clicks are ignored while the panel is empty or hidden.
        if (suggestions.isEmpty() || selected(field, suggestions) < 0) {
            return false;
        }
        // Same panel bounds as drawn in renderActivePanel
        int x = field.getX() - 3;
        int y = panelTop(field, suggestions.size());
        int width = panelWidth(field);
        if (mouseX < x || mouseX >= x + width || mouseY < y || mouseY >= y + suggestions.size() * COMPLETION_ROW_HEIGHT) {
            return false;
        }
        // The row is the vertical offset divided by the row height: with the panel top at 50, a
        // click at y=75 gives (75-50)/12 = 2, the third row.
        int index = (int) ((mouseY - y) / COMPLETION_ROW_HEIGHT);
        return accept(field, index);
    }

    /**
     * The text the list was built for, the cached list (null until first computed), the selected
     * row, and whether the panel was hidden.
     */
    private static final class CompletionState {
        private String query = "";
        private List<Suggestion> suggestions;
        private int selected;
        private boolean hidden;
    }
}
