/*
 * Renders the naval cannon block item through GeckoLib and adjusts its placement for each display
 * context before the library draws it. Each call chooses an offset, a scale and turns for the
 * context, wraps them around the base render, and leaves the model's JSON transforms in charge in
 * the default branch. It follows the field cannon item renderer but uses larger scales.
 */
package com.zallelin.colonialcannons.client.renderer;

import com.zallelin.colonialcannons.item.NavalCannonBlockItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * GeckoLib item renderer for the Naval Cannon block item.
 */
public class NavalCannonItemRenderer extends GeoItemRenderer<NavalCannonBlockItem> {

    public NavalCannonItemRenderer() {
        // The single id "naval_cannon" is expanded by the defaulted item model into model, texture
        // and animation paths, unlike NavalCannonModel, which names each file.
        super(new DefaultedItemGeoModel<>(
                new ResourceLocation("colonialcannons", "naval_cannon")));
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        poseStack.m_85836_();

        // GUI, FIXED and GROUND share a 0.5 scale and the hands use 0.4, each above the field
        // cannon's 0.35 to 0.4 and 0.3; a model two blocks long shows one block long in the GUI.
        switch (transformType) {
            case GUI -> {
                // Center in GUI slot
                poseStack.m_85837_(0.5, 0.15, 0.5);
                poseStack.m_85841_(0.5F, 0.5F, 0.5F);
                // GUI and FIXED share the 135 turn, so the slot icon and the framed item face the
                // same way; only GUI adds the 15 tilt.
                poseStack.m_252781_(Axis.f_252436_.m_252977_(135.0F));
                poseStack.m_252781_(Axis.f_252529_.m_252977_(15.0F));
            }
            case FIXED -> {
                // Item frame
                poseStack.m_85837_(0.5, 0.3, 0.5);
                poseStack.m_85841_(0.5F, 0.5F, 0.5F);
                poseStack.m_252781_(Axis.f_252436_.m_252977_(135.0F));
            }
            // GROUND adds no turn, so a dropped item keeps the model's own facing.
            case GROUND -> {
                // Dropped on ground
                poseStack.m_85837_(0.5, 0.2, 0.5);
                poseStack.m_85841_(0.5F, 0.5F, 0.5F);
            }
            case FIRST_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND -> {
                // Held in first person
                poseStack.m_85837_(0.5, 0.3, 0.5);
                poseStack.m_85841_(0.4F, 0.4F, 0.4F);
                // Only the first person case gets the 45 turn; third person uses the same offset
                // without it.
                poseStack.m_252781_(Axis.f_252436_.m_252977_(45.0F));
            }
            case THIRD_PERSON_RIGHT_HAND, THIRD_PERSON_LEFT_HAND -> {
                // Held in third person
                poseStack.m_85837_(0.5, 0.3, 0.5);
                poseStack.m_85841_(0.4F, 0.4F, 0.4F);
            }
            // No change is made here, so these contexts reach the base render exactly as the model
            // JSON places them.
            default -> {
                // HEAD, NONE, etc. - use model's built-in JSON transforms
            }
        }

        // The base render runs with the chosen offset, scale and turns applied on top of the
        // caller's stack.
        super.m_108829_(stack, transformType, poseStack, bufferSource, packedLight, packedOverlay);

        poseStack.m_85849_();
    }
}
