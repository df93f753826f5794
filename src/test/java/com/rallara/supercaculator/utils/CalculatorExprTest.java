package com.rallara.supercaculator.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.mathfn.Functions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The expression model behind the calculator displays, and the maths helpers of the evaluators. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorExprTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private CalculatorExpr type(int... keys) {
        CalculatorExpr expr = new CalculatorExpr();
        for (int key : keys) {
            expr.insert(context, key, expr.toDisplayString(context).length());
        }
        return expr;
    }

    @Test
    public void numbersGroupAndKeepOnePoint() {
        CalculatorExpr expr = type(R.id.digit_1, R.id.digit_2, R.id.digit_3, R.id.digit_4, R.id.dec_point,
                R.id.digit_5, R.id.dec_point, R.id.op_add, R.id.digit_0, R.id.digit_7);
        assertEquals("1,234.5+7", expr.toDisplayString(context));
        assertEquals(3, expr.nodes.size());
        // the cursor after "1,2" lies in the first number, which starts at 0
        assertEquals(0, expr.getUnitIndex(context, 3));
        assertEquals(8, expr.getUnitStart(context, 9));
        assertTrue(expr.tryMerge(context, R.id.digit_9, 9));
        assertFalse(expr.tryMerge(context, R.id.op_mul, 9));
    }

    @Test
    public void keysSplitNumbersAndDeletingJoinsThem() {
        CalculatorExpr expr = type(R.id.digit_1, R.id.digit_2, R.id.digit_3, R.id.digit_4);
        expr.insert(context, R.id.op_mul, 3);
        assertEquals("12×34", expr.toDisplayString(context));
        // the key before the cursor goes; the numbers around it join again
        assertEquals("×", expr.delete(context, 3));
        expr.mergeUnits();
        assertEquals("1,234", expr.toDisplayString(context));
        // a number gives back its text less the digit before the cursor
        assertEquals("124", expr.delete(context, 4));
        assertTrue(expr.nodes.isEmpty());
        assertNull(expr.delete(context, 0));
    }

    @Test
    public void gammaGivesFactorials() {
        assertEquals(120.0, Functions.gamma(6), 0);
        assertEquals(Math.sqrt(Math.PI), Functions.gamma(0.5), 1e-12);
        assertEquals(Math.E, Math.exp(Functions.ln(Math.E)), 1e-12);
    }
}
