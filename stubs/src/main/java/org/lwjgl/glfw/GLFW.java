package org.lwjgl.glfw;

/** Stand-in for LWJGL's GLFW: there is no window or mouse here, so the host sets the mouse buttons' state. */
public final class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_MOUSE_BUTTON_LEFT = 0;
    public static final int GLFW_MOD_SHIFT = 0x1;
    public static final int GLFW_MOD_CONTROL = 0x2;
    public static final int GLFW_KEY_C = 67;
    public static final int GLFW_KEY_RIGHT = 262;
    public static final int GLFW_KEY_LEFT = 263;
    /** GLFW_PRESS or GLFW_RELEASE for each mouse button. */
    public static final int[] mouseButtons = new int[8];

    public static int glfwGetMouseButton(long window, int button) {
        // The window is ignored here, unlike GLFW.
        return mouseButtons[button];
    }
}
