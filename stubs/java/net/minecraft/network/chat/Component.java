package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

/** Stand-in for Minecraft's text component: literal text with a style and appended siblings. */
public interface Component {
    String getString();

    FormattedCharSequence getVisualOrderText();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
