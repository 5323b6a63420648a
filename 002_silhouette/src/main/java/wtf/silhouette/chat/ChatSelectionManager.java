/*
 * Tracks a text selection across the rendered chat lines, draws its highlight and copies it to the
 * clipboard. One shared instance holds two anchors, the dragging flag and the cached selected
 * text. start fixes both anchors at the clicked character. update moves only the end while
 * dragging, and stop ends the drag but keeps the selection; extendSelectionWithArrow moves the end
 * by character or word instead. Each anchor remembers its line object and text, so resolveAnchor
 * can find it again after the line's index changes. getOrderedRange turns the pair into a
 * top-to-bottom range that both render and updateSelectedText walk.
 */
package wtf.silhouette.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.chat.GuiMessage;

public final class ChatSelectionManager {
   private static final ChatSelectionManager INSTANCE = new ChatSelectionManager();
   private static final int TEXT_X = 4;
   private static final int HIGHLIGHT_COLOR = 1718728703;
   /**
    * start stays fixed once set, while end follows the mouse or arrow keys, so end may lie above
    * or below start.
    */
   private Anchor start;
   private Anchor end;
   private boolean dragging;
   /**
    * Rebuilt by updateSelectedText each time end moves; it stays empty right after start, so a
    * click without a drag gives no selection.
    */
   private String selectedText = "";

   public static ChatSelectionManager getInstance() {
      return INSTANCE;
   }

   /**
    * On a miss the whole selection is cleared and false is returned, so the caller can treat the
    * click as not handled.
    */
   public boolean start(double mouseX, double mouseY, Font font, List<GuiMessage.Line> lines, int scroll) {
      Anchor anchor = this.findAnchor(mouseX, mouseY, font, lines, scroll);
      if (anchor == null) {
         this.clear();
         return false;
      } else {
         this.end = anchor;
         this.start = anchor;
         this.dragging = true;
         this.selectedText = "";
         return true;
      }
   }

   /**
    * Runs the same hit test as start without touching any state.
    */
   public boolean canStartAt(double mouseX, double mouseY, Font font, List<GuiMessage.Line> lines, int scroll) {
      return this.findAnchor(mouseX, mouseY, font, lines, scroll) != null;
   }

   /**
    * Moves with no character under the mouse are ignored, so the end stays at the last hit instead
    * of being lost.
    */
   public void update(double mouseX, double mouseY, Font font, List<GuiMessage.Line> lines, int scroll) {
      if (this.dragging && this.start != null) {
         Anchor anchor = this.findAnchor(mouseX, mouseY, font, lines, scroll);
         if (anchor != null) {
            this.end = anchor;
            this.updateSelectedText(lines);
         }
      }
   }

   /**
    * Only the drag ends; the anchors and selected text stay, so the selection can still be
    * rendered and copied.
    */
   public void stop() {
      this.dragging = false;
   }

   public boolean isDragging() {
      return this.dragging;
   }

   public boolean hasSelection() {
      return this.start != null && this.end != null && !this.selectedText.isEmpty();
   }

   public boolean copySelection() {
      if (!this.hasSelection()) {
         return false;
      } else {
         Minecraft.getInstance().keyboardHandler.setClipboard(this.selectedText);
         return true;
      }
   }

   /**
    * The end point moves while start stays put; with no existing selection both anchors are first
    * placed at the resolved point, so the first press already selects one step. Returns false when
    * nothing moved, for example at the very start or end of the chat.
    */
   public boolean extendSelectionWithArrow(boolean right, boolean word, List<GuiMessage.Line> lines, int scroll) {
      SelectionPoint moved;
      if (lines == null || lines.isEmpty()) {
         return false;
      } else {
         SelectionPoint point = this.resolvePoint(lines, scroll);
         if (point == null) {
            return false;
         } else {
            if (this.start == null || this.end == null) {
               this.start = this.end = this.createAnchor(point, lines);
            }

            if (word) {
               moved = this.moveWord(point, right, lines);
            } else {
               moved = this.moveCharacter(point, right, lines);
            }

            // SelectionPoint is a record, so equals compares line and character, which catches a
            // move that hit a boundary and returned the same point.
            if (moved != null && !moved.equals(point)) {
               this.end = this.createAnchor(moved, lines);
               this.updateSelectedText(lines);
               return true;
            } else {
               return false;
            }
         }
      }
   }

   public void clear() {
      this.start = null;
      this.end = null;
      this.dragging = false;
      this.selectedText = "";
   }

   public void render(GuiGraphicsExtractor graphics, Font font, List<GuiMessage.Line> lines, int scroll) {
      if (this.start != null && this.end != null) {
         Range range = this.getOrderedRange(lines);
         if (range != null) {
            Minecraft mc = Minecraft.getInstance();
            float scale = mc.options.chatScale().get().floatValue();
            int lineHeight = this.getLineHeight();
            float bottom = mc.getWindow().getGuiScaledHeight() - 40.0F;

            // Range.endLine is the lower index, so this walks from the bottom row upwards; rows
            // that fall in the range but off the page are dropped below.
            for (int lineIndex = range.endLine; lineIndex <= range.startLine; lineIndex++) {
               if (this.isValidLine(lineIndex, lines)) {
                  String text = this.getLineText(lines.get(lineIndex));
                  if (!text.isEmpty()) {
                     int startChar = this.getStartCharForLine(lineIndex, text, range);
                     int endChar = this.getEndCharForLine(lineIndex, text, range);
                     startChar = this.clamp(startChar, 0, text.length());
                     endChar = this.clamp(endChar, 0, text.length());
                     if (endChar > startChar) {
                        int visibleIndex = lineIndex - scroll;
                        // Rows off the visible page are skipped, as findAnchor rejects them.
                        if (visibleIndex < 0 || visibleIndex >= mc.gui.getChat().getLinesPerPage()) {
                           continue;
                        }
                        // Row 0 sits just above the bottom edge: with bottom 200, line height 9
                        // and scale 1, row 1 spans y 182 to 191, and the fill is inset by one
                        // pixel at top and bottom.
                        float rowBottom = bottom - visibleIndex * lineHeight * scale;
                        float rowTop = rowBottom - lineHeight * scale;
                        // Widths are measured in unscaled font units from the text start, then
                        // scaled to screen units like the row positions.
                        float x1 = (TEXT_X + font.width(text.substring(0, startChar))) * scale;
                        float x2 = (TEXT_X + font.width(text.substring(0, endChar))) * scale;
                        graphics.fill((int)x1, (int)(rowTop + 1.0F), (int)x2, (int)(rowBottom - 1.0F), HIGHLIGHT_COLOR);
                     }
                  }
               }
            }
         }
      }
   }

   private Anchor findAnchor(double mouseX, double mouseY, Font font, List<GuiMessage.Line> lines, int scroll) {
      Minecraft mc = Minecraft.getInstance();
      float scale = mc.options.chatScale().get().floatValue();
      int lineHeight = this.getLineHeight();
      float bottom = mc.getWindow().getGuiScaledHeight() - 40.0F;
      // Rows are counted upwards from the bottom of the chat area
      int visibleIndex = (int)Math.floor((bottom - mouseY) / (lineHeight * scale));
      if (visibleIndex >= 0 && visibleIndex < mc.gui.getChat().getLinesPerPage()) {
         // scroll is the index of the lowest visible line, so adding the row count from the bottom
         // gives the index into lines.
         int lineIndex = scroll + visibleIndex;
         if (!this.isValidLine(lineIndex, lines)) {
            return null;
         } else {
            String text = this.getLineText(lines.get(lineIndex));
            if (text.isEmpty()) {
               return null;
            } else {
               // The mouse position is unscaled and shifted past the left margin before it is
               // compared with font widths. Clicks up to four units past the text end are still
               // accepted and snap to the line end.
               double textX = mouseX / scale - TEXT_X;
               if (!(textX < 0.0) && !(textX > 4 + font.width(text))) {
                  GuiMessage.Line line = lines.get(lineIndex);
                  return new Anchor(
                     lineIndex,
                     this.getCharIndexAt(font, text, textX),
                     line,
                     line.parent(),
                     line.addedTime(),
                     text
                  );
               } else {
                  return null;
               }
            }
         }
      } else {
         return null;
      }
   }

   private boolean isValidLine(int lineIndex, List<GuiMessage.Line> lines) {
      return lineIndex >= 0 && lineIndex < lines.size();
   }

   /**
    * Returns the character boundary whose measured prefix width is nearest x, from 0 to
    * text.length(). Example: prefix widths 0, 6 and 12 for "ab" and x = 8 give distances 8, 2 and
    * 4, so index 1. Because the test is strict, a tie keeps the lower index.
    */
   private int getCharIndexAt(Font font, String text, double x) {
      if (x <= 0.0) {
         return 0;
      } else {
         int best = text.length();
         double bestDistance = Double.MAX_VALUE;

         for (int i = 0; i <= text.length(); i++) {
            int width = font.width(text.substring(0, i));
            double distance = Math.abs(width - x);
            if (distance < bestDistance) {
               bestDistance = distance;
               best = i;
            }
         }

         return best;
      }
   }

   /**
    * The end anchor is used first; if it can't be found in lines, the point falls back to the line
    * at the scroll position.
    */
   private SelectionPoint resolvePoint(List<GuiMessage.Line> lines, int scroll) {
      if (this.end != null) {
         ResolvedAnchor resolvedEnd = this.resolveAnchor(this.end, lines);
         if (resolvedEnd != null) {
            return new SelectionPoint(
               resolvedEnd.lineIndex, this.clamp(resolvedEnd.charIndex, 0, this.getLineText(lines.get(resolvedEnd.lineIndex)).length())
            );
         }
      }

      SelectionPoint fallback = this.getDefaultPoint(lines, scroll);
      if (fallback != null) {
         return fallback;
      } else {
         ResolvedAnchor resolvedStart = this.start == null ? null : this.resolveAnchor(this.start, lines);
         if (resolvedStart == null) {
            return null;
         } else {
            String text = this.getLineText(lines.get(resolvedStart.lineIndex));
            return new SelectionPoint(resolvedStart.lineIndex, this.clamp(resolvedStart.charIndex, 0, text.length()));
         }
      }
   }

   /**
    * For a multi-line range, only the top line (startLine) starts mid-line and every other line
    * starts at 0.
    */
   private int getStartCharForLine(int lineIndex, String text, Range range) {
      if (range.startLine == range.endLine) {
         return Math.min(range.startChar, range.endChar);
      } else if (lineIndex == range.startLine) {
         return range.startChar;
      } else {
         return 0;
      }
   }

   private int getEndCharForLine(int lineIndex, String text, Range range) {
      if (range.startLine == range.endLine) {
         return Math.max(range.startChar, range.endChar);
      } else if (lineIndex == range.startLine) {
         return text.length();
      } else if (lineIndex == range.endLine) {
         return range.endChar;
      } else {
         return text.length();
      }
   }

   /**
    * lines must not be empty: clamp to 0..-1 yields 0 and get(0) would throw, which
    * extendSelectionWithArrow guards against. The point is placed at the end of that line.
    */
   private SelectionPoint getDefaultPoint(List<GuiMessage.Line> lines, int scroll) {
      int lineIndex = this.clamp(scroll, 0, lines.size() - 1);
      String text = this.getLineText(lines.get(lineIndex));
      return new SelectionPoint(lineIndex, text.length());
   }

   private Anchor createAnchor(SelectionPoint point, List<GuiMessage.Line> lines) {
      GuiMessage.Line line = lines.get(point.lineIndex);
      String text = this.getLineText(line);
      return new Anchor(point.lineIndex, this.clamp(point.charIndex, 0, text.length()), line, line.parent(), line.addedTime(), text);
   }

   private SelectionPoint moveCharacter(SelectionPoint point, boolean right, List<GuiMessage.Line> lines) {
      String text = this.getLineText(lines.get(point.lineIndex));
      int charIndex = this.clamp(point.charIndex, 0, text.length());
      if (right) {
         if (charIndex < text.length()) {
            return new SelectionPoint(point.lineIndex, charIndex + 1);
         } else {
            // Moving past a line end wraps to the start of the line below, the next lower index.
            // At the newest line the point is returned unchanged.
            int nextLine = point.lineIndex - 1;
            return this.isValidLine(nextLine, lines) ? new SelectionPoint(nextLine, 0) : point;
         }
      } else if (charIndex > 0) {
         return new SelectionPoint(point.lineIndex, charIndex - 1);
      } else {
         // Moving past a line start wraps to the end of the line above, the next higher index.
         int previousLine = point.lineIndex + 1;
         return this.isValidLine(previousLine, lines) ? new SelectionPoint(previousLine, this.getLineText(lines.get(previousLine)).length()) : point;
      }
   }

   /**
    * Word moves skip any non-word characters, then a run of word characters, so from "ab| cd"
    * moving right lands after "cd".
    */
   private SelectionPoint moveWord(SelectionPoint point, boolean right, List<GuiMessage.Line> lines) {
      SelectionPoint current = point;
      if (right) {
         while (true) {
            String text = this.getLineText(lines.get(current.lineIndex));
            int index = this.clamp(current.charIndex, 0, text.length());

            while (index < text.length() && !this.isWordChar(text.charAt(index))) {
               index++;
            }

            while (index < text.length() && this.isWordChar(text.charAt(index))) {
               index++;
            }

            // If the index did not advance, the position was already at the line end, so the
            // search carries on from the start of the line below.
            if (index <= text.length() && index != current.charIndex) {
               return new SelectionPoint(current.lineIndex, index);
            }

            int nextLine = current.lineIndex - 1;
            if (!this.isValidLine(nextLine, lines)) {
               return current;
            }

            current = new SelectionPoint(nextLine, 0);
         }
      } else {
         while (true) {
            String text = this.getLineText(lines.get(current.lineIndex));
            int index = this.clamp(current.charIndex, 0, text.length());

            // Mirrors the rightward search: the characters to the left of index are checked, so
            // the point lands at the start of the word.
            while (index > 0 && !this.isWordChar(text.charAt(index - 1))) {
               index--;
            }

            while (index > 0 && this.isWordChar(text.charAt(index - 1))) {
               index--;
            }

            if (index != current.charIndex) {
               return new SelectionPoint(current.lineIndex, index);
            }

            int previousLine = current.lineIndex + 1;
            if (!this.isValidLine(previousLine, lines)) {
               return current;
            }

            current = new SelectionPoint(previousLine, this.getLineText(lines.get(previousLine)).length());
         }
      }
   }

   /**
    * Letters, digits and underscore count as word characters; all other characters, spaces and
    * punctuation included, separate words.
    */
   private boolean isWordChar(char c) {
      return Character.isLetterOrDigit(c) || c == '_';
   }

   /**
    * Each line's span is cut with the same rules render uses, and lines whose span is empty are
    * left out, so empty lines add no blank line.
    */
   private void updateSelectedText(List<GuiMessage.Line> lines) {
      Range range = this.getOrderedRange(lines);
      if (range == null) {
         this.selectedText = "";
      } else {
         List<LinePart> parts = new ArrayList<>();

         for (int lineIndex = range.endLine; lineIndex <= range.startLine; lineIndex++) {
            if (this.isValidLine(lineIndex, lines)) {
               String text = this.getLineText(lines.get(lineIndex));
               int startChar = this.getStartCharForLine(lineIndex, text, range);
               int endChar = this.getEndCharForLine(lineIndex, text, range);
               startChar = this.clamp(startChar, 0, text.length());
               endChar = this.clamp(endChar, 0, text.length());
               if (endChar > startChar) {
                  parts.add(new LinePart(lineIndex, text.substring(startChar, endChar)));
               }
            }
         }

         // Higher line indices are older lines, so they come first in the copied text
         parts.sort((a, b) -> Integer.compare(b.lineIndex, a.lineIndex));
         this.selectedText = String.join("\n", parts.stream().map(LinePart::text).toList());
      }
   }

   /**
    * Returns null if either anchor is unset or can't be found. Otherwise startLine is the higher
    * index, the older and upper line, with its own character, and endLine is the lower index. On a
    * single line the two characters are put in order instead.
    */
   private Range getOrderedRange(List<GuiMessage.Line> lines) {
      if (this.start != null && this.end != null) {
         ResolvedAnchor resolvedStart = this.resolveAnchor(this.start, lines);
         ResolvedAnchor resolvedEnd = this.resolveAnchor(this.end, lines);
         if (resolvedStart != null && resolvedEnd != null) {
            if (resolvedStart.lineIndex == resolvedEnd.lineIndex) {
               int startChar = Math.min(resolvedStart.charIndex, resolvedEnd.charIndex);
               int endChar = Math.max(resolvedStart.charIndex, resolvedEnd.charIndex);
               return new Range(resolvedStart.lineIndex, startChar, resolvedEnd.lineIndex, endChar);
            } else {
               int topLine = Math.max(resolvedStart.lineIndex, resolvedEnd.lineIndex);
               int bottomLine = Math.min(resolvedStart.lineIndex, resolvedEnd.lineIndex);
               int topChar = resolvedStart.lineIndex == topLine ? resolvedStart.charIndex : resolvedEnd.charIndex;
               int bottomChar = resolvedStart.lineIndex == bottomLine ? resolvedStart.charIndex : resolvedEnd.charIndex;
               return new Range(topLine, topChar, bottomLine, bottomChar);
            }
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * The anchor's stored index is tried first. If another line now sits there, the list is
    * searched from index 0. The character index is returned unclamped, so callers clamp it to the
    * line's length.
    */
   private ResolvedAnchor resolveAnchor(Anchor anchor, List<GuiMessage.Line> lines) {
      if (this.isValidLine(anchor.lineIndex, lines) && this.isSameLine(anchor, lines.get(anchor.lineIndex))) {
         return new ResolvedAnchor(anchor.lineIndex, anchor.charIndex);
      } else {
         for (int i = 0; i < lines.size(); i++) {
            if (this.isSameLine(anchor, lines.get(i))) {
               return new ResolvedAnchor(i, anchor.charIndex);
            }
         }

         return null;
      }
   }

   /**
    * A line matches if it is the same object, or else if its addedTime and text both equal the
    * anchor's, whether or not the parent matches. Two identical lines added in the same tick can
    * therefore match each other.
    */
   private boolean isSameLine(Anchor anchor, GuiMessage.Line line) {
      if (line == anchor.line) {
         return true;
      } else if (line.parent() == anchor.parent && line.addedTime() == anchor.addedTime && this.getLineText(line).equals(anchor.text)) {
         return true;
      } else {
         return line.addedTime() == anchor.addedTime && this.getLineText(line).equals(anchor.text);
      }
   }

   /**
    * Nine units scaled by the chat line spacing option and truncated: spacing 0 gives 9 and
    * spacing 0.5 gives 13.
    */
   private int getLineHeight() {
      Minecraft mc = Minecraft.getInstance();
      return (int)(9.0 * (mc.options.chatLineSpacing().get() + 1.0));
   }

   /**
    * Collects the plain code points of the line with styles dropped; character indices throughout
    * are positions in this string. If visiting the content throws, whatever was gathered so far is
    * returned.
    */
   private String getLineText(GuiMessage.Line line) {
      StringBuilder builder = new StringBuilder();

      try {
         line.content().accept((index, style, codePoint) -> {
            builder.appendCodePoint(codePoint);
            return true;
         });
      } catch (Throwable e) {
      }

      return builder.toString();
   }

   /**
    * When max is below min, min wins.
    */
   private int clamp(int value, int min, int max) {
      return Math.max(min, Math.min(max, value));
   }

   /**
    * Besides the position, the line object, parent, addedTime and text are kept so that isSameLine
    * can recognise the line after it moves to another index.
    */
   private record Anchor(int lineIndex, int charIndex, GuiMessage.Line line, GuiMessage parent, int addedTime, String text) {
   }

   private record LinePart(int lineIndex, String text) {
   }

   /**
    * startLine is always the higher or equal index; see getOrderedRange.
    */
   private record Range(int startLine, int startChar, int endLine, int endChar) {
   }

   private record ResolvedAnchor(int lineIndex, int charIndex) {
   }

   private record SelectionPoint(int lineIndex, int charIndex) {
   }
}
