/*
 * Shows a panel of recent searches just above a JEI filter field and lets the user pick one by
 * mouse or keyboard. The panel is visible only when history is enabled in the config, the shared
 * open flag is set, and the field is focused, blank and has stored history to show. Gaining focus
 * on a blank field sets the flag. Losing focus records the field's text in SearchHistory and
 * clears it. Picking an entry writes it into the field and clears it too. The open flag is one
 * static for all fields, while the keyboard selection is kept per field in a weak map. At most
 * five entries, from the start of the history list, are shown.
 */
package com.rentedex.neoforge.history;

import com.rentedex.history.SearchHistory;
import com.rentedex.neoforge.config.SearchHelperConfig;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import mezz.jei.gui.input.GuiTextFieldFilter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public final class HistoryOverlay {

    private static final int ROW_HEIGHT = 12;
    private static final int MAX_ROWS = 5;

    /**
     * Shared by every field, so opening or closing the panel for one field affects them all.
     */
    private static boolean open;
    private static final Map<GuiTextFieldFilter, SelectionState> selections = new WeakHashMap<>();

    private HistoryOverlay() {
    }

    public static void drawPanel(GuiTextFieldFilter field, GuiGraphics graphics, int mouseX, int mouseY) {
        if (isVisible(field)) {
            // Push and pop keep the depth shift from reaching anything drawn after the panel.
            graphics.pose().pushPose();
            // Lift the panel above the rest of the screen
            graphics.pose().translate(0.0, 0.0, 1000.0);
            drawHistory(field, graphics, mouseX, mouseY);
            graphics.pose().popPose();
        }
    }

    public static boolean handleClick(GuiTextFieldFilter field, double mouseX, double mouseY) {
        if (!isVisible(field)) {
            return false;
        }

        List<String> entries = SearchHistory.entries();
        int x = historyLeft(field);
        int y = historyTop(field);
        // The panel is at least 120 pixels wide even when the field is narrower; drawHistory and
        // isHistoryRow use the same width.
        int width = Math.max(120, field.getWidth());

        // The hit area covers only the rows shown: three entries give a box 36 pixels tall.
        if (mouseX < x || mouseX >= x + width || mouseY < y || mouseY >= y + Math.min(MAX_ROWS, entries.size()) * ROW_HEIGHT) {
            return false;
        }

        // Row from the vertical offset: 30 pixels below the top gives row 2.
        return accept(field, (int) ((mouseY - y) / ROW_HEIGHT));
    }

    public static boolean isVisible(GuiTextFieldFilter field) {
        return SearchHelperConfig.history()
                && open
                && field.isFocused()
                && field.getValue().isBlank()
                && !SearchHistory.entries().isEmpty();
    }

    public static int selected(GuiTextFieldFilter field) {
        if (!isVisible(field)) {
            return -1;
        }

        SelectionState state = selections.computeIfAbsent(field, ignored -> new SelectionState());

        // When the field text differs from the last text seen here, the selection goes back to the
        // first row.
        if (!field.getValue().equals(state.query)) {
            state.query = field.getValue();
            state.index = 0;
        }

        int size = Math.min(MAX_ROWS, SearchHistory.entries().size());
        // Clamps into the rows shown, since the history can shrink: with 3 rows, a stored index of
        // 4 becomes 2.
        state.index = Math.max(0, Math.min(state.index, size - 1));
        return state.index;
    }

    /**
     * Returns true only if a visible panel was closed, so the caller knows whether to consume the
     * key or click.
     */
    public static boolean hide(GuiTextFieldFilter field) {
        if (!isVisible(field)) {
            return false;
        }

        open = false;
        return true;
    }

    public static void move(GuiTextFieldFilter field, int direction) {
        int selected = selected(field);
        if (selected < 0) {
            return;
        }

        // Not null here, because selected() returned a value of zero or more only after creating
        // the state.
        SelectionState state = selections.get(field);
        int size = Math.min(MAX_ROWS, SearchHistory.entries().size());
        // floorMod wraps in both directions: with 5 rows, moving up from 0 gives 4, and moving
        // down from 4 gives 0.
        state.index = Math.floorMod(selected + direction, size);
    }

    public static boolean acceptSelected(GuiTextFieldFilter field) {
        return accept(field, selected(field));
    }

    public static void handleFocusChanged(GuiTextFieldFilter field, boolean focused) {
        // Gaining focus on a field that already has text leaves the open flag as it is.
        if (focused && field.getValue().isBlank()) {
            open = true;
        } else if (!focused) {
            // Whatever text the field holds when focus is lost is passed to the history before the
            // panel closes.
            SearchHistory.record(field.getValue());
            open = false;
        }
    }

    private static boolean accept(GuiTextFieldFilter field, int index) {
        List<String> entries = SearchHistory.entries();
        // Rejects the -1 that selected() returns for a hidden panel, and rows beyond the five
        // shown.
        if (index < 0 || index >= Math.min(MAX_ROWS, entries.size())) {
            return false;
        }

        field.setValue(entries.get(index));
        // Puts the cursor at the end of the chosen text, keeps the field focused, and drops the
        // saved selection so the next opening starts at row 0.
        field.setCursorPosition(field.getValue().length());
        field.setFocused(true);
        open = false;
        selections.remove(field);
        return true;
    }

    public static boolean isMouseOver(GuiTextFieldFilter field, double mouseX, double mouseY) {
        return isVisible(field) && isHistoryRow(field, mouseX, mouseY);
    }

    public static void recordOnFocusLost(GuiTextFieldFilter field) {
        // Replays the current focus state: a focused blank field reopens the panel, and an
        // unfocused field records its text and closes it.
        handleFocusChanged(field, field.isFocused());
    }

    private static void drawHistory(GuiTextFieldFilter field, GuiGraphics graphics, int mouseX, int mouseY) {
        List<String> entries = SearchHistory.entries();
        int x = historyLeft(field);
        int y = historyTop(field);
        int width = Math.max(120, field.getWidth());
        int rows = Math.min(MAX_ROWS, entries.size());
        // Keeps at least one row of height so the "No search history" line has a box to sit in.
        int panelRows = Math.max(1, rows);
        graphics.fill(x, y, x + width, y + panelRows * ROW_HEIGHT, 0xF0181818);
        graphics.renderOutline(x, y, width, panelRows * ROW_HEIGHT, 0xFF8A8A8A);

        if (entries.isEmpty()) {
            graphics.drawString(Minecraft.getInstance().font, "No search history", x + 6, y + 5, 0xFFAAAAAA, false);
            return;
        }

        for (int index = 0; index < rows; index++) {
            int rowY = y + index * ROW_HEIGHT;
            // A row is highlighted when it is the keyboard selection or is under the mouse, so two
            // rows can be highlighted at once.
            boolean selected = index == selected(field)
                    || mouseX >= x && mouseX < x + width && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT;

            if (selected) {
                // Inset by one pixel so the highlight does not cover the outline.
                graphics.fill(x + 1, rowY + 1, x + width - 1, rowY + ROW_HEIGHT, 0xFF3A3A3A);
            }
            graphics.drawString(Minecraft.getInstance().font, entries.get(index), x + 6, rowY + 5,
                    selected ? 0xFFFFFF00 : 0xFFFFFFFF, false);
        }
    }

    private static int historyLeft(GuiTextFieldFilter field) {
        // The panel starts 3 pixels left of the field.
        return field.getX() - 3;
    }

    // The panel opens upwards, directly above the search field
    private static int historyTop(GuiTextFieldFilter field) {
        // Three entries give field.getY() - 36 - 4, leaving a 4-pixel gap above the field; with no
        // entries, one row of space is still kept.
        int panelRows = Math.max(1, Math.min(MAX_ROWS, SearchHistory.entries().size()));
        return field.getY() - panelRows * ROW_HEIGHT - 4;
    }

    /**
     * Same bounds as handleClick, but false when the history is empty.
     */
    private static boolean isHistoryRow(GuiTextFieldFilter field, double mouseX, double mouseY) {
        List<String> entries = SearchHistory.entries();
        int x = historyLeft(field);
        int y = historyTop(field);
        return isVisible(field)
                && !entries.isEmpty()
                && mouseX >= x
                && mouseX < x + Math.max(120, field.getWidth())
                && mouseY >= y
                && mouseY < y + Math.min(MAX_ROWS, entries.size()) * ROW_HEIGHT;
    }

    /**
     * Holds the field text seen when the selection was last checked and the highlighted row.
     */
    private static final class SelectionState {
        private String query = "";
        private int index;
    }
}
