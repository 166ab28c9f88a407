// Stand-in for GeckoLib 4: plain host class, not GeckoLib's code.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.IOException;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    default void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer,
                           boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
    }

    /** preRender, then the controllers, then one vertex for the model's origin and one per bone under its rotation. */
    default void defaultRender(PoseStack poseStack, T animatable, MultiBufferSource bufferSource, float partialTick, int packedLight) {
        GeoModel<T> model = getGeoModel();
        ResourceLocation texture = model.getTextureResource(animatable);
        try {
            // The texture is opened only so that a missing file fails at once, while GeckoLib
            // leaves texture lookup to the game's texture manager.
            GeoModel.open(texture).close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        poseStack.m_85836_();
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable));
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110458_(texture));
        preRender(poseStack, animatable, baked, bufferSource, buffer, false, partialTick, packedLight, OverlayTexture.f_118083_, 1, 1, 1, 1);
        model.handleAnimations(animatable, partialTick);
        // Only one position per bone is written here, with no cubes, colour, UV, light or overlay,
        // while GeckoLib builds full quads for each cube.
        buffer.m_252986_(poseStack.m_85850_().m_252922_(), 0, 0, 0);
        baked.topLevelBones().forEach(bone -> renderBone(poseStack, bone, buffer));
        poseStack.m_85849_();
    }

    private static void renderBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer) {
        poseStack.m_85836_();
        poseStack.m_252781_(new Quaternionf().rotateY(bone.getRotY()).rotateX(bone.getRotX()));
        buffer.m_252986_(poseStack.m_85850_().m_252922_(), 0, 0, 0);
        bone.getChildBones().forEach(child -> renderBone(poseStack, child, buffer));
        poseStack.m_85849_();
    }
}
