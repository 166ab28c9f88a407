/*
 * Spawns a field cannon entity when the item is used on a block, and gives the item a custom
 * GeckoLib renderer. m_6225_ spawns only when level.f_46443_ is false, copies the player's yaw
 * into the cannon, and shrinks the stack by one unless m_7500_ returns true. The renderer is built
 * on first request.
 */
package com.zallelin.colonialcannons.item;

import com.zallelin.colonialcannons.client.renderer.FieldCannonItemRenderer;
import com.zallelin.colonialcannons.entity.FieldCannonEntity;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class FieldCannonItem extends Item implements GeoItem {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public FieldCannonItem(Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {

            // Stays null until getCustomRenderer is first called.
            private FieldCannonItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new FieldCannonItemRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (!level.f_46443_) {
            BlockPos pos = context.m_8083_();
            // The offsets centre the cannon on the clicked block's column and place it one block
            // higher. For example, pos (10, 64, -3) gives (10.5, 65.0, -2.5).
            Vec3 spawnPos = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5);
            FieldCannonEntity cannon = new FieldCannonEntity(level, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
            if (context.m_43723_() != null) {
                // The yaw is written twice, through m_146922_ and into the cannon's own cannon
                // yaw. Without a player, neither call is made.
                float playerYaw = context.m_43723_().m_146908_();
                cannon.m_146922_(playerYaw);
                cannon.setCannonYaw(playerYaw);
            }
            level.m_7967_(cannon);
            if (context.m_43723_() != null && !context.m_43723_().m_7500_()) {
                context.m_43722_().m_41774_(1);
            }
        }
        // The result comes from m_19078_ applied to the same flag that gated the spawn, so both
        // sides return a result even though only one of them spawns.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
