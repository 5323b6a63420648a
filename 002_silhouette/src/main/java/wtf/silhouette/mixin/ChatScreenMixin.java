/*
 * Adds mouse-drag text selection, Shift+arrow extension and Ctrl+C copying to the chat screen,
 * with the selection state held in the shared ChatSelectionManager singleton. A left click inside
 * the selectable chat area only arms a pending selection. Each render frame then polls the
 * physical left button to turn that pending press into a drag, update or end an active drag, and
 * draw the highlight. Every manager call receives the same wrapped chat lines and scrollbar
 * position read through the accessor, and closing the screen clears the selection.
 */
package wtf.silhouette.mixin;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Style;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import wtf.silhouette.chat.ChatSelectionManager;
import wtf.silhouette.mixin.accessor.ChatComponentAccessor;

@Mixin(ChatScreen.class)
public abstract class ChatScreenMixin {

    @Shadow protected EditBox input;
    @Shadow private ChatComponent.DisplayMode displayMode;

    /**
     * The pending flag is set by a qualifying click and cleared on release or once a drag begins;
     * the start coordinates hold the GUI-scaled press point that later anchors the drag.
     */
    @Unique private boolean silhouette$selectionPending = false;
    @Unique private int silhouette$selectionStartX = 0;
    @Unique private int silhouette$selectionStartY = 0;

    private final Minecraft mc = Minecraft.getInstance();

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void onRenderChat(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        ChatSelectionManager selection = ChatSelectionManager.getInstance();

        // The button state is polled from GLFW every frame instead of waiting for a release event,
        // so letting go anywhere, even outside the chat area, ends the drag through stop.
        if (selection.isDragging()) {
            long window = mc.getWindow().handle();
            boolean leftStillDown = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
            if (leftStillDown) {
                ChatComponent chat = mc.gui.getChat();
                selection.update(mouseX, mouseY, mc.font, getChatLines(chat), getChatScroll(chat));
            } else {
                selection.stop();
            }
        } else if (silhouette$selectionPending) {
            long window = mc.getWindow().handle();
            boolean leftStillDown = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;

            if (!leftStillDown) {
                silhouette$selectionPending = false;
            } else {
                int dx = mouseX - silhouette$selectionStartX;
                int dy = mouseY - silhouette$selectionStartY;
                // Only begin a drag selection once the cursor has moved at least 3 pixels
                if (dx * dx + dy * dy >= 9) {
                    ChatComponent chat = mc.gui.getChat();

                    // The drag is anchored at the original press point, then immediately updated
                    // to the current cursor so the first frame already covers the distance moved.
                    // Pending is cleared even if start refuses, so no retry happens until the next
                    // click.
                    if (selection.start(silhouette$selectionStartX, silhouette$selectionStartY, mc.font, getChatLines(chat), getChatScroll(chat))) {
                        selection.update(mouseX, mouseY, mc.font, getChatLines(chat), getChatScroll(chat));
                    }

                    silhouette$selectionPending = false;
                }
            }
        }

        // Rendering runs every frame whether or not a drag is active, so a finished selection
        // stays highlighted.
        ChatComponent chat = mc.gui.getChat();
        selection.render(context, mc.font, getChatLines(chat), getChatScroll(chat));
    }

    @Inject(method = "removed", at = @At("HEAD"))
    private void onRemoved(CallbackInfo ci) {
        // Clearing at the head of removed keeps a selection from carrying over into the next time
        // chat is opened.
        ChatSelectionManager.getInstance().clear();
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void onClick(MouseButtonEvent click, boolean doubled, CallbackInfoReturnable<Boolean> cir) {
        // The callback is never cancelled here, so vanilla click handling still runs after this
        // logic.
        if (click.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            int guiClickX = (int) click.x();
            int guiClickY = (int) click.y();

            ChatComponent chat = mc.gui.getChat();
            ChatSelectionManager selection = ChatSelectionManager.getInstance();

            if (selection.canStartAt(guiClickX, guiClickY, mc.font, getChatLines(chat), getChatScroll(chat))) {
                // Presses on links or insertion text are left to vanilla behaviour and do not arm
                // a selection.
                if (silhouette$hasClickableChatStyleAt(guiClickX, guiClickY)) {
                    silhouette$selectionPending = false;
                } else {
                    silhouette$selectionPending = true;
                    silhouette$selectionStartX = guiClickX;
                    silhouette$selectionStartY = guiClickY;
                }
            } else {
                // A left click outside the selectable area drops any existing selection.
                selection.clear();
                silhouette$selectionPending = false;
            }
        }
    }

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void onKeyPressed(KeyEvent event, CallbackInfoReturnable<Boolean> cir) {
        int modifiers = event.modifiers();
        boolean shift = (modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
        boolean control = (modifiers & GLFW.GLFW_MOD_CONTROL) != 0;

        // Shift+arrow only extends the selection while the input box is empty, so cursor movement
        // in typed text is unaffected; vanilla handling is cancelled only when the manager reports
        // it handled the key.
        if (shift && (event.key() == GLFW.GLFW_KEY_LEFT || event.key() == GLFW.GLFW_KEY_RIGHT)
                && (input == null || input.getValue().isEmpty())) {
            ChatComponent chat = mc.gui.getChat();
            boolean handled = ChatSelectionManager.getInstance()
                    .extendSelectionWithArrow(event.key() == GLFW.GLFW_KEY_RIGHT, control, getChatLines(chat), getChatScroll(chat));
            if (handled) {
                cir.setReturnValue(true);
                return;
            }
        }

        // Thanks to short-circuiting, copySelection runs only for Ctrl+C, and the key is consumed
        // only when it reports a copy, otherwise the normal key handling proceeds.
        if (event.key() == GLFW.GLFW_KEY_C && control
                && ChatSelectionManager.getInstance().copySelection()) {
            cir.setReturnValue(true);
        }
    }

    @Unique
    private boolean silhouette$hasClickableChatStyleAt(int mouseX, int mouseY) {
        try {
            // Insertion styles count only while Shift is held. Any exception makes the method
            // return false, so the click is treated as an ordinary selection start.
            ActiveTextCollector.ClickableStyleFinder finder = new ActiveTextCollector.ClickableStyleFinder(mc.font, mouseX, mouseY)
                    .includeInsertions(mc.hasShiftDown());
            mc.gui.getChat().captureClickableText(finder, mc.getWindow().getGuiScaledHeight(), mc.gui.getGuiTicks(), displayMode);
            Style style = finder.result();
            return style != null && (style.getClickEvent() != null || style.getInsertion() != null);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * These trimmed lines and the scrollbar position are read fresh on each call, keeping the
     * manager's line indexing in step with current scrolling.
     */
    @Unique private List<GuiMessage.Line> getChatLines(ChatComponent chat) {
        return ((ChatComponentAccessor) chat).getTrimmedMessages();
    }

    @Unique private int getChatScroll(ChatComponent chat) {
        return ((ChatComponentAccessor) chat).getChatScrollbarPos();
    }
}
