// Stand-in for the game's block states: air has no collision; stone and leaves collide.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.shapes.VoxelShape;

public enum BlockState {
    AIR, STONE, LEAVES;

    public VoxelShape m_60812_(ServerLevel level, BlockPos pos) {
        return new VoxelShape(this == AIR);
    }
}
