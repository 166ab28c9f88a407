// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    /** Places the block on the clicked face when the spot is free and the block can stay there. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        Level level = place.m_43725_();
        BlockPos pos = place.m_8083_();
        BlockState state = block.m_5573_(place);
        // Only air is free here; the game also places into replaceable blocks.
        if (state == null || !level.m_8055_(pos).m_60795_() || !block.m_7898_(state, level, pos)) return InteractionResult.FAIL;
        level.m_7731_(pos, state, 11);
        if (place.m_43723_() == null || !place.m_43723_().m_7500_()) place.m_43722_().m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
