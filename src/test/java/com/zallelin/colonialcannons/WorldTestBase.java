/*
 * Gives each test a freshly opened integrated world and keeps its server level and player in
 * fields that subclasses use directly. The floor spans x and z from -12 to 12, which is 25 by 25
 * blocks, and the player starts at (0.5, 65, -2.5), south of the placement spot at the origin. The
 * helpers put an item in the main hand and then use it on a block or click an entity, so tests
 * read as a player acting. ticks runs whole world ticks, which is when server changes reach the
 * client level.
 */
package com.zallelin.colonialcannons;

import com.zallelin.colonialcannons.entity.FieldCannonEntity;
import com.zallelin.colonialcannons.init.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;

import standin.IntegratedWorld;

/** A fresh integrated world with a stone floor at y 64 and the player standing on it. */
abstract class WorldTestBase {
    protected IntegratedWorld world;
    protected ServerLevel level;
    protected ServerPlayer player;

    @BeforeEach
    void openWorld() {
        world = IntegratedWorld.open();
        level = world.serverLevel;
        player = world.serverPlayer;
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) level.m_7731_(new BlockPos(x, 64, z), Blocks.f_50069_.m_49966_(), 2);
        }
        player.m_6034_(0.5, 65, -2.5);
    }

    protected ItemStack hold(ItemLike item) {
        ItemStack stack = new ItemStack(item);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /**
     * The hit is on the UP face of pos, so whatever the item places goes into the block above;
     * callers pass y 64 to place at y 65.
     */
    protected InteractionResult useOn(Item item, BlockPos pos) {
        return item.m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.f_82478_, Direction.UP, pos, false)));
    }

    protected FieldCannonEntity placeFieldCannon() {
        hold(ModItems.FIELD_CANNON.get());
        useOn(ModItems.FIELD_CANNON.get(), new BlockPos(0, 64, 0));
        // Returns the first field cannon found in a box around the player grown by 10, which the
        // floor-level placement at the origin falls inside.
        return level.m_6443_(FieldCannonEntity.class, player.m_20191_().m_82400_(10), c -> true).get(0);
    }

    protected InteractionResult click(FieldCannonEntity cannon, ItemLike item) {
        if (item != null) hold(item); else player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        return cannon.m_6096_(player, InteractionHand.MAIN_HAND);
    }

    protected void ticks(int n) {
        for (int i = 0; i < n; i++) world.tick();
    }
}
