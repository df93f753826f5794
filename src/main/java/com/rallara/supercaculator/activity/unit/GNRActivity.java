/*
 * Work converter screen: hands UnitActivity its title, UnitData's work units and formulas, and "J"
 * as base unit.
 */
package com.rallara.supercaculator.activity.unit;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.UnitData;

/**
 * 功/能/热换算, from the joule.
 */
public class GNRActivity extends UnitActivity {

    public GNRActivity() {
        super(R.string.unit_gnr, UnitData.getWorkUnits(), UnitData.getWorkConversions(), "J");
    }
}
