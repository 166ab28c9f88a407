/*
 * Registers a single creative mode tab for the mod. Its icon and its contents both come from
 * ModItems entries read lazily through get(), so the tab can only be built after the item registry
 * is populated.
 */
package com.zallelin.colonialcannons.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "colonialcannons");

    public static final RegistryObject<CreativeModeTab> COLONIAL_CANNONS_TAB =
            CREATIVE_MODE_TABS.register("colonialcannons_tab", () ->
                    CreativeModeTab.builder()
                            .m_257737_(() -> new ItemStack(ModItems.FIELD_CANNON.get()))
                            .m_257941_(Component.m_237115_("itemGroup.colonialcannons"))
                            .m_257501_((parameters, output) -> {
                                // Entries are accepted in this fixed order (field cannon, naval
                                // cannon, explosive cannonball, then solid cannonball), and the
                                // tab lists them in that order. A new item has to be added here to
                                // be listed.
                                output.m_246326_(ModItems.FIELD_CANNON.get());
                                output.m_246326_(ModItems.NAVAL_CANNON.get());
                                output.m_246326_(ModItems.CANNONBALL_EXPLOSIVE.get());
                                output.m_246326_(ModItems.CANNONBALL_SOLID.get());
                            })
                            .m_257652_()
            );
}
