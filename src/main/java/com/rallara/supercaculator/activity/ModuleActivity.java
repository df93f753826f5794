package com.rallara.supercaculator.activity;

import com.rallara.supercaculator.R;

/**
 * A module screen: one of the tools that can also be the start screen (key_current_module).
 * Such a screen leaves with a fade.
 */
public class ModuleActivity extends BaseActivity {

    public void finishWithAnimation() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
