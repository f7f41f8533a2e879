package net.minecraft.network.chat;

/** Stand-in for Minecraft's text style: only its colour, which a style without one takes from its parent. */
public final class Style {
    public static final Style EMPTY = new Style(null);

    private final Integer color;

    private Style(Integer color) {
        this.color = color;
    }

    public Style withColor(int rgb) {
        return new Style(rgb & 0xFFFFFF);
    }

    public Integer getColor() {
        return color;
    }

    public Style applyTo(Style parent) {
        // Only colour is inherited here; Minecraft inherits every unset field.
        return color == null ? parent : this;
    }
}
