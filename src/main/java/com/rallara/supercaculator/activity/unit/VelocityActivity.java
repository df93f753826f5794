/*
 * Speed converter screen: hands UnitActivity its title, UnitData's speed units and formulas, and
 * "mps" as its base unit.
 */
package com.rallara.supercaculator.activity.unit;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.UnitData;

/**
 * 速度换算, from metres per second.
 */
public class VelocityActivity extends UnitActivity {

    public VelocityActivity() {
        super(R.string.unit_velocity, UnitData.getSpeedUnits(), UnitData.getSpeedConversions(), "mps");
    }
}
