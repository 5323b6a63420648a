package net.minecraft.client.gui;

import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** Stand-in for Minecraft's ActiveTextCollector: it is shown each drawn line of text, to find what lies under a point. */
public interface ActiveTextCollector {
    /** One line, drawn from x between top and bottom, at scale gui pixels per font pixel. */
    void accept(float x, float top, float bottom, float scale, FormattedCharSequence text);

    /** Finds the clickable style under a point: one with a click event, or an insertion if asked. */
    class ClickableStyleFinder implements ActiveTextCollector {
        private final Font font;
        private final int x;
        private final int y;
        private boolean insertions;
        private Style result;

        public ClickableStyleFinder(Font font, int x, int y) {
            this.font = font;
            this.x = x;
            this.y = y;
        }

        public ClickableStyleFinder includeInsertions(boolean insertions) {
            this.insertions = insertions;
            return this;
        }

        public Style result() {
            return result;
        }

        @Override
        public void accept(float left, float top, float bottom, float scale, FormattedCharSequence text) {
            if (y <= top || y > bottom) {
                return;
            }
            float[] charLeft = {left};
            text.accept((index, style, codePoint) -> {
                float charRight = charLeft[0] + font.width(Character.toString(codePoint)) * scale;
                if (x >= charLeft[0] && x < charRight && (style.getClickEvent() != null || insertions && style.getInsertion() != null)) {
                    result = style;
                }
                charLeft[0] = charRight;
                return true;
            });
        }
    }
}
