/*
 * Shows a RecyclerView of fraction calculations. Each row lays out a first operand, an optional
 * operator and second operand, a result and a time. FractionViewHolder looks up the int, Z and M
 * text views inside each of the three included rows, and bind then fills them and shows or hides
 * them for each Fraction. Row taps and long presses report the bound position to the adapter's
 * listeners, which are read at the moment of the press.
 */
package com.rallara.supercaculator.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.db.model.Fraction;
import com.rallara.supercaculator.utils.DateFormatter;
import com.rallara.supercaculator.utils.fraction.FractionCalculator;
import com.rallara.supercaculator.view.CustomHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class FractionAdapter extends RecyclerView.Adapter<FractionAdapter.FractionViewHolder> {

    private LayoutInflater inflater;
    private List<Fraction> fractions;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    /**
     * The list starts empty, so getItemCount works before setFractions is called.
     */
    public FractionAdapter(LayoutInflater inflater) {
        this.fractions = new ArrayList<>();
        this.inflater = inflater;
    }

    /**
     * Reads the current list by position and expects an index from 0 to size minus one.
     */
    public Fraction getFraction(int position) {
        return fractions.get(position);
    }

    @Override
    public void onBindViewHolder(FractionViewHolder holder, int position) {
        Fraction fraction = fractions.get(position);
        holder.bind(fraction, position);
    }

    @Override
    public FractionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout parameters but not attached, because
        // RecyclerView attaches it itself.
        return new FractionViewHolder(inflater.inflate(R.layout.fraction_calculator_item_layout, parent, false));
    }

    /**
     * Replaces the list reference only and sends no change notification, so the RecyclerView shows
     * the new data only after the caller notifies it.
     */
    public void setFractions(List<Fraction> fractions) {
        this.fractions = fractions;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return fractions.size();
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public class FractionViewHolder extends RecyclerView.ViewHolder {
        private View resultRow;
        private View secondRow;
        private View firstRow;

        private LinearLayout clickableRow;

        private TextView resultIntText;
        private TextView resultZText;
        private TextView resultMText;
        private TextView secondIntText;
        private TextView secondZText;
        private TextView secondMText;
        private TextView firstIntText;
        private TextView firstZText;
        private TextView firstMText;
        private TextView typeText;
        private TextView timeText;

        private View firstZView;
        private View secondZView;
        private View resultZView;

        public FractionViewHolder(View itemView) {
            super(itemView);

            typeText = (TextView) itemView.findViewById(R.id.operator_text);
            TextView extraText = (TextView) itemView.findViewById(0x7f0903e8);
            firstRow = itemView.findViewById(R.id.first_row);
            // The three rows reuse one set of ids, so each lookup is scoped to its row view to get
            // that row's own int, Z and M views.
            firstIntText = (TextView) firstRow.findViewById(R.id.int_text);
            firstZText = (TextView) firstRow.findViewById(R.id.z_text);
            firstMText = (TextView) firstRow.findViewById(R.id.m_text);

            secondRow = itemView.findViewById(R.id.second_row);
            secondIntText = (TextView) secondRow.findViewById(R.id.int_text);
            secondZText = (TextView) secondRow.findViewById(R.id.z_text);
            secondMText = (TextView) secondRow.findViewById(R.id.m_text);

            resultRow = itemView.findViewById(R.id.result_row);
            resultIntText = (TextView) resultRow.findViewById(R.id.int_text);
            resultZText = (TextView) resultRow.findViewById(R.id.z_text);
            resultMText = (TextView) resultRow.findViewById(R.id.m_text);

            firstZView = firstRow.findViewById(R.id.z_layout);
            secondZView = secondRow.findViewById(R.id.z_layout);
            resultZView = resultRow.findViewById(R.id.z_layout);

            timeText = (TextView) itemView.findViewById(R.id.cal_time);

            RelativeLayout clickableLayout = (RelativeLayout) itemView.findViewById(R.id.clickable_layout);

            clickableRow = (LinearLayout) itemView.findViewById(R.id.clickable_row);

            CustomHorizontalScrollView scrollView = (CustomHorizontalScrollView) itemView.findViewById(R.id.result_scrollview);
        }

        public void bind(final Fraction fraction, final int position) {
            // Keeps the bound Fraction on the row view under R.id.tag_fraction so it can be read
            // back from the view.
            itemView.setTag(R.id.tag_fraction, fraction);

            int type = fraction.getType();
            // Type 0 hides the operator and second row, leaving one operand. Any other type shows
            // both, with the symbol that FractionCalculator.operatorSymbol returns for that type.
            if (type == 0) {
                typeText.setVisibility(View.GONE);
                secondRow.setVisibility(View.GONE);
            }
            else {
                typeText.setVisibility(View.VISIBLE);
                secondRow.setVisibility(View.VISIBLE);
                typeText.setText(FractionCalculator.operatorSymbol(fraction.getType()));
            }

            // An integer part of 0 is hidden unless the minus flag is set, in which case a lone
            // "-" is shown instead. For example, firstInt 0 with firstMinus true shows "-",
            // firstInt 0 with it false hides the view, and firstInt 2 shows "2".
            if (fraction.getFirstInt() == 0) {
                if (!fraction.getFirstMinus()) {
                    firstIntText.setVisibility(View.GONE);
                }
                else {
                    firstIntText.setVisibility(View.VISIBLE);
                    firstIntText.setText("-");
                }
            } else {
                firstIntText.setVisibility(View.VISIBLE);
                firstIntText.setText(fraction.getFirstInt() + "");
            }

            if (fraction.getSecondInt() == 0) {
                if (!fraction.getSecondMinus()) {
                    secondIntText.setVisibility(View.GONE);
                }
                else {
                    secondIntText.setVisibility(View.VISIBLE);
                    secondIntText.setText("-");
                }
            } else {
                secondIntText.setVisibility(View.VISIBLE);
                secondIntText.setText(fraction.getSecondInt() + "");
            }

            // A zero result always shows "0", because its zero integer part would otherwise be
            // hidden. Other results follow the same minus rule as the operands.
            if (fraction.getResult() == 0) {
                resultIntText.setVisibility(View.VISIBLE);
                resultIntText.setText("0");
            } else if (fraction.getResultInt() == 0) {
                if (!fraction.getResultMinus()) {
                    resultIntText.setVisibility(View.GONE);
                }
                else {
                    resultIntText.setVisibility(View.VISIBLE);
                    resultIntText.setText("-");
                }
            } else {
                resultIntText.setVisibility(View.VISIBLE);
                resultIntText.setText(fraction.getResultInt() + "");
            }

            // Each Z layout is hidden when its Z value is 0. The Z and M texts are still written
            // so that a recycled row never keeps numbers from an earlier fraction.
            firstZView.setVisibility(fraction.getFirstZ() == 0 ? View.GONE : View.VISIBLE);
            secondZView.setVisibility(fraction.getSecondZ() == 0 ? View.GONE : View.VISIBLE);
            resultZView.setVisibility(fraction.getResultZ() == 0 ? View.GONE : View.VISIBLE);
            firstZText.setText(fraction.getFirstZ() + "");
            secondZText.setText(fraction.getSecondZ() + "");
            resultZText.setText(fraction.getResultZ() + "");

            firstMText.setText(fraction.getFirstM() + "");
            secondMText.setText(fraction.getSecondM() + "");
            resultMText.setText(fraction.getResultM() + "");

            // An empty or null time hides the time view. A time containing 年 is reformatted by
            // DateFormatter.formatTime, and any other time is shown unchanged.
            if (TextUtils.isEmpty(fraction.getTime())) {
                timeText.setVisibility(View.GONE);
            } else {
                timeText.setVisibility(View.VISIBLE);
                if (fraction.getTime().contains("年")) {
                    timeText.setText(DateFormatter.formatTime(fraction.getTime()));
                } else {
                    timeText.setText(fraction.getTime());
                }
            }

            // The listeners are rebuilt on each bind so the captured position matches the fraction
            // now shown in this row.
            clickableRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                    }
                }
            });

            clickableRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick(position);
                    }
                    // The long press is consumed when a listener handled it, so no normal press
                    // follows on release.
                    return longClickListener != null;
                }
            });
        }
    }

    /**
     * onItemClick receives the adapter position captured when the row was last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int index);
    }
}
