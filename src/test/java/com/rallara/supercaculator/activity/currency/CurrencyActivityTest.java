/*
 * Covers the currency screen: the base currency header, the chosen-currency list whose amounts
 * follow the typed base amount, and the full list opened by the add button. Each click in the full
 * list adds or removes one currency. The static row helper renders one adapter row into a string
 * for either list. For the full list it leaves out the amount and adds a group header prefix where
 * one is shown.
 */
package com.rallara.supercaculator.activity.currency;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.supercaculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Currency conversion: the typed amount of the base currency shown in every chosen currency. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyActivityTest {

    /** Code, name and amount of a row of a list. */
    static String row(ListView list, int position) {
        // Inflates the row fresh through the adapter, so it reflects the current data without the
        // list being laid out.
        View view = list.getAdapter().getView(position, null, list);
        // Only the chosen list has an amount column; rows from any other list get no amount
        // suffix.
        String amount = list.getId() == R.id.lv_optional
                ? " " + ((TextView) view.findViewById(R.id.tv_amount)).getText() : "";
        TextView header = (TextView) view.findViewById(R.id.tv_alpha_header);
        // A visible header only marks the first row of a group, so the "header: " prefix appears
        // just there.
        return (header != null && header.getVisibility() == View.VISIBLE ? header.getText() + ": " : "")
                + ((TextView) view.findViewById(R.id.tv_currency_code)).getText() + " "
                + ((TextView) view.findViewById(R.id.tv_currency_name)).getText() + amount;
    }

    @Test
    public void convertsTheTypedAmountIntoEachChosenCurrency() {
        CurrencyActivity activity = Robolectric.buildActivity(CurrencyActivity.class, new Intent()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_optional);
        assertEquals("CNY", ((TextView) activity.findViewById(R.id.tv_base_code)).getText().toString());
        assertEquals("人民币", ((TextView) activity.findViewById(R.id.tv_base_name)).getText().toString());
        // Four currencies start chosen, at positions 0 to 3: USD, EUR, HKD and JPY.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("USD 美元 14.08", row(list, 0));
        assertEquals("JPY 日元 2,112.68", row(list, 3));

        EditText amount = (EditText) activity.findViewById(R.id.et_amount);
        amount.setText("250");
        // Amounts scale with the typed figure, and EUR 32.39 against USD 35.21 keeps a ratio of
        // about 0.92.
        assertEquals("USD 美元 35.21", row(list, 0));
        assertEquals("EUR 欧元 32.39", row(list, 1));
        // an empty amount shows 0 in every row
        amount.setText("");
        assertEquals("HKD 港币 0", row(list, 2));
    }

    @Test
    public void fullListAddsAndRemovesChosenCurrencies() {
        CurrencyActivity activity = Robolectric.buildActivity(CurrencyActivity.class, new Intent()).setup().get();
        ListView chosen = (ListView) activity.findViewById(R.id.lv_optional);
        ListView full = (ListView) activity.findViewById(R.id.rate_list);
        // The add button shows the full list; a click on any of its rows toggles that currency in
        // or out of the chosen ones and hides the list again.
        activity.findViewById(R.id.btn_add_currency).performClick();
        assertEquals(View.VISIBLE, full.getVisibility());
        // The 164 rows carry their group headers inside rows 0, 12 and 19 rather than as extra
        // rows.
        assertEquals(164, full.getAdapter().getCount());
        assertEquals("常用货币: CNY 人民币", row(full, 0));
        assertEquals("USD 美元", row(full, 1));
        assertEquals("贵金属: XAU 黄金(盎司)", row(full, 12));
        assertEquals("XAU 黄金(克)", row(full, 13));
        assertEquals("A: AED 阿联酋迪拉姆", row(full, 19));

        // gold by the gram joins the chosen ones, shown with four decimals
        full.performItemClick(null, 13, 13);
        // The click hides the full list, and the new choice is appended after the four existing
        // rows.
        assertEquals(View.GONE, full.getVisibility());
        assertEquals("XAU 黄金(克) 0.1825", row(chosen, 4));

        // a chosen currency leaves; without the base CNY, USD becomes the base
        full.performItemClick(null, 0, 0);
        assertEquals("USD", ((TextView) activity.findViewById(R.id.tv_base_code)).getText().toString());
        // Against a USD base, EUR shows 92, the same 0.92 ratio seen above; EUR has moved up to
        // row 0.
        assertEquals("EUR 欧元 92", row(chosen, 0));
        // Rows 2, 3, 4 and 13 remove the remaining chosen currencies, leaving the chosen list
        // empty.
        for (int position : new int[]{2, 3, 4, 13}) {
            full.performItemClick(null, position, position);
        }
        assertEquals(0, chosen.getAdapter().getCount());
        // Removing the base when nothing else is chosen is refused with a toast, and USD stays the
        // base.
        full.performItemClick(null, 1, 1);
        assertEquals("至少保留一种货币", ShadowToast.getTextOfLatestToast());
        assertEquals("USD", ((TextView) activity.findViewById(R.id.tv_base_code)).getText().toString());
    }
}
