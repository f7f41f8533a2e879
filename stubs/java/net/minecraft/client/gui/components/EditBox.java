package net.minecraft.client.gui.components;

import java.util.function.BiFunction;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * Stand-in for Minecraft's text box: keeps its text, cursor, scroll position and formatter, takes typed
 * characters while focused, moves the cursor where it is clicked and draws its visible text through the formatter.
 */
public class EditBox extends AbstractWidget {
    private static final int TEXT_COLOR = 0xE0E0E0;

    private final Font font;
    private String value = "";
    private int cursorPos;
    private int displayPos;
    private BiFunction<String, Integer, FormattedCharSequence> formatter =
            (text, position) -> FormattedCharSequence.forward(text, Style.EMPTY);

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text;
        setCursorPosition(text.length());
    }

    public int getCursorPosition() {
        return cursorPos;
    }

    public void setCursorPosition(int position) {
        cursorPos = Math.max(0, Math.min(position, value.length()));
        displayPos = Math.min(displayPos, cursorPos);
        while (font.width(value.substring(displayPos, cursorPos)) > getInnerWidth()) {
            displayPos++;
        }
    }

    public boolean isBordered() {
        // Always true in this stub, where Minecraft's box returns a flag that setBordered changes.
        return true;
    }

    public void setFormatter(BiFunction<String, Integer, FormattedCharSequence> formatter) {
        this.formatter = formatter;
    }

    private int getInnerWidth() {
        return width - 8;
    }

    private int textX() {
        return getX() + 4;
    }

    public boolean charTyped(char character, int modifiers) {
        if (!isFocused()) {
            return false;
        }
        // Minecraft's box drops characters that chat does not allow and stops at its maximum
        // length, 32 unless set; this stub inserts any character with no limit.
        value = value.substring(0, cursorPos) + character + value.substring(cursorPos);
        setCursorPosition(cursorPos + 1);
        return true;
    }

    /** The client sends no editing keys (backspace, arrows), so no key it sends is the box's own. */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        String visible = value.substring(displayPos);
        setCursorPosition(displayPos + font.plainSubstrByWidth(visible, (int) mouseX - textX()).length());
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        String visible = font.plainSubstrByWidth(value.substring(displayPos), getInnerWidth());
        graphics.drawString(font, formatter.apply(visible, displayPos), textX(), getY() + (getHeight() - 8) / 2,
                TEXT_COLOR, true);
    }
}
