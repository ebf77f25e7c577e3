// TaCZ stand-in: AttachmentItemBuilder - a stack of the attachment's id.
package com.tacz.guns.api.item.builder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class AttachmentItemBuilder {
    private ResourceLocation id;
    private int count = 1;

    public static AttachmentItemBuilder create() { return new AttachmentItemBuilder(); }

    public AttachmentItemBuilder setId(ResourceLocation id) { this.id = id; return this; }

    public AttachmentItemBuilder setCount(int count) { this.count = Math.max(count, 1); return this; }

    /**
     * TaCZ tags its attachment item with the id; this fetches the id's item.
     */
    public ItemStack build() { return new ItemStack(BuiltInRegistries.ITEM.get(id), count); }
}
