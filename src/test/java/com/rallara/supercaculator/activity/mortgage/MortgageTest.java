/*
 * Walks the mortgage flow from launch through splash, home grid, input screen and result screen,
 * building each step with Robolectric from the intent the previous activity started.
 * ResultActivity reads loan amounts that are scaled by ten thousand (100 gives a 1,000,000
 * balance), together with years, a rate in percent and the int extras mode and loan_type. start()
 * lets a test go straight to the result screen. The input test checks the validation toasts, the
 * key handling of the years field and the extras that are sent.
 */
package com.rallara.supercaculator.activity.mortgage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.ReplacementServerRule;
import com.rallara.supercaculator.activity.MainActivity;
import com.rallara.supercaculator.activity.SplashActivity;
import com.rallara.supercaculator.prefs.SettingsStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The mortgage screen from the home grid, its result screen and the input checks. */
@RunWith(RobolectricTestRunner.class)
public class MortgageTest {

    @Rule
    public ReplacementServerRule server = new ReplacementServerRule();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Texts of a schedule row: period, payment, principal, interest, balance left. */
    private static String row(ListView list, int position) {
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            sb.append(((TextView) row.getChildAt(i)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * setClass replaces any component, so start() accepts a bare Intent that carries only extras.
     */
    private static ResultActivity start(Intent intent) {
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ResultActivity.class);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    /** Starts the app as the launcher does and taps 房贷计算 on the home grid. */
    private static MCAtivity openFromHome() {
        // The setting is written before the splash is built, so it is already stored when the
        // splash runs.
        SettingsStore.putInt("key_show_personal_information_dialog", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Runs anything the splash posted to the main looper before its next started intent is
        // read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
        View button = home.findViewById(R.id.page_one_button_4);
        assertEquals("房贷计算", text(button, R.id.tv_title));
        button.performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MCAtivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MCAtivity.class, next).setup().get();
    }

    @Test
    public void equalInstallmentLoanShowsTotalsAndSchedule() {
        MCAtivity input = openFromHome();
        ((EditText) input.findViewById(R.id.et_money)).setText("100");
        ((EditText) input.findViewById(R.id.et_years)).setText("30");
        ((EditText) input.findViewById(R.id.et_rate)).setText("4.9");
        input.findViewById(R.id.btn_calc).performClick();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
                Shadows.shadowOf(input).getNextStartedActivity()).setup().get();
        ListView list = (ListView) result.findViewById(R.id.list_view);
        // 1,000,000 at 4.9% over 360 months gives 5307.27 a month. Month 1 pays 4083.33 interest
        // (1e6 × 0.049/12), so 1223.93 goes to principal.
        assertEquals("￥5307.27", text(result.getWindow().getDecorView(), R.id.result_total_text));
        assertEquals("等额本息", text(result.getWindow().getDecorView(), R.id.mode_label));
        assertEquals("1910616.19", text(result.getWindow().getDecorView(), R.id.result_text));
        assertEquals("910616.19", text(result.getWindow().getDecorView(), R.id.interest_text));
        // 361 rows: index 0 plus one row for each of the 360 months.
        assertEquals(361, list.getCount());
        assertEquals("第1期 5307.27 1223.93 4083.33 998776.07", row(list, 1));
        assertEquals("第360期 5307.27 5285.68 21.58 0.00", row(list, 360));
    }

    @Test
    public void combinedEqualPrincipalLoanAddsBothParts() {
        // The loan is 500k at 3.25% plus 500k at 4.9% over 240 months, with mode 1 (equal
        // principal) and loan_type 1 (combined).
        ResultActivity result = start(new Intent().putExtra("gjjLoan", "50").putExtra("gjjYearInterestRate", "3.25")
                .putExtra("syLoan", "50").putExtra("syYearInterestRate", "4.9").putExtra("yearLife", "20")
                .putExtra("mode", 1).putExtra("loan_type", 1));
        View root = result.getWindow().getDecorView();
        ListView list = (ListView) result.findViewById(R.id.list_view);
        // Principal is 1,000,000/240 = 4166.67 a month. The first interest is 1354.17 + 2041.67 =
        // 3395.83, which makes 7562.50.
        assertEquals("￥7562.50", text(root, R.id.result_total_text));
        assertEquals("等额本金", text(root, R.id.mode_label));
        assertEquals("1409197.91", text(root, R.id.result_text));
        assertEquals("409197.91", text(root, R.id.interest_text));
        assertEquals("第1期 7562.50 4166.67 3395.83 995833.33", row(list, 1));
        // The last month's 4166.67 carries 14.15 interest: each half is 2083.33 at its own monthly
        // rate.
        assertEquals("第240期 4180.82 4166.67 14.15 0.00", row(list, 240));
    }

    @Test
    public void inputScreenChecksFieldsAndSendsThem() {
        // Built directly, since the checks here do not need the home flow.
        MCAtivity input = Robolectric.buildActivity(MCAtivity.class).setup().get();
        ((EditText) input.findViewById(R.id.et_money)).setText("100");
        ((EditText) input.findViewById(R.id.et_years)).setText("0");
        ((EditText) input.findViewById(R.id.et_rate)).setText("4.9");
        input.findViewById(R.id.btn_calc).performClick();
        assertEquals("贷款年限不能为0", ShadowToast.getTextOfLatestToast());

        ((EditText) input.findViewById(R.id.et_years)).setText("3");
        ((EditText) input.findViewById(R.id.et_rate)).setText("0");
        input.findViewById(R.id.btn_calc).performClick();
        assertEquals("贷款利率不能为0", ShadowToast.getTextOfLatestToast());
        EditText rate = input.findViewById(R.id.et_rate);
        rate.setText("4.9");
        // a point typed over the whole rate is not kept as a number
        rate.getText().replace(0, rate.length(), ".");
        assertEquals("", rate.getText().toString());
        rate.setText("4.9");

        // Years are whole numbers (ResultActivity reads them as int): the key for a point is refused.
        EditText years = input.findViewById(R.id.et_years);
        // Appending 1 to "3" leaves "3", so the field refuses that edit, while "25" typed below is
        // kept.
        years.append("1");
        assertEquals("3", years.getText().toString());
        years.setText("2");
        years.setSelection(1);
        // Real key events run through the field's key handling: with the cursor after "2", the
        // point key is dropped and 5 is inserted.
        years.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PERIOD));
        years.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
        assertEquals("25", years.getText().toString());
        years.setText("3");
        input.findViewById(R.id.btn_calc).performClick();
        Intent next = Shadows.shadowOf(input).getNextStartedActivity();
        // yearLife is sent as a string; mode defaults to 0 when the first repayment option is left
        // selected.
        assertEquals("3", next.getStringExtra("yearLife"));
        assertEquals(0, next.getIntExtra("mode", -1));

        ((RadioButton) input.findViewById(R.id.rb_title_last)).setChecked(true);
        // Checking rb_title_last shows an extra group of fields.
        assertEquals(View.VISIBLE, input.findViewById(R.id.ll_group).getVisibility());
        input.findViewById(R.id.btn_calc).performClick();
        // With the extra group's fields left empty, calculating starts no activity.
        assertEquals(null, Shadows.shadowOf(input).getNextStartedActivity());
    }
}
