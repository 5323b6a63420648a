package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

/** Stand-in for Minecraft's chat screen: its input box, and the hooks the game calls while it is open, which do nothing of their own here. */
public class ChatScreen {
    protected EditBox input = new EditBox();
    private ChatComponent.DisplayMode displayMode = ChatComponent.DisplayMode.FOREGROUND;

    /** Opens the chat with the text already typed, as "/" opens it with a slash. */
    public ChatScreen(String initial) {
        input.setValue(initial);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {}

    public void removed() {}

    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        return false;
    }

    public boolean keyPressed(KeyEvent event) {
        return false;
    }
}
