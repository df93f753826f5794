/*
 * Mass converter screen: hands UnitActivity its title, UnitData's mass units and formulas, and
 * "kg" as base unit.
 */
package com.rallara.supercaculator.activity.unit;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.UnitData;

/**
 * 重量换算, from the kilogram.
 */
public class WeightActivity extends UnitActivity {

    public WeightActivity() {
        super(R.string.unit_weight, UnitData.getMassUnits(), UnitData.getMassConversions(), "kg");
    }
}
