// NeoForge 21.1 stand-in: ModContainer.
package net.neoforged.fml;

public abstract class ModContainer {
}
