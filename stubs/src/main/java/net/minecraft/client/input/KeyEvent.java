package net.minecraft.client.input;

/** Stand-in for Minecraft's KeyEvent: a GLFW key and its modifier bits. */
public record KeyEvent(int key, int modifiers) {}
