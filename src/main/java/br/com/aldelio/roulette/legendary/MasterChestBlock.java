package br.com.aldelio.roulette.legendary;

import br.com.aldelio.roulette.RouletteMod;
import br.com.aldelio.roulette.RouletteText;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Master Chest block. Its block entity holds the chest's state and draws it; the block opens
 * it for the player who right-clicks it and reports its removal when a player breaks it.
 */
public final class MasterChestBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    public MasterChestBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MasterChestBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (type != LegendaryRegistry.CHEST_ENTITY.get()) return null;
        BlockEntityTicker<MasterChestBlockEntity> ticker = level.isClientSide()
                ? (tickLevel, pos, tickState, chest) -> chest.clientTick()
                : (tickLevel, pos, tickState, chest) -> chest.serverTick();
        return (BlockEntityTicker<T>) ticker;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer serverPlayer) {
            try {
                RouletteMod.legendary().open(serverPlayer, pos);
            } catch (Exception error) {
                serverPlayer.sendSystemMessage(RouletteText.message(error.getMessage()));
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.isClientSide() && RouletteMod.legendaryReady()
                && level.getBlockEntity(pos) instanceof MasterChestBlockEntity chest) {
            RouletteMod.legendary().removed(chest);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    /** On the client, a survival player makes no progress while survival breaking is off or the chest is busy. */
    @Override
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        if (player.level().isClientSide() && !player.isCreative() && (!LegendaryVisualSettings.survivalBreak
                || level.getBlockEntity(pos) instanceof MasterChestBlockEntity chest && chest.busy())) return 0F;
        return super.getDestroyProgress(state, player, level, pos);
    }
}
