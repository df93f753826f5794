/*
 * Does mixed-number arithmetic on a Fraction record and runs the editing keys of a fraction keypad
 * on it. Each operand is held as an integer part (Int), numerator (Z), denominator (M) and a minus
 * flag used when the integer part is 0, and type picks a single value (0) or +, −, ×, ÷ (1–4).
 * calculate turns the operands into improper fractions, combines them, reduces by gcd and writes
 * the result fields. The append, backspace and negate methods edit the second operand when type is
 * nonzero and the first otherwise. isResultEmpty decides whether a keypress edits input or starts
 * from the existing result.
 */
package com.rallara.supercaculator.utils.fraction;

import com.rallara.supercaculator.db.model.Fraction;

public class FractionCalculator {

    /**
     * Mutates and returns the same Fraction; null gives null.
     */
    public static Fraction calculate(Fraction fraction) {
        if (fraction == null) {
            return null;
        }


        // A denominator of 0 means no fraction part was entered, so 1 is used, which also keeps
        // the divisions below off zero.
        long firstDen = fraction.getFirstM() == 0 ? 1 : fraction.getFirstM();
        long secondDen = fraction.getSecondM() == 0 ? 1 : fraction.getSecondM();
        // Builds the improper numerator from the magnitude: Int −2, Z 1, M 3 gives |−2·3| + 1 = 7,
        // and the sign check below makes it −7, i.e. −7/3.
        long firstNum = Math.abs(fraction.getFirstInt() * firstDen) + fraction.getFirstZ();
        // The sign comes from the integer part, or from the minus flag when the integer part is 0
        // (−1/2 is held as Int 0 with minus set).
        if (fraction.getFirstInt() < 0 || (fraction.getFirstInt() == 0 && fraction.getFirstMinus())) {
            firstNum = -firstNum;
        }
        long secondNum = Math.abs(fraction.getSecondInt() * secondDen) + fraction.getSecondZ();
        if (fraction.getSecondInt() < 0 || (fraction.getSecondInt() == 0 && fraction.getSecondMinus())) {
            secondNum = -secondNum;
        }


        // Type 0 only reduces and splits the first operand: 7/3 gives rem 1 and gcd 1, so Int 2, Z
        // 1, M 3; for −7/3 Java division truncates toward zero, giving Int −2 and rem |−7 % 3| =
        // 1.
        if (fraction.getType() == 0) {
            long rem = Math.abs(firstNum % firstDen);
            long d = gcd(rem, firstDen);
            long num = rem / d;
            long den = firstDen / d;
            fraction.setResultInt(firstNum / firstDen);
            // A reduced denominator of 1 is stored as 0, meaning no fraction part, e.g. 5/1.
            fraction.setResultM(Math.abs(den == 1 ? 0 : den));
            fraction.setResultZ(num);
            fraction.setResult(firstNum / (double) firstDen);

            // Integer division loses the sign when the quotient is 0 (−1/2 gives Int 0), so the
            // operand's minus flag is copied to the result.
            if (fraction.getResultInt() == 0 && fraction.getFirstMinus()) {
                fraction.setResultMinus(true);
            }

            fraction.setResultZ(num);

        } else if (fraction.getType() == 1) {
            // Addition over the least common denominator: 1/2 + 1/3 gives den 6 and num 3 + 2 = 5,
            // so Int 0, Z 5, M 6.
            long den = lcm(firstDen, secondDen);
            long num = (den / firstDen) * firstNum + (den / secondDen) * secondNum;
            long integer = num / den;
            // The remainder is kept as a magnitude; the sign lives in integer, or in the minus
            // flag when integer is 0.
            long rem = Math.abs(num % den);
            double result = num / (double) den;
            long d = gcd(rem, den);
            long n = rem / d;
            long dd = den / d;


            // For −1/2 the integer part is 0, so only this flag carries the sign.
            if (integer == 0 && num < 0){
                fraction.setResultMinus(true);
            }
            // A zero remainder or a reduced denominator of 1 clears the fraction part: 1/2 + 1/2
            // gives num 2 and den 2, so Int 1 with M and Z 0.
            fraction.setResultM(Math.abs(n == 0 ? 0 : (dd == 1 ? 0 : dd)));
            fraction.setResultInt(integer);
            fraction.setResultZ(Math.abs(n));
            fraction.setResult(result);

        } else if (fraction.getType() == 2) {
            long den = lcm(firstDen, secondDen);
            // Same as addition with the second term subtracted: 1/3 − 1/2 gives den 6 and num 2 −
            // 3 = −1, so integer 0, minus flag set, Z 1, M 6.
            long num = (den / firstDen) * firstNum - (den / secondDen) * secondNum;
            long integer = num / den;
            long rem = Math.abs(num % den);
            double result = num / (double) den;
            long d = gcd(rem, den);
            long n = rem / d;
            long dd = den / d;

            if (integer == 0 && num < 0){
                fraction.setResultMinus(true);
            }
            fraction.setResultM(Math.abs(n == 0 ? 0 : (dd == 1 ? 0 : dd)));
            fraction.setResultInt(integer);
            fraction.setResultZ(Math.abs(n));
            fraction.setResult(result);

        } else if (fraction.getType() == 3) {

            // Numerators and denominators are multiplied directly without the lcm, and the gcd
            // step reduces the remainder part: 2/3 × 3/4 gives 6/12, rem 6, gcd 6, so Z 1, M 2.
            long num = firstNum * secondNum;
            long den = firstDen * secondDen;
            long integer = num / den;
            long rem = Math.abs(num % den);
            double result = num / (double) den;
            long d = gcd(rem, den);
            long n = rem / d;
            long dd = den / d;

            if (integer == 0 && num < 0){
                fraction.setResultMinus(true);
            }
            fraction.setResultM(Math.abs(n == 0 ? 0 : (dd == 1 ? 0 : dd)));
            fraction.setResultInt(integer);
            fraction.setResultZ(Math.abs(n));
            fraction.setResult(result);
        } else if (fraction.getType() == 4) {

            // Division multiplies by the reciprocal. A second operand of 0 makes den 0, and the
            // fraction is returned without a result.
            long num = secondDen * firstNum;
            long den = firstDen * secondNum;
            if (den == 0) {
                return fraction;
            }
            // Worked case: 1/2 ÷ 3/4 gives num 4·1 = 4 and den 2·3 = 6, so Int 0, rem 4, gcd 2, Z
            // 2, M 3.
            long integer = num / den;
            long rem = Math.abs(num % den);
            double result = num / (double) den;
            long d = gcd(rem, den);
            long n = rem / d;
            long dd = den / d;

            // The sign is tested on firstNum·secondNum, not num, because den can carry the sign:
            // 1/2 ÷ −1 gives num 1 and den −2, integer 0, and the product −1 sets the flag.
            if (integer == 0 && firstNum * secondNum < 0){
                fraction.setResultMinus(true);
            }
            // Math.abs is needed here because dd keeps den's sign, as in the −2 of the example
            // above.
            fraction.setResultM(Math.abs(n == 0 ? 0 : (dd == 1 ? 0 : dd)));
            fraction.setResultInt(integer);
            fraction.setResultZ(Math.abs(n));
            fraction.setResult(result);
        }

        return fraction;
    }

    /**
     * Moves a computed result into the first operand and clears second and result so the next
     * operation chains from it; nothing changes when isResultEmpty is true, and type is left as it
     * was.
     */
    public static Fraction promoteResult(Fraction fraction) {
        if (!isResultEmpty(fraction)) {
            fraction.setFirstInt(fraction.getResultInt());
            fraction.setFirstM(fraction.getResultM());
            fraction.setFirstZ(fraction.getResultZ());
            fraction.setFirstMinus(fraction.getResultMinus());
            clearSecond(fraction);
            clearResult(fraction);
        }
        return fraction;
    }

    /**
     * Without a result, trims the last digit of the edited operand's denominator, falling back to
     * its integer part once the denominator is 0. With a result, promoteResult zeroes the double
     * result and the second operand, so collapseToResult takes its else branch and clears the
     * first operand too, leaving everything empty with type 0.
     */
    public static Fraction backspace(Fraction fraction) {
        if (fraction == null) {
            return null;
        }

        if (isResultEmpty(fraction)) {
            if (isCompound(fraction)) {
                if (fraction.getSecondM() != 0) {
                    fraction.setSecondM(removeLastDigit(fraction.getSecondM()));
                } else {
                    fraction.setSecondInt(removeLastDigitZ(fraction.getSecondInt()));
                }
            } else {
                if (fraction.getFirstM() != 0) {
                    fraction.setFirstM(removeLastDigit(fraction.getFirstM()));
                } else {
                    fraction.setFirstInt(removeLastDigitZ(fraction.getFirstInt()));
                }
            }
        } else {
            promoteResult(fraction);
            collapseToResult(fraction);
        }
        return fraction;
    }

    /**
     * Drops the last decimal digit by slicing the string: 123 gives 12, −45 gives −4, and a single
     * digit or a minus sign with one digit (−7) gives 0.
     */
    public static long removeLastDigit(long value) {
        String str = String.valueOf(value);
        if (str.length() > 1 && !(str.startsWith("-") && str.length() == 2)) {
            return Long.parseLong(str.substring(0, str.length() - 1));
        }
        return 0;
    }

    /**
     * Like backspace, but trims the numerator Z instead of the denominator before falling back to
     * the integer part.
     */
    public static Fraction backspaceZ(Fraction fraction) {
        if (fraction == null) {
            return null;
        }

        if (isResultEmpty(fraction)) {
            if (isCompound(fraction)) {
                if (fraction.getSecondZ() != 0) {
                    fraction.setSecondZ(removeLastDigitZ(fraction.getSecondZ()));
                } else {
                    fraction.setSecondInt(removeLastDigitZ(fraction.getSecondInt()));
                }
            } else {
                if (fraction.getFirstZ() != 0) {
                    fraction.setFirstZ(removeLastDigitZ(fraction.getFirstZ()));
                } else {
                    fraction.setFirstInt(removeLastDigitZ(fraction.getFirstInt()));
                }
            }
        } else {
            promoteResult(fraction);
            collapseToResult(fraction);
        }
        return fraction;
    }

    /**
     * Same slicing as removeLastDigit: 9 gives 0, 1000 gives 100.
     */
    public static long removeLastDigitZ(long value) {
        String str = String.valueOf(value);
        if (str.length() > 1 && !(str.startsWith("-") && str.length() == 2)) {
            return Long.parseLong(str.substring(0, str.length() - 1));
        }
        return 0;
    }

    /**
     * Flips the sign of the edited operand: the integer part when it is nonzero, otherwise the
     * minus flag when the operand has any digits, and an all-zero operand is forced non-negative.
     * With a result, the result first becomes a type-0 first operand and the same flip is applied
     * to it.
     */
    public static Fraction negate(Fraction fraction) {
        if (fraction == null) {
            return null;
        }

        if (isResultEmpty(fraction)) {
            if (isCompound(fraction)) {
                if (fraction.getSecondInt() != 0) {
                    fraction.setSecondInt(fraction.getSecondInt() * -1);
                } else if (!isSecondZero(fraction)) {
                    fraction.setSecondMinus(!fraction.getSecondMinus());
                } else {
                    if (fraction.getSecondMinus()) {
                        fraction.setSecondMinus(false);
                    }
                }
            } else {
                if (fraction.getFirstInt() != 0) {
                    fraction.setFirstInt(fraction.getFirstInt() * -1);
                } else if (!isFirstZero(fraction)) {
                    fraction.setFirstMinus(!fraction.getFirstMinus());
                } else {
                    if (fraction.getFirstMinus()) {
                        fraction.setFirstMinus(false);
                    }
                }
            }
        } else {
            fraction.setFirstInt(fraction.getResultInt());
            fraction.setFirstMinus(fraction.getResultMinus());
            // A result with Z 0 is whole, so its denominator is dropped too; a type-0 result of
            // 6/3 has Z 0 but M 3.
            if (fraction.getResultZ() == 0) {
                fraction.setFirstM(0);
                fraction.setFirstZ(0);
            } else {
                fraction.setFirstM(fraction.getResultM());
                fraction.setFirstZ(fraction.getResultZ());
            }
            clearSecond(fraction);
            clearResult(fraction);
            if (fraction.getFirstInt() != 0) {
                fraction.setFirstInt(fraction.getFirstInt() * -1);
            } else if (!isFirstZero(fraction)) {
                fraction.setFirstMinus(!fraction.getFirstMinus());
            }
            fraction.setType(0);
        }
        return fraction;
    }

    /**
     * A nonzero double result resets everything to an empty type-0 state. Otherwise the second
     * operand is cleared if it has digits, else the first operand is cleared and type reset, so
     * repeated calls step back one operand at a time.
     */
    public static Fraction collapseToResult(Fraction fraction) {
        if (fraction == null) {
            return null;
        }
        if (fraction.getResult() != 0) {
            clearFirst(fraction);
            clearSecond(fraction);
            clearResult(fraction);
            fraction.setType(0);
        } else {
            if (!isSecondZero(fraction)) {
                clearSecond(fraction);
            } else {
                clearFirst(fraction);
                fraction.setType(0);
            }
        }
        return fraction;
    }

    /**
     * Zero renders as an empty string so unentered parts show blank: 0 gives "", 12 gives "12".
     */
    public static String formatNumber(long num) {
        return num == 0 ? "" : String.valueOf(num);
    }

    public static String formatNumberAlt(long num) {
        return num == 0 ? "" : String.valueOf(num);
    }
    /**
     * Euclid's algorithm on absolute values: gcd(6, 12) has max 12, min 6, rem 0, so it returns 6.
     * A zero argument returns 1, so calculate can divide by it when the remainder is 0.
     */
    public static long gcd(long a, long b) {
        if (a == 0 || b == 0) {
            return 1;
        }

        a = Math.abs(a);
        b = Math.abs(b);

        long max = Math.max(a, b);
        long min = Math.min(a, b);

        long rem = max % min;
        while (rem != 0) {
            max = min;
            min = rem;
            rem = max % min;
        }
        return min;
    }

    /**
     * Product over gcd on absolute values, e.g. lcm(4, 6) = 24 / 2 = 12; a zero argument returns
     * 1.
     */
    public static long lcm(long a, long b) {
        if (a == 0 || b == 0) {
            return 1;
        }

        a = Math.abs(a);
        b = Math.abs(b);

        return (a * b) / gcd(a, b);
    }

    /**
     * Maps the type codes 1–4 used by calculate to padded symbols; any other value gives an empty
     * string.
     */
    public static String operatorSymbol(int operator) {
        if (operator == 1) return " + ";
        else if (operator == 2) return " - ";
        else if (operator == 3) return " \u00d7 ";
        else if (operator == 4) return " \u00f7 ";
        else return "";
    }

    /**
     * True when every part of the first operand is 0, ignoring the minus flag; null gives false.
     */
    public static boolean isFirstZero(Fraction fraction) {
        if (fraction != null) {
            return fraction.getFirstInt() == 0 && fraction.getFirstM() == 0 && fraction.getFirstZ() == 0;
        }
        return false;
    }

    /**
     * For type 0 only the first operand is tested, otherwise both operands must be all zero; null
     * gives false.
     */
    public static boolean isZero(Fraction fraction){
        boolean zero = false;
        if(fraction != null){
            if(fraction.getType() == 0) {
                zero = fraction.getFirstInt() == 0 && fraction.getFirstM() == 0 && fraction.getFirstZ() == 0;
            }else {
                zero = fraction.getFirstInt() == 0 && fraction.getFirstM() == 0 && fraction.getFirstZ() == 0
                        && fraction.getSecondInt() == 0 && fraction.getSecondM() == 0 && fraction.getSecondZ() == 0;
            }

        }
        return zero;
    }

    public static boolean isCompound(Fraction fraction){
        if (fraction == null) return false;
        return fraction.getType() != 0;
    }

    /**
     * A result counts as empty if the double is 0 or all three parts are 0, so a calculation that
     * comes out exactly 0 reads as no result; null gives false.
     */
    public static boolean isResultEmpty(Fraction fraction){
        if (fraction == null) return false;
        return fraction.getResult() == 0 || (fraction.getResultInt() == 0 && fraction.getResultM() == 0 && fraction.getResultZ() == 0);
    }

    public static boolean isSecondZero(Fraction fraction) {
        if (fraction != null) {
            return fraction.getSecondInt() == 0 && fraction.getSecondM() == 0 && fraction.getSecondZ() == 0;
        }
        return false;
    }

    /**
     * Appends digit text s to the integer part of the edited operand, e.g. Int 12 with "3" becomes
     * 123. With a result present everything is cleared first, so value is "" and the digit starts
     * a fresh type-0 first operand. A part already 10 or more characters long ignores input, which
     * keeps it within long.
     */
    public static Fraction appendFirstInt(Fraction fraction, String s){
        String value;
        if (!isResultEmpty(fraction)) {
            clearFirst(fraction);
            clearSecond(fraction);
            clearResult(fraction);
            value = fraction.getFirstInt() == 0 ? "" : String.valueOf(fraction.getFirstInt());
            if(value.length() < 10){
                fraction.setFirstInt(Long.parseLong(value + s));
                fraction.setType(0);
            }
        } else {
            if (isCompound(fraction)) {
                value = fraction.getSecondInt() == 0 ? "" : String.valueOf(fraction.getSecondInt());
                if(value.length() < 10) fraction.setSecondInt(Long.parseLong(value + s));
            } else {
                value = fraction.getFirstInt() == 0 ? "" : String.valueOf(fraction.getFirstInt());
                if(value.length() < 10) fraction.setFirstInt(Long.parseLong(value + s));
            }
        }
        return fraction;

    }

    /**
     * Same flow as appendFirstInt, for the denominator M.
     */
    public static Fraction appendFirstM(Fraction fraction, String s){
        String value;
        if (!isResultEmpty(fraction)) {
            clearFirst(fraction);
            clearSecond(fraction);
            clearResult(fraction);
            value = fraction.getFirstM() == 0 ? "" : String.valueOf(fraction.getFirstM());
            if(value.length() < 10){
                fraction.setFirstM(Long.parseLong(value + s));
                fraction.setType(0);
            }
        } else {
            if (isCompound(fraction)) {
                value = fraction.getSecondM() == 0 ? "" : String.valueOf(fraction.getSecondM());
                if(value.length() < 10) fraction.setSecondM(Long.parseLong(value + s));
            } else {
                // Seeding with "0" parses to the same number, since "0" + "5" gives 5.
                value = fraction.getFirstM() == 0 ? "0" : String.valueOf(fraction.getFirstM());
                if(value.length() < 10) fraction.setFirstM(Long.parseLong(value + s));
            }
        }
        return fraction;
    }

    /**
     * Same flow as appendFirstInt, for the numerator Z.
     */
    public static Fraction appendFirstZ(Fraction fraction, String s){
        String value;
        if (!isResultEmpty(fraction)) {
            clearFirst(fraction);
            clearSecond(fraction);
            clearResult(fraction);
            value = fraction.getFirstZ() == 0 ? "" : String.valueOf(fraction.getFirstZ());
            if(value.length() < 10){
                fraction.setFirstZ(Long.parseLong(value + s));
                fraction.setType(0);
            }
        } else {
            if (isCompound(fraction)) {
                value = fraction.getSecondZ() == 0 ? "" : String.valueOf(fraction.getSecondZ());
                if(value.length() < 10) fraction.setSecondZ(Long.parseLong(value + s));
            } else {
                value = fraction.getFirstZ() == 0 ? "" : String.valueOf(fraction.getFirstZ());
                if(value.length() < 10) fraction.setFirstZ(Long.parseLong(value + s));
            }
        }
        return fraction;

    }

    /**
     * Zeroes the first operand's parts and minus flag, leaving type unchanged; fraction must be
     * non-null.
     */
    public static Fraction clearFirst(Fraction fraction){
        fraction.setFirstInt(Long.valueOf("0"));
        fraction.setFirstM(Long.valueOf("0"));
        fraction.setFirstZ(Long.valueOf("0"));
        fraction.setFirstMinus(false);
        return fraction;
    }

    /**
     * Also resets the double result to 0, which is what makes isResultEmpty true afterwards.
     */
    public static Fraction clearResult(Fraction fraction){
        fraction.setResult(Double.valueOf("0"));
        fraction.setResultInt(Long.valueOf("0"));
        fraction.setResultM(Long.valueOf("0"));
        fraction.setResultZ(Long.valueOf("0"));
        fraction.setResultMinus(false);
        return fraction;
    }

    /**
     * Zeroes the second operand's parts and minus flag, leaving type unchanged.
     */
    public static Fraction clearSecond(Fraction fraction){
        fraction.setSecondInt(Long.valueOf("0"));
        fraction.setSecondM(Long.valueOf("0"));
        fraction.setSecondZ(Long.valueOf("0"));
        fraction.setSecondMinus(false);
        return fraction;
    }

}
