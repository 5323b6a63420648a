package example;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.lwjgl.glfw.GLFW;

/**
 * The host's part for 002_silhouette, run under the stand-in loader: it puts the messages given
 * into the chat, oldest first, opens the chat screen, drags from the oldest message's first
 * character to the middle of the newest, copies, then extends the selection with Shift+Left twice
 * and copies again, printing what was copied and highlighted.
 */
public final class SilhouetteExample {
    private static final Minecraft MC = Minecraft.getInstance();
    private static final ChatScreen SCREEN = new ChatScreen("");

    public static void main(String[] args) {
        for (String message : args) {
            MC.gui.getChat().addMessage(FormattedCharSequence.forward(message, Style.EMPTY));
        }
        // Rows are 9 pixels high, upward from y = 200 with the newest; characters 6 pixels wide from x = 4.
        int startY = 196 - 9 * (args.length - 1);
        int endX = 4 + 6 * (args[args.length - 1].length() / 2);
        SCREEN.mouseClicked(new MouseButtonEvent(5, startY, GLFW.GLFW_MOUSE_BUTTON_LEFT), false);
        GLFW.mouseButtons[GLFW.GLFW_MOUSE_BUTTON_LEFT] = GLFW.GLFW_PRESS;
        for (int frame = 1; frame <= 4; frame++) {
            SCREEN.extractRenderState(new GuiGraphicsExtractor(), 5 + (endX - 5) * frame / 4, startY + (196 - startY) * frame / 4, 0.0F);
        }
        GLFW.mouseButtons[GLFW.GLFW_MOUSE_BUTTON_LEFT] = GLFW.GLFW_RELEASE;
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        SCREEN.extractRenderState(graphics, endX, 196, 0.0F);
        copy();
        graphics.fills.forEach(fill -> System.out.println("highlight " + Arrays.toString(fill)));
        SCREEN.keyPressed(new KeyEvent(GLFW.GLFW_KEY_LEFT, GLFW.GLFW_MOD_SHIFT));
        SCREEN.keyPressed(new KeyEvent(GLFW.GLFW_KEY_LEFT, GLFW.GLFW_MOD_SHIFT));
        copy();
    }

    private static void copy() {
        SCREEN.keyPressed(new KeyEvent(GLFW.GLFW_KEY_C, GLFW.GLFW_MOD_CONTROL));
        System.out.println("clipboard:\n" + MC.keyboardHandler.getClipboard());
    }
}
