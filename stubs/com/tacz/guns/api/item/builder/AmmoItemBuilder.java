// TaCZ stand-in: AmmoItemBuilder - a stack of the ammo's id.
package com.tacz.guns.api.item.builder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class AmmoItemBuilder {
    private ResourceLocation id;
    private int count = 1;

    public static AmmoItemBuilder create() { return new AmmoItemBuilder(); }

    public AmmoItemBuilder setId(ResourceLocation id) { this.id = id; return this; }

    public AmmoItemBuilder setCount(int count) { this.count = Math.max(count, 1); return this; }

    /**
     * TaCZ tags its ammo item with the id; this fetches the id's item.
     */
    public ItemStack build() { return new ItemStack(BuiltInRegistries.ITEM.get(id), count); }
}
