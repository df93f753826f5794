/*
 * Time converter screen: hands UnitActivity its title, UnitData's time units and formulas, and "s"
 * as base unit.
 */
package com.rallara.supercaculator.activity.unit;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.UnitData;

/**
 * 时间换算, from the second.
 */
public class TimeActivity extends UnitActivity {

    public TimeActivity() {
        super(R.string.unit_time, UnitData.getTimeUnits(), UnitData.getTimeConversions(), "s");
    }
}
