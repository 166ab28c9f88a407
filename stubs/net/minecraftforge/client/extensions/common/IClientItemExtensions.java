// Stand-in for Forge 47: plain host class, not Forge's code.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    static IClientItemExtensions of(ItemStack stack) { return stack.m_41720_().getRenderPropertiesInternal(); }

    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }
}
