/*
 * Supplies GeckoLib with the model, texture and animation locations for the field cannon entity.
 * Each getter ignores the entity it is given and returns a shared constant, so every field cannon
 * draws from the same three asset files.
 */
package com.zallelin.colonialcannons.client.model;

import com.zallelin.colonialcannons.entity.FieldCannonEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class FieldCannonModel extends GeoModel<FieldCannonEntity> {
    /**
     * The three paths must match the asset files in the colonialcannons namespace; the texture
     * sits under textures/entity, whereas the naval cannon's sits under textures/block.
     */
    private static final ResourceLocation MODEL = new ResourceLocation(
        "colonialcannons", "geo/field_cannon.geo.json"
    );
    private static final ResourceLocation TEXTURE = new ResourceLocation(
        "colonialcannons", "textures/entity/field_cannon.png"
    );
    private static final ResourceLocation ANIMATION = new ResourceLocation(
        "colonialcannons", "animations/field_cannon.animation.json"
    );

    @Override
    public ResourceLocation getModelResource(FieldCannonEntity entity) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(FieldCannonEntity entity) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(FieldCannonEntity entity) {
        return ANIMATION;
    }
}
