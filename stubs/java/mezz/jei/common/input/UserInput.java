package mezz.jei.common.input;

import com.mojang.blaze3d.platform.InputConstants;

/** Stand-in for JEI's user input: a key or mouse button, where the mouse is, and whether it is only a trial. */
public class UserInput {
    private final InputConstants.Key key;
    private final double mouseX;
    private final double mouseY;
    private final boolean simulate;

    public UserInput(InputConstants.Key key, double mouseX, double mouseY, boolean simulate) {
        this.key = key;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        this.simulate = simulate;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public double getMouseX() {
        return mouseX;
    }

    public double getMouseY() {
        return mouseY;
    }

    public boolean isSimulate() {
        return simulate;
    }
}
