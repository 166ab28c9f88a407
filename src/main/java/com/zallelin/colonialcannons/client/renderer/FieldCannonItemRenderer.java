/*
 * Renders the field cannon item through GeckoLib and adjusts its placement for each display
 * context before the library draws it. Each call chooses an offset, a scale and turns for the
 * context, wraps them around the base render, and leaves the model's JSON transforms alone in the
 * default branch. The model comes from one id that the defaulted item model expands into its asset
 * paths.
 */
package com.zallelin.colonialcannons.client.renderer;

import com.zallelin.colonialcannons.item.FieldCannonItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * GeckoLib item renderer for the Field Cannon item.
 */
public class FieldCannonItemRenderer extends GeoItemRenderer<FieldCannonItem> {

    public FieldCannonItemRenderer() {
        // One id stands for model, texture and animation together, unlike the entity model
        // classes, which give each path separately.
        super(new DefaultedItemGeoModel<>(
                new ResourceLocation("colonialcannons", "field_cannon")));
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        poseStack.m_85836_();

        // Scales run from 0.3 in the hands to 0.35 in the GUI and 0.4 in frames and on the ground;
        // a model three blocks long drawn at 0.35 spans about 1.05 blocks.
        switch (transformType) {
            case GUI -> {
                // Center in GUI slot - models are oversized so scale down
                poseStack.m_85837_(0.5, 0.15, 0.5);
                poseStack.m_85841_(0.35F, 0.35F, 0.35F);
                // GUI and FIXED share the 135 turn, so the slot icon and the framed item face the
                // same way; only GUI adds the 15 tilt on the second axis.
                poseStack.m_252781_(Axis.f_252436_.m_252977_(135.0F));
                poseStack.m_252781_(Axis.f_252529_.m_252977_(15.0F));
            }
            case FIXED -> {
                // Item frame
                poseStack.m_85837_(0.5, 0.3, 0.5);
                poseStack.m_85841_(0.4F, 0.4F, 0.4F);
                poseStack.m_252781_(Axis.f_252436_.m_252977_(135.0F));
            }
            // GROUND applies no turn, so a dropped item keeps the model's own facing.
            case GROUND -> {
                // Dropped on ground
                poseStack.m_85837_(0.5, 0.2, 0.5);
                poseStack.m_85841_(0.4F, 0.4F, 0.4F);
            }
            case FIRST_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND -> {
                // Held in first person
                poseStack.m_85837_(0.5, 0.3, 0.5);
                poseStack.m_85841_(0.3F, 0.3F, 0.3F);
                // First person adds a 45 turn that third person does not.
                poseStack.m_252781_(Axis.f_252436_.m_252977_(45.0F));
            }
            case THIRD_PERSON_RIGHT_HAND, THIRD_PERSON_LEFT_HAND -> {
                // Held in third person
                poseStack.m_85837_(0.5, 0.3, 0.5);
                poseStack.m_85841_(0.3F, 0.3F, 0.3F);
            }
            // No change is made here, so these contexts reach the base render exactly as the model
            // JSON places them.
            default -> {
                // HEAD, NONE, etc. - use model's built-in JSON transforms
            }
        }

        // The base render runs with the context's offset, scale and turns on top of whatever the
        // caller had already set.
        super.m_108829_(stack, transformType, poseStack, bufferSource, packedLight, packedOverlay);

        poseStack.m_85849_();
    }
}
