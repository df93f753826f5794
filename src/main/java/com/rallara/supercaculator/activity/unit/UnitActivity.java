package com.rallara.supercaculator.activity.unit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.ModuleActivity;
import com.rallara.supercaculator.model.Unit;
import com.rallara.supercaculator.view.UnitView;

import java.util.HashMap;
import java.util.List;

/**
 * A unit converter screen. Each category only names its title, its units and formulas from
 * UnitData and its base unit (the unit every formula starts or ends at); the converter view
 * under the toolbar shows a value in the chosen unit and the same value in every other unit.
 */
public abstract class UnitActivity extends ModuleActivity {

    private final int titleId;
    protected final List<Unit> units;
    protected final HashMap conversions;
    protected final String baseUnit;

    protected UnitActivity(int titleId, List<Unit> units, HashMap conversions, String baseUnit) {
        this.titleId = titleId;
        this.units = units;
        this.conversions = conversions;
        this.baseUnit = baseUnit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit);
        setupBackToolbar();
        setTitle(titleId);
        ((ViewGroup) findViewById(R.id.unit_container)).addView(createUnitView());
    }

    /**
     * The converter view with the number pad. Its constructor lists before any data is set, so
     * the list is built again once the category's data is in.
     */
    protected View createUnitView() {
        UnitView unitView = new UnitView(this);
        unitView.setActivity(this);
        unitView.setDatas(units);
        unitView.setMap(conversions);
        unitView.setBaseUnit(baseUnit);
        unitView.initUnitList();
        return unitView;
    }
}
