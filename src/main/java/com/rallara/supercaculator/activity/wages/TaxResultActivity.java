/*
 * Shows the tax, net and gross figures that ServiceFragment passes as the double extras "tax",
 * "get" and "gross". Each one is formatted with DecimalMath.formatPlain.
 */
package com.rallara.supercaculator.activity.wages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.utils.calc.DecimalMath;

public class TaxResultActivity extends BaseActivity {

    private TextView taxView;
    private TextView netView;
    private TextView grossView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_result);

        setupBackToolbar();
        setTitle(R.string.tax_caculator_result);

        taxView = (TextView) findViewById(R.id.tax);
        netView = (TextView) findViewById(R.id.net_pay);
        grossView = (TextView) findViewById(R.id.gross_pay);

        // A missing extra reads as 0, so the screen still opens and shows formatted zeros instead
        // of failing.
        taxView.setText(DecimalMath.formatPlain(getIntent().getDoubleExtra("tax", 0)));
        netView.setText(DecimalMath.formatPlain(getIntent().getDoubleExtra("get", 0)));
        grossView.setText(DecimalMath.formatPlain(getIntent().getDoubleExtra("gross", 0)));
    }
}
