package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * Stand-in for Minecraft's renderer: shapes are not shown; each drawn string is printed as
 * {@code text X,Y} followed by its colour runs, {@code #RRGGBB "text"}.
 */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    /**
     * Draws nothing here, whereas Minecraft's GuiGraphics fills the rectangle with the colour.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, FormattedCharSequence.forward(text, Style.EMPTY), x, y, color, dropShadow);
    }

    /**
     * dropShadow is ignored here; Minecraft draws a shadow copy of the text when it is true.
     */
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        List<Run> runs = new ArrayList<>();
        text.accept((style, part) -> {
            int rgb = (style.getColor() == null ? color : style.getColor()) & 0xFFFFFF;
            if (runs.isEmpty() || runs.get(runs.size() - 1).rgb() != rgb) {
                runs.add(new Run(rgb, new StringBuilder()));
            }
            runs.get(runs.size() - 1).text().append(part);
        });
        StringBuilder line = new StringBuilder("text " + x + "," + y);
        StringBuilder whole = new StringBuilder();
        for (Run run : runs) {
            if (run.text().length() > 0) {
                line.append(String.format(" #%06X \"%s\"", run.rgb(), run.text()));
                whole.append(run.text());
            }
        }
        if (whole.length() > 0) {
            System.out.println(line);
        }
        return x + font.width(whole.toString());
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getVisualOrderText(), x - font.width(text.getString()) / 2, y, color, true);
    }

    private record Run(int rgb, StringBuilder text) {
    }
}
