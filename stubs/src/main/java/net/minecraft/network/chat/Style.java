package net.minecraft.network.chat;

/** Stand-in for Minecraft's text Style: what a click on the text does, and what a Shift-click inserts. */
public record Style(ClickEvent clickEvent, String insertion) {
    public static final Style EMPTY = new Style(null, null);

    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    public String getInsertion() {
        return insertion;
    }
}
