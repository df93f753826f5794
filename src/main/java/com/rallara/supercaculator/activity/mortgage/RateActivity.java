/*
 * Shows the rate table screen: it inflates a layout whose id comes from XORing two constants, sets
 * the toolbar and title, then passes the LinearLayout found the same way to setColor.
 */
package com.rallara.supercaculator.activity.mortgage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.rallara.supercaculator.activity.BaseActivity;

public class RateActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Integer integerR = 2134294952;
        Integer integerC = 2137483803;
        super.onCreate(savedInstanceState);
        setContentView(new int[]{integerC}[0] ^ 0x6b6a58);

        initToolbar();
        setTitle("利率表");
        LinearLayout rateView = (LinearLayout) findViewById(new int[]{integerR}[0] ^ 0x3fc3f1);
        setColor(rateView);

    }
}
