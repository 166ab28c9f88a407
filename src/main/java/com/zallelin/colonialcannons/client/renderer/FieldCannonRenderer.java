/*
 * Draws the field cannon entity with GeckoLib and poses its bones from the entity's aim on each
 * frame. Before the library draws, preRender enlarges the model by SCALE, sets the "Cannon" bone's
 * X rotation from getBarrelPitch and the "cannon2_master" bone's Y rotation from getCannonYaw,
 * then calls the base preRender. Each path comes from FieldCannonModel, which returns fixed asset
 * locations.
 */
package com.zallelin.colonialcannons.client.renderer;

import com.zallelin.colonialcannons.client.model.FieldCannonModel;
import com.zallelin.colonialcannons.entity.FieldCannonEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class FieldCannonRenderer extends GeoEntityRenderer<FieldCannonEntity> {

    // Scale of the model
    private static final float SCALE = 1.55f;

    public FieldCannonRenderer(EntityRendererProvider.Context context) {
        // Each renderer gets its own FieldCannonModel instance.
        super(context, new FieldCannonModel());
        this.f_114477_ = 1.2f;
    }

    @Override
    public void preRender(
            PoseStack poseStack,
            FieldCannonEntity entity,
            BakedGeoModel model,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            boolean isReRender,
            float partialTick,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        // The scale is applied on every frame before the bones are posed and covers the whole
        // model; a part one block long draws about 1.55 blocks long.
        poseStack.m_85841_(SCALE, SCALE, SCALE);

        // Rotate barrel bone to match the entity's pitch
        GeoBone cannonBone = model.getBone("Cannon").orElse(null);
        if (cannonBone != null) {
            // Add the resting angle (2.5) to the entity's dynamic pitch
            float pitchRad = (float) Math.toRadians(2.5 + entity.getBarrelPitch());
            // The rotation is set fresh each frame, so it replaces the previous frame's value
            // rather than adding to it.
            cannonBone.setRotX(pitchRad);
        }

        // Rotate cannon2_master for barrel yaw
        GeoBone yawBone = model.getBone("cannon2_master").orElse(null);
        if (yawBone != null) {
            // Negative to flip rotation direction
            float yawRad = (float) Math.toRadians(-entity.getCannonYaw());
            yawBone.setRotY(yawRad);
        }
        
        // All bone edits finish before the base call, which receives the already scaled stack.
        super.preRender(
            poseStack,
            entity,
            model,
            bufferSource,
            buffer,
            isReRender,
            partialTick,
            packedLight,
            packedOverlay,
            red,
            green,
            blue,
            alpha
        );
    }

    @Override
    protected float getDeathMaxRotation(FieldCannonEntity animatable) {
        // Disable the flipping animation when the cannon is destroyed
        return 0.0f;
    }
}
