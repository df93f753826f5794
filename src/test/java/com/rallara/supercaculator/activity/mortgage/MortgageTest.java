package com.rallara.supercaculator.activity.mortgage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rallara.supercaculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The mortgage result screen with the extras the input screen sends, and the input checks. */
@RunWith(RobolectricTestRunner.class)
public class MortgageTest {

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

    private static ResultActivity start(Intent intent) {
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ResultActivity.class);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    @Test
    public void equalInstallmentLoanShowsTotalsAndSchedule() {
        ResultActivity result = start(new Intent().putExtra("loan", "100").putExtra("yearLife", "30")
                .putExtra("yearInterestRate", "4.9").putExtra("mode", 0));
        ListView list = (ListView) result.findViewById(R.id.list_view);
        assertEquals("￥5307.27", text(result.getWindow().getDecorView(), R.id.result_total_text));
        assertEquals("等额本息", text(result.getWindow().getDecorView(), R.id.mode_label));
        assertEquals("1910616.19", text(result.getWindow().getDecorView(), R.id.result_text));
        assertEquals("910616.19", text(result.getWindow().getDecorView(), R.id.interest_text));
        assertEquals(361, list.getCount());
        assertEquals("第1期 5307.27 1223.93 4083.33 998776.07", row(list, 1));
        assertEquals("第360期 5307.27 5285.68 21.58 0.00", row(list, 360));
    }

    @Test
    public void combinedEqualPrincipalLoanAddsBothParts() {
        ResultActivity result = start(new Intent().putExtra("gjjLoan", "50").putExtra("gjjYearInterestRate", "3.25")
                .putExtra("syLoan", "50").putExtra("syYearInterestRate", "4.9").putExtra("yearLife", "20")
                .putExtra("mode", 1).putExtra("loan_type", 1));
        View root = result.getWindow().getDecorView();
        ListView list = (ListView) result.findViewById(R.id.list_view);
        assertEquals("￥7562.50", text(root, R.id.result_total_text));
        assertEquals("等额本金", text(root, R.id.mode_label));
        assertEquals("1409197.91", text(root, R.id.result_text));
        assertEquals("409197.91", text(root, R.id.interest_text));
        assertEquals("第1期 7562.50 4166.67 3395.83 995833.33", row(list, 1));
        assertEquals("第240期 4180.82 4166.67 14.15 0.00", row(list, 240));
    }

    @Test
    public void inputScreenChecksFieldsAndSendsThem() {
        MCAtivity input = Robolectric.buildActivity(MCAtivity.class).setup().get();
        ((EditText) input.findViewById(R.id.et_money)).setText("100");
        ((EditText) input.findViewById(R.id.et_years)).setText("0");
        ((EditText) input.findViewById(R.id.et_rate)).setText("4.9");
        input.findViewById(R.id.btn_calc).performClick();
        assertEquals("贷款年限不能为0", ShadowToast.getTextOfLatestToast());

        ((EditText) input.findViewById(R.id.et_years)).setText("3");
        ((EditText) input.findViewById(R.id.et_years)).append("1");
        assertEquals("3", ((EditText) input.findViewById(R.id.et_years)).getText().toString());
        input.findViewById(R.id.btn_calc).performClick();
        Intent next = Shadows.shadowOf(input).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("yearLife"));
        assertEquals(0, next.getIntExtra("mode", -1));

        ((RadioButton) input.findViewById(R.id.rb_title_last)).setChecked(true);
        assertEquals(View.VISIBLE, input.findViewById(R.id.ll_group).getVisibility());
        input.findViewById(R.id.btn_calc).performClick();
        assertEquals(null, Shadows.shadowOf(input).getNextStartedActivity());
    }
}
