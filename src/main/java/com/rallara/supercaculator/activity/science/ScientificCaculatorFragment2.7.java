/*
 * Evaluates a calculator expression, shows the formatted answer in the display and stores it in
 * the scientific history. The outer fragment holds the state the evaluation reads and updates:
 * degree or radian mode, the displayed expression text, a fixed decimal count, whether equals was
 * pressed, the auto copy switch and the history cursor. CalcHelper.evaluate first rewrites π and e
 * as numbers. It then sends a plain arithmetic string to ExpressionEvaluator, or runs its own
 * two-stack operator-precedence pass for functions, roots, powers, modulo and the postfix '!'.
 * Every domain or range failure writes a message to the display and returns before anything is
 * saved.
 */
package com.rallara.supercaculator.activity.science;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import com.rallara.supercaculator.db.model.SciResult;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.utils.currency.BigDecimalCalc;
import com.rallara.supercaculator.utils.calc.DecimalMath;
import com.rallara.supercaculator.utils.calc.ExpressionEvaluator;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.DateFormatter;
import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.utils.SoundPlayer;
import java.math.BigDecimal;
import java.util.StringTokenizer;

/**
 * Holds the mode flags, display view and history fields that the inner CalcHelper reads and writes
 * directly.
 */
public class ScientificCaculatorFragment2 extends Fragment implements View.OnLongClickListener {
    /**
     * When true, trigonometric arguments are taken as degrees and inverse trigonometric results
     * are converted to degrees. The choice also labels saved history entries.
     */
    public boolean degreeMode = true;
    /**
     * When true, the text after '=' of each successful result is passed to SoundPlayer after it is
     * saved.
     */
    private boolean autoCopy = true;
    private EditText display;
    /**
     * Displayed form of the expression. evaluate puts it before the '=' in the result and quotes
     * it in every error message, while the string it actually computes comes in as its parameter.
     */
    public String expression;
    /**
     * Zero selects rounding that depends on the size of the result; a positive value rounds every
     * plain result to exactly that many decimal places.
     */
    private int decimalCount = 0;
    private ImageView ivMemory,ansButton,backspaceButton2,equalButton2,functionButtonB0,helpImage;
    private ImageView sinButton,cotButton;
    private ImageView[] digitButtons = new ImageView[9];
    /**
     * Used for the degree-to-radian conversion x/180*pi and for the radian-mode tangent and
     * cotangent checks.
     */
    public double pi = 3.141592653589793;
    /**
     * Chooses the result formatting. True gives the shortest double string; false forces ten
     * decimal places before the shared rounding step.
     */
    private boolean equalsPressed = false;
    /**
     * Record read back from the database right after each save; its id is then stored in settings.
     */
    private SciResult lastResult = null;
    /**
     * Reset to 0 after every saved result.
     */
    private int historyIndex = 0;
    /**
     * Inner class, so it can reach the fragment's display, flags and history fields without
     * passing them in.
     */
    public class CalcHelper {

        //计算表达式，显示结果并保存记录
        public void evaluate(String numstr)
        {
            // value is the operand stack and privalue its size; op and priority form a parallel
            // operator stack of size top. Each array holds 500 entries, so an expression with more
            // numbers or pending operators than that would run past them.
            double[] value=new double[500];
            double tmpresult=0;

            char[] op=new char[500];
            int[] priority=new int[500];
            int privalue=0;
            char ch=' ';
            char opch=' ';
            // staradd holds a pending sign: -1 after a leading '-' or a '-' right after '(',
            // applied to the next number and then reset to 1.
            int i=0,staradd=1;
            double count = 0;
            int top=0;
            // level grows by 4 per open parenthesis. The highest base rank is 4, so every operator
            // inside a pair outranks every operator outside it, e.g. '+' inside one pair ranks 5,
            // above a function letter outside at 4.
            int level=0;
            int pri_temp=0;
            String tNum = "";
            // resultstr carries the answer through both paths and the shared formatting steps
            // below.
            String resultstr = "";
            // Characters allowed on the plain path: digits, + - × ÷, '.', parentheses and E.
            String regex = "[0-9]|\\+|-|×|÷|\\.|\\(|\\)|E";
            String regex2 = "-";//负号
            // Together with regex2, this rewrites every '-' as '-1×'. regex4/regex5 then turn an
            // exponent written as E-n, by then E-1×n, into ×10^(-n). Example: 3E-5 becomes 3E-1×5
            // and then 3×10^(-5).
            String regex3 = "-1×";
            String regex4 = "E-1×(\\d+)";
            String regex5 = "×10^(-$1)";
            // Cleared as soon as any character falls outside regex, which sends the expression
            // down the custom evaluator.
            boolean isMatchered = true;
            //计算结果时候，把结果，把以逗号的方式分割开来的金额，全部去掉逗号
            numstr = numstr.replaceAll(",", "");
            /** 开始处理π */
            StringBuffer splSB = new StringBuffer();
            // Each π becomes the digits of Math.PI. A digit just before it gets an explicit ×, so
            // 2π becomes 2×3.141592653589793, while π at the start or after an operator is
            // inserted as it is.
            if (numstr.contains("π")) {
                char c=' ';
                for(int f = 0; f < numstr.length(); f++)
                {
                    c = numstr.charAt(f);
                    if (c=='π')
                    {

                        // Index 0 is tested first so that charAt(f - 1) is never read at -1.
                        if (f == 0) {
                            splSB.append(String.valueOf(Math.PI));
                        } else {
                            if ("0123456789".indexOf(numstr.charAt(f - 1)) != -1) {
                                splSB.append("×" + String.valueOf(Math.PI));
                            } else {
                                splSB.append(String.valueOf(Math.PI));
                            }
                        }
                    }else{
                        splSB.append(c);
                    }
                }
                // The rebuilt text replaces numstr only when a π was present; otherwise the empty
                // buffer is discarded.
                numstr = splSB.toString();
            }
            /** 开始处理e */
            splSB = new StringBuffer();
            // Same rewrite for e with Math.E, e.g. 3e becomes 3×2.718281828459045. It runs after
            // the π pass, and the inserted π digits contain no 'e', so they are left untouched.
            if (numstr.contains("e")) {
                char c=' ';
                for(int f = 0; f < numstr.length(); f++)
                {
                    c = numstr.charAt(f);
                    if (c=='e')
                    {

                        if (f == 0) {
                            splSB.append(String.valueOf(Math.E));
                        } else {
                            if ("0123456789".indexOf(numstr.charAt(f - 1)) != -1) {
                                splSB.append("×" + String.valueOf(Math.E));
                            } else {
                                splSB.append(String.valueOf(Math.E));
                            }
                        }
                    }else{
                        splSB.append(c);
                    }
                }
                numstr = splSB.toString();
            }
    		/**************求数值表达式的运算*****************/
            //判断是否是普通表达式
            char[] char_h = numstr.toCharArray();
            // Tests one character at a time. A single character outside regex, such as a function
            // letter, '√', '^' or '!', is enough to leave the plain path.
            for(int h=0;h<char_h.length;h++)
            {
                String temp = String.valueOf(char_h[h]);
                if (!temp.matches(regex)) {
                    isMatchered = false;
                    break;
                }
            }
            if (isMatchered) {
                // ExpressionEvaluator gets ASCII * and / in place of × and ÷, and returns its
                // answer as a string.
                String numstr2 = numstr.replaceAll("×", "*");
                numstr2 = numstr2.replaceAll("÷", "/");
                resultstr = ExpressionEvaluator.evaluate(numstr2);
                // The exact string 0E-80 is turned into 0.
                if (resultstr.equals("0E-80")) {
                    resultstr = "0";
                }
                // An evaluator error string makes the method show message 1 and return, so no
                // result is displayed or saved.
                if (resultstr.equals("表达式错误") || resultstr.equals("表达式错误" )) {
                    showError(1, expression);
                    return;
                } else {
                    // With equals pressed, a non-scientific result is round-tripped through double
                    // to its shortest form. For example, 2.5000000000 becomes 2.5, and 3 becomes
                    // 3.0, whose .0 is stripped later.
                    if (equalsPressed) {
                        if (!resultstr.contains("E")) {
                            resultstr = String.valueOf(Double.parseDouble(resultstr));
                        }
                    }
                }

            } else {
                // The order matters: the E-n rewrite only matches after '-' has become '-1×'. A
                // binary minus is then evaluated as minus (1×n), e.g. 5-3 becomes 5-1×3, which is
                // 2.
                numstr = numstr.replaceAll(regex2, regex3);
                numstr = numstr.replaceAll(regex4, regex5);
                StringBuffer SB = new StringBuffer();
                //处理根号，未写次数时按开平方
                if (numstr.contains("√")) {
                    char c=' ';
                    for(int f = 0; f < numstr.length(); f++)
                    {
                        c = numstr.charAt(f);
                        if (c=='√')
                        {

                            if (f == 0) {
                                SB.append("2√");
                            } else {
                                if ("(zyqpsctglomh+-×÷".indexOf(numstr.charAt(f - 1)) != -1)
                                {
                                    SB.append("2√");
                                } else {
                                    SB.append("√");
                                }
                            }
                        }else{
                            SB.append(c);
                        }
                    }
                    numstr = SB.toString();
                }
                // Every operator letter and sign is a delimiter, but '.' and 'E' are not, so each
                // token is one whole number such as 1.5 or 2E3. Tokens are taken in step with the
                // scan, one per number start, so the two must stay in the same order.
                StringTokenizer st = new StringTokenizer(numstr, "+-×÷()zyqpscotgl!√^mh");
                // Single left-to-right scan. Numbers go onto value and operators onto op, and each
                // new operator first reduces every stacked operator of equal or higher priority.
                for(i=0;i<numstr.length();i++)
                {
                    ch = numstr.charAt(i);
                    // A '-' counts as a sign only at the very start or directly after '(', where
                    // it sets staradd instead of acting as an operator. Example: -3+5 becomes
                    // -1×3+5; the 1 is stored as -1, giving -3 and then 2.
                    if (i== 0) { //单独运算
                        if (ch == '-') {
                            staradd = -1;
                        }
                    }else{
                        if (numstr.charAt(i - 1)== '('&& ch == '-') { //单独运算
                            staradd = -1;
                        }
                    }
                    // Start of a number: the whole literal comes from the tokenizer, then i is
                    // moved past its characters.
                    if ((ch <= '9' && ch >= '0')
                            || ch == '.' || ch == 'E') //进入数字的处理
                    {
                        // nextToken must be called exactly once per number, otherwise later
                        // numbers would be paired with the wrong token.
                        tNum = st.nextToken();

                        char c = ch;
                        // The loop reads one character past the number before it stops, so i ends
                        // two past the number's last character when another character follows it.
                        while (i < numstr.length()
                                && ((c <= '9' && c >= '0')
                                || c == '.' || c == 'E')) {
                            c = numstr.charAt(i);
                            i++;
                        }
                        // Normally i is reduced by 2 so that the for-loop increment lands on the
                        // character after the number. At the end of the string it is reduced by
                        // only 1, unless the last character is '!', which must still be visited as
                        // a postfix operator: 5! leaves i at 0, and the next pass reads '!'. A
                        // final ')' is not revisited, which only affects level after the last
                        // number.
                        if (i >= numstr.length() && c != '!') {
                            i--;
                        } else {
                            i = i - 2;
                        }
                        // A lone '.' token is stored as 0 and does not consume the pending sign.
                        if (tNum.compareTo(".") == 0) {
                            count = 0;
                            value[privalue] = count;
                            privalue++;
                        } else {
                            // The pending sign is applied and reset, e.g. the 1 in -1×3 is stored
                            // as -1.
                            count = Double.parseDouble(tNum);
                            tmpresult = staradd * count;
                            value[privalue] = tmpresult;
                            privalue++;
                            staradd = 1;
                        }
                    }
                    // Parentheses are never stacked; they only shift the priority of the operators
                    // between them.
                    if (ch == '(') {
                        level = level + 4;
                    }
                    if (ch == ')') {
                        level = level - 4;
                    }

                    // A '-' is an operator only while staradd is 1, that is, when it was not just
                    // taken as a sign.
                    if (   //开始处理运算符号
                            (ch=='-' && staradd ==1)
                                    || ch == '+' || ch == '×'
                                    || ch == '÷' || ch == 's' || ch == 'c'
                                    || ch == 't' || ch == 'g' || ch == 'l'
                                    || ch == '!' || ch == '√' || ch == '^'
                                    || ch == 'o' || ch == 'z' || ch == 'y'
                                    || ch == 'q' || ch == 'p' || ch == 'm'
                                    || ch == 'h') {
                        // Ranks before the parenthesis offset: + and - are 1; ×, ÷ and m are 2; ^
                        // and √ fall to the default 3; function letters and ! are 4.
                        switch (ch) {    //计算priority的
                            case '+':
                            case '-':
                                pri_temp = level + 1;
                                break;
                            case '×':
                            case '÷':
                            case 'm':
                                pri_temp = level + 2;
                                break;
                            case 'g':
                            case 'h':
                            case 'l':
                                pri_temp = level + 4;
                                break;
                            case 's':
                            case 't':
                            case 'y':
                            case 'z':
                                pri_temp = level + 4;
                                break;
                            case 'q':
                            case 'p':
                            case 'o':
                                pri_temp = level + 4;
                                break;
                            case 'c':
                                pri_temp = level + 4;
                                break;
                            case '!':
                                pri_temp = level + 4;
                                break;
                            default:
                                pri_temp = level + 3;
                                break;
                        }
                        // A strictly higher priority is pushed without reducing, while an equal
                        // one reduces first, so 8÷4÷2 is (8÷4)÷2 = 1. Prefix function letters wait
                        // for their argument this way: in s30+1, s is pushed and 30 stored, then
                        // '+' reduces s before '+' is pushed.
                        if (top==0 || priority[top-1] < pri_temp) { //运算符压栈
                            op[top]=ch;
                            priority[top]=pri_temp;
                            top++;
                            continue;
                        }
                        // Reduction example: in 2×3+4, '+' (rank 1) pops × and leaves 6, and the
                        // end gives 10. Binary cases write into value[privalue-2], and the
                        // privalue-- after the switch drops the right operand. Unary cases
                        // overwrite value[privalue-1] and add 1, so that decrement leaves the
                        // count unchanged.
                        while (top > 0 && priority[top - 1] >= pri_temp) { //进行计算
                            top--;
                            opch = op[top];
                            switch (opch) {
                                case '+':
                                    value[privalue-2] = value[privalue - 2] + value[privalue - 1];
                                    break;
                                case '-':
                                    value[privalue-2] = value[privalue-2]- value[privalue-1];
                                    break;
                                case '×':
                                    value[privalue-2] = value[privalue - 2] * value[privalue - 1];
                                    break;
                                case '÷':
                                    // A zero divisor aborts with error 1 before any division is
                                    // done.
                                    if (value[privalue - 1] == 0) {
                                        showError(1, expression);
                                        return;
                                    } else {
                                        value[privalue-2] = value[privalue-2]/value[privalue-1];
                                    }
                                    break;
                                case '!':
                                    // An operand above 170 reports error 3 and a negative one
                                    // error 2; otherwise lnOnePlus replaces the operand in place.
                                    if (value[privalue-1] > 170) {
                                        showError(3, expression);
                                        return;
                                    }
                                    else if (value[privalue-1] < 0) {
                                        showError(2, expression);
                                        return;
                                    }
                                    else {
                                        value[privalue-1] = lnOnePlus(value[privalue-1]);
                                        privalue++;
                                    }

                                    break;
                                case '√':
                                    // value[privalue-2] is the root index and value[privalue-1]
                                    // the radicand. The index must be positive, and an even index
                                    // with a negative radicand is rejected. An odd index takes the
                                    // root of the absolute value and negates it, e.g. 3√(-8) gives
                                    // -(8^(1/3)) = -2.
                                    if (value[privalue-2]<=0) {
                                        showError(2, expression);
                                        return;
                                    }
                                    if (value[privalue-1]<0 && value[privalue-2] %2 ==0) {
                                        showError(2, expression);
                                        return;
                                    }
                                    if (value[privalue-1]<0) {
                                        value[privalue-2] = -1*Math.pow(Math.abs(value[privalue-1]), 1.0/value[privalue-2]);
                                    } else {
                                        value[privalue-2] = Math.pow(value[privalue-1], 1.0/value[privalue-2]);
                                    }

                                    break;
                                case '^':
                                    // A power that overflows to infinity reports error 3, e.g.
                                    // 10^400.
                                    value[privalue-2] = Math.pow(value[privalue-2], value[privalue-1]);
                                    if(Double.isInfinite(value[privalue-2]))
                                    {
                                        showError(3, expression);
                                        return;
                                    }
                                    break;
                                case 'm':
                                    // Modulo uses Java's double %, so the result takes the sign of
                                    // the left operand, e.g. -7 m 3 is -1. A zero right operand
                                    // reports error 1.
                                    if(value[privalue-1]==0)
                                    {
                                        showError(1, expression);
                                        return;
                                    }
                                    value[privalue-2]%=value[privalue-1];
                                    break;
                                case 's':
                                    // In degree mode the argument is converted as x/180*pi before
                                    // Math.sin. The cosine case below works the same way.
                                    if (degreeMode) {
                                        value[privalue-1] = Math.sin(value[privalue-1]/180*pi);
                                    }else{
                                        value[privalue-1] = Math.sin(value[privalue-1]);
                                    }
                                    privalue++;

                                    break;
                                case 'c':
                                    if (degreeMode) {
                                        value[privalue-1] = Math.cos(value[privalue-1]/180*pi);
                                    }else{
                                        value[privalue-1] = Math.cos(value[privalue-1]);
                                    }
                                    privalue++;
                                    break;
                                case 't':
                                    if (degreeMode) {
                                        // Degree tangent is rejected at odd multiples of 90:
                                        // 270/90 = 3 and 3%2 = 1, whereas 180/90 = 2 passes and
                                        // gives tan of pi.
                                        if(Math.abs(value[privalue-1])/90%2==1)
                                        {

                                            showError(2, expression);
                                            return;
                                        }
                                        value[privalue - 1] = Math.tan(value[privalue - 1] / 180 * pi);
                                    }else{
                                        //参数为π/2的奇数倍时无定义
                                        String stmpvalue = String.valueOf(Math.abs(value[privalue-1]));
                                        // Radian tangent: |x| and pi/2 are both cut to 10 decimals
                                        // through AppUtils.formatDecimal and divided with
                                        // DecimalMath.divideStrings. A quotient whose remainder
                                        // mod 2 is exactly 1 reports error 2; otherwise Math.tan
                                        // is applied.
                                        String spi = String.valueOf(pi/2);
                                        if(DecimalMath.divideStrings(AppUtils.formatDecimal(stmpvalue, 10), AppUtils.formatDecimal(spi, 10))%2==1)
                                        {

                                            showError(2, expression);
                                            return;
                                        }
                                        value[privalue - 1] = Math.tan(value[privalue - 1]);
                                    }
                                    privalue++;
                                    break;
                                case 'g':
                                    // Logarithms need a positive argument. 'g' uses Math.log10,
                                    // 'l' uses Math.log, and 'h' divides Math.log by Math.log(2);
                                    // each rejects zero or negatives with error 2.
                                    if(value[privalue-1]<=0)
                                    {
                                        showError(2, expression);
                                        return;
                                    }
                                    value[privalue-1] = Math.log10(value[privalue-1]);
                                    privalue++;
                                    break;
                                case 'l':
                                    if(value[privalue-1]<=0)
                                    {
                                        showError(2, expression);
                                        return;
                                    }
                                    value[privalue-1] = Math.log(value[privalue-1]);
                                    privalue++;

                                    break;
                                case 'h':
                                    if(value[privalue-1]<=0)
                                    {
                                        showError(2, expression);
                                        return;
                                    }
                                    value[privalue-1] = Math.log(value[privalue-1])/Math.log(2);
                                    privalue++;
                                    break;
                                case 'o':
                                    if (degreeMode) {
                                        // Degree 'o': multiples of 180, including 0, report error
                                        // 2. Odd multiples of 90 are set to exactly 0 instead of
                                        // computing 1/tan, and all other values give
                                        // 1/tan(x/180*pi).
                                        if(Math.abs(value[privalue-1])%180==0)
                                        {

                                            showError(2, expression);
                                            return;
                                        }
                                        if(Math.abs(value[privalue-1])/90%2==1)
                                        {
                                            value[privalue-1] = 0;
                                            privalue++;
                                        }else{
                                            value[privalue-1] = 1/Math.tan(value[privalue-1]/180*pi);
                                            privalue++;
                                        }
                                    }else{
                                        //参数为π的整数倍时无定义，为π/2的奇数倍时结果为0
                                        String stmpvalue = AppUtils.formatDecimal(String.valueOf(Math.abs(value[privalue-1])), 10);
                                        String spi =  AppUtils.formatDecimal(String.valueOf(pi), 10);
                                        if((Double.parseDouble(stmpvalue))%(Double.parseDouble(spi))==0)
                                        {
                                            showError(2, expression);
                                            return;
                                        }
                                        spi =  AppUtils.formatDecimal(String.valueOf(pi/2), 10);
                                        if(DecimalMath.divideStrings(stmpvalue, spi)%2==1)
                                        {
                                            value[privalue-1] = 0;
                                            privalue++;
                                        }else{
                                            value[privalue-1] = 1/Math.tan(value[privalue-1]);
                                            privalue++;
                                        }
                                    }
                                    break;
                                case 'q':
                                    if (degreeMode) {
                                        // 'q' is Math.atan and 'p' is pi/2 minus Math.atan. Degree
                                        // mode converts the result with Math.toDegrees, so q1 and
                                        // p1 both give 45.
                                        value[privalue-1] = Math.toDegrees(Math.atan(value[privalue-1]));
                                        privalue++;
                                    }else{
                                        value[privalue-1] = Math.atan(value[privalue-1]);
                                        privalue++;
                                    }

                                    break;
                                case 'p':
                                    if (degreeMode) {
                                        value[privalue-1] = Math.toDegrees(Math.PI/2-Math.atan(value[privalue-1]));
                                        privalue++;
                                    }else{
                                        value[privalue-1] = Math.PI/2-Math.atan(value[privalue-1]);
                                        privalue++;
                                    }

                                    break;
                                case 'y':
                                    // Inputs outside [-1, 1] write a domain message straight to
                                    // the display and return without going through showError. The
                                    // arcsin case below does the same.
                                    if (value[privalue-1]>1 || value[privalue-1]<-1) {
                                        display.setText("\"" + expression + "\": " + "arccos的定义域为[-1，1]");
                                        return;
                                    }
                                    if (degreeMode) {
                                        value[privalue-1] = Math.toDegrees(Math.acos(value[privalue-1]));
                                        privalue++;
                                    }else{
                                        value[privalue-1] = Math.acos(value[privalue-1]);
                                        privalue++;
                                    }
                                    break;
                                case 'z':
                                    if (value[privalue-1]>1 || value[privalue-1]<-1) {
                                        display.setText("\"" + expression + "\": " + "arcsin的定义域为[-1，1]");
                                        return;
                                    }
                                    if (degreeMode) {
                                        value[privalue-1] = Math.toDegrees(Math.asin(value[privalue-1]));
                                        privalue++;
                                    }else{
                                        value[privalue-1] = Math.asin(value[privalue-1]);
                                        privalue++;
                                    }
                                    break;
                            }
                            // Drops the consumed right operand of a binary operator, or cancels
                            // the extra increment of a unary one.
                            privalue--;
                        }
                        // After reducing, the new operator is pushed with its computed priority.
                        op[top]=ch;
                        priority[top]=pri_temp;
                        top++;
                    }
                }
                // After the scan, every remaining operator is applied from the top down.
                // Priorities on the stack rise toward the top, so the highest-ranked pending
                // operator is applied first, e.g. 2+3×4 applies × and then + for 14.
                while(top>0) {
                    top--;
                    ch=op[top];
                    switch(ch) {
                        case '+':
                            // In this pass, + - × ÷ send their operands as String.valueOf decimal
                            // strings to BigDecimalCalc and parse its string result back. The
                            // in-scan reductions use plain double arithmetic instead; the other
                            // cases repeat the scan-time rules.
                            value[privalue-2]= Double.parseDouble(BigDecimalCalc.add(String.valueOf(value[privalue-1]), String.valueOf(value[privalue-2])));
                            break;
                        case '-':
                            value[privalue-2]= Double.parseDouble(BigDecimalCalc.subtract(String.valueOf(value[privalue-2]), String.valueOf(value[privalue-1])));
                            break;
                        case '×':
                            value[privalue-2]= Double.parseDouble(BigDecimalCalc.multiply(String.valueOf(value[privalue-2]), String.valueOf(value[privalue-1])));
                            break;
                        case '÷':
                            if(value[privalue-1]==0)
                            {
                                showError(1, expression);
                                return;
                            }
                            value[privalue-2]= Double.parseDouble(BigDecimalCalc.divide(String.valueOf(value[privalue-2]), String.valueOf(value[privalue-1])));
                            break;
                        case '!':
                            if(value[privalue-1]>170)
                            {
                                showError(3, expression);
                                return;
                            }
                            if(value[privalue-1]<0)
                            {
                                showError(2, expression);
                                return;
                            }
                            // Same bounds as during the scan: above 170 is error 3, below 0 is
                            // error 2.
                            value[privalue-1] = lnOnePlus(value[privalue-1]);
                            privalue++;
                            break;
                        case '√':
                            if(value[privalue-2]<=0)
                            {
                                showError(2, expression);
                                return;
                            }
                            if (value[privalue-1]<0 && value[privalue-2] %2 ==0) {
                                showError(2, expression);
                                return;
                            }
                            if(value[privalue-1]<0)
                            {
                                value[privalue-2] = -1*Math.pow(Math.abs(value[privalue-1]), 1.0/value[privalue-2]);
                            }else{
                                value[privalue-2] = Math.pow(value[privalue-1], 1.0/value[privalue-2]);
                                // Unlike the scan-time root, this pass also reports error 3 when a
                                // root of a non-negative radicand comes out infinite.
                                if(new Double(value[privalue-2]).isInfinite())
                                {
                                    showError(3, expression);
                                    return;
                                }
                            }
                            break;
                        case '^':
                            value[privalue-2] = Math.pow(value[privalue-2],value[privalue-1]);
                            if(Double.isInfinite(value[privalue-2]))
                            {
                                showError(3, expression);
                                return;
                            }
                            break;
                        case 'm':
                            if(value[privalue-1]==0)
                            {
                                showError(1, expression);
                                return;
                            }
                            value[privalue-2] %= value[privalue-1];
                            break;
                        case 's':
                            if (degreeMode) {
                                value[privalue-1] = Math.sin(value[privalue-1]/180*pi);
                            }else{
                                value[privalue-1] = Math.sin(value[privalue-1]);
                            }
                            privalue++;
                            break;
                        case 'c':
                            if (degreeMode) {
                                value[privalue-1] = Math.cos(value[privalue-1]/180*pi);
                            }else{
                                value[privalue-1] = Math.cos(value[privalue-1]);
                            }
                            privalue++;
                            break;
                        case 't':

                            if (degreeMode) {
                                // Same odd-multiple-of-90 test as in the scan, e.g. -90 has
                                // absolute value 90, 90/90 = 1, so it is rejected.
                                if(Math.abs(value[privalue-1])/90%2==1)
                                {
                                    showError(2, expression);
                                    return;
                                }
                                value[privalue-1] = Math.tan(value[privalue-1]/180*pi);
                            }else {
                                //参数为π/2的奇数倍时无定义
                                String stmpvalue = String.valueOf(Math.abs(value[privalue-1]));
                                String spi = String.valueOf(pi/2);
                                if(DecimalMath.divideStrings(AppUtils.formatDecimal(stmpvalue, 10), AppUtils.formatDecimal(spi, 10))%2==1)
                                {

                                    showError(2, expression);
                                    return;
                                }
                                value[privalue-1] = Math.tan(value[privalue-1]);
                            }

                            privalue++;
                            break;
                        case 'g':
                            if(value[privalue-1]<=0)
                            {
                                showError(2, expression);
                                return;
                            }
                            value[privalue-1] = Math.log10(value[privalue-1]);
                            privalue++;
                            break;
                        case 'l':
                            if(value[privalue-1]<=0) {
                                showError(2, expression);
                                return;
                            }
                            value[privalue-1] = Math.log(value[privalue-1]);
                            privalue++;

                            break;
                        case 'h':
                            if(value[privalue-1]<=0)
                            {
                                showError(2, expression);
                                return;
                            }
                            value[privalue-1] = Math.log(value[privalue-1])/Math.log(2);
                            privalue++;
                            break;
                        case 'o':
                            if (degreeMode) {
                                if(Math.abs(value[privalue-1])%180==0)
                                {

                                    showError(2, expression);
                                    return;
                                }
                                if(Math.abs(value[privalue-1])/90%2==1)
                                {
                                    value[privalue-1] = 0;
                                    privalue++;
                                }else{
                                    value[privalue-1] = 1/Math.tan(value[privalue-1]/180*pi);
                                    privalue++;
                                }
                            }else{
                                //参数为π的整数倍时无定义，为π/2的奇数倍时结果为0
                                String stmpvalue = AppUtils.formatDecimal(String.valueOf(Math.abs(value[privalue-1])), 10);
                                String spi = AppUtils.formatDecimal(String.valueOf(pi), 10);
                                // Same 10-decimal checks as the scan-time cotangent: a zero
                                // remainder by pi is an error, and an odd quotient by pi/2 gives
                                // 0.
                                if(Double.parseDouble(stmpvalue)%Double.parseDouble(spi)==0)
                                {

                                    showError(2, expression);
                                    return;
                                }
                                spi = AppUtils.formatDecimal(String.valueOf(pi/2), 10);
                                if(DecimalMath.divideStrings(stmpvalue, spi)%2==1)
                                {
                                    value[privalue-1] = 0;
                                    privalue++;
                                }else{
                                    value[privalue-1] = 1/Math.tan(value[privalue-1]);
                                    privalue++;
                                }
                            }
                            break;
                        case 'q':
                            if (degreeMode) {
                                value[privalue-1] = Math.toDegrees(Math.atan(value[privalue-1]));
                                privalue++;
                            }else{
                                value[privalue-1] = Math.atan(value[privalue-1]);
                                privalue++;
                            }
                            break;
                        case 'p':
                            if (degreeMode) {
                                value[privalue-1] = Math.toDegrees(Math.PI/2 - Math.atan(value[privalue-1]));
                                privalue++;
                            }else{
                                value[privalue-1] = Math.PI/2 - Math.atan(value[privalue-1]);
                                privalue++;
                            }
                            break;
                        case 'y':
                            if (value[privalue-1]>1 || value[privalue-1]<-1) {
                                display.setText("\"" +  expression + "\": " + "arccos定义域[-1，1]");
                                return;
                            }
                            if (degreeMode) {
                                value[privalue-1] = Math.toDegrees(Math.acos(value[privalue-1]));
                                privalue++;
                            }else{
                                value[privalue-1] = Math.acos(value[privalue-1]);
                                privalue++;
                            }
                            break;
                        case 'z':
                            if (value[privalue-1]>1 || value[privalue-1]<-1) {
                                display.setText("\"" +  expression + "\": " + "arcsin定义域[-1，1]");
                                return;
                            }
                            if (degreeMode) {
                                value[privalue-1] = Math.toDegrees(Math.asin(value[privalue-1]));
                                privalue++;
                            }else{
                                value[privalue-1] = Math.asin(value[privalue-1]);
                                privalue++;
                            }
                            break;
                    }
                    // Same count bookkeeping as in the scan loop.
                    privalue--;
                }
                // Only value[0] remains as the result; anything above 7.3E306 reports error 3
                // before formatting.
                if (value[0] > 7.3E306) {
                    showError(3, expression);
                    return;
                }
                // With equals pressed, the formatNumber value is taken as its plain double string.
                // Otherwise it is divided by 1 at scale 10 with HALF_UP, which fixes exactly ten
                // decimal places, e.g. 0.30000000000000004 becomes 0.3000000000.
                if (equalsPressed) {
                    resultstr = String.valueOf(formatNumber(value[0]));
                } else {
                    BigDecimal   b   =   new   BigDecimal(Double.toString(formatNumber(value[0])));
                    BigDecimal   one    =   new   BigDecimal(Integer.toString(1));
                    resultstr = b.divide(one, 10, BigDecimal.ROUND_HALF_UP).toString();
                }
            }

            // Negative-exponent notation from either path is expanded through
            // DecimalUtils.expandExponent before the rounding checks.
            if (resultstr.contains("E-")) {
                resultstr = DecimalUtils.expandExponent(resultstr);
            }
            // Results still in E notation, and the division-by-zero, too-large and
            // expression-error texts, are left as they are. Only plain numbers reach the
            // Double.parseDouble calls below.
            if (resultstr.contains("E") || resultstr.contains("零不能") || resultstr.contains("值太大")
                    || resultstr.equals("表达式错误")
                    || resultstr.equals("表达式错误" )) {

            } else {
                // A positive decimalCount fixes the places, e.g. 2 turns 3.1415926536 into 3.14.
                if (decimalCount>0) {
                    resultstr =	AppUtils.formatDecimal(resultstr, decimalCount);
                } else {
                    // Automatic places for positive values: fewer decimals as the integer part
                    // grows. From 100 upward, integer digits plus decimals come to 12; 12345.6789
                    // has 5 integer digits and gets 7 places. Below 100 it always keeps 10 places.
                    if (Double.parseDouble(resultstr)>0) {
                        // 1E11与以上，保留0位小数
                        if (Double.parseDouble(resultstr)>= 100000000000d) {
                            resultstr = AppUtils.formatDecimal(resultstr, 0);
                        }else if (Double.parseDouble(resultstr)>= 10000000000d) {
                            resultstr = AppUtils.formatDecimal(resultstr, 1);
                        }else if (Double.parseDouble(resultstr)>= 1000000000d) {
                            resultstr = AppUtils.formatDecimal(resultstr, 2);
                        }else if (Double.parseDouble(resultstr)>= 100000000d) {
                            resultstr = AppUtils.formatDecimal(resultstr, 3);
                        }else if (Double.parseDouble(resultstr)>= 10000000d) {
                            resultstr = AppUtils.formatDecimal(resultstr, 4);
                        }else if (Double.parseDouble(resultstr)>= 1000000d) {
                            resultstr = AppUtils.formatDecimal(resultstr, 5);
                        }else if (Double.parseDouble(resultstr)>= 100000d) {
                            resultstr = AppUtils.formatDecimal(resultstr, 6);
                        }else if (Double.parseDouble(resultstr)>= 10000d) {
                            resultstr = AppUtils.formatDecimal(resultstr, 7);
                        }else if (Double.parseDouble(resultstr)>= 1000d) {
                            resultstr = AppUtils.formatDecimal(resultstr, 8);
                        }else if (Double.parseDouble(resultstr)>= 100d) {
                            resultstr = AppUtils.formatDecimal(resultstr, 9);
                        } else {
                            resultstr = AppUtils.formatDecimal(resultstr, 10);
                        }
                    } else {
                        // Zero and negatives use thresholds one power of ten lower, so the same
                        // size gets one digit fewer, e.g. -12345.6789 gets 6 places. Magnitudes
                        // under 10, including 0, keep 10 places.
                        if (Math.abs(Double.parseDouble(resultstr))>= 10000000000d) {
                            resultstr = AppUtils.formatDecimal(resultstr, 0);
                        }else if (Math.abs(Double.parseDouble(resultstr))>= 1000000000) {
                            resultstr = AppUtils.formatDecimal(resultstr, 1);
                        }else if (Math.abs(Double.parseDouble(resultstr))>= 100000000) {
                            resultstr = AppUtils.formatDecimal(resultstr, 2);
                        }else if (Math.abs(Double.parseDouble(resultstr))>= 10000000) {
                            resultstr = AppUtils.formatDecimal(resultstr, 3);
                        }else if (Math.abs(Double.parseDouble(resultstr))>= 1000000) {
                            resultstr = AppUtils.formatDecimal(resultstr, 4);
                        }else if (Math.abs(Double.parseDouble(resultstr))>= 100000) {
                            resultstr = AppUtils.formatDecimal(resultstr, 5);
                        }else if (Math.abs(Double.parseDouble(resultstr))>= 10000) {
                            resultstr = AppUtils.formatDecimal(resultstr, 6);
                        }else if (Math.abs(Double.parseDouble(resultstr))>= 1000) {
                            resultstr = AppUtils.formatDecimal(resultstr, 7);
                        }else if (Math.abs(Double.parseDouble(resultstr))>= 100) {
                            resultstr = AppUtils.formatDecimal(resultstr, 8);
                        }else if (Math.abs(Double.parseDouble(resultstr))>= 10) {
                            resultstr = AppUtils.formatDecimal(resultstr, 9);
                        } else {
                            resultstr = AppUtils.formatDecimal(resultstr, 10);
                        }
                    }
                }
            }
            // BigDecimal.toString writes a zero with scale 10 as 0E-10. That form and its doubled
            // form are shown as 0.
            if (resultstr.equals("0E-10")) {
                resultstr = "0";
            }
            if (resultstr.equals("0E-10E-10")) {
                resultstr = "0";
            }
            // The shown text is the expression, a line break, then '=' and the result.
            resultstr = expression + "\n" + "=" + resultstr;
            //如果是浮点型的数据，则自动切除.0
            if (resultstr.endsWith(".0")) {
                resultstr = resultstr.substring(0, resultstr.length()-2);
            }
            resultstr = DecimalUtils.formatResult(resultstr);
            // A result ending in -0 is shown as 0. String.replace changes every -0 in the combined
            // text, the expression part included.
            if (resultstr.endsWith("-0")) {
                resultstr = resultstr.replace("-0", "0");
            }
            display.setText(resultstr);
            // The stored record is the displayed text, prefixed with the degree (角度制) or radian
            // (弧度制) label when sin, cos, tan or cot appears, so history shows which mode produced
            // it.
            String recordstr = resultstr;
            if (recordstr.contains("sin") || recordstr.contains("cos") || recordstr.contains("tan") || recordstr.contains("cot")) {
                if (degreeMode) {
                    recordstr = "角度制" + recordstr;
                } else {
                    recordstr = "弧度制" + recordstr;
                }
            }
            // The order matters: the record is added with the current time, then the newest record
            // is read back so its id can go into settings under key_sci_result_id. historyIndex
            // then returns to 0.
            DatabaseManager.getInstance().getSciResultDao().insertResult(DateFormatter.getCurrentTime(), recordstr);
            lastResult = DatabaseManager.getInstance().getSciResultDao().findLatest();
            SettingsStore.putLong("key_sci_result_id", lastResult.getId());
            historyIndex=0;
            // With autoCopy on, only the text after the first '=', with its formatting removed by
            // DecimalUtils.stripFormat, is handed to SoundPlayer.playSequence.
            if (autoCopy) {
                SoundPlayer.getInstance().playSequence(DecimalUtils.toSoundSequence(DecimalUtils.stripFormat(resultstr.substring(resultstr.indexOf("=")+1))));
            }
            // Reached only on success, because every error path has already returned.
            showBaseHistoryGuide();
        }
        /**
         * Writes the quoted expression and a message to the display. Id 1 is the division-by-zero
         * text, 2 the expression-error text and 3 the value-too-large text; any other id leaves
         * the message empty. Nothing is saved to history.
         */
        public void showError(int errorId, String numstr) {
            String msg = "";
            switch (errorId) {
                case 1:
                    msg = "零不能作除数";
                    break;
                case 2:
                    msg = "表达式错误";
                    break;
                case 3:
                    msg = "值太大了，超出范围";
                    break;
            }
            display.setText("\"" +  numstr + "\": " + msg);
        }

    }
}
