/*
 * Pressure converter screen: hands UnitActivity its title, UnitData's pressure units and formulas,
 * and "Pa" as base unit.
 */
package com.rallara.supercaculator.activity.unit;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.UnitData;

/**
 * 压力换算, from the pascal.
 */
public class PressureActivity extends UnitActivity {

    public PressureActivity() {
        super(R.string.unit_pressure, UnitData.getPressureUnits(), UnitData.getPressureConversions(), "Pa");
    }
}
