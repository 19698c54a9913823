// Stand-in for the game's block states: stone and leaves collide; lava is a fluid.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public enum BlockState {
    AIR, STONE, LEAVES, LAVA;

    public VoxelShape m_60812_(ServerLevel level, BlockPos pos) {
        return new VoxelShape(this == AIR || this == LAVA);
    }

    public FluidState m_60819_() {
        return new FluidState(this != LAVA);
    }
}
