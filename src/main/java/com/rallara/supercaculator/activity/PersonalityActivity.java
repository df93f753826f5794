/*
 * Shows one switch bound to the "key_personality" flag in SettingsStore. It loads the flag when
 * the screen opens and writes each change back at once. Before that it works out whether dark
 * display is in effect, with the same rules as NightAcitivty.setupViews, only to pick the switch
 * background.
 */
package com.rallara.supercaculator.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.prefs.SettingsStore;

public class PersonalityActivity extends BaseActivity {

	private CheckBox personalityCheckBox;

	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personality);
        setupBackToolbar();
        setTitle(R.string.personality_settings);
	    personalityCheckBox = (CheckBox) findViewById(R.id.personal_check_box);
		// themeNo becomes 7 when dark is in effect. For example, on API 28 with key_back_mode true
		// it becomes 7 whatever the follow flag says.
		int themeNo = SettingsStore.getInt("key_set_theme", 0);
		boolean followSystem = SettingsStore.getBoolean("key_back_mode_follow_sys", false);
		boolean darkMode = SettingsStore.getBoolean("key_back_mode", false);

		if (Build.VERSION.SDK_INT >= 29) {
			if (followSystem) {
				// Uses the night-mode check of the night screen.
				if (NightAcitivty.isNightMode(this)) {
					themeNo = 7;
				}
			} else {
				if (darkMode) {
					themeNo = 7;
				}
			}
		} else {
			if (darkMode) {
				themeNo = 7;
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if (themeNo == 7) {
				personalityCheckBox.setBackground(getResources().getDrawable(R.drawable.dark_theme_switch_bg));
			} else {
				personalityCheckBox.setBackground(getResources().getDrawable(R.drawable.switch_bg_selector));
			}
		}


	    // The state is set before the listener is attached, so loading it does not cause a write.
	    personalityCheckBox.setChecked(SettingsStore.getBoolean("key_personality", false));

		personalityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle is saved at once; there is no separate save step.
				SettingsStore.putBoolean("key_personality", isChecked);
			}
		});
    }
}
