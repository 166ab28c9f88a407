/*
 * Registers the mod's network handling when Forge's common setup runs; enqueueWork defers the call
 * to the main thread instead of the parallel mod-loading workers.
 */
package com.zallelin.colonialcannons;

import com.zallelin.colonialcannons.network.ModNetworking;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "colonialcannons", bus = Mod.EventBusSubscriber.Bus.MOD)
public class CommonSetup {

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(ModNetworking::register);
    }
}
