package com.rallara.supercaculator.utils.mathfn;

/**
 * 数学函数
 */
public class Functions {

    /** Lanczos 近似的系数（g = 7） */
    private static final double G = 7;
    private static final double[] LANCZOS = {
            0.99999999999980993, 676.5203681218851, -1259.1392167224028, 771.32342877765313,
            -176.61502916214059, 12.507343278686905, -0.13857109526572012,
            9.9843695780195716e-6, 1.5056327351493116e-7};

    /**
     * Γ(x)：正整数 n 时为 (n−1)! 逐项相乘；其他值用 Lanczos 近似，x < 0.5 时用反射公式
     * Γ(x)Γ(1−x) = π / sin(πx)。
     */
    public static double gamma(double x) {
        if (x == Math.rint(x) && x > 0) {
            double product = 1;
            for (int i = 2; i < x; i++) {
                product *= i;
            }
            return product;
        }
        if (x < 0.5) {
            return Math.PI / (Math.sin(Math.PI * x) * gamma(1 - x));
        }
        x -= 1;
        double sum = LANCZOS[0];
        for (int i = 1; i < LANCZOS.length; i++) {
            sum += LANCZOS[i] / (x + i);
        }
        double t = x + G + 0.5;
        // t^(x+0.5) 分两半相乘，避免 x 接近 170 时中间值溢出
        double half = Math.pow(t, (x + 0.5) / 2);
        return Math.sqrt(2 * Math.PI) * half * (half * Math.exp(-t)) * sum;
    }

    /** 自然对数 ln(x)；x < 0 时为 NaN，x = 0 时为 -Infinity */
    public static double ln(double x) {
        return Math.log(x);
    }
}
