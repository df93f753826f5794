/*
 * Energy converter screen: hands UnitActivity its title, UnitData's energy units and formulas, and
 * "cal" as base unit.
 */
package com.rallara.supercaculator.activity.unit;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.UnitData;

/**
 * 能量换算, from the calorie.
 */
public class NengliangActivity extends UnitActivity {

    public NengliangActivity() {
        super(R.string.unit_nengliang, UnitData.getEnergyUnits(), UnitData.getEnergyConversions(), "cal");
    }
}
