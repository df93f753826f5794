/*
 * Computes a fixed periodic deposit: an amount paid each period, over a number of periods, at a
 * per-period rate in percent. It shows the final total, the sum paid in and the interest earned.
 * bindViews caps each edit with a MaxValueWatcher and attaches one FixedTextWatcher to all three,
 * and its afterTextChanged calls calculate. calculate builds a formula for ExpressionEvaluator,
 * which reports into the total view, then derives principal and interest from that text.
 */
package com.rallara.supercaculator.activity.manageMoney;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.utils.currency.BigDecimalCalc;
import com.rallara.supercaculator.utils.currency.ExpressionEvaluator;

public class FixedManageFragment extends Fragment {

	private EditText principalEdit;
	private EditText periodEdit;
	private EditText rateEdit;
	private TextView principalView;
	private TextView interestView;
	private TextView totalView;

	private void bindViews(View view) {
		principalView = (TextView) view.findViewById(R.id.principalView);
		totalView = (TextView) view.findViewById(R.id.totalView);
		principalEdit = (EditText) view.findViewById(R.id.principalEdit);
		periodEdit = (EditText) view.findViewById(R.id.periodEdit);
		rateEdit = (EditText) view.findViewById(R.id.rateEdit);
		interestView = (TextView) view.findViewById(R.id.interestView);
		principalEdit.addTextChangedListener(new MaxValueWatcher(principalEdit,
				1000000000));
		// Limits are amount 1,000,000,000, period count 30000 and rate 100 percent. These watchers
		// are added ahead of the calculating one.
		periodEdit.addTextChangedListener(new MaxValueWatcher(periodEdit, 30000));
		rateEdit.addTextChangedListener(new MaxValueWatcher(rateEdit, 100));
		FixedTextWatcher textWatcher = new FixedTextWatcher(principalEdit,
				periodEdit, rateEdit, principalView, totalView, interestView);
		principalEdit.addTextChangedListener(textWatcher);
		periodEdit.addTextChangedListener(textWatcher);
		rateEdit.addTextChangedListener(textWatcher);
	}

	private class FixedTextWatcher implements TextWatcher {

		private EditText etAmount;
		private EditText etPeriod;
		private EditText etRate;
		private TextView tvPrincipal;
		private TextView tvInterest;
		private TextView tvLastAmount;

		/**
		 * The fifth argument is the total view and the sixth is the interest view, matching the
		 * order bindViews passes them. Swapping them would put the results in the wrong fields.
		 */
		public FixedTextWatcher(EditText et1, EditText et2, EditText et3,
				TextView tv1, TextView total, TextView tv2) {
			this.etAmount = et1;
			this.etPeriod = et2;
			this.etRate = et3;
			this.tvPrincipal = tv1;
			this.tvInterest = tv2;
			this.tvLastAmount = total;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence s, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			FixedManageFragment.this.calculate(etAmount, etPeriod, etRate,
					tvPrincipal, tvLastAmount, tvInterest);
		}
	}

	private void calculate(EditText etAmount, EditText etPeriod,
			EditText etRate, TextView tvPrincipal, TextView tvLastAmount,
			TextView tvInterest) {
		// If any field is empty, all three results are cleared to 0元.
		if (TextUtils.isEmpty(etAmount.getText())
				|| TextUtils.isEmpty(etPeriod.getText())
				|| TextUtils.isEmpty(etRate.getText())) {
			tvPrincipal.setText("0元");
			tvInterest.setText("0元");
			tvLastAmount.setText("0元");
			return;
		}

		// If any field ends in a decimal point, the number is still being typed. The method
		// returns and leaves the previous results showing.
		if ((!TextUtils.isEmpty(etAmount.getText()) && (etAmount.getText()
				.toString().endsWith(".")))
				|| (!TextUtils.isEmpty(etPeriod.getText()) && (etPeriod
						.getText().toString().endsWith(".")))
				|| (!TextUtils.isEmpty(etRate.getText()) && (etRate.getText()
						.toString().endsWith(".")))) {
			return;
		} else if (!TextUtils.isEmpty(etAmount.getText())
				&& !TextUtils.isEmpty(etPeriod.getText())
				&& !TextUtils.isEmpty(etRate.getText())) {

			String rate = etRate.getText().toString() + "*0.01";
			String period = etPeriod.getText().toString();
			// Total of deposits made at the start of each period: A*(1+r)*((1+r)^n-1)/r, with r =
			// rate*0.01. For example, amount 100, rate 1 and period 12 give 1.01^12 ≈ 1.126825, so
			// the total is 100*1.01*0.126825/0.01 ≈ 1280.93.
			String totalFormat = etAmount.getText().toString() + "*(1+(" + rate + "))*(-1+(1+(" + rate + "))^" + period + ")/(" + rate + ")";
			totalFormat = totalFormat.replaceAll("\\*", "×").replaceAll("/", "÷");
			ExpressionEvaluator evaluator = new ExpressionEvaluator(tvLastAmount);
			evaluator.calculate(totalFormat);
			// An evaluator result containing 值太大了 means the value is too large, and all three
			// views get the out-of-range message.
			if (!TextUtils.isEmpty(tvLastAmount.getText()) && tvLastAmount.getText().toString().contains("值太大了")) {
				tvLastAmount.setText("值太大了，超出范围");
				tvPrincipal.setText("值太大了，超出范围");
				tvInterest.setText("值太大了，超出范围");
				return;
			}
			try {
				String total_af = DecimalUtils.formatAmount(AppUtils.formatDecimalString(tvLastAmount.getText().toString().replaceAll(",", "")));
				tvLastAmount.setText(total_af + "元");
				if (!TextUtils.isEmpty(tvLastAmount.getText())) {

					// The sum paid in is amount × period count, which is 100 × 12 = 1200 in the
					// example, so the interest is 1280.93 - 1200 = 80.93.
					String principal = BigDecimalCalc.multiply(etAmount.getText().toString(), etPeriod.getText().toString());

					// 计算利息
					String replace = tvLastAmount.getText().toString().replaceAll(",", "");
					// Commas and 元 are stripped from the displayed total so that
					// BigDecimalCalc.subtract receives a plain number.
					String total = replace.replaceAll("元", "");
					String minuend = BigDecimalCalc.subtract(total, principal);
					String difference = DecimalUtils.formatAmount(AppUtils.formatDecimalString(minuend));
					tvInterest.setText(difference + "元");

					String af_principal = DecimalUtils.formatAmount(AppUtils.formatDecimalString(principal));
					tvPrincipal.setText(af_principal + "元");

				}
			} catch (Exception e) {
				// Any exception while formatting or subtracting puts the out-of-range message in
				// all three views.
				tvLastAmount.setText("值太大了，超出范围");
				tvPrincipal.setText("值太大了，超出范围");
				tvInterest.setText("值太大了，超出范围");
				return;
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// bindViews runs before the view is returned, so the watchers are attached once for each
		// view created.
		View view = inflater.inflate(R.layout.fragment_fixed_manage, container, false);
		bindViews(view);
		return view;
	}
}
