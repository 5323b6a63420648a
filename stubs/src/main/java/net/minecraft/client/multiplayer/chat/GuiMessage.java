package net.minecraft.client.multiplayer.chat;

import net.minecraft.util.FormattedCharSequence;

/** Stand-in for Minecraft's chat message, and the wrapped lines it is shown in. */
public record GuiMessage(FormattedCharSequence content) {
    public record Line(GuiMessage parent, int addedTime, FormattedCharSequence content) {}
}
