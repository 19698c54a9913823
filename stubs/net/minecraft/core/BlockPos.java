// Stand-in for the game's block position.
package net.minecraft.core;

public record BlockPos(int m_123341_, int m_123342_, int m_123343_) {
    public boolean m_123314_(BlockPos other, double distance) {
        return Math.hypot(Math.hypot(m_123341_ - other.m_123341_, m_123342_ - other.m_123342_), m_123343_ - other.m_123343_) < distance;
    }

    public BlockPos m_7494_() {
        return new BlockPos(m_123341_, m_123342_ + 1, m_123343_);
    }

    public BlockPos m_7495_() {
        return new BlockPos(m_123341_, m_123342_ - 1, m_123343_);
    }
}
