package net.minecraft.client.gui;

import net.minecraft.client.gui.components.ChatComponent;

/** Stand-in for Minecraft's in-game gui: the chat and the gui's tick count. */
public class Gui {
    private final ChatComponent chat = new ChatComponent();
    private int tickCount;

    public ChatComponent getChat() {
        return chat;
    }

    public int getGuiTicks() {
        // Stays 0 here, unlike Minecraft's.
        return tickCount;
    }
}
