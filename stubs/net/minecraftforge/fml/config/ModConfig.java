// Stand-in for Forge's registered mod config.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, ForgeConfigSpec getSpec) {
    public enum Type { COMMON }
}
