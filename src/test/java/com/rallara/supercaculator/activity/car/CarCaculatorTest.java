/*
 * Exercises the car purchase screen. Typing the price fills the fee fields and totals at once. The
 * loan tab adds a down payment, term and rate that change the totals, and the engine picker sheet
 * sets a label and tax that feed back into the grand total. Every assertion is read right after a
 * setText, so the screen recomputes on each text change.
 */
package com.rallara.supercaculator.activity.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rallara.supercaculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The car purchase screen: fees from the price, cash and loan totals, option pickers. */
@RunWith(RobolectricTestRunner.class)
public class CarCaculatorTest {

    /**
     * Built as a field initializer, so each test method starts with a new activity.
     */
    private CarCaculatorAtivity screen = Robolectric.buildActivity(CarCaculatorAtivity.class).setup().get();

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void priceGivesFeesAndCashThenLoanTotals() {
        type(R.id.et_car_price, "100000");
        assertEquals("8547", text(R.id.et_purchase_tax));
        assertEquals("10477", text(R.id.tv_tax_and_fees));
        assertEquals("5918", text(R.id.tv_insurance_total));
        // The cash total is the price plus the two fee totals: 100000 + 10477 + 5918 = 116395.
        assertEquals("116395", text(R.id.tv_grand_total));

        screen.findViewById(R.id.layout_loan_tab).performClick();
        type(R.id.et_down_payment, "30000");
        type(R.id.et_loan_years, "3");
        type(R.id.et_loan_rate, "5");
        // The loan's up-front sum adds the same fees to the typed 30000: 30000 + 10477 + 5918 =
        // 46395.
        assertEquals("46395", text(R.id.tv_down_payment_result));
        // The principal is the price less the down payment: 100000 − 30000.
        assertEquals("70000", text(R.id.tv_loan_principal));
        assertEquals("2098.0", text(R.id.tv_monthly_payment));
        assertEquals("5527", text(R.id.tv_total_interest));
        // The loan total is the cash total plus the interest: 116395 + 5527 = 121922.
        assertEquals("121922", text(R.id.tv_grand_total));
        // A fractional term in years is accepted and changes the monthly figure.
        type(R.id.et_loan_years, "2.5");
        assertEquals("2487.1", text(R.id.tv_monthly_payment));
    }

    @Test
    public void loanBranchesAndPickers() {
        type(R.id.et_car_price, "100000");
        screen.findViewById(R.id.layout_loan_tab).performClick();
        type(R.id.et_down_payment, "40000");
        type(R.id.et_loan_years, "3");
        // With a zero rate the payment is plain division, 60000 over 36 months = 1666.67 shown as
        // 1666.7, and the grand total carries no interest.
        type(R.id.et_loan_rate, "0");
        assertEquals("1666.7", text(R.id.tv_monthly_payment));
        assertEquals("116395", text(R.id.tv_grand_total));

        // A down payment equal to the price leaves no principal, and the total falls back to the
        // cash total.
        type(R.id.et_down_payment, "100000");
        assertEquals("0", text(R.id.tv_loan_principal));
        assertEquals("116395", text(R.id.tv_grand_total));

        screen.findViewById(R.id.btn_select_engine).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("1.0L(含)以下", text(R.id.tv_engine_label));
        assertEquals("300", text(R.id.et_vehicle_tax));
        // Once the picked engine class sets the vehicle tax to 300, the grand total falls by 180.
        assertEquals("116215", text(R.id.tv_grand_total));
    }
}
