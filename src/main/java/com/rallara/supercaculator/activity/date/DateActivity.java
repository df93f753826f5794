/*
 * Hosts a tabbed screen of four date tools: a ViewPager fed by the inner SectionsPagerAdapter,
 * with a TabLayout linked to it that takes its tab labels from the adapter's page titles. onCreate
 * sets the layout and toolbar before initTabs, which looks up views in that layout and colors the
 * tab strip from two stored settings. An options menu item opens TimeCalActivity.
 */
package com.rallara.supercaculator.activity.date;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.ModuleActivity;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.DensityUtils;

public class DateActivity extends ModuleActivity {

    private ViewPager viewPager;
    private SectionsPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    private void initTabs() {
        viewPager = (ViewPager) findViewById(0x7f0900d1);
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (TabLayout) findViewById(0x7f090370);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffa127"));
        tabLayout.setSelectedTabIndicatorHeight(DensityUtils.dpToPx(this, 2.5f));
        int theme = SettingsStore.getInt("key_set_theme", 0);

        // When key_back_mode is true, the stored theme is overridden to 7, so that flag alone
        // selects the dark tab colors below, whatever theme is saved.
        boolean isAmoledMode = SettingsStore.getBoolean("key_back_mode", false);
        if (isAmoledMode) {
            theme = 7;
        }
        // Each setTabTextColors call takes the unselected text color first, then the selected one.
        if (theme == 7) {
            //黑色
            tabLayout.setBackgroundColor(Color.parseColor("#0f0f0f"));
            tabLayout.setTabTextColors(Color.parseColor("#66ffffff"), Color.parseColor("#ffffff"));
        } else {
            tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            tabLayout.setTabTextColors(Color.parseColor("#88333333"), Color.parseColor("#000000"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first, since setupBackToolbar and initTabs look up views in
        // it.
        setContentView(0x7f0c0032);
        setupBackToolbar();
        setTitle(0x7f100096);
        initTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(0x7f0d0006, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_time_cal){
            Intent intent = new Intent(this, TimeCalActivity.class);
            startActivity(intent);
        }

        // The menu item starts TimeCalActivity but still falls through to the superclass, whose
        // result is returned for every item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Supplies the pages and their tab titles; FragmentPagerAdapter keeps created fragments in the
     * FragmentManager and calls getItem only for a page it has not yet made.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment;
            // Positions 0 to 2 each map to a fixed fragment, and any other position, including 3,
            // yields a WorldTimeFragment.
            if(position == 0){
                fragment = new DateSpaceFragment();
            } else if (position == 1) {
                fragment = new TransformGreLun();
            } else if(position == 2){
                fragment = new DateReckFragment();
            } else {
                fragment = new WorldTimeFragment();
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay in step with getItem and getPageTitle, which cover positions 0 to 3.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(0x7f100099);
                case 1:
                    return getString(0x7f100299);
                case 2:
                    return getString(0x7f100097);
                case 3:
                    return getString(0x7f1002f0);
            }
            // Reached only for positions outside 0 to 3, which leaves that tab without a title.
            return null;
        }
    }
}
