/*
 * Starts the tax screen and drives its three ViewPager pages: monthly wages, year award and
 * service income. Each page's calculate button starts a result screen through an Intent, and
 * calculate() rebuilds that screen to read tax, net pay and gross pay. City and deduction choices
 * travel back as activity results, which the tests deliver by hand with receiveResult because
 * Robolectric does not return them itself.
 */
package com.rallara.supercaculator.activity.wages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.supercaculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The three tabs of the tax screen, started as the home grid starts it. */
@RunWith(RobolectricTestRunner.class)
public class TaxActivityTest {

    /**
     * JUnit creates a new instance for every test, so each test starts a fresh tax screen; the
     * controller is kept so that one test can pause and resume it.
     */
    private final ActivityController<TaxActivity> controller = Robolectric.buildActivity(TaxActivity.class,
            new Intent(Intent.ACTION_MAIN)).setup();
    private final TaxActivity activity = controller.get();

    /** The page's view, after showing that page. */
    private View page(int position) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position);
        // The idle lets the pager attach the page's fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is found under the tag the pager adapter gives it, made from the pager id
        // and the page position. It is null if the page has not been created.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        return fragment.getView();
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Clicks the button and shows the result screen it starts. */
    private String[] calculate(View page, int buttonId) {
        page.findViewById(buttonId).performClick();
        // Takes the recorded start request and asserts that it targets the result screen before
        // building that screen from the same Intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaxResultActivity.class.getName(), intent.getComponent().getClassName());
        TaxResultActivity result = Robolectric.buildActivity(TaxResultActivity.class, intent).setup().get();
        // Returned in the order tax, net pay, gross pay.
        return new String[]{text(result, R.id.tax), text(result, R.id.net_pay), text(result, R.id.gross_pay)};
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void wagesGiveTaxAndNetPay() {
        View page = page(0);
        assertEquals("北京", ((TextView) page.findViewById(R.id.tv_pay_city)).getText().toString());
        page.findViewById(R.id.btn_calc).performClick();
        assertEquals("请输入税前工资", ShadowToast.getTextOfLatestToast());
        // An empty gross pay starts nothing and only shows the toast.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Beijing: 8 + 2 + 0.5 % of 10000 and 12 % housing fund = 2250; (10000 - 2250 - 5000) * 3 %.
        type(page, R.id.et_gross_pay, "10000");
        String[] result = calculate(page, R.id.btn_calc);
        assertEquals("82.50", result[0]);
        // Net is 10000 - 2250 - 82.50 = 7667.50.
        assertEquals("7667.50", result[1]);
        assertEquals("10000.00", result[2]);

        // A base below the city's lower limit counts as the limit: 6326 * 10.5 % + 3000 * 12 %.
        type(page, R.id.et_shebao_jishu, "3000");
        type(page, R.id.et_gjj_jishu, "3000");
        // Deductions are 664.23 + 360 = 1024.23 and taxable pay is 3975.77. That is above 3000,
        // and the figure equals 10 % less 210, which is 187.58.
        assertEquals("187.58", calculate(page, R.id.btn_calc)[0]);
    }

    @Test
    public void wagesFollowPickedCityCustomRatesAndDeductions() {
        View page = page(0);
        page.findViewById(R.id.rl_pay_city).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        PayCityActivity cities = Robolectric.buildActivity(PayCityActivity.class, pick).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.cityList);
        // Row 2 is picked. The city list returns its choice in the "city" extra of its result
        // Intent.
        list.performItemClick(null, 2, 2);
        assertEquals("上海", shadowOf(cities).getResultIntent().getStringExtra("city"));
        // Delivering that result updates the page's city label and the personal fund rate it fills
        // in.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("上海", ((TextView) page.findViewById(R.id.tv_pay_city)).getText().toString());
        assertEquals("7", ((EditText) page.findViewById(R.id.et_personal_gongjijin)).getText().toString());

        // Row 0 opens the custom rates, prefilled from custom_wages.json; an empty one is refused.
        list.performItemClick(null, 0, 0);
        Intent customIntent = shadowOf(cities).getNextStartedActivity();
        CustomWagesActivity custom = Robolectric.buildActivity(CustomWagesActivity.class, customIntent).setup().get();
        EditText jijin = (EditText) custom.findViewById(R.id.custom_jijin_person);
        assertEquals("12", jijin.getText().toString());
        jijin.setText("");
        custom.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertEquals("自定义参数不能为空！", ShadowToast.getTextOfLatestToast());
        jijin.setText("5");
        custom.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertTrue(custom.isFinishing());
        // Once the custom screen finishes, the city list returns the custom choice as its own
        // result.
        shadowOf(cities).receiveResult(customIntent, Activity.RESULT_OK, null);
        assertEquals("自定义", shadowOf(cities).getResultIntent().getStringExtra("city"));
        // The click records a fresh request Intent, so the custom result can be delivered against
        // it.
        page.findViewById(R.id.rl_pay_city).performClick();
        pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("自定义", ((TextView) page.findViewById(R.id.tv_pay_city)).getText().toString());

        // Checking 子女教育 (1000) in the deductions lowers the taxable pay.
        page.findViewById(R.id.rl_kouchu).performClick();
        DeductionActivity deductions = Robolectric.buildActivity(DeductionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        LinearLayout rows = (LinearLayout) deductions.findViewById(R.id.item_container);
        // The deductions screen has six items, and the first one is checked here.
        assertEquals(6, rows.getChildCount());
        rows.getChildAt(0).performClick();
        // The page reads the deduction total only on resume, so the cycle is needed before
        // checking 1000.
        controller.pause().resume();
        assertEquals("1000", ((TextView) page.findViewById(R.id.tv_deduction_count)).getText().toString());

        // Custom: 10.5 % + 5 % of 10000 = 1550; (10000 - 1550 - 5000 - 1000) * 3 % = 73.50.
        type(page, R.id.et_gross_pay, "10000");
        String[] result = calculate(page, R.id.btn_calc);
        assertEquals("73.50", result[0]);
        // Net is 10000 - 1550 - 73.50 = 8376.50.
        assertEquals("8376.50", result[1]);
    }

    @Test
    public void yearAwardGivesTaxAndNet() {
        View page = page(1);
        page.findViewById(R.id.btn_calc).performClick();
        // An empty year award gives this toast, and nothing is calculated.
        assertEquals("请输入年终奖金额", ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_year_award, "36001");
        String[] result = calculate(page, R.id.btn_calc);
        // 36001 × 10 % - 210 = 3390.10, and the net is 36001 - 3390.10.
        assertEquals("3390.10", result[0]);
        assertEquals("32610.90", result[1]);
    }

    @Test
    public void serviceIncomeGivesTaxAndNet() {
        View page = page(2);
        page.findViewById(R.id.calcButton).performClick();
        // Empty input and a lone dot both start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        type(page, R.id.amountEdit, ".");
        page.findViewById(R.id.calcButton).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        type(page, R.id.amountEdit, "5000");
        String[] result = calculate(page, R.id.calcButton);
        // 5000 less 20 % is 4000, and 20 % of that is 800, so the net is 4200.
        assertEquals("800.00", result[0]);
        assertEquals("4200.00", result[1]);
        assertEquals("5000.00", result[2]);
    }
}
