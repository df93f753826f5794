/*
 * Power converter screen: hands UnitActivity its title, UnitData's power units and formulas, and
 * "W" as base unit.
 */
package com.rallara.supercaculator.activity.unit;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.UnitData;

/**
 * 功率换算, from the watt.
 */
public class PowerActivity extends UnitActivity {

    public PowerActivity() {
        super(R.string.unit_power, UnitData.getPowerUnits(), UnitData.getPowerConversions(), "W");
    }
}
