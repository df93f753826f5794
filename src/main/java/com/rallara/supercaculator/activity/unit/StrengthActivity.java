/*
 * Force converter screen: hands UnitActivity its title, UnitData's force units and formulas, and
 * "N" as its base unit.
 */
package com.rallara.supercaculator.activity.unit;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.UnitData;

/**
 * 力换算, from the newton.
 */
public class StrengthActivity extends UnitActivity {

    public StrengthActivity() {
        super(R.string.unit_strength, UnitData.getForceUnits(), UnitData.getForceConversions(), "N");
    }
}
