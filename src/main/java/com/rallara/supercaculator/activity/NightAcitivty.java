/*
 * Lets the user choose light or dark display and, on API 29 and later, whether to follow the
 * system night setting. The choices are stored in SettingsStore under "key_back_mode_follow_sys"
 * and "key_back_mode". setupViews reads those flags to decide which controls and icons show, then
 * wires listeners that update the flags and call applyDarkTheme or applySavedTheme. Both of those
 * send a local "changeTheme" broadcast, set it as the activity result, recolor the toolbar and
 * status bar, and on Lollipop and later call ThemeHelper.applyTheme and restartActivity. Index 7
 * is what the code uses for dark; "key_set_theme" keeps the user's own theme.
 */
package com.rallara.supercaculator.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.unit.ThemeHelper;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.ToastUtils;

public class NightAcitivty extends BaseActivity {

	private RelativeLayout lightOption;
	private RelativeLayout darkOption;
	private ImageView darkIcon;
	private ImageView lightIcon;

	private CheckBox followSystemCheckBox;

	private TextView manualLabel;
	private LinearLayout manualLayout;
	private LinearLayout systemModeLayout;

	/**
	 * 当前环境是否是暗夜模式
	 */
	public static boolean isNightMode(Context context) {
		// Keeps only the night bits of uiMode, so UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED
		// both give false.
		int uiMode = context.getResources().getConfiguration().uiMode;
		if ((uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
			return true;
		}else {
			return false;
		}
	}


	private void setupViews() {
		lightOption = (RelativeLayout) findViewById(R.id.rl_light_mode);
		darkOption = (RelativeLayout) findViewById(R.id.rl_dark_mode);

		manualLabel = (TextView) findViewById(R.id.manual_select_label);
		manualLayout = (LinearLayout) findViewById(R.id.manual_select_layout) ;

		lightIcon = (ImageView) findViewById(R.id.iv_light_icon) ;
		darkIcon = (ImageView) findViewById(R.id.iv_dark_icon);

		followSystemCheckBox = (CheckBox) findViewById(R.id.follow_sys_check_box);
		systemModeLayout = (LinearLayout) findViewById(R.id.ll_card_dark_mode);

		// The follow-system card is shown only on API 29 and later, the only versions where the
		// follow flag is read below.
		if (Build.VERSION.SDK_INT >= 29) {
			systemModeLayout.setVisibility(View.VISIBLE);
		} else {
			systemModeLayout.setVisibility(View.GONE);
		}



		// themeNo starts as the saved theme and becomes 7 when the effective mode is dark. Here it
		// only picks the switch background.
		int themeNo = SettingsStore.getInt("key_set_theme", 0);
		boolean followSystem = SettingsStore.getBoolean("key_back_mode_follow_sys", false);
		boolean darkMode = SettingsStore.getBoolean("key_back_mode", false);


		if (Build.VERSION.SDK_INT >= 29) {
			// In follow mode the manual section is hidden and darkness comes from the current
			// configuration, not from key_back_mode. For example, with follow on and the system at
			// night, themeNo becomes 7 even if key_back_mode is false.
			if (followSystem) {
				if (isNightMode(this)) {
					themeNo = 7;
				}
				followSystemCheckBox.setChecked(true);
				manualLabel.setVisibility(View.GONE);
				manualLayout.setVisibility(View.GONE);
			} else {
				// In manual mode key_back_mode alone decides which of the two icons is visible.
				if (darkMode) {
					themeNo = 7;
					lightIcon.setVisibility(View.GONE);
					darkIcon.setVisibility(View.VISIBLE);
				} else {

					lightIcon.setVisibility(View.VISIBLE);
					darkIcon.setVisibility(View.GONE);
				}
				followSystemCheckBox.setChecked(false);
				manualLabel.setVisibility(View.VISIBLE);
				manualLayout.setVisibility(View.VISIBLE);
			}
			manualLabel.setText("手动选择");
		} else {
			if (darkMode) {
				themeNo = 7;
				lightIcon.setVisibility(View.GONE);
				darkIcon.setVisibility(View.VISIBLE);
			} else {
				lightIcon.setVisibility(View.VISIBLE);
				darkIcon.setVisibility(View.GONE);
			}
			manualLabel.setVisibility(View.VISIBLE);
			manualLayout.setVisibility(View.VISIBLE);
			manualLabel.setText("选择模式");
		}

		// View.setBackground needs API 16; below that the switch keeps the background from the
		// layout.
		if (Build.VERSION.SDK_INT >= 16) {
			if (themeNo == 7) {
				followSystemCheckBox.setBackground(getResources().getDrawable(R.drawable.dark_theme_switch_bg));
			} else {
				followSystemCheckBox.setBackground(getResources().getDrawable(R.drawable.switch_bg_selector));
			}
		}

		final NightAcitivty nightActivity = this;

		followSystemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    // Below API 29 a toggle only shows a toast, and nothing is written to SettingsStore.
	    if (Build.VERSION.SDK_INT < 29) {
		    ToastUtils.show(nightActivity, getString(R.string.this_os_not_support_night_mode));
	    } else {
		    // isPressed limits handling to the user's touches, so a programmatic setChecked does
		    // not write flags or restart the screen.
		    if (buttonView.isPressed() && Build.VERSION.SDK_INT >= 29) {
			    if (isChecked) {
				    manualLabel.setVisibility(View.GONE);
				    manualLayout.setVisibility(View.GONE);
				    // Turning follow on also overwrites key_back_mode with the current system
				    // mode, so the earlier manual choice is lost.
				    SettingsStore.putBoolean("key_back_mode_follow_sys", true);
				    if (isNightMode(nightActivity)) {
					    nightActivity.applyDarkTheme();
					    SettingsStore.putBoolean("key_back_mode", true);
				    } else {
					    nightActivity.applySavedTheme();
					    SettingsStore.putBoolean("key_back_mode", false);
				    }

			    } else {
				    // Turning follow off restores the display from key_back_mode. After a follow
				    // session, that flag holds the last mode taken from the system.
				    SettingsStore.putBoolean("key_back_mode_follow_sys", false);
				    nightActivity.manualLabel.setVisibility(View.VISIBLE);
				    manualLayout.setVisibility(View.VISIBLE);
				    // 取出手动选择的暗夜模式
				    boolean darkMode = SettingsStore.getBoolean("key_back_mode", false);
				    if (darkMode) {
					    nightActivity.lightIcon.setVisibility(View.GONE);
					    nightActivity.darkIcon.setVisibility(View.VISIBLE);
					    nightActivity.applyDarkTheme();
				    } else {
					    nightActivity.lightIcon.setVisibility(View.VISIBLE);
					    nightActivity.darkIcon.setVisibility(View.GONE);
					    nightActivity.applySavedTheme();
				    }
			    }
		    }
	    }
			}
		});

		// Saves the dark choice, then applies theme 7 at once, which restarts the screen on
		// Lollipop and later.
		darkOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				darkIcon.setVisibility(View.VISIBLE);
				lightIcon.setVisibility(View.GONE);
				SettingsStore.putBoolean("key_back_mode", true);

				applyDarkTheme();
			}
		});

		lightOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				darkIcon.setVisibility(View.GONE);
				lightIcon.setVisibility(View.VISIBLE);
				SettingsStore.putBoolean("key_back_mode", false);

				applySavedTheme();
			}
		});
	}

	/**
	 * The result and broadcast go out before restartActivity, so the caller and any receivers hear
	 * of the change. Below API 21 only the toolbar and status bar are recolored.
	 */
	private void applyDarkTheme() {

		Intent intent = new Intent();
		intent.setAction("changeTheme");
		setResult(RESULT_OK, intent);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		// Color.parseColor throws on a malformed string, so every rainbow entry must be a valid
		// color string.
		toolbar.setBackgroundColor(Color.parseColor(getResources().getStringArray(R.array.rainbow)[7]));
		StatusBarCompat.setStatusBarColor(this, Color
				.parseColor(getResources().getStringArray(R.array.rainbow)[7]));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ThemeHelper.applyTheme(this, 7);
			restartActivity(false);
		}
	}

	//应用用户选择的主题
	private void applySavedTheme() {
		Intent intent = new Intent();
		intent.setAction("changeTheme");
		setResult(RESULT_OK, intent);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		// Reads key_set_theme for each lookup, and the value must be a valid index into
		// R.array.rainbow.
		toolbar.setBackgroundColor(Color.parseColor(getResources().getStringArray(R.array.rainbow)[SettingsStore.getInt("key_set_theme", 0)]));
		StatusBarCompat.setStatusBarColor(NightAcitivty.this, Color
				.parseColor(getResources().getStringArray(R.array.rainbow)[SettingsStore.getInt("key_set_theme", 0)]));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ThemeHelper.applyTheme(this, SettingsStore.getInt("key_set_theme", 0));
			restartActivity(false);
		}
	}


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_night);
		setupToolbar(true);
		setTitle(0x7f1001ee);
		setupViews();
    }
}
