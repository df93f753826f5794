/*
 * Shows one selected unit with an editable value and lists the other units of its group in a
 * RecyclerView for conversion. The constructor inflates the layout, wires the views and builds the
 * list, while the caller supplies the activity, base unit, unit list and conversion map through
 * setters. The chosen unit is stored in SettingsStore per base unit and restored on the next
 * build. Tapping the input area opens a number pad whose input is pushed to the adapter, and edits
 * to the value refresh the list.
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

public class UnitView extends RelativeLayout implements View.OnClickListener, TextWatcher {

	private Activity activity;

	private String baseUnit;
	private HashMap<Pair<String, String>, String> unitMap = new HashMap<Pair<String, String>, String>();
	private String selectedUnit;
	private List<Unit> units = new ArrayList<Unit>();
	private UnitAdapter adapter;
	private Context context;
	private RecyclerView recyclerView;
	private List<Button> buttons;
	private RelativeLayout inputLayout;
	TextView descView;
	private TextView valueView;
	private TextView suffixView;
	/**
	 * Colour restored when the number pad closes: white when key_back_mode is set, dark grey
	 * otherwise.
	 */
	private String textColor;
	private Typeface typeface;

	public UnitView(Context context) {
		this(context, null);
	}

	public UnitView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UnitView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		if (SettingsStore.getBoolean("key_back_mode", false)) {
			textColor = "#ffffff";
		} else {
			textColor = "#333333";
		}
		inflate(context, R.layout.unit_view, this);
		initViews();

	}

	/**
	 * Points the adapter at the selected unit and redraws every row.
	 */
	private void refreshAdapter() {
		adapter.setToUnit(selectedUnit);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A value ending in a dot is still being typed, so the list waits for the next digit; an
		// empty value does refresh.
		if (TextUtils.isEmpty(s.toString()) || !s.toString().endsWith(".")) {
			refreshAdapter();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		s.toString();
	}

	/**
	 * Wires click and text listeners, builds the list and restores the saved unit for baseUnit,
	 * falling back to baseUnit itself. It reads baseUnit, units, unitMap and typeface as they
	 * stand when it runs, so those must be set first for the list to show them.
	 */
	public void initUnitList() {
		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).setOnClickListener(this);
		}
		valueView.addTextChangedListener(this);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.addItemDecoration(new ListDividerDecoration(context, LinearLayout.VERTICAL));
		adapter = new UnitAdapter(typeface, units, context, unitMap);
		adapter.setFromUnit(baseUnit);
		recyclerView.setAdapter(adapter);
		// The key includes baseUnit, e.g. base unit m uses store_base_unit_simplem, so each unit
		// group remembers its own selection.
		selectedUnit = SettingsStore.getString("store_base_unit_simple" + baseUnit);
		if (TextUtils.isEmpty(selectedUnit)) {
			selectedUnit = baseUnit;
		}
		for (int i = 0; i < units.size(); i++) {
			final Unit unit = units.get(i);
			if (unit.unitSimple.equals(selectedUnit)) {
				descView.setText(unit.unitDesc);
				valueView.setText("1");
				suffixView.setText(unit.unitSuffix);
				// A list of nulls of equal size is built because Collections.copy needs a
				// destination at least as long as the source; the selected unit is then removed so
				// it isn't listed against itself.
				List<Unit> copyList = new ArrayList<Unit>(Arrays.asList(new Unit[units.size()]));
				Collections.copy(copyList, units);
				copyList.remove(unit);
				adapter.setUnits(copyList);
				refreshAdapter();
			}
		}
		adapter.setOnUnitClickListener(new UnitAdapter.OnUnitClickListener() {
			@Override
			public void onUnitClick(int position) {
				final Unit unit = adapter.getUnit(position);
				selectedUnit = unit.unitSimple;
				SettingsStore.putString("store_base_unit_simple" + baseUnit, selectedUnit);
				suffixView.setText(unit.unitSuffix);
				descView.setText(unit.unitDesc);
				List<Unit> copyList = new ArrayList<Unit>(Arrays.asList(new Unit[units.size()]));
				Collections.copy(copyList, units);
				copyList.remove(unit);
				adapter.setUnits(copyList);
				refreshAdapter();
			}
		});
		// Starting at 1 makes each row show what one selected unit equals.
		adapter.setInputValue("1");
		refreshAdapter();
	}

	public void initViews() {
		buttons = new ArrayList<Button>();
		descView = (TextView) findViewById(R.id.desc);
		valueView = (TextView) findViewById(R.id.value);
		suffixView = (TextView) findViewById(R.id.suffix);
		inputLayout = (RelativeLayout) findViewById(R.id.input_layout);
		inputLayout.setOnClickListener(this);
		initUnitList();
		typeface = Typeface.createFromAsset(context.getAssets(), "micross.ttf");
		valueView.setTypeface(typeface);
	}

	@Override
	public void onClick(final View v) {
		// Only taps on the input area open the pad, and the value is highlighted while it is open;
		// the activity from setActivity must already be set.
		if (v == inputLayout) {
			valueView.setTextColor(Color.parseColor("#ecb133"));
			PopupWindow popupWindow = new NumberPadWindow(activity, new NumberPadWindow.OnValueListener() {

				@Override
				public void onValueChanged(String input) {
					valueView.setText(input);
					// A trailing dot marks an unfinished decimal, so the adapter keeps its
					// previous value until more is typed.
					if (!valueView.getText().toString().endsWith(".")) {
						adapter.setInputValue(valueView.getText().toString());
					}
				}
			});
			popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					valueView.setTextColor(Color.parseColor(textColor));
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

	public void setBaseUnit(String s) {
		baseUnit = s;
	}

	/**
	 * Replaces the list reference without rebuilding; initUnitList reads it on its next run.
	 */
	public void setDatas(List<Unit> datas) {
		this.units = datas;
	}

	public void setMap(HashMap map) {
		unitMap = map;
	}
}
