// Minecraft 1.21.1 stand-in: Block.
package net.minecraft.world.level.block;

public class Block {
}
