/*
 * Hosts three tax calculators as swipeable tabs: wages, year-end award and service income. A
 * FragmentPagerAdapter creates each tab's fragment and supplies its title. TabLayout is linked to
 * the ViewPager so tabs and pages stay in step. The tab colors come from the stored theme and
 * night settings, which are read once when the view pager is set up.
 */
package com.rallara.supercaculator.activity.wages;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.ModuleActivity;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.DensityUtils;

public class TaxActivity extends ModuleActivity {

    private SectionsPagerAdapter pagerAdapter;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private void setupViewPager() {

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffa127"));
        // The indicator height is given in dp and converted to pixels, so it looks the same on
        // every screen density.
        tabLayout.setSelectedTabIndicatorHeight(DensityUtils.dpToPx(this, 2.5f));

        int theme = SettingsStore.getInt("key_set_theme", 0);
        boolean night = SettingsStore.getBoolean("key_back_mode", false);
        // The night flag overrides whatever theme is stored, so night mode always takes the dark
        // tab branch below.
        if (night) {
            theme = 7;
        }

        // Theme 7 uses the dark tab colors
        if (theme == 7) {
            tabLayout.setBackgroundColor(Color.parseColor("#0f0f0f"));
            tabLayout.setTabTextColors(Color.parseColor("#66ffffff"), Color.parseColor("#ffffff"));
        } else {
            tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            tabLayout.setTabTextColors(Color.parseColor("#88333333"), Color.parseColor("#000000"));
        }

    }

    /**
     * Position, fragment and title must line up: 0 is wages, 1 is year award and 2 is service.
     * getCount fixes the number of pages at three.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        final TaxActivity activity;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            activity = TaxActivity.this;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            switch (position) {
                case 0:
                    // Each call builds a new fragment. FragmentPagerAdapter only asks for one when
                    // it has no fragment stored for that position.
                    fragment = new WagesFragment();
                    break;
                case 1:
                    fragment = new YearAwardFragment();
                    break;
                // Every position other than 0 and 1 falls here, but getCount keeps positions in
                // the range 0 to 2, so only 2 reaches it.
                default:
                    fragment = new ServiceFragment();
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return activity.getString(R.string.module_tax_wages);

                case 1:
                    return activity.getString(R.string.module_tax_year_award);

                case 2:
                    return activity.getString(R.string.module_tax_service);
            }

            // Reached only for positions outside 0 to 2, which getCount rules out.
            return null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax);

        setupBackToolbar();
        setTitle(R.string.module_tax);

        setupViewPager();
    }
}
