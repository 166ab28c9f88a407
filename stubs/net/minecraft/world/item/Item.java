// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    private IClientItemExtensions clientExtensions;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    @Override
    public Item m_5456_() { return this; }
    public int m_41459_() { return maxStackSize; }
    public int m_41462_() { return maxDamage; }
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    /** Forge's hook through which an item hands the client its render extensions. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) { }

    public IClientItemExtensions getRenderPropertiesInternal() {
        if (clientExtensions == null) {
            initializeClient(e -> clientExtensions = e);
            if (clientExtensions == null) clientExtensions = new IClientItemExtensions() { };
        }
        return clientExtensions;
    }

    public static class Properties {
        private int maxStackSize = 64;
        private int maxDamage;

        public Properties m_41487_(int size) { maxStackSize = size; return this; }
        public Properties m_41503_(int durability) { maxDamage = durability; maxStackSize = 1; return this; }
    }
}
