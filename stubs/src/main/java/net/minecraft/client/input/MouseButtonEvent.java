package net.minecraft.client.input;

/** Stand-in for Minecraft's MouseButtonEvent: a GLFW button pressed at a gui point. */
public record MouseButtonEvent(double x, double y, int button) {}
