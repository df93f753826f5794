/*
 * Year-end award tab of the tax screen: it reads the award, taxes it apart from the wages with
 * TaxCalculator.calculateYearAwardTax, and opens TaxResultActivity with the tax, the award and the
 * net amount as double extras.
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
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.utils.currency.TaxCalculator;

public class YearAwardFragment extends Fragment {

    private EditText awardEdit;
    private Button calcButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a local so the anonymous click listener can reach the fragment's edit and
        // methods directly.
        final YearAwardFragment fragment = this;
        // Inflated with a null parent, so the layout params of the XML root are not applied; the
        // fragment adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_year_award, null);

        awardEdit = (EditText) view.findViewById(R.id.et_year_award);
        calcButton = (Button) view.findViewById(R.id.btn_calc);
        calcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = fragment.awardEdit.getText().toString();
                // Empty input only shows the hint toast; no tax is worked out and no screen opens.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showShortToast(fragment.getActivity(), fragment.getString(R.string.year_award_hint));
                    return;
                }
                // Text that is not a number, such as a lone ".", makes parseDouble throw
                // NumberFormatException.
                double award = Double.parseDouble(text);
                double tax = TaxCalculator.calculateYearAwardTax(award);

                Intent intent = new Intent(fragment.getActivity(), TaxResultActivity.class);
                intent.putExtra("tax", tax);
                intent.putExtra("gross", award);
                // The net amount is the award less its tax; an award of 12000 taxed 360 would send
                // 11640.
                intent.putExtra("get", award - tax);
                fragment.startActivity(intent);
                // Called right after startActivity so the slide animation applies to that
                // transition.
                fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_none);
            }
        });
        // The host activity must be a BaseActivity, or this cast throws ClassCastException; it is
        // given the calculate button to style.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setButtonBg(calcButton);
        return view;
    }
}
