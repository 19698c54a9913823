// Stand-in for the game's resource key: a location within a registry.
package net.minecraft.resources;

public record ResourceKey(ResourceLocation registry, ResourceLocation m_135782_) {
    public static ResourceKey m_135785_(ResourceKey registry, ResourceLocation location) {
        return new ResourceKey(registry.m_135782_, location);
    }
}
