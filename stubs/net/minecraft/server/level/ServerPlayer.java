// Stand-in for the game's server-side player.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

public class ServerPlayer extends Entity {
    private final CompoundTag persistentData = new CompoundTag();
    private ServerLevel level;
    private double x, y, z;
    private float yRot, xRot;

    public ServerPlayer(ServerLevel level, double x, double y, double z) {
        m_8999_(level, x, y, z, 0, 0);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public ServerLevel m_284548_() {
        return level;
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        // Only stores level, position and rotation; the game's teleport also moves the player
        // between levels and updates the client.
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20189_() {
        return z;
    }

    @Override
    public String toString() {
        return level.m_46472_().m_135782_() + " " + x + " " + y + " " + z;
    }
}
