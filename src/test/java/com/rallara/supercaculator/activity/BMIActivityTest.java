/*
 * Robolectric tests of the BMI screen. A field initializer builds the activity, and JUnit makes a
 * new test instance for each test, so every test starts from a fresh screen. calculate types
 * height and weight, presses the button and drains the main looper. The tests cover the shown
 * result, the refusal of empty or zero fields, the switch of standard through its list dialog, and
 * the input caps applied while typing.
 */
package com.rallara.supercaculator.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.supercaculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The BMI screen as the home grid opens it: type height and weight, press the button. */
@RunWith(RobolectricTestRunner.class)
public class BMIActivityTest {

    private final BMIActivity bmi = Robolectric.buildActivity(BMIActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), BMIActivity.class)).setup().get();

    private String text(int id) {
        return ((TextView) bmi.findViewById(id)).getText().toString();
    }

    /**
     * setText replaces the field contents, so calling calculate several times in a row never mixes
     * old and new input.
     */
    private void calculate(String height, String weight) {
        ((EditText) bmi.findViewById(R.id.height_input)).setText(height);
        ((EditText) bmi.findViewById(R.id.weight_input)).setText(weight);
        bmi.findViewById(R.id.calculate_button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void heightAndWeightGiveBmiAndClass() {
        assertEquals(View.GONE, bmi.findViewById(R.id.result_layout).getVisibility());
        calculate("170", "65");
        assertEquals(View.VISIBLE, bmi.findViewById(R.id.result_layout).getVisibility());
        // 65 / 1.70² = 22.49, shown to one decimal as 22.5.
        assertEquals("22.5", text(R.id.bmi_value));
        assertEquals("正常", text(R.id.category_text));
        assertEquals("170", text(R.id.height_text));
    }

    @Test
    public void emptyOrZeroFieldsAreRefused() {
        // Each refusal shows its own toast, and the result layout stays GONE throughout.
        calculate("", "65");
        assertEquals("身高不能为空", ShadowToast.getTextOfLatestToast());
        calculate("0", "65");
        assertEquals("身高不能为0", ShadowToast.getTextOfLatestToast());
        calculate("170", "");
        assertEquals("体重不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, bmi.findViewById(R.id.result_layout).getVisibility());
    }

    @Test
    public void standardDecidesTheClassAndBoundsFallBelow() {
        // With a height of 100 cm the BMI equals the weight, so 23.9 and 28 test values at those
        // exact BMIs.
        calculate("100", "23.9");
        assertEquals("正常", text(R.id.category_text));
        calculate("100", "28");
        assertEquals("肥胖", text(R.id.category_text));

        bmi.findViewById(R.id.standard_type).performClick();
        ListView items = ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the standard list is WHO. Under WHO the same BMI of 28 falls in another class,
        // which shows the standard decides the class.
        items.performItemClick(items.getChildAt(1), 1, 1);
        assertEquals("WHO标准", text(R.id.standard_type_text));
        calculate("100", "28");
        assertEquals("偏重", text(R.id.category_text));
        calculate("100", "40");
        assertEquals("3类肥胖", text(R.id.category_text));
    }

    @Test
    public void inputsAreCappedWhileTyping() {
        EditText height = bmi.findViewById(R.id.height_input);
        height.setText(".");
        // A lone point becomes "0.", so the field never starts with a bare point.
        assertEquals("0.", height.getText().toString());
        height.setText("1.123456");
        // A seventh decimal is refused, and the text keeps its six.
        height.append("7");
        assertEquals("1.123456", height.getText().toString());
        height.setText("100");
        // Appending a digit to 100 is refused, so the field stays at 100.
        height.append("1");
        assertEquals("100", height.getText().toString());
        // a digit typed before the others is the one taken back
        height.getText().insert(0, "9");
        assertEquals("100", height.getText().toString());
    }
}
