/*
 * Draws a cannonball entity as one textured cube that spins in flight. createBodyLayer defines the
 * cube as a part named "ball", and the constructor takes the root for LAYER_LOCATION from the
 * context and keeps its "ball" child, so both sides must agree on that name. Each frame the render
 * method shrinks and turns that part, draws it with TEXTURE, and then calls the base render.
 */
package com.zallelin.colonialcannons.client.renderer;

import com.zallelin.colonialcannons.projectile.CannonballEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class CannonballRenderer extends EntityRenderer<CannonballEntity> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("colonialcannons", "cannonball"), "main");

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("colonialcannons", "textures/entity/cannonball.png");

    private final ModelPart ball;

    public CannonballRenderer(EntityRendererProvider.Context context) {
        super(context);
        ModelPart root = context.m_174023_(LAYER_LOCATION);
        // The string "ball" must be the same part name that createBodyLayer defines, or this
        // lookup has nothing to return.
        this.ball = root.m_171324_("ball");
    }

    /**
     * The cube starts at -3 on each axis and is 6 across, so it spans -3 to +3 and is centred on
     * the part's origin; the layer factory is given 32 and 32.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition partDefinition = meshDefinition.m_171576_();
        
        // A single 6x6x6 cube stands in for the ball
        partDefinition.m_171599_("ball", CubeListBuilder.m_171558_()
            .m_171514_(0, 0)
            .m_171481_(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F),
        PartPose.f_171404_);

        return LayerDefinition.m_171565_(meshDefinition, 32, 32);
    }

    @Override
    public void m_7392_(CannonballEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        
        // Render at half size
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);
        
        // Spin the ball while in flight
        float rotationSpeed = (entity.f_19797_ + partialTick) * 20.0F;
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotationSpeed));
        // The second axis turns at 0.7 of the first rate, so the tumble does not settle around one
        // fixed axis.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(rotationSpeed * 0.7F));

        VertexConsumer vertexconsumer = buffer.m_6299_(RenderType.m_110446_(TEXTURE));
        this.ball.m_104301_(poseStack, vertexconsumer, packedLight, OverlayTexture.f_118083_);

        poseStack.m_85849_();
        // The base render is called after the closing stack call, outside the scaled and rotated
        // section.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(CannonballEntity entity) {
        return TEXTURE;
    }
}
