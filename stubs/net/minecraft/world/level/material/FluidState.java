// Stand-in for the game's fluid state: empty or not.
package net.minecraft.world.level.material;

public record FluidState(boolean m_76178_) {
}
