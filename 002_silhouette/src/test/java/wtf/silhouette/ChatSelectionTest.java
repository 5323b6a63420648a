/*
 * Drives chat text selection through the screen's own handlers: a press starts it, each rendered
 * frame extends it to the cursor while the stub GLFW button reads pressed, and Ctrl+C copies it,
 * older lines first, to the stub clipboard. Highlights come back as fill rectangles. The Minecraft
 * singleton's chat lines and shift flag are shared between tests, so closeScreen resets them.
 */
package wtf.silhouette;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import wtf.silhouette.mixin.accessor.ChatComponentAccessor;

/**
 * Drives the chat screen as the game would, under the stand-in loader. Row 0 is the newest line, its
 * middle at y 196, each older row 9 pixels higher; characters are 6 pixels wide from x 4.
 */
class ChatSelectionTest {
    private static final Minecraft MC = Minecraft.getInstance();
    private final ChatScreen screen = new ChatScreen("");

    @AfterEach
    void closeScreen() {
        screen.removed();
        ((ChatComponentAccessor) MC.gui.getChat()).getTrimmedMessages().clear();
        MC.shiftDown = false;
    }

    private static void say(Style style, String... messages) {
        for (String message : messages) {
            // Short messages stay one line each, and the last one added becomes row 0, the newest.
            MC.gui.getChat().addMessage(FormattedCharSequence.forward(message, style));
        }
    }

    private static int x(int character) {
        return 4 + 6 * character;
    }

    private static int y(int row) {
        return 196 - 9 * row;
    }

    private GuiGraphicsExtractor frame(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // The screen sees the cursor and the button state only when a frame is rendered, so a drag
        // is simulated frame by frame.
        screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
        return graphics;
    }

    private void press(int pressX, int pressY, int toX, int toY) {
        screen.mouseClicked(new MouseButtonEvent(pressX, pressY, GLFW.GLFW_MOUSE_BUTTON_LEFT), false);
        // Marking the button held makes the next frame extend the selection to the cursor instead
        // of ending it.
        GLFW.mouseButtons[GLFW.GLFW_MOUSE_BUTTON_LEFT] = GLFW.GLFW_PRESS;
        frame(toX, toY);
    }

    private void drag(int pressX, int pressY, int toX, int toY) {
        press(pressX, pressY, toX, toY);
        GLFW.mouseButtons[GLFW.GLFW_MOUSE_BUTTON_LEFT] = GLFW.GLFW_RELEASE;
        frame(toX, toY);
    }

    private boolean key(int key, int modifiers) {
        return screen.keyPressed(new KeyEvent(key, modifiers));
    }

    /** Ctrl+C: gives the clipboard if the key was consumed, else null. */
    private String copy() {
        MC.keyboardHandler.setClipboard("");
        // Clearing the clipboard first and returning null when the key is not consumed lets tests
        // tell "no selection" apart from an empty copy.
        return key(GLFW.GLFW_KEY_C, GLFW.GLFW_MOD_CONTROL) ? MC.keyboardHandler.getClipboard() : null;
    }

    @Test
    void loaderWeavesTheChatScreenAndTheAccessor() {
        say(Style.EMPTY, "hello");
        assertEquals(1, ((ChatComponentAccessor) MC.gui.getChat()).getTrimmedMessages().size());
        assertTrue(key(GLFW.GLFW_KEY_LEFT, GLFW.GLFW_MOD_SHIFT));
    }

    @Test
    void dragSelectsFromThePressPointAndFollowsTheCursorUntilReleased() {
        say(Style.EMPTY, "hello world", "second line");
        // A press inside the first character of the older row, then a frame at x(3), selects
        // characters 0 to 2; a later held frame moves the end across the line break.
        press(x(0) + 1, y(1), x(3), y(1));
        assertEquals("hel", copy());
        frame(x(6), y(0));
        assertEquals("hello world\nsecond", copy());
        GLFW.mouseButtons[GLFW.GLFW_MOUSE_BUTTON_LEFT] = GLFW.GLFW_RELEASE;
        frame(x(6), y(0));
        frame(x(1), y(0));
        assertEquals("hello world\nsecond", copy());
    }

    @Test
    void selectionIsHighlightedOverEachSelectedPart() {
        say(Style.EMPTY, "hello world", "second line");
        drag(x(6), y(1), x(6), y(0));
        GuiGraphicsExtractor graphics = frame(0, 0);
        assertEquals(2, graphics.fills.size());
        // Row 0 is lit from its start to character 6, and row 1 from character 6 to the end of its
        // 11 characters; each fill is left, top, right, bottom, colour.
        assertArrayEquals(new int[] {x(0), 192, x(6), 199, 1718728703}, graphics.fills.get(0));
        assertArrayEquals(new int[] {x(6), 183, x(11), 190, 1718728703}, graphics.fills.get(1));
    }

    @Test
    void pressesThatSelectNothing() {
        say(Style.EMPTY, "hello world");
        // A 2-pixel drag inside the first character selects nothing, while a 3-pixel one selects
        // h.
        drag(x(0) + 2, y(0), x(0) + 4, y(0));
        assertEquals(null, copy());
        drag(x(0) + 2, y(0), x(0) + 5, y(0));
        assertEquals("h", copy());
        screen.mouseClicked(new MouseButtonEvent(x(40), y(0), GLFW.GLFW_MOUSE_BUTTON_LEFT), false);
        assertEquals(null, copy());

        // Text with a click event cannot start a selection; text with an insertion blocks one only
        // while Shift is held.
        say(new Style(new ClickEvent("https://example.org"), null), "link");
        drag(x(0), y(0), x(3), y(0));
        assertEquals(null, copy());
        say(new Style(null, "/help"), "insert");
        MC.shiftDown = true;
        drag(x(0), y(0), x(3), y(0));
        assertEquals(null, copy());
        MC.shiftDown = false;
        drag(x(0), y(0), x(3), y(0));
        assertEquals("ins", copy());
    }

    @Test
    void ctrlCCopiesOlderLinesFirstAndOnlyASelection() {
        say(Style.EMPTY, "one two", "three", "four five");
        assertEquals(null, copy());
        // From character 4 of the oldest row to character 4 of the newest, the middle line is
        // taken whole.
        drag(x(4), y(2), x(4), y(0));
        assertEquals("two\nthree\nfour", copy());
    }

    @Test
    void shiftArrowsExtendByCharacterOrWordWhileTheInputIsEmpty() {
        say(Style.EMPTY, "hello big world");
        // With nothing selected and the input empty, Shift+Left starts at the end of the newest
        // line: two presses take ld, and each Ctrl press then moves back one word, space included.
        assertTrue(key(GLFW.GLFW_KEY_LEFT, GLFW.GLFW_MOD_SHIFT));
        assertTrue(key(GLFW.GLFW_KEY_LEFT, GLFW.GLFW_MOD_SHIFT));
        assertEquals("ld", copy());
        assertTrue(key(GLFW.GLFW_KEY_LEFT, GLFW.GLFW_MOD_SHIFT | GLFW.GLFW_MOD_CONTROL));
        assertEquals("world", copy());
        assertTrue(key(GLFW.GLFW_KEY_LEFT, GLFW.GLFW_MOD_SHIFT | GLFW.GLFW_MOD_CONTROL));
        assertEquals("big world", copy());
        assertFalse(new ChatScreen("typed").keyPressed(new KeyEvent(GLFW.GLFW_KEY_LEFT, GLFW.GLFW_MOD_SHIFT)));
        assertEquals("big world", copy());
    }

    @Test
    void shiftArrowsCrossLinesInReadingOrder() {
        say(Style.EMPTY, "ab cd", "ef gh");
        drag(x(0), y(1), x(5), y(1));
        // The first Shift+Right steps over the line break, and the second takes e from the newer
        // line.
        assertTrue(key(GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_MOD_SHIFT));
        assertTrue(key(GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_MOD_SHIFT));
        assertEquals("ab cd\ne", copy());
        screen.removed();
        // A drag that moves only 3 pixels up on the same row anchors at the end of ab cd;
        // Ctrl+Shift+Right then selects through ef, which is copied without the line break.
        drag(x(5), y(1), x(5), y(1) - 3);
        assertTrue(key(GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_MOD_SHIFT | GLFW.GLFW_MOD_CONTROL));
        assertEquals("ef", copy());
        screen.removed();
        // Dragging right to left leaves the moving end at the start of ef, so Shift+Left moves it
        // back over the line break and then onto d.
        drag(x(2), y(0), x(0), y(0));
        assertTrue(key(GLFW.GLFW_KEY_LEFT, GLFW.GLFW_MOD_SHIFT));
        assertTrue(key(GLFW.GLFW_KEY_LEFT, GLFW.GLFW_MOD_SHIFT));
        assertEquals("d\nef", copy());
        assertTrue(key(GLFW.GLFW_KEY_LEFT, GLFW.GLFW_MOD_SHIFT | GLFW.GLFW_MOD_CONTROL));
        assertEquals("cd\nef", copy());
    }

    @Test
    void selectionSurvivesNewMessagesAndClosingClearsIt() {
        say(Style.EMPTY, "hello world");
        drag(x(0), y(0), x(5), y(0));
        say(Style.EMPTY, "newer");
        assertArrayEquals(new int[] {x(0), 183, x(5), 190, 1718728703}, frame(0, 0).fills.get(0));
        assertEquals("hello", copy());
        screen.removed();
        assertEquals(null, copy());
    }
}
