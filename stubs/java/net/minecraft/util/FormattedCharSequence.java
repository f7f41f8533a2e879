package net.minecraft.util;

import java.util.function.BiConsumer;

import net.minecraft.network.chat.Style;

/** Stand-in for Minecraft's formatted text: hands each run of text to a sink with the style it is drawn in. */
@FunctionalInterface
public interface FormattedCharSequence {
    void accept(BiConsumer<Style, String> sink);

    static FormattedCharSequence forward(String text, Style style) {
        return sink -> sink.accept(style, text);
    }
}
