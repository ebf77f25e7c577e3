// Minecraft 1.21.1 stand-in: ServerPlayer - where the player stands.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;

public class ServerPlayer {
    private final BlockPos position;

    public ServerPlayer(BlockPos position) { this.position = position; }

    public BlockPos blockPosition() { return position; }
}
