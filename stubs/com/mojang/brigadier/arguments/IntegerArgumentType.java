// Stand-in for brigadier's integer argument: a whole number, at least min.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public record IntegerArgumentType(int min) {
    public static IntegerArgumentType integer(int min) {
        return new IntegerArgumentType(min);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return (Integer) context.arguments().get(name);
    }

    public int parse(String word) {
        try {
            int value = Integer.parseInt(word);
            if (value >= min) return value;
            // Brigadier throws CommandSyntaxException with this text; here it is
            // IllegalArgumentException.
            throw new IllegalArgumentException("Integer must not be less than " + min + ", found " + value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Expected integer, found " + word);
        }
    }
}
