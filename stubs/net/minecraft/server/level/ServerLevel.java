// Stand-in for the game's dimension: stone from the bottom up to groundTop, blocks set by hand, loaded chunks.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ServerLevel {
    private final MinecraftServer server;
    private final ResourceKey dimension;
    private final int minY, maxY, groundTop, logicalHeight;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Set<List<Integer>> loadedChunks = new HashSet<>();

    public ServerLevel(MinecraftServer server, ResourceKey dimension, int minY, int maxY, int groundTop, int logicalHeight) {
        this.server = server;
        this.dimension = dimension;
        this.minY = minY;
        this.maxY = maxY;
        this.groundTop = groundTop;
        this.logicalHeight = logicalHeight;
    }

    public ResourceKey m_46472_() {
        return dimension;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public BlockPos m_220360_() {
        // Fixed at 0, 64, 0 for every dimension; the game reads the shared spawn from its saved
        // level data.
        return new BlockPos(0, 64, 0);
    }

    public void m_6325_(int chunkX, int chunkZ) {
        loadedChunks.add(List.of(chunkX, chunkZ));
    }

    public int m_141937_() {
        return minY;
    }

    public int m_151558_() {
        return maxY;
    }

    public int m_143344_() {
        return logicalHeight;
    }

    /** The lowest build y in a chunk not loaded, as the game answers. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        if (!loadedChunks.contains(List.of(x >> 4, z >> 4))) return minY;
        // Every heightmap type is answered as MOTION_BLOCKING_NO_LEAVES here; the game keeps a
        // separate map per type.
        for (int y = maxY - 1; y >= minY; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = m_8055_(pos);
            if (!state.m_60819_().m_76178_() || state != BlockState.LEAVES && !state.m_60812_(this, pos).m_83281_()) return y + 1;
        }
        return minY;
    }

    public BlockState m_8055_(BlockPos pos) {
        int y = pos.m_123342_();
        return blocks.getOrDefault(pos, y >= minY && y <= groundTop ? BlockState.STONE : BlockState.AIR);
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }
}
