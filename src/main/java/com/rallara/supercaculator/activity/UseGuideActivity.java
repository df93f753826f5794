/*
 * Shows the usage guide layout with a toolbar and the use_guide title, and has no other logic.
 */
package com.rallara.supercaculator.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.rallara.supercaculator.R;

public class UseGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_guide);
        setupToolbar(true);
        setTitle(R.string.use_guide);
    }

}
