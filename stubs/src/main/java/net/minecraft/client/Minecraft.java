package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;

/** Stand-in for Minecraft's client: the one instance holds the window, the gui, the font, the options and the clipboard. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public final Options options = new Options();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    private final Window window = new Window();
    /** Whether a Shift key is held: the host sets it, as there is no keyboard here. */
    public boolean shiftDown;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public boolean hasShiftDown() {
        return shiftDown;
    }
}
