/*
 * Tests bill books from the record screen's toolbar. Clicking bottomLayout shows a panel whose
 * RecyclerView lists the books with an add row after them. Clicking the add row opens a name
 * dialog that creates a book. A row's content switches to that book, and its swipe actions rename
 * or delete it. The toolbar title always follows the current book, and deleting a book falls back
 * to the default book and removes the bills filed under it.
 */
package com.rallara.supercaculator.activity.record;

import static com.rallara.supercaculator.activity.record.RecordTestSupport.OK;
import static com.rallara.supercaculator.activity.record.RecordTestSupport.click;
import static com.rallara.supercaculator.activity.record.RecordTestSupport.idle;
import static com.rallara.supercaculator.activity.record.RecordTestSupport.openRecord;
import static com.rallara.supercaculator.activity.record.RecordTestSupport.pressDialog;
import static com.rallara.supercaculator.activity.record.RecordTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.Bill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1: bill books, from the book name in the record screen's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class BillbookTest {

    /**
     * Initialised per test instance, so each test starts with only the default book.
     */
    private final RecordActivity record = openRecord().get();

    private RecyclerView books() {
        RecyclerView list = record.findViewById(R.id.book_list);
        // The list is measured (up to 800 tall) and laid out on every call, so rows added since
        // the last call get views for findViewByPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list;
    }

    private View row(int position) {
        return books().getLayoutManager().findViewByPosition(position);
    }

    private void nameDialog(String name) {
        // Idles so the dialog is showing before its name field is filled and OK is pressed.
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_book_name)).setText(name);
        pressDialog(OK);
    }

    @Test
    public void createSwitchRenameAndDeleteBooks() {
        assertEquals("日常记账", text(record, R.id.title_text_view));
        click(record.findViewById(R.id.bottomLayout));
        assertEquals(View.VISIBLE, record.findViewById(R.id.bill_book_panel).getVisibility());
        // Two items: the default book and the add row.
        assertEquals(2, books().getAdapter().getItemCount());

        // Row 1 is the add row here; after this save the new book takes row 1 and the add row
        // moves to 2.
        click(row(1));
        nameDialog("旅行");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("旅行", text(row(1), R.id.tv_billtitle_name));
        assertEquals("(0)", text(row(1), R.id.tv_amount));

        // Tapping a row's content switches to that book and closes the panel.
        click(row(1).findViewById(R.id.rl_swipe_root_view));
        assertEquals("旅行", text(record, R.id.title_text_view));
        assertEquals(View.GONE, record.findViewById(R.id.bill_book_panel).getVisibility());

        Bill bill = new Bill();
        bill.setTime("2024-05-01");
        bill.setBookid(1);
        // A bill stored directly with bookid 1 is counted under the 旅行 row, as the (1) below
        // shows.
        DatabaseManager.getInstance().getBillDao().insert(bill);
        click(record.findViewById(R.id.bottomLayout));
        assertEquals("(1)", text(row(1), R.id.tv_amount));
        // The pin view opens the same dialog titled for editing; renaming the current book also
        // changes the toolbar title.
        click(row(1).findViewById(R.id.tv_billbook_pin));
        assertEquals("编辑账本", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_book_title));
        nameDialog("出差");
        assertEquals("出差", text(record, R.id.title_text_view));
        assertEquals("出差", text(row(1), R.id.tv_billtitle_name));

        click(row(1).findViewById(R.id.tv_billbook_delete));
        // Confirming the delete returns to the default book and leaves only the default book and
        // the add row.
        pressDialog(OK);
        assertEquals("日常记账", text(record, R.id.title_text_view));
        assertEquals(2, books().getAdapter().getItemCount());
        // the book's bills go with it
        assertEquals(0, DatabaseManager.getInstance().getBillDao().count());
    }

    @Test
    public void rowsRevealActionsBySwipeExceptTheDefaultBook() {
        click(record.findViewById(R.id.bottomLayout));
        click(row(1));
        nameDialog("旅行");
        swipeLeft((SwipeRevealLayout) row(0));
        // The default book's row does not open on a swipe, and its toggle is hidden.
        assertFalse(((SwipeRevealLayout) row(0)).isOpened());
        swipeLeft((SwipeRevealLayout) row(1));
        assertTrue(((SwipeRevealLayout) row(1)).isOpened());
        assertEquals(View.GONE, row(0).findViewById(R.id.ib_open_toggle).getVisibility());

        // an empty or taken name is refused with the code's own message
        click(row(2));
        // An empty name is refused with a toast, and no book is added.
        nameDialog("");
        assertEquals("账本名称不能为空", ShadowToast.getTextOfLatestToast());
        click(row(2));
        nameDialog("旅行");
        assertEquals("新建账本已存在", ShadowToast.getTextOfLatestToast());
        // The duplicate name was refused too, so the count stays at 3 (default, 旅行 and the add
        // row).
        assertEquals(3, books().getAdapter().getItemCount());
    }

    /**
     * Sends a 250 px leftward drag at mid height (down at x 400, moves to 300 and 150, up at 150)
     * over 30 ms, then idles so any settling posted by the layout runs.
     */
    private void swipeLeft(SwipeRevealLayout layout) {
        long t = SystemClock.uptimeMillis();
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 150, y, 0));
        idle();
    }
}
