/*
 * Types into the money-management screen's pager pages and reads the computed TextViews. No button
 * is pressed between setText and an assert, so the checks rely on the pages recomputing as text
 * changes. JUnit makes a new instance for each test method, so the field initializer gives each
 * test a fresh activity. The lending page hands off to PtopResultActivity through an intent that
 * Robolectric captures and the test builds itself. row() flattens adapter rows into strings for
 * the schedule checks.
 */
package com.rallara.supercaculator.activity.manageMoney;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallara.supercaculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The money management tabs, the peer-to-peer lending screen and the rate table. */
@RunWith(RobolectricTestRunner.class)
public class ManageMoneyTest {

    /**
     * Built through setup(), so the activity is created, started and resumed before any test
     * touches its views.
     */
    private ManageMoneyActivity screen = Robolectric.buildActivity(ManageMoneyActivity.class).setup().get();

    /** The page of the pager that holds the view, after moving to it. */
    private View page(int position, int viewId) {
        // The looper is idled after setCurrentItem so the pager can create and attach the page.
        ViewPager pager = (ViewPager) screen.findViewById(R.id.container);
        pager.setCurrentItem(position);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Pager children are not kept in position order, so the page is found by a view it holds.
        // viewId must exist on only one attached page, or an earlier child may be returned.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(viewId) != null) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int position) {
        // A null convertView makes the adapter build a new row. Every child is cast to TextView,
        // and the child texts are joined with single spaces.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            sb.append(((TextView) row.getChildAt(i)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void singleDepositCurrentThenRegularRates() {
        View single = page(0, R.id.et_money);
        type(single, R.id.et_money, "10000");
        type(single, R.id.et_years, "2");
        // 70 interest on 10000 over 2 years is 0.35% a year (10000 × 0.0035 × 2).
        assertEquals("70.00元", text(single, R.id.tv_interest));
        assertEquals("10,070.00元", text(single, R.id.tv_principal_interest));
        ((RadioButton) single.findViewById(R.id.rb_regular)).setChecked(true);
        assertEquals("2.10", text(single, R.id.et_rate));
        // The regular deposit fills 2.10 as the rate: 10000 × 0.021 × 2 = 420 interest.
        assertEquals("10,420.00元", text(single, R.id.tv_principal_interest));
        type(single, R.id.et_years, "");
        // An empty years field shows a bare "0元" without two decimals.
        assertEquals("0元", text(single, R.id.tv_interest));
    }

    @Test
    public void compoundInterestByYearsAndMonths() {
        View compound = page(1, R.id.compoundCountEdit);
        type(compound, R.id.principalEdit, "10000");
        type(compound, R.id.periodEdit, "1");
        type(compound, R.id.rateEdit, "5");
        type(compound, R.id.compoundCountEdit, "12");
        // Monthly compounding of 5% for a year: 10000 × (1 + 0.05/12)^12 = 10511.62.
        assertEquals("10,511.62元", text(compound, R.id.totalView));
        assertEquals("511.62元", text(compound, R.id.interestView));
        ((Spinner) compound.findViewById(R.id.unitSpinner)).setSelection(1);
        // Spinner selection callbacks are posted, so the looper is idled before the unit change
        // can take effect.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        type(compound, R.id.periodEdit, "18");
        // Under unit 1 the 18 is read as months: 10000 × (1 + 0.05/12)^18 = 10777.16.
        assertEquals("10,777.16元", text(compound, R.id.totalView));
        type(compound, R.id.compoundCountEdit, "0");
        // A compound count of 0 leaves the principal as is, shown without grouping or decimals.
        assertEquals("10000元", text(compound, R.id.totalView));
    }

    @Test
    public void fixedInvestmentOfEqualDeposits() {
        View fixed = page(2, R.id.principalView);
        type(fixed, R.id.principalEdit, "1000");
        type(fixed, R.id.periodEdit, "12");
        type(fixed, R.id.rateEdit, "1");
        // With 1% a period and each deposit made at the start of its period, the total is 1000 ×
        // ((1.01^12 − 1)/0.01) × 1.01 = 12809.33.
        assertEquals("12,809.33元", text(fixed, R.id.totalView));
        assertEquals("12,000.00元", text(fixed, R.id.principalView));
        assertEquals("809.33元", text(fixed, R.id.interestView));
        type(fixed, R.id.rateEdit, "");
        assertEquals("0元", text(fixed, R.id.totalView));
    }

    @Test
    public void lendingMethodGivesTotalsAndSchedule() {
        View view = page(3, R.id.et_ptop_money);
        type(view, R.id.et_ptop_money, "10000");
        type(view, R.id.et_ptop_years, "1");
        type(view, R.id.et_ptop_rate, "12");
        // Simple interest: 10000 × 12% × 1 year = 1200. Fractional years are accepted, so 1.5
        // years gives 1800.
        assertEquals("1,200.00元", text(view, R.id.tv_ptop_interest));
        type(view, R.id.et_ptop_years, "1.5");
        assertEquals("1,800.00元", text(view, R.id.tv_ptop_interest));
        type(view, R.id.et_ptop_years, "1");

        view.findViewById(R.id.ll_ptop_repayment_method).performClick();
        ListView methods = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 3 of the method dialog's list is 等额本金, equal principal.
        Shadows.shadowOf(methods).performItemClick(3);
        assertEquals("等额本金", text(view, R.id.tv_ptop_repayment_method));
        // Equal principal repays 833.33 a month at 1% monthly interest. Interest falls from 100 to
        // 8.33, and the total interest is 100 × 78/12 = 650.
        assertEquals("10,650.00元", text(view, R.id.tv_ptop_pricipal_interest));

        view.findViewById(R.id.tv_watch).performClick();
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        // Robolectric only records started intents, so the result screen is built by hand from the
        // captured one.
        PtopResultActivity result = Robolectric.buildActivity(PtopResultActivity.class, next).setup().get();
        ListView list = (ListView) result.findViewById(R.id.lv_result);
        assertEquals("650.00元", text(result.getWindow().getDecorView(), R.id.tv_total_interest));
        // List index 0 is not a period row, so period n sits at index n.
        assertEquals("第1期 933.33 833.33 100.00", row(list, 1));
        assertEquals("第12期 841.67 833.33 8.33", row(list, 12));

        type(view, R.id.et_ptop_rate, "0");
        view.findViewById(R.id.tv_watch).performClick();
        // A zero rate blocks the schedule and shows this toast.
        assertEquals("年利率不能为0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void monthlyInterestScheduleRepaysPrincipalLast() {
        // Builds the intent directly: the amounts travel as strings, and the int value 1 selects
        // monthly interest with the principal repaid at the end.
        Intent intent = new Intent(screen, PtopResultActivity.class).putExtra("money", "10000")
                .putExtra("yearLife", "1").putExtra("yearInterestRate", "12").putExtra("value", 1);
        PtopResultActivity result = Robolectric.buildActivity(PtopResultActivity.class, intent).setup().get();
        ListView list = (ListView) result.findViewById(R.id.lv_result);
        assertEquals("按月付息，到期还本", text(result.getWindow().getDecorView(), R.id.tv_method));
        assertEquals("第1期 100.00 0 100.00", row(list, 1));
        // Each month pays 10000 × 12%/12 = 100 interest, and the last month adds the full
        // principal.
        assertEquals("第12期 10100.00 10000 100.00", row(list, 12));
    }

    @Test
    public void menuOpensRateTable() {
        Shadows.shadowOf(screen).clickMenuItem(R.id.action_rate);
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        ManageMoneyRateActivity rates = Robolectric.buildActivity(ManageMoneyRateActivity.class, next).setup().get();
        assertEquals("利率表", rates.getTitle().toString());
        // The title bar's background is checked to be the activity's theme colour.
        assertEquals(rates.getThemeColor(),
                ((ColorDrawable) rates.findViewById(R.id.ll_title).getBackground()).getColor());
    }
}
