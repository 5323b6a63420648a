package net.minecraft.network.chat;

/** Stand-in for Minecraft's ClickEvent: what clicking the text opens. */
public record ClickEvent(String value) {}
