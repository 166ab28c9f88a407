/*
 * Supplies GeckoLib with the model, texture and animation locations for the naval cannon block
 * entity. Each getter ignores the block entity passed in and returns a shared constant, so all
 * naval cannons use one set of files.
 */
package com.zallelin.colonialcannons.client.model;

import com.zallelin.colonialcannons.block.entity.NavalCannonBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class NavalCannonModel extends GeoModel<NavalCannonBlockEntity> {
    /**
     * These names must match the geo, texture and animation files in the colonialcannons
     * namespace. The texture is looked up under textures/block, not textures/entity as for the
     * field cannon.
     */
    private static final ResourceLocation MODEL = new ResourceLocation(
            "colonialcannons", "geo/naval_cannon.geo.json"
    );
    private static final ResourceLocation TEXTURE = new ResourceLocation(
            "colonialcannons", "textures/block/naval_cannon.png"
    );
    private static final ResourceLocation ANIMATION = new ResourceLocation(
            "colonialcannons", "animations/naval_cannon.animation.json"
    );

    @Override
    public ResourceLocation getModelResource(NavalCannonBlockEntity blockEntity) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(NavalCannonBlockEntity blockEntity) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(NavalCannonBlockEntity blockEntity) {
        return ANIMATION;
    }
}
