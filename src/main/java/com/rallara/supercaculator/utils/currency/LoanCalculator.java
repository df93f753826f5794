/*
 * Computes loan repayments for two schemes: equal installments (mode 0) and equal principal (any
 * other mode), from a principal in yuan, a yearly rate such as 0.049 charged monthly at rate / 12,
 * and a count of monthly periods. firstMonthPayment is the core: payment, calcInterest and
 * compoundTotal simply return it, and for equal principal it routes to periodPayment. That in turn
 * reads remainingPrincipal, while remainingBalance and principalPart serve the equal-installment
 * schedule. The rounding and formatting methods are thin wrappers, and all methods are static with
 * no shared state.
 */
package com.rallara.supercaculator.utils.currency;

import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.DecimalUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 贷款计算：等额本息（mode 0）与等额本金（其他 mode）。
 * principal 单位为元，rate 为年利率（如 4.9% 传 0.049），按月计息（月利率 = rate / 12），
 * periods 为还款月数，period 为第几期（从 1 开始）。
 */
public class LoanCalculator {

    /**
     * 首月还款额。等额本息每月相同：本金 × 月利率 × (1 + 月利率)^月数 / ((1 + 月利率)^月数 − 1)，
     * 月利率为 0 时即本金 / 月数；等额本金首月 = 本金 / 月数 + 本金 × 月利率。
     */
    public static double firstMonthPayment(double principal, double rate, int periods, int mode) {
        // For equal principal the first month is period 1, whose remaining principal before paying
        // is the whole loan; e.g. 120000 at 0.06 over 12 gives 10000 + 120000 × 0.005 = 10600.
        if (mode != 0) {
            return periodPayment(principal, rate, periods, 1);
        }
        double monthRate = rate / 12;
        // With a zero rate the factor is exactly 1, and the formula below would divide 0 by 0, so
        // the loan is split evenly instead.
        if (monthRate == 0) {
            return principal / periods;
        }
        double factor = Math.pow(1 + monthRate, periods);
        // E.g. 120000 at 0.06 over 12 periods: factor = 1.005^12 ≈ 1.06168, giving about 10328 per
        // month.
        return principal * monthRate * factor / (factor - 1);
    }

    /** 月供（首月还款额），四舍五入到分 */
    public static double monthlyPayment(double principal, double rate, int periods, int mode) {
        return roundAmount(firstMonthPayment(principal, rate, periods, mode));
    }

    /** 每期还款额，同 firstMonthPayment */
    public static double payment(double principal, double rate, int periods, int mode) {
        return firstMonthPayment(principal, rate, periods, mode);
    }

    /** 每期本息，同 firstMonthPayment */
    public static double calcInterest(double principal, double rate, int periods, int mode) {
        return firstMonthPayment(principal, rate, periods, mode);
    }

    /** 每期本息，同 firstMonthPayment */
    public static double compoundTotal(double principal, double rate, int periods, int mode) {
        return firstMonthPayment(principal, rate, periods, mode);
    }

    /** 等额本金第 period 期还款额 = 本金 / 月数 + 该期前剩余本金 × 月利率 */
    public static double periodPayment(double principal, double rate, int periods, int period) {
        // The interest is charged on the principal left after the previous period; period 2 of the
        // example above gives 10000 + 110000 × 0.005 = 10550.
        return principal / periods + remainingPrincipal(principal, periods, period - 1) * rate / 12;
    }

    /** 同 periodPayment */
    public static double calcPeriodInterest(double principal, double rate, int periods, int period) {
        return periodPayment(principal, rate, periods, period);
    }

    /** 等额本金还完第 period 期后的剩余本金 */
    public static double remainingPrincipal(double principal, int periods, int period) {
        // Principal falls linearly, so period 0 yields the full loan and period = periods yields
        // 0.
        return principal - principal * period / periods;
    }

    /** 等额本息还完第 period 期后的剩余本金 */
    public static double remainingBalance(double principal, double rate, int periods, int period) {
        double monthRate = rate / 12;
        if (monthRate == 0) {
            return remainingPrincipal(principal, periods, period);
        }
        double factor = Math.pow(1 + monthRate, periods);
        // Period 0 yields the full principal and period = periods yields 0.
        return principal * (factor - Math.pow(1 + monthRate, period)) / (factor - 1);
    }

    /** 第 period 期所还本金：等额本息为月供减去该期利息，等额本金为本金 / 月数 */
    public static double principalPart(double principal, double rate, int periods, int period, int mode) {
        if (mode != 0) {
            return principal / periods;
        }
        // The interest part is the month rate applied to the balance left after the previous
        // period, and the principal part is what remains of the fixed payment.
        return firstMonthPayment(principal, rate, periods, 0)
                - remainingBalance(principal, rate, periods, period - 1) * rate / 12;
    }

    /** 同 principalPart */
    public static double calcPeriodPrincipal(double principal, double rate, int periods, int period, int mode) {
        return principalPart(principal, rate, periods, period, mode);
    }

    /** 等额本金还款总额 = 本金 + 本金 × 月利率 × (月数 + 1) / 2，四舍五入到分 */
    public static double totalRepayment(double principal, double rate, int periods) {
        // The interest over all periods is the month rate times the balances principal × k /
        // periods for k = periods down to 1, which sum to principal × (periods + 1) / 2; e.g.
        // 120000 at 0.06 over 12 gives 3900 interest, 123900 in total.
        return roundAmount(principal + principal * rate / 12 * (periods + 1) / 2);
    }

    /** 同 totalRepayment */
    public static double fixedTotal(double principal, double rate, int periods) {
        return totalRepayment(principal, rate, periods);
    }

    /** 四舍五入到分 */
    public static double roundAmount(double amount) {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 2.675 rounds half
        // up to 2.68.
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** 同 roundAmount */
    public static double roundMoney(double amount) {
        return roundAmount(amount);
    }

    /** 同 roundAmount */
    public static double roundToCents(double amount) {
        return roundAmount(amount);
    }

    /** 两位小数，如 5306.2665 → "5306.27" */
    public static String formatAmount(double amount) {
        return AppUtils.formatDouble(amount);
    }

    /** 同 formatAmount */
    public static String format(double amount) {
        return formatAmount(amount);
    }

    /** 两位小数并按千分位分组，如 12000.5 → "12,000.50" */
    public static String formatMoney(double amount) {
        return DecimalUtils.formatMoney(amount);
    }
}
