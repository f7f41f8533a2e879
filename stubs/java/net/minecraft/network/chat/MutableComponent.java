/*
 * withStyle replaces the whole style in this stub, while Minecraft's withStyle merges the given
 * style onto the current one.
 */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.FormattedCharSequence;

/** Stand-in for Minecraft's mutable component: siblings are drawn after the text and inherit its style. */
public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        StringBuilder result = new StringBuilder(text);
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }

    @Override
    public FormattedCharSequence getVisualOrderText() {
        return sink -> {
            sink.accept(style, text);
            siblings.forEach(sibling -> sibling.getVisualOrderText()
                    .accept((siblingStyle, part) -> sink.accept(siblingStyle.applyTo(style), part)));
        };
    }
}
