/*
 * Turns key presses into edits of a scientific calculator expression that lives in two places: the
 * text of expressionInput and the node list calculatorExpr.nodes, which every edit must keep in
 * step. Each press picks an insertion index, either the cursor or the text end, and may reset the
 * input after a range error. It then finds the node under that index, gives vibration and sound
 * feedback, and dispatches on the view id. When the text already holds a finished calculation
 * written as expression, "\n=", result, a key either re-parses the earlier expression and edits
 * it, if a visible cursor sits before "\n=", or restarts from the result as a single NumberToken.
 * Commas are stripped before parsing and counted to correct the cursor after insertions.
 */
package com.rallara.supercaculator.activity.science;

import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import com.rallara.supercaculator.activity.basic.BasicCaclulatorFragment;
import com.rallara.supercaculator.adapter.SciResultAdapter;
import com.rallara.supercaculator.db.model.SciResult;
import com.rallara.supercaculator.utils.CalculatorExpr;
import com.rallara.supercaculator.utils.SoundPlayer;
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.view.MyEdittext;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

/**
 * All keys share the single clickListener built in the constructor, so per-key behaviour is one
 * switch on view ids. Fields such as degreeMode, primaryFunctions and themeIndex carry state from
 * one press to the next.
 */
public class ScientificCaculatorFragment extends Fragment implements View.OnLongClickListener {

    public boolean fromHistory;
    private ImageView firstKeyIcon;
    private ImageView secondKeyIcon;
    /**
     * Every click calls vibrate on this object when vibrateEnabled is true, so it has to be
     * assigned before the first key press reaches the listener.
     */
    private Vibrator vibrator;
    private SlidingDrawer slidingDrawer;
    private View panelView;
    private LinearLayout firstPanelLayout;
    private SciResultAdapter resultAdapter;
    private LinearLayout secondPanelLayout;
    List<SciResult> sciResults;
    private ViewPager viewPager;
    private ImageView thirdKeyIcon;
    private ImageView fourthKeyIcon;
    private ImageView fifthKeyIcon;
    private ImageView sixthKeyIcon;
    private ImageView seventhKeyIcon;
    private ImageView eighthKeyIcon;
    private ImageView ninthKeyIcon;
    private ImageView tenthKeyIcon;
    private LinearLayout thirdPanelLayout;
    /**
     * The listener both reads and rewrites this field's text. Whether its cursor is visible
     * decides whether an edit goes at the cursor or at the end of the text.
     */
    private MyEdittext expressionInput;
    private ImageView angleModeIcon;
    private ImageView eleventhKeyIcon;
    private boolean deleting;
    private ImageView twelfthKeyIcon;
    private Class<EditText> editTextClass;
    private ImageView thirteenthKeyIcon;
    private Method showSoftInputMethod;
    private ImageView fourteenthKeyIcon;
    /**
     * Holds the parsed nodes of the current expression. indexOf maps a text position to a node
     * index, and the cases clear and rebuild the list whenever they replace the text.
     */
    private CalculatorExpr calculatorExpr;
    private ImageView fifteenthKeyIcon;
    private boolean resultSelected;
    private ImageView firstFunctionKeyIcon;
    private LinearLayout fourthPanelLayout;
    private ImageView secondFunctionKeyIcon;
    private ImageView thirdFunctionKeyIcon;
    private int cursorOffset;
    private ImageView sixteenthKeyIcon;
    private ImageView seventeenthKeyIcon;
    private ImageView eighteenthKeyIcon;
    private ImageView nineteenthKeyIcon;
    private ImageView twentiethKeyIcon;
    private ImageView twentyFirstKeyIcon;
    private ImageView fourthFunctionKeyIcon;
    private ImageView twentySecondKeyIcon;
    private ImageView twentyThirdKeyIcon;
    private ImageView twentyFourthKeyIcon;
    private ImageView twentyFifthKeyIcon;
    /**
     * Its image is swapped together with the four function key icons whenever primaryFunctions
     * flips, so it shows which id set the function keys will insert.
     */
    private ImageView inverseToggleIcon;
    private ImageView twentySixthKeyIcon;
    private ImageView twentySeventhKeyIcon;
    private ImageView twentyEighthKeyIcon;
    /**
     * Sized for nine buttons; the array is created here with every slot null.
     */
    private ImageView[] digitButtons = new ImageView[9];
    /**
     * Starts true and is flipped by the angle key case on each press; it is public, so code
     * outside the listener can read the current mode.
     */
    public boolean degreeMode = true;
    /**
     * Holds the same double value as Math.PI.
     */
    public double pi = 3.141592653589793;
    /**
     * Checked before every playKey call in the listener, so false silences each key without
     * changing what the key edits.
     */
    private boolean soundEnabled = true;
    /**
     * When true, every press vibrates for 100 ms before the switch runs, including presses on ids
     * that have no case.
     */
    private boolean vibrateEnabled = true;
    private int decimalCount = 0;
    // true: 函数键使用普通函数，false: 使用反函数
    private boolean primaryFunctions = true;
    private boolean doublePrecision = false;
    private SciResult lastResult = null;
    private int selectedIndex = 0;
    /**
     * Chooses one of three icon sets, 0, 1 or 2, when the angle and inverse toggles swap images.
     * With any other value those toggles still change their state but leave the icons as they
     * were.
     */
    private int themeIndex = 1;
    /**
     * Built once in the constructor and shared by every key button, so all key handling goes
     * through the single onClick below.
     */
    private View.OnClickListener clickListener;

    /**
     * Only builds the listener. Fields it uses, such as expressionInput, calculatorExpr and
     * vibrator, are read when a key is clicked, so they may be assigned after construction but
     * must be ready before the first click.
     */
    public ScientificCaculatorFragment() {
        clickListener = new View.OnClickListener() {
            // Each press runs a shared prelude (insertion index, range-error reset, node lookup,
            // feedback) and then exactly one case of the switch. Every case ends in break, so no
            // key's logic falls into the next.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                // start is a character index into the displayed text, commas included. Cases pass
                // it, or offsets from it, to handleSelection and the insert helpers as the
                // insertion point. The range-error reset below may move it to the end of the new
                // text.
                int start;
                //检测光标的显示隐藏 来判断 以光标还是末尾为准
                if (expressionInput.isCursorVisible()) {
                    //获取光标位置
                    start = expressionInput.getSelectionStart();
                } else {
                    //获取最后一个字符位置
                    start = expressionInput.getText().length();
                }

                //如果满足范围条件就直接归零
                if (isRangeError(expressionInput.getText().toString())) {
                    //有光标情况下
                    if (expressionInput.isCursorVisible()) {
                        //如果光标位置在=后面就清零 小于=不处理
                        if (start > expressionInput.getText().toString().indexOf("\n=")) {
                            //归零
                            clearInput();
                            //重新刷新start的值
                            start = expressionInput.getText().toString().length();
                        }
                    } else {//光标隐藏的情况下
                        //归零
                        clearInput();
                        //重新刷新start的值
                        start = expressionInput.getText().toString().length();
                    }
                }
                //返回光标选择的计算表达式的索引
                int i = calculatorExpr.indexOf(getActivity(), start);
                //获取到位置明确表达式
                CalculatorExpr.ExprNode e = null;
                // On an empty node list e stays null and i is never used to read the list. Later
                // instanceof tests on e are false for null, so an empty expression takes each
                // case's non-button path unless the case checks the size first.
                if (calculatorExpr.nodes.size() > 0) {
                    e = calculatorExpr.nodes.get(i);
                }
                // Runs before the switch, so when vibration is enabled every click vibrates for
                // 100 ms, even for ids with no case.
                if (vibrateEnabled) {
                    vibrator.vibrate(100L);
                }

                // The static keyFeedbackOn flag of the basic calculator fragment is set true only
                // for the id whose case calls evaluateExpression, and false for every other view.
                // After each press it therefore tells whether that press was the evaluating key.
                if (v.getId() != 2131296515) {
                    BasicCaclulatorFragment.keyFeedbackOn = false;
                } else {
                    BasicCaclulatorFragment.keyFeedbackOn = true;
                }
                int id = v.getId();
                switch (id) {
                    // Toggles degreeMode, swaps angleModeIcon to the matching image for the
                    // current theme, then shows a toast. The break inside the first branch stops a
                    // press that just turned degree mode off from falling through and turning it
                    // straight back on. Example: with degreeMode true and themeIndex 1, the mode
                    // becomes false, the theme-1 image is set and exactly one toast shows.
                    case 2131296262:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        if (degreeMode) {
                            degreeMode = false;
                            // With themeIndex outside 0 to 2, the mode still changes and the toast
                            // still shows, but the icon keeps its old image.
                            if (themeIndex == 0) {
                                angleModeIcon.setImageResource(2131624396);
                            } else if (themeIndex == 1) {
                                angleModeIcon.setImageResource(2131624398);
                            } else if (themeIndex == 2) {
                                angleModeIcon.setImageResource(2131624397);
                            }
                            // getActivity() is dereferenced directly here, so the fragment has to
                            // be attached to an activity when this key is pressed.
                            ToastUtils.show(getActivity(), getActivity().getString(2131755273));
                            break;
                        }
                        degreeMode = true;
                        if (themeIndex == 0) {
                            angleModeIcon.setImageResource(2131624363);
                        } else if (themeIndex == 1) {
                            angleModeIcon.setImageResource(2131624365);
                        } else if (themeIndex == 2) {
                            angleModeIcon.setImageResource(2131624364);
                        }
                        ToastUtils.show(getActivity(), getActivity().getString(2131755285));
                        break;

                    // Negates a number. Without a finished result, it flips the sign of the node
                    // under the cursor through toggleSignAt. With one, it either edits the earlier
                    // expression or replaces the whole text by the negated result.
                    case 2131296301: {
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        // Any "=" in the text is taken as a finished calculation; the branches
                        // below rely on its "\n=" form when they split and search the text.
                        if (expressionInput.getText().toString().contains("=")) {
                            if (expressionInput.isCursorVisible()) {
                                //获取等号前面的计算公式
                                String tempstr = expressionInput.getText().toString().split("\n=")[0];
                                // A cursor at or before the index of "\n=" lies in the earlier
                                // expression. The nodes are rebuilt from that text without commas,
                                // and the node under the cursor is looked up again in the fresh
                                // list before its sign is toggled.
                                if (start <= expressionInput.getText().toString().indexOf("\n=")) {
                                    //清除数据
                                    calculatorExpr.clear();
                                    //解析
                                    parseInput(tempstr.replaceAll(",", ""));
                                    int tempindex = calculatorExpr.indexOf(getActivity(), start);
                                    CalculatorExpr.ExprNode temp1 = calculatorExpr.nodes.get(tempindex);
                                    toggleSignAt(tempindex, temp1);
                                    break;
                                }
                                //添加新的计算公式
                                expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
                                String tempstr2 = new BigDecimal(expressionInput.getText().toString().replaceAll("\u2212", "-")
                                        .replaceAll(",", "")).multiply(new BigDecimal("-1")).toString();
                                //清除掉原来计算结果
                                calculatorExpr.clear();
                                // The negated value replaces every node, so the earlier expression
                                // is dropped from the list; afterwards the cursor is placed at the
                                // text end.
                                CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken(tempstr2, "");
                                //添加到最新表达式里面
                                calculatorExpr.nodes.add(n);
                                //显示预算结果
                                displayResult();
                                //设置光标位置 为表达式的长度
                                expressionInput.setSelection(expressionInput.getText().toString().length());
                                break;
                            }
                            //如果光标没有显示
                            expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
                            // With the cursor hidden, the result is always the value negated,
                            // wherever start points, using the same BigDecimal steps as above.
                            String tempstr2 = new BigDecimal(expressionInput.getText().toString().replaceAll("\u2212", "-")
                                    .replaceAll(",", "")).multiply(new BigDecimal("-1")).toString();
                            calculatorExpr.clear();
                            CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken(tempstr2, "");
                            calculatorExpr.nodes.add(n);
                            displayResult();
                            expressionInput.setSelection(expressionInput.getText().toString().length());
                            break;
                        }
                        // Without a result, node i's sign is toggled only when the list has nodes;
                        // on an empty expression this key does nothing beyond its feedback.
                        if (calculatorExpr.nodes.size() != 0) {
                            toggleSignAt(i, e);
                        }
                        break;
                    }

                    // Deletes one step. With a result and a hidden cursor, it clears everything.
                    // With the cursor in the earlier expression, it re-parses and deletes there.
                    // With the cursor in the result, it keeps the result as one number and deletes
                    // inside it.
                    case 2131296313: {
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("D");
                        }
                        //存在等号情况下
                        if (expressionInput.getText().toString().contains("=")) {
                            //光标在隐藏的情况下
                            if (!expressionInput.isCursorVisible()) {
                                clearInput();
                                break;
                            }
                            //获取等号前面的计算公式
                            String tempstr = expressionInput.getText().toString().split("\n=")[0];
                            //光标在历史表达式区域内
                            if (start <= expressionInput.getText().toString().indexOf("\n=")) {
                                // The nodes must be rebuilt from the comma-free expression before
                                // backspace runs, since backspace works on the list that
                                // parseInput produces and on the cursor restored next.
                                calculatorExpr.clear();
                                //单一解析最新表达式到值
                                parseInput(tempstr.replaceAll(",", ""));
                                // setSelection throws IndexOutOfBoundsException when start lies
                                // past the end of the text at this point, so the catch puts the
                                // cursor at the end instead.
                                try {
                                    expressionInput.setSelection(start);
                                } catch (Exception ex) {
                                    expressionInput.setSelection(expressionInput.getText().toString().length());
                                }
                                //删除光标前一个
                                backspace();
                                //显示 获取结果
                                displayResult();
                                break;
                            }
                            //拷贝值到输入框
                            expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
                            //拷贝第一个字符串 到计算结构类
                            CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken(expressionInput.getText().toString().replace(",", ""), "");
                            //清除掉原来计算结果
                            calculatorExpr.clear();
                            //添加到最新表达式里面
                            calculatorExpr.nodes.add(n);
                            //显示预算结果
                            displayResult();
                            //设置光标位置 为删除之前位置减去等号前的长度，同时不小于0
                            int tempstart = start - tempstr.length() - 2;
                            // The 2 accounts for the "\n=" pair that disappears along with the
                            // earlier expression. Example: "12+3\n=15" with the cursor at the end
                            // has start 8 and tempstr "12+3" of length 4, so 8 - 4 - 2 = 2, the
                            // end of "15", and backspace then works there. A cursor before the
                            // result gives a negative value, which is clamped to 0.
                            int position = tempstart >= 0 ? tempstart : 0;
                            try {
                                expressionInput.setSelection(position);
                            } catch (Exception ex) {
                                expressionInput.setSelection(expressionInput.getText().toString().length());
                            }
                            // displayResult is called once after the result becomes the only node
                            // and again after backspace. The shown text is therefore refreshed
                            // after each change to the node list.
                            backspace();
                            displayResult();
                            break;
                        }
                        //没有发现等号情况下
                        backspace();
                        displayResult();
                        //如果计算表达式内的控件数量为0
                        if (calculatorExpr.nodes.size() == 0) {
                            // When the deletion empties the list, the text is set to "0" with a
                            // hidden cursor. The next key then works from the text end, and the
                            // zero key's own check ignores a press on this lone "0".
                            expressionInput.setText("0");
                            expressionInput.setCursorVisible(false);
                            expressionInput.setSelection(expressionInput.getText().toString().length());
                        }
                        break;
                    }

                    // Clears the whole input with no condition on "=" or on where the cursor is.
                    case 2131296436:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("C");
                        }
                        clearInput();
                        break;

                    // Inserts a decimal point, handling a finished result the same three ways as
                    // the other editing keys. On an expression it may first insert the id handled
                    // by the case that plays the "0" sound, so that a point pressed at the start
                    // of a number gets a digit before it.
                    case 2131296479: {
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey(".");
                        }
                        //点号加新输入内容
                        if (expressionInput.getText().toString().contains("=")) {
                            //有光标情况下
                            if (expressionInput.isCursorVisible()) {
                                //获取等号前面的计算公式
                                String tempstr = expressionInput.getText().toString().split("\n=")[0];
                                //获取当前光标位置，前面一共有几个点号
                                String tempbefore = expressionInput.getText().toString().substring(0, start);
                                // Commas before the cursor are counted now and again after the
                                // edit. If the count falls, the text before the cursor lost a
                                // comma and is one character shorter, so the cursor must be placed
                                // one step further left than the label length alone would give.
                                int tempstartcount = countOccurrences(tempbefore, ",");
                                //光标位于等号前面
                                if (start <= expressionInput.getText().toString().indexOf("\n=")) {
                                    calculatorExpr.clear();
                                    parseInput(tempstr.replaceAll(",", ""));
                                    handleSelection(v.getId(), start);
                                    displayResult();
                                    String tempafter = expressionInput.getText().toString().substring(0, start);
                                    int tempcount = countOccurrences(tempafter, ",");
                                    try {
                                        //如果现在的点号数量小于之前的点号数量。
                                        if (tempcount < tempstartcount) {
                                            // Example: with two commas before start before the
                                            // edit and one after, the cursor goes to label length
                                            // + start - 1 instead of label length + start. The
                                            // catch covers setSelection throwing
                                            // IndexOutOfBoundsException for an index past the text
                                            // end.
                                            expressionInput.setSelection(com.rallara.supercaculator.utils.CalculatorKeys.getKeyLabel(getContext(),
                                                    v.getId()).length() + start - 1);
                                            break;
                                        }
                                        expressionInput.setSelection(com.rallara.supercaculator.utils.CalculatorKeys.getKeyLabel(getContext(),
                                                v.getId()).length() + start);
                                        break;
                                    } catch (Exception ex) {//发生错误直接最后面
                                        expressionInput.setSelection(expressionInput.getText().length());
                                        break;
                                    }
                                }
                                //拷贝值到输入框
                                expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
                                //拷贝第一个字符串 到计算结构类
                                CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken(expressionInput.getText().toString()
                                        .replace(",", ""), "");
                                //清除掉原来计算结果
                                calculatorExpr.clear();
                                //添加到最新表达式里面
                                calculatorExpr.nodes.add(n);
                                //显示预算结果
                                displayResult();
                                // Maps the old cursor into the result-only text by dropping the
                                // earlier expression and the two characters of "\n=". The value is
                                // clamped at 0 when the cursor sat before the result.
                                int tempstartint = start - tempstr.length() - 2;
                                if (tempstartint < 0) {
                                    tempstartint = 0;
                                }
                                //获取当前光标位置，前面一共有几个点号
                                String temphead = expressionInput.getText().toString().substring(0, tempstartint);
                                // The same comma check as in the earlier-expression branch,
                                // measured on the text before index tempstartint before and after
                                // the insertion.
                                int tempcount = countOccurrences(temphead, ",");
                                try {
                                    //点击按钮，插入新数据，
                                    handleSelection(v.getId(), tempstartint);
                                    String tempnewhead = expressionInput.getText().toString().substring(0, tempstartint);
                                    //如果现在的点号数量小于之前的点号数量。
                                    if (countOccurrences(tempnewhead, ",") < tempcount) {
                                        expressionInput.setSelection(tempstartint + com.rallara.supercaculator.utils.CalculatorKeys.getKeyLabel(getContext(),
                                                v.getId()).length() - 1);
                                        break;
                                    }
                                    //点号数量没有减少
                                    expressionInput.setSelection(tempstartint + com.rallara.supercaculator.utils.CalculatorKeys.getKeyLabel(getContext(),
                                            v.getId()).length());
                                    break;
                                } catch (Exception ex) {//发生错误直接最后面
                                    expressionInput.setSelection(expressionInput.getText().length());
                                    break;
                                }
                            }
                            //光标隐藏的情况下
                            calculatorExpr.clear();
                            //插入数字按钮
                            handleSelection(2131296495, 0);
                            //插入点号
                            handleSelection(2131296479, 1);
                            // Reached with a hidden cursor: the nodes are cleared and a fresh
                            // number starts at index 0 with the id from the case that plays the
                            // "0" sound, followed by the point at index 1.
                            break;
                        }
                        // On an empty expression, a leading id is inserted at start and the point
                        // one place after it. The start++ is what keeps the point behind that
                        // first item rather than in front of it.
                        if (calculatorExpr.nodes.size() == 0) {
                            handleSelection(2131296495, start);
                            start++;
                            handleSelection(v.getId(), start);
                            break;
                        }
                        CalculatorExpr.ExprNode n = null;
                        // n is the node after the one under the cursor, read only when index i + 1
                        // exists. Otherwise it stays null, which counts as not being a fixed
                        // NumberToken.
                        if (calculatorExpr.nodes.size() >= i + 2) {
                            n = calculatorExpr.nodes.get(i + 1);
                        }
                        // After a button node, the point is added with a leading item only if the
                        // button's label is neither "e" nor the other label tested, and the next
                        // node is not a NumberToken with its fixed flag set. In every other case
                        // after a button, the press changes nothing.
                        if (e instanceof CalculatorExpr.ExprButton) {
                            CharSequence buttonString = ((CalculatorExpr.ExprButton) e).label(getActivity());
                            if (!buttonString.equals("e")
                                    && !buttonString.equals("\u03c0")
                                    && (!(n instanceof CalculatorExpr.NumberToken) || !((CalculatorExpr.NumberToken) n).fixed)) {
                                handleSelection(2131296495, start);
                                start++;
                                handleSelection(v.getId(), start);
                            }
                            break;
                        }
                        // When the node under the cursor is not a button, the point goes in
                        // directly at start with no leading item.
                        handleSelection(v.getId(), start);
                        break;
                    }

                    // Evaluates only when the text has no "=", is not exactly "-", and ends in
                    // neither "(-" nor "(". A second press after a result therefore does nothing,
                    // and an expression that stops at an opening bracket or a bare minus is not
                    // evaluated.
                    case 2131296515:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("=");
                        }
                        if (!expressionInput.getText().toString().contains("=") && !expressionInput.getText().toString().equals("-")
                                && !expressionInput.getText().toString().endsWith("(-") && !expressionInput.getText().toString().endsWith("(")) {
                            evaluateExpression();
                        }
                        break;

                    // With a result present, the key goes through insertKeyAtCursor with the same
                    // start; otherwise it goes straight to handleSelection with no node check. The
                    // function key cases insert this same id right after each function id.
                    case 2131296863:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey(")");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            // insertKeyAtCursor receives the clicked view and an index measured on
                            // the full text, which still includes the earlier expression and
                            // "\n=".
                            insertKeyAtCursor(v, start);
                            break;
                        }
                        handleSelection(v.getId(), start);
                        break;

                    // With a result and a hidden cursor, this key clears the input instead of
                    // inserting. When appending at the end of an expression, the node before must
                    // be suitable and an unmatched "(" must exist.
                    case 2131297068: {
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey(")");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            //如果光标不存在
                            if (!expressionInput.isCursorVisible()) {
                                clearInput();
                                break;
                            }
                            //插入右括号
                            insertKeyAtCursor(v, start);
                            break;
                        }
                        if (calculatorExpr.nodes.size() != 0) {
                            //如果光标隐藏的情况下
                            if (!expressionInput.isCursorVisible()) {
                                // Inserting after node e is refused when e is a button with id
                                // 2131296910, 2131296911 or 2131296611, a function key, a binary
                                // operator key, or a button labelled "(".
                                if (e instanceof CalculatorExpr.ExprButton) {
                                    CalculatorExpr.ExprButton button = (CalculatorExpr.ExprButton) e;
                                    int keyId = button.keyId;
                                    if (keyId == 2131296910 || keyId == 2131296911 || keyId == 2131296611
                                            || com.rallara.supercaculator.utils.CalculatorKeys.isFunctionKey(keyId)
                                            || com.rallara.supercaculator.utils.CalculatorKeys.isBinaryOperatorKey(button.keyId)
                                            || button.label(getContext()).equals("(")) {
                                        break;
                                    }
                                }
                                //统计未闭合的左括号
                                int lp = 0;
                                // Counts nodes labelled "(" minus those labelled ")" across the
                                // whole list, not just before the cursor. Example: nodes "(", "2",
                                // "+", "(", "3" give 2, so the press inserts; "(", "2", ")" give
                                // 0, so the press is ignored.
                                for (int n = 0; n < calculatorExpr.nodes.size(); n++) {
                                    CalculatorExpr.ExprNode node = calculatorExpr.nodes.get(n);
                                    if (node instanceof CalculatorExpr.ExprButton) {
                                        CalculatorExpr.ExprButton paren = (CalculatorExpr.ExprButton) node;
                                        if (paren.label(getActivity()).equals("(")) {
                                            lp++;
                                        } else if (paren.label(getActivity()).equals(")")) {
                                            lp--;
                                        }
                                    }
                                }
                                if (lp > 0) {
                                    handleSelection(v.getId(), start);
                                }
                                break;
                            }
                            // With a visible cursor there is no node check and no bracket count;
                            // the id is inserted at start as is.
                            handleSelection(v.getId(), start);
                        }
                        break;
                    }

                    // Inserts a fixed run of five ids, 2131296910, 2131296863, 2131296912,
                    // 2131296496 and 2131297068, at consecutive indexes, counting each as one
                    // character. If a comma before the cursor disappears after the first
                    // insertion, every later index and the final cursor shift down by one.
                    case 2131297079: {
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            if (expressionInput.isCursorVisible()) {
                                //获取等号前面的计算公式
                                String tempstr = expressionInput.getText().toString().split("\n=")[0];
                                //获取当前光标位置，前面一共有几个点号
                                String tempbefore = expressionInput.getText().toString().substring(0, start);
                                int tempcount = countOccurrences(tempbefore, ",");
                                if (start <= expressionInput.getText().toString().indexOf("\n=")) {
                                    calculatorExpr.clear();
                                    parseInput(tempstr.replaceAll(",", ""));
                                    handleSelection(2131296910, start);
                                    displayResult();
                                    String tempafter = expressionInput.getText().toString().substring(0, start);
                                    int tempcount1 = countOccurrences(tempafter, ",");
                                    // Example: start 5 with no comma lost puts the ids at 5, 6, 7,
                                    // 8 and 9 and the cursor at start + 1 + 4 = 10. If a comma was
                                    // lost, they go in at 5, 5, 6, 7 and 8, and the cursor ends at
                                    // 9.
                                    if (tempcount1 < tempcount) {
                                        int tempstart = start + 1;
                                        handleSelection(2131296863, tempstart - 1);
                                        handleSelection(2131296912, tempstart);
                                        handleSelection(2131296496, tempstart + 1);
                                        handleSelection(2131297068, tempstart + 2);
                                    } else {
                                        int tempstart = start + 1;
                                        handleSelection(2131296863, tempstart);
                                        handleSelection(2131296912, tempstart + 1);
                                        handleSelection(2131296496, tempstart + 2);
                                        handleSelection(2131297068, tempstart + 3);
                                    }
                                    try {
                                        if (tempcount1 < tempcount) {
                                            expressionInput.setSelection(start + 1 + 3);
                                            break;
                                        }
                                        expressionInput.setSelection(start + 1 + 4);
                                        break;
                                    } catch (Exception ex) {
                                        expressionInput.setSelection(expressionInput.getText().length());
                                        break;
                                    }
                                }
                                //添加新的计算公式
                                expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
                                //拷贝第一个字符串 到计算结构类
                                CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken(expressionInput.getText().toString()
                                        .replace(",", ""), "");
                                //清除掉原来计算结果
                                calculatorExpr.clear();
                                //添加到最新表达式里面
                                calculatorExpr.nodes.add(n);
                                //显示预算结果
                                displayResult();
                                // Same mapping of the cursor into the result-only text as for
                                // other keys: subtract the earlier expression and the two
                                // characters of "\n=", then clamp at 0.
                                int tempstart = start - tempstr.length() - 2;
                                if (tempstart < 0) {
                                    tempstart = 0;
                                }
                                String temphead = expressionInput.getText().toString().substring(0, tempstart);
                                int tempcount2 = countOccurrences(temphead, ",");
                                try {
                                    // Any exception from the insertions or from substring inside
                                    // this try sends the cursor to the end of the text.
                                    handleSelection(2131296910, tempstart);
                                    displayResult();
                                    String tempnewhead = expressionInput.getText().toString().substring(0, tempstart);
                                    if (countOccurrences(tempnewhead, ",") < tempcount2) {
                                        tempstart++;
                                        handleSelection(2131296863, tempstart - 1);
                                        handleSelection(2131296912, tempstart);
                                        handleSelection(2131296496, tempstart + 1);
                                        handleSelection(2131297068, tempstart + 2);
                                        expressionInput.setSelection(tempstart + 3);
                                        break;
                                    }
                                    tempstart++;
                                    handleSelection(2131296863, tempstart);
                                    handleSelection(2131296912, tempstart + 1);
                                    handleSelection(2131296496, tempstart + 2);
                                    handleSelection(2131297068, tempstart + 3);
                                    expressionInput.setSelection(tempstart + 4);
                                    break;
                                } catch (Exception ex) {
                                    expressionInput.setSelection(expressionInput.getText().length());
                                    break;
                                }
                            }
                            //如果光标是隐藏的情况下
                            expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
                            CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken(expressionInput.getText().toString().replace(",", ""),
                                    "");
                            calculatorExpr.clear();
                            calculatorExpr.nodes.add(n);
                            displayResult();
                            // With a hidden cursor, start was measured on the whole text before
                            // setText shortened it, so tempstart = start - 1 can lie past the new
                            // end. Any exception from the five insertions is caught below and the
                            // press stops there.
                            int tempstart = start - 1;
                            if (tempstart < 0) {
                                tempstart = 0;
                            }
                            try {
                                //新增数据
                                handleSelection(2131296910, tempstart);
                                handleSelection(2131296863, tempstart + 1);
                                handleSelection(2131296912, tempstart + 2);
                                handleSelection(2131296496, tempstart + 3);
                                handleSelection(2131297068, tempstart + 4);
                            } catch (Exception ex) {
                                // 插入失败时保持当前内容
                            }
                            break;
                        }
                        String tempbefore = expressionInput.getText().toString().substring(0, start);
                        int tempcount = countOccurrences(tempbefore, ",");
                        handleSelection(2131296910, start);
                        displayResult();
                        String tempafter = expressionInput.getText().toString().substring(0, start);
                        if (countOccurrences(tempafter, ",") < tempcount) {
                            int tempstart = start + 1;
                            handleSelection(2131296863, tempstart - 1);
                            handleSelection(2131296912, tempstart);
                            handleSelection(2131296496, tempstart + 1);
                            handleSelection(2131297068, tempstart + 2);
                            break;
                        }
                        int tempstart = start + 1;
                        handleSelection(2131296863, tempstart);
                        handleSelection(2131296912, tempstart + 1);
                        handleSelection(2131296496, tempstart + 2);
                        handleSelection(2131297068, tempstart + 3);
                        break;
                    }

                    // Inserts id 2131296496 and leaves cursor placement to formatAndMoveCursor. It
                    // passes the insertion index together with the comma count taken before the
                    // insertion, so that method can compare counts.
                    case 2131297141: {
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            if (expressionInput.isCursorVisible()) {
                                //获取等号前面的计算公式
                                String tempstr = expressionInput.getText().toString().split("\n=")[0];
                                //获取当前光标位置，前面一共有几个点号
                                String tempbefore = expressionInput.getText().toString().substring(0, start);
                                int tempcount = countOccurrences(tempbefore, ",");
                                if (start <= expressionInput.getText().toString().indexOf("\n=")) {
                                    calculatorExpr.clear();
                                    parseInput(tempstr.replaceAll(",", ""));
                                    handleSelection(2131296496, start);
                                    formatAndMoveCursor(start, tempcount);
                                    break;
                                }
                                expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
                                CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken(expressionInput.getText().toString()
                                        .replace(",", ""), "");
                                calculatorExpr.clear();
                                calculatorExpr.nodes.add(n);
                                displayResult();
                                int tempstart = start - tempstr.length() - 2;
                                if (tempstart < 0) {
                                    tempstart = 0;
                                }
                                String temphead = expressionInput.getText().toString().substring(0, tempstart);
                                int tempcount2 = countOccurrences(temphead, ",");
                                handleSelection(2131296496, tempstart);
                                formatAndMoveCursor(tempstart, tempcount2);
                                break;
                            }
                            // With a result and a hidden cursor, the nodes are cleared and three
                            // ids, 2131296496, 2131296495 and 2131296910, go in at start, start +
                            // 1 and start + 2. Here start is the length of the text before
                            // clearing.
                            calculatorExpr.clear();
                            handleSelection(2131296496, start);
                            handleSelection(2131296495, start + 1);
                            handleSelection(2131296910, start + 2);
                            break;
                        }
                        String tempbefore = expressionInput.getText().toString().substring(0, start);
                        int tempcount = countOccurrences(tempbefore, ",");
                        handleSelection(2131296496, start);
                        formatAndMoveCursor(start, tempcount);
                        break;
                    }

                    // Plain insertion: through insertKeyAtCursor when the text holds a result,
                    // otherwise at start with no check of the node under the cursor.
                    case 2131296463:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertKeyAtCursor(v, start);
                            break;
                        }
                        handleSelection(v.getId(), start);
                        break;

                    case 2131296464:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertKeyAtCursor(v, start);
                            break;
                        }
                        handleSelection(v.getId(), start);
                        break;

                    // A press on text that is exactly "0" is ignored, so the "0" shown after
                    // deleting everything is not extended into "00". On any other text, the key
                    // goes through the usual result or no-result path.
                    case 2131296495:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("0");
                        }
                        if (!expressionInput.getText().toString().equals("0")) {
                            if (expressionInput.getText().toString().contains("=")) {
                                insertKeyAtCursor(v, start);
                            } else {
                                handleSelection(v.getId(), start);
                            }
                        }
                        break;

                    // This and the following eight cases differ only in the sound played and the
                    // id inserted. With a result present, insertKeyAtCursor places the key;
                    // otherwise handleSelection inserts it at start without looking at the
                    // neighbouring node.
                    case 2131296496:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("1");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertKeyAtCursor(v, start);
                            break;
                        }
                        handleSelection(v.getId(), start);
                        break;

                    case 2131296497:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("2");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertKeyAtCursor(v, start);
                            break;
                        }
                        handleSelection(v.getId(), start);
                        break;

                    case 2131296498:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("3");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertKeyAtCursor(v, start);
                            break;
                        }
                        handleSelection(v.getId(), start);
                        break;

                    case 2131296499:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("4");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertKeyAtCursor(v, start);
                            break;
                        }
                        handleSelection(v.getId(), start);
                        break;

                    case 2131296500:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("5");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertKeyAtCursor(v, start);
                            break;
                        }
                        handleSelection(v.getId(), start);
                        break;

                    case 2131296501:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("6");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertKeyAtCursor(v, start);
                            break;
                        }
                        handleSelection(v.getId(), start);
                        break;

                    case 2131296502:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("7");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertKeyAtCursor(v, start);
                            break;
                        }
                        handleSelection(v.getId(), start);
                        break;

                    case 2131296503:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("8");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertKeyAtCursor(v, start);
                            break;
                        }
                        handleSelection(v.getId(), start);
                        break;

                    case 2131296504:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("9");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertKeyAtCursor(v, start);
                            break;
                        }
                        handleSelection(v.getId(), start);
                        break;

                    // Inserts its own id when primaryFunctions is true and the paired id
                    // 2131296602 otherwise. A throwaway View carries the chosen id because
                    // insertKeyWithOffset and handleSelection's callers here work from a View's
                    // id.
                    case 2131296606: {
                        int keyId = primaryFunctions ? 2131296606 : 2131296602;
                        // acts like button was clicked
                        View v2 = new View(getContext());
                        v2.setId(keyId);
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            // insertKeyWithOffset gets the proxy view, so the id it reads is the
                            // one chosen from primaryFunctions, not necessarily the id of the
                            // clicked button.
                            insertKeyWithOffset(v2, start);
                            break;
                        }
                        // Without a result, isInsertable(e) decides whether a function may follow
                        // the node under the cursor. When it may, the function id goes in at start
                        // and 2131296863 right after it at start + 1.
                        if (isInsertable(e)) {
                            handleSelection(v2.getId(), start);
                            handleSelection(2131296863, start + 1);
                        }
                        break;
                    }

                    // Same as the previous function key, with 2131296603 as the paired id used
                    // when primaryFunctions is false.
                    case 2131296607: {
                        int keyId = primaryFunctions ? 2131296607 : 2131296603;
                        View v2 = new View(getContext());
                        v2.setId(keyId);
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertKeyWithOffset(v2, start);
                            break;
                        }
                        if (isInsertable(e)) {
                            handleSelection(v2.getId(), start);
                            handleSelection(2131296863, start + 1);
                        }
                        break;
                    }

                    // This and the next two function keys have no paired id: primaryFunctions does
                    // not affect them, and the clicked view itself is passed on.
                    case 2131296608:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertKeyWithOffset(v, start);
                            break;
                        }
                        if (isInsertable(e)) {
                            handleSelection(v.getId(), start);
                            handleSelection(2131296863, start + 1);
                        }
                        break;

                    case 2131296609:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertKeyWithOffset(v, start);
                            break;
                        }
                        if (isInsertable(e)) {
                            handleSelection(v.getId(), start);
                            handleSelection(2131296863, start + 1);
                        }
                        break;

                    case 2131296610:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertKeyWithOffset(v, start);
                            break;
                        }
                        if (isInsertable(e)) {
                            handleSelection(v.getId(), start);
                            handleSelection(2131296863, start + 1);
                        }
                        break;

                    // Handles 2131296611 like a binary key. With a result, it goes through
                    // insertSymbolAtCursor. On an empty or minus-only expression, a "0"
                    // NumberToken is placed first so the key follows a number. Example: text "-"
                    // with the cursor at the end becomes the node "0" followed by this key.
                    case 2131296611: {
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertSymbolAtCursor(v, start, e, expressionInput.getText().toString());
                            break;
                        }
                        // A lone "-" is replaced only when the cursor is hidden or sits at the end
                        // of the text; with a visible cursor anywhere else, the press is ignored.
                        if (expressionInput.getText().toString().equals("-")) {
                            //如果光标不在末尾
                            if (expressionInput.isCursorVisible() && start != expressionInput.getText().toString().length()) {
                                break;
                            }
                            calculatorExpr.clear();
                            CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken("0", "");
                            calculatorExpr.nodes.add(n);
                            handleSelection(v.getId(), start);
                            break;
                        }
                        if (calculatorExpr.nodes.size() == 0) {
                            CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken("0", "");
                            calculatorExpr.nodes.add(n);
                            handleSelection(v.getId(), start);
                            break;
                        }
                        // Refused after the same set of button nodes as the closing key. It
                        // therefore never directly follows a 2131296910, 2131296911 or 2131296611
                        // button, a function key, a binary operator key or "(".
                        if (e instanceof CalculatorExpr.ExprButton) {
                            CalculatorExpr.ExprButton button = (CalculatorExpr.ExprButton) e;
                            int keyId = button.keyId;
                            if (keyId == 2131296910 || keyId == 2131296911 || keyId == 2131296611
                                    || com.rallara.supercaculator.utils.CalculatorKeys.isFunctionKey(keyId)
                                    || com.rallara.supercaculator.utils.CalculatorKeys.isBinaryOperatorKey(button.keyId)
                                    || button.label(getContext()).equals("(")) {
                                break;
                            }
                        }
                        handleSelection(v.getId(), start);
                        break;
                    }

                    // Same pattern as the other paired function keys, with 2131296604 used when
                    // primaryFunctions is false.
                    case 2131296612: {
                        int keyId = primaryFunctions ? 2131296612 : 2131296604;
                        View v2 = new View(getContext());
                        v2.setId(keyId);
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertKeyWithOffset(v2, start);
                            break;
                        }
                        if (isInsertable(e)) {
                            handleSelection(v2.getId(), start);
                            handleSelection(2131296863, start + 1);
                        }
                        break;
                    }

                    // Same pattern again, with 2131296605 as the paired id.
                    case 2131296613: {
                        int keyId = primaryFunctions ? 2131296613 : 2131296605;
                        View v2 = new View(getContext());
                        v2.setId(keyId);
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertKeyWithOffset(v2, start);
                            break;
                        }
                        if (isInsertable(e)) {
                            handleSelection(v2.getId(), start);
                            handleSelection(2131296863, start + 1);
                        }
                        break;
                    }

                    // Flips primaryFunctions and swaps the toggle icon and the four function key
                    // icons to the set for the current theme. Nodes already in the expression keep
                    // the ids they were inserted with, because only later presses read the flag.
                    case 2131296614:
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        //切换函数键图标
                        if (primaryFunctions) {
                            primaryFunctions = false;
                            if (themeIndex == 0) {
                                inverseToggleIcon.setImageResource(2131624381);
                                firstFunctionKeyIcon.setImageResource(2131624342);
                                secondFunctionKeyIcon.setImageResource(2131624336);
                                thirdFunctionKeyIcon.setImageResource(2131624345);
                                fourthFunctionKeyIcon.setImageResource(2131624339);
                            } else if (themeIndex == 1) {
                                inverseToggleIcon.setImageResource(2131624383);
                                firstFunctionKeyIcon.setImageResource(2131624344);
                                secondFunctionKeyIcon.setImageResource(2131624338);
                                thirdFunctionKeyIcon.setImageResource(2131624347);
                                fourthFunctionKeyIcon.setImageResource(2131624341);
                            } else if (themeIndex == 2) {
                                inverseToggleIcon.setImageResource(2131624382);
                                firstFunctionKeyIcon.setImageResource(2131624343);
                                secondFunctionKeyIcon.setImageResource(2131624337);
                                thirdFunctionKeyIcon.setImageResource(2131624346);
                                fourthFunctionKeyIcon.setImageResource(2131624340);
                            }
                            break;
                        }
                        primaryFunctions = true;
                        if (themeIndex == 0) {
                            inverseToggleIcon.setImageResource(2131624384);
                            firstFunctionKeyIcon.setImageResource(2131624430);
                            secondFunctionKeyIcon.setImageResource(2131624357);
                            thirdFunctionKeyIcon.setImageResource(2131624436);
                            fourthFunctionKeyIcon.setImageResource(2131624360);
                        } else if (themeIndex == 1) {
                            inverseToggleIcon.setImageResource(2131624386);
                            firstFunctionKeyIcon.setImageResource(2131624432);
                            secondFunctionKeyIcon.setImageResource(2131624359);
                            thirdFunctionKeyIcon.setImageResource(2131624438);
                            fourthFunctionKeyIcon.setImageResource(2131624362);
                        } else if (themeIndex == 2) {
                            inverseToggleIcon.setImageResource(2131624385);
                            firstFunctionKeyIcon.setImageResource(2131624431);
                            secondFunctionKeyIcon.setImageResource(2131624358);
                            thirdFunctionKeyIcon.setImageResource(2131624437);
                            fourthFunctionKeyIcon.setImageResource(2131624361);
                        }
                        break;

                    // Inserts 2131296911 rather than its own id, carried by a throwaway View. With
                    // a result and a visible cursor, it goes through insertSymbolAtCursor; with a
                    // hidden cursor, the nodes are cleared and the id goes in at start.
                    case 2131296652: {
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        View v2 = new View(getContext());
                        v2.setId(2131296911);
                        if (expressionInput.getText().toString().contains("=")) {
                            if (expressionInput.isCursorVisible()) {
                                insertSymbolAtCursor(v2, start, e, expressionInput.getText().toString());
                                break;
                            }
                            calculatorExpr.clear();
                            handleSelection(2131296911, start);
                            break;
                        }
                        // Refused right after a 2131296910 or 2131296911 button, so two of these
                        // never stand side by side here. Every other node, and an empty list,
                        // allow it.
                        if (e instanceof CalculatorExpr.ExprButton) {
                            int keyId = ((CalculatorExpr.ExprButton) e).keyId;
                            if (keyId == 2131296910 || keyId == 2131296911) {
                                break;
                            }
                        }
                        handleSelection(v2.getId(), start);
                        break;
                    }

                    // Inserts two ids, 2131296498 then 2131296911. With a result, both go to
                    // insertOperatorAtCursor, the first as the View's id and the second as the
                    // extra argument.
                    case 2131296653: {
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        View v2 = new View(getContext());
                        v2.setId(2131296498);
                        if (expressionInput.getText().toString().contains("=")) {
                            insertOperatorAtCursor(v2, start, e, expressionInput.getText().toString(), 2131296911);
                            break;
                        }
                        String tempbefore = expressionInput.getText().toString().substring(0, start);
                        int tempcount = countOccurrences(tempbefore, ",");
                        handleSelection(2131296498, start);
                        // The second id goes at start + 1, or at start + 2 when the text up to
                        // start + 1 now holds more commas than before. An added comma pushes the
                        // first item one place right. The length check keeps substring from
                        // throwing when the text is shorter than start + 1.
                        int length = expressionInput.getText().toString().length();
                        int tempstart = start + 1;
                        if (length >= tempstart) {
                            String temphead = expressionInput.getText().toString().substring(0, tempstart);
                            //插入后点号增加，光标多移一位
                            if (countOccurrences(temphead, ",") > tempcount) {
                                handleSelection(2131296911, start + 2);
                                break;
                            }
                            handleSelection(2131296911, tempstart);
                            break;
                        }
                        handleSelection(2131296911, tempstart);
                        break;
                    }

                    // Inserts 2131296910 followed by 2131296497, refusing after the same set of
                    // button nodes as the closing key.
                    case 2131296749: {
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            View v2 = new View(getContext());
                            v2.setId(2131296910);
                            // insertFunctionAtCursor gets the first id through the proxy View and
                            // the second id as its last argument.
                            insertFunctionAtCursor(v2, start, e, expressionInput.getText().toString(), 2131296497);
                            break;
                        }
                        // The "0" node is added after e was looked up. On an empty list e is null,
                        // so the refusal check below is skipped and both ids follow the new "0".
                        if (calculatorExpr.nodes.size() == 0) {
                            CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken("0", "");
                            calculatorExpr.nodes.add(n);
                        }
                        if (e instanceof CalculatorExpr.ExprButton) {
                            CalculatorExpr.ExprButton button = (CalculatorExpr.ExprButton) e;
                            int keyId = button.keyId;
                            if (keyId == 2131296910 || keyId == 2131296911 || keyId == 2131296611
                                    || com.rallara.supercaculator.utils.CalculatorKeys.isFunctionKey(keyId)
                                    || com.rallara.supercaculator.utils.CalculatorKeys.isBinaryOperatorKey(button.keyId)
                                    || button.label(getContext()).equals("(")) {
                                break;
                            }
                        }
                        String tempbefore = expressionInput.getText().toString().substring(0, start);
                        int tempcount = countOccurrences(tempbefore, ",");
                        handleSelection(2131296910, start);
                        String tempafter = expressionInput.getText().toString().substring(0, start);
                        // If a comma before the cursor vanished after the first insertion, the
                        // first item now ends at start, so the second id goes there; otherwise
                        // start++ puts it one place later. Example: two commas before start
                        // beforehand and one after means the second id is inserted at start
                        // itself.
                        if (countOccurrences(tempafter, ",") < tempcount) {
                            handleSelection(2131296497, start);
                            break;
                        }
                        start++;
                        handleSelection(2131296497, start);
                        break;
                    }

                    // Same two-step insertion and checks as the previous case, with 2131296498 as
                    // the second id.
                    case 2131296750: {
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            View v2 = new View(getContext());
                            v2.setId(2131296910);
                            insertFunctionAtCursor(v2, start, e, expressionInput.getText().toString(), 2131296498);
                            break;
                        }
                        if (calculatorExpr.nodes.size() == 0) {
                            CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken("0", "");
                            calculatorExpr.nodes.add(n);
                        }
                        if (e instanceof CalculatorExpr.ExprButton) {
                            CalculatorExpr.ExprButton button = (CalculatorExpr.ExprButton) e;
                            int keyId = button.keyId;
                            if (keyId == 2131296910 || keyId == 2131296911 || keyId == 2131296611
                                    || com.rallara.supercaculator.utils.CalculatorKeys.isFunctionKey(keyId)
                                    || com.rallara.supercaculator.utils.CalculatorKeys.isBinaryOperatorKey(button.keyId)
                                    || button.label(getContext()).equals("(")) {
                                break;
                            }
                        }
                        String tempbefore = expressionInput.getText().toString().substring(0, start);
                        int tempcount = countOccurrences(tempbefore, ",");
                        handleSelection(2131296910, start);
                        String tempafter = expressionInput.getText().toString().substring(0, start);
                        if (countOccurrences(tempafter, ",") < tempcount) {
                            handleSelection(2131296498, start);
                            break;
                        }
                        start++;
                        handleSelection(2131296498, start);
                        break;
                    }

                    // With an empty or minus-only expression, a "0" NumberToken is placed first.
                    // After a node, the key is refused only when that node is a 2131296910 or
                    // 2131296611 button, a narrower check than the one 2131296910 itself uses.
                    case 2131296905: {
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("+");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertSymbolAtCursor(v, start, e, expressionInput.getText().toString());
                            break;
                        }
                        if (expressionInput.getText().toString().equals("-")) {
                            //如果光标不在末尾
                            if (expressionInput.isCursorVisible() && start != expressionInput.getText().toString().length()) {
                                break;
                            }
                            calculatorExpr.clear();
                            CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken("0", "");
                            calculatorExpr.nodes.add(n);
                            handleSelection(v.getId(), start);
                            break;
                        }
                        if (calculatorExpr.nodes.size() == 0) {
                            CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken("0", "");
                            calculatorExpr.nodes.add(n);
                            handleSelection(v.getId(), start);
                            break;
                        }
                        if (e instanceof CalculatorExpr.ExprButton) {
                            int keyId = ((CalculatorExpr.ExprButton) e).keyId;
                            if (keyId == 2131296910 || keyId == 2131296611) {
                                break;
                            }
                        }
                        handleSelection(v.getId(), start);
                        break;
                    }

                    // Same rules as the previous case: leading "0" on empty or minus-only input,
                    // refused only after a 2131296910 or 2131296611 button. Only the sound played
                    // differs.
                    case 2131296906: {
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u00f7");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertSymbolAtCursor(v, start, e, expressionInput.getText().toString());
                            break;
                        }
                        if (expressionInput.getText().toString().equals("-")) {
                            //如果光标不在末尾
                            if (expressionInput.isCursorVisible() && start != expressionInput.getText().toString().length()) {
                                break;
                            }
                            calculatorExpr.clear();
                            CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken("0", "");
                            calculatorExpr.nodes.add(n);
                            handleSelection(v.getId(), start);
                            break;
                        }
                        if (calculatorExpr.nodes.size() == 0) {
                            CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken("0", "");
                            calculatorExpr.nodes.add(n);
                            handleSelection(v.getId(), start);
                            break;
                        }
                        if (e instanceof CalculatorExpr.ExprButton) {
                            int keyId = ((CalculatorExpr.ExprButton) e).keyId;
                            if (keyId == 2131296910 || keyId == 2131296611) {
                                break;
                            }
                        }
                        handleSelection(v.getId(), start);
                        break;
                    }

                    // Unlike its neighbours, this key has no minus-only special case. An empty
                    // list still gets a "0" NumberToken first, and the wider refusal set applies
                    // after button nodes.
                    case 2131296907: {
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertSymbolAtCursor(v, start, e, expressionInput.getText().toString());
                            break;
                        }
                        if (calculatorExpr.nodes.size() == 0) {
                            CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken("0", "");
                            calculatorExpr.nodes.add(n);
                            handleSelection(v.getId(), start);
                            break;
                        }
                        if (e instanceof CalculatorExpr.ExprButton) {
                            CalculatorExpr.ExprButton button = (CalculatorExpr.ExprButton) e;
                            int keyId = button.keyId;
                            if (keyId == 2131296910 || keyId == 2131296911 || keyId == 2131296611
                                    || com.rallara.supercaculator.utils.CalculatorKeys.isFunctionKey(keyId)
                                    || com.rallara.supercaculator.utils.CalculatorKeys.isBinaryOperatorKey(button.keyId)
                                    || button.label(getContext()).equals("(")) {
                                break;
                            }
                        }
                        handleSelection(v.getId(), start);
                        break;
                    }

                    // Same rules as the case that plays the "+" sound. The text is read once into
                    // tempstr for the result check, and read again afterwards for the "-" test.
                    case 2131296908: {
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u00d7");
                        }
                        String tempstr = expressionInput.getText().toString();
                        //如果表达式存在等于
                        if (tempstr.contains("=")) {
                            insertSymbolAtCursor(v, start, e, tempstr);
                            break;
                        }
                        if (expressionInput.getText().toString().equals("-")) {
                            //如果光标不在末尾
                            if (expressionInput.isCursorVisible() && start != expressionInput.getText().toString().length()) {
                                break;
                            }
                            calculatorExpr.clear();
                            CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken("0", "");
                            calculatorExpr.nodes.add(n);
                            handleSelection(v.getId(), start);
                            break;
                        }
                        if (calculatorExpr.nodes.size() == 0) {
                            CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken("0", "");
                            calculatorExpr.nodes.add(n);
                            handleSelection(v.getId(), start);
                            break;
                        }
                        if (e instanceof CalculatorExpr.ExprButton) {
                            int keyId = ((CalculatorExpr.ExprButton) e).keyId;
                            if (keyId == 2131296910 || keyId == 2131296611) {
                                break;
                            }
                        }
                        handleSelection(v.getId(), start);
                        break;
                    }

                    // Replaces a number by toPercent of its text. Without a result, that is the
                    // node under the cursor when it is not a button. With the cursor in the
                    // earlier expression, it is the node found after re-parsing. Otherwise it is
                    // the result itself, which becomes the only node.
                    case 2131296909: {
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            if (expressionInput.isCursorVisible()) {
                                //获取等号前面的计算公式
                                String tempstr = expressionInput.getText().toString().split("\n=")[0];
                                if (start <= expressionInput.getText().toString().indexOf("\n=")) {
                                    calculatorExpr.clear();
                                    parseInput(tempstr.replaceAll(",", ""));
                                    int tempindex = calculatorExpr.indexOf(getActivity(), start);
                                    CalculatorExpr.ExprNode temp1 = calculatorExpr.nodes.get(tempindex);
                                    // When the node under the cursor is a button, nothing is
                                    // replaced; only the re-parse of the earlier expression has
                                    // happened.
                                    if (!(temp1 instanceof CalculatorExpr.ExprButton)) {
                                        // nodes.set keeps the list length, so only the number at
                                        // tempindex changes. The cursor then goes back to start,
                                        // or to the end if start no longer fits the text.
                                        CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken(toPercent(temp1.toString()), "");
                                        calculatorExpr.nodes.set(tempindex, n);
                                        displayResult();
                                        try {
                                            expressionInput.setSelection(start);
                                        } catch (Exception ex) {
                                            expressionInput.setSelection(expressionInput.getText().length());
                                        }
                                    }
                                    break;
                                }
                                expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
                                // The whole result text, commas included, is passed to toPercent,
                                // and the value returned becomes the only node.
                                String tempstr2 = toPercent(expressionInput.getText().toString());
                                calculatorExpr.clear();
                                CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken(tempstr2, "");
                                calculatorExpr.nodes.add(n);
                                displayResult();
                                break;
                            }
                            expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
                            String tempstr2 = toPercent(expressionInput.getText().toString());
                            calculatorExpr.clear();
                            CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken(tempstr2, "");
                            calculatorExpr.nodes.add(n);
                            displayResult();
                            break;
                        }
                        // nodes.set replaces the number at index i in place, so the node count and
                        // the indexes of the other nodes stay as they were.
                        if (calculatorExpr.nodes.size() != 0 && !(e instanceof CalculatorExpr.ExprButton)) {
                            CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken(toPercent(e.toString()), "");
                            calculatorExpr.nodes.set(i, n);
                            displayResult();
                        }
                        break;
                    }

                    // A "0" NumberToken is added first on an empty or minus-only expression. The
                    // press is refused after any of the wider set of buttons, including another
                    // 2131296910.
                    case 2131296910: {
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        if (expressionInput.getText().toString().contains("=")) {
                            insertSymbolAtCursor(v, start, e, expressionInput.getText().toString());
                            break;
                        }
                        if (expressionInput.getText().toString().equals("-")) {
                            //如果光标不在末尾
                            if (expressionInput.isCursorVisible() && start != expressionInput.getText().toString().length()) {
                                break;
                            }
                            calculatorExpr.clear();
                            CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken("0", "");
                            calculatorExpr.nodes.add(n);
                            handleSelection(v.getId(), start);
                            break;
                        }
                        if (calculatorExpr.nodes.size() == 0) {
                            CalculatorExpr.NumberToken n = new CalculatorExpr.NumberToken("0", "");
                            calculatorExpr.nodes.add(n);
                            handleSelection(v.getId(), start);
                            break;
                        }
                        if (e instanceof CalculatorExpr.ExprButton) {
                            CalculatorExpr.ExprButton button = (CalculatorExpr.ExprButton) e;
                            int keyId = button.keyId;
                            if (keyId == 2131296910 || keyId == 2131296911 || keyId == 2131296611
                                    || com.rallara.supercaculator.utils.CalculatorKeys.isFunctionKey(keyId)
                                    || com.rallara.supercaculator.utils.CalculatorKeys.isBinaryOperatorKey(button.keyId)
                                    || button.label(getContext()).equals("(")) {
                                break;
                            }
                        }
                        handleSelection(v.getId(), start);
                        break;
                    }

                    // Same as the proxy case that also inserts 2131296911, except that a result
                    // always goes through insertSymbolAtCursor, whatever the cursor state.
                    case 2131296911: {
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u901a");
                        }
                        View v2 = new View(getContext());
                        v2.setId(2131296911);
                        if (expressionInput.getText().toString().contains("=")) {
                            insertSymbolAtCursor(v2, start, e, expressionInput.getText().toString());
                            break;
                        }
                        if (e instanceof CalculatorExpr.ExprButton) {
                            int keyId = ((CalculatorExpr.ExprButton) e).keyId;
                            if (keyId == 2131296910 || keyId == 2131296911) {
                                break;
                            }
                        }
                        handleSelection(v2.getId(), start);
                        break;
                    }

                    // The only one of these keys that starts an empty expression without a "0"
                    // placed first, so the expression can open with it. The refusal rules are in
                    // between the narrow and wide sets used by the other keys.
                    case 2131296912: {
                        if (expressionInput.getText().toString().contains("=")) {
                            if (soundEnabled) {
                                SoundPlayer.getInstance().playKey("\u51cf");
                            }
                            insertSymbolAtCursor(v, start, e, expressionInput.getText().toString());
                            break;
                        }
                        if (calculatorExpr.nodes.size() == 0) {
                            // The sound is chosen before insertion from the context: one string
                            // when the expression is empty or the node before is labelled "(",
                            // another after any other node, and the first when a result is
                            // present.
                            if (soundEnabled) {
                                SoundPlayer.getInstance().playKey("\u8d1f");
                            }
                            handleSelection(v.getId(), start);
                            break;
                        }
                        if (e instanceof CalculatorExpr.ExprButton) {
                            CalculatorExpr.ExprButton button = (CalculatorExpr.ExprButton) e;
                            // Refused after a function key or a 2131296910, 2131296911 or
                            // 2131296611 button, but allowed after a binary operator key or "(",
                            // unlike 2131296910.
                            if (com.rallara.supercaculator.utils.CalculatorKeys.isFunctionKey(button.keyId)) {
                                break;
                            }
                            int keyId = button.keyId;
                            if (keyId == 2131296910 || keyId == 2131296911 || keyId == 2131296611) {
                                break;
                            }
                            //左括号后面读作负号，否则读作减号
                            if (button.label(getActivity()).equals("(")) {
                                if (soundEnabled) {
                                    SoundPlayer.getInstance().playKey("\u8d1f");
                                }
                            } else if (soundEnabled) {
                                SoundPlayer.getInstance().playKey("\u51cf");
                            }
                        } else if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u51cf");
                        }
                        handleSelection(v.getId(), start);
                        break;
                    }

                    // Ids with no case still had keyFeedbackOn set to false and, when enabled,
                    // vibrated in the prelude; only the switch itself does nothing for them.
                    default:
                        break;
                }
            }
        };
    }
}
