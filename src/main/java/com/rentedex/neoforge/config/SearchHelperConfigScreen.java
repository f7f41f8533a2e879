/*
 * Settings screen with four on/off toggles and a Done button in one column centred on the screen.
 * Each toggle passes its new value to a SearchHelperConfig setter and relabels itself, and Done
 * returns to the screen that opened this one.
 */
package com.rentedex.neoforge.config;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SearchHelperConfigScreen extends Screen {

    private static final int BUTTON_WIDTH = 220;

    private final Screen parent;

    public SearchHelperConfigScreen(Screen parent) {
        super(Component.literal("Just Enough Search"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Horizontal centring: a 480-wide screen gives left = 130. Rows sit at top, +25, +50 and
        // +75, each 20 tall, and Done at +110, so the stack ends at height / 2 + 73.
        int left = (width - BUTTON_WIDTH) / 2;
        int top = height / 2 - 57;

        addRenderableWidget(toggleButton(left, top, "Inline suggestions",
                "Shows a matching completion directly in the search field.", SearchHelperConfig.inlineSuggestions(),
                SearchHelperConfig::setInlineSuggestions));

        addRenderableWidget(toggleButton(left, top + 25, "Suggestion panel",
                "Displays a list of matching mods, tags, items, and blocks.", SearchHelperConfig.suggestionPanel(),
                SearchHelperConfig::setSuggestionPanel));

        addRenderableWidget(toggleButton(left, top + 50, "Search history",
                "Keeps and displays your recent searches for quick reuse.", SearchHelperConfig.history(),
                SearchHelperConfig::setHistory));

        addRenderableWidget(toggleButton(left, top + 75, "Better search clear",
                "Removes the last search filter or term with each right click.", SearchHelperConfig.smartRightClick(),
                SearchHelperConfig::setSmartRightClick));

        addRenderableWidget(Button.builder(Component.literal("Done"), button -> close())
                .tooltip(Tooltip.create(Component.literal("Saves the settings and closes this screen.")))
                .bounds(left, top + 110, BUTTON_WIDTH, 20).build());
    }

    /**
     * The first label comes from the config value passed in; after that the button tracks its
     * state only through its own label.
     */
    private Button toggleButton(int x, int y, String label, String description, boolean enabled,
                                Consumer<Boolean> setter) {
        return Button.builder(toggleLabel(label, enabled), button -> {
            // The current state is read back from the button label
            boolean next = !button.getMessage().getString().endsWith("ON");
            // The setter runs before the relabel so that the config value and the text shown stay
            // in step.
            setter.accept(next);
            button.setMessage(toggleLabel(label, next));
        }).tooltip(Tooltip.create(Component.literal(description))).bounds(x, y, BUTTON_WIDTH, 20).build();
    }

    private static Component toggleLabel(String label, boolean enabled) {
        return Component.literal(label + ": " + (enabled ? "ON" : "OFF"));
    }

    /**
     * Returns to the screen that was open when this one was constructed.
     */
    private void close() {
        Minecraft.getInstance().setScreen(parent);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Drawn after super.render so the title appears on top of the background, 18 pixels above
        // the first toggle.
        graphics.drawCenteredString(font, title, width / 2, height / 2 - 75, 0xFFFFFFFF);
    }
}
