/*
 * Drives the custom-function screen end to end and checks FunctionUtils' variable search and token
 * replacement directly. A function is entered in two steps: a name and expression, then a display
 * name for each variable found. It is then saved, listed, opened to take values, evaluated and
 * finally deleted through a confirm dialog. Refusals are checked along the way: a missing name,
 * display name or value, a name already taken, and an expression with no variables.
 */
package com.rallara.supercaculator.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.FunctionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CustomFunctionActivityTest {

    /**
     * Set at the start of the flow test and used by the type and click helpers.
     */
    private CustomFunctionActivity activity;

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Sets the text of the field with the given id inside the index-th row of a container filled
     * at run time.
     */
    private static void typeRow(LinearLayout rows, int index, int id, String text) {
        ((EditText) rows.getChildAt(index).findViewById(id)).setText(text);
    }

    @Test
    public void definedFunctionIsSavedListedEvaluatedAndDeleted() {
        activity = Robolectric.buildActivity(CustomFunctionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomFunctionActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_custom_function);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_data).getVisibility());

        // Fires the add action through the options menu, which brings up the entry form.
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_add);
        // Next with nothing typed is refused for the missing name.
        click(R.id.btn_next);
        assertEquals("请输入函数名称", ShadowToast.getTextOfLatestToast());
        type(R.id.et_funcation_name, "均价");
        type(R.id.et_function, "(a+b)/n");
        click(R.id.btn_next);
        // One row per variable, in the order each first appears in (a+b)/n, so row 2 is n.
        LinearLayout names = (LinearLayout) activity.findViewById(R.id.ll_var_names);
        assertEquals(3, names.getChildCount());
        assertEquals("n", ((TextView) names.getChildAt(2).findViewById(R.id.tv_var)).getText().toString());
        typeRow(names, 0, R.id.et_show_name, "上午");
        typeRow(names, 1, R.id.et_show_name, "下午");
        // Saving is refused while the third display name is still empty.
        click(R.id.btn_sure);
        assertEquals("请输入变量的显示名称", ShadowToast.getTextOfLatestToast());
        typeRow(names, 2, R.id.et_show_name, "份数");
        type(R.id.et_result_name, "均价");
        click(R.id.btn_sure);
        assertEquals(1, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("均价", ((TextView) row.findViewById(R.id.custom_function_item_name)).getText().toString());
        // Clicking the saved row opens it for input, with rows labelled by the display names given
        // above.
        list.performItemClick(row, 0, 0);
        LinearLayout values = (LinearLayout) activity.findViewById(R.id.ll_var_values);
        assertEquals("份数", ((TextView) values.getChildAt(2).findViewById(R.id.tv_var)).getText().toString());
        typeRow(values, 0, R.id.et_var, "3");
        // Calculation is refused while two values are still empty.
        click(R.id.btn_calc);
        assertEquals("请输入变量的值", ShadowToast.getTextOfLatestToast());
        typeRow(values, 1, R.id.et_var, "2");
        typeRow(values, 2, R.id.et_var, "-2");
        click(R.id.btn_calc);
        assertEquals("均价 =", ((TextView) activity.findViewById(R.id.tv_result_name)).getText().toString());
        // (3 + 2) / -2 = -2.5; a negative divisor is accepted.
        assertEquals("-2.5", ((TextView) activity.findViewById(R.id.tv_result)).getText().toString());

        // Back returns from the calculation to the list, so the add action works again.
        activity.onBackPressed();
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_add);
        type(R.id.et_funcation_name, "均价");
        type(R.id.et_function, "x*2");
        click(R.id.btn_next);
        // A name already saved is refused, whatever the expression.
        assertEquals("函数名称已存在", ShadowToast.getTextOfLatestToast());
        type(R.id.et_funcation_name, "常数");
        type(R.id.et_function, "1+2");
        click(R.id.btn_next);
        // An expression made only of numbers is refused because it has no variables.
        assertEquals("函数里没有变量，请检查输入", ShadowToast.getTextOfLatestToast());

        // Back returns to the list before the delete.
        activity.onBackPressed();
        list.getAdapter().getView(0, null, list).findViewById(R.id.custom_function_item_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete is applied after the dialog's click, so the main looper is idled before
        // counting rows.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void functionUtilsFindsVariablesAndReplacesThemWhole() {
        // Each variable is listed once, in first-seen order; the function name sin and the numbers
        // are not counted as variables.
        assertEquals(Arrays.asList("a", "b1", "x"), FunctionUtils.splitOperands("a*b1+sin(x)-2*a"));
        assertTrue(FunctionUtils.splitOperands("1.5*(2+3)").isEmpty());
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("a", "3");
        values.put("ab", "4");
        // Only whole tokens are replaced: ab gets its own value rather than a's 3 followed by b,
        // and ab2 stays as it is.
        assertEquals("3*4+ab2", FunctionUtils.replaceTokens("a*ab+ab2", values));
    }
}
