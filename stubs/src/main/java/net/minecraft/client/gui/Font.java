package net.minecraft.client.gui;

/** Stand-in for Minecraft's font: every character is 6 pixels wide. */
public class Font {
    public int width(String text) {
        return text.length() * 6;
    }
}
