/*
 * Checks three income tax rules on worked amounts: monthly wages by a bracket table, a year-end
 * award taxed alone by the bracket of one twelfth of it, and service income reduced by a deduction
 * before three rates.
 */
package com.rallara.supercaculator.utils.currency;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The income tax rules: monthly wage table, year-end award taxed apart, service income. */
public class TaxCalculatorTest {

    @Test
    public void wagesFollowTheMonthlyTable() {
        assertEquals(0, TaxCalculator.calculateWagesTax(6000, 1000, 0), 0);
        assertEquals(0, TaxCalculator.calculateWagesTax(6000, 500, 1000), 0);
        // 8000 less the 5000 that these expected values imply leaves 3000, taxed at 3%, which
        // gives 90.
        assertEquals(90, TaxCalculator.calculateWagesTax(8000, 0, 0), 1e-9);
        assertEquals(290, TaxCalculator.calculateWagesTax(10000, 0, 0), 1e-9);
        assertEquals(1190, TaxCalculator.calculateWagesTax(20000, 0, 2000), 1e-9);
        assertEquals(29840, TaxCalculator.calculateWagesTax(105000, 0, 0), 1e-9);
    }

    @Test
    public void yearAwardLooksUpOneTwelfth() {
        assertEquals(0, TaxCalculator.calculateYearAwardTax(0), 0);
        assertEquals(1080, TaxCalculator.calculateYearAwardTax(36000), 1e-9);
        // One more unit puts one twelfth past 3000 into the 10% bracket: 3600.1 less 210.
        assertEquals(3390.1, TaxCalculator.calculateYearAwardTax(36001), 1e-9);
        assertEquals(28590, TaxCalculator.calculateYearAwardTax(150000), 1e-9);
        assertEquals(434840, TaxCalculator.calculateYearAwardTax(1000000), 1e-9);
    }

    @Test
    public void serviceIncomeDeductsThenTaxesByThreeRates() {
        assertEquals(0, TaxCalculator.calculateTax(800), 0);
        assertEquals(40, TaxCalculator.calculateTax(1000), 1e-9);
        assertEquals(640, TaxCalculator.calculateTax(4000), 1e-9);
        assertEquals(4000, TaxCalculator.calculateTax(25000), 1e-9);
        // 30000 less 20% is 24000, taxed at 30% less 2000, which gives 5200.
        assertEquals(5200, TaxCalculator.calculateTax(30000), 1e-9);
        assertEquals(25000, TaxCalculator.calculateTax(100000), 1e-9);
    }
}
