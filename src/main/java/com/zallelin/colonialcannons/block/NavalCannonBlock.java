/*
 * Defines the cannon block: its state holds a horizontal facing and a powered flag, its collision
 * spans three blocks along that facing while only the centre block can be targeted, and gameplay
 * is handed to the attached block entity. Right-clicks go to the entity's interact method, a
 * rising redstone edge calls its redstone firing method, and a comparator reads its load state.
 * The entity is ticked only on the server.
 */
package com.zallelin.colonialcannons.block;

import com.zallelin.colonialcannons.block.entity.NavalCannonBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class NavalCannonBlock extends BaseEntityBlock {

    /**
     * The facing decides which of the two collision boxes applies and the direction the entity
     * fires in.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * Stores the last redstone reading so neighbour updates can tell a rising edge from a steady
     * signal.
     */
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

    // Collision shapes for different orientations
    private static final VoxelShape COLLISION_NORTH_SOUTH = Block.m_49796_(0, 0, -16, 16, 16, 32);
    /**
     * Box coordinates are in sixteenths of a block: -16 to 32 on X covers the cannon's block plus
     * one block to the west and one to the east, three blocks in all, while Y and Z stay within
     * the one block.
     */
    private static final VoxelShape COLLISION_WEST_EAST = Block.m_49796_(-16, 0, 0, 32, 16, 16);

    // Interaction shape - restricted to the cannon's own block
    private static final VoxelShape INTERACTION_SHAPE = Block.m_49796_(0, 0, 0, 16, 16, 16);

    /**
     * The default state faces north and is unpowered; both properties must already be registered
     * by the state-definition builder below, which the super constructor runs.
     */
    public NavalCannonBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(POWERED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, POWERED);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Reading the signal at placement means a cannon placed beside a lit source starts
        // powered, so the first neighbour update sees no change and does not fire.
        boolean powered = context.m_43725_().m_276867_(context.m_8083_());
        return this.m_49966_()
                .m_61124_(FACING, context.m_8125_())
                .m_61124_(POWERED, powered);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Only the cannon's own block is targetable
        return INTERACTION_SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision box spans three blocks along the facing axis
        Direction facing = state.m_61143_(FACING);

        // Each axis shares one box because the box is symmetric around the block; the default
        // branch is needed because Direction also has UP and DOWN.
        return switch (facing) {
            case NORTH, SOUTH -> COLLISION_NORTH_SOUTH;
            case WEST, EAST -> COLLISION_WEST_EAST;
            default -> COLLISION_NORTH_SOUTH;
        };
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // With this render shape the block draws no baked model, leaving its look to the block
        // entity's renderer.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotation turns only the facing; the powered flag is kept.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is converted into the matching rotation for the current facing and applied to
        // the whole state.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // Needs a sturdy or at least non-air block below
        BlockPos posBelow = pos.m_7495_();
        BlockState stateBelow = level.m_8055_(posBelow);
        // Either test is enough, a sturdy upward face or any block that is not air, so only air
        // below makes this false.
        return stateBelow.m_60783_(level, posBelow, Direction.UP) || !stateBelow.m_60795_();
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState,
                                  LevelAccessor level, BlockPos currentPos, BlockPos neighborPos) {
        // Returning the state as given means neighbour changes never reshape or remove the cannon,
        // even if the block below is taken away.
        return state;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new NavalCannonBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // With no ticker on the client, tick and its controller check run only on the server.
        if (level.f_46443_) {
            return null;
        }

        return (lvl, pos, st, be) -> {
            // The instanceof check guards the generic type, since this ticker is returned for
            // whatever block entity type the game asks about.
            if (be instanceof NavalCannonBlockEntity cannon) {
                cannon.tick();
            }
        };
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // The block entity picks the action from the held item; without an entity here the click
        // passes on.
        if (level.m_7702_(pos) instanceof NavalCannonBlockEntity cannon) {
            return cannon.interact(player, hand);
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block,
                                BlockPos fromPos, boolean isMoving) {
        // Only the server tracks power; flag 3 on the state change makes it reach clients as well
        // as neighbours.
        if (!level.f_46443_) {
            boolean isPowered = level.m_276867_(pos);
            boolean wasPowered = state.m_61143_(POWERED);

            // Worked case: a lever switched on gives true against stored false, so the state is
            // updated and the cannon fires; later updates while it stays on match the stored value
            // and do nothing; switching off only stores false.
            if (isPowered != wasPowered) {
                level.m_7731_(pos, state.m_61124_(POWERED, isPowered), 3);

                // Fire on rising edge
                if (isPowered && !wasPowered && level.m_7702_(pos) instanceof NavalCannonBlockEntity cannon) {
                    cannon.tryFireWithRedstone();
                }
            }
        }
    }

    @Override
    public boolean m_7899_(BlockState state) {
        // The block emits no redstone power itself; its only output is the comparator reading
        // below.
        return false;
    }

    @Override
    public boolean m_7278_(BlockState state) {
        return true;
    }

    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        // Comparator levels: 15 with a ball and gunpowder, 7 with only a ball, 0 when empty or
        // with no cannon entity; interact accepts gunpowder only after a ball, so gunpowder alone
        // does not arise from it.
        if (level.m_7702_(pos) instanceof NavalCannonBlockEntity cannon) {
            if (cannon.hasGunpowder() && cannon.isLoaded()) {
                return 15;
            } else if (cannon.isLoaded()) {
                return 7;
            }
        }
        return 0;
    }
}
