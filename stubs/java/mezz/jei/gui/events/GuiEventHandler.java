package mezz.jei.gui.events;

import mezz.jei.gui.input.GuiTextFieldFilter;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

/** Stand-in for JEI's screen hooks: after the game screen is drawn, JEI's overlay draws its search field. */
public class GuiEventHandler {
    private final GuiTextFieldFilter textFieldFilter;

    public GuiEventHandler(GuiTextFieldFilter textFieldFilter) {
        this.textFieldFilter = textFieldFilter;
    }

    public void onDrawScreenPost(Screen screen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
        textFieldFilter.render(guiGraphics, mouseX, mouseY, 0);
    }
}
