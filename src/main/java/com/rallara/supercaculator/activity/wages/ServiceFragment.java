/*
 * Service-income tab of the tax screen: it reads an amount, runs TaxCalculator.calculateTax on it,
 * and opens TaxResultActivity with the tax, the gross amount and the net amount as double extras.
 * The layout is inflated without a parent, and the button is styled through the host activity.
 */
package com.rallara.supercaculator.activity.wages;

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

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.utils.currency.TaxCalculator;

public class ServiceFragment extends Fragment {

    private EditText amountEdit;
    private Button calcButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final ServiceFragment fragment = this;
        View view = inflater.inflate(R.layout.fragment_service_tax, null);

        amountEdit = (EditText) view.findViewById(R.id.amountEdit);
        calcButton = (Button) view.findViewById(R.id.calcButton);
        calcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field does nothing, so no screen opens and no parse is attempted.
                if (!TextUtils.isEmpty(fragment.amountEdit.getText().toString())) {
                    double amount;
                    try {
                        amount = Double.parseDouble(fragment.amountEdit.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    double tax = TaxCalculator.calculateTax(amount);

                    Intent intent = new Intent(fragment.getActivity(), TaxResultActivity.class);
                    intent.putExtra("tax", tax);
                    intent.putExtra("gross", amount);
                    // Net pay is the amount minus the tax. For example, if 1000 gives a tax of 20,
                    // "get" carries 980. TaxResultActivity reads these same three keys.
                    intent.putExtra("get", amount - tax);
                    fragment.startActivity(intent);
                    fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_none);
                }
            }
        });
        // The host must be a BaseActivity or this cast fails. TaxActivity meets this through
        // ModuleActivity.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setButtonBg(calcButton);
        return view;
    }
}
