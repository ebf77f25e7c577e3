// Minecraft 1.21.1 stand-in: Container - an inventory.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/**
 * The game's Container also has removeItem, stillValid and more.
 */
public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    void clearContent();

    void setChanged();
}
