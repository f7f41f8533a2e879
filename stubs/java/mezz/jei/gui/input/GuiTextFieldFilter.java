package mezz.jei.gui.input;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/** Stand-in for JEI's search field: a text box that draws its foreground after its text. */
public class GuiTextFieldFilter extends EditBox {

    /** JEI colours the text when nothing matches; this stand-in lists no ingredients, so it is not asked. */
    public GuiTextFieldFilter(BooleanSupplier filterEmpty) {
        super(Minecraft.getInstance().font, 0, 0, 0, 0, Component.empty());
    }

    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderWidget(graphics, mouseX, mouseY, partialTick);
        drawForeground(graphics, mouseX, mouseY, partialTick);
    }

    public void drawForeground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }
}
