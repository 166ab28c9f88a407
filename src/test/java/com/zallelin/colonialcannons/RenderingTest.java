/*
 * Checks what the client draws for the field cannon, the cannonball and the naval cannon, and
 * which GeckoLib animations run on the client copies. Each test makes its change on the server,
 * calls ticks(1) so the client level catches up, then calls world.frame() to render, which fills
 * world.buffers with the render types and vertex poses that the assertions read. Item rendering is
 * driven directly through the item's custom renderer with a fresh PoseStack and buffer per display
 * context. Animation checks repeat frame() to show that a one-shot animation keeps running across
 * frames and stops after enough ticks.
 */
package com.zallelin.colonialcannons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.zallelin.colonialcannons.block.entity.NavalCannonBlockEntity;
import com.zallelin.colonialcannons.client.renderer.CannonballRenderer;
import com.zallelin.colonialcannons.client.renderer.FieldCannonRenderer;
import com.zallelin.colonialcannons.entity.FieldCannonEntity;
import com.zallelin.colonialcannons.init.ModEntities;
import com.zallelin.colonialcannons.init.ModItems;
import com.zallelin.colonialcannons.projectile.CannonballEntity;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;

class RenderingTest extends WorldTestBase {

    /**
     * Reads the controller with the given name from the manager kept under id 0. While that
     * controller is RUNNING it returns the name of the first stage of its current animation;
     * otherwise it returns null, which the tests use to mean finished.
     */
    private static String playing(GeoAnimatable animatable, String controller) {
        AnimationController<?> c = animatable.getAnimatableInstanceCache().getManagerForId(0).getAnimationControllers().get(controller);
        return c.getAnimationState() == AnimationController.State.RUNNING ? c.getCurrentRawAnimation().getAnimationStages().get(0).name() : null;
    }

    /**
     * Finds the client entity with the server cannon's id, so it is only meaningful after a tick
     * has synced the entity.
     */
    private FieldCannonEntity clientCopy(FieldCannonEntity cannon) {
        return (FieldCannonEntity) world.clientLevel.m_6815_(cannon.m_19879_());
    }

    /**
     * Lists the texture of each render type the buffer source was asked for, in request order.
     */
    private static List<String> textures(MultiBufferSource.BufferSource buffers) {
        return buffers.types.stream().map(t -> t.texture().toString()).toList();
    }

    @Test
    void theFieldCannonIsScaledAndItsBonesFollowTheClientCopy() {
        FieldCannonEntity cannon = placeFieldCannon();
        cannon.setBarrelPitch(5);
        cannon.setCannonYaw(30);
        ticks(1);
        world.frame();
        FieldCannonRenderer renderer = (FieldCannonRenderer) Minecraft.m_91087_().entityRenderers.get(ModEntities.FIELD_CANNON.get());
        BakedGeoModel model = renderer.getGeoModel().getBakedModel(renderer.getGeoModel().getModelResource(clientCopy(cannon)));
        assertEquals((float) Math.toRadians(7.5), model.getBone("Cannon").orElseThrow().getRotX(), 1e-6);
        assertEquals((float) Math.toRadians(-30), model.getBone("cannon2_master").orElseThrow().getRotY(), 1e-6);
        MultiBufferSource.BufferSource.Vertex root = world.buffers.vertices.get(0);
        assertEquals("colonialcannons:textures/entity/field_cannon.png", root.type().texture().toString());
        assertEquals(1.55F, root.pose().getScale(new Vector3f()).x(), 1e-5);
        assertEquals(1.2F, renderer.shadowRadius());
    }

    @Test
    void theCannonballSpinsWithItsTextureAndLeavesThePoseStackAsFound() {
        CannonballEntity ball = new CannonballEntity(level, 0.5, 100, 0.5);
        level.m_7967_(ball);
        ticks(1);
        CannonballEntity copy = (CannonballEntity) world.clientLevel.m_6815_(ball.m_19879_());
        CannonballRenderer renderer = (CannonballRenderer) Minecraft.m_91087_().entityRenderers.get(ModEntities.CANNONBALL.get());
        PoseStack poseStack = new PoseStack();
        MultiBufferSource.BufferSource first = new MultiBufferSource.BufferSource();
        renderer.m_7392_(copy, 0, 0, poseStack, first, 0);
        assertTrue(poseStack.m_85851_());
        assertEquals(List.of("colonialcannons:textures/entity/cannonball.png"), textures(first));
        assertEquals(2, first.vertices.size());
        MultiBufferSource.BufferSource later = new MultiBufferSource.BufferSource();
        renderer.m_7392_(copy, 0, 0.5F, poseStack, later, 0);
        assertNotEquals(first.vertices.get(0).pose(), later.vertices.get(0).pose());
        assertEquals(0.5F, later.vertices.get(0).pose().getScale(new Vector3f()).y(), 1e-5);
    }

    @Test
    void theNavalCannonDrawsWithItsModelsResources() {
        hold(ModItems.NAVAL_CANNON.get());
        useOn(ModItems.NAVAL_CANNON.get(), new BlockPos(0, 64, 0));
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        ticks(1);
        world.frame();
        assertEquals(List.of("colonialcannons:textures/block/naval_cannon.png"), textures(world.buffers));
    }

    @Test
    void cannonItemsDrawWithTheirPerContextScaleAndABalancedPoseStack() {
        Map<Item, float[]> scales = Map.of(ModItems.FIELD_CANNON.get(), new float[]{0.35F, 0.4F, 0.4F, 0.3F, 0.3F},
                ModItems.NAVAL_CANNON.get(), new float[]{0.5F, 0.5F, 0.5F, 0.4F, 0.4F});
        List<ItemDisplayContext> contexts = List.of(ItemDisplayContext.GUI, ItemDisplayContext.FIXED, ItemDisplayContext.GROUND,
                ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, ItemDisplayContext.HEAD);
        scales.forEach((item, expected) -> {
            ItemStack stack = new ItemStack(item);
            for (int i = 0; i < contexts.size(); i++) {
                PoseStack poseStack = new PoseStack();
                MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
                IClientItemExtensions.of(stack).getCustomRenderer().m_108829_(stack, contexts.get(i), poseStack, buffers, 0, 0);
                assertTrue(poseStack.m_85851_());
                float scale = i < expected.length ? expected[i] : 1.0F;
                assertEquals(scale, buffers.vertices.get(0).pose().getScale(new Vector3f()).x(), 1e-5, item + " " + contexts.get(i));
                if (contexts.get(i) == ItemDisplayContext.GROUND) {
                    assertEquals(0.2F + scale * 0.51F, buffers.vertices.get(0).pose().m31(), 1e-5);
                }
            }
        });
        // In a world frame, the held field cannon uses the item texture, not the entity texture.
        hold(ModItems.FIELD_CANNON.get());
        ticks(1);
        world.frame();
        assertEquals(List.of("colonialcannons:textures/item/field_cannon.png"), textures(world.buffers));
    }

    @Test
    void theFieldCannonsOneShotAndWheelAnimationsPlayOnTheClient() {
        FieldCannonEntity cannon = placeFieldCannon();
        click(cannon, ModItems.CANNONBALL_EXPLOSIVE.get());
        click(cannon, Items.f_42403_);
        click(cannon, Items.f_42409_);
        ticks(1);
        world.frame();
        FieldCannonEntity copy = clientCopy(cannon);
        assertEquals("fire", playing(copy, "main_controller"));
        assertEquals("wheel_moving_backwards", playing(copy, "wheel_controller"));
        world.frame();
        assertEquals("fire", playing(copy, "main_controller"));
        ticks(20);
        world.frame();
        assertNull(playing(copy, "main_controller"));
        assertNull(playing(copy, "wheel_controller"));
        click(cannon, ModItems.CANNONBALL_SOLID.get());
        click(cannon, Items.f_42403_);
        click(cannon, Items.f_42409_);
        ticks(10);
        world.frame();
        assertEquals("fire", playing(copy, "main_controller"));
        cannon.push(1, 0);
        ticks(1);
        world.frame();
        assertEquals("wheel_moving_forward", playing(copy, "wheel_controller"));

        // A horse stands three blocks away. Clicking with Items.f_42655_ is expected to play
        // horse_hintch, and an empty-hand click to play horse_unhintch, with the names as the
        // controller uses them.
        Horse horse = new Horse(EntityType.f_20457_, level);
        horse.m_6034_(3.5, 65, 0.5);
        horse.m_30651_(true);
        level.m_7967_(horse);
        click(cannon, Items.f_42655_);
        ticks(1);
        world.frame();
        assertEquals("horse_hintch", playing(copy, "hitch_controller"));
        world.frame();
        assertEquals("horse_hintch", playing(copy, "hitch_controller"));
        click(cannon, null);
        ticks(1);
        world.frame();
        assertEquals("horse_unhintch", playing(copy, "hitch_controller"));
    }

    @Test
    void theNavalCannonsFireAnimationPlaysOnceOnTheClient() {
        BlockPos pos = new BlockPos(0, 65, 0);
        hold(ModItems.NAVAL_CANNON.get());
        useOn(ModItems.NAVAL_CANNON.get(), pos.m_7495_());
        NavalCannonBlockEntity cannon = (NavalCannonBlockEntity) level.m_7702_(pos);
        for (Item item : List.of(ModItems.CANNONBALL_SOLID.get(), Items.f_42403_, Items.f_42409_)) {
            hold(item);
            cannon.interact(player, InteractionHand.MAIN_HAND);
        }
        ticks(1);
        world.frame();
        BlockEntity copy = world.clientLevel.m_7702_(pos);
        assertEquals("fire", playing((NavalCannonBlockEntity) copy, "controller"));
        world.frame();
        assertEquals("fire", playing((NavalCannonBlockEntity) copy, "controller"));
        ticks(20);
        world.frame();
        assertNull(playing((NavalCannonBlockEntity) copy, "controller"));
        for (Item item : List.of(ModItems.CANNONBALL_SOLID.get(), Items.f_42403_, Items.f_42409_)) {
            hold(item);
            cannon.interact(player, InteractionHand.MAIN_HAND);
        }
        ticks(1);
        world.frame();
        assertEquals("fire", playing((NavalCannonBlockEntity) copy, "controller"));
    }
}
