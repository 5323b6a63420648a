package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's GuiGraphicsExtractor: it records each filled rectangle (x1, y1, x2, y2, color) instead of drawing it. */
public class GuiGraphicsExtractor {
    public final List<int[]> fills = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new int[] {x1, y1, x2, y2, color});
    }
}
