/*
 * Resistance converter screen: hands UnitActivity its title, UnitData's resistance units and
 * formulas, and "om" as base unit.
 */
package com.rallara.supercaculator.activity.unit;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.UnitData;

/**
 * 电阻换算, from the ohm.
 */
public class ElectricActivity extends UnitActivity {

    public ElectricActivity() {
        super(R.string.unit_electric, UnitData.getResistanceUnits(), UnitData.getResistanceConversions(), "om");
    }
}
