// TaCZ stand-in: GunItemBuilder - a stack of the gun's id, with no ammo or fire mode.
package com.tacz.guns.api.item.builder;

import com.tacz.guns.api.item.gun.FireMode;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class GunItemBuilder {
    private ResourceLocation id;
    private int count = 1;

    public static GunItemBuilder create() { return new GunItemBuilder(); }

    public GunItemBuilder setId(ResourceLocation id) { this.id = id; return this; }

    public GunItemBuilder setCount(int count) { this.count = Math.max(count, 1); return this; }

    /**
     * This setter and the next two ignore their argument, so built guns carry no ammo or fire
     * mode.
     */
    public GunItemBuilder setAmmoCount(int ammoCount) { return this; }

    public GunItemBuilder setAmmoInBarrel(boolean ammoInBarrel) { return this; }

    public GunItemBuilder setFireMode(FireMode fireMode) { return this; }

    public ItemStack build(HolderLookup.Provider registries) {
        return new ItemStack(BuiltInRegistries.ITEM.get(id), count);
    }
}
