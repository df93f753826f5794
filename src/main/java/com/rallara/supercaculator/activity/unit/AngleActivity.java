/*
 * Angle converter screen: hands UnitActivity its title, UnitData's angle units and formulas, and
 * "du" as base unit.
 */
package com.rallara.supercaculator.activity.unit;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.UnitData;

/**
 * 角度换算, from the degree.
 */
public class AngleActivity extends UnitActivity {

    public AngleActivity() {
        super(R.string.unit_angle, UnitData.getAngleUnits(), UnitData.getAngleConversions(), "du");
    }
}
