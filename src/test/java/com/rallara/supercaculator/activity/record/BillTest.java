/*
 * Drives the bill record screen and its add screen. The FAB opens AddAccountActivity, where keypad
 * views build the amount, a category tile and an optional date and remark are chosen, and save
 * finishes the screen. The record screen is only re-read after backToRecord pauses and resumes it,
 * so the totals and list checks rely on resuming to reload them. billRow skips the list's header
 * row. Each test gets its own record controller from the field.
 */
package com.rallara.supercaculator.activity.record;

import static com.rallara.supercaculator.activity.record.RecordTestSupport.click;
import static com.rallara.supercaculator.activity.record.RecordTestSupport.follow;
import static com.rallara.supercaculator.activity.record.RecordTestSupport.idle;
import static com.rallara.supercaculator.activity.record.RecordTestSupport.openRecord;
import static com.rallara.supercaculator.activity.record.RecordTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Job 2: adding bills from the record screen's add button; the month's list and totals. */
@RunWith(RobolectricTestRunner.class)
public class BillTest {

    /**
     * Initialised per test instance, so every test starts on a fresh record screen.
     */
    private final ActivityController<RecordActivity> record = openRecord();

    private AddAccountActivity openAdd() {
        click(record.get().findViewById(R.id.fab_add));
        return follow(record.get(), AddAccountActivity.class).get();
    }

    private static void keys(AddAccountActivity add, int... ids) {
        for (int id : ids) {
            click(add.findViewById(id));
        }
    }

    /** Taps the category tile at the given place of the shown page. */
    private static void pickCategory(AddAccountActivity add, int page, int index) {
        ViewPager pager = add.findViewById(R.id.view_pager);
        pager.setCurrentItem(page);
        // Lets the pager create the page before its child is looked up; the page's child index is
        // taken to match the page number.
        idle();
        RecyclerView grid = pager.getChildAt(page).findViewById(R.id.recylerView);
        // A RecyclerView lays out no item views until it has a size, so without this measure and
        // layout findViewByPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 400);
        click(grid.getLayoutManager().findViewByPosition(index));
    }

    private void backToRecord() {
        // Returning from the finished add screen is simulated by pausing and resuming the record
        // activity.
        record.pause().resume();
        idle();
    }

    private View billRow(int position) {
        ListView list = record.get().findViewById(R.id.lv_accounts);
        // row 0 of the list is the month's header
        return list.getAdapter().getView(position + 1, null, list);
    }

    @Test
    public void expenseAndIncomeShowInTheMonthsListAndTotals() {
        AddAccountActivity add = openAdd();
        keys(add, R.id.number1, R.id.number2, R.id.dot, R.id.number5);
        assertEquals("12.5", text(add, R.id.amount));
        pickCategory(add, 0, 1);
        assertEquals("购物", text(add, R.id.type_name));
        ((EditText) add.findViewById(R.id.remark_edit)).setText("雨伞");
        click(add.findViewById(R.id.save));
        // A successful save finishes the add screen.
        assertTrue(add.isFinishing());
        backToRecord();

        add = openAdd();
        // Switches the category pages to income, where tile 0 is 工资.
        click(add.findViewById(R.id.type_income));
        pickCategory(add, 0, 0);
        assertEquals("工资", text(add, R.id.type_name));
        keys(add, R.id.number1, R.id.number0, R.id.number0);
        click(add.findViewById(R.id.save));
        backToRecord();

        // Totals are signed and use two decimals: expenses with "-", income with "+".
        assertEquals("-12.50", text(record.get(), R.id.tv_total_expense));
        assertEquals("+100.00", text(record.get(), R.id.tv_total_income));
        assertEquals(View.GONE, record.get().findViewById(R.id.layout_empty_view).getVisibility());
        // newest first, one header for the day
        View first = billRow(0);
        assertEquals("工资", text(first, R.id.tv_name));
        assertEquals("+100.00", text(first, R.id.tv_money));
        // Only the newest row of a day carries the day header with that day's sums; the second
        // row's header (rl_top) is hidden.
        assertEquals("支出:12.50 收入:100.00", text(first, R.id.tv_day_money));
        assertTrue(text(first, R.id.tv_date).endsWith(" 今天"));
        assertEquals("购物-雨伞", text(billRow(1), R.id.tv_name));
        assertEquals("-12.50", text(billRow(1), R.id.tv_money));
        assertEquals(View.GONE, billRow(1).findViewById(R.id.rl_top).getVisibility());
    }

    @Test
    public void keypadKeepsTwoDecimalsAndRefusesAnEmptyAmount() {
        AddAccountActivity add = openAdd();
        assertEquals(DateUtils.today(), text(add, R.id.date));
        // A leading 0 is dropped, the second point is ignored, and a third decimal digit is
        // refused, which gives 3.25.
        keys(add, R.id.number0, R.id.number3, R.id.dot, R.id.dot, R.id.number2, R.id.number5, R.id.number9);
        assertEquals("3.25", text(add, R.id.amount));
        keys(add, R.id.delete);
        assertEquals("3.2", text(add, R.id.amount));
        // Clear empties the amount, and save with no amount leaves the screen open.
        keys(add, R.id.clear, R.id.save);
        assertEquals("", text(add, R.id.amount));
        assertFalse(add.isFinishing());
        // A point on the empty amount becomes "0.", and save still refuses it.
        keys(add, R.id.dot, R.id.save);
        assertEquals("0.", text(add, R.id.amount));
        assertFalse(add.isFinishing());
        backToRecord();
        assertEquals(View.VISIBLE, record.get().findViewById(R.id.layout_empty_view).getVisibility());
        // With nothing saved, the empty view shows and the expense total reads -0.00.
        assertEquals("-0.00", text(record.get(), R.id.tv_total_expense));
    }

    @Test
    public void billsOfAnEarlierMonthAreListedEditedAndDeleted() {
        AddAccountActivity add = openAdd();
        // Page 1, tile 3 of the expense categories is 居家.
        pickCategory(add, 1, 3);
        assertEquals("居家", text(add, R.id.type_name));
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        click(add.findViewById(R.id.date_layout));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(lastMonth.get(Calendar.YEAR), lastMonth.get(Calendar.MONTH), 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The date is shown as year/month/day without zero padding; Calendar months count from 0,
        // hence the +1.
        assertEquals(lastMonth.get(Calendar.YEAR) + "/" + (lastMonth.get(Calendar.MONTH) + 1) + "/15", text(add, R.id.date));
        keys(add, R.id.number5, R.id.number0, R.id.save);
        backToRecord();

        // listed under its own day, but not in this month's totals
        assertEquals("-0.00", text(record.get(), R.id.tv_total_expense));
        // Listed under its own day, but not in this month's totals.
        assertEquals("-50.00", text(billRow(0), R.id.tv_money));
        assertFalse(text(billRow(0), R.id.tv_date).endsWith("今天"));

        ListView list = record.get().findViewById(R.id.lv_accounts);
        // Position 1 is the first bill after the header, and clicking it reopens the add screen
        // for editing.
        list.performItemClick(billRow(0), 1, 1);
        add = follow(record.get(), AddAccountActivity.class).get();
        // A stored amount reopens as "50.0", not with two decimals.
        assertEquals("50.0", text(add, R.id.amount));
        assertEquals("居家", text(add, R.id.type_name));
        keys(add, R.id.clear, R.id.number6, R.id.number0, R.id.save);
        backToRecord();
        // Still one bill after the header, so saving an edit replaces the bill rather than adding
        // one.
        assertEquals(1, list.getAdapter().getCount() - 1);
        assertEquals("-60.00", text(billRow(0), R.id.tv_money));

        // The long-click listener is called directly; confirming its dialog deletes the bill.
        list.getOnItemLongClickListener().onItemLongClick(list, billRow(0), 1, 1);
        idle();
        RecordTestSupport.pressDialog(RecordTestSupport.OK);
        assertEquals(0, list.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, record.get().findViewById(R.id.layout_empty_view).getVisibility());
    }
}
