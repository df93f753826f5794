package com.rallara.supercaculator.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.unit.ThemeHelper;
import com.rallara.supercaculator.prefs.SettingsStore;

/**
 * Base of the app's screens: applies the chosen theme (key_set_theme, or the night theme 7 when
 * key_back_mode is on), sets up the toolbar of the layout (id toolbar) and colours views with
 * the theme colour from the rainbow array.
 */
public class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this, themeIndex());
        super.onCreate(savedInstanceState);
    }

    /** The theme in force: 7 in night mode, else the stored theme. */
    protected int themeIndex() {
        return SettingsStore.getBoolean("key_back_mode", false) ? 7 : SettingsStore.getInt("key_set_theme", 0);
    }

    public int getThemeColor() {
        return Color.parseColor(getResources().getStringArray(R.array.rainbow)[themeIndex()]);
    }

    /** The toolbar of the layout as the action bar, in the theme colour, with a back arrow if asked. */
    public void setupToolbar(boolean showBack) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showBack);
        }
        toolbar.setBackgroundColor(getThemeColor());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getThemeColor());
        }
    }

    public void setupBackToolbar() {
        setupToolbar(true);
    }

    public void initToolbar() {
        setupToolbar(true);
    }

    /** Gives a view the theme colour as its background. */
    public void setColor(View view) {
        if (view != null) {
            view.setBackgroundColor(getThemeColor());
        }
    }

    /** Gives a button a rounded background in the theme colour. */
    public void setButtonBg(Button button) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        background.setColor(getThemeColor());
        button.setBackgroundDrawable(background);
        button.setTextColor(Color.WHITE);
    }

    /** Starts this screen anew so that a changed theme takes effect. */
    public void restartActivity(boolean animate) {
        Intent intent = getIntent();
        finish();
        if (!animate) {
            overridePendingTransition(0, 0);
        }
        startActivity(intent);
        if (!animate) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
