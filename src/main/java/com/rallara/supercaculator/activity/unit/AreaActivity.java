/*
 * Area converter screen: hands UnitActivity its title, UnitData's area units and formulas, and
 * "sq_m" as base unit.
 */
package com.rallara.supercaculator.activity.unit;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.UnitData;

/**
 * 面积换算, from the square metre.
 */
public class AreaActivity extends UnitActivity {

    public AreaActivity() {
        super(R.string.unit_area, UnitData.getAreaUnits(), UnitData.getAreaConversions(), "sq_m");
    }
}
