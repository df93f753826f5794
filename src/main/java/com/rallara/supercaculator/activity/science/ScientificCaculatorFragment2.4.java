/*
 * Backs a scientific calculator screen: the typed expression is held as a token array plus a
 * count, and handleInput judges each new token against the one before it, first by pairing their
 * kinds into an error code, then by scanning every stored token for decimal points and parenthesis
 * balance. On "=" it may also close open parentheses by writing extra tokens and text. The
 * parenthesis count, error code and a small key code are then passed with both tokens to
 * buildHintMessage. setButtonImages gives each key its picture from a table of stored integers,
 * and delete drops a saved result from the database, the history list and the adapter together.
 */
package com.rallara.supercaculator.activity.science;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import com.rallara.supercaculator.adapter.SciResultAdapter;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.SciResult;
import com.rallara.supercaculator.utils.DecimalUtils;
import java.util.List;

///
/// 科学计算器 应用程序
///
public class ScientificCaculatorFragment2 extends Fragment implements View.OnLongClickListener {
    private EditText display;
    private ImageView sinButton;
    private ImageView cosButton;
    private ImageView clearButton;
    private ImageView memoryButton;
    private ImageView closeParenButton;
    private ImageView factorialButton;
    private ImageView reciprocalButton;
    private ImageView functionButtonX;
    private ImageView functionButtonA0;
    private ImageView functionButtonB0;
    private ImageView functionButtonC0;
    private ImageView cubeButton;
    private ImageView cbrtButton;
    private ImageView functionButtonD0;
    private ImageView functionButtonE0;
    private ImageView helpImage;
    private ImageView hypButton;
    private ImageView cosButton2;
    private ImageView fractionButton;
    private ImageView altButton;
    private ImageView tanButton;
    private ImageView angleUnitButton;
    private ImageView cotButton;
    private ImageView logButton;
    private ImageView deleteButton;
    private ImageView equalButton2;
    private ImageView backspaceButton2;
    private ImageView functionButtonZ;
    /**
     * Nine slots, indexes 0 to 8, and setButtonImages sets an image on every one of them.
     */
    private ImageView[] digitButtons = new ImageView[9];

    private ImageView keyButtonJ;
    private ImageView keyButtonS;
    private ImageView keyButtonL;
    private ImageView keyButtonY;
    private ImageView keyButtonZ;
    private ImageView keyButtonO;

    private SciResultAdapter adapter;
    /**
     * Backing list for adapter; delete removes entries by position, so positions must match what
     * the adapter shows.
     */
    List<SciResult> history;

    /**
     * Starts empty; handleInput appends one ")" here for every parenthesis it closes on "=",
     * alongside the matching tokens.
     */
    private String pendingText = "";

    /**
     * Only indexes below tokenCount are meaningful; every scan in handleInput stops at tokenCount,
     * and auto-closing writes from tokenCount upward, so the fixed 500 slots cap the length of an
     * expression.
     */
    String[] tokens = new String[500];
    int tokenCount = 0;

    //返回输入末尾的函数名长度（非函数时为1）
    private int functionNameLength(String token) {
        // Looks only at the end of the string, checking six-letter names before three-letter ones
        // because "arcsin" also ends in "sin": "2+arcsin" gives 6 rather than 3, "3log" gives 3,
        // "5ln" gives 2 and "12" gives 1. The six-letter test runs only when the string has at
        // least six characters.
        return token.length() >= 6 && (
                token.charAt(token.length() - 1) == 'n' && token.charAt(token.length() - 2) == 'i' && token.charAt(token.length() - 3) == 's' && token.charAt(token.length() - 4) == 'c' && token.charAt(token.length() - 5) == 'r' && token.charAt(token.length() - 6) == 'a' ||
                        token.charAt(token.length() - 1) == 's' && token.charAt(token.length() - 2) == 'o' && token.charAt(token.length() - 3) == 'c' && token.charAt(token.length() - 4) == 'c' && token.charAt(token.length() - 5) == 'r' && token.charAt(token.length() - 6) == 'a' ||
                        token.charAt(token.length() - 1) == 'n' && token.charAt(token.length() - 2) == 'a' && token.charAt(token.length() - 3) == 't' && token.charAt(token.length() - 4) == 'c' && token.charAt(token.length() - 5) == 'r' && token.charAt(token.length() - 6) == 'a' ||
                        token.charAt(token.length() - 1) == 't' && token.charAt(token.length() - 2) == 'o' && token.charAt(token.length() - 3) == 'c' && token.charAt(token.length() - 4) == 'c' && token.charAt(token.length() - 5) == 'r' && token.charAt(token.length() - 6) == 'a')
                ? 6 :
                token.charAt(token.length() - 1) == 'n' && token.charAt(token.length() - 2) == 'i' && token.charAt(token.length() - 3) == 's' ||
                        token.charAt(token.length() - 1) == 's' && token.charAt(token.length() - 2) == 'o' && token.charAt(token.length() - 3) == 'c' ||
                        token.charAt(token.length() - 1) == 'n' && token.charAt(token.length() - 2) == 'a' && token.charAt(token.length() - 3) == 't' ||
                        token.charAt(token.length() - 1) == 't' && token.charAt(token.length() - 2) == 'o' && token.charAt(token.length() - 3) == 'c' ||
                        token.charAt(token.length() - 1) == 'g' && token.charAt(token.length() - 2) == 'o' && token.charAt(token.length() - 3) == 'l' ||
                        token.charAt(token.length() - 1) == 'd' && token.charAt(token.length() - 2) == 'o' && token.charAt(token.length() - 3) == 'm'
                        ? 3 :
                        token.charAt(token.length() - 1) == 'n' && token.charAt(token.length() - 2) == 'l' ||
                                token.charAt(token.length() - 1) == 'g' && token.charAt(token.length() - 2) == 'l'
                                ? 2 : 1;
    }

    //检查前一个输入项与当前输入项的组合是否合法，并给出对应的提示
    private void handleInput(String tok, String tok1) {
        // err stays 0 while the input is acceptable; each later check runs only while err is still
        // 0, so the first rule that fails decides the code.
        int err = 0;

        int token0_kind;
        // "#" stands for an empty expression: starting with ÷, ×, +, ")", "mod", "!" or "^" gives
        // -1, while "-" is allowed so a number can begin negative.
        if (tok.compareTo("#") == 0 && (tok1.compareTo("\u00F7") == 0 || tok1.compareTo("\u00D7") == 0 || tok1.compareTo("+") == 0 || tok1.compareTo(")") == 0 || tok1.compareTo("mod") == 0 || tok1.compareTo("!") == 0 || tok1.compareTo("^") == 0))
            err = -1;
        else if (tok.compareTo("#") == 0)
            err = 0;
        else {
            // Kinds come from indexOf on joined strings, so any substring counts, such as "mod"
            // matching the operator list. Anything unmatched, "=" included, becomes kind 0, which
            // has no case in the switch and leaves err at 0.
            if (tok.compareTo("(") == 0)
                token0_kind = 1;
            else if (tok.compareTo(")") == 0)
                token0_kind = 2;
            else if (tok.compareTo(".") == 0)
                token0_kind = 3;
            else if ("0123456789".indexOf(tok) != -1)
                token0_kind = 4;
            else if ("+-\u00D7\u00F7mod".indexOf(tok) != -1)
                token0_kind = 5;
            else if ("^".indexOf(tok) != -1)
                token0_kind = 6;
            else if ("arcsinarccosarctanarccotsincoscottanlglnlog".indexOf(tok) != -1)
                token0_kind = 7;
            else if ("\u03C0".indexOf(tok) != -1)
                token0_kind = 100;
            else if ("e".indexOf(tok) != -1)
                token0_kind = 600;
            else if ("!".indexOf(tok) != -1)
                token0_kind = 800;
            else if ("\u221A".indexOf(tok) != -1)
                token0_kind = 111;
            else
                token0_kind = 0;

            int token1_kind;

            // Same grouping as for tok, but π, e, "!" and √ get different codes here (200, 700,
            // 900, 112), so the switch can tell whether they come first or second.
            if (tok1.compareTo("(") == 0)
                token1_kind = 1;
            else if (tok1.compareTo(")") == 0)
                token1_kind = 2;
            else if (tok1.compareTo(".") == 0)
                token1_kind = 3;
            else if ("0123456789".indexOf(tok1) != -1)
                token1_kind = 4;
            else if ("+-\u00D7\u00F7mod".indexOf(tok1) != -1)
                token1_kind = 5;
            else if ("^".indexOf(tok1) != -1)
                token1_kind = 6;
            else if ("arcsinarccosarctanarccotsincoscottanlglnlog".indexOf(tok1) != -1)
                token1_kind = 7;
            else if ("\u03C0".indexOf(tok1) != -1)
                token1_kind = 200;
            else if ("e".indexOf(tok1) != -1)
                token1_kind = 700;
            else if ("!".indexOf(tok1) != -1)
                token1_kind = 900;
            else if ("\u221A".indexOf(tok1) != -1)
                token1_kind = 112;
            else
                token1_kind = 0;

            // Each case lists the kinds that may not follow the previous token. For example ")"
            // then a digit gives 2, and a digit then "sin" gives 4, since no implicit
            // multiplication is accepted.
            switch (token0_kind) {
                case 1:
                    // After "(" a binary operator is refused unless it is "-", so "(-3" passes and
                    // "(×3" gives 1.
                    if (token1_kind == 2 || ((token1_kind == 5) && (tok1.compareTo("-") != 0)) ||
                            token1_kind == 6 ||
                            token1_kind == 900)
                        err = 1;
                    else
                        err = 0;
                    break;
                case 2:
                    if (token1_kind == 1 ||
                            token1_kind == 3 ||
                            token1_kind == 4 ||
                            token1_kind == 7 ||
                            token1_kind == 200 ||
                            token1_kind == 700)
                        err = 2;
                    else
                        err = 0;
                    break;
                case 3:
                    if (token1_kind == 1 ||
                            token1_kind == 7 ||
                            token1_kind == 200 ||
                            token1_kind == 700 ||
                            token1_kind == 900)
                        err = 3;
                    else
                        err = 0;
                    // A second "." right after "." overrides the result above with 8, the same
                    // code the decimal scan below uses.
                    if (token1_kind == 3)
                        err = 8;
                    break;
                case 4:
                    if (token1_kind == 1 ||
                            token1_kind == 7 ||
                            token1_kind == 200 ||
                            token1_kind == 700)
                        err = 4;
                    else
                        err = 0;
                    break;
                case 5:
                    // Two operators in a row, such as "+" then "×", give their own code 1001
                    // instead of 5.
                    if (token1_kind == 5)
                        err = 1001;
                    else if (token1_kind == 2 ||
                            token1_kind == 6 ||
                            token1_kind == 900)
                        err = 5;
                    else
                        err = 0;
                    break;
                case 6:
                    if (token1_kind == 2 ||
                            token1_kind == 5 ||
                            token1_kind == 6 ||
                            token1_kind == 900 ||
                            token1_kind == 7 ||
                            token1_kind == 112)
                        err = 6;
                    else
                        err = 0;
                    break;
                case 7:
                    // One function straight after another, such as "sin" then "cos", gives 7; an
                    // argument or "(" must come between them.
                    if (token1_kind == 2 ||
                            token1_kind == 5 ||
                            token1_kind == 6 ||
                            token1_kind == 7 ||
                            token1_kind == 900)
                        err = 7;
                    else
                        err = 0;
                    break;
                case 100:
                    if (token1_kind == 1 ||
                            token1_kind == 3 ||
                            token1_kind == 4 ||
                            token1_kind == 7 ||
                            token1_kind == 700)
                        err = 300;
                    else
                        err = 0;
                    break;
                case 800:
                    if (token1_kind == 1 ||
                            token1_kind == 3 ||
                            token1_kind == 4 ||
                            token1_kind == 7 ||
                            token1_kind == 200 ||
                            token1_kind == 700)
                        err = 10000;
                    else
                        err = 0;
                    break;
                case 111:
                    // √ follows exactly the rule used for "^" and returns the same code 6.
                    if (token1_kind == 2 ||
                            token1_kind == 5 ||
                            token1_kind == 6 ||
                            token1_kind == 900 ||
                            token1_kind == 7 ||
                            token1_kind == 112)
                        err = 6;
                    else
                        err = 0;
                    break;
                case 600:
                    if (token1_kind == 1 ||
                            token1_kind == 3 ||
                            token1_kind == 4 ||
                            token1_kind == 7 ||
                            token1_kind == 200)
                        err = 800;
                    else
                        err = 0;
                    break;
            }
        }

        // Counts dots in the current number only: an operator, function, parenthesis, "!" or √
        // resets the count. For tokens 1 . 5 the count is 1 and a new "." gives 8, while 1 . 5 + 2
        // resets at "+" and allows it.
        if (err == 0 && tok1.compareTo(".") == 0) {
            int dotCount = 0;
            for (int i = 0; i < tokenCount; i++) {
                if (tokens[i].compareTo(".") == 0)
                    dotCount++;
                if (tokens[i].compareTo("arcsin") == 0 ||
                        tokens[i].compareTo("arccos") == 0 ||
                        tokens[i].compareTo("arctan") == 0 ||
                        tokens[i].compareTo("arccot") == 0 ||
                        tokens[i].compareTo("sin") == 0 ||
                        tokens[i].compareTo("cos") == 0 ||
                        tokens[i].compareTo("cot") == 0 ||
                        tokens[i].compareTo("tan") == 0 ||
                        tokens[i].compareTo("lg") == 0 ||
                        tokens[i].compareTo("ln") == 0 ||
                        tokens[i].compareTo("log") == 0 ||
                        tokens[i].compareTo("!") == 0 ||
                        tokens[i].compareTo("\u221A") == 0 ||
                        tokens[i].compareTo("^") == 0 ||
                        tokens[i].compareTo("\u00F7") == 0 ||
                        tokens[i].compareTo("\u00D7") == 0 ||
                        tokens[i].compareTo("-") == 0 ||
                        tokens[i].compareTo("+") == 0 ||
                        tokens[i].compareTo("mod") == 0 ||
                        tokens[i].compareTo("(") == 0 ||
                        tokens[i].compareTo(")") == 0)
                    dotCount = 0;
            }
            if (dotCount + 1 > 1)
                err = 8;

            //数字输入框输入的运算数据
            String inputString = display.getText().toString();
            // This test reads the display text rather than the tokens; whenever
            // DecimalUtils.hasDecimalPoint reports true, the dot is refused with 8, even if the
            // token scan passed it.
            boolean flag = DecimalUtils.hasDecimalPoint(inputString);
            if (flag) {
                err = 8;
            }
        }

        // A ")" is refused with 10 when every "(" is already matched; for 2 × ( 3 ) the net count
        // is 0, so another ")" is rejected.
        if (err == 0 && tok1.compareTo(")") == 0) {
            int i;
            int j;
            for (i = 0, j = 0; i < tokenCount; i++) {
                if (tokens[i].compareTo("(") == 0)
                    j++;
                if (tokens[i].compareTo(")") == 0)
                    j--;
            }
            if (j == 0)
                err = 10;
        }

        // Declared outside the "=" branch because it is passed to buildHintMessage; it stays 0
        // unless the branch leaves another value.
        int j = 0;
        if (err == 0 && tok1.compareTo("=") == 0) {
            int i;
            for (i = 0, j = 0; i < tokenCount; i++) {
                if (tokens[i].compareTo("(") == 0)
                    j++;
                if (tokens[i].compareTo(")") == 0)
                    j--;
            }
            // Still-open parentheses on "=": if the expression ends on a function, operator, "mod"
            // or "(" it cannot be closed and gets 9; otherwise the missing ")" are added.
            if (j > 0) {
                if ("\u221A^arcsinarccosarccotarctansincoscottanlgln(+-\u00D7\u00F7logmod".indexOf(tok) != -1)
                    err = 9;
                else {
                    //自动补齐缺少的右括号
                    for (i = tokenCount, tokenCount += j; i < tokenCount; i++) {
                        tokens[i] = ")";
                        pendingText += ")";
                    }
                    // After auto-closing the expression is balanced, so 0 is reported to
                    // buildHintMessage.
                    j = 0;
                }
            } else if (j == 0) {
                // Balanced input ending on a function, "^", √ or "mod" lacks an operand and gets
                // 6; the next test then resets err to 0 when the last token is one of + - × ÷.
                if ("\u221A^arcsinarccosarccotarctansincoscottanlglnlogmod".indexOf(tok) != -1)
                    err = 6;
                if ("+-\u00D7\u00F7".indexOf(tok) != -1)
                    err = 0;
            } else {
                // More ")" than "(" leaves err as it is and reports the count as 0.
                j = 0;
            }
        }

        // Maps the control keys MC, C, DRG, Bksp and the keys sin, cos, tan, lg, ln, "!", √ and
        // "^" to codes 1 to 12; any other input gives 0. The tests compare whole strings, so at
        // most one matches.
        int k = 0;
        if (tok1.compareTo("MC") == 0) k = 1;
        if (tok1.compareTo("C") == 0) k = 2;
        if (tok1.compareTo("DRG") == 0) k = 3;
        if (tok1.compareTo("Bksp") == 0) k = 4;
        if (tok1.compareTo("sin") == 0) k = 5;
        if (tok1.compareTo("cos") == 0) k = 6;
        if (tok1.compareTo("tan") == 0) k = 7;
        if (tok1.compareTo("lg") == 0) k = 8;
        if (tok1.compareTo("ln") == 0) k = 9;
        if (tok1.compareTo("!") == 0) k = 10;
        if (tok1.compareTo("\u221A") == 0) k = 11;
        if (tok1.compareTo("^") == 0) k = 12;

        // Called on every path, also when err is non-zero, so buildHintMessage receives each input
        // whether it was accepted or not.
        buildHintMessage(j, err, k, tok, tok1);
    }

    //设置各按钮的图片资源（资源ID经异或编码保存）
    private void setButtonImages() {
        // The 43 slots are filled in mixed order; each is read once below, and the image ID is
        // that slot's value XOR a constant that belongs to the button, so changing a picture means
        // changing both numbers.
        Object[] encodedIds = new Object[43];
        encodedIds[14] = new Integer(2135758577);
        encodedIds[32] = new Integer(2136906989);
        encodedIds[31] = new Integer(2137366290);
        encodedIds[4] = new Integer(2133038645);
        encodedIds[21] = new Integer(2133676594);
        encodedIds[17] = new Integer(2138776668);
        encodedIds[1] = new Integer(2140889285);
        encodedIds[36] = new Integer(2136738587);
        encodedIds[8] = new Integer(2132095178);
        encodedIds[5] = new Integer(2131169164);
        encodedIds[40] = new Integer(2134219710);
        encodedIds[30] = new Integer(2133558012);
        encodedIds[33] = new Integer(2132134344);
        encodedIds[2] = new Integer(2139462027);
        encodedIds[9] = new Integer(2135921331);
        encodedIds[38] = new Integer(2130918145);
        encodedIds[11] = new Integer(2137610357);
        encodedIds[35] = new Integer(2131365859);
        encodedIds[34] = new Integer(2132907558);
        encodedIds[18] = new Integer(2136655517);
        encodedIds[42] = new Integer(2137273353);
        encodedIds[19] = new Integer(2136084625);
        encodedIds[26] = new Integer(2132398065);
        encodedIds[12] = new Integer(2139580045);
        encodedIds[23] = new Integer(2134056582);
        encodedIds[15] = new Integer(2138762760);
        encodedIds[0] = new Integer(2133044812);
        encodedIds[6] = new Integer(2136849422);
        encodedIds[24] = new Integer(2136010397);
        encodedIds[22] = new Integer(2131570387);
        encodedIds[41] = new Integer(2138756367);
        encodedIds[10] = new Integer(2139547930);
        encodedIds[28] = new Integer(2136390969);
        encodedIds[39] = new Integer(2131698190);
        encodedIds[16] = new Integer(2138511570);
        encodedIds[20] = new Integer(2132622795);
        encodedIds[13] = new Integer(2137406318);
        encodedIds[25] = new Integer(2138839189);
        encodedIds[7] = new Integer(2136615124);
        encodedIds[37] = new Integer(2138604004);
        encodedIds[29] = new Integer(2135923426);
        encodedIds[3] = new Integer(2131873347);
        encodedIds[27] = new Integer(2136371061);

        // The slot each button reads has no relation to its place in the list; for example
        // cosButton2 reads slot 14 and closeParenButton reads slot 0.
        cosButton2.setImageResource(((Integer) encodedIds[14]).intValue() ^ 0x431733);
        angleUnitButton.setImageResource(((Integer) encodedIds[32]).intValue() ^ 0x509d40);
        keyButtonO.setImageResource(((Integer) encodedIds[31]).intValue() ^ 0x6b9ec5);
        helpImage.setImageResource(((Integer) encodedIds[4]).intValue() ^ 0x2d97fe);
        hypButton.setImageResource(((Integer) encodedIds[21]).intValue() ^ 0x235396);
        altButton.setImageResource(((Integer) encodedIds[17]).intValue() ^ 0x7525ec);
        equalButton2.setImageResource(((Integer) encodedIds[1]).intValue() ^ 0x956176);
        cotButton.setImageResource(((Integer) encodedIds[36]).intValue() ^ 0x520aed);
        // The digit keys are set by array index 0 to 8, each with its own slot and constant.
        digitButtons[0].setImageResource(((Integer) encodedIds[8]).intValue() ^ 0x1b31a4);
        digitButtons[1].setImageResource(((Integer) encodedIds[5]).intValue() ^ 0x90ef8);
        digitButtons[2].setImageResource(((Integer) encodedIds[40]).intValue() ^ 0x3b9ac9);
        digitButtons[3].setImageResource(((Integer) encodedIds[30]).intValue() ^ 0x258386);
        digitButtons[4].setImageResource(((Integer) encodedIds[33]).intValue() ^ 0x1bc8b5);
        digitButtons[5].setImageResource(((Integer) encodedIds[2]).intValue() ^ 0x8b980b);
        digitButtons[6].setImageResource(((Integer) encodedIds[9]).intValue() ^ 0x419330);
        digitButtons[7].setImageResource(((Integer) encodedIds[38]).intValue() ^ 0xd3a87);
        digitButtons[8].setImageResource(((Integer) encodedIds[11]).intValue() ^ 0x6759fc);
        clearButton.setImageResource(((Integer) encodedIds[35]).intValue() ^ 0x40e88);
        sinButton.setImageResource(((Integer) encodedIds[34]).intValue() ^ 0x2f97c1);
        memoryButton.setImageResource(((Integer) encodedIds[18]).intValue() ^ 0x54c737);
        cosButton.setImageResource(((Integer) encodedIds[42]).intValue() ^ 0x6a35fa);
        factorialButton.setImageResource(((Integer) encodedIds[19]).intValue() ^ 0x5c114f);
        tanButton.setImageResource(((Integer) encodedIds[26]).intValue() ^ 0x17ce7d);
        keyButtonL.setImageResource(((Integer) encodedIds[12]).intValue() ^ 0x896756);
        keyButtonZ.setImageResource(((Integer) encodedIds[23]).intValue() ^ 0x3d1f6c);
        reciprocalButton.setImageResource(((Integer) encodedIds[15]).intValue() ^ 0x74efe5);
        closeParenButton.setImageResource(((Integer) encodedIds[0]).intValue() ^ 0x2daff5);
        logButton.setImageResource(((Integer) encodedIds[6]).intValue() ^ 0x53bdfe);
        keyButtonS.setImageResource(((Integer) encodedIds[24]).intValue() ^ 0x5eef03);
        cbrtButton.setImageResource(((Integer) encodedIds[22]).intValue() ^ 0x32f72);
        cubeButton.setImageResource(((Integer) encodedIds[41]).intValue() ^ 0x74d4b3);
        keyButtonJ.setImageResource(((Integer) encodedIds[10]).intValue() ^ 0x88e8bd);
        fractionButton.setImageResource(((Integer) encodedIds[28]).intValue() ^ 0x58bc48);
        backspaceButton2.setImageResource(((Integer) encodedIds[39]).intValue() ^ 0x12355);
        keyButtonY.setImageResource(((Integer) encodedIds[16]).intValue() ^ 0x791964);
        functionButtonX.setImageResource(((Integer) encodedIds[20]).intValue() ^ 0x133c19);
        deleteButton.setImageResource(((Integer) encodedIds[13]).intValue() ^ 0x683abb);
        functionButtonA0.setImageResource(((Integer) encodedIds[25]).intValue() ^ 0x72196c);
        functionButtonZ.setImageResource(((Integer) encodedIds[7]).intValue() ^ 0x542930);
        functionButtonB0.setImageResource(((Integer) encodedIds[37]).intValue() ^ 0x768022);
        functionButtonC0.setImageResource(((Integer) encodedIds[29]).intValue() ^ 0x419b2b);
        functionButtonD0.setImageResource(((Integer) encodedIds[3]).intValue() ^ 0x1fcfcc);
        functionButtonE0.setImageResource(((Integer) encodedIds[27]).intValue() ^ 0x586e94);
    }

    /**
     * index must be the position of sr in history, because the database row is removed by object
     * and the list entry by position.
     */
    private void delete(DialogInterface dialog, SciResult sr, int index) {
        // The stored record is deleted first; if this call throws, the list, adapter and dialog
        // stay as they were.
        DatabaseManager.getInstance().getSciResultDao().delete(sr);
        history.remove(index);

        //刷新适配器
        adapter.setResults(history);
        // setResults receives the same list that was just changed, and the notification makes the
        // visible rows match it.
        adapter.notifyDataSetChanged();
        // The dialog is closed only after the data and the view agree, so it stays open if any
        // earlier step fails.
        dialog.dismiss();
    }

}
