/*
 * Lists units in a RecyclerView and shows, on each row, the current input converted into that
 * row's unit. Conversion formulas are strings in conversionTable keyed by a unit pair, with x
 * standing for the value. onBindViewHolder picks either a direct lookup or a two-step chain
 * through fromUnit, then evaluates the resulting text with ExpressionEvaluator or NumberFormatter.
 * setToUnit, setFromUnit and setInputValue must all be called before rows are bound, and none of
 * them refreshes the list by itself.
 */
package com.rallara.supercaculator.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.model.Unit;
import com.rallara.supercaculator.utils.expression.ExpressionEvaluator;
import com.rallara.supercaculator.utils.calc.NumberFormatter;

import java.util.HashMap;
import java.util.List;

public class UnitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Typeface typeface;
    private List<Unit> units;

    private String inputValue;
    private String fromUnit;
    private String toUnit;
    private OnUnitClickListener onUnitClickListener;
    /**
     * Each value is a formula in x; for example, a key (a, b) mapped to "x*1000" turns a value in
     * a into one in b. Every pair looked up during binding must be present, because the returned
     * string is used directly.
     */
    private HashMap<Pair<String, String>, String> conversionTable;

    public UnitAdapter(Typeface typeface, List<Unit> units, Context context, HashMap<Pair<String, String>, String> conversionTable) {
        this.typeface = typeface;
        this.units = units;
        this.conversionTable = conversionTable;
    }

    /**
     * Returns null when no list is set; otherwise the position must lie within the list.
     */
    public Unit getUnit(int position) {
        return units == null ? null : units.get(position);
    }

    public void setFromUnit(String fromUnit) {
        this.fromUnit = fromUnit;
    }

    public void setInputValue(String inputValue) {
        this.inputValue = inputValue;
    }

    public void setUnits(List<Unit> units) {
        this.units = units;
        notifyDataSetChanged();
    }

    public void setOnUnitClickListener(OnUnitClickListener onUnitClickListener) {
        this.onUnitClickListener = onUnitClickListener;
    }

    @Override
    public int getItemCount() {
        return units == null ? 0 : units.size();
    }

    public void setToUnit(String toUnit) {
        this.toUnit = toUnit;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        UnitViewHolder unitViewHolder = (UnitViewHolder) holder;
        unitViewHolder.descText.setText(units.get(position).unitDesc);
        unitViewHolder.suffixText.setText(units.get(position).unitSuffix);
        String result;
        Unit unit = units.get(position);
        // The row whose unit equals toUnit shows the input itself, passed through "1*x" so that it
        // is formatted the same way as the other rows.
        if (toUnit.equals(unit.unitSimple)) {
            String expression = "1*x".replace("x", inputValue);
            result = NumberFormatter.format(expression);
        } else if (toUnit.equals(fromUnit) || unit.unitSimple.equals(fromUnit)) {
            String expression = conversionTable.get(Pair.create(toUnit, unit.unitSimple)).replace("x", inputValue);
            // Formulas containing a power or a "g" go through ExpressionEvaluator, and a thrown
            // error or empty result becomes the out-of-range text; plain arithmetic goes straight
            // to NumberFormatter.format.
            if(expression.contains("^") || expression.contains("g")) {
                try {
                    result = new ExpressionEvaluator().evaluate(expression);
                    if (TextUtils.isEmpty(result)) {
                        result = "超出范围";
                    }
                } catch (Exception e) {
                    result = "超出范围";
                }
            } else {
                result = NumberFormatter.format(expression);
            }
        } else {
            // Convert through the intermediate unit
            if (fromUnit.equals("C") || fromUnit.equals("s")) {
                String middleResult = NumberFormatter.format(conversionTable.get(Pair.create(toUnit, fromUnit)).replace("x", inputValue));
                String expression = conversionTable.get(Pair.create(fromUnit, unit.unitSimple)).replace("x", middleResult);
                result = NumberFormatter.format(expression);
            } else {
                // Here the first formula is nested as text: with "x*1000" for (toUnit, fromUnit)
                // and "x/60" for (fromUnit, row unit), the first replace gives "(x*1000)/60" and
                // the second inserts the input, giving "(5*1000)/60" for an input of 5.
                String middleResult = "(" + conversionTable.get(Pair.create(toUnit, fromUnit)) + ")";
                String expression = conversionTable
                        .get(Pair.create(fromUnit, unit.unitSimple))
                        .replace("x", middleResult)
                        .replace("x", inputValue);
                if(expression.contains("^") || expression.contains("g")) {
                    try {
                        result = new ExpressionEvaluator().evaluate(expression);
                        if (TextUtils.isEmpty(result)) {
                            result = "超出范围";
                        }
                    } catch (Exception e) {
                        result = "超出范围";
                    }
                } else {
                    result = NumberFormatter.format(expression);
                }
            }
        }
        if(result.contains("0E-10E")) {
            result = "0";
        }
        // When fromUnit is "s" and toUnit is "ps", any input below 10000 other than "0" shows the
        // too-small message on the week, yr and day rows instead of the computed value; for
        // example, "12." is trimmed to "12", which is below 10000, so those three rows show the
        // message.
        if(fromUnit.equals("s")) {
            // A local copy, so trimming the trailing dot leaves the stored input unchanged for
            // later binds.
            String inputValue = this.inputValue;
            if(toUnit.equals("ps")) {
                if(inputValue.endsWith(".")) {
                    // A trailing dot is removed from inputValue before parsing.
                    inputValue = inputValue.substring(0, inputValue.length() - 1);
                }
                if(Double.parseDouble(inputValue) >= 10000.0 || inputValue.equals("0")) {
                    unitViewHolder.valueText.setText(result);
                } else if((unit.unitSimple.equals("week") || unit.unitSimple.equals("yr") || unit.unitSimple.equals("day"))) {
                    unitViewHolder.valueText.setText("数值太小超出范围");
                } else {
                    unitViewHolder.valueText.setText(result);
                }
            } else {
                unitViewHolder.valueText.setText(result);
            }
        } else {
            unitViewHolder.valueText.setText(result);
        }
        // The listener receives the position captured when this row was bound.
        unitViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onUnitClickListener != null) {
                    onUnitClickListener.onUnitClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UnitViewHolder viewHolder = new UnitViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_unit_item, parent, false));
        return viewHolder;
    }

    public interface OnUnitClickListener {
        void onUnitClick(int position);
    }

    private class UnitViewHolder extends RecyclerView.ViewHolder {

        private TextView descText;
        private TextView valueText;
        private TextView suffixText;

        public UnitViewHolder(View itemView) {
            super(itemView);
            descText = (TextView) itemView.findViewById(R.id.unitDesc);
            valueText = (TextView) itemView.findViewById(R.id.unitValue);
            suffixText = (TextView) itemView.findViewById(R.id.unitSuffix);
            // The typeface is set once per holder, and only on the value text.
            valueText.setTypeface(typeface);
        }
    }
}
