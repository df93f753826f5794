/*
 * Fuel economy converter screen: hands UnitActivity its title, UnitData's fuel economy units and
 * formulas, and "lpbkm" as base unit.
 */
package com.rallara.supercaculator.activity.unit;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.UnitData;

/**
 * 油耗换算, from litres per 100 km.
 */
public class OilActivity extends UnitActivity {

    public OilActivity() {
        super(R.string.unit_oil, UnitData.getFuelEconomyUnits(), UnitData.getFuelEconomyConversions(), "lpbkm");
    }
}
