// Stand-in for the game's Level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;

import java.util.*;

public class Level {
    public final Map<UUID, Entity> entities = new HashMap<>();
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final GameRules gameRules = new GameRules();
    private final Random random = new Random();

    public boolean isClientSide() { return !(this instanceof ServerLevel); }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, BlockState.AIR); }
    public GameRules getGameRules() { return gameRules; }
    /**
     * Gives java.util.Random, where the game returns its RandomSource.
     */
    public Random getRandom() { return random; }
}
