// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.resources;

public record ResourceLocation(String m_135827_, String m_135815_) {
    /**
     * Takes any characters; Minecraft throws on invalid ones.
     */
    public ResourceLocation(String id) {
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    public String m_135827_() { return m_135827_; }
    public String m_135815_() { return m_135815_; }
    public ResourceLocation m_247449_(String path) { return new ResourceLocation(m_135827_, path); }

    @Override
    public String toString() { return m_135827_ + ":" + m_135815_; }
}
