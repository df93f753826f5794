/*
 * Hosts a three-tab pager of calculator fragments: initViews attaches a SectionsPagerAdapter to
 * the ViewPager, links the TabLayout to it so the tab labels come from getPageTitle, and then
 * colors the tabs from the stored theme settings. onCreate must set the content view before it
 * calls initViews, because every view lookup there depends on that layout. The options menu offers
 * one entry that opens ManageMoneyRateActivity.
 */
package com.rallara.supercaculator.activity.manageMoney;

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

public class ManageMoneyActivity extends ModuleActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SectionsPagerAdapter sectionsPagerAdapter;

    private void initViews() {
        viewPager = (ViewPager) findViewById(0x7f0900d1);
        sectionsPagerAdapter = new ManageMoneyActivity.SectionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(sectionsPagerAdapter);

        tabLayout = (TabLayout) findViewById(0x7f090370);
        // setupWithViewPager builds one tab per adapter page and takes each label from
        // getPageTitle, so the adapter has to be set on the pager before this call.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        tabLayout.setTabTextColors(Color.parseColor("#88333333"), Color.parseColor("#000000"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffa127"));
        tabLayout.setSelectedTabIndicatorHeight(DensityUtils.dpToPx(this, 2.5F));

        // The back-mode flag overrides any stored theme number and forces theme 7, whatever
        // key_set_theme holds.
        int theme = SettingsStore.getInt("key_set_theme", 0);
        if (SettingsStore.getBoolean("key_back_mode", false)){
            theme = 7;
        }

        // 主题7为深色模式
        if(theme == 7){
            tabLayout.setBackgroundColor(Color.parseColor("#0f0f0f"));
            tabLayout.setTabTextColors(Color.parseColor("#66ffffff"), Color.parseColor("#ffffff"));
        }else{
            tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            tabLayout.setTabTextColors(Color.parseColor("#88333333"), Color.parseColor("#000000"));
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(0x7f0c0039);
        setupBackToolbar();
        setTitle(0x7f100130);

        initViews();
    }

    /**
     * Maps pager positions to fragments; getCount fixes the range at 0 to 3, so the pager never
     * reaches getPageTitle's null return.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the fragment manager does not already hold
            // that page's fragment, so creating a new instance on each call is expected.
            return position == 0 ? new SingleManageFragment() : (position == 1 ? new CompoundManageFragment() : (position == 2 ? new FixedManageFragment() : new PtopManageFragment()));
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(0x7f10004c);
                case 1:
                    return getString(0x7f10007a);
                case 2:
                    return getString(0x7f1000cc);
                case 3:
                    return getString(R.string.p2p_manage_money);
            }
            return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(0x7f0d000d, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only this item opens the rate table; every selection, this one included, still goes on
        // to the superclass handler.
        if (id == 0x7f090021) {
            startActivity(new Intent(this, ManageMoneyRateActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
