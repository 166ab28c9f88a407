// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package com.mojang.blaze3d.platform;

import static org.lwjgl.glfw.GLFW.*;

/** A real GLFW window on the null platform: no display needed, and the cursor it reports can be moved. */
public class Window {
    private final long handle;
    private final int width, height;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
        glfwInitHint(GLFW_PLATFORM, GLFW_PLATFORM_NULL);
        if (!glfwInit()) throw new IllegalStateException("GLFW could not start");
        glfwWindowHint(GLFW_CLIENT_API, GLFW_NO_API);
        handle = glfwCreateWindow(width, height, "Minecraft 1.20.1", 0, 0);
        glfwShowWindow(handle);
        glfwFocusWindow(handle);
    }

    public long m_85439_() { return handle; }
    public int m_85445_() { return width; }
    public int m_85446_() { return height; }

    public void close() {
        glfwDestroyWindow(handle);
        glfwTerminate();
    }
}
