/*
 * Shows a static rate table: it inflates its layout, adds the back toolbar and title, then passes
 * the layout's LinearLayout to the inherited setColor.
 */
package com.rallara.supercaculator.activity.manageMoney;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.rallara.supercaculator.activity.BaseActivity;

public class ManageMoneyRateActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(0x7f0c003b);
        setupBackToolbar();
        setTitle("利率表");

        LinearLayout ly = (LinearLayout) findViewById(0x7f090259);
        setColor(ly);
    }
}
