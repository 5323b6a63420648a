package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.util.FormattedCharSequence;

/**
 * Stand-in for Minecraft's chat: its lines, newest at index 0, are drawn upward from 40 pixels above
 * the window's bottom, from the scroll position on, a page at a time; a message is one line here.
 */
public class ChatComponent {
    private final List<GuiMessage.Line> trimmedMessages = new ArrayList<>();
    private int chatScrollbarPos;

    public void addMessage(FormattedCharSequence content) {
        trimmedMessages.add(0, new GuiMessage.Line(new GuiMessage(content), Minecraft.getInstance().gui.getGuiTicks(), content));
    }

    public int getLinesPerPage() {
        // Fixed here; Minecraft derives it from chat height and spacing.
        return 10;
    }

    public void captureClickableText(ActiveTextCollector collector, int guiHeight, int ticks, DisplayMode displayMode) {
        Options options = Minecraft.getInstance().options;
        float scale = options.chatScale().get().floatValue();
        float rowHeight = (int) (9.0 * (options.chatLineSpacing().get() + 1.0)) * scale;
        for (int row = 0; row < getLinesPerPage() && chatScrollbarPos + row < trimmedMessages.size(); row++) {
            float bottom = guiHeight - 40.0F - row * rowHeight;
            collector.accept(4.0F * scale, bottom - rowHeight, bottom, scale, trimmedMessages.get(chatScrollbarPos + row).content());
        }
    }

    public enum DisplayMode { FOREGROUND }
}
