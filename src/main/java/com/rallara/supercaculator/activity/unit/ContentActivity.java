/*
 * Data size converter screen: hands UnitActivity its title, UnitData's data size units and
 * formulas, and "Byte" as base unit.
 */
package com.rallara.supercaculator.activity.unit;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.UnitData;

/**
 * 数据存储换算, from the byte.
 */
public class ContentActivity extends UnitActivity {

    public ContentActivity() {
        super(R.string.unit_content, UnitData.getDataSizeUnits(), UnitData.getDataSizeConversions(), "Byte");
    }
}
