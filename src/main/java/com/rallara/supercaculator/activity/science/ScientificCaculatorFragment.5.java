/*
 * Backs the scientific calculator screen, editing its token expression and its saved history of
 * results. Sign toggling edits the token list of the shared expression in place, then calls
 * displayResult to redraw. The cursor helper compares comma counts in the input text before and
 * after grouping, then passes adjusted offsets to handleSelection and setSelection. Both remark
 * dialogs write the new remark through DatabaseManager. Only when that write succeeds do they
 * replace the entry in historyResults and push the list back to resultAdapter. refreshKeyImages
 * reads the key size setting and reassigns the icon of every key view field, so those fields must
 * be bound first.
 */
package com.rallara.supercaculator.activity.science;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.adapter.SciResultAdapter;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.db.model.SciResult;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.utils.CalculatorExpr;
import com.rallara.supercaculator.view.MyEdittext;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ScientificCaculatorFragment extends Fragment implements View.OnLongClickListener {

    private ImageView degreeKeyIcon;
    private ImageView historyIcon;
    /**
     * Receives historyResults again after every remark change, then notifyDataSetChanged so the
     * list redraws.
     */
    private SciResultAdapter resultAdapter;
    /**
     * History entries shown by resultAdapter. Remark edits replace an element by index, so the
     * index must stay in range of this list.
     */
    List<SciResult> historyResults;
    private ImageView cubeButton;
    private ImageView sinButton;
    private ImageView cotButton;
    private ImageView tanButton;
    private ImageView squareRootButton;
    private ImageView cubeRootButton;
    private ImageView deleteButton;
    private ImageView clearButton;
    private MyEdittext expressionInput;
    private ImageView angleUnitButton;
    private ImageView equalsButton;
    private ImageView angleModeIcon;
    private ImageView powerButton;
    private ImageView rootButton;
    /**
     * The token list of this expression is edited directly by toggleSignAt. Every edit is followed
     * by displayResult.
     */
    private CalculatorExpr expression;
    private ImageView colorBar;
    private ImageView invIcon;
    private ImageView cosButton;
    private ImageView piButton;
    private ImageView logButton;
    private ImageView factorialButton;
    private ImageView arcTanButton;
    private ImageView arcCosButton;
    private ImageView absMarkButton;
    private ImageView percentButton;
    private ImageView memoryButton;
    private ImageView squareButton;
    private ImageView cubePowerButton;
    private ImageView reciprocalButton;
    private ImageView negateButton;
    private ImageView functionToggleButton;
    private ImageView fractionButton;
    private ImageView lnButton;
    private ImageView multiplyButton;
    /**
     * Nine key views, indexes 0 to 8; each size branch of refreshKeyImages sets all nine.
     */
    private ImageView[] digitButtons = new ImageView[9];
    /**
     * Index into historyResults used by showRemarkEditDialog when it writes back an edited entry.
     */
    private int selectedIndex = 0;
    /**
     * Cached copy of the "key_font_size" setting, reread on every refreshKeyImages call; it
     * defaults to 1.
     */
    private int fontSizeMode = 1;

    /**
     * 切换 pos 处数字的正负号；若数字已被 "(" 指数符号 ... ")" 包住，则去掉这层包装
     *
     * @param pos
     * @param token
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void toggleSignAt(int pos, CalculatorExpr.ExprNode token) {
        // A button token only goes on when it is a right paren. Any other button returns at once
        // and leaves the expression unchanged.
        if (token instanceof CalculatorExpr.ExprButton) {
            if (((CalculatorExpr.ExprButton) token).id != R.id.ins_rightparen) {
                return;
            }
            // 光标在右括号上：检查前面是否为  ( 指数符号 数字
            if (pos - 1 >= 0 && pos - 2 >= 0 && pos - 3 >= 0) {
                CalculatorExpr.ExprNode first = expression.tokens.get(pos - 1);
                CalculatorExpr.ExprNode first1 = expression.tokens.get(pos - 2);
                CalculatorExpr.ExprNode first2 = expression.tokens.get(pos - 3);
                if (first instanceof CalculatorExpr.NumberToken && first1 instanceof CalculatorExpr.ExprButton
                        && first2 instanceof CalculatorExpr.ExprButton
                        && ((CalculatorExpr.ExprButton) first1).id == R.id.ins_symbols_exp
                        && ((CalculatorExpr.ExprButton) first2).id == R.id.ins_leftparen) {
                    // Removing the paren, the exponent symbol and the left paren leaves only the
                    // number. For example, ( exp 5 ) with the cursor on ")" becomes 5.
                    expression.tokens.remove(token);
                    expression.tokens.remove(first1);
                    expression.tokens.remove(first2);
                    displayResult();
                    return;
                }
            }
        }

        // 数字两侧为  ( 指数符号 ... )  时去掉这层包装
        if (pos - 1 >= 0 && pos - 2 >= 0 && pos + 1 <= expression.tokens.size() - 1) {
            CalculatorExpr.ExprNode first = expression.tokens.get(pos - 1);
            CalculatorExpr.ExprNode first1 = expression.tokens.get(pos - 2);
            CalculatorExpr.ExprNode first2 = expression.tokens.get(pos + 1);
            if (first instanceof CalculatorExpr.ExprButton && first1 instanceof CalculatorExpr.ExprButton
                    && first2 instanceof CalculatorExpr.ExprButton
                    && ((CalculatorExpr.ExprButton) first).id == R.id.ins_symbols_exp
                    && ((CalculatorExpr.ExprButton) first1).id == R.id.ins_leftparen
                    && ((CalculatorExpr.ExprButton) first2).id == R.id.ins_rightparen) {
                // For example, tokens 3 + ( exp 5 ) with pos on the 5 become 3 + 5.
                expression.tokens.remove(first);
                expression.tokens.remove(first1);
                expression.tokens.remove(first2);
                displayResult();
                return;
            }
        }

        // A leading minus is undone arithmetically rather than by wrapping. Any other number gets
        // the ( exp … ) wrapper below.
        if (((CalculatorExpr.NumberToken) token).toString().startsWith("-")) {
            String normalString = token.toString().replaceAll(",", "");
            // Grouping commas are stripped first because BigDecimal cannot parse them. For
            // example, "-1,234.5" becomes "-1234.5", and multiplying by -1 gives "1234.5".
            String normalizedString = new BigDecimal(normalString).multiply(new BigDecimal("-1")).toString();
            CalculatorExpr.NumberToken result = new
                    CalculatorExpr.NumberToken(normalizedString, "");
            // The new token replaces the old one at the same index, so the list length and the
            // positions of the other tokens do not change.
            expression.tokens.set(pos, result);
            displayResult();
        } else {
            // Removing the token and then inserting four tokens at pos puts the number back where
            // it was, now wrapped.
            expression.tokens.remove(token);

            CalculatorExpr.ExprButton p1 = new CalculatorExpr.ExprButton(R.id.ins_leftparen);
            CalculatorExpr.ExprButton p2 = new CalculatorExpr.ExprButton(R.id.ins_symbols_exp);
            CalculatorExpr.ExprButton p3 = new CalculatorExpr.ExprButton(R.id.ins_rightparen);
            List<CalculatorExpr.ExprNode> toAppend = new ArrayList<>();
            toAppend.add(p1);
            toAppend.add(p2);
            toAppend.add(token);
            toAppend.add(p3);
            // For example, tokens 3 + 5 with pos 2 become 3 + ( exp 5 ), and the list grows by
            // three.
            expression.tokens.addAll(pos, toAppend);
            displayResult();
        }
    }

    /**
     * 插入后根据新增的千分位逗号调整光标位置
     *
     * @param pos
     * @param count 插入前光标之前的逗号个数
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void formatAndMoveCursor(int pos, int count) {
        // The length is read after the insertion, so comma counts here can be compared with count,
        // which was taken before it.
        int length = expressionInput.getText().toString().length();
        if (length >= pos + 1) {
            // More commas in the first pos+1 characters than before means grouping added one ahead
            // of the cursor. Every later offset then shifts by one.
            int commaCount = countOccurrences(expressionInput.getText().toString().substring(0, pos + 1), ",");
            // For example, pos 3, count 0 and text "1,2345": the prefix "1,23" holds one comma,
            // which is more than 0, so this branch runs.
            if (commaCount > count) {
                handleSelection(0x7F0900EF, pos + 2);
                // A second check one character further catches a second new comma, which shifts
                // the offsets by two.
                if (countOccurrences(expressionInput.getText().toString().substring(0, pos + 2), ",") > commaCount) {
                    try {
                        handleSelection(0x7F09028E, pos + 4);
                        expressionInput.setSelection(pos + 4);
                        return;
                    } catch (Exception e) {
                        // 失败时光标移到末尾
                    }
                } else {
                    try {
                        handleSelection(0x7F09028E, pos + 3);
                        expressionInput.setSelection(pos + 4);
                        return;
                    } catch (Exception e) {
                        // 失败时光标移到末尾
                    }
                }
                // Reached only when setSelection threw, for example when pos+4 is past the end of
                // the text. The cursor then falls back to the end.
                expressionInput.setSelection(expressionInput.getText().toString().length());
                return;
            }
        }
        // No new comma was found ahead of the cursor, or the text was too short to check. The
        // offsets here are one less than in the branch above.
        handleSelection(0x7F0900EF, pos + 1);
        // The text must be long enough for substring(0, pos+2), or substring would throw.
        if (expressionInput.getText().toString().length() >= pos + 2) {
            int commaCount = countOccurrences(expressionInput.getText().toString().substring(0, pos + 2), ",");
            try {
                if (commaCount > count) {
                    handleSelection(0x7F09028E, pos + 3);
                    expressionInput.setSelection(pos + 3);
                } else {
                    handleSelection(0x7F09028E, pos + 2);
                    expressionInput.setSelection(pos + 3);
                }
            } catch (Exception e) {
                // Any exception from handleSelection or setSelection puts the cursor at the end of
                // the text.
                expressionInput.setSelection(expressionInput.getText().toString().length());
            }
        } else {
            // With text shorter than pos+2, only handleSelection runs and the cursor is not moved
            // here.
            handleSelection(0x7F09028E, pos + 2);
        }
    }

    /**
     * 编辑指定位置历史记录的备注，并关闭传入的对话框
     *
     * @param dialog
     * @param r
     * @param currentPos
     */
    private void showRemarkEditDialogAt(DialogInterface dialog, final SciResult r, final int currentPos) {
        // The remark layout is inflated anew for each dialog, so no state is carried between
        // dialogs.
        View mEditBt = View.inflate(getActivity(), 0x7F0C009B, null);

        final EditText remarkInput = (EditText) mEditBt.findViewById(R.id.remark_text);
        // An existing remark is prefilled, with the cursor placed after its last character.
        if (!TextUtils.isEmpty(r.getRemark())) {
            remarkInput.setText(r.getRemark());
            remarkInput.setSelection(remarkInput.getText().toString().length());
        }

        AlertDialog remarkDialog = new AlertDialog.Builder(getActivity()).setMessage("编辑备注").setView(mEditBt)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty field is stored as "", so a remark is never saved as null here.
                        String remark = "";
                        if (!TextUtils.isEmpty(remarkInput.getText())) {
                            remark = remarkInput.getText().toString();
                        }
                        r.setRemark(remark);
                        // The database write runs first, and the in-memory list is touched only
                        // when it reports success.
                        boolean fSuccess = DatabaseManager.getInstance().getSciResultDao()
                                .updateRemark(r.getId(), remark);
                        if (fSuccess) {
                            try {
                                // currentPos must index historyResults. Any exception here is
                                // swallowed, so the stored remark stays updated even if the list
                                // is not refreshed.
                                historyResults.set(currentPos, r);
                                resultAdapter.setResults(historyResults);
                                resultAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                            }
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null).show();
        // An AlertDialog window keeps the input method from showing unless FLAG_ALT_FOCUSABLE_IM
        // is cleared, so without this the keyboard would not appear for the remark field.
        remarkDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        remarkInput.setFocusableInTouchMode(true);
        remarkInput.requestFocus();
        // The keyboard request is posted 100 ms later so the dialog and its focused field are on
        // screen when showSoftInput runs.
        remarkInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) remarkInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(remarkInput, 0);
            }
        }, 100);
        // The passed-in dialog is closed right after the remark dialog is shown, so only the
        // remark dialog stays open.
        dialog.dismiss();
    }

    /**
     * 编辑当前选中历史记录的备注
     *
     * @param r
     */
    private void showRemarkEditDialog(final SciResult r) {

        // Same flow as showRemarkEditDialogAt, except the written index is selectedIndex and no
        // other dialog is closed.
        View mEditBt = View.inflate(getActivity(), 0x7F0C009B, null);

        final EditText remarkInput = (EditText) mEditBt.findViewById(R.id.remark_text);
        if (!TextUtils.isEmpty(r.getRemark())) {
            remarkInput.setText(r.getRemark());
            remarkInput.setSelection(remarkInput.getText().toString().length());
        }

        AlertDialog remarkDialog = new AlertDialog.Builder(getActivity()).setMessage("编辑备注").setView(mEditBt)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String remark = "";
                        if (!TextUtils.isEmpty(remarkInput.getText())) {
                            remark = remarkInput.getText().toString();
                        }
                        r.setRemark(remark);
                        boolean fSuccess = DatabaseManager.getInstance().getSciResultDao()
                                .updateRemark(r.getId(), remark);
                        if (fSuccess) {
                            try {
                                // A null or empty history skips the write-back, so the remark is
                                // then changed only in the database and in r.
                                if (historyResults != null && historyResults.size() > 0) {
                                    // selectedIndex must be below the list size; otherwise the
                                    // exception is swallowed and the list is left as it was.
                                    historyResults.set(selectedIndex, r);
                                    resultAdapter.setResults(historyResults);
                                    resultAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                            }
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null).show();
        remarkDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        remarkInput.setFocusableInTouchMode(true);
        remarkInput.requestFocus();
        remarkInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) remarkInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(remarkInput, 0);
            }
        }, 100);
    }

    /**
     * 刷新键位icon图片
     */
    public void refreshKeyImages() {
        // Reread on each call, so a changed setting takes effect the next time this runs.
        this.fontSizeMode = SettingsStore.getInt("key_font_size", 1);
        switch (fontSizeMode) {
            case 0:

                // Each resource id here is the XOR of two int constants, computed at run time and
                // passed straight to setImageResource.
                functionToggleButton.setImageResource(2137733713 ^ 0x653b91);
                angleUnitButton.setImageResource(2130993149 ^ 0xa5e56);
                arcCosButton.setImageResource(2134023296 ^ 0x3c9d4f);
                arcTanButton.setImageResource(2135874208 ^ 0x40db63);
                negateButton.setImageResource(2139578525 ^ 0x89613f);
                percentButton.setImageResource(2131816028 ^ 0x1eeff2);
                equalsButton.setImageResource(2136782009 ^ 0x52b508);
                piButton.setImageResource(2133667609 ^ 0x232eed);
                digitButtons[0].setImageResource(2132885344 ^ 0x2f3e0c);
                digitButtons[1].setImageResource(2131734806 ^ 0x1b064);
                digitButtons[2].setImageResource(2136104824 ^ 0x5c5e0d);
                digitButtons[3].setImageResource(2138662830 ^ 0x7766d6);
                digitButtons[4].setImageResource(2136974569 ^ 0x51a592);
                digitButtons[5].setImageResource(2133063725 ^ 0x2df953);
                digitButtons[6].setImageResource(2141066814 ^ 0x9017bf);
                digitButtons[7].setImageResource(2140869636 ^ 0x951580);
                digitButtons[8].setImageResource(2135850038 ^ 0x407db1);

                degreeKeyIcon.setImageResource(2139354236 ^ 0x8df515);
                angleModeIcon.setImageResource(2139655746 ^ 0x868fa7);
                memoryButton.setImageResource(2140075816 ^ 0x80f680);

                powerButton.setImageResource(2135650840 ^ 0x4573e9);
                factorialButton.setImageResource(2131420666 ^ 0x4e426);
                rootButton.setImageResource(2131742361 ^ 0x1cf13);
                logButton.setImageResource(2133769383 ^ 0x20bd7e);
                multiplyButton.setImageResource(2137868479 ^ 0x634957);
                reciprocalButton.setImageResource(2135971574 ^ 0x5e571d);
                colorBar.setImageResource(2139948664 ^ 0x8307cf);
                invIcon.setImageResource(2131501481 ^ 0x22047);
                squareButton.setImageResource(2136009520 ^ 0x5eeaac);
                cubePowerButton.setImageResource(2136156242 ^ 0x5d29cd);
                absMarkButton.setImageResource(2137972468 ^ 0x60df4e);
                cosButton.setImageResource(2132463501 ^ 0x14ce28);
                fractionButton.setImageResource(2131569575 ^ 0x32ac8);
                historyIcon.setImageResource(2136739423 ^ 0x520f06);
                lnButton.setImageResource(2139839181 ^ 0x855b79);
                cubeButton.setImageResource(2136471642 ^ 0x59f98a);
                sinButton.setImageResource(2133330698 ^ 0x260ad9);
                tanButton.setImageResource(2134785606 ^ 0x303fb1);
                cotButton.setImageResource(2138848544 ^ 0x723cc2);
                squareRootButton.setImageResource(2136009771 ^ 0x5eedef);
                cubeRootButton.setImageResource(2137463559 ^ 0x691ac0);
                deleteButton.setImageResource(2135258138 ^ 0x4b7597);
                clearButton.setImageResource(2139689400 ^ 0x871067);
                break;
            // Value 1, the default, and any unknown value (see default) both delegate to
            // setButtonIcons.
            case 1:
                setButtonIcons();
                break;
            case 2:

                // Mode 2 reassigns the same set of views as mode 0, each with its own computed id.
                functionToggleButton.setImageResource(2137756732 ^ 0x6595fd);
                angleUnitButton.setImageResource(2140713736 ^ 0x96b2a4);
                arcCosButton.setImageResource(2138999123 ^ 0x708885);
                arcTanButton.setImageResource(2133748943 ^ 0x206d05);
                negateButton.setImageResource(2133086411 ^ 0x2a5168);
                percentButton.setImageResource(2139215585 ^ 0x8fd74e);
                equalsButton.setImageResource(2134355157 ^ 0x39ad67);
                piButton.setImageResource(2135213240 ^ 0x4ac54d);
                digitButtons[0].setImageResource(2139762674 ^ 0x842e9f);
                digitButtons[1].setImageResource(2136741887 ^ 0x52168c);
                digitButtons[2].setImageResource(2140735408 ^ 0x9706c6);
                digitButtons[3].setImageResource(2138895002 ^ 0x72f3e3);
                digitButtons[4].setImageResource(2133309747 ^ 0x29b84f);
                digitButtons[5].setImageResource(2134006360 ^ 0x3c5b27);
                digitButtons[6].setImageResource(2136679465 ^ 0x5525ab);
                digitButtons[7].setImageResource(2138825317 ^ 0x75e3e0);
                digitButtons[8].setImageResource(2132397307 ^ 0x17cd73);

                degreeKeyIcon.setImageResource(2138465725 ^ 0x7864d7);
                angleModeIcon.setImageResource(2139776806 ^ 0x8466c0);
                memoryButton.setImageResource(2135354596 ^ 0x48ed4d);
                powerButton.setImageResource(2134669423 ^ 0x32799d);
                factorialButton.setImageResource(2141068341 ^ 0x901de8);
                rootButton.setImageResource(2132765894 ^ 0x116d4d);
                logButton.setImageResource(2131339840 ^ 0x7ab9a);
                multiplyButton.setImageResource(2139802382 ^ 0x84cae7);
                reciprocalButton.setImageResource(2132131309 ^ 0x1bbc01);
                colorBar.setImageResource(2131578437 ^ 0x34ffd);
                invIcon.setImageResource(2135004822 ^ 0x4f9779);
                squareButton.setImageResource(2141104025 ^ 0x90a604);
                cubePowerButton.setImageResource(2137340341 ^ 0x6b3815);
                absMarkButton.setImageResource(2138101331 ^ 0x7ed7e8);
                cosButton.setImageResource(2133886505 ^ 0x3e878f);
                fractionButton.setImageResource(2133782614 ^ 0x20f126);
                historyIcon.setImageResource(2138328007 ^ 0x7a4a9d);
                lnButton.setImageResource(2134529707 ^ 0x34571e);
                cubeButton.setImageResource(2132417347 ^ 0x141a92);
                sinButton.setImageResource(2139664574 ^ 0x86b16a);
                tanButton.setImageResource(2135733360 ^ 0x42b588);
                cotButton.setImageResource(2135019193 ^ 0x4fcf5a);
                squareRootButton.setImageResource(2131626326 ^ 0x893);
                cubeRootButton.setImageResource(2134089186 ^ 0x3d9c2a);
                deleteButton.setImageResource(2132302372 ^ 0x165baa);
                clearButton.setImageResource(2139085079 ^ 0x71d8f7);

                break;
            // Any stored value other than 0, 1 or 2 falls back to the same icons as mode 1.
            default:
                setButtonIcons();
                break;

        }
    }
}
