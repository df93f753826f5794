/*
 * Checks the capital-number screen and its formatter. Typing into the amount field rewrites the
 * capitals text at once. The copy button puts that text on the clipboard, or warns when there is
 * none. The static format method is fed edge cases for zeros, large units, signs, cut decimals and
 * mixed text.
 */
package com.rallara.supercaculator.activity.capitalnumber;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.currency.ChineseNumberFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CapitalNumberActivityTest {

    @Test
    public void typedAmountShowsInCapitalsAndCopies() {
        Context context = RuntimeEnvironment.getApplication();
        CapitalNumberActivity activity = Robolectric.buildActivity(CapitalNumberActivity.class,
                new Intent(context, CapitalNumberActivity.class)).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.et_money);
        TextView result = (TextView) activity.findViewById(R.id.tv_big_num);

        // Copy is pressed before anything is typed, so the empty-input warning appears.
        activity.findViewById(R.id.btn_copy).performClick();
        assertEquals("请输入数字或金额", ShadowToast.getTextOfLatestToast());

        // setText alone updates the result, with no button press, so the screen follows each text
        // change.
        input.setText("1234.56");
        assertEquals("壹仟贰佰叁拾肆元伍角陆分", result.getText().toString());
        activity.findViewById(R.id.btn_copy).performClick();
        assertEquals("大写金额已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("壹仟贰佰叁拾肆元伍角陆分", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A lone minus sign gets its own not-a-number message, while an empty field clears the
        // result entirely.
        input.setText("-");
        assertEquals("不是数字", result.getText().toString());
        input.setText("");
        assertEquals("", result.getText().toString());
    }

    @Test
    public void formatterReadsZerosUnitsSignsAndCutsDecimals() {
        assertEquals("零元整", ChineseNumberFormatter.format("0"));
        // A run of zeros inside the number is read as a single 零.
        assertEquals("壹万零伍元整", ChineseNumberFormatter.format("10005"));
        assertEquals("壹拾万零壹仟元零伍分", ChineseNumberFormatter.format("101000.05"));
        assertEquals("壹亿元整", ChineseNumberFormatter.format("100000000"));
        // With no whole part the 元 unit is left out, and a figure with a fraction never ends in 整.
        assertEquals("负伍角", ChineseNumberFormatter.format("-0.5"));
        // Digits beyond the hundredths are cut, not rounded: 1.239 reads as 1.23.
        assertEquals("壹元贰角叁分", ChineseNumberFormatter.format("1.239"));
        // From this mixed text only the figure after the equals sign counts, with its comma
        // dropped, giving 100.
        assertEquals("壹佰元整", ChineseNumberFormatter.format("2*50=1,00"));
    }
}
