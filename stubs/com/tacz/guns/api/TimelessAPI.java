// TaCZ stand-in: TimelessAPI - a few guns, ammo and attachments, registered as items.
package com.tacz.guns.api;

import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class TimelessAPI {
    private static final Map<String, CommonGunIndex> GUNS = Map.of(
            "tacz:ak47", new CommonGunIndex(new GunData(FireMode.AUTO, FireMode.SEMI)),
            "tacz:glock_17", new CommonGunIndex(new GunData(FireMode.SEMI)));
    private static final Set<String> AMMO = Set.of("tacz:762x39"), ATTACHMENTS = Set.of("tacz:scope_acog_ta31");

    static {
        // Each id is registered as its own item; TaCZ keeps gun, ammo and attachment ids on stacks
        // of shared items instead.
        for (Set<String> ids : Set.of(GUNS.keySet(), AMMO, ATTACHMENTS)) {
            ids.forEach(id -> Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id), new Item()));
        }
    }

    private TimelessAPI() {
    }

    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation id) { return Optional.ofNullable(GUNS.get(id.toString())); }

    public static Optional<ResourceLocation> getCommonAmmoIndex(ResourceLocation id) { return Optional.of(id).filter(i -> AMMO.contains(i.toString())); }

    public static Optional<ResourceLocation> getCommonAttachmentIndex(ResourceLocation id) {
        return Optional.of(id).filter(i -> ATTACHMENTS.contains(i.toString()));
    }
}
