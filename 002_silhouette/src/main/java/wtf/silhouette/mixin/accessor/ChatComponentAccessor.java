package wtf.silhouette.mixin.accessor;

import java.util.List;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the chat's wrapped lines, newest at index 0, and its scroll position.
 */
@Mixin(ChatComponent.class)
public interface ChatComponentAccessor {
    @Accessor List<GuiMessage.Line> getTrimmedMessages();

    @Accessor int getChatScrollbarPos();
}
