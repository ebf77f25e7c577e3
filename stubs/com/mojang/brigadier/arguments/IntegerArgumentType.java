// brigadier stand-in: IntegerArgumentType - a whole number within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer() { return integer(Integer.MIN_VALUE, Integer.MAX_VALUE); }

    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }

    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    @Override
    public Integer parse(String token) throws CommandSyntaxException {
        // Anything but up to ten digits gives the range message here; brigadier reports a
        // malformed number separately.
        long value = token.matches("-?[0-9]{1,10}") ? Long.parseLong(token) : Long.MIN_VALUE;
        if (value < minimum || value > maximum) throw new CommandSyntaxException("Expected an integer in " + minimum + ".." + maximum + ", got " + token);
        return (int) value;
    }
}
