/*
 * Shows one selected unit, with its description, suffix and an input value, above a RecyclerView
 * of the remaining units. The UnitAdapter gets baseUnit as its from-unit, the selected unit as its
 * to-unit, and the input value. The choice is stored in SettingsStore under a key built from
 * baseUnit and restored in setupUnitList, and picking a list row makes it the selected unit and
 * rebuilds the remaining list. Tapping the input area opens an ExpressionPadWindow whose result
 * becomes the new input, and any text change refreshes the adapter.
 */
package com.rallara.supercaculator.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.adapter.UnitAdapter;
import com.rallara.supercaculator.model.Unit;
import com.rallara.supercaculator.prefs.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TemperatureUnitView extends RelativeLayout implements
        View.OnClickListener, TextWatcher {
    private List<Button> unitButtons;
    TextView descText;
    private String textColor;
    private TextView inputText, suffixText;
    private String baseUnit;
    private String selectedUnit;

    private UnitAdapter adapter;
    private Context context;
    private Typeface typeface;
    private RelativeLayout inputLayout;
    private HashMap<Pair<String, String>, String> unitMap = new HashMap<Pair<String, String>, String>();
    private List<Unit> units = new ArrayList<Unit>();
    private Activity activity;
    private RecyclerView recyclerView;

    public TemperatureUnitView(Context context) {
        this(context, null);
    }

    public TemperatureUnitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperatureUnitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The text color is fixed at construction from the dark-mode setting, white when on and
        // dark grey otherwise; onDismiss restores it after the pad closes.
        boolean isDark = SettingsStore
                .getBoolean("key_back_mode", false);
        if (isDark) {
            this.textColor = "#ffffff";
        } else {
            this.textColor = "#333333";
        }
        View.inflate(context, R.layout.unit_single, this);
        initViews();
    }



    private void refreshUnits() {
        // Only passes the selected unit to the adapter and redraws; the input value goes in
        // separately through setInputValue.
        adapter.setToUnit(selectedUnit);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshUnits();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        s.toString();
    }

    public void setupUnitList() {
        // unitButtons is created empty in initViews just before this runs, so at construction this
        // loop registers nothing.
        for (int i = 0; i < unitButtons.size(); i++) {
            final Button button = unitButtons.get(i);
            button.setOnClickListener(this);

        }

        // The watcher is added before the text is set to "1" below, so that setText already
        // triggers afterTextChanged and a refresh.
        this.inputText.addTextChangedListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_gridview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ListDividerDecoration(context, LinearLayout.VERTICAL));

        adapter = new UnitAdapter(typeface, units, context, unitMap);
        adapter.setFromUnit(baseUnit);
        recyclerView.setAdapter(adapter);

        // The key joins a fixed prefix with baseUnit, so each base unit remembers its own choice;
        // with nothing stored, the base unit itself is selected.
        selectedUnit = SettingsStore.getString("store_base_unit_simple"
                + baseUnit);

        if (TextUtils.isEmpty(selectedUnit)) {
            selectedUnit = baseUnit;
        }

        for (int i = 0; i < units.size(); i++) {
            Unit unit = units.get(i);
            if (unit.unitSimple.equals(selectedUnit)) {
                this.descText.setText(unit.unitDesc);
                this.inputText.setText("1");
                this.suffixText.setText(unit.unitSuffix);
                // Collections.copy needs a destination at least as long as the source, hence a
                // list pre-filled with units.size() nulls; removing the selected unit keeps the
                // rest in order, e.g. units A, B, C with B selected gives A, C.
                List<Unit> restUnits = new ArrayList<Unit>(Arrays.asList(new
                        Unit[units.size()]));
                Collections.copy(restUnits, units);
                restUnits.remove(unit);
                adapter.setUnits(restUnits);
                refreshUnits();
            }
        }


        adapter.setOnUnitClickListener(new UnitAdapter.OnUnitClickListener() {
            @Override
            public void onUnitClick(int position) {
                // The position refers to the adapter's current list, which leaves out the selected
                // unit, so the lookup goes through the adapter and not units.
                Unit unit = adapter.getUnit(position);
                selectedUnit = unit.unitSimple;
                // Saving under the same key as the restore step makes this the unit setupUnitList
                // selects next time.
                SettingsStore.putString("store_base_unit_simple"
                        + baseUnit, selectedUnit);
                suffixText.setText(unit.unitSuffix);
                descText.setText(unit.unitDesc);
                List<Unit> restUnits = new ArrayList<Unit>(Arrays.asList(new
                        Unit[units.size()]));
                Collections.copy(restUnits, units);
                restUnits.remove(unit);
                adapter.setUnits(restUnits);
                refreshUnits();

            }
        });
        adapter.setInputValue("1");
        refreshUnits();

    }

    public void initViews() {
        unitButtons = new ArrayList<Button>();
        descText = (TextView) findViewById(R.id.cur_unit_desc);

        inputText = (TextView) findViewById(R.id.input_text);
        suffixText = (TextView) findViewById(R.id.cur_unit_suffix);
        inputLayout = (RelativeLayout) findViewById(R.id.input_layout);

        inputLayout.setOnClickListener(this);
        // This runs during construction, so it sees baseUnit null, the initial empty units list
        // and map, and a null typeface, since the font loads after this call; setBaseUnit,
        // setDatas and setMap only assign fields.
        setupUnitList();
        this.typeface = Typeface.createFromAsset(context.getAssets(),
                "micross.ttf");
        this.inputText.setTypeface(typeface);
    }

    @Override
    public void onClick(View v) {
        if (v == inputLayout) {
            // Amber marks the input as being edited while the pad is open.
            this.inputText.setTextColor(Color.parseColor("#ecb133"));
            // The pad is built with the activity from setActivity, so that must be called before
            // the input area is tapped.
            PopupWindow pad = new ExpressionPadWindow(this.activity,
                    new ExpressionPadWindow.OnResultListener() {

                        @Override
                        public void onResult(String value) {
                            // The pad result becomes the shown text; e.g. "12." is shown as typed
                            // but reaches the adapter as "12", while "12.5" passes unchanged.
                            inputText.setText(value);
                            // a trailing decimal point is dropped before passing the value on
                            if (inputText
                                    .getText()
                                    .toString()
                                    .endsWith(
                                            "."))
                                adapter.setInputValue(inputText
                                        .getText()
                                        .toString()
                                        .substring(
                                                0,
                                                inputText
                                                        .getText()
                                                        .toString()
                                                        .length() - 1));
                            else
                                adapter.setInputValue(inputText.getText()
                                        .toString());

                        }
                    });
            // The pad opens at the bottom center, anchored on the main_content view found inside
            // this layout.
            pad.showAtLocation((View) this.findViewById(R.id.main_content),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            pad.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    inputText.setTextColor(Color.parseColor(textColor));
                }
            });
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBaseUnit(String baseUnit) {
        this.baseUnit = baseUnit;
    }

    public void setDatas(List<Unit> units) {
        this.units = units;
    }

    public void setMap(HashMap unitMap) {
        this.unitMap = unitMap;
    }

}
