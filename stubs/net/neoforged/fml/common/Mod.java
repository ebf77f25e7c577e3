// NeoForge 21.1 stand-in: Mod annotation.
package net.neoforged.fml.common;

/**
 * Without RUNTIME retention, unlike NeoForge's, reflection cannot read it.
 */
public @interface Mod {
    String value();
}
