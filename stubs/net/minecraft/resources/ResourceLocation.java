// Minecraft 1.21.1 stand-in: ResourceLocation - a namespaced id, "minecraft" when none is given.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation parse(String id) {
        int colon = id.indexOf(':');
        ResourceLocation res = new ResourceLocation(colon < 1 ? "minecraft" : id.substring(0, colon), id.substring(colon + 1));
        // The game throws ResourceLocationException instead, and accepts an empty path.
        if (!res.namespace.matches("[a-z0-9_.-]+") || !res.path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Invalid resource location: " + id);
        }
        return res;
    }

    @Override
    public String toString() { return namespace + ":" + path; }
}
