// Minecraft 1.21.1 stand-in: Item.
package net.minecraft.world.item;

public class Item {
}
