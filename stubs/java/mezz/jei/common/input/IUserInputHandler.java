package mezz.jei.common.input;

import java.util.Optional;

import net.minecraft.client.gui.screens.Screen;

/** Stand-in for JEI's input handler: answers with itself when it took the input. */
public interface IUserInputHandler {
    Optional<IUserInputHandler> handleUserInput(Screen screen, UserInput input, IInternalKeyMappings keyBindings);
}
