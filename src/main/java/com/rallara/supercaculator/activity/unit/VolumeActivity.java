/*
 * Volume converter screen: hands UnitActivity its title, UnitData's volume units and formulas, and
 * "cu_m" as its base unit.
 */
package com.rallara.supercaculator.activity.unit;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.UnitData;

/**
 * 体积换算, from the cubic metre.
 */
public class VolumeActivity extends UnitActivity {

    public VolumeActivity() {
        super(R.string.unit_volume, UnitData.getVolumeUnits(), UnitData.getVolumeConversions(), "cu_m");
    }
}
