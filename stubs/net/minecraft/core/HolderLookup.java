// Minecraft 1.21.1 stand-in: HolderLookup - its Provider, which TaCZ's gun builder takes.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
