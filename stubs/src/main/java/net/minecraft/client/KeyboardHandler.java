package net.minecraft.client;

/** Stand-in for Minecraft's KeyboardHandler: it keeps the clipboard. */
public class KeyboardHandler {
    /**
     * Kept in a field here. Minecraft's KeyboardHandler reads and writes the system clipboard
     * through GLFW.
     */
    private String clipboard = "";

    public String getClipboard() {
        return clipboard;
    }

    public void setClipboard(String clipboard) {
        this.clipboard = clipboard;
    }
}
