package com.rallara.supercaculator.utils.mathfn;

/**
 * Real functions the scientific evaluators need beyond java.lang.Math.
 */
public class Functions {

    /** Coefficients of the Lanczos approximation (g = 7, n = 9). */
    private static final double[] LANCZOS = {
            0.99999999999980993, 676.5203681218851, -1259.1392167224028,
            771.32342877765313, -176.61502916214059, 12.507343278686905,
            -0.13857109526572012, 9.9843695780195716e-6, 1.5056327351493116e-7};

    /** Natural logarithm; NaN below 0 and -Infinity at 0. */
    public static double ln(double x) {
        return Math.log(x);
    }

    /**
     * The gamma function, Γ(n) = (n-1)! for whole n: exact products for whole arguments up to
     * 171, the Lanczos approximation elsewhere. NaN at 0 and the negative whole numbers, where Γ
     * has its poles.
     */
    public static double gamma(double x) {
        if (x == Math.rint(x)) {
            if (x <= 0) {
                return Double.NaN;
            }
            if (x > 171) {
                return Double.POSITIVE_INFINITY;
            }
            double product = 1;
            for (int i = 2; i < x; i++) {
                product *= i;
            }
            return product;
        }
        if (x < 0.5) {
            // reflection formula
            return Math.PI / (Math.sin(Math.PI * x) * gamma(1 - x));
        }
        x -= 1;
        double a = LANCZOS[0];
        double t = x + 7.5;
        for (int i = 1; i < LANCZOS.length; i++) {
            a += LANCZOS[i] / (x + i);
        }
        return Math.sqrt(2 * Math.PI) * Math.pow(t, x + 0.5) * Math.exp(-t) * a;
    }
}
