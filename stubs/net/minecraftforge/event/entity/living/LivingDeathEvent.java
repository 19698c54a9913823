// Stand-in for Forge's event that an entity dies, posted while it stands where it died.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Entity;

public record LivingDeathEvent(Entity getEntity) {
}
