package com.rallara.supercaculator.activity.unit;

import android.view.View;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.UnitData;
import com.rallara.supercaculator.view.TemperatureUnitView;

/**
 * 温度换算, from degrees Celsius. Temperatures can be below zero, so this screen has the
 * temperature view, whose pad has a sign key.
 */
public class TemperatureActivity extends UnitActivity {

    public TemperatureActivity() {
        super(R.string.unit_temperature, UnitData.getTemperatureUnits(), UnitData.getTemperatureConversions(), "C");
    }

    @Override
    protected View createUnitView() {
        TemperatureUnitView unitView = new TemperatureUnitView(this);
        unitView.setActivity(this);
        unitView.setDatas(units);
        unitView.setMap(conversions);
        unitView.setBaseUnit(baseUnit);
        unitView.setupUnitList();
        return unitView;
    }
}
