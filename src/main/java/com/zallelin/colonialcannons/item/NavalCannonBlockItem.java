/*
 * Block item for the naval cannon that renders through GeckoLib, while placement is inherited from
 * BlockItem. The client extension lazily builds one NavalCannonItemRenderer. The item keeps a
 * per-instance animatable cache and registers no controllers.
 */
package com.zallelin.colonialcannons.item;

import com.zallelin.colonialcannons.client.renderer.NavalCannonItemRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class NavalCannonBlockItem extends BlockItem implements GeoItem {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public NavalCannonBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {

            private NavalCannonItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The null check makes construction lazy. Because the field belongs to this one
                // extension object, every later call returns the same renderer.
                if (renderer == null) {
                    renderer = new NavalCannonItemRenderer();
                }
                return renderer;
            }
        });
    }

    /**
     * Left empty, so no animation controller is attached to this item's cache.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
