// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** Records what is drawn: text and filled rectangles. */
public class GuiGraphics {
    public record Text(String text, int x, int y, int color, boolean shadow) { }

    public final List<Text> texts = new ArrayList<>();
    public final List<int[]> fills = new ArrayList<>();

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text, x, y, color, shadow));
        // The width is six per character, not measured glyphs.
        return x + text.length() * 6;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { fills.add(new int[]{x1, y1, x2, y2, color}); }
}
