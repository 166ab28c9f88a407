/*
 * Constructed by the mod loader, it attaches six deferred registers, for blocks, items, block
 * entities, entity types, sounds and creative tabs, to the mod event bus. Each register then
 * creates its entries when the loader fires that registry's event.
 */
package com.zallelin.colonialcannons;

import com.zallelin.colonialcannons.init.ModBlockEntities;
import com.zallelin.colonialcannons.init.ModBlocks;
import com.zallelin.colonialcannons.init.ModCreativeTabs;
import com.zallelin.colonialcannons.init.ModEntities;
import com.zallelin.colonialcannons.init.ModItems;
import com.zallelin.colonialcannons.init.ModSounds;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Mod entry point; attaches every DeferredRegister to the mod bus so its RegistryObjects resolve
 * when the registries fire.
 */
@Mod("colonialcannons")
public class ColonialCannons {

    public ColonialCannons() {
        // FMLJavaModLoadingContext.get() returns the context of the mod being loaded right now, so
        // the bus has to be fetched here in the constructor and not later.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModSounds.SOUND_EVENTS.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
    }
}
