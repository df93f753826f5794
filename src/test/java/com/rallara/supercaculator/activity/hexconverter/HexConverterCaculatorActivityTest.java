/*
 * Drives the base-converter screen with Robolectric by clicking keypad views and reading its four
 * EditText fields, then checks the static BaseConverter helpers directly. The order of calls
 * matters: the focused field decides where keys go and which keys are enabled, so each key
 * sequence follows a requestFocus. The clear key resets every field between stages. Clicking a
 * field's label copies it and raises a toast, and a menu item starts another activity whose intent
 * is inspected.
 */
package com.rallara.supercaculator.activity.hexconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.date.TimeCalActivity;
import com.rallara.supercaculator.utils.BaseConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HexConverterCaculatorActivityTest {

    private HexConverterCaculatorActivity activity;

    /**
     * Clicks each view in the given order; performClick runs the click listener at once, so each
     * field has updated by the time press returns.
     */
    private void press(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void numberTypedInOneBaseShowsInTheOthers() {
        activity = Robolectric.buildActivity(HexConverterCaculatorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HexConverterCaculatorActivity.class)).setup().get();
        activity.findViewById(R.id.input_decimal).requestFocus();
        // By the assertions below, logo_image acts as the point key. 255.5 is FF.8 in hex because
        // .5 = 8/16, and 377.4 in octal because .5 = 4/8; the binary field groups digits in fours.
        press(R.id.btn_number_two, R.id.btn_number_five, R.id.btn_number_five, R.id.logo_image, R.id.btn_number_five);
        assertEquals("255.5", text(R.id.input_decimal));
        assertEquals("1111 1111.1", text(R.id.input_binary));
        assertEquals("377.4", text(R.id.input_octal));
        assertEquals("FF.8", text(R.id.input_hex));
        press(R.id.label_hex);
        assertEquals("十六进制结果已复制成功", ShadowToast.getTextOfLatestToast());

        // binary takes only 0 and 1; backspace recomputes the others
        press(R.id.btn_number_clear);
        activity.findViewById(R.id.input_binary).requestFocus();
        // With binary focused the 2 key is disabled, so the 2 pressed below is dropped: 1, 0, 1, 1
        // gives 1011, which is 11 and B.
        assertFalse(activity.findViewById(R.id.btn_number_two).isEnabled());
        press(R.id.btn_number_one, R.id.btn_number_zero, R.id.btn_number_one, R.id.btn_number_two,
                R.id.btn_number_one);
        assertEquals("1011", text(R.id.input_binary));
        assertEquals("11", text(R.id.input_decimal));
        assertEquals("B", text(R.id.input_hex));
        // The extra 1 makes 10111, and two backspaces leave 101, which is 5 in decimal.
        press(R.id.btn_number_one, R.id.btn_number_backspace, R.id.btn_number_backspace);
        assertEquals("101", text(R.id.input_binary));
        assertEquals("5", text(R.id.input_decimal));

        // an empty field is not copied; a point on an empty field becomes "0."
        press(R.id.btn_number_clear);
        // Clears earlier toasts so that the null check below can only pass if copying the empty
        // binary field raised none.
        ShadowToast.reset();
        press(R.id.label_binary);
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.input_hex).requestFocus();
        // A point on the empty hex field gives "0.", then C gives 0.C = 12/16 = 0.75.
        press(R.id.logo_image, R.id.btn_number_c);
        assertEquals("0.C", text(R.id.input_hex));
        assertEquals("0.75", text(R.id.input_decimal));

        Shadows.shadowOf(activity).clickMenuItem(R.id.action_amount_calc);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TimeCalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("时间计算", next.getStringExtra("title"));
    }

    @Test
    public void converterHandlesLongNumbersAndEndlessFractions() {
        // Eighteen F digits are 2^72 − 1, which is beyond a long. The second argument is the
        // target base and the third the source base.
        assertEquals("4722366482869645213695", BaseConverter.convertInteger("FFFFFFFFFFFFFFFFFF", 10, 16));
        // Binary .11 is 0.75, which is .C in hex.
        assertEquals("C", BaseConverter.convertFraction("11", 16, 2));
        // An all-zero octal fraction collapses to the single digit 0.
        assertEquals("0", BaseConverter.convertFraction("000", 8, 2));
        // 0.1 has no end in binary: ten digits are kept, the rest cut off
        assertEquals("0001100110", BaseConverter.convertFractionFromDecimal("1", 2, 10));
    }
}
