// Minecraft 1.21.1 stand-in: BuiltInRegistries - blocks as the world file names them, and vanilla items.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    /**
     * Starts empty, unlike Minecraft's; Main adds the block ids the world file names.
     */
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        for (String id : ("bread apple cooked_beef torch coal arrow iron_ingot gold_ingot emerald diamond ender_pearl"
                + " bow crossbow shield golden_apple dirt cobblestone stick bone").split(" ")) {
            Registry.register(ITEM, ResourceLocation.parse(id), new Item());
        }
    }

    private BuiltInRegistries() {
    }
}
