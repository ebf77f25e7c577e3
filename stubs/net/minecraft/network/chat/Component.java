// Minecraft 1.21.1 stand-in: Component - a chat message.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }
}
