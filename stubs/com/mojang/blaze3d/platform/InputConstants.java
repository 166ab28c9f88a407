// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

/** The null window platform has no keyboard, so the keys held down are kept here. */
public class InputConstants {
    private static final Set<Integer> KEYS_DOWN = new HashSet<>();

    public enum Type { KEYSYM, SCANCODE, MOUSE }

    /**
     * The window is ignored; the game asks GLFW.
     */
    public static boolean m_84830_(long window, int key) { return KEYS_DOWN.contains(key); }

    public static void setKeyDown(int key, boolean down) {
        if (down) KEYS_DOWN.add(key); else KEYS_DOWN.remove(key);
    }
}
