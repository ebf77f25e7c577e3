// Minecraft 1.21.1 stand-in: Registry - values by id, and the id of a value.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        // A repeated id replaces the old value, where Minecraft rejects duplicates.
        registry.entries.put(id, value);
        return value;
    }

    public T get(ResourceLocation id) { return entries.get(id); }

    public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(entries.get(id)); }

    public ResourceLocation getKey(T value) {
        return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
