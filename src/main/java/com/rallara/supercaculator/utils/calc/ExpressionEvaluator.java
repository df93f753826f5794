/*
 * Evaluates an infix arithmetic string with + - * / and parentheses and returns decimal text.
 * evaluate rewrites minus signs, normalizeSigns marks unary minus as '~', toPostfix builds postfix
 * order in the operands stack with help from the operators stack, and calculate runs that postfix
 * through DecimalStrings via applyOperator. Both stacks are instance state filled by one calculate
 * call, which is why evaluate builds a fresh evaluator each time.
 */
package com.rallara.supercaculator.utils.calc;

import java.util.Collections;
import java.util.Stack;

public class ExpressionEvaluator {
	private Stack<String> operands = new Stack<String>();
	private Stack<Character> operators = new Stack<Character>();
	/**
	 * Indexed by operator minus '(': '(' 0, ')' 3, '*' and '/' 2, '+' and '-' 1, and the ','
	 * sentinel -1.
	 */
	private int[] precedence = { 0, 3, 2, 1, -1, 1, 0, 2 };

	private String applyOperator(String first, String second, char operator) {
		switch (operator) {

		case '+':
			return String.valueOf(DecimalStrings.add3(first, second));
		case '-':
			return String.valueOf(DecimalStrings.subtract2(first, second));
		case '*':
			return String.valueOf(DecimalStrings.multiply2(first, second));
		case '/':
			 return String.valueOf(DecimalStrings.divide2(first, second));
		default:
			return "";
		}
	}

	public static String evaluate(String exp) {
		// Without an exponent each '-' becomes "-1*": "2*-3" turns into "2*-1*3", normalizeSigns
		// makes that "2*~1*3", and "~1" later reads as -1; binary "2-3" becomes "2-1*3", still -1.
		if (!exp.contains("E") && !exp.contains("e")) {
			// replace 2-1=1, 2+-1=1, 2*-1=-2
			exp = exp.replaceAll("-", "-1*");
		}
		ExpressionEvaluator evaluator = new ExpressionEvaluator();
		String result = "表达式错误";
		// Any exception, from malformed input or division by zero, leaves the error text as the
		// result.
		try {
			result = evaluator.calculate(normalizeSigns(exp));
		} catch (Exception e) {
		}
		return result;
	}

	private boolean isOperator(char c) {
		return (c == '+') || (c == '-') || (c == '*') || (c == '/') || (c == '(') || (c == ')');
	}

	private void toPostfix(String exp) {
		// ',' marks the bottom of the operator stack so the popping loops stop there.
		operators.push(',');

		char[] arr = exp.toCharArray();

		// beginIndex记录数字开始index
		int beginIndex = 0;

		// numCnt记录数字的长度
		int numCnt = 0;

		for (int i = 0; i < arr.length; i++) {
			char element = arr[i];

			if (isOperator(element)) {
				// 数字结束，将该数字放入后序表达式的最终结果中
				if (numCnt > 0)
					operands.push(new String(arr, beginIndex, numCnt));

				char operator = operators.peek();

				if (element == ')') {
					// '('与')'匹配，使'('与')'之间的运算符都放入后序表达式的最终结果中
					while (operators.peek() != '(')
						operands.push(String.valueOf(operators.pop()));

					operators.pop();
				} else {
					// 栈顶操作符优先级不低于当前操作符时，将栈顶操作符放入后序表达式的最终结果中
					while ((element != '(') && (operator != ',') && comparePrecedence(element, operator)) {
						operands.push(String.valueOf(operators.pop()));
						operator = operators.peek();
					}

					operators.push(element);
				}

				// 记录下一个数字所在位置
				beginIndex = i + 1;

				// 清空当前数字长度，新数字长度从0计起
				numCnt = 0;
			} else {
				numCnt++;
			}
		}

		// 放入数字
		if (numCnt > 1 || (numCnt == 1 && !isOperator(arr[beginIndex])))
			operands.push(new String(arr, beginIndex, numCnt));

		// 放入剩余的所有运算符
		while (operators.peek() != ',')
			operands.push(String.valueOf(operators.pop()));
	}

	/**
	 * 为了区分负号与减号，将负号替换成"~"。
	 * 如果一个减号出现在算式开头，或其前一个字符为运算符、左括号或指数符号E/e，则该减号是负号。
	 * 
	 * @param expr
	 *            需要处理正负号的表达式
	 * @return 返回处理正负号后的表达式
	 */
	private static String normalizeSigns(String expr) {
		char[] arr = expr.toCharArray();
		int len = arr.length;

		for (int i = 0; i < len; i++) {
			if (arr[i] == '-')
				// 负号的判别条件为：减号存在于算式开头或其前一个字符为运算符号、左括号或E/e
				if (i == 0)
					arr[i] = '~';
				else {
					char c = arr[i - 1];

					if ((c == '+') || (c == '-') || (c == '*') || (c == '/') || (c == '(') || (c == 'E') || (c == 'e'))
						arr[i] = '~';
				}
		}

		String result = null;

		// A leading '~' before '(' is turned into "0-(…)"; this only arises for exponent input,
		// since other input already has "1*" after its '-'.
		if (arr[0] == '~' && arr[1] == '(') {
			arr[0] = '-';
			result = "0" + new String(arr);
		} else
			result = new String(arr);

		return result;
	}

	/**
	 * 执行四则运算的计算：先将表达式转换为后序表达式，再利用后序表达式进行计算。
	 * 
	 * @return 返回表达式的计算结果
	 */
	public String calculate(String exp) {
		Stack<String> evalResult = new Stack<String>();

		// 获取后序表达式
		toPostfix(exp);

		// 将后序表达式顺序颠倒（因为Stack使用remove,pop方法时是从表尾移动，故要翻转Stack）
		Collections.reverse(operands);

		while (!operands.isEmpty()) {
			// 每次弹出后序表达式的尾为操作符或操作数。如果表达式书写正确的话，首次（尾）必定为操作数
			String first = operands.pop();

			if (!isOperator(first.charAt(0)))
				// 是操作数，则入栈
				evalResult.push(first.replace("~", "-"));
			else {
				// 是操作符，则弹出距离表尾最近的两个操作数进行操作，然后将操作结果入栈，以进行下一轮计算
				String second = evalResult.pop();

				// The earlier operand is popped second, so postfix "8 2 /" divides 8 by 2.
				evalResult.push(applyOperator(evalResult.pop().replace("~", "-"), second.replace("~", "-"), first.charAt(0)));
			}
		}

		return evalResult.pop();
	}

	/**
	 * 操作符优先级比较
	 * 
	 * @param first
	 *            第一个操作符
	 * @param second
	 *            第二个操作符
	 * @return 如果first优先级小于或等于second则返回true
	 */
	public boolean comparePrecedence(char first, char second) {
		// 下标为字符减去'('，依次对应 ( ) * + , - . /
		return (precedence[second - '(']) >= (precedence[first - '(']);
	}

}
