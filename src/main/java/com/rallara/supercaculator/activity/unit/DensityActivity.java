/*
 * Density converter screen: hands UnitActivity its title, UnitData's density units and formulas,
 * and "kgpcm" as the base unit.
 */
package com.rallara.supercaculator.activity.unit;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.UnitData;

/**
 * 密度换算, from kilograms per cubic centimetre.
 */
public class DensityActivity extends UnitActivity {

    public DensityActivity() {
        super(R.string.unit_density, UnitData.getDensityUnits(), UnitData.getDensityConversions(), "kgpcm");
    }
}
