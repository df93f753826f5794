/*
 * Shows a static screen: on create it sets its layout, enables the toolbar with setupToolbar(true)
 * and sets its title, with no other behavior.
 */
package com.rallara.supercaculator.activity.wages;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.rallara.supercaculator.activity.BaseActivity;

public class DeductionDescriptionActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131492916);
        setupToolbar(true);
        setTitle(2131755170);
    }
}
