package com.mojang.blaze3d.platform;

/** Stand-in for Minecraft's window: a handle and a gui-scaled height, with no real window behind them. */
public class Window {
    private final long handle = 1L;
    /**
     * Fixed at 240 here, unlike Minecraft, where it follows the window size and GUI scale.
     */
    private final int guiScaledHeight = 240;

    public long handle() {
        return handle;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}
