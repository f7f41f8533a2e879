package mezz.jei.gui.input.handlers;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Optional;

import mezz.jei.common.input.IInternalKeyMappings;
import mezz.jei.common.input.IUserInputHandler;
import mezz.jei.common.input.UserInput;
import mezz.jei.gui.input.GuiTextFieldFilter;

import net.minecraft.client.gui.screens.Screen;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for JEI's search field input: a left click on the field focuses it and one off it unfocuses it,
 * a right click on it clears it, keys go to the focused field, and ENTER or ESCAPE it does not take unfocus it.
 */
public class TextFieldInputHandler implements IUserInputHandler {
    private final GuiTextFieldFilter textFieldFilter;

    public TextFieldInputHandler(GuiTextFieldFilter textFieldFilter) {
        this.textFieldFilter = textFieldFilter;
    }

    @Override
    public Optional<IUserInputHandler> handleUserInput(Screen screen, UserInput input, IInternalKeyMappings keyBindings) {
        // keyBindings is ignored here, so keys and buttons are fixed GLFW codes, where JEI's
        // handler matches them against its own key mappings.
        return handleUserInputBoolean(input) ? Optional.of(this) : Optional.empty();
    }

    private boolean handleUserInputBoolean(UserInput input) {
        InputConstants.Key key = input.getKey();
        if (key.getType() == InputConstants.Type.MOUSE) {
            boolean hovered = textFieldFilter.isMouseOver(input.getMouseX(), input.getMouseY());
            if (hovered && key.getValue() == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
                return handleHoveredClearSearchBar(input);
            }
            if (hovered && key.getValue() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
                textFieldFilter.setFocused(true);
                textFieldFilter.mouseClicked(input.getMouseX(), input.getMouseY(), key.getValue());
                return true;
            }
            if (textFieldFilter.isFocused() && key.getValue() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
                textFieldFilter.setFocused(false);
            }
            return false;
        }
        if (!textFieldFilter.isFocused()) {
            return false;
        }
        if (textFieldFilter.keyPressed(key.getValue(), 0, 0)) {
            return true;
        }
        if (key.getValue() == GLFW.GLFW_KEY_ENTER || key.getValue() == GLFW.GLFW_KEY_KP_ENTER
                || key.getValue() == GLFW.GLFW_KEY_ESCAPE) {
            textFieldFilter.setFocused(false);
            return true;
        }
        return false;
    }

    private boolean handleHoveredClearSearchBar(UserInput input) {
        if (!input.isSimulate()) {
            textFieldFilter.setValue("");
            textFieldFilter.setFocused(true);
        }
        return true;
    }
}
