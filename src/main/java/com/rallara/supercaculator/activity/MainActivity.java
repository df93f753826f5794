/*
 * Builds the app's start screen: three swipeable pages of grid buttons that open the calculator
 * and converter screens. initViews reads the stored theme, picks the page layouts and dot icons
 * for it, and sets up the pager and its page-change listener. It then colours the buttons through
 * applyButtonStyles and attaches rows from the sort table through updateBadges. onClick picks the
 * screen to open from the id each button reports. A local broadcast receiver, registered in
 * onCreate and removed in onDestroy, recreates the activity on a theme change and reloads the
 * badges when the sort order changes.
 */
package com.rallara.supercaculator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.basic.CalculatorActivity;
import com.rallara.supercaculator.activity.capitalnumber.CapitalNumberActivity;
import com.rallara.supercaculator.activity.car.CarCaculatorAtivity;
import com.rallara.supercaculator.activity.currency.CurrencyActivity;
import com.rallara.supercaculator.activity.date.DateActivity;
import com.rallara.supercaculator.activity.function.CustomFunctionActivity;
import com.rallara.supercaculator.activity.hexconverter.HexConverterCaculatorActivity;
import com.rallara.supercaculator.activity.manageMoney.ManageMoneyActivity;
import com.rallara.supercaculator.activity.mortgage.MCAtivity;
import com.rallara.supercaculator.activity.relationship.RelationShipActivity2;
import com.rallara.supercaculator.activity.unit.AngleActivity;
import com.rallara.supercaculator.activity.unit.AreaActivity;
import com.rallara.supercaculator.activity.unit.ContentActivity;
import com.rallara.supercaculator.activity.unit.DensityActivity;
import com.rallara.supercaculator.activity.unit.ElectricActivity;
import com.rallara.supercaculator.activity.unit.GNRActivity;
import com.rallara.supercaculator.activity.unit.LengthActivity;
import com.rallara.supercaculator.activity.unit.NengliangActivity;
import com.rallara.supercaculator.activity.unit.OilActivity;
import com.rallara.supercaculator.activity.unit.PowerActivity;
import com.rallara.supercaculator.activity.unit.PressureActivity;
import com.rallara.supercaculator.activity.unit.StrengthActivity;
import com.rallara.supercaculator.activity.unit.TemperatureActivity;
import com.rallara.supercaculator.activity.unit.TimeActivity;
import com.rallara.supercaculator.activity.unit.VelocityActivity;
import com.rallara.supercaculator.activity.unit.VolumeActivity;
import com.rallara.supercaculator.activity.unit.WeightActivity;
import com.rallara.supercaculator.activity.wages.TaxActivity;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.db.model.Sort;
import com.rallara.supercaculator.view.GridButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so a single onClick serves every grid button that
 * registers this activity as its listener.
 */
public class MainActivity extends ModuleActivity implements View.OnClickListener {

    /**
     * Holds the three page views built in initViews, which stay in memory for the life of the
     * activity.
     */
    private ViewPager pager;

    /**
     * The three page dots: the dot of the selected page shows the full logo and the other two show
     * the mask image.
     */
    private ImageView tabIconLeft, tabIconCenter, tabIconRight;

    /**
     * The theme number, read once per creation in initViews. Values 0 to 5 pick a colour array in
     * setButtonStateColors, 6 picks the orange layouts and icons, and 7 (forced by back mode)
     * picks the gray layouts. A theme change reaches this field only through recreate().
     */
    private int theme;

    /**
     * Twelve button fields per page, looked up from the inflated page views. Their numbering is
     * not the order used for colours and sort rows; see applyButtonStyles and updateBadges.
     */
    private GridButton pageOneButton1, pageOneButton2, pageOneButton3,
            pageOneButton4, pageOneButton5, pageOneButton6, pageOneButton7,
            pageOneButton8, pageOneButton9, pageOneButton10, pageOneButton11,
            pageOneButton12,

    pageTwoButton1, pageTwoButton2, pageTwoButton3,

    pageTwoButton4, pageTwoButton5, pageTwoButton6, pageTwoButton7,

    pageTwoButton8, pageTwoButton9, pageTwoButton10, pageTwoButton11,

    pageTwoButton12,

    pageThreeButton1, pageThreeButton2, pageThreeButton3, pageThreeButton4,
            pageThreeButton5, pageThreeButton6, pageThreeButton7,
            pageThreeButton8, pageThreeButton9, pageThreeButton10,
            pageThreeButton11, pageThreeButton12;

    /**
     * Rows from the sort table as returned by loadAll, read by position in updateBadges; replaced
     * on every reload.
     */
    private List<Sort> sorts;

    /**
     * Kept so that onDestroy can unregister the exact instance registered in onCreate.
     */
    private ChangeThemeReceiver themeReceiver2;

    /**
     * Must run after setContentView, because the dot icons and the pager are looked up in the
     * activity layout. It ends by styling and badging the buttons, so every button field must be
     * assigned before those two calls.
     */
    private void initViews() {
        tabIconLeft = (ImageView) findViewById(R.id.main_logo_1);
        tabIconCenter = (ImageView) findViewById(R.id.main_logo_2);
        tabIconRight = (ImageView) findViewById(R.id.main_logo_3);
        pager = (ViewPager) findViewById(R.id.main_pager);

        // Theme 0 is the default when nothing is stored yet.
        theme = SettingsStore.getInt("key_set_theme", 0);
        // Back mode overrides any stored theme and forces the gray variant, value 7.
        if (SettingsStore.getBoolean("key_back_mode", false)) {
            theme = 7;
        }

        // All three pages are inflated up front with no parent. The ViewPager attaches and
        // detaches them later in instantiateItem and destroyItem.
        View pageView1, pageView2, pageView3;
        if (theme == 7) {
            pageView1 = getLayoutInflater().inflate(
                    R.layout.activity_main_page_one_gray, null);
            pageView2 = getLayoutInflater().inflate(
                    R.layout.activity_main_page_two_gray, null);
            pageView3 = getLayoutInflater().inflate(
                    R.layout.activity_main_page_three_gray, null);
            // The starting icons match page 0 being selected. onPageSelected sets the same images
            // when the user returns to page 0.
            tabIconLeft.setImageResource(R.drawable.main_logo);
            tabIconCenter.setImageResource(R.drawable.main_logo_mask);
            tabIconRight.setImageResource(R.drawable.main_logo_mask);
        } else if (theme == 6) {
            pageView1 = getLayoutInflater().inflate(
                    R.layout.activity_main_page_one_orange, null);
            pageView2 = getLayoutInflater().inflate(
                    R.layout.activity_main_page_two_orange, null);
            pageView3 = getLayoutInflater().inflate(
                    R.layout.activity_main_page_three_orange, null);
            // The orange theme uses its own pair of dot images. onPageSelected checks for theme 6
            // in the same way to keep the dots consistent.
            tabIconLeft.setImageResource(R.drawable.main_logo_1);
            tabIconCenter.setImageResource(R.drawable.main_logo_1_dot);
            tabIconRight.setImageResource(R.drawable.main_logo_1_dot);
        } else {
            pageView1 = getLayoutInflater().inflate(R.layout.activity_main_page_one, null);
            pageView2 = getLayoutInflater().inflate(R.layout.activity_main_page_two, null);
            pageView3 = getLayoutInflater().inflate(R.layout.activity_main_page_three, null);
            tabIconLeft.setImageResource(R.drawable.main_logo);
            tabIconCenter.setImageResource(R.drawable.main_logo_mask);
            tabIconRight.setImageResource(R.drawable.main_logo_mask);
        }

        // Final so the anonymous adapter can capture it; its index is the pager position, 0 to 2.
        final List<View> pageViews = new ArrayList<View>();
        pageViews.add(pageView1);
        pageViews.add(pageView2);
        pageViews.add(pageView3);

        // A fixed three-page adapter over views that already exist. Pages are added to and removed
        // from the container but never re-inflated, so the button references taken below stay
        // valid.
        PagerAdapter adapter = new PagerAdapter() {

            // Removes only the view from the container. The view object stays in pageViews, ready
            // to be added again when the user scrolls back.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(pageViews.get(position));
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            // Returns the page view itself as the key object. This is why isViewFromObject can
            // compare by identity.
            @Override
            public Object instantiateItem(View container, int arg1) {
                ((ViewPager) container).addView(pageViews.get(arg1));
                return pageViews.get(arg1);
            }

            // True only when the pager's child is the same object returned from instantiateItem
            // for that position.
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

        };

        // The adapter must be set before pages can be shown. The listener only changes the dots
        // and reads the theme field, which is already set above.
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Redraws all three dots on each selection, so no earlier state needs clearing. Themes
            // 7 and 0 to 5 share the gray branch, which uses the same images initViews sets for
            // those themes.
            @Override
            public void onPageSelected(int index) {
                int LOGO_MASK = R.drawable.main_logo_mask;
                int gray = R.drawable.main_logo;
                int LOGO_MASK_ORANGE = R.drawable.main_logo_1_dot;
                int orange = R.drawable.main_logo_1;

                // the indicator of the selected page shows the full logo
                switch (index) {
                    case 0:
                        if (theme == 6) {
                            tabIconLeft.setImageResource(orange);
                            tabIconCenter.setImageResource(LOGO_MASK_ORANGE);
                            tabIconRight.setImageResource(LOGO_MASK_ORANGE);
                        } else {
                            tabIconLeft.setImageResource(gray);
                            tabIconCenter.setImageResource(LOGO_MASK);
                            tabIconRight.setImageResource(LOGO_MASK);
                        }
                        break;
                    case 1:
                        if (theme == 6) {
                            tabIconLeft.setImageResource(LOGO_MASK_ORANGE);
                            tabIconCenter.setImageResource(orange);
                            tabIconRight.setImageResource(LOGO_MASK_ORANGE);
                        } else {
                            tabIconLeft.setImageResource(LOGO_MASK);
                            tabIconCenter.setImageResource(gray);
                            tabIconRight.setImageResource(LOGO_MASK);
                        }
                        break;
                    case 2:
                        if (theme == 6) {
                            tabIconLeft.setImageResource(LOGO_MASK_ORANGE);
                            tabIconCenter.setImageResource(LOGO_MASK_ORANGE);
                            tabIconRight.setImageResource(orange);
                        } else {
                            tabIconLeft.setImageResource(LOGO_MASK);
                            tabIconCenter.setImageResource(LOGO_MASK);
                            tabIconRight.setImageResource(gray);
                        }
                        break;
                    default:
                        break;
                }
            }
        });


        // Each lookup is scoped to its own page view, because the three pages are not yet in the
        // window and the ids are unique only within a page.
        pageOneButton1 = (GridButton) pageView1.findViewById(R.id.page_one_button_1);
        pageOneButton2 = (GridButton) pageView1.findViewById(R.id.page_one_button_2);
        pageOneButton3 = (GridButton) pageView1.findViewById(R.id.page_one_button_3);
        pageOneButton4 = (GridButton) pageView1.findViewById(R.id.page_one_button_4);
        pageOneButton5 = (GridButton) pageView1.findViewById(R.id.page_one_button_5);
        pageOneButton6 = (GridButton) pageView1.findViewById(R.id.page_one_button_6);
        pageOneButton7 = (GridButton) pageView1.findViewById(R.id.page_one_button_7);
        pageOneButton8 = (GridButton) pageView1.findViewById(R.id.page_one_button_8);
        pageOneButton9 = (GridButton) pageView1.findViewById(R.id.page_one_button_9);
        pageOneButton10 = (GridButton) pageView1.findViewById(R.id.page_one_button_10);
        pageOneButton11 = (GridButton) pageView1.findViewById(R.id.page_one_button_11);
        pageOneButton12 = (GridButton) pageView1.findViewById(R.id.page_one_button_12);
        pageOneButton1.setOnClickListener(this);
        pageOneButton2.setOnClickListener(this);
        pageOneButton3.setOnClickListener(this);
        pageOneButton4.setOnClickListener(this);
        pageOneButton5.setOnClickListener(this);
        pageOneButton6.setOnClickListener(this);
        pageOneButton7.setOnClickListener(this);
        pageOneButton8.setOnClickListener(this);
        pageOneButton9.setOnClickListener(this);
        pageOneButton10.setOnClickListener(this);
        pageOneButton11.setOnClickListener(this);
        pageOneButton12.setOnClickListener(this);

        // Page two looks up and registers all twelve buttons. The order in which listeners are set
        // has no effect.
        pageTwoButton1 = (GridButton) pageView2.findViewById(R.id.page_two_button_1);
        pageTwoButton2 = (GridButton) pageView2.findViewById(R.id.page_two_button_2);
        pageTwoButton3 = (GridButton) pageView2.findViewById(R.id.page_two_button_3);
        pageTwoButton4 = (GridButton) pageView2.findViewById(R.id.page_two_button_4);
        pageTwoButton5 = (GridButton) pageView2.findViewById(R.id.page_two_button_5);
        pageTwoButton6 = (GridButton) pageView2.findViewById(R.id.page_two_button_6);
        pageTwoButton7 = (GridButton) pageView2.findViewById(R.id.page_two_button_7);
        pageTwoButton1.setOnClickListener(this);
        pageTwoButton2.setOnClickListener(this);
        pageTwoButton3.setOnClickListener(this);
        pageTwoButton4.setOnClickListener(this);
        pageTwoButton5.setOnClickListener(this);
        pageTwoButton6.setOnClickListener(this);
        pageTwoButton7.setOnClickListener(this);
        pageTwoButton8 = (GridButton) pageView2.findViewById(R.id.page_two_button_8);
        pageTwoButton9 = (GridButton) pageView2.findViewById(R.id.page_two_button_9);
        pageTwoButton10 = (GridButton) pageView2.findViewById(R.id.page_two_button_10);
        pageTwoButton11 = (GridButton) pageView2.findViewById(R.id.page_two_button_11);
        pageTwoButton12 = (GridButton) pageView2.findViewById(R.id.page_two_button_12);
        pageTwoButton8.setOnClickListener(this);
        pageTwoButton9.setOnClickListener(this);
        pageTwoButton11.setOnClickListener(this);
        pageTwoButton10.setOnClickListener(this);
        pageTwoButton12.setOnClickListener(this);

        // On page three, buttons 1 to 6 get this activity as click listener. Buttons 7 to 12 are
        // only looked up here, then coloured in applyButtonStyles.
        pageThreeButton1 = (GridButton) pageView3.findViewById(R.id.page_three_button_1);
        pageThreeButton2 = (GridButton) pageView3.findViewById(R.id.page_three_button_2);
        pageThreeButton3 = (GridButton) pageView3.findViewById(R.id.page_three_button_3);
        pageThreeButton1.setOnClickListener(this);
        pageThreeButton2.setOnClickListener(this);
        pageThreeButton3.setOnClickListener(this);
        pageThreeButton4 = (GridButton) pageView3.findViewById(R.id.page_three_button_4);
        pageThreeButton4.setOnClickListener(this);
        pageThreeButton5 = (GridButton) pageView3.findViewById(R.id.page_three_button_5);
        pageThreeButton5.setOnClickListener(this);
        pageThreeButton6 = (GridButton) pageView3.findViewById(R.id.page_three_button_6);
        pageThreeButton6.setOnClickListener(this);
        pageThreeButton7 = (GridButton) pageView3.findViewById(R.id.page_three_button_7);
        pageThreeButton8 = (GridButton) pageView3.findViewById(R.id.page_three_button_8);
        pageThreeButton9 = (GridButton) pageView3.findViewById(R.id.page_three_button_9);
        pageThreeButton10 = (GridButton) pageView3.findViewById(R.id.page_three_button_10);
        pageThreeButton11 = (GridButton) pageView3.findViewById(R.id.page_three_button_11);
        pageThreeButton12 = (GridButton) pageView3.findViewById(R.id.page_three_button_12);


        // Styles come before badges. Both expect every button field above to be non-null, or they
        // throw a NullPointerException.
        applyButtonStyles();
        updateBadges();
    }

    /**
     * Gives each button a pressed/unpressed background. The second argument is a slot from 0 to 11
     * within its page. It follows the position of the button's row in the sort list, not the
     * field's number. For example, pageOneButton8 gets slot 6 because it shows sorts.get(6).
     */
    private void applyButtonStyles() {
        // The orange and gray themes skip this. Their buttons keep whatever background the
        // theme-specific layouts define.
        if (theme == 7 || theme == 6) {
            return;
        }
        // Page one slots equal the sort-list positions from updateBadges: button7 shows row 7 and
        // gets slot 7, button12 shows row 8 and gets slot 8.
        setButtonStateColors(pageOneButton1, 0);
        setButtonStateColors(pageOneButton2, 1);
        setButtonStateColors(pageOneButton3, 2);
        setButtonStateColors(pageOneButton4, 3);
        setButtonStateColors(pageOneButton5, 4);
        setButtonStateColors(pageOneButton6, 5);
        setButtonStateColors(pageOneButton8, 6);
        setButtonStateColors(pageOneButton7, 7);
        setButtonStateColors(pageOneButton12, 8);
        setButtonStateColors(pageOneButton11, 9);
        setButtonStateColors(pageOneButton9, 10);
        setButtonStateColors(pageOneButton10, 11);
        // Page two slots are the sort position minus 12. For example, pageTwoButton10 shows row 23
        // and gets slot 23 − 12 = 11.
        setButtonStateColors(pageTwoButton1, 0);
        setButtonStateColors(pageTwoButton2, 1);
        setButtonStateColors(pageTwoButton3, 2);
        setButtonStateColors(pageTwoButton4, 3);
        setButtonStateColors(pageTwoButton5, 4);
        setButtonStateColors(pageTwoButton6, 5);
        setButtonStateColors(pageTwoButton7, 6);
        setButtonStateColors(pageTwoButton8, 7);
        setButtonStateColors(pageTwoButton9, 8);
        setButtonStateColors(pageTwoButton11, 9);
        setButtonStateColors(pageTwoButton12, 10);
        setButtonStateColors(pageTwoButton10, 11);
        // Page three slots run in button order, button n getting slot n − 1, matching rows 24
        // onward.
        setButtonStateColors(pageThreeButton1, 0);
        setButtonStateColors(pageThreeButton2, 1);
        setButtonStateColors(pageThreeButton3, 2);
        setButtonStateColors(pageThreeButton4, 3);
        setButtonStateColors(pageThreeButton5, 4);
        setButtonStateColors(pageThreeButton6, 5);
        setButtonStateColors(pageThreeButton7, 6);
        setButtonStateColors(pageThreeButton8, 7);
        setButtonStateColors(pageThreeButton9, 8);
        setButtonStateColors(pageThreeButton10, 9);
        setButtonStateColors(pageThreeButton11, 10);
        setButtonStateColors(pageThreeButton12, 11);
    }

    /**
     * Reloads every sort row and hands one row to each button by position. It runs at start-up and
     * again on each "functionsortchange" broadcast. The list must hold at least 30 rows, positions
     * 0 to 29, or get() throws IndexOutOfBoundsException. Buttons 7 to 12 on page three receive no
     * row.
     */
    private void updateBadges() {
        // The whole table is read on the calling thread each time. The field is overwritten, so
        // any earlier list is no longer referenced here.
        sorts = DatabaseManager.getInstance().getSortDao().loadAll();
        pageOneButton1.setBadgeInfo(sorts.get(0));
        pageOneButton2.setBadgeInfo(sorts.get(1));
        pageOneButton3.setBadgeInfo(sorts.get(2));
        pageOneButton4.setBadgeInfo(sorts.get(3));
        pageOneButton5.setBadgeInfo(sorts.get(4));
        pageOneButton6.setBadgeInfo(sorts.get(5));
        // Rows 6 and 7 are swapped between buttons 7 and 8, and rows 8 to 11 go to buttons 12, 11,
        // 9 and 10. The grid positions in the layout decide which field reads which row.
        pageOneButton7.setBadgeInfo(sorts.get(7));
        pageOneButton8.setBadgeInfo(sorts.get(6));
        pageOneButton9.setBadgeInfo(sorts.get(10));
        pageOneButton10.setBadgeInfo(sorts.get(11));
        pageOneButton11.setBadgeInfo(sorts.get(9));
        pageOneButton12.setBadgeInfo(sorts.get(8));

        pageTwoButton1.setBadgeInfo(sorts.get(12));
        pageTwoButton2.setBadgeInfo(sorts.get(13));
        pageTwoButton3.setBadgeInfo(sorts.get(14));
        pageTwoButton4.setBadgeInfo(sorts.get(15));
        pageTwoButton5.setBadgeInfo(sorts.get(16));
        pageTwoButton6.setBadgeInfo(sorts.get(17));
        pageTwoButton7.setBadgeInfo(sorts.get(18));
        pageTwoButton8.setBadgeInfo(sorts.get(19));
        pageTwoButton9.setBadgeInfo(sorts.get(20));
        // Page two is filled in order, except that rows 21 to 23 go to buttons 11, 12 and 10.
        pageTwoButton11.setBadgeInfo(sorts.get(21));
        pageTwoButton12.setBadgeInfo(sorts.get(22));
        pageTwoButton10.setBadgeInfo(sorts.get(23));

        // Page three starts at row 24, so button n gets row 23 + n.
        pageThreeButton1.setBadgeInfo(sorts.get(24));
        pageThreeButton2.setBadgeInfo(sorts.get(25));
        pageThreeButton3.setBadgeInfo(sorts.get(26));
        pageThreeButton4.setBadgeInfo(sorts.get(27));
        pageThreeButton5.setBadgeInfo(sorts.get(28));
        pageThreeButton6.setBadgeInfo(sorts.get(29));
    }

    /**
     * Builds a StateListDrawable: a fixed colour while pressed and one of three theme colours
     * otherwise. For example, under theme 1 with index 6, the button shows blue_array[2] when idle
     * and the fixed pressed colour when touched.
     */
    private void setButtonStateColors(GridButton button, int index) {
        // These defaults come from the same array as case 0. Any theme value outside 0 to 5 that
        // reaches here keeps them. Color.parseColor throws IllegalArgumentException if an entry is
        // not a valid colour string.
        ColorDrawable p1 = new ColorDrawable(Color.parseColor(getResources()
                .getStringArray(R.array.did_gifts_array)[0]));
        ColorDrawable p2 = new ColorDrawable(Color.parseColor(getResources()
                .getStringArray(R.array.did_gifts_array)[1]));
        ColorDrawable p3 = new ColorDrawable(Color.parseColor(getResources()
                .getStringArray(R.array.did_gifts_array)[2]));
        // Each colour array needs at least three entries, read as positions 0, 1 and 2. The string
        // array is fetched again for every entry and on every call.
        switch (theme) {
            case 0:
                p1 = new ColorDrawable(Color.parseColor(getResources()
                        .getStringArray(R.array.did_gifts_array)[0]));
                p2 = new ColorDrawable(Color.parseColor(getResources()
                        .getStringArray(R.array.did_gifts_array)[1]));
                p3 = new ColorDrawable(Color.parseColor(getResources()
                        .getStringArray(R.array.did_gifts_array)[2]));
                break;
            case 1:
                p1 = new ColorDrawable(Color.parseColor(getResources()
                        .getStringArray(R.array.blue_array)[0]));
                p2 = new ColorDrawable(Color.parseColor(getResources()
                        .getStringArray(R.array.blue_array)[1]));
                p3 = new ColorDrawable(Color.parseColor(getResources()
                        .getStringArray(R.array.blue_array)[2]));
                break;
            case 2:
                p1 = new ColorDrawable(Color.parseColor(getResources()
                        .getStringArray(R.array.dodgerblue_array)[0]));
                p2 = new ColorDrawable(Color.parseColor(getResources()
                        .getStringArray(R.array.dodgerblue_array)[1]));
                p3 = new ColorDrawable(Color.parseColor(getResources()
                        .getStringArray(R.array.dodgerblue_array)[2]));
                break;
            case 3:
                p1 = new ColorDrawable(Color.parseColor(getResources()
                        .getStringArray(R.array.purple_array)[0]));
                p2 = new ColorDrawable(Color.parseColor(getResources()
                        .getStringArray(R.array.purple_array)[1]));
                p3 = new ColorDrawable(Color.parseColor(getResources()
                        .getStringArray(R.array.purple_array)[2]));
                break;
            case 4:
                p1 = new ColorDrawable(Color.parseColor(getResources()
                        .getStringArray(R.array.red_array)[0]));
                p2 = new ColorDrawable(Color.parseColor(getResources()
                        .getStringArray(R.array.red_array)[1]));
                p3 = new ColorDrawable(Color.parseColor(getResources()
                        .getStringArray(R.array.red_array)[2]));
                break;
            case 5:
                p1 = new ColorDrawable(Color.parseColor(getResources()
                        .getStringArray(R.array.gray_array)[0]));
                p2 = new ColorDrawable(Color.parseColor(getResources()
                        .getStringArray(R.array.gray_array)[1]));
                p3 = new ColorDrawable(Color.parseColor(getResources()
                        .getStringArray(R.array.gray_array)[2]));
                break;
        }


        // The pressed colour is fixed and does not depend on the theme.
        ColorDrawable bg3 = new ColorDrawable(Color.parseColor("#ffa127"));


        // States are matched in the order added, so the pressed entry must come before the
        // not-pressed one.
        StateListDrawable stateListDrawable = new StateListDrawable();

        // Added first so that a pressed button always shows this colour, whatever its slot.
        stateListDrawable.addState(
                new int[]{android.R.attr.state_pressed}, bg3);

        // Slots 0, 5, 7 and 9 take the first colour, and 1, 3, 8 and 10 the second. All others (2,
        // 4, 6 and 11) fall to the third. For example, slot 6 falls through both tests and gets
        // p3.
        if (index == 0 || index == 5 || index == 7 || index == 9) {
            stateListDrawable.addState(
                    new int[]{-android.R.attr.state_pressed}, p1);
        } else if (index == 1 || index == 3 || index == 8 || index == 10) {
            // The leading minus makes this state match only when the button is not pressed.
            stateListDrawable.addState(
                    new int[]{-android.R.attr.state_pressed}, p2);
        } else {
            stateListDrawable.addState(
                    new int[]{-android.R.attr.state_pressed}, p3);
        }


        // Replaces any background from the layout, but only for themes 0 to 5, because
        // applyButtonStyles returns early for 6 and 7.
        button.setBackgroundDrawable(stateListDrawable);
    }

    /**
     * Chooses how the activity closes based on the stored current-module setting, read anew on
     * each call.
     */
    @Override
    public void finish() {
        // With the default value 0 it closes normally. Any other stored value goes through
        // finishWithAnimation from ModuleActivity.
        if (SettingsStore.getInt("key_current_module", 0) == 0) {
            super.finish();
        } else {
            super.finishWithAnimation();
        }
    }

    /**
     * Every registered view is a GridButton, so the cast holds for views this activity listens to.
     * The screen opened depends on the id the button reports, not on which field it is stored in.
     */
    @Override
    public void onClick(View v) {
        // The id is a long narrowed to int. An id outside 0 to 29 matches no case, and the click
        // does nothing.
        switch ((int) ((GridButton) v).getSortPrimaryId()) {
            case 0:
                startActivity(new Intent(this, CalculatorActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, CurrencyActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, RelationShipActivity2.class));
                break;
            case 3:
                startActivity(new Intent(this, MCAtivity.class));
                break;
            case 4:
                startActivity(new Intent(this, TaxActivity.class));
                break;
            case 5:
                startActivity(new Intent(this, DateActivity.class));
                break;
            case 6:
                startActivity(new Intent(this, HexConverterCaculatorActivity.class));
                break;
            case 7:
                startActivity(new Intent(this, CapitalNumberActivity.class));
                break;
            case 8:
                startActivity(new Intent(this, ManageMoneyActivity.class));
                break;
            case 9:
                startActivity(new Intent(this, CustomFunctionActivity.class));
                break;
            case 10:
                startActivity(new Intent(this, PressureActivity.class));
                break;
            case 11:
                startActivity(new Intent(this, ContentActivity.class));
                break;
            case 12:
                startActivity(new Intent(this, LengthActivity.class));
                break;
            case 13:
                startActivity(new Intent(this, AreaActivity.class));
                break;
            case 14:
                startActivity(new Intent(this, VolumeActivity.class));
                break;
            case 15:
                startActivity(new Intent(this, TemperatureActivity.class));
                break;
            case 16:
                startActivity(new Intent(this, VelocityActivity.class));
                break;
            case 17:
                startActivity(new Intent(this, TimeActivity.class));
                break;
            case 18:
                startActivity(new Intent(this, WeightActivity.class));
                break;
            case 19:
                startActivity(new Intent(this, PowerActivity.class));
                break;
            case 20:
                startActivity(new Intent(this, GNRActivity.class));
                break;
            case 21:
                startActivity(new Intent(this, StrengthActivity.class));
                break;
            case 22:
                startActivity(new Intent(this, AngleActivity.class));
                break;
            case 23:
                startActivity(new Intent(this, DensityActivity.class));
                break;
            case 24:
                startActivity(new Intent(this, ElectricActivity.class));
                break;
            case 25:
                startActivity(new Intent(this, OilActivity.class));
                break;
            case 26:
                startActivity(new Intent(this, NengliangActivity.class));
                break;
            case 27:
                startActivity(new Intent(this, AgeCalActivity.class));
                break;
            case 28:
                startActivity(new Intent(this, BMIActivity.class));
                break;
            case 29:
                startActivity(new Intent(this, CarCaculatorAtivity.class));
                break;
        }
    }

    /**
     * Order matters here: the layout must be set before initViews looks up views, and the receiver
     * is registered only after the views and badges exist, because its handlers act on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Supplies the pager and the three dot images that initViews looks up.
        setContentView(R.layout.activity_main);
        setupToolbar(false);
        setTitle("");
        initViews();

        // Listens for two actions: one for a theme change and one for a change in the sort order.
        // Anything else never reaches the receiver.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("changeTheme");
        myIntentFilter.addAction("functionsortchange");
        themeReceiver2 = new ChangeThemeReceiver();
        // Registered with the app-local broadcast manager, so only broadcasts sent through it
        // inside the app arrive.
        LocalBroadcastManager.getInstance(this).registerReceiver(themeReceiver2, myIntentFilter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    /**
     * Pairs with the registration in onCreate. After recreate(), this runs for the old instance
     * and the new instance registers its own receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers the case where onCreate did not reach the point of creating the
        // receiver.
        if (themeReceiver2 != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(themeReceiver2);
        }
    }

    /**
     * Only the settings item opens a screen. Every item, that one included, is still passed to the
     * superclass, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_set) {
            startActivity(new Intent(this, SettingActivity.class));
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * An inner class, so it can call recreate() and updateBadges() on the owning activity.
     */
    public class ChangeThemeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the two listed actions, so the action always matches one
            // case.
            switch (intent.getAction()) {
                case "changeTheme":
                    // Rebuilds the activity so that onCreate and initViews run again and read the
                    // new theme from SettingsStore.
                    recreate();
                    break;
                case "functionsortchange":
                    // Reloads the rows and rebinds them to the buttons without rebuilding the
                    // pages or changing their colours.
                    updateBadges();
                    break;
            }
        }
    }

}
