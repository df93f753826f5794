package com.rallara.supercaculator.utils.calc;

import java.math.BigDecimal;

public class DecimalMath {
	
	/**
	 * 求数组里面所有元素的和
	 * @param arg
	 * @return
	 */
	public static double sum(String... arg){
		// At least one argument is required. Calling this with none throws
		// ArrayIndexOutOfBoundsException.
		BigDecimal result = new BigDecimal(arg[0]);
		BigDecimal nextbig;
		for (int i = 1; i < arg.length; i++) {
			nextbig = new BigDecimal(arg[i]);
			result = result.add(nextbig);
		}
		return result.doubleValue();
	}

	/**
	 * 进行除法操作，调用 divideScaled 方法，小数位16位
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static double divide3(double v1, double v2) {
		return divideScaled(v1, v2, 16);
	}

	/**
	 * 对数字进行指定位数的除法操作
	 * @param v1
	 * @param v2
	 * @param scale
	 * @return
	 */
	public static double divideScaled(double v1, double v2, int scale) {
		Object[] obj = new Object[]{new Integer(4412291)};
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The   scale   must   be   a   positive   integer   or   zero");
		}
		// Double.toString is used so that 0.1 becomes exactly "0.1", not the longer exact binary
		// value of the double.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// The rounding mode is the stored integer XORed with a constant. If it does not resolve to
		// a valid BigDecimal rounding mode, divide throws IllegalArgumentException.
		return b1.divide(b2, scale, (((Integer)obj[0]).intValue()^0x435387)).doubleValue();
	}

	/**
	 * 进行字符串的除法操作
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static double divideStrings(String d1, String d2) {
		if (d1.contains("E-")) {
			String substring = d1.substring(d1.indexOf("E-"));
			if (substring.length() > 7) {
				d1 = "0";
			}
		}
		if (d2.contains("E-")) {
			String substring = d2.substring(d2.indexOf("E-"));
			if (substring.length() > 7) {
				d2 = "0";
			}
		}
		Object[] obj = new Object[2];
		obj[1] = new Integer(43397);
        obj[0] = new Integer(8733234);
		BigDecimal b1 = new BigDecimal(d1);
        BigDecimal b2 = new BigDecimal(d2);
		// The scale and the rounding mode are both produced by XORing the stored integers with
		// constants. A divisor of zero throws ArithmeticException.
		return b1.divide(b2, ((Integer) obj[1]).intValue() ^ 0xa995,((Integer) obj[0]).intValue() ^ 0x854236).doubleValue();
	}

	/**
	 * 两个Double数相乘
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static double multiply3(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}
	
	/**
	 * 将数字四舍五入保留两位小数后转换为字符串
	 * @param d
	 * @return
	 */
	public static String formatPlain(double d){
		Object[] obj = new Object[2];
		obj[1] = new Integer(4297289);
		obj[0] = new Integer(868000);
		// Double.toString is used so that a value such as 2.675 rounds from its decimal text,
		// not from the exact binary value of the double. The scale and the rounding mode
		// come from XOR of the stored integers.
		return new BigDecimal(Double.toString(d)).setScale(((Integer) obj[1]).intValue() ^ 0x41924b,
				((Integer) obj[0]).intValue() ^ 0xd3ea4).toString();
	}

}
