/*
 * Shows the theme choices in a two-column grid through IconAdapter and applies a tapped theme at
 * once. A tap clears the manual dark flag, stores the position as "key_set_theme" and sends a
 * "changeTheme" intent carrying that number as a broadcast and as the result. It then marks the
 * new selection in the adapter and recolors the toolbar and status bar from R.array.rainbow. On
 * Lollipop and later it also calls ThemeHelper.applyTheme and restarts the activity.
 */
package com.rallara.supercaculator.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.githang.statusbar.StatusBarCompat;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.unit.ThemeHelper;
import com.rallara.supercaculator.adapter.IconAdapter;
import com.rallara.supercaculator.prefs.SettingsStore;

public class SkinActivity extends BaseActivity {
	private RecyclerView themeList;
	private IconAdapter skinAdapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skin);
		setupToolbar(true);
		setTitle(R.string.skin);
		themeList = (RecyclerView) findViewById(R.id.theme_list);
		// The adapter starts from the saved theme, so the current choice is marked when the screen
		// opens.
		skinAdapter = new IconAdapter(this, SettingsStore.getInt("key_set_theme", 0));
		themeList.setLayoutManager(new GridLayoutManager(this, 2));
		themeList.setAdapter(skinAdapter);
		final SkinActivity skinActivity = this;
		skinAdapter.setListener(new IconAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Choosing a skin turns off manual dark mode, so NightAcitivty then shows light
				// unless follow-system applies.
				SettingsStore.putBoolean("key_back_mode", false);
				Intent intent = new Intent();
				// The grid position serves directly as the theme number and the rainbow index. For
				// example, tapping the third cell stores 2 and colors with rainbow[2].
				intent.putExtra("themeNo", position);
				intent.setAction("changeTheme");
				setResult(RESULT_OK, intent);
				LocalBroadcastManager.getInstance(skinActivity).sendBroadcast(intent);
				// The theme is stored before the color lookups below, which read it back from
				// SettingsStore.
				SettingsStore.putInt("key_set_theme", position);
				skinAdapter.setSelectedPosition(position);
				skinAdapter.notifyDataSetChanged();
				toolbar.setBackgroundColor(Color.parseColor(getResources().getStringArray(R.array.rainbow)[SettingsStore.getInt("key_set_theme", 0)]));
				StatusBarCompat.setStatusBarColor(skinActivity, Color
						.parseColor(getResources().getStringArray(R.array.rainbow)[SettingsStore.getInt("key_set_theme", 0)]));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					ThemeHelper.applyTheme(skinActivity, position);
					restartActivity(false);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds every cell on each resume, so whatever the adapter reads while binding is read
		// again.
		skinAdapter.notifyDataSetChanged();
	}

}
