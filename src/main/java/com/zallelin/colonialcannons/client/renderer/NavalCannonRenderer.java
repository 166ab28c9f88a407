package com.zallelin.colonialcannons.client.renderer;

import com.zallelin.colonialcannons.block.entity.NavalCannonBlockEntity;
import com.zallelin.colonialcannons.client.model.NavalCannonModel;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * GeckoLib renderer for the naval cannon block entity; the block itself draws nothing.
 */
public class NavalCannonRenderer extends GeoBlockRenderer<NavalCannonBlockEntity> {

    /**
     * The context is not used. Geometry, texture and animation all come from NavalCannonModel.
     */
    public NavalCannonRenderer(BlockEntityRendererProvider.Context context) {
        super(new NavalCannonModel());
    }
}
