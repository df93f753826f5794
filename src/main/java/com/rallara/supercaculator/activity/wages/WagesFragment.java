/*
 * Wages tab of the tax screen: it reads the gross pay, takes the social insurance and housing
 * fund rates and base limits of the pay city (picked in PayCityActivity, "自定义" from
 * CustomWagesActivity) and the checked special deductions (DeductionActivity), runs
 * TaxCalculator.calculateWagesTax, and opens TaxResultActivity with the tax, the gross pay and the
 * net pay as double extras.
 */
package com.rallara.supercaculator.activity.wages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.DeductionItem;
import com.rallara.supercaculator.model.PayCity;
import com.rallara.supercaculator.model.WagesPercent;
import com.rallara.supercaculator.utils.PayCityManager;
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.utils.currency.TaxCalculator;

public class WagesFragment extends Fragment {

    private EditText grossPayEdit;
    private TextView payCityView;
    private EditText shebaoJishuEdit;
    private EditText gjjJishuEdit;
    /** Pension, medical, unemployment, work injury, maternity and housing fund, in this order. */
    private EditText[] personalEdits;
    private EditText[] unitEdits;
    private TextView deductionCountView;
    private Button calcButton;

    /** The city whose rates the edits show; its base limits bound the bases. */
    private PayCity payCity;
    /** Sum of the checked special deductions per month. */
    private int deduction;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final WagesFragment fragment = this;
        View view = inflater.inflate(R.layout.fragment_wages, null);

        grossPayEdit = (EditText) view.findViewById(R.id.et_gross_pay);
        payCityView = (TextView) view.findViewById(R.id.tv_pay_city);
        shebaoJishuEdit = (EditText) view.findViewById(R.id.et_shebao_jishu);
        gjjJishuEdit = (EditText) view.findViewById(R.id.et_gjj_jishu);
        personalEdits = new EditText[]{
                (EditText) view.findViewById(R.id.et_personal_yanglao),
                (EditText) view.findViewById(R.id.et_personal_yiliao),
                (EditText) view.findViewById(R.id.et_personal_shiye),
                (EditText) view.findViewById(R.id.et_personal_gongshang),
                (EditText) view.findViewById(R.id.et_personal_shengyu),
                (EditText) view.findViewById(R.id.et_personal_gongjijin)};
        unitEdits = new EditText[]{
                (EditText) view.findViewById(R.id.et_unit_yanglao),
                (EditText) view.findViewById(R.id.et_unit_yiliao),
                (EditText) view.findViewById(R.id.et_unit_shiye),
                (EditText) view.findViewById(R.id.et_unit_gongshang),
                (EditText) view.findViewById(R.id.et_unit_shengyu),
                (EditText) view.findViewById(R.id.et_unit_gongjijin)};
        deductionCountView = (TextView) view.findViewById(R.id.tv_deduction_count);
        calcButton = (Button) view.findViewById(R.id.btn_calc);

        // The picked city comes back in onActivityResult as the "city" extra.
        view.findViewById(R.id.rl_pay_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.startActivityForResult(new Intent(fragment.getActivity(), PayCityActivity.class), 0);
            }
        });
        view.findViewById(R.id.rl_kouchu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.startActivity(new Intent(fragment.getActivity(), DeductionActivity.class));
            }
        });
        calcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.calculate();
            }
        });

        BaseActivity activity = (BaseActivity) getActivity();
        activity.setButtonBg(calcButton);
        showCity("北京");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The deductions may have changed in DeductionActivity.
        deduction = 0;
        for (DeductionItem item : DatabaseManager.getInstance().getDeductionDao().loadAll()) {
            if (item.getChecked()) {
                deduction += item.getMoney();
            }
        }
        deductionCountView.setText(deduction + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            showCity(data.getStringExtra("city"));
        }
    }

    /** Shows the city's name and fills the rate edits from its rates. */
    private void showCity(String cityName) {
        payCity = PayCityManager.getInstance().getPayCity(cityName);
        payCityView.setText(cityName);
        WagesPercent rate = payCity.getRate();
        String[] personal = {rate.getYanglaoPerson(), rate.getYiliaoPerson(), rate.getShiyePerson(),
                rate.getGongShangPerson(), rate.getShengyuPerson(), rate.getJiJinPerson()};
        String[] unit = {rate.getYanglaoCompany(), rate.getYiliaoCompany(), rate.getShiyeCompany(),
                rate.getGongShangCompany(), rate.getShengyuCompany(), rate.getJiJinCompany()};
        for (int i = 0; i < personal.length; i++) {
            personalEdits[i].setText(personal[i]);
            unitEdits[i].setText(unit[i]);
        }
    }

    private void calculate() {
        String grossText = grossPayEdit.getText().toString();
        if (TextUtils.isEmpty(grossText)) {
            ToastUtils.showShortToast(getActivity(), getString(R.string.gross_pay_hint));
            return;
        }
        double gross = Double.parseDouble(grossText);
        WagesPercent rate = payCity.getRate();

        // An empty base means the gross pay; either way the base stays within the city's limits.
        double shebaoBase = base(shebaoJishuEdit, gross, rate.getShebaoMin(), rate.getShebaoMax());
        double gjjBase = base(gjjJishuEdit, gross, rate.getGongJiJinMin(), rate.getGongJiJinMax());
        double shebaoPercent = 0;
        for (int i = 0; i < 5; i++) {
            shebaoPercent += valueOf(personalEdits[i]);
        }
        double insurance = Math.round(shebaoBase * shebaoPercent + gjjBase * valueOf(personalEdits[5])) / 100.0;

        double tax = TaxCalculator.calculateWagesTax(gross, insurance, deduction);
        Intent intent = new Intent(getActivity(), TaxResultActivity.class);
        intent.putExtra("tax", tax);
        intent.putExtra("gross", gross);
        intent.putExtra("get", gross - insurance - tax);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_none);
    }

    private static double base(EditText edit, double gross, String min, String max) {
        double base = TextUtils.isEmpty(edit.getText().toString()) ? gross : valueOf(edit);
        return Math.min(Math.max(base, Double.parseDouble(min)), Double.parseDouble(max));
    }

    /** The number in the edit, 0 when it is empty. */
    private static double valueOf(EditText edit) {
        String text = edit.getText().toString();
        return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
    }
}
