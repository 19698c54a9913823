// Stand-in for the game's command source: entity (null for the console), permission level, replies.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public record CommandSourceStack(Entity m_81373_, int permissionLevel, Consumer<String> replies) {
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        replies.accept(message.get().text());
    }

    public void m_81352_(Component message) {
        replies.accept("[failed] " + message.text());
    }
}
