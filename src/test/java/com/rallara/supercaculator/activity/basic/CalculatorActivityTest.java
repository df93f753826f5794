/*
 * Drives the calculator home screen under Robolectric. It keys in through the shown fragment's
 * views and reads results from its text views, the history list, the clipboard, toasts and the
 * database. Each test calls open first, which builds the activity, switches tabs and stores the
 * matching fragment's root in screen. press, text and history then look views up under that root,
 * so screen must be reassigned whenever a different fragment is driven. Every click is followed by
 * draining the main looper, so work the screen posts has finished before the next key or
 * assertion.
 */
package com.rallara.supercaculator.activity.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.fraction.FractionFragment;
import com.rallara.supercaculator.activity.record.RecordActivity;
import com.rallara.supercaculator.activity.science.ScientificCaculatorFragment;
import com.rallara.supercaculator.activity.science.ScientificCaculatorFragment2;
import com.rallara.supercaculator.database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The three calculators as the home screen opens them: keys in, results and history out. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

    /**
     * Set by open and used for lookups that sit outside the fragment, such as the music and record
     * views, the clipboard and started activities.
     */
    private CalculatorActivity activity;
    /**
     * Root view of the fragment under test; press, text and history search only below it, and open
     * leaves it unchanged if no fragment of the asked class is found.
     */
    private View screen;

    /**
     * A tab of 0 means staying on the screen the activity opens with; any other value is the id of
     * a tab view clicked before the fragment is looked up.
     */
    private void open(int tab, Class<? extends Fragment> mode) {
        activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        if (tab != 0) {
            activity.findViewById(tab).performClick();
        }
        // The tab switch commits its fragment through the main looper, so the fragment list is
        // read only after idling.
        idle();
        // When several fragments match, the last one in the manager's list wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (mode.isInstance(f)) {
                screen = f.getView();
            }
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks each key id in order, idling after every one so a key's posted effects land before
     * the next key is pressed.
     */
    private void press(int... keys) {
        for (int key : keys) {
            screen.findViewById(key).performClick();
            idle();
        }
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the history list with its children laid out, so getChildAt yields real rows.
     */
    private RecyclerView history(int drawer, int list) {
        ((SlidingDrawer) screen.findViewById(drawer)).close();
        RecyclerView rv = screen.findViewById(list);
        // Without an explicit measure and layout the RecyclerView has no child views here, and
        // getChildAt(0) would return null.
        rv.measure(1000, 1000);
        rv.layout(0, 0, 1000, 1000);
        return rv;
    }

    private void pick(int item) {
        // Takes whichever dialog was shown last, so it must follow the click that opened the menu;
        // item is passed as both position and id.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        idle();
    }

    @Test
    public void basicCalculatorComputesAndKeepsHistory() {
        open(0, BasicCaclulatorFragment.class);
        // Operator precedence is kept: 3×4 is taken first, giving 12 + 12 = 24.
        press(R.id.digit_1, R.id.digit_2, R.id.op_add, R.id.digit_3, R.id.op_mul, R.id.digit_4, R.id.equal);
        assertEquals("12+3×4\n=24", text(R.id.tv_result));
        // division by zero shows the evaluator's message and is not kept
        press(R.id.ac, R.id.digit_5, R.id.op_div, R.id.digit_0, R.id.equal);
        assertEquals("5÷0\n=表达式错误", text(R.id.tv_result));

        // Only one row: the failed 5÷0 was not stored beside 12+3×4.
        RecyclerView rv = history(R.id.sliding_drawer, R.id.rv_bottom);
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.getChildAt(0).performLongClick();
        // Item 2 of the long-press menu copies the row's result, so the clipboard holds 24 alone,
        // without the expression.
        pick(2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("24", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // a picked row comes back to the display
        rv.getChildAt(0).performClick();
        assertEquals("12+3×4\n=24", text(R.id.tv_result));
        rv.getChildAt(0).performLongClick();
        // Item 1 deletes the row, and the delete also reaches the stored table, so queryLatest
        // returns null.
        pick(1);
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(null, DatabaseManager.getInstance().getBcResultDao().queryLatest());

        // The music and record views belong to the activity, not the fragment, so they are found
        // through activity rather than screen.
        activity.findViewById(R.id.music_layout).performClick();
        assertEquals("语音报数已关闭", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.record_layout).performClick();
        assertEquals(RecordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scientificCalculatorUsesFunctionsAndAngleUnits() {
        open(R.id.scientific_layout, ScientificCaculatorFragment.class);
        // the first start's guide closes without harm, and the sign key on a closing bracket leaves
        // the expression as it is
        ShadowDialog.getLatestDialog().dismiss();
        // Runs delayed UI tasks so anything queued by the guide's dismissal has finished before
        // keys are pressed.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        press(R.id.lparen, R.id.digit_1, R.id.op_add, R.id.digit_2, R.id.rparen, R.id.add_sub);
        assertEquals("(1+2)", text(R.id.expressionInput));
        press(R.id.c);
        // sin(30) equals 0.5 only in degrees, which is the angle unit the screen starts in.
        press(R.id.fun_sin, R.id.digit_3, R.id.digit_0, R.id.rparen, R.id.equal);
        assertEquals("sin(30)\n=0.5", text(R.id.expressionInput));
        // Unlike the on-screen text, the stored record carries the angle unit as a prefix to the
        // expression.
        assertEquals("角度制sin(30)\n=0.5", DatabaseManager.getInstance().getSciResultDao().findLatest().getResult());
        // The angle-unit key switches to radians, under which cos(π) = -1 a few keys later.
        press(R.id._drg);
        assertEquals("已切换为弧度制", ShadowToast.getTextOfLatestToast());
        press(R.id.c, R.id.fun_cos, R.id.const_pi, R.id.rparen, R.id.equal);
        assertEquals("cos(π)\n=-1", text(R.id.expressionInput));
        press(R.id.c, R.id.digit_5, R.id.op_fact, R.id.equal);
        assertEquals("5!\n=120", text(R.id.expressionInput));
        // the inverse key set: arcsin outside [-1, 1] is refused with its own message
        press(R.id.c, R.id.fx, R.id.fun_sin, R.id.digit_2, R.id.rparen, R.id.equal);
        assertEquals("sin⁻¹(2)\n=arcsin的定义域为[-1，1]", text(R.id.expressionInput));
    }

    @Test
    public void olderScientificKeypadOpensAndComputes() {
        // the keypad that the screen shows below Android 4.1, put in its place as the screen does
        open(0, ScientificCaculatorFragment2.class);
        // A fresh instance is added with its class name as the tag; commitNow makes its view exist
        // at once for the next lines.
        Fragment keypad = new ScientificCaculatorFragment2();
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_root, keypad, keypad.getClass().getName()).commitNow();
        // Points the helpers at the added keypad's root instead of the one open found.
        screen = keypad.getView();
        press(R.id.digit_1, R.id.op_add, R.id.digit_2, R.id.digit_0, R.id.equal);
        assertEquals("1+20\n=21", text(R.id.display));
    }

    @Test
    public void fractionCalculatorShowsResultAndSteps() {
        open(R.id.fraction_layout, FractionFragment.class);
        // chaining from a zero (5 - 5, then +) is refused with the screen's own message
        press(R.id.btn5, R.id.btnSub, R.id.btn5, R.id.btnAdd);
        assertEquals("请先输入一个数", ShadowToast.getTextOfLatestToast());
        // Two clear presses come before the two fractions; their sum reads back as 5 over 6 in the
        // result block and as a decimal starting 0.83333 below it.
        press(R.id.btnC, R.id.btnC, R.id.btnZ1, R.id.btnM2, R.id.btnAdd, R.id.btnZ1, R.id.btnM3, R.id.btnEqual);
        View result = screen.findViewById(R.id.include_3);
        assertEquals("5", ((TextView) result.findViewById(R.id.tv_2)).getText().toString());
        assertEquals("6", ((TextView) result.findViewById(R.id.tv_3)).getText().toString());
        assertTrue(text(R.id.tvResult).contains("0.83333"));
        // The same sum is stored: the first history entry read with 0L has 5 in getResultZ.
        assertEquals(5, DatabaseManager.getInstance().getFractionDao().queryHistory(0L).get(0).getResultZ());
        press(R.id.iv_step);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_step_view).getVisibility());

        // a screen that is made again, as on turning the device, holds one calculator
        CalculatorActivity again = Robolectric.buildActivity(CalculatorActivity.class).setup().recreate().get();
        // Two children here would mean the calculator fragment was added again on top of the
        // restored one.
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.fragment_root)).getChildCount());
    }
}
