// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final int key;
    private int clickCount;

    /**
     * The context and category are ignored here, unlike Forge's class.
     */
    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        ALL.add(this);
    }

    /** A press of the key counts one click on every mapping bound to it. */
    public static void m_90835_(int key) {
        for (KeyMapping k : ALL) if (k.key == key) k.clickCount++;
    }

    public String m_90860_() { return name; }
    public boolean m_90857_() { return InputConstants.m_84830_(0, key); }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
