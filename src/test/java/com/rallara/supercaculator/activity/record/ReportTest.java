/*
 * Seeds bills straight into the database, then opens the monthly report from the record screen and
 * checks totals, category shares, a category's bill list and month paging. Only bills of book 0
 * dated in the shown month count, so the book-7 bill and last month's bill stay out of this
 * month's totals. Type-0 bills appear on the pay side and type-1 bills on the income side.
 * Clicking a category row starts the detail screen for that category.
 */
package com.rallara.supercaculator.activity.record;

import static com.rallara.supercaculator.activity.record.RecordTestSupport.click;
import static com.rallara.supercaculator.activity.record.RecordTestSupport.follow;
import static com.rallara.supercaculator.activity.record.RecordTestSupport.openRecord;
import static com.rallara.supercaculator.activity.record.RecordTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.Bill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Job 3: the monthly report from the record screen's report button, and one category's bills. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Returns the first day of a month counted back from now, as yyyy-MM-dd. Setting the day to 1
     * before subtracting keeps the result inside the target month, so day(1) is the 1st of last
     * month even when today is the 31st.
     */
    private static String day(int monthsBack) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -monthsBack);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * Inserts one bill with empty remarks through the shared DAO. The report reads these rows when
     * it opens, so every call has to come before openRecord.
     */
    private static void bill(int type, int imageId, String name, double money, String time, int book) {
        Bill bill = new Bill();
        bill.setType(type);
        bill.setImageId(imageId);
        bill.setName(name);
        bill.setMoney(money);
        bill.setTime(time);
        bill.setRemarks("");
        bill.setBookid(book);
        DatabaseManager.getInstance().getBillDao().insert(bill);
    }

    /**
     * Binds a fresh row for the position and reads one of its text views.
     */
    private static String row(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    @Test
    public void monthsBillsAreSharedByCategory() {
        bill(0, 1, "餐饮", 30, day(0), 0);
        bill(0, 13, "住房", 80, day(0), 0);
        bill(0, 1, "餐饮", 10, day(0), 0);
        bill(1, 1, "工资", 500, day(0), 0);
        bill(0, 1, "餐饮", 999, day(0), 7);
        bill(0, 2, "购物", 20, day(1), 0);
        RecordActivity record = openRecord().get();
        click(record.findViewById(R.id.btn_get_report));
        MonthlyReportActivity report = follow(record, MonthlyReportActivity.class).get();
        ListView list = report.findViewById(R.id.main_monthly_category);

        assertEquals(day(0).substring(0, 4) + "年" + day(0).substring(5, 7) + "月", text(report, R.id.layout_product_tv_date));
        // Pay total is 30 + 80 + 10 = 120. The 999 bill in book 7 and last month's 20 are left
        // out.
        assertEquals("120.00", text(report, R.id.layout_product_tv_total_money));
        // Two pay categories, largest share first: 80 / 120 gives 66.7 %, and 40 / 120 gives 33.3
        // % for the category whose two bills sum to 40.00.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("住房", row(list, 0, R.id.bill_type_item_name));
        assertEquals("66.7%", row(list, 0, R.id.bill_type_item_per));
        assertEquals("餐饮", row(list, 1, R.id.bill_type_item_name));
        assertEquals("33.3%", row(list, 1, R.id.bill_type_item_per));
        assertEquals("2笔", row(list, 1, R.id.bill_type_item_count));
        assertEquals("40.00", row(list, 1, R.id.bill_type_item_money));

        // The income side holds only the one type-1 bill of 500, so that bill is the whole total
        // and the whole share.
        click(report.findViewById(R.id.mon_rb_income));
        assertEquals("500.00", text(report, R.id.layout_product_tv_total_money));
        assertEquals("100%", row(list, 0, R.id.bill_type_item_per));

        // one category's bills
        click(report.findViewById(R.id.mon_rb_pay));
        // Back on the pay side, row 1 is the two-bill category, and clicking it starts the detail
        // screen for its bills.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        BillDetailActivity detail = follow(report, BillDetailActivity.class).get();
        assertEquals("餐饮", detail.getTitle().toString());
        ListView bills = detail.findViewById(R.id.billList);
        assertEquals(2, bills.getAdapter().getCount());
        // Pay amounts are shown with a minus sign, and the 10 bill is listed first.
        assertEquals("-10.00", row(bills, 0, R.id.tv_money));
        // The second row has its rl_top block hidden.
        assertEquals(View.GONE, bills.getAdapter().getView(1, null, bills).findViewById(R.id.rl_top).getVisibility());
    }

    @Test
    public void monthsStepBackButNotPastThisMonth() {
        bill(0, 2, "购物", 20, day(1), 0);
        RecordActivity record = openRecord().get();
        click(record.findViewById(R.id.btn_get_report));
        MonthlyReportActivity report = follow(record, MonthlyReportActivity.class).get();
        String thisMonth = text(report, R.id.layout_product_tv_date);
        // Stepping forward from the current month is refused: the label stays the same, and the
        // total is 0.00 because this test seeds nothing this month.
        click(report.findViewById(R.id.layout_product_ibtn_next));
        assertEquals(thisMonth, text(report, R.id.layout_product_tv_date));
        assertEquals("0.00", text(report, R.id.layout_product_tv_total_money));

        // One step back reaches last month's seeded 20 bill. A second step back shows no bills and
        // an empty category list.
        click(report.findViewById(R.id.layout_product_ibtn_prior));
        assertEquals(day(1).substring(0, 4) + "年" + day(1).substring(5, 7) + "月", text(report, R.id.layout_product_tv_date));
        assertEquals("20.00", text(report, R.id.layout_product_tv_total_money));
        click(report.findViewById(R.id.layout_product_ibtn_prior));
        assertEquals("0.00", text(report, R.id.layout_product_tv_total_money));
        assertEquals(0, ((ListView) report.findViewById(R.id.main_monthly_category)).getAdapter().getCount());
        // Two steps forward return to the current month.
        click(report.findViewById(R.id.layout_product_ibtn_next));
        click(report.findViewById(R.id.layout_product_ibtn_next));
        assertEquals(thisMonth, text(report, R.id.layout_product_tv_date));
    }
}
