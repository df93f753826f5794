/*
 * Length converter screen: hands UnitActivity its title, UnitData's length units and formulas, and
 * "m" as base unit.
 */
package com.rallara.supercaculator.activity.unit;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.UnitData;

/**
 * 长度换算, from the metre.
 */
public class LengthActivity extends UnitActivity {

    public LengthActivity() {
        super(R.string.unit_length, UnitData.getLengthUnits(), UnitData.getLengthConversions(), "m");
    }
}
