/*
 * Checks the loan formulas on one case, 12000 over 12 months at 6% a year, under both methods
 * chosen by the last argument: 0 for equal installments, 1 for equal principal.
 */
package com.rallara.supercaculator.utils.currency;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The loan formulas: equal installment and equal principal schedules add up. */
public class LoanCalculatorTest {

    @Test
    public void equalInstallmentScheduleRepaysThePrincipal() {
        double principal = 0;
        for (int period = 1; period <= 12; period++) {
            principal += LoanCalculator.principalPart(12000, 0.06, 12, period, 0);
        }
        assertEquals(12000, principal, 1e-6);
        assertEquals(1032.80, LoanCalculator.monthlyPayment(12000, 0.06, 12, 0), 0);
        assertEquals(0, LoanCalculator.remainingBalance(12000, 0.06, 12, 12), 1e-6);
        assertEquals(1000, LoanCalculator.firstMonthPayment(12000, 0, 12, 0), 1e-9);
    }

    @Test
    public void equalPrincipalPaymentsFallByTheInterestOnRepaidPrincipal() {
        // 1000 of principal plus 12000 × 0.005 of interest for the first month.
        assertEquals(1060, LoanCalculator.firstMonthPayment(12000, 0.06, 12, 1), 1e-9);
        assertEquals(1005, LoanCalculator.periodPayment(12000, 0.06, 12, 12), 1e-9);
        assertEquals(1000, LoanCalculator.principalPart(12000, 0.06, 12, 5, 1), 1e-9);
        assertEquals(7000, LoanCalculator.remainingPrincipal(12000, 12, 5), 1e-9);
        // The interest falls by 5 a month, from 60 down to 5, which adds up to 390.
        assertEquals(12390, LoanCalculator.totalRepayment(12000, 0.06, 12), 0);
        // 1.005 is stored slightly below itself in a double, so 1.01 needs rounding that still
        // goes up.
        assertEquals("1.01", LoanCalculator.formatAmount(LoanCalculator.roundAmount(1.005)));
    }
}
