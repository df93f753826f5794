/*
 * Checks, through static calls, that the evaluator keeps precedence, brackets and signs and gives
 * its error text for bad input, that the formatter reads ÷, × and grouped numbers, and that the
 * decimal calculator works exactly.
 */
package com.rallara.supercaculator.utils;

import static org.junit.Assert.assertEquals;

import com.rallara.supercaculator.utils.calc.ExpressionEvaluator;
import com.rallara.supercaculator.utils.calc.NumberFormatter;
import com.rallara.supercaculator.utils.currency.BigDecimalCalc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the shared calculation classes, through their public calls. */
@RunWith(RobolectricTestRunner.class)
public class CalcRulesTest {

    @Test
    public void evaluatorKeepsPrecedenceBracketsAndSigns() {
        // 3*4 is taken first, so the result is 2 + 12 = 14.
        assertEquals(14.0, Double.parseDouble(ExpressionEvaluator.evaluate("2+3*4")), 0);
        assertEquals(20.0, Double.parseDouble(ExpressionEvaluator.evaluate("(2+3)*4")), 0);
        // The minus after * is the sign of the operand, giving 2 × (−1).
        assertEquals(-2.0, Double.parseDouble(ExpressionEvaluator.evaluate("2*-1")), 0);
        assertEquals(0.1, Double.parseDouble(ExpressionEvaluator.evaluate("1/10")), 1e-12);
    }

    @Test
    public void evaluatorReportsBadExpressions() {
        assertEquals("表达式错误", ExpressionEvaluator.evaluate("1/0"));
        assertEquals("表达式错误", ExpressionEvaluator.evaluate("(1+2"));
    }

    @Test
    public void formatterShowsResultsPlainly() {
        // Plain double addition gives 0.30000000000000004, so this checks that the result is shown
        // as 0.3.
        assertEquals("0.3", NumberFormatter.format("0.1+0.2"));
        assertEquals("3", NumberFormatter.format("6÷2"));
        // The comma is read as grouping inside 1000, and the result is grouped again on output.
        assertEquals("1,000", NumberFormatter.format("1,000×1"));
        assertEquals("表达式错误", NumberFormatter.format("1÷0"));
    }

    @Test
    public void bigDecimalCalcIsExact() {
        assertEquals("0.3", BigDecimalCalc.add("0.1", "0.2"));
        assertEquals("0.1", BigDecimalCalc.subtract("0.3", "0.2"));
        assertEquals("0.02", BigDecimalCalc.multiply("0.1", "0.2"));
        assertEquals("0.33", BigDecimalCalc.divideScaled("1", "3", 2));
        // 0 over 0 gives "0" here, not an error.
        assertEquals("0", BigDecimalCalc.divideScaled("0", "0", 2));
    }
}
