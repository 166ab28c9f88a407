// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public void m_128379_(String key, boolean v) { tags.put(key, v); }
    public boolean m_128471_(String key) { return tags.get(key) instanceof Boolean b && b; }
    public void m_128350_(String key, float v) { tags.put(key, v); }
    /**
     * A value stored under another number type reads as 0 here and below, where Minecraft converts
     * any numeric tag.
     */
    public float m_128457_(String key) { return tags.get(key) instanceof Float f ? f : 0.0F; }
    public void m_128405_(String key, int v) { tags.put(key, v); }
    public int m_128451_(String key) { return tags.get(key) instanceof Integer i ? i : 0; }
    public void m_128347_(String key, double v) { tags.put(key, v); }
    public double m_128459_(String key) { return tags.get(key) instanceof Double d ? d : 0.0; }
    public void m_128362_(String key, UUID v) { tags.put(key, v); }
    public boolean m_128403_(String key) { return tags.get(key) instanceof UUID; }
    public UUID m_128342_(String key) { return (UUID) tags.get(key); }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag t && t.tags.equals(tags); }
    @Override
    public int hashCode() { return tags.hashCode(); }
    @Override
    public String toString() { return tags.toString(); }
}
