// NeoForge 21.1 stand-in: IEventBus.
package net.neoforged.bus.api;

public interface IEventBus {
    void register(Object target);

    <T> T post(T event);
}
