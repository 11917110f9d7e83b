// Stand-in for Minecraft's EntityArgument: one entity named by its UUID, looked up in the source's level.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

import java.util.UUID;

/**
 * The argument's value here is a UUID, not an entity selector as in Minecraft, and the lookup
 * covers only the source's level.
 */
public class EntityArgument implements ArgumentType<UUID> {
    private EntityArgument() {
    }

    public static EntityArgument m_91449_() {
        return new EntityArgument();
    }

    public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        UUID uuid = context.getArgument(name, UUID.class);
        Entity entity = context.getSource().m_81372_().m_8791_(uuid);
        if (entity == null) {
            throw new CommandSyntaxException(Component.m_237113_("No entity was found"));
        }
        return entity;
    }

    /** Stand-in: accepts only a UUID (no selectors or player names). */
    @Override
    public UUID parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readUnquotedString();
        try {
            return UUID.fromString(text);
        } catch (IllegalArgumentException e) {
            reader.setCursor(start);
            throw new CommandSyntaxException(Component.m_237113_("Invalid name or UUID"), reader.getString(), start);
        }
    }
}
