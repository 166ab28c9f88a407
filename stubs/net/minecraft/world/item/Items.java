// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.world.item;

public class Items {
    public static final Item f_41852_ = new Item(new Item.Properties()) {
        @Override
        public String toString() { return "air"; }
    };
    public static final Item f_42403_ = new Item(new Item.Properties());
    public static final Item f_42409_ = new Item(new Item.Properties().m_41503_(64));
    public static final Item f_42655_ = new Item(new Item.Properties());
}
