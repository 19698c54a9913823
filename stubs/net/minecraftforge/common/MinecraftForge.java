// Stand-in for Forge's holder of the game event bus; the server sets a new bus each time it starts.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;

public class MinecraftForge {
    public static EventBus EVENT_BUS = new EventBus();
}
