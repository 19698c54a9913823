// Stand-in for the game's collision shape: empty or a full block.
package net.minecraft.world.phys.shapes;

public record VoxelShape(boolean m_83281_) {
}
