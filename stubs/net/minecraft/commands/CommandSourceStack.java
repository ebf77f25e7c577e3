// Minecraft 1.21.1 stand-in: CommandSourceStack - the console or a player; feedback goes to the output.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final Consumer<String> output;
    private final ServerLevel level;
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(Consumer<String> output, ServerLevel level, ServerPlayer player, int permissionLevel) {
        this.output = output;
        this.level = level;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public ServerLevel getLevel() { return level; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("Not a player");
        return player;
    }

    /**
     * allowLogging is ignored and the text only goes to the output after ok:, where Minecraft may
     * also tell operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        output.accept("ok: " + message.get().getString());
    }

    public void sendFailure(Component message) { output.accept("fail: " + message.getString()); }
}
