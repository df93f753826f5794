package com.rallara.supercaculator.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.adapter.SortAdapter;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.Sort;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.ToastUtils;

import java.util.List;

/**
 * Settings: decimal places, key font size, scientific notation, key sound and vibration of the
 * calculator, the module opened on start, the home grid's order, and rows that open the theme,
 * night mode, backup, guide, works, personality and privacy screens.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	/** The skin and night screens answer RESULT_OK after a theme change. */
	private static final int REQUEST_THEME = 1;

	private TextView moduleText, decimalText, fontText;
	private CheckBox sciNumBox, soundBox, vibratorBox;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setupToolbar(true);
		setTitle(R.string.setting_title);
		int[] rows = {R.id.rl_skin, R.id.rl_night, R.id.rl_sort, R.id.rl_set_moduel, R.id.rl_set_decimal,
				R.id.rl_set_font, R.id.rl_sci_num, R.id.rl_sound, R.id.rl_vibrator, R.id.rl_backup,
				R.id.rl_use_guide, R.id.rl_my_own, R.id.rl_personality, R.id.rl_personality_info,
				R.id.rl_personality_third_sdk, R.id.rl_privacy, R.id.rl_agreement};
		for (int row : rows) {
			findViewById(row).setOnClickListener(this);
		}
		moduleText = (TextView) findViewById(R.id.tv_module);
		decimalText = (TextView) findViewById(R.id.tv_decimal_count);
		fontText = (TextView) findViewById(R.id.tv_font_size);
		sciNumBox = (CheckBox) findViewById(R.id.cb_sci_num);
		soundBox = (CheckBox) findViewById(R.id.cb_sound);
		vibratorBox = (CheckBox) findViewById(R.id.cb_vibrator);
		// As the calculators read them: key_sci_num 1 is on; showMusic and showVibrator 0 are on.
		sciNumBox.setChecked(SettingsStore.getInt("key_sci_num", 0) == 1);
		soundBox.setChecked(SettingsStore.getInt("showMusic", 0) == 0);
		vibratorBox.setChecked(SettingsStore.getInt("showVibrator", 0) == 0);
		showChoices();
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version_text, version));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** Shows the stored choice of each list setting in its row. */
	private void showChoices() {
		moduleText.setText(getResources().getStringArray(R.array.start_module_array)[SettingsStore.getInt("key_set_module_ver_5", 0)]);
		decimalText.setText(getResources().getStringArray(R.array.decimal_count_array)[SettingsStore.getInt("key_set_decimal_count3", 0)]);
		fontText.setText(getResources().getStringArray(R.array.font_size_array)[SettingsStore.getInt("key_font_size", 1)]);
	}

	/** A list of the choices of one setting; picking one stores its index under the key. */
	private void choose(int title, int array, final String key, int defValue) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setSingleChoiceItems(array, SettingsStore.getInt(key, defValue), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SettingsStore.putInt(key, which);
						dialog.dismiss();
						showChoices();
					}
				}).show();
	}

	/**
	 * 首页排序: the home grid's tools in their order, moved by long-press drag; saving stores each
	 * tool's new place as its sortid and tells the home grid to reload.
	 */
	private void showSortEditor() {
		final List<Sort> sorts = DatabaseManager.getInstance().getSortStore().listSorts();
		final SortAdapter adapter = new SortAdapter(this, sorts);
		RecyclerView list = new RecyclerView(this);
		list.setLayoutManager(new LinearLayoutManager(this));
		list.setAdapter(adapter);
		new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
				int fromPosition = from.getAdapterPosition();
				int toPosition = to.getAdapterPosition();
				sorts.add(toPosition, sorts.remove(fromPosition));
				adapter.notifyItemMoved(fromPosition, toPosition);
				return true;
			}

			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
			}
		}).attachToRecyclerView(list);
		new AlertDialog.Builder(this)
				.setTitle(R.string.module_sort_tips)
				.setView(list)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.module_sort_save, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for (int i = 0; i < sorts.size(); i++) {
							sorts.get(i).setSortid(i);
						}
						DatabaseManager.getInstance().getSortStore().saveSorts(sorts);
						LocalBroadcastManager.getInstance(SettingActivity.this).sendBroadcast(new Intent("functionsortchange"));
						ToastUtils.show(SettingActivity.this, getString(R.string.module_sort_saved));
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_skin:
				startActivityForResult(new Intent(this, SkinActivity.class), REQUEST_THEME);
				break;
			case R.id.rl_night:
				startActivityForResult(new Intent(this, NightAcitivty.class), REQUEST_THEME);
				break;
			case R.id.rl_sort:
				showSortEditor();
				break;
			case R.id.rl_set_moduel:
				choose(R.string.set_module, R.array.start_module_array, "key_set_module_ver_5", 0);
				break;
			case R.id.rl_set_decimal:
				choose(R.string.set_decimal, R.array.decimal_count_array, "key_set_decimal_count3", 0);
				break;
			case R.id.rl_set_font:
				choose(R.string.set_font, R.array.font_size_array, "key_font_size", 1);
				break;
			case R.id.rl_sci_num:
				sciNumBox.toggle();
				SettingsStore.putInt("key_sci_num", sciNumBox.isChecked() ? 1 : 0);
				break;
			case R.id.rl_sound:
				soundBox.toggle();
				SettingsStore.putInt("showMusic", soundBox.isChecked() ? 0 : 1);
				break;
			case R.id.rl_vibrator:
				vibratorBox.toggle();
				SettingsStore.putInt("showVibrator", vibratorBox.isChecked() ? 0 : 1);
				break;
			case R.id.rl_backup:
				startActivity(new Intent(this, BackUpActivity.class));
				break;
			case R.id.rl_use_guide:
				startActivity(new Intent(this, UseGuideActivity.class));
				break;
			case R.id.rl_my_own:
				startActivity(new Intent(this, MyWorksActivity.class));
				break;
			case R.id.rl_personality:
				startActivity(new Intent(this, PersonalityActivity.class));
				break;
			case R.id.rl_personality_info:
				startActivity(new Intent(this, PersonalityInfoActivity.class));
				break;
			case R.id.rl_personality_third_sdk:
				startActivity(new Intent(this, PersonalityThirdSdkActivity.class));
				break;
			case R.id.rl_privacy:
				startActivity(new Intent(this, PrivacyActivity.class));
				break;
			case R.id.rl_agreement:
				startActivity(new Intent(this, UserAgreenmentActivity.class));
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new theme: this screen starts anew to take it.
		if (requestCode == REQUEST_THEME && resultCode == RESULT_OK) {
			restartActivity(false);
		}
	}
}
