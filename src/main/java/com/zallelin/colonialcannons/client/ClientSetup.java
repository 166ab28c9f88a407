/*
 * Registers the client-side renderers on the mod event bus: entity renderers for the field cannon
 * and the cannonball, a block entity renderer for the naval cannon, and the model layer definition
 * for the cannonball.
 */
package com.zallelin.colonialcannons.client;

import com.zallelin.colonialcannons.client.renderer.CannonballRenderer;
import com.zallelin.colonialcannons.client.renderer.FieldCannonRenderer;
import com.zallelin.colonialcannons.client.renderer.NavalCannonRenderer;
import com.zallelin.colonialcannons.init.ModBlockEntities;
import com.zallelin.colonialcannons.init.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "colonialcannons", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.FIELD_CANNON.get(), FieldCannonRenderer::new);
        event.registerEntityRenderer(ModEntities.CANNONBALL.get(), CannonballRenderer::new);
        // The naval cannon is a block entity, so it uses the block entity renderer registration
        // rather than the entity one.
        event.registerBlockEntityRenderer(
                ModBlockEntities.NAVAL_CANNON.get(), NavalCannonRenderer::new);
    }

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Binds LAYER_LOCATION to the geometry built by createBodyLayer, so the model can be
        // looked up under that location.
        event.registerLayerDefinition(
                CannonballRenderer.LAYER_LOCATION,
                CannonballRenderer::createBodyLayer);
    }
}
