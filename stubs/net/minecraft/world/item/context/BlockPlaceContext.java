// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) { super(context.m_43723_(), context.m_43724_(), context.hitResult); }

    /** The spot beside the clicked face, where the block goes. */
    @Override
    public BlockPos m_8083_() { return super.m_8083_().m_121945_(m_43719_()); }

    public Direction m_8125_() { return Direction.m_122364_(m_43723_().m_146908_()); }
}
