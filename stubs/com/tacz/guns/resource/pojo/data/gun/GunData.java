// TaCZ stand-in: GunData - here only the fire modes.
package com.tacz.guns.resource.pojo.data.gun;

import com.tacz.guns.api.item.gun.FireMode;

import java.util.List;

public class GunData {
    private final List<FireMode> fireModeSet;

    public GunData(FireMode... fireModes) { this.fireModeSet = List.of(fireModes); }

    public List<FireMode> getFireModeSet() { return fireModeSet; }
}
