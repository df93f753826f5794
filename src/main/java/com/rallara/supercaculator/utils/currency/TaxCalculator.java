/*
 * Computes Chinese personal income tax in three ways: monthly wages after a 5000 threshold, a
 * yearly bonus taxed on its own, and per-payment labour income. Wages and bonus share monthTax
 * over one bracket table, and every result is rounded to cents.
 */
package com.rallara.supercaculator.utils.currency;

/**
 * 个人所得税计算：工资薪金按月度税率表（起征点每月5000元），年终奖单独计税（除以12个月后查月度税率表），
 * 劳务报酬按次预扣预缴。结果四舍五入到分。
 */
public class TaxCalculator {

    /** 工资薪金每月减除费用（起征点） */
    public static final double THRESHOLD = 5000;

    /** 月度税率表：应纳税所得额上限、税率、速算扣除数 */
    private static final double[] MONTH_LIMITS = {3000, 12000, 25000, 35000, 55000, 80000, Double.MAX_VALUE};
    /**
     * The three arrays run in parallel by bracket index.
     */
    private static final double[] MONTH_RATES = {0.03, 0.10, 0.20, 0.25, 0.30, 0.35, 0.45};
    private static final double[] MONTH_QUICK = {0, 210, 1410, 2660, 4410, 7160, 15160};

    /**
     * 劳务报酬个人所得税（预扣预缴）：收入不超过4000元的减除800元，超过的减除20%，
     * 应纳税所得额不超过20000元的部分税率20%，20000至50000元30%减2000，超过50000元40%减7000。
     * @param income 每次收入
     */
    public static double calculateTax(double income) {
        // E.g. income 3000 leaves 2200 taxable and 440 tax, while income 10000 leaves 8000 taxable
        // and 1600 tax.
        double taxable = income <= 4000 ? income - 800 : income * 0.8;
        double tax;
        if (taxable <= 0) {
            tax = 0;
        } else if (taxable <= 20000) {
            tax = taxable * 0.2;
        } else if (taxable <= 50000) {
            tax = taxable * 0.3 - 2000;
        } else {
            tax = taxable * 0.4 - 7000;
        }
        return round(tax);
    }

    /**
     * 工资薪金个人所得税（月度税率表）
     * @param gross 税前工资
     * @param insurance 个人缴纳的社保和公积金
     * @param deduction 专项附加扣除
     */
    public static double calculateWagesTax(double gross, double insurance, double deduction) {
        // E.g. gross 10000 with 1000 insurance and no deduction leaves 4000 taxable, which falls
        // in the 10% bracket: 400 − 210 = 190.
        return round(monthTax(gross - insurance - THRESHOLD - deduction, 1));
    }

    /**
     * 全年一次性奖金单独计税：奖金除以12得到的数额查月度税率表，应纳税额 = 奖金 × 税率 - 速算扣除数
     * @param award 年终奖
     */
    public static double calculateYearAwardTax(double award) {
        // E.g. an award of 36000 is 3000 a month, which falls in the 3% bracket, so the tax is
        // 1080.
        return round(monthTax(award, 12));
    }

    /** 应纳税所得额taxable按taxable/months所在的月度税率档计税 */
    private static double monthTax(double taxable, int months) {
        if (taxable <= 0) {
            return 0;
        }
        int i = 0;
        // The last limit is Double.MAX_VALUE, so the index cannot run past the table for a finite
        // amount.
        while (taxable / months > MONTH_LIMITS[i]) {
            i++;
        }
        return taxable * MONTH_RATES[i] - MONTH_QUICK[i];
    }

    private static double round(double value) {
        // Math.round rounds half up on the cent.
        return Math.round(value * 100) / 100.0;
    }
}
