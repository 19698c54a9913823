// Stand-in for the game's registry keys.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registries {
    public static final ResourceKey f_256858_ = new ResourceKey(ResourceLocation.m_135820_("root"), ResourceLocation.m_135820_("dimension"));
}
