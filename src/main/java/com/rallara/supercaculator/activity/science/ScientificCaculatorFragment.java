/*
 * Turns key presses into edits of a scientific calculator expression that lives in two places: the
 * text of expressionInput and the node list calculatorExpr.nodes, which every edit must keep in
 * step. Each press picks an insertion index, either the cursor or the text end, and may reset the
 * input after a range error. It then finds the node under that index, gives vibration and sound
 * feedback, and dispatches on the view id. When the text already holds a finished calculation
 * written as expression, "\n=", result, a key either re-parses the earlier expression and edits
 * it, if a visible cursor sits before "\n=", or restarts from the result as a single NumberToken.
 * Commas are stripped before parsing and counted to correct the cursor after insertions.
 *
 * Runs a scientific calculator screen inside a support-library fragment: it gives every key image
 * an icon and a shared click listener, plus a long-press listener for many keys, and sizes the
 * expression text by its length and a font mode. It also shows a one-time guide and help dialog,
 * gated by integer flags in SettingsStore. Text typed into expressionInput is split into tokens of
 * the shared CalculatorExpr, with numbers becoming NumberToken and other symbols ExprButton. On
 * evaluation the last token decides whether the expression is finished as is, trimmed first, or
 * dropped, and function names are then shortened to single letters before evaluating. Selection
 * changes and parsing also act on CalculatorExpr, and each path ends in displayResult to redraw.
 *
 * Runs the scientific calculator screen. initViews finds every key and display view, builds a
 * two-page swipeable key pager, attaches text, touch and long-press handlers to the input field,
 * opens the drawer, sets up a database-backed history list that loads more rows on scroll, and
 * then calls bindListeners and initDisplay. Editing goes through the shared CalculatorExpr held in
 * calculatorExpr, whose nodes mirror what the input field shows; backspace, balanceBrackets and
 * clearInput keep the two in step. historyResults is the list the history adapter shows, so its
 * indices must match adapter positions for deletion to remove the right row. lastResult and
 * resultSelected carry the last stored result into the long-press menu.
 *
 * Drives the scientific keypad of a calculator screen: each key press rebuilds the token list from
 * the shown text, inserts the key at the cursor, calls displayResult, and then places the cursor
 * after the typed key. The shown text holds the expression, then a line starting with "=" that
 * carries the result. A press made with the cursor on that result line first replaces the text
 * with the result alone and continues from it. The insertion helpers differ in what they add after
 * the key: nothing, an opening bracket, a root sign or a second key id. Grouping commas before the
 * cursor are counted on both sides of every edit, so the cursor can move one place when redisplay
 * adds or drops a comma. The history drawer reloads saved results from the database each time it
 * closes, and picking one loads it into the input and stores its id in settings.
 *
 * Backs the scientific calculator screen, editing its token expression and its saved history of
 * results. Sign toggling edits the token list of the shared expression in place, then calls
 * displayResult to redraw. The cursor helper compares comma counts in the input text before and
 * after grouping, then passes adjusted offsets to handleSelection and setSelection. Both remark
 * dialogs write the new remark through DatabaseManager. Only when that write succeeds do they
 * replace the entry in historyResults and push the list back to resultAdapter. refreshKeyImages
 * reads the key size setting and reassigns the icon of every key view field, so those fields must
 * be bound first.
 *
 * Runs the scientific calculator screen as a support fragment: it holds one CalculatorExpr,
 * renders it into a custom edit text and keeps state in SettingsStore across lifecycle calls.
 * onCreateView builds the expression and views, restores the last saved text and refreshes key
 * images; onPause saves the display text, while onStart and onResume reload the decimal count and
 * precision setting. Long presses on function keys open help dialogs whose text can depend on the
 * inverse flag. Small helpers cover deletion, length queries, error-text detection and hiding the
 * soft keyboard.
 *
 * Evaluates a typed calculator expression, shows the result under it in the input field, stores
 * the line in a history table and can play the result as a sound sequence. Input made only of
 * digits, the four arithmetic signs, '.', brackets and 'E' is checked character by character and
 * handed to ExpressionEvaluator. Any other input is rewritten first (π and e become numbers, '×'
 * is inserted where it is implied, a bare '√' gets index 2, every '-' becomes "-1×"). It is then
 * worked out by an operator-precedence stack in which each bracket level raises precedence. The
 * fragment's fields (degreeMode, soundEnabled, doublePrecision, decimalCount, expressionInput) are
 * the shared state that the inner Evaluator reads and updates.
 */
package com.rallara.supercaculator.activity.science;

import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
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
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.CalculatorKeys;
import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.view.ResultDialog;
import com.rallara.supercaculator.view.PositionedDialog;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.InputUtils;
import com.rallara.supercaculator.view.EndlessScrollListener;
import com.rallara.supercaculator.view.ListDividerDecoration;
import com.rallara.supercaculator.view.MenuPopupWindow;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import com.rallara.supercaculator.utils.mathfn.Functions;
import com.rallara.supercaculator.utils.DensityUtils;
import com.rallara.supercaculator.view.InflatedPopupWindow;
import java.text.DecimalFormat;
import com.rallara.supercaculator.utils.DateFormatter;
import com.rallara.supercaculator.utils.currency.BigDecimalCalc;
import com.rallara.supercaculator.utils.calc.ExpressionEvaluator;
import com.rallara.supercaculator.utils.calc.DecimalMath;
import java.util.StringTokenizer;

/**
 * All keys share the single clickListener built in the constructor, so per-key behaviour is one
 * switch on view ids. Fields such as degreeMode, primaryFunctions and themeIndex carry state from
 * one press to the next.
 *
 * Long presses on the keys registered in bindListeners are routed to this fragment's own
 * onLongClick.
 *
 * Every insertion helper reads and writes the same expressionInput text and calculatorExpr tokens,
 * so both must be set up before the first key press reaches any helper.
 *
 * Holds the input field, the angle-mode and precision settings and the last history row; the inner
 * Evaluator reads and writes these fields directly.
 */
public class ScientificCaculatorFragment extends Fragment implements View.OnLongClickListener {

    /**
     * Public flag that the history item click handler resets to false.
     */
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
    /**
     * Receives historyResults again after every remark change, then notifyDataSetChanged so the
     * list redraws.
     */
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
     * Evaluate and showError both read this field's text and append to it, so it must be assigned
     * before either runs.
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
     * Holds the parsed nodes of the current expression. getUnitIndex maps a text position to a node
     * index, and the cases clear and rebuild the list whenever they replace the text.
     * Each press clears this token list before refilling it from the shown text or from the result
     * number, so tokens from the previous press are never kept.
     * Token list shared by parseInput, which appends to it, evaluateExpression, which reads its
     * last entry, and handleSelection, which moves its cursor.
     * Node model of the current input. balanceBrackets scans its nodes and backspace edits it
     * through delete(int).
     * The token list of this expression is edited directly by toggleSignAt. Every edit is followed
     * by displayResult.
     */
    private CalculatorExpr calculatorExpr;
    private ImageView fifteenthKeyIcon;
    /**
     * Set again on every long press of the input field. It is true only when the text holds "=",
     * holds no error text and a stored result is known.
     */
    private boolean resultSelected;
    private ImageView firstFunctionKeyIcon;
    private LinearLayout fourthPanelLayout;
    private ImageView secondFunctionKeyIcon;
    private ImageView thirdFunctionKeyIcon;
    /**
     * Holds the stored key_show_guide flag read in showGuideIfNeeded, so 0 means the guide has not
     * been shown yet and 1 means it has.
     */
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
     * Nine entries, bound by index 0 to 8 in setButtonIcons and bindListeners; every slot must
     * hold a view before either runs.
     * Holds nine slots, indices 0 to 8, which initViews fills from key0 through key8 in index
     * order.
     * Holds nine button slots, indexed from 0 to 8.
     * Nine key views, indexes 0 to 8; each size branch of refreshKeyImages sets all nine.
     * Holds nine digit key views.
     */
    private ImageView[] digitButtons = new ImageView[9];
    /**
     * Starts true and is flipped by the angle key case on each press; it is public, so code
     * outside the listener can read the current mode.
     * When true, sin, cos, tan and cot take their argument in degrees and the inverse functions
     * return degrees; it also selects the label put in front of trigonometric history entries.
     */
    public boolean degreeMode = true;
    /**
     * Holds the same double value as Math.PI.
     * Used for every degree-to-radian conversion and for the tan/cot pole checks, while a typed π
     * is replaced with Math.PI instead.
     */
    public double pi = 3.141592653589793;
    /**
     * Checked before every playKey call in the listener, so false silences each key without
     * changing what the key edits.
     * When true, evaluate plays the shown result through SoundPlayer after each successful
     * calculation.
     */
    private boolean soundEnabled = true;
    /**
     * When true, every press vibrates for 100 ms before the switch runs, including presses on ids
     * that have no case.
     */
    private boolean vibrateEnabled = true;
    /**
     * A value above 0 fixes the number of decimals in every result; 0 lets the result's size
     * choose the count.
     */
    private int decimalCount = 0;
    /**
     * primaryFunctions starts true and selects which help text of each trig pair onLongClick shows;
     * doublePrecision mirrors the key_sci_num setting.
     */
    // true: 函数键使用普通函数，false: 使用反函数
    private boolean primaryFunctions = true;
    /**
     * When true, results are printed straight from a double; when false they go through BigDecimal
     * with 10 decimals, rounded half-up.
     */
    private boolean doublePrecision = false;
    /**
     * Cached result for the remark menu option. When this is null, the long-press handler loads it
     * by the id stored under "key_sci_result_id".
     * The history entry picked last; its id is written to settings under "key_sci_result_id" so
     * the choice is kept across instances.
     * Set to the row just inserted into the history table; its id is also saved in SettingsStore.
     */
    private SciResult lastResult = null;
    /**
     * Adapter position of that entry; it stays 0 until an item is picked.
     * Index into historyResults used by showRemarkEditDialog when it writes back an edited entry.
     * Reset to 0 after every successful evaluation.
     */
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
     * Shared by every key in bindListeners, so it must be assigned before that method runs, or the
     * keys are left without a click handler.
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
                int i = calculatorExpr.getUnitIndex(getActivity(), start);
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
                                angleUnitButton.setImageResource(2131624396);
                            } else if (themeIndex == 1) {
                                angleUnitButton.setImageResource(2131624398);
                            } else if (themeIndex == 2) {
                                angleUnitButton.setImageResource(2131624397);
                            }
                            // getActivity() is dereferenced directly here, so the fragment has to
                            // be attached to an activity when this key is pressed.
                            ToastUtils.show(getActivity(), getActivity().getString(2131755273));
                            break;
                        }
                        degreeMode = true;
                        if (themeIndex == 0) {
                            angleUnitButton.setImageResource(2131624363);
                        } else if (themeIndex == 1) {
                            angleUnitButton.setImageResource(2131624365);
                        } else if (themeIndex == 2) {
                            angleUnitButton.setImageResource(2131624364);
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
                                    int tempindex = calculatorExpr.getUnitIndex(getActivity(), start);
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
                        // node is not a NumberToken that already has a decimal point. In every other
                        // case after a button, the press changes nothing.
                        if (e instanceof CalculatorExpr.ExprButton) {
                            CharSequence buttonString = ((CalculatorExpr.ExprButton) e).getLabel(getActivity());
                            if (!buttonString.equals("e")
                                    && !buttonString.equals("\u03c0")
                                    && (!(n instanceof CalculatorExpr.NumberToken) || !((CalculatorExpr.NumberToken) n).hasDecimalPoint)) {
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
                                            || button.getLabel(getContext()).equals("(")) {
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
                                        if (paren.getLabel(getActivity()).equals("(")) {
                                            lp++;
                                        } else if (paren.getLabel(getActivity()).equals(")")) {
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
                                    || button.getLabel(getContext()).equals("(")) {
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
                                functionToggleButton.setImageResource(2131624381);
                                invIcon.setImageResource(2131624342);
                                cosButton.setImageResource(2131624336);
                                keyButtonL.setImageResource(2131624345);
                                keyButtonK.setImageResource(2131624339);
                            } else if (themeIndex == 1) {
                                functionToggleButton.setImageResource(2131624383);
                                invIcon.setImageResource(2131624344);
                                cosButton.setImageResource(2131624338);
                                keyButtonL.setImageResource(2131624347);
                                keyButtonK.setImageResource(2131624341);
                            } else if (themeIndex == 2) {
                                functionToggleButton.setImageResource(2131624382);
                                invIcon.setImageResource(2131624343);
                                cosButton.setImageResource(2131624337);
                                keyButtonL.setImageResource(2131624346);
                                keyButtonK.setImageResource(2131624340);
                            }
                            break;
                        }
                        primaryFunctions = true;
                        if (themeIndex == 0) {
                            functionToggleButton.setImageResource(2131624384);
                            invIcon.setImageResource(2131624430);
                            cosButton.setImageResource(2131624357);
                            keyButtonL.setImageResource(2131624436);
                            keyButtonK.setImageResource(2131624360);
                        } else if (themeIndex == 1) {
                            functionToggleButton.setImageResource(2131624386);
                            invIcon.setImageResource(2131624432);
                            cosButton.setImageResource(2131624359);
                            keyButtonL.setImageResource(2131624438);
                            keyButtonK.setImageResource(2131624362);
                        } else if (themeIndex == 2) {
                            functionToggleButton.setImageResource(2131624385);
                            invIcon.setImageResource(2131624431);
                            cosButton.setImageResource(2131624358);
                            keyButtonL.setImageResource(2131624437);
                            keyButtonK.setImageResource(2131624361);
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
                                    || button.getLabel(getContext()).equals("(")) {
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
                                    || button.getLabel(getContext()).equals("(")) {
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
                                    || button.getLabel(getContext()).equals("(")) {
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
                                    int tempindex = calculatorExpr.getUnitIndex(getActivity(), start);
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
                                    || button.getLabel(getContext()).equals("(")) {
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
                            if (button.getLabel(getActivity()).equals("(")) {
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

    private ImageView degreeKeyIcon;
    private ImageView extraFunctionButton;
    private ImageView keyButtonS;
    private ImageView cubeButton;
    private ImageView keyButtonU;
    private ImageView keyButtonV;
    private ImageView keyButtonW;
    private ImageView cubeRootButton;
    private ImageView deleteButton;
    private ImageView keyButtonZ;
    private LinearLayout expressionRow;
    private ImageView angleUnitButton;
    private ImageView equalsButton;
    private ImageView keyButtonF;
    private ImageView keyButtonG;
    private ImageView colorBar;
    /**
     * Only ever set to true in handleSelection; the || there keeps it true once set.
     */
    private boolean retainResult;
    private ImageView invIcon;
    private ImageView cosButton;
    private ImageView keyButtonK;
    private ImageView keyButtonL;
    private ImageView historyIcon;
    private ImageView clearIcon;
    private ImageView keyButtonO;
    private ImageView factorialButton;
    private ImageView keyButtonQ;
    private ImageView cotButton;
    private ImageView keyButtonSs;
    private ImageView keyButtonTt;
    private ImageView keyButtonUu;
    private ImageView keyButtonV2;
    private ImageView functionToggleButton;
    private ImageView fractionButton;
    private ImageView keyButtonY2;
    private ImageView keyButtonZ2;
    /**
     * Chooses one of three size steps in updateDisplayTextSize (0, 1 or 2); any other value uses
     * the same sizes as 1.
     * Cached copy of the "key_font_size" setting, reread on every refreshKeyImages call; it
     * defaults to 1.
     */
    private int fontSizeMode = 1;

    /**
     * Each key gets a drawable resource id computed at run time by XOR of two constants; all views
     * must already be found, since any null field throws here.
     */
    private void setButtonIcons() {
        functionToggleButton.setImageResource(2133912798 ^ 0x3eed1c);
        angleUnitButton.setImageResource(2138548400 ^ 0x79a91d);
        keyButtonO.setImageResource(2139591000 ^ 0x89908f);
        clearIcon.setImageResource(2140688636 ^ 0x965137);
        keyButtonV2.setImageResource(2139816938 ^ 0x85024e);
        keyButtonQ.setImageResource(2136993672 ^ 0x51ee38);
        equalsButton.setImageResource(2131186392 ^ 0x9536b);
        keyButtonK.setImageResource(2140844605 ^ 0x94b3cb);
        digitButtons[0].setImageResource(2132216863 ^ 0x190d71);
        digitButtons[1].setImageResource(2137377142 ^ 0x6bc802);
        digitButtons[2].setImageResource(2137840288 ^ 0x62dbd7);
        digitButtons[3].setImageResource(2140830190 ^ 0x947894);
        digitButtons[4].setImageResource(2133469055 ^ 0x242602);
        digitButtons[5].setImageResource(2140132885 ^ 0x81d795);
        digitButtons[6].setImageResource(2134014858 ^ 0x3c7a09);
        digitButtons[7].setImageResource(2134037720 ^ 0x3cd55e);
        digitButtons[8].setImageResource(2141029940 ^ 0x9387bd);
        degreeKeyIcon.setImageResource(2140871110 ^ 0x9518ad);
        angleModeIcon.setImageResource(2131899181 ^ 0x1c32ca);
        cotButton.setImageResource(2139786529 ^ 0x848c8b);
        keyButtonF.setImageResource(2137833405 ^ 0x62be4e);
        historyIcon.setImageResource(2135056222 ^ 0x4c5e80);
        keyButtonG.setImageResource(2135633074 ^ 0x452d3e);
        keyButtonL.setImageResource(2139934979 ^ 0x82d0d8);
        keyButtonZ2.setImageResource(2134606294 ^ 0x35803c);
        keyButtonUu.setImageResource(2131591798 ^ 0x3839b);
        colorBar.setImageResource(2136675234 ^ 0x55121b);
        invIcon.setImageResource(2131337619 ^ 0x7a063);
        keyButtonSs.setImageResource(2136966954 ^ 0x5186b4);
        keyButtonTt.setImageResource(2131652960 ^ 0x70c1);
        factorialButton.setImageResource(2135949845 ^ 0x5e03a9);
        cosButton.setImageResource(2135410779 ^ 0x49c9fc);
        fractionButton.setImageResource(2137532898 ^ 0x662893);
        extraFunctionButton.setImageResource(2139854211 ^ 0x8594d8);
        keyButtonY2.setImageResource(2133738010 ^ 0x2043ac);
        keyButtonS.setImageResource(2135657377 ^ 0x458a73);
        cubeButton.setImageResource(2131411150 ^ 0x4c11b);
        keyButtonV.setImageResource(2131064641 ^ 0xb76b8);
        keyButtonU.setImageResource(2137429974 ^ 0x689632);
        keyButtonW.setImageResource(2139058764 ^ 0x71738a);
        cubeRootButton.setImageResource(2133489061 ^ 0x24746c);
        deleteButton.setImageResource(2135705582 ^ 0x424661);
        keyButtonZ.setImageResource(2135115023 ^ 0x4d44ee);
    }

    /**
     * Sizes are in dip. Text longer than 26 characters (13 * 2) drops one
     * size step, so in mode 1 a 30-character expression gets 36 and a 10-character one gets 42.
     * Empty text takes the else branch.
     */
    private void updateDisplayTextSize() {
        float sizeLarge = 42.0f;
        float sizeMedium = 36.0f;
        float sizeSmall = 30.0f;
        float sizeXlarge = 48.0f;
        if (!TextUtils.isEmpty(expressionInput.getText()) && expressionInput.getText().toString().length() > 13 * 2) {
            switch (fontSizeMode) {
                case 0:
                    expressionInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeSmall);
                    break;
                case 1:
                    expressionInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMedium);
                    break;
                case 2:
                    expressionInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeLarge);
                    break;
                default:
                    expressionInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMedium);
                    break;
            }
        } else {
            switch (fontSizeMode) {
                case 0:
                    expressionInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMedium);
                    break;
                case 1:
                    expressionInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeLarge);
                    break;
                case 2:
                    expressionInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeXlarge);
                    break;
                default:
                    expressionInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeLarge);
                    break;
            }
        }
    }


    /**
     * Both checks use the flag value read at the start, so the first call shows only the guide,
     * even though the guide writes 1. Later calls show the help dialog until it has been closed
     * once.
     */
    private void showGuideIfNeeded() {
        cursorOffset = SettingsStore.getInt("key_show_guide", 0);
        if (cursorOffset == 1 && SettingsStore.getInt("key_show_help_dialog", 0) == 0) {
            showHelpDialog();
        }
        if (cursorOffset == 0) {
            showGuideDialog();
        }
    }

    /**
     * The guide's only lasting effect besides being shown is the stored flag and the page flip
     * that runs when it is dismissed.
     */
    private void showGuideDialog() {
        PositionedDialog guideDialog = new PositionedDialog(getContext());
        guideDialog.setListener(new PositionedDialog.DismissListener() {
            @Override
            public void onDismiss() {
                // Flip to the second page and back once the guide closes
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(1);
                        viewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(0);
                            }
                        }, 8570857L ^ 0x82c5b1L);
                    }
                }, 1598193L ^ 0x1863ddL);
            }
        });

        guideDialog.show();
        // The flag is written right after show rather than on dismiss, so the guide is not offered
        // again even if the screen closes while it is open.
        SettingsStore.putInt("key_show_guide", 1);
    }

    private void showHelpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("使用说明");
        builder.setMessage("长按功能按钮，查看按键使用方法");
        // The positive button and the dismiss listener both store 1. Pressing OK calls dismiss,
        // which fires the dismiss listener too, so the same value is simply written twice.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SettingsStore.putInt("key_show_help_dialog", 1);
            }
        });
        Dialog helpDialog = builder.create();
        // Covers closing by back press or an outside touch, which never reach the positive button.
        helpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SettingsStore.putInt("key_show_help_dialog", 1);
            }
        });
        helpDialog.show();
    }

    /**
     * Returns at once when there are no tokens, since the get at the next step would otherwise
     * have nothing to read.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void evaluateExpression() {
        if (calculatorExpr.nodes.size() == 0) {
            return;
        }
        int startLength = expressionInput.getText().toString().length();
        // Finds the token that ends at the full text length, which is the last thing typed.
        int currentTokenIndex = calculatorExpr.getUnitIndex(getActivity(), startLength);
        CalculatorExpr.ExprNode token = calculatorExpr.nodes.get(currentTokenIndex);
        // A trailing number can end an expression, so evaluation only needs balanceBrackets to
        // return true.
        if (token instanceof CalculatorExpr.NumberToken) {
            if (!balanceBrackets()) {
                return;
            }
        } else {
            CharSequence label = ((CalculatorExpr.ExprButton) token).getLabel(getActivity());
            // A closing bracket, factorial, pi or e can also end an expression as is.
            if (label.equals(")") || label.equals("!") || label.equals("\u03c0") || label.equals("e")) {
                if (!balanceBrackets()) {
                    return;
                }
            } else if (label.equals(".") || label.equals("+") || label.equals("-")
                    || label.equals("×") || label.equals("÷")) {
                delete(getInputLength());
                displayResult();
                if (!balanceBrackets()) {
                    return;
                }
            } else {
                return;
            }
        }
        // Map function names to the single-letter symbols the evaluator understands
        String input = expressionInput.getText().toString().replaceAll("arcsin|sin⁻¹", "z")
                .replaceAll("arccos|cos⁻¹", "y")
                .replaceAll("arctan|tan⁻¹", "q")
                .replaceAll("arccot|cot⁻¹", "p")
                .replaceAll("sin", "s")
                .replaceAll("cos", "c")
                .replaceAll("tan", "t")
                .replaceAll("lg", "g")
                .replaceAll("ln", "l")
                .replaceAll("cot", "o")
                .replaceAll("mod", "m")
                .replaceAll("log", "h");
        // Any exception from evaluation is turned into a long toast with DecimalUtils' error
        // message rather than passed up to the caller.
        try {
            new Evaluator().evaluate(input);
        } catch (Exception e) {
            ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorMessage());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void parseInput(String input) {
        // Alternatives are tried in order, so scientific notation comes before plain numbers and
        // inverse names come before plain trig names. Thus "1.5E-3" is one token and "arcsin" is
        // not split. Characters that match no alternative, such as spaces, are dropped.
        Pattern pattern = Pattern.compile("\\d+\\.?\\d*E-?\\d+|\\d+\\.?\\d*|\\+|-|×|÷|\\(|\\)|\n=|!|\\^|arcsin|sin⁻¹|arccos|cos⁻¹|arctan|tan⁻¹|arccot|cot⁻¹|sin|cos|tan|ln|lg|√|π|cot|e|log|mod");
        Matcher matcher = pattern.matcher(input);
        String[] inputLines = new String[0];
        // The array grows by one slot per match, keeping matches in input order; "12+sin" yields
        // "12", "+", "sin".
        while (matcher.find()) {
            String[] tmpLines = new String[inputLines.length + 1];
            System.arraycopy(inputLines, 0, tmpLines, 0, inputLines.length);
            tmpLines[inputLines.length] = matcher.group();
            inputLines = tmpLines;
        }
        for (int i = 0; i < inputLines.length; i++) {
            if (!TextUtils.isEmpty(inputLines[i])) {
                // Numeric text becomes a NumberToken with an empty second argument, and everything
                // else is mapped to a resource id by resIdForSymbol. Tokens are appended to
                // whatever the expression already holds, never replacing it.
                if (inputLines[i].matches("\\d+\\.?\\d*E-?\\d+|\\d+\\.?\\d*")) {
                    calculatorExpr.nodes.add(new CalculatorExpr.NumberToken(inputLines[i], ""));
                } else {
                    int label = resIdForSymbol(inputLines[i]);
                    calculatorExpr.nodes.add(new CalculatorExpr.ExprButton(label));
                }
            }
        }
        displayResult();
    }

    /**
     * CalculatorKeys.isBinaryOperatorKey is passed selStart. retainResult turns true when that
     * check fails or when tryMerge returns true, and it is never cleared here.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void handleSelection(int selStart, int selEnd) {
        retainResult = retainResult || !CalculatorKeys.isBinaryOperatorKey(selStart);
        boolean cursorIsAtLeft = calculatorExpr.tryMerge(getActivity(), selStart, selEnd);
        if (cursorIsAtLeft) retainResult = true;
        // The cursor is moved only after the selection has been applied, and the display is then
        // redrawn to show both.
        calculatorExpr.insert(getActivity(), selStart, selEnd);
        displayResult();
    }

    /**
     * The calling dialog is dismissed before ResultDialog opens, so the two are never on screen
     * together.
     */
    private void showResultDialog(DialogInterface dialog, SciResult sciResult) {
        dialog.dismiss();
        ResultDialog resultDialog = new ResultDialog(getContext(), sciResult.getResult());
        resultDialog.show();
    }


    /**
     * Every key uses the same clickListener, which tells keys apart by their view. Digits, equals,
     * angleModeIcon, keyButtonF, keyButtonG, colorBar, keyButtonQ, keyButtonSs, keyButtonTt,
     * keyButtonUu, keyButtonV2 and degreeKeyIcon get no long-press listener.
     */
    private void bindListeners() {
        for (int i = 0; i < 9; i++) {
            digitButtons[i].setOnClickListener(clickListener);
        }
        equalsButton.setOnClickListener(clickListener);
        angleModeIcon.setOnClickListener(clickListener);
        keyButtonF.setOnClickListener(clickListener);
        keyButtonG.setOnClickListener(clickListener);
        colorBar.setOnClickListener(clickListener);
        invIcon.setOnClickListener(clickListener);
        cosButton.setOnClickListener(clickListener);
        keyButtonK.setOnClickListener(clickListener);
        keyButtonL.setOnClickListener(clickListener);
        historyIcon.setOnClickListener(clickListener);
        clearIcon.setOnClickListener(clickListener);
        keyButtonO.setOnClickListener(clickListener);
        factorialButton.setOnClickListener(clickListener);
        keyButtonQ.setOnClickListener(clickListener);
        cotButton.setOnClickListener(clickListener);
        keyButtonSs.setOnClickListener(clickListener);
        keyButtonTt.setOnClickListener(clickListener);
        keyButtonUu.setOnClickListener(clickListener);
        keyButtonV2.setOnClickListener(clickListener);
        angleUnitButton.setOnClickListener(clickListener);
        functionToggleButton.setOnClickListener(clickListener);
        fractionButton.setOnClickListener(clickListener);
        keyButtonY2.setOnClickListener(clickListener);
        keyButtonZ2.setOnClickListener(clickListener);
        angleUnitButton.setOnLongClickListener(this);
        factorialButton.setOnLongClickListener(this);
        clearIcon.setOnLongClickListener(this);
        keyButtonO.setOnLongClickListener(this);
        invIcon.setOnLongClickListener(this);
        cosButton.setOnLongClickListener(this);
        keyButtonK.setOnLongClickListener(this);
        keyButtonL.setOnLongClickListener(this);
        historyIcon.setOnLongClickListener(this);
        extraFunctionButton.setOnLongClickListener(this);
        degreeKeyIcon.setOnClickListener(clickListener);
        extraFunctionButton.setOnClickListener(clickListener);
        cotButton.setOnLongClickListener(this);
        functionToggleButton.setOnLongClickListener(this);
        fractionButton.setOnLongClickListener(this);
        keyButtonY2.setOnLongClickListener(this);
        keyButtonZ2.setOnLongClickListener(this);
        keyButtonS.setOnClickListener(clickListener);
        cubeButton.setOnClickListener(clickListener);
        keyButtonU.setOnClickListener(clickListener);
        keyButtonV.setOnClickListener(clickListener);
        keyButtonW.setOnClickListener(clickListener);
        cubeRootButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        keyButtonZ.setOnClickListener(clickListener);
        keyButtonS.setOnLongClickListener(this);
        cubeButton.setOnLongClickListener(this);
        keyButtonU.setOnLongClickListener(this);
        keyButtonV.setOnLongClickListener(this);
        keyButtonW.setOnLongClickListener(this);
        cubeRootButton.setOnLongClickListener(this);
        deleteButton.setOnLongClickListener(this);
        keyButtonZ.setOnLongClickListener(this);
    }

    /**
     * True only when the default-locale NumberFormat parses the text and the resulting Number's
     * toString has exactly the given length; a parse failure gives false. Example in a US locale:
     * "1,234" parses to 1234, length 4, and "2.50" parses to 2.5, length 3.
     */
    private boolean isNumberOfLength(String doubleStr, int number) {
        boolean rs = false;
        try {
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
            Number num = numberFormat.parse(doubleStr);
            if (num != null && num.toString().length() == number) {
                rs = true;
            }
        } catch (ParseException e) {
            String message = "ParseException " + e;
        } catch (NumberFormatException e) {
            String message = "NumberFormatException " + e;
        }
        return rs;
    }

    private LinearLayout historyAnchor;

    private LinearLayout clearHistoryButton;
    private View drawerContainer;
    private ViewPager resultPager;
    private SlidingDrawer expandDrawer;


    private LinearLayout historyLayout;
    /**
     * Backs the history adapter. Load-more appends to it and delete removes from it by adapter
     * position, so its order must match what the RecyclerView shows.
     * Assigned only when the drawer closes, so it stays null until then; the clear button checks
     * both null and size before offering to delete.
     * History entries shown by resultAdapter. Remark edits replace an element by index, so the
     * index must stay in range of this list.
     */
    List<SciResult> historyResults;

    /**
     * Must receive the fragment's inflated root view. All later handlers assume the fields
     * assigned here are non-null, and initDisplay runs last so every view already exists when it
     * is called.
     */
    private void initViews(View v) {

        // The assignment happens inside the argument, so expressionInput is set before
        // disableSoftInput runs and before any listener below is attached.
        disableSoftInput(expressionInput = v.findViewById(R.id.expressionInput));
        expressionInput.setCursorVisible(false);
        historyAnchor = v.findViewById(R.id.historyAnchorStart);

        expressionInput.addTextChangedListener(new TextWatcher() {
            // Holds the field's text as it was before each edit, so afterTextChanged can react to
            // the old content rather than the new.
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // If the text before this edit was "00", it is replaced with "0". That setText
                // re-enters the watcher, but on the second pass previousText holds the edited
                // text, so the reset fires again only if that text was also "00".
                if ("00".equals(previousText)) {
                    expressionInput.setText("0");
                }
                TextUtils.isEmpty(expressionInput.getText());

                updateDisplayTextSize();
                // Moves the cursor to the end after every change, so the next key press appends
                // unless the user places the cursor again.
                expressionInput.setSelection(expressionInput.getText().length());
            }
        });

        angleUnitButton = v.findViewById(R.id._drg);


        degreeKeyIcon = v.findViewById(R.id.digit_9);

        // Indices match the digit, so digitButtons[d] is the key for digit d.
        digitButtons[0] = v.findViewById(R.id.digit_0);
        digitButtons[2] = v.findViewById(R.id.digit_2);
        digitButtons[1] = v.findViewById(R.id.digit_1);
        digitButtons[3] = v.findViewById(R.id.digit_3);
        digitButtons[4] = v.findViewById(R.id.digit_4);
        digitButtons[5] = v.findViewById(R.id.digit_5);
        digitButtons[6] = v.findViewById(R.id.digit_6);
        digitButtons[7] = v.findViewById(R.id.digit_7);
        digitButtons[8] = v.findViewById(R.id.digit_8);

        equalsButton = v.findViewById(R.id.equal);

        angleModeIcon = v.findViewById(R.id.bksp);

        keyButtonF = v.findViewById(R.id.dec_point);
        keyButtonG = v.findViewById(R.id.op_add);
        colorBar = v.findViewById(R.id.c);

        keyButtonK = v.findViewById(R.id.fun_cot);
        cotButton = v.findViewById(R.id.const_pi);
        keyButtonO = v.findViewById(R.id.op_pow);
        keyButtonL = v.findViewById(R.id.fun_tan);

        keyButtonQ = v.findViewById(R.id.op_sub);
        factorialButton = v.findViewById(R.id.op_fact);
        keyButtonSs = v.findViewById(R.id.op_mul);
        keyButtonUu = v.findViewById(R.id.op_div);
        keyButtonV2 = v.findViewById(R.id.rparen);
        functionToggleButton = v.findViewById(R.id.fx);
        keyButtonZ2 = v.findViewById(R.id.op_pct);




        expressionRow = v.findViewById(R.id.expressionRow);
        resultPager = v.findViewById(R.id.resultPager);
        viewPager = resultPager;

        // Both pages are inflated without a parent. The pager adds them to its hierarchy only in
        // instantiateItem, so their keys must be looked up on these page views and not on v.
        View resultPage1 = getActivity().getLayoutInflater().inflate(R.layout.activity_result_page1, null);
        View resultPage2 = getActivity().getLayoutInflater().inflate(R.layout.activity_result_page2, null);


        // These keys live on the first pager page, which is why they are found through
        // resultPage1.
        invIcon = resultPage1.findViewById(R.id.fun_sin);
        cosButton = resultPage1.findViewById(R.id.fun_cos);
        clearIcon = resultPage1.findViewById(R.id.op_sqrt);
        fractionButton = resultPage1.findViewById(R.id.sci1x);
        extraFunctionButton = resultPage1.findViewById(R.id.fun_ln);
        keyButtonTt = resultPage1.findViewById(R.id.lparen);
        keyButtonY2 = resultPage1.findViewById(R.id.const_e);
        historyIcon = resultPage1.findViewById(R.id.fun_log);


        // Keys on the second pager page, including the delete key, are found through resultPage2.
        keyButtonS = resultPage2.findViewById(R.id.kanfang2);
        cubeButton = resultPage2.findViewById(R.id.kanfang3);
        keyButtonU = resultPage2.findViewById(R.id.tenx);
        keyButtonV = resultPage2.findViewById(R.id.fun_mod);
        keyButtonW = resultPage2.findViewById(R.id.genhao2);
        cubeRootButton = resultPage2.findViewById(R.id.genhao3);
        deleteButton = resultPage2.findViewById(R.id.add_sub);
        keyButtonZ = resultPage2.findViewById(R.id.fun_lg);


        //科学计算的结果界面滑动结构
        final List<View> pages = new ArrayList<>();
        pages.add(resultPage1);
        pages.add(resultPage2);

        // Each page View is used as its own key object, so isViewFromObject can compare by
        // identity. destroyItem only detaches the view, and the same two views are added again
        // when the user swipes back.
        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull View container, int position) {
                ((ViewPager) container).addView(pages.get(position));
                // Returns the same View that was just added, which is the object isViewFromObject
                // later matches.
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull View container, int position,
                                    @NonNull Object object) {
                ((ViewPager) container).removeView(pages.get(position));
            }
        };
        resultPager.setAdapter(pagerAdapter);
        //设置字体
        Typeface monoType = Typeface.createFromAsset(getActivity().getAssets(), "micross.ttf");
        // The typeface is created from the bundled asset and applied only to the expression field.
        expressionInput.setTypeface(monoType);

        // A click focuses the field and shows the cursor so the user can place it for editing;
        // clearInput hides it again.
        expressionInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expressionInput.requestFocus();

                expressionInput.setCursorVisible(true);
            }
        });

        expressionInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Does the same on ACTION_DOWN, so the cursor appears at touch-down and not only
                // after a completed click.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    expressionInput.requestFocus();

                    expressionInput.setCursorVisible(true);
                }

                // Returns false so the touch is not consumed and the field still gets its click
                // and long-press handling.
                return false;
            }
        });

        // 获取Vibrator实例
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        // Keeps the system keyboard hidden, because all input comes from the on-screen calculator
        // keys.
        InputUtils.hideSoftInput(expressionInput);
        expressionInput.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Cleared first so a stale true from an earlier press cannot enable the remark
                // option.
                resultSelected = false;
                if (!TextUtils.isEmpty(expressionInput.getText())) {
                    String input = expressionInput.getText().toString();
                    // Only text holding "=" and no error text counts as a finished result that may
                    // have a stored row.
                    if (input.contains("=") && !input.contains("表达式错误") && !input.contains("表达式错误") && !isRangeError(input)) {
                        if (lastResult != null) {
                            resultSelected = true;
                        } else {
                            // Without a cached result, the stored id is read with -1 as the
                            // default. resultSelected becomes true only if the lookup returns a
                            // row.
                            long id = SettingsStore.getLong("key_sci_result_id", -1L);
                            SciResult result = DatabaseManager.getInstance().getSciResultDao().findById(id);
                            if (result != null) {
                                lastResult = result;
                                resultSelected = true;
                            }
                        }

                    }
                }

                // The popup is built with resultSelected, so what it shows depends on whether a
                // stored result was found.
                final MenuPopupWindow menuPopupWindow = new MenuPopupWindow(getActivity(), resultSelected);
                menuPopupWindow.showAtAnchor(expressionInput);
                menuPopupWindow.setListener(new MenuPopupWindow.OptionListener() {
                    @Override
                    public void onOptionSelected(int index) {
                        if (!TextUtils.isEmpty(expressionInput.getText())) {
                            String input = expressionInput.getText().toString();
                            // Index 3 copies text: for "12+3=15" it copies "15" after the first
                            // "=", and without "=" it copies the whole input. Index 1 shows the
                            // text in a ResultDialog, and index 2 edits the remark of lastResult.
                            if (index == 3) {
                                if (input.contains("=")) {
                                    String r2 = input.substring(input.indexOf("=") + 1);
                                    AppUtils.copyToClipboard(getContext(), r2);
                                    ToastUtils.showLongToast(getContext(), getString(R.string.toast_copy_2));
                                } else {
                                    AppUtils.copyToClipboard(getContext(), input);
                                    ToastUtils.showLongToast(getContext(), getString(R.string.toast_copy_1));
                                }
                            } else if (index == 1) {
                                new ResultDialog(getContext(), input).show();
                            } else if (index == 2) {
                                // Any exception raised while opening the remark dialog is caught
                                // here, and the popup is still dismissed below.
                                resultSelected = true;
                                try {
                                    if (lastResult != null) {
                                        showRemarkEditDialog(lastResult);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // Dismissal sits inside the non-empty check, so with empty input the
                            // popup stays open after an option is chosen.
                            menuPopupWindow.dismiss();
                        }

                    }
                });
                // Returning false leaves the long press unconsumed, so the field's default
                // long-press handling still runs.
                return false;
            }
        });


        //set Theme color main
        ((BaseActivity) getActivity()).setColor(colorBar);

        //get drawer container
        drawerContainer = v.findViewById(R.id.drawerContainer);
        //get expandable drawer
        expandDrawer = v.findViewById(R.id.slideDrawer);
        //open the drawer initially
        expandDrawer.open();

        {
            //check if the drawer is opened
            if (expandDrawer.isOpened()) {

                //hide the drawer container
                drawerContainer.setVisibility(View.GONE);

            } else {

                //show the drawer container
                drawerContainer.setVisibility(View.VISIBLE);
            }
        }


        historyLayout = v.findViewById(R.id.historyListView);
        // The history list starts hidden.
        historyLayout.setVisibility(View.GONE);

        RecyclerView historyRecyclerView = v.findViewById(R.id.sci_history_rv);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        historyRecyclerView.addItemDecoration(new ListDividerDecoration(getContext(), 1));
        historyRecyclerView.setAdapter(resultAdapter = new SciResultAdapter());
        historyRecyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {

                // Loads the rows after the id of the last row already shown and appends them. If
                // historyResults is null or empty, nothing loads here, so the first page has to be
                // filled elsewhere.
                if (historyResults != null && historyResults.size() > 0) {
                    SciResult lastData = historyResults.get(historyResults.size() - 1);
                    List<SciResult> temp = DatabaseManager.getInstance().getSciResultDao().listResults(lastData.getId());
                    if (temp != null && temp.size() > 0) {
                        historyResults.addAll(temp);
                        resultAdapter.setResults(historyResults);
                        resultAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
        clearHistoryButton = v.findViewById(R.id.clearHistoryButton);

        // Called after every view field above is assigned, so bindListeners can use all of them.
        bindListeners();
        resultAdapter.setOnItemLongClickListener(new SciResultAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position) {
                // The row and its position are captured when the menu opens, and that position is
                // later used to delete by index.
                final SciResult result = resultAdapter.getResult(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                String[] items = new String[]{getString(R.string.remark), getString(R.string.delete), getString(R.string.copy_answer), getString(R.string.copy_expression), getString(R.string.view)};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The which values follow the items array: 0 remark, 1 delete, 2 copy
                        // answer, 3 copy expression, 4 view.
                        switch (which) {
                            case 0:
                                showRemarkEditDialogAt(dialog, result, position);
                                break;
                            case 1:
                                delete(dialog, result, position);
                                break;
                            case 2:
                                copyResult(dialog, result, false);
                                break;
                            case 3:
                                copyResult(dialog, result, true);
                                break;
                            case 4:
                                showResultDialog(dialog, result);
                                break;
                        }
                    }
                }).show();
            }
        });

        // Runs last, once every view, the adapter and the listeners are in place.
        initDisplay();
    }

    /**
     * Last step of initViews: wires the history drawer and list, then offers the first-run guide.
     */
    private void initDisplay() {
        bindListeners2();
        showGuideIfNeeded();
    }

    /**
     * Pi and e buttons, and any key that CalculatorKeys reports as a function key, are not
     * insertable. Every other button, and every node that is not an ExprButton, is insertable.
     */
    private boolean isInsertable(CalculatorExpr.ExprNode node) {
        if (node instanceof CalculatorExpr.ExprButton) {
            int keyId = ((CalculatorExpr.ExprButton) node).keyId;
            switch (keyId) {
                case R.id.const_pi:
                case R.id.const_e:
                    return false;
                default:
                    return !CalculatorKeys.isFunctionKey(keyId);
            }
        }
        return true;
    }

    /**
     * Records the expression length up to the cursor, then removes the node there and gets back
     * its text. If that text is a number, it is entered again one digit at a time through
     * handleSelection, so the model holds it as separate digit keys. For example, a deleted
     * "1,234" with "," as the grouping separator becomes "1234" and is replayed as four key
     * presses.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void backspace() {
        int exprLengthEnd = getExprLength(expressionInput.getSelectionStart());
        String text = delete(expressionInput.getSelectionStart());
        // replaceAll takes a regular expression, so a "." separator must be escaped. Unescaped, it
        // would match and remove every character.
        String separator = String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator());
        if (".".equals(separator)) {
            separator = "\\.";
        }
        if (!TextUtils.isEmpty(text)) {
            displayResult();
            // Marks the section of the display up to the old length so the replayed digits line up
            // with the text before the operator.
            expressionInput.setSectionBeforeOperator(exprLengthEnd, expressionInput.length());
            text = text.replaceAll(separator, "");
            if (isNumeric(text)) {
                int len = text.length();
                for (int i = 0; i < len; i++) {
                    int keyCode = CalculatorKeys.keyIdForChar(text.charAt(i));
                    handleSelection(keyCode, expressionInput.getSelectionStart());

                    displayResult();
                }
                // Resyncs the display and cursor with the model's display string after the digits
                // are replayed.
                expressionInput.moveCursorToEnd(calculatorExpr.toDisplayString(getActivity()));
                displayResult();
            }
        }
    }

    /**
     * Counts "(" and ")" button labels across all nodes. For "(2+(3" the balance is 2, so two ")"
     * keys are appended at the end and true is returned. A negative balance shows the bracket
     * error toast and returns false without changing the expression.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private boolean balanceBrackets() {
        int balance = 0;
        for (int i = 0; i < calculatorExpr.nodes.size(); i++) {
            CalculatorExpr.ExprNode node = calculatorExpr.nodes.get(i);
            if (node instanceof CalculatorExpr.ExprButton) {
                CalculatorExpr.ExprButton button = (CalculatorExpr.ExprButton) node;
                if (button.getLabel(getActivity()).equals("(")) {
                    balance++;
                } else if (button.getLabel(getActivity()).equals(")")) {
                    balance--;
                }
            }
        }
        if (balance < 0) {
            ToastUtils.showLongToast(getContext(), DecimalUtils.getBracketErrorMessage());
            return false;
        } else if (balance > 0) {
            // close every bracket that is still open
            for (int i = 0; i < balance; i++) {
                handleSelection(R.id.rparen, getInputLength());
            }
        }
        return true;
    }

    /**
     * Resets the model and the display together, so the text "0" never sits on top of leftover
     * nodes. It also hides the cursor and moves it to the end.
     */
    private void clearInput() {
        calculatorExpr.clear();
        expressionInput.setText(0 + "");
        expressionInput.setCursorVisible(false);
        expressionInput.setSelection(expressionInput.getText().toString().length());
    }



    /**
     * Copies only stored results that contain "=". With copyAll the whole "2+3=5" is copied;
     * otherwise only "5", the text after the first "=". The dialog is dismissed in every case,
     * even when nothing was copied.
     */
    private void copyResult(DialogInterface dialog, SciResult result, boolean copyAll) {
        if (!TextUtils.isEmpty(result.getResult())) {
            String input = result.getResult();
            if (input.contains("=")) {
                if (copyAll) {
                    AppUtils.copyToClipboard(getContext(), input);
                    ToastUtils.showLongToast(getContext(), getString(R.string.toast_copy_1));
                } else {
                    String r1 = input.substring(input.indexOf("=") + 1);
                    AppUtils.copyToClipboard(getContext(), r1);
                    ToastUtils.showLongToast(getContext(), getString(R.string.toast_copy_2));
                }
            }
        }
        dialog.dismiss();
    }

    /**
     * Deletes the row from the database, then removes the same index from historyResults and
     * refreshes the adapter. pos must still be the row's index in historyResults, or a different
     * entry disappears from the list.
     */
    private void delete(DialogInterface dialog, SciResult result, int pos) {
        DatabaseManager.getInstance().getSciResultDao().delete(result);
        historyResults.remove(pos);
        resultAdapter.setResults(historyResults);
        resultAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
    private ImageView powerButton;
    private ImageView sinButton;
    private ImageView squareButton;

    /**
     * Maps a shown symbol back to the button id that types it. Both inverse spellings of a trig
     * function give the same id, "^" resolves to sc_bt_sqr and "√" to sc_bt_square_root. Any other
     * text, digits included, returns 0, meaning no matching key.
     */
    private int resIdForSymbol( String sign) {
        if (sign.equals("sin⁻¹") || sign.equals("arcsin")) {
            return R.id.fun_arcsin;
        } else if (sign.equals("cos⁻¹") || sign.equals("arccos")) {
            return R.id.fun_arccos;
        } else if (sign.equals("tan⁻¹") || sign.equals("arctan")) {
            return R.id.fun_arctan;
        } else if (sign.equals("cot⁻¹") || sign.equals("arccot")) {
            return R.id.fun_arccot;
        } else if (sign.equals("sin")) {
            return R.id.fun_sin;
        } else if (sign.equals("cos")) {
            return R.id.fun_cos;
        } else if (sign.equals("cot")) {
            return R.id.fun_cot;
        } else if (sign.equals("tan")) {
            return R.id.fun_tan;
        } else if (sign.equals("ln")) {
            return R.id.fun_ln;
        } else if (sign.equals("lg")) {
            return R.id.fun_lg;
        } else if (sign.equals("log")) {
            return R.id.fun_log;
        } else if (sign.equals("+")) {
            return R.id.op_add;
        } else if (sign.equals("-")) {
            return R.id.op_sub;
        } else if (sign.equals("×")) {
            return R.id.op_mul;
        } else if (sign.equals("÷")) {
            return R.id.op_div;
        } else if (sign.equals("√")) {
            return R.id.op_sqrt;
        } else if (sign.equals("^")) {
            return R.id.op_pow;
        } else if (sign.equals("mod")) {
            return R.id.fun_mod;
        } else if (sign.equals("π")) {
            return R.id.const_pi;
        } else if (sign.equals("e")) {
            return R.id.const_e;
        } else if (sign.equals("!")) {
            return R.id.op_fact;
        } else if (sign.equals("(")) {
            return R.id.lparen;
        } else if (sign.equals(")")) {
            return R.id.rparen;
        } else {
            return 0;
        }
    }

    @NonNull
    private String toPercent(String sign) {
        // The U+2212 minus sign is turned into an ASCII hyphen and grouping commas are removed,
        // because BigDecimal accepts neither; text that still cannot be parsed throws
        // NumberFormatException out of this method.
        String sub = sign.replaceAll("\u2212", "-").replaceAll(",","");
        BigDecimal decimalOrigin = new BigDecimal(sub);
        BigDecimal hundred = new BigDecimal("100");

        // Dividing by 100 always gives a finite decimal, so divide without a rounding mode cannot
        // throw here; for example "12" becomes "0.12".
        String t = decimalOrigin.divide(hundred).toString();

        // BigDecimal.toString switches to exponent form for very small values, and a one-digit
        // mantissa gets ".0" added: "0.00005" divided by 100 prints as "5E-7" and is returned as
        // "5.0E-7". A mantissa such as "1.5E-7" already has a point and does not match.
        if (t.matches("\\dE-?\\d+")) {
            StringBuilder sb = new StringBuilder();
            sb.append(t.substring(0, t.indexOf("E")));
            sb.append(".0");
            sb.append(t.substring(t.indexOf("E")));
            t = sb.toString();
        }
        return t;
    }

    /**
     * Inserts the pressed key's label with nothing after it and places the cursor just after the
     * label, adjusting by one when redisplay changes the number of grouping commas before the
     * cursor. Any exception in the editing stage ends the call without moving the cursor.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void insertKeyAtCursor(View view, int cursor) {
        int crossColons;
        int countAfter;
        try {
            // A hidden cursor marks the text as a loaded result (the history click handler hides
            // it), so the press starts a new expression with the key at position 0.
            if (!expressionInput.isCursorVisible()) {
                calculatorExpr.clear();
                handleSelection(view.getId(), 0);
                return;
            }
            // Expression part only: everything before the "\n=" separator.
            String origin = expressionInput.getText().toString().split("\n=")[0]; // extract origin text
            // Commas before the cursor before the edit, compared with the count after it further
            // down.
            int crossColonsValue = countOccurrences(expressionInput.getText().toString().substring(0, cursor), ","); // commas before the cursor
            crossColons = crossColonsValue;

            // cursor on the result line: continue from the result
            if (cursor > expressionInput.getText().toString().indexOf("\n=")) {
                // Text after the first "=" becomes the whole input, and that number without commas
                // becomes the only token, so later edits build on the result.
                expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
                CalculatorExpr.NumberToken numCollect = new CalculatorExpr.NumberToken(expressionInput.getText().toString().replace(",",""), "");
                calculatorExpr.clear();
                calculatorExpr.nodes.add(numCollect);
                displayResult();

                // The cursor is rebased onto the result alone by removing the expression length
                // and the two separator characters: for "12+3\n=15" with the cursor at 7 this
                // gives 7-4-2 = 1, between "1" and "5". A negative value is clamped to 0.
                int offset = cursor - origin.length() - 2 < 0 ? 0 : cursor - origin.length() - 2;
                int beforeColons = countOccurrences(expressionInput.getText().toString().substring(0, offset), ",");
                try {
                    handleSelection(view.getId(), offset);
                    // The count covers offset+1 characters so the newly inserted character is
                    // included.
                    int afterColons = countOccurrences(expressionInput.getText().toString().substring(0, offset + 1), ",");
                    // A comma lost before the cursor moves the new cursor one place left, a comma
                    // gained moves it one place right, and otherwise it sits right after the
                    // label.
                    if (afterColons < beforeColons) {
                        expressionInput.setSelection((offset + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() - 1));
                    } else if (afterColons > beforeColons) {
                        expressionInput.setSelection((offset + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() + 1));
                    } else {
                        expressionInput.setSelection((offset + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length()));
                    }
                } catch (Exception e) {
                    // A position outside the new text makes setSelection throw, so the cursor
                    // falls back to the end of the text.
                    expressionInput.setSelection(expressionInput.getText().length());
                }

                return;
            }


            // Normal edit inside the expression: tokens are rebuilt from the comma-free expression
            // before the key is inserted at the same cursor, and the text is then redisplayed.
            calculatorExpr.clear();
            parseInput(origin.replaceAll(",", ""));
            handleSelection(view.getId(), cursor);
            displayResult();
            // Example: "999" with the cursor at 3 and a one-character "9" label becomes "9,999";
            // the count over "9,99" is 1, above the earlier 0, so the cursor goes to 1+3+1 = 5,
            // the end.
            countAfter = countOccurrences(expressionInput.getText().toString().substring(0, cursor + 1), ",");
        } catch (Exception e) {
            return;
        }
        try {
            if (countAfter < crossColons) {
                expressionInput.setSelection((CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() + cursor - 1));
            } else if (countAfter > crossColons) {
                expressionInput.setSelection((CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() + cursor + 1));
            } else {
                expressionInput.setSelection((CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() + cursor));
            }
        } catch (Exception e) {
            // The fallback is guarded too, and a failure there is dropped, leaving the cursor
            // where it was.
            try {
                expressionInput.setSelection(expressionInput.getText().length());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Inserts the pressed key and then an opening bracket, and places the cursor after the
     * bracket. Every failure is caught and dropped without a fallback cursor.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void insertKeyWithOffset(View view, int cursor) {
        int colonBefore;
        int colonAfter;
        int newCursor;
        try {
            boolean cursorVisible = expressionInput.isCursorVisible();
            // an opening bracket follows the inserted key
            int leftBracketId = R.id.lparen;
            if (cursorVisible) {
                String origin = expressionInput.getText().toString().split("\n=")[0];
                colonBefore = countOccurrences(expressionInput.getText().toString().substring(0, cursor), ",");

                // cursor on the result line: continue from the result
                if (cursor > expressionInput.getText().toString().indexOf("\n=")) {
                    expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
                    CalculatorExpr.NumberToken numCollect = new CalculatorExpr.NumberToken(expressionInput.getText().toString().replace(",", ""), "");
                    calculatorExpr.clear();
                    calculatorExpr.nodes.add(numCollect);
                    displayResult();

                    // Same rebasing onto the result as in insertKeyAtCursor: subtract the
                    // expression length and two separator characters, and clamp at 0.
                    int newOffset = cursor - origin.length() - 2 < 0 ? 0 : cursor - origin.length() - 2;
                    int colonBeforeHold = countOccurrences(expressionInput.getText().toString().substring(0, newOffset), ",");
                    try {
                        handleSelection(view.getId(), newOffset);
                        displayResult();
                        // Unlike insertKeyAtCursor, this count covers only the text before
                        // newOffset, so a comma added by the label itself is not counted.
                        colonAfter = countOccurrences(expressionInput.getText().toString().substring(0, newOffset), ",");
                        // The bracket goes right after the label, or one place earlier if a comma
                        // vanished; the cursor lands one past that spot. For a three-character
                        // "sin" label at offset 0, the bracket goes to 3 and the cursor to 4,
                        // giving "sin(".
                        if (colonAfter < colonBeforeHold) {
                            newCursor = (newOffset + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() - 1);
                            handleSelection(leftBracketId, newCursor);

                            expressionInput.setSelection((newOffset + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length()));
                        } else {
                            newCursor = (newOffset + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length());
                            handleSelection(leftBracketId, newCursor);

                            expressionInput.setSelection((newOffset + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() + 1));
                        }
                    } catch (Exception e) {
                        expressionInput.setSelection(expressionInput.getText().length());
                    }

                } else {
                    calculatorExpr.clear();
                    parseInput(origin.replaceAll(",", ""));
                    handleSelection(view.getId(), cursor);
                    displayResult();
                    colonAfter = countOccurrences(expressionInput.getText().toString().substring(0, cursor), ",");

                    if (colonAfter < colonBefore) {
                        newCursor = (cursor + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() - 1);
                        handleSelection(leftBracketId, newCursor);
                    } else {
                        newCursor = (cursor + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length());
                        handleSelection(leftBracketId, newCursor);
                    }
                    try {
                        if (colonAfter < colonBefore) {
                            expressionInput.setSelection((cursor + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length()));
                        } else {
                            expressionInput.setSelection((cursor + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() + 1));
                        }
                    } catch (Exception e) {
                        expressionInput.setSelection(expressionInput.getText().length());
                    }
                }
            } else {
                // With a hidden cursor a fresh expression is started: the key goes in at position
                // 0 and the bracket at position 1.
                calculatorExpr.clear();
                handleSelection(view.getId(), 0);
                handleSelection(leftBracketId, 1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inserts the pressed key and then a root sign right after it, and places the cursor after the
     * root sign. The comma counts decide whether each of the two positions moves by one.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void insertOperatorAtCursor(View view, int cursor, CalculatorExpr.ExprNode pre, String curCollect, int resId) {
        int colonBeforeIns;
        int colonAfterIns;
        CalculatorExpr.NumberToken numCollect;
        boolean cursorVisible = expressionInput.isCursorVisible();
        // a root sign follows the inserted key
        int squareRootId = R.id.op_sqrt;

        if (cursorVisible) {
            String origin = expressionInput.getText().toString().split("\n=")[0];
            colonBeforeIns = countOccurrences(expressionInput.getText().toString().substring(0, cursor), ",");

            // cursor inside the expression, before the result line
            if (cursor <= expressionInput.getText().toString().indexOf("\n=")) {
                calculatorExpr.clear();

                parseInput(origin.replaceAll(",", ""));

                handleSelection(view.getId(), cursor);
                displayResult();

                // Counted through cursor+1 so the newly inserted key is included.
                colonAfterIns =  countOccurrences(expressionInput.getText().toString().substring(0, cursor + 1), ",");

                try {
                    // A comma gained puts the root sign and the cursor at cursor+2; otherwise the
                    // root goes to cursor+1, and the cursor goes there too if a comma was lost, or
                    // to cursor+2 just past the root. For example, "12" with the cursor at 2 and a
                    // one-character key gives the key at 2, the root at 3 and the cursor at 4.
                    if (colonAfterIns > colonBeforeIns) {
                        handleSelection(squareRootId, cursor + 2);
                        expressionInput.setSelection(cursor + 2);
                    } else {
                        handleSelection(squareRootId, cursor + 1);
                        if (colonAfterIns < colonBeforeIns) {
                            expressionInput.setSelection(cursor + 1);
                        } else {
                            expressionInput.setSelection((cursor + 2));
                        }
                    }
                } catch (Exception e) {
                    expressionInput.setSelection(expressionInput.getText().length());
                }

            } else {
                // The cursor is on the result line: the result becomes the only token and the
                // cursor is rebased onto it before the same two insertions.
                expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
                numCollect = new CalculatorExpr.NumberToken(expressionInput.getText().toString().replace(",", ""), "");
                calculatorExpr.clear();
                calculatorExpr.nodes.add(numCollect);
                displayResult();

                int selection = cursor - origin.length() - 2 < 0 ? 0 : cursor - origin.length() - 2;
                int colonBeforeHold = countOccurrences(expressionInput.getText().toString().substring(0, selection), ",");
                try {
                    handleSelection(view.getId(), selection);
                    colonAfterIns = countOccurrences(expressionInput.getText().toString().substring(0, selection + 1), ",");

                    if (colonAfterIns > colonBeforeHold) {
                        handleSelection(squareRootId, selection + 2);
                        expressionInput.setSelection((selection + 2));
                    } else {
                        handleSelection(squareRootId, selection + 1);
                        if (colonAfterIns < colonBeforeHold) {
                            expressionInput.setSelection(selection + 1);
                        } else {
                            expressionInput.setSelection((selection + 2));
                        }
                    }
                } catch (Exception e) {
                    expressionInput.setSelection(expressionInput.getText().length());
                }

            }
        } else {

            // With a hidden cursor the tokens are cleared and the literal id is inserted at the
            // cursor, followed by the root sign; the pressed view's own id is not used in this
            // branch.
            calculatorExpr.clear();
            handleSelection(2131296498, cursor);
            handleSelection(squareRootId, cursor + 1);
        }
    }

    /**
     * Inserts the pressed key and then the key given by resId right after it, using the same
     * result-line rebasing as the other helpers. Comma changes before the cursor are checked to
     * decide whether resId and the cursor shift back by one.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void insertFunctionAtCursor(View view, int cursor, CalculatorExpr.ExprNode pre, String curCollect, int resId) {
        int countBefore;
        CalculatorExpr.NumberToken numCollect;

        if (expressionInput.isCursorVisible()) {
            String origin = expressionInput.getText().toString().split("\n=")[0];
            countBefore = countOccurrences(expressionInput.getText().toString().substring(0, cursor), ",");

            // cursor inside the expression, before the result line
            if (cursor <= expressionInput.getText().toString().indexOf("\n=")) {
                calculatorExpr.clear();

                parseInput(origin.replaceAll(",", ""));

                handleSelection(view.getId(), cursor);
                displayResult();

                // The count covers only the text before the cursor; if it fell, resId goes at the
                // cursor and the cursor at cursor+1, and otherwise at cursor+1 and cursor+2.
                if (countOccurrences(expressionInput.getText().toString().substring(0, cursor), ",") < countBefore) {
                    try {
                        handleSelection(resId, cursor);
                        expressionInput.setSelection(cursor + 1);
                    } catch (Exception e) {
                        expressionInput.setSelection(expressionInput.getText().length());
                    }
                } else {
                    try {
                        handleSelection(resId, cursor + 1);
                        expressionInput.setSelection((cursor + 2));
                    } catch (Exception e) {
                        expressionInput.setSelection(expressionInput.getText().length());
                    }
                }
            } else {
                // The result after the first "=" becomes the whole text and its comma-free number
                // the only token, then the cursor position is rebased onto it.
                expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
                numCollect = new CalculatorExpr.NumberToken(expressionInput.getText().toString().replace(",", ""), "");
                calculatorExpr.clear();
                calculatorExpr.nodes.add(numCollect);
                displayResult();


                int selection = cursor - origin.length() - 2 < 0 ? 0 : cursor - origin.length() - 2;
                countBefore = countOccurrences(expressionInput.getText().toString().substring(0, selection), ",");
                try {
                    handleSelection(view.getId(), selection);

                    if (countOccurrences(expressionInput.getText().toString().substring(0, selection), ",") < countBefore) {
                        handleSelection(resId, selection);
                        expressionInput.setSelection((selection + 1));
                    } else {
                        handleSelection(resId, selection + 1);
                        expressionInput.setSelection((selection + 2));
                    }
                } catch (Exception e) {
                    expressionInput.setSelection(expressionInput.getText().length());
                }
            }
        } else {
            // With a hidden cursor this branch acts like the result-line path: the expression
            // before "\n=" is measured first, so the rebased offset points into the result that
            // replaces the text.
            String origin = expressionInput.getText().toString().split("\n=")[0];
            expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
            numCollect = new CalculatorExpr.NumberToken(expressionInput.getText().toString().replace(",", ""), "");
            calculatorExpr.clear();
            calculatorExpr.nodes.add(numCollect);
            displayResult();

            int selection = cursor - origin.length() - 2 < 0 ? 0 : cursor - origin.length() - 2;
            countBefore = countOccurrences(expressionInput.getText().toString().substring(0, selection), ",");
            try {
                handleSelection(view.getId(), selection);

                if (countOccurrences(expressionInput.getText().toString().substring(0, selection), ",") < countBefore) {
                    handleSelection(resId, selection);
                    expressionInput.setSelection((selection + 1));
                } else {
                    handleSelection(resId, selection + 1);
                    expressionInput.setSelection((selection + 2));
                }
            } catch (Exception e) {
                expressionInput.setSelection(expressionInput.getText().length());
            }
        }
    }

    /**
     * Inserts only the pressed key's label and places the cursor right after it, one place earlier
     * if redisplay removed a comma before the cursor. Every failure is dropped.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void insertSymbolAtCursor(View view, int cursor, CalculatorExpr.ExprNode pre, String curCollect) {
        int countBefore;
        CalculatorExpr.NumberToken numCollect;
        int selection;

        try {
            if (expressionInput.isCursorVisible()) {
                String origin = expressionInput.getText().toString().split("\n=")[0];
                countBefore = countOccurrences(expressionInput.getText().toString().substring(0, cursor), ",");

                // cursor inside the expression, before the result line
                if (cursor <= expressionInput.getText().toString().indexOf("\n=")) {
                    calculatorExpr.clear();

                    parseInput(origin.replaceAll(",", ""));

                    handleSelection(view.getId(), cursor);
                    displayResult();

                    if (countOccurrences(expressionInput.getText().toString().substring(0, cursor), ",") < countBefore) {
                        try {
                            expressionInput.setSelection(CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() + cursor - 1);
                        } catch (Exception e) {
                            expressionInput.setSelection(expressionInput.getText().length());
                        }
                    } else {
                        try {
                            expressionInput.setSelection(CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() + cursor);
                        } catch (Exception e) {
                            expressionInput.setSelection(expressionInput.getText().length());
                        }
                    }
                } else {
                    expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
                    numCollect = new CalculatorExpr.NumberToken(expressionInput.getText().toString().replace(",", ""), "");
                    calculatorExpr.clear();
                    calculatorExpr.nodes.add(numCollect);
                    displayResult();

                    // Rebased onto the result alone: remove the expression length and the two
                    // separator characters, and clamp at 0.
                    int offset = cursor - origin.length() - 2 < 0 ? 0 : cursor - origin.length() - 2;
                    countBefore = countOccurrences(expressionInput.getText().toString().substring(0, offset), ",");
                    try {
                        handleSelection(view.getId(), offset);

                        if (countOccurrences(expressionInput.getText().toString().substring(0, offset), ",") < countBefore) {
                            expressionInput.setSelection(offset + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() - 1);
                        } else {
                            expressionInput.setSelection(offset + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length());
                        }
                    } catch (Exception e) {
                        expressionInput.setSelection(expressionInput.getText().length());
                    }

                }
            } else {
                // With a hidden cursor the result is taken from curCollect, not from the shown
                // text, and the key is inserted one place before the given cursor, clamped to 0.
                expressionInput.setText(curCollect.split("=")[1]);
                numCollect = new CalculatorExpr.NumberToken(expressionInput.getText().toString().replace(",", ""), "");
                calculatorExpr.clear();
                calculatorExpr.nodes.add(numCollect);
                displayResult();
                selection = cursor - 1 < 0 ? 0 : cursor - 1;
                handleSelection(view.getId(), selection);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Wires the history drawer, the expression row, the clear-history button and history item
     * clicks. All inner listeners reach the fragment's fields through one captured reference.
     */
    private void bindListeners2() {
        // Captured so the anonymous listeners below can reach the fragment's private fields.
        ScientificCaculatorFragment fragment = this;
        expandDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                View view = fragment.drawerContainer;
                view.setVisibility(View.VISIBLE);
                fragment.historyLayout.setVisibility(View.VISIBLE);
                // The history is queried again on every close, so results saved since the last
                // display show up; the list is kept in historyResults for the clear button's
                // check.
                fragment.historyResults = DatabaseManager.getInstance().getSciResultDao()
                        .listResults(0L);
                fragment.resultAdapter.setResults(fragment.historyResults);
                fragment.resultAdapter.notifyDataSetChanged();
            }
        });
        // Opening the drawer hides the container and the history layout; closing it shows them
        // again.
        expandDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                View view = fragment.drawerContainer;
                view.setVisibility(View.GONE);
                fragment.historyLayout.setVisibility(View.GONE);
            }
        });
        // A tap on the expression row opens the drawer and hides the same two views directly.
        expressionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.expandDrawer.open();
                View view = fragment.drawerContainer;
                view.setVisibility(View.GONE);
                fragment.historyLayout.setVisibility(View.GONE);
            }
        });
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            // This listener keeps its own reference to the enclosing fragment, equal to the
            // captured one above.
            final ScientificCaculatorFragment fragment;

            {
                fragment = ScientificCaculatorFragment.this;
            }

            @Override
            public void onClick(View v) {
                // A confirmation dialog appears only when the last loaded history has entries;
                // otherwise the tap just opens the drawer.
                if (fragment.historyResults != null &&
                        fragment.historyResults.size() > 0) {
                    new AlertDialog.Builder(fragment.getContext())
                            .setTitle(fragment.getContext().getString(R.string.dialog_alert_title))
                            .setMessage(fragment.getContext().getString(R.string.msg_clear_all_results))
                            .setNegativeButton(fragment.getContext().getString(R.string.dialog_cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }
                            ).setPositiveButton(fragment.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On confirmation every saved result is deleted, the adapter gets null
                            // instead of a reloaded list, and the drawer opens with the views
                            // hidden.
                            DatabaseManager.getInstance().getSciResultDao().deleteAll();
                            fragment.resultAdapter.setResults(null);
                            fragment.resultAdapter.notifyDataSetChanged();
                            fragment.expandDrawer.open();
                            View view = fragment.drawerContainer;
                            view.setVisibility(View.GONE);
                            fragment.historyLayout.setVisibility(View.GONE);
                        }
                    }).show();
                } else {
                    fragment.expandDrawer.open();
                    View view = fragment.drawerContainer;
                    view.setVisibility(View.GONE);
                    fragment.historyLayout.setVisibility(View.GONE);
                }
            }
        });
        resultAdapter.setOnItemClickListener(new SciResultAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SciResult result = fragment.resultAdapter.getResult(position);
                fragment.fromHistory = false;
                // Two fixed markers are stripped from the stored result text before it is shown in
                // the input.
                String accumulate = result.getResult()
                        .replaceAll("角度制", "");
                accumulate = accumulate.replaceAll("弧度制", "");
                fragment.expressionInput.setText(accumulate);
                // The cursor goes to the end of the loaded text.
                fragment.expressionInput.setSelection(fragment.expressionInput.getText().toString().length());

                // Hiding the cursor marks the input as a loaded result, so the next press through
                // insertKeyAtCursor or insertKeyWithOffset starts a new expression at position 0
                // instead of editing this text.
                fragment.expressionInput.setCursorVisible(false);
                fragment.expandDrawer.open();
                View view = fragment.drawerContainer;
                view.setVisibility(View.GONE);
                fragment.historyLayout.setVisibility(View.GONE);

                fragment.lastResult = result;
                // The picked entry's id is saved to settings, and its adapter position is
                // remembered in selectedIndex.
                SettingsStore.putLong("key_sci_result_id", fragment.lastResult.getId());
                fragment.selectedIndex = position;
            }
        });
    }


    /**
     * Restores the input from the text stored under "key_sc_result". Nothing is stored here; the
     * method only reads.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void restoreLastResult() {
        // Reads "0" when nothing is stored, which takes the same path as a stored "0".
        String accumulate = SettingsStore.getStringOrDefault("key_sc_result", "0");

        if (!TextUtils.isEmpty(accumulate) && !accumulate.equals("0")) {
            // Stored text with "=" already holds both the expression and its result, so it is
            // shown as is; text without one is parsed into tokens after its commas are removed.
            if (accumulate.contains("=")) {
                expressionInput.setText(accumulate);
            } else {
                parseInput(accumulate.replaceAll(",", ""));
            }

        } else {
            // An empty or "0" value resets the input through clearInput.
            clearInput();
        }
    }
    private ImageView tanButton;
    private ImageView squareRootButton;
    private ImageView clearButton;
    private ImageView rootButton;
    private ImageView piButton;
    private ImageView logButton;
    private ImageView arcTanButton;
    private ImageView arcCosButton;
    private ImageView absMarkButton;
    private ImageView percentButton;
    private ImageView memoryButton;
    private ImageView cubePowerButton;
    private ImageView reciprocalButton;
    private ImageView negateButton;
    private ImageView lnButton;
    private ImageView multiplyButton;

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
            if (((CalculatorExpr.ExprButton) token).keyId != R.id.rparen) {
                return;
            }
            // 光标在右括号上：检查前面是否为  ( 指数符号 数字
            if (pos - 1 >= 0 && pos - 2 >= 0 && pos - 3 >= 0) {
                CalculatorExpr.ExprNode first = calculatorExpr.nodes.get(pos - 1);
                CalculatorExpr.ExprNode first1 = calculatorExpr.nodes.get(pos - 2);
                CalculatorExpr.ExprNode first2 = calculatorExpr.nodes.get(pos - 3);
                if (first instanceof CalculatorExpr.NumberToken && first1 instanceof CalculatorExpr.ExprButton
                        && first2 instanceof CalculatorExpr.ExprButton
                        && ((CalculatorExpr.ExprButton) first1).keyId == R.id.ins_symbols_exp
                        && ((CalculatorExpr.ExprButton) first2).keyId == R.id.lparen) {
                    // Removing the paren, the exponent symbol and the left paren leaves only the
                    // number. For example, ( exp 5 ) with the cursor on ")" becomes 5.
                    calculatorExpr.nodes.remove(token);
                    calculatorExpr.nodes.remove(first1);
                    calculatorExpr.nodes.remove(first2);
                    displayResult();
                    return;
                }
            }
            return;
        }

        // 数字两侧为  ( 指数符号 ... )  时去掉这层包装
        if (pos - 1 >= 0 && pos - 2 >= 0 && pos + 1 <= calculatorExpr.nodes.size() - 1) {
            CalculatorExpr.ExprNode first = calculatorExpr.nodes.get(pos - 1);
            CalculatorExpr.ExprNode first1 = calculatorExpr.nodes.get(pos - 2);
            CalculatorExpr.ExprNode first2 = calculatorExpr.nodes.get(pos + 1);
            if (first instanceof CalculatorExpr.ExprButton && first1 instanceof CalculatorExpr.ExprButton
                    && first2 instanceof CalculatorExpr.ExprButton
                    && ((CalculatorExpr.ExprButton) first).keyId == R.id.ins_symbols_exp
                    && ((CalculatorExpr.ExprButton) first1).keyId == R.id.lparen
                    && ((CalculatorExpr.ExprButton) first2).keyId == R.id.rparen) {
                // For example, tokens 3 + ( exp 5 ) with pos on the 5 become 3 + 5.
                calculatorExpr.nodes.remove(first);
                calculatorExpr.nodes.remove(first1);
                calculatorExpr.nodes.remove(first2);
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
            calculatorExpr.nodes.set(pos, result);
            displayResult();
        } else {
            // Removing the token and then inserting four tokens at pos puts the number back where
            // it was, now wrapped.
            calculatorExpr.nodes.remove(token);

            CalculatorExpr.ExprButton p1 = new CalculatorExpr.ExprButton(R.id.lparen);
            CalculatorExpr.ExprButton p2 = new CalculatorExpr.ExprButton(R.id.ins_symbols_exp);
            CalculatorExpr.ExprButton p3 = new CalculatorExpr.ExprButton(R.id.rparen);
            List<CalculatorExpr.ExprNode> toAppend = new ArrayList<>();
            toAppend.add(p1);
            toAppend.add(p2);
            toAppend.add(token);
            toAppend.add(p3);
            // For example, tokens 3 + 5 with pos 2 become 3 + ( exp 5 ), and the list grows by
            // three.
            calculatorExpr.nodes.addAll(pos, toAppend);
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

        final EditText remarkInput = (EditText) mEditBt.findViewById(R.id.et_title);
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

        final EditText remarkInput = (EditText) mEditBt.findViewById(R.id.et_title);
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
                keyButtonO.setImageResource(2134023296 ^ 0x3c9d4f);
                clearIcon.setImageResource(2135874208 ^ 0x40db63);
                keyButtonV2.setImageResource(2139578525 ^ 0x89613f);
                keyButtonQ.setImageResource(2131816028 ^ 0x1eeff2);
                equalsButton.setImageResource(2136782009 ^ 0x52b508);
                keyButtonK.setImageResource(2133667609 ^ 0x232eed);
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
                cotButton.setImageResource(2140075816 ^ 0x80f680);

                keyButtonF.setImageResource(2135650840 ^ 0x4573e9);
                historyIcon.setImageResource(2131420666 ^ 0x4e426);
                keyButtonG.setImageResource(2131742361 ^ 0x1cf13);
                keyButtonL.setImageResource(2133769383 ^ 0x20bd7e);
                keyButtonZ2.setImageResource(2137868479 ^ 0x634957);
                keyButtonUu.setImageResource(2135971574 ^ 0x5e571d);
                colorBar.setImageResource(2139948664 ^ 0x8307cf);
                invIcon.setImageResource(2131501481 ^ 0x22047);
                keyButtonSs.setImageResource(2136009520 ^ 0x5eeaac);
                keyButtonTt.setImageResource(2136156242 ^ 0x5d29cd);
                factorialButton.setImageResource(2137972468 ^ 0x60df4e);
                cosButton.setImageResource(2132463501 ^ 0x14ce28);
                fractionButton.setImageResource(2131569575 ^ 0x32ac8);
                extraFunctionButton.setImageResource(2136739423 ^ 0x520f06);
                keyButtonY2.setImageResource(2139839181 ^ 0x855b79);
                keyButtonS.setImageResource(2136471642 ^ 0x59f98a);
                cubeButton.setImageResource(2133330698 ^ 0x260ad9);
                keyButtonV.setImageResource(2134785606 ^ 0x303fb1);
                keyButtonU.setImageResource(2138848544 ^ 0x723cc2);
                keyButtonW.setImageResource(2136009771 ^ 0x5eedef);
                cubeRootButton.setImageResource(2137463559 ^ 0x691ac0);
                deleteButton.setImageResource(2135258138 ^ 0x4b7597);
                keyButtonZ.setImageResource(2139689400 ^ 0x871067);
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
                keyButtonO.setImageResource(2138999123 ^ 0x708885);
                clearIcon.setImageResource(2133748943 ^ 0x206d05);
                keyButtonV2.setImageResource(2133086411 ^ 0x2a5168);
                keyButtonQ.setImageResource(2139215585 ^ 0x8fd74e);
                equalsButton.setImageResource(2134355157 ^ 0x39ad67);
                keyButtonK.setImageResource(2135213240 ^ 0x4ac54d);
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
                cotButton.setImageResource(2135354596 ^ 0x48ed4d);
                keyButtonF.setImageResource(2134669423 ^ 0x32799d);
                historyIcon.setImageResource(2141068341 ^ 0x901de8);
                keyButtonG.setImageResource(2132765894 ^ 0x116d4d);
                keyButtonL.setImageResource(2131339840 ^ 0x7ab9a);
                keyButtonZ2.setImageResource(2139802382 ^ 0x84cae7);
                keyButtonUu.setImageResource(2132131309 ^ 0x1bbc01);
                colorBar.setImageResource(2131578437 ^ 0x34ffd);
                invIcon.setImageResource(2135004822 ^ 0x4f9779);
                keyButtonSs.setImageResource(2141104025 ^ 0x90a604);
                keyButtonTt.setImageResource(2137340341 ^ 0x6b3815);
                factorialButton.setImageResource(2138101331 ^ 0x7ed7e8);
                cosButton.setImageResource(2133886505 ^ 0x3e878f);
                fractionButton.setImageResource(2133782614 ^ 0x20f126);
                extraFunctionButton.setImageResource(2138328007 ^ 0x7a4a9d);
                keyButtonY2.setImageResource(2134529707 ^ 0x34571e);
                keyButtonS.setImageResource(2132417347 ^ 0x141a92);
                cubeButton.setImageResource(2139664574 ^ 0x86b16a);
                keyButtonV.setImageResource(2135733360 ^ 0x42b588);
                keyButtonU.setImageResource(2135019193 ^ 0x4fcf5a);
                keyButtonW.setImageResource(2131626326 ^ 0x893);
                cubeRootButton.setImageResource(2134089186 ^ 0x3d9c2a);
                deleteButton.setImageResource(2132302372 ^ 0x165baa);
                keyButtonZ.setImageResource(2139085079 ^ 0x71d8f7);

                break;
            // Any stored value other than 0, 1 or 2 falls back to the same icons as mode 1.
            default:
                setButtonIcons();
                break;

        }
    }


    private View.OnClickListener keyClickListener;

    /**
     * Returns false for null and true whenever Double.parseDouble accepts the string; on
     * NumberFormatException it falls back to isNumberOfLength with the string's full length.
     */
    boolean isNumeric(String str) {
        if (str != null) {
            int length = str.length();//获取字符串的位数
            try {
                Double.parseDouble(str);
            } catch (NumberFormatException e) {
                if (isNumberOfLength(str, length))
                    return true;
                else
                    return false;
            }
            return true;
        }
        return false;
    }

    public void setDegreeMode(boolean degreeMode) {
        soundEnabled = degreeMode;
    }

    public void setAutoFormat(boolean autoFormat_) {
        vibrateEnabled = autoFormat_;
    }

    /**
     * Marks the fragment as deleting, removes the element at position through the expression, then
     * refreshes it, returning whatever text delete produced.
     */
    public String delete(int position) {
        deleting = true;
        String expr = calculatorExpr.delete(getActivity(), position);
        calculatorExpr.mergeUnits();
        return expr;
    }

    public int getInputLength() {
        // Treats null and empty display text alike, so the result is 0 for both.
        return TextUtils.isEmpty(expressionInput.getText()) ? 0 : expressionInput.getText().length();
    }

    public int getExprLength(int position) {
        return calculatorExpr.getUnitStart(getActivity(), position);

    }

    /**
     * Counts overlapping matches, because each pass cuts the text just one character past the
     * match start rather than past its end. For "aaa" and "aa": the first match is at 0, leaving
     * "aa" with count 1; the next match is at 0, leaving "a" with count 2; then no match, so the
     * result is 2.
     */
    public int countOccurrences(String text, String subString) {

        int length = text.length();
        int count = 0;
        while (text.indexOf(subString) != -1) {
            int i = text.indexOf(subString) + 1;
            text = text.substring(i, text.length());
            count++;
        }
        return count;
    }

    @Override
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The key helper gets the activity before inflation, so it is already set when views are
        // built and listeners bound.
        CalculatorKeys.setActivity(getActivity());

        View view = inflater.inflate(R.layout.fragment_scientific_caculator, container, false);

        // A fresh expression is created on every view creation, so any content comes only from
        // restoreLastResult and not from a previous view.
        calculatorExpr = new CalculatorExpr();
        initViews(view);

        bindListeners();

        restoreLastResult();
        refreshKeyImages();

        return view;
    }

    /**
     * Holds helpers that reach the fragment's views and activity through the enclosing instance.
     */
    public class Evaluator {

        /**
         * Shows the history guide popup only while the stored flag is empty; dismissing it writes
         * "yes", so it appears once per install. Any exception is printed and swallowed, so a
         * failing popup never interrupts the caller.
         */
        private void showHistoryGuide() {
            try {
                if (TextUtils.isEmpty(SettingsStore.getString("key_show_base_history_guide2"))) {
                    PopupWindow popupWindow = new InflatedPopupWindow(getActivity());
                    // The negative 45dp offset, converted to pixels for the screen density, pulls
                    // the popup up over the anchor instead of below it.
                    popupWindow.showAsDropDown(historyAnchor, 0, -DensityUtils.dipToPx(getActivity(), 45.0F));
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            SettingsStore.putString("key_show_base_history_guide2", "yes");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Rounds by formatting with at most 13 fraction digits and parsing back. For example 0.1 +
         * 0.2 gives 0.30000000000000004, which formats as "0.3" and returns 0.3.
         */
        public double roundDouble(double d) {
            DecimalFormat bigDecimal = new DecimalFormat("0.#############", DecimalFormatSymbols.getInstance(Locale.US));
            return Double.parseDouble(bigDecimal.format(d));
        }

        /**
         * Computes ln(1 + d) through the shared Functions.ln rather than Math.log1p.
         */
        public double lnOnePlus(double d) {
            return Functions.ln(1.0 + d);
        }

        /**
         * d! as Γ(1 + d), so 5 gives 120 and non-whole arguments are accepted too.
         */
        public double factorial(double d) {
            return Functions.gamma(1.0 + d);
        }


    


        /**
         * Works out expr and appends "\n=" and the result to expressionInput. If a syntax check fails it
         * shows a toast and returns with the text unchanged. A maths error goes through showError
         * and also returns early, so no history row is written and no sound is played. Either way,
         * later fields and history are touched only on success. Function names are single letter
         * codes (s, c, t, o, z, y, q, p, g, h, l, m, !, √, ^).
         */
        public void evaluate(String expr) {
            String rslt = "0";
            expr = expr.replaceAll(",", "");//去除千分表表达式的","
            boolean isLegal = true;
            char[] a = expr.toCharArray();
            // Any character outside digitRange (a function letter, π, e, '!', '^', '√') sends the
            // whole expression down the scientific path instead.
            for (int i = 0; i < a.length; ++i) {
                if (!String.valueOf(a[i]).matches(digitRange)) {
                    isLegal = false;
                    break;
                }
            }
            // Inserted wherever one term directly follows another, so "2(3)" is read as "2×(3)".
            String mark = "×";
            if (isLegal) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int index = 0; index < expr.length(); index++) {
                    // Each branch below checks the current character against the one before it in
                    // the original expr, not in the rebuilt buffer. Illegal pairs such as "+×" or
                    // "(." stop evaluation with the generic error toast.
                    if ("0123456789".indexOf(expr.charAt(index)) != -1) {
                        if (index == 0) {
                            stringBuffer.append(expr.charAt(index));//第一位为[0-9]可以直接添加
                        } else {
                            // A digit right after ')' gets an implicit multiply, e.g. "(2)3"
                            // becomes "(2)×3".
                            if (")".indexOf(expr.charAt(index - 1)) != -1) {
                                stringBuffer.append(mark + expr.charAt(index));//前面为')'此时连接"×"
                            } else {
                                stringBuffer.append(expr.charAt(index));//正常添加输入的数值
                            }
                        }
                    } else if (".".indexOf(expr.charAt(index)) != -1) {
                        if (index == 0) {//第一位为'.',不合法
                            ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                            return;
                        } else {
                            if (".()+-×÷".indexOf(expr.charAt(index - 1)) != -1) {//前面为运算符,不合法
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else if ("(".indexOf(expr.charAt(index)) != -1) {
                        if (index == 0) {//第一位为'('正常添加
                            stringBuffer.append(expr.charAt(index));
                        } else {//不是第一位
                            // A '(' straight after a digit, '.' or ')' gets an implicit multiply,
                            // e.g. "2(3+1)" becomes "2×(3+1)" and gives 8.
                            if ("0123456789.)".indexOf(expr.charAt(index - 1)) != -1) {//紧继[0-9]',",')'的'(',需要补"×",
                                stringBuffer.append(mark + expr.charAt(index));
                            } else {//正常添加
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else if (")".indexOf(expr.charAt(index)) != -1) {
                        if (index == 0) {//第一位为')',不合法
                            ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                            return;
                        } else {//不是第一位
                            if ("(+-×÷".indexOf(expr.charAt(index - 1)) != -1) {//前面为'(','+','-','×','÷',不合法
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append(expr.charAt(index));//正常添加
                            }
                        }
                    } else if ("+×÷".indexOf(expr.charAt(index)) != -1) {
                        if (index == 0) {//第一位为'+*/'不合法
                            ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                            return;
                        } else {
                            if ("(+-×÷".indexOf(expr.charAt(index - 1)) != -1) {//前面为'(' '+' '-' '*' '/'不合法
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else if ("-".indexOf(expr.charAt(index)) != -1) {
                        // A leading '-' is kept so negative first terms like "-5+2" are allowed. A
                        // '-' after '(' also passes, so "(-3)" is accepted, while "2×-3" is
                        // rejected.
                        if (index == 0) {//第一位为'-'正常添加
                            stringBuffer.append(expr.charAt(index));
                        } else {
                            if ("+-×÷".indexOf(expr.charAt(index - 1)) != -1) {//前面为'+' '-' '*' '/'不合法
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else {
                        stringBuffer.append(expr.charAt(index));
                    }
                }
                // ExpressionEvaluator expects ASCII '*' and '/', so the display signs are swapped
                // just before the call.
                rslt = ExpressionEvaluator.evaluate(stringBuffer.toString().replaceAll("×", "*").replaceAll("÷", "/"));
                // This zero form from the evaluator is turned into plain "0" so the later
                // formatting and display steps do not show an exponent.
                if (rslt.equals("0E-80")) {
                    rslt = "0";
                }
                if (rslt.equals("表达式错误") || rslt.equals("表达式错误")) {
                    showError(1);
                    return;
                } else {
                    // Results already in exponent form are left as they are; the others are
                    // reparsed and reprinted as a double.
                    if (doublePrecision && !rslt.contains("E")) {
                        rslt = String.valueOf(Double.parseDouble(rslt));
                    }
                }

            } else {
                // The scientific path first rebuilds expr in stringBuffer so the stack evaluator
                // below gets explicit operands and operators.
                StringBuffer stringBuffer = new StringBuffer();

                for (int index = 0; index < expr.length(); index++) {
                    //π、e替换为数值，√补全根指数
                    if (expr.charAt(index) == 'π') {
                        if (index == 0) {
                            stringBuffer.append(Math.PI);
                        } else if ("0123456789.)!πe".indexOf(expr.charAt(index - 1)) != -1) {
                            stringBuffer.append(mark + Math.PI);
                        } else {
                            stringBuffer.append(Math.PI);
                        }
                    } else if (expr.charAt(index) == 'e') {
                        if (index == 0) {
                            stringBuffer.append(Math.E);
                        } else if ("0123456789.)!πe".indexOf(expr.charAt(index - 1)) != -1) {
                            stringBuffer.append(mark + Math.E);
                        } else {
                            stringBuffer.append(Math.E);
                        }
                    } else if (expr.charAt(index) == '√') {
                        if (index == 0) {
                            stringBuffer.append("2" + "√");
                        } else {
                            char nc = expr.charAt(index - 1);
                            if ("(zyqpsctglomh+-×÷".indexOf(nc) != -1) {
                                stringBuffer.append("2" + "√");
                            } else if ("^√".indexOf(nc) != -1) {
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append("√");
                            }
                        }
                    } else if ("0123456789".indexOf(expr.charAt(index)) != -1) {//0-9
                        if (index == 0) {
                            stringBuffer.append(expr.charAt(index));
                        } else {
                            // A digit after ')', '!', π or e gets an implicit multiply, e.g. "5!2"
                            // becomes "5!×2".
                            if (")!πe".indexOf(expr.charAt(index - 1)) != -1) {//)!πe
                                stringBuffer.append(mark + expr.charAt(index));
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else if (".".indexOf(expr.charAt(index)) != -1) {//.
                        if (index == 0) {
                            ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                            return;
                        } else {
                            // A '.' must follow a digit or 'E'; after any operator, bracket,
                            // function letter, constant, '!', '^' or '√' the input is rejected.
                            if (".()zyqpsctgloh+-×÷!^√πem".indexOf(expr.charAt(index - 1)) != -1) {//.()zyqpsctgloh+-×÷!^√πem
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else if ("(".indexOf(expr.charAt(index)) != -1) {//(
                        if (index == 0) {
                            stringBuffer.append(expr.charAt(index));
                        } else {
                            if ("0123456789.)!πe".indexOf(expr.charAt(index - 1)) != -1) {//0123456789.)!πe
                                stringBuffer.append(mark + expr.charAt(index));
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else if (")".indexOf(expr.charAt(index)) != -1) {//)
                        if (index == 0) {
                            ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                            return;
                        } else {
                            // A ')' may not close straight after '(', an operator, a function
                            // letter, '^' or '√', so "(3+)" and "()" are rejected.
                            if ("(zyqpsctglohm+-×÷^√".indexOf(expr.charAt(index - 1)) != -1) {//(zyqpsctglohm+-×÷^√
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else if ("zyqpsctgloh".indexOf(expr.charAt(index)) != -1) {//zyqpsctgloh
                        if (index == 0) {
                            stringBuffer.append(expr.charAt(index));
                        } else {
                            if ("0123456789.)!πe".indexOf(expr.charAt(index - 1)) != -1) {//0123456789.)!πe
                                stringBuffer.append(mark + expr.charAt(index));
                            } else {
                                if ("zyqpsctgloh^√".indexOf(expr.charAt(index - 1)) != -1) {//zyqpsctgloh^√
                                    ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                    return;
                                } else {
                                    stringBuffer.append(expr.charAt(index));
                                }
                            }
                        }
                    } else if ("m+×÷^".indexOf(expr.charAt(index)) != -1) {//m+×÷^
                        if (index == 0) {
                            ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                            return;
                        } else {
                            if ("(zyqpsctglohm+-×÷^√".indexOf(expr.charAt(index - 1)) != -1) {//(zyqpsctglohm+-×÷^√
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else if ("-".indexOf(expr.charAt(index)) != -1) {
                        if (index == 0) {
                            stringBuffer.append(expr.charAt(index));
                        } else {
                            if ("zyqpsctglohm+-×÷^√".indexOf(expr.charAt(index - 1)) != -1) {//zyqpsctglohm+-×÷^√
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else if ("!".indexOf(expr.charAt(index)) != -1) {
                        if (index == 0) {
                            ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                            return;
                        } else {
                            if ("(zyqpsctglohm+-×÷!^√".indexOf(expr.charAt(index - 1)) != -1) {//(zyqpsctglohm+-×÷!^√
                                ToastUtils.showLongToast(getContext(), DecimalUtils.getErrorText());
                                return;
                            } else {
                                stringBuffer.append(expr.charAt(index));
                            }
                        }
                    } else {
                        stringBuffer.append(expr.charAt(index));
                    }

                }

                expr = stringBuffer.toString();
                // Every minus becomes "-1×", so subtraction and negation both end up as a multiply
                // by -1. For example "5-3" becomes "5-1×3". Here the '-' is still a binary
                // operator with precedence 1, and the "×3" binds first, giving 5-3 = 2. "-5"
                // becomes "-1×5": the leading '-' only sets sign, so the stack holds -1 and then
                // 5, giving -5.
                expr = expr.replaceAll("-", "-1×");
                // Undoes the previous rewrite inside negative exponent literals. "2E-5" had become
                // "2E-1×5" and now becomes "2×10^(-5)", evaluated as 2×0.00001.
                expr = expr.replaceAll("E-1×(\\d+)", "×10^(-$1)");

                // Three parallel stacks with a fixed capacity of 500 each: operator and precedence
                // hold pending operators, and value holds operands. indexOP and indexVal point one
                // past the top of each.
                char[] operator = new char[500];
                int[] precedence = new int[500];
                double[] value = new double[500];

                int indexOP = 0;
                int indexVal = 0;
                // The current bracket depth times 4. It is added to every operator's precedence,
                // so anything inside brackets outranks everything outside them; brackets
                // themselves are never pushed.
                int bracket = 0;
                // Set to -1 by a minus at the start or right after '('. That minus is then not
                // pushed as an operator, and the next number read is negated once, after which
                // sign returns to 1.
                int sign = 1;
                // Every operator, function letter and bracket is a delimiter, so nextToken yields
                // only the number substrings, in order. It must be called exactly once per number
                // the scan meets, or later values go out of step. 'E' is not a delimiter, so "2E5"
                // stays one token.
                StringTokenizer tokenizer = new StringTokenizer(expr, "+-×÷()zyqpscotgl!√^mh");

                for (int i = 0, n = expr.length(); i < n; ++i) {
                    char c = expr.charAt(i);
                    if ((c == '-') && (i == 0)) {
                        sign = -1;
                    } else if (i != 0 && (expr.charAt(i - 1) == '(') && (c == '-')) {
                        sign = -1;
                    }

                    // A digit, '.' or 'E' starts a number. Its text comes from the tokenizer,
                    // while the loop below only moves i past it.
                    if (((c <= '9' && c >= '0') || c == '.' || c == 'E')) {
                        String number = tokenizer.nextToken();
                        // 跳过当前数字，nc为数字后的第一个字符
                        char nc = c;
                        // This loop reads one character past the number and leaves i one beyond
                        // that. The adjustment below moves i back so the outer ++i lands on the
                        // first character after the number. For "12+3" the loop exits with i = 3,
                        // i becomes 1, and the next pass reads '+' at 2.
                        while ((i < expr.length()) && ((nc <= '9' && nc >= '0') || nc == '.' || nc == 'E')) {
                            nc = expr.charAt(i);
                            ++i;
                        }

                        // At the end of the string only one step back is needed, unless the last
                        // character read was a trailing '!'. For "5!" the loop exits with i = 2
                        // and nc '!', so i becomes 0 and the next pass still sees the '!' at index
                        // 1.
                        if (i < expr.length() || nc == '!') {
                            i -= 2;
                        } else {
                            --i;
                        }
                        // A lone "." is read as 0.0. In this case sign is not reset.
                        if (number.compareTo(".") == 0) {
                            value[indexVal++] = 0.0;
                        } else {
                            value[indexVal++] = sign * Double.parseDouble(number);
                            sign = 1;
                        }
                    }
                    if ((c == '(')) {
                        bracket += 4;
                    }
                    if ((c == ')')) {
                        bracket -= 4;
                    }
                    // A '-' counts as a binary operator only while sign is 1; a unary minus was
                    // already folded into sign above.
                    if ((c == '-' && sign == 1) || c == '+' || c == '×' || c == '÷' || c == 's' || c == 'c' || c == 't' || c == 'g'
                            || c == 'l' || c == '!' || c == '√' || c == '^' || c == 'o' || c == 'z' || c == 'y' || c == 'q' || c == 'p' || c == 'm' || c == 'h') {
                        // Precedence ranks: + and - are 1, ×, ÷ and m are 2, ^ and √ (the default)
                        // are 3, and the function letters and '!' are 4. Each is raised by the
                        // current bracket weight, so '+' inside one pair of brackets (5) outranks
                        // '×' outside (2).
                        int precdnce;
                        switch (c) {
                            case '+':
                            case '-':
                                precdnce = 1 + bracket;
                                break;
                            case '×':
                            case '÷':
                            case 'm':
                                precdnce = 2 + bracket;
                                break;
                            case 's':
                            case 'c':
                            case 't':
                            case 'g':
                            case 'l':
                            case '!':
                            case 'o':
                            case 'z':
                            case 'y':
                            case 'p':
                            case 'q':
                            case 'h':
                                precdnce = 4 + bracket;
                                break;
                            default:
                                precdnce = 3 + bracket;
                                break;
                        }
                        // Before pushing, every stacked operator of equal or higher precedence is
                        // applied. Equal ranks therefore evaluate left to right: "8÷4÷2" reduces
                        // 8÷4 = 2 when the second '÷' arrives, then gives 2÷2 = 1, and "2^3^2"
                        // gives 64.
                        if (indexOP != 0 && precedence[indexOP - 1] >= precdnce) {
                            for (; indexOP > 0 && precedence[indexOP - 1] >= precdnce; --indexOP) {
                                // Binary cases combine the top two values into value[indexVal -
                                // 2], and the indexVal-- after the switch pops one slot.
                                // One-operand cases overwrite value[indexVal - 1] and first do
                                // indexVal++, so that shared decrement leaves the value count
                                // unchanged.
                                switch (operator[indexOP - 1]) {
                                    case '+':
                                        value[indexVal - 2] += value[indexVal - 1];
                                        break;
                                    case '-':
                                        value[indexVal - 2] -= value[indexVal - 1];
                                        break;
                                    case '×':
                                        value[indexVal - 2] *= value[indexVal - 1];
                                        break;
                                    case '÷':
                                        if (value[indexVal - 1] == 0) {
                                            showError(1);//0作除数
                                            return;
                                        }
                                        value[indexVal - 2] /= value[indexVal - 1];
                                        break;
                                    case 's':
                                        // In degree mode the argument is turned into radians with
                                        // the pi field, e.g. 30 becomes 30/180×pi and sin gives
                                        // about 0.5.
                                        if (degreeMode) {
                                            value[indexVal - 1] = Math.sin(value[indexVal - 1] / 180 * pi);
                                        } else {
                                            value[indexVal - 1] = Math.sin(value[indexVal - 1]);
                                        }
                                        indexVal++;
                                        break;
                                    case 'c':
                                        if (degreeMode) {
                                            value[indexVal - 1] = Math.cos(value[indexVal - 1] / 180 * pi);
                                        } else {
                                            value[indexVal - 1] = Math.cos(value[indexVal - 1]);
                                        }
                                        indexVal++;
                                        break;
                                    case 't'://正切函数
                                        if (degreeMode) {
                                            // Degree-mode poles: an argument whose absolute value
                                            // divided by 90 is an odd whole number is rejected.
                                            // For example 90 gives 1 and 270 gives 3, so both are
                                            // rejected, while 180 gives 2 and tan is computed.
                                            if (Math.abs(value[indexVal - 1]) / 90 % 2 == 1) {
                                                showError(2);
                                                return;
                                            }
                                            value[indexVal - 1] = Math.tan(value[indexVal - 1] / 180 * pi);
                                        } else {
                                            // Radian-mode poles: |x| and pi/2 are both formatted
                                            // to 10 decimals first. The argument is rejected when
                                            // DecimalMath.divideStrings of the two strings gives
                                            // an odd number, so a typed π/2 counts as a pole
                                            // despite double rounding.
                                            String newV = AppUtils.formatDecimal(String.valueOf(Math.abs(value[indexVal - 1])), 10);
                                            String n_PI = AppUtils.formatDecimal(String.valueOf(pi / 2), 10);
                                            if (DecimalMath.divideStrings(newV, n_PI) % 2 == 1) {//判断真实值是否为pi/2的奇数倍
                                                showError(2);
                                                return;
                                            }
                                            value[indexVal - 1] = Math.tan(value[indexVal - 1]);
                                        }
                                        indexVal++;
                                        break;
                                    case 'o'://余切函数
                                        if (degreeMode) {
                                            // Multiples of 180 degrees, where tan is 0, are
                                            // rejected. Odd multiples of 90 return exactly 0
                                            // instead of 1/tan of a huge value, e.g. cot 90 gives
                                            // 0 and cot 45 gives 1.
                                            if (Math.abs(value[indexVal - 1]) % 180 == 0) {
                                                showError(2);
                                                return;
                                            }
                                            if (Math.abs(value[indexVal - 1]) / 90 % 2 == 1) {
                                                value[indexVal - 1] = 0;
                                            } else {
                                                value[indexVal - 1] = 1 / Math.tan(value[indexVal - 1] / 180 * pi);
                                            }
                                        } else {
                                            // Same scheme in radians: multiples of pi (both sides
                                            // formatted to 10 decimals) are rejected, odd
                                            // multiples of pi/2 give 0, and anything else gives
                                            // 1/tan.
                                            String newV = AppUtils.formatDecimal(String.valueOf(Math.abs(value[indexVal - 1])), 10);
                                            String n_PI = AppUtils.formatDecimal(String.valueOf(pi), 10);
                                            if (Double.parseDouble(newV) % Double.parseDouble(n_PI) == 0) {
                                                showError(2);
                                                return;
                                            }
                                            n_PI = AppUtils.formatDecimal(String.valueOf(pi / 2), 10);
                                            double dd = DecimalMath.divideStrings(newV, n_PI);
                                            if (dd % 2 == 1) {
                                                value[indexVal - 1] = 0;
                                            } else {
                                                value[indexVal - 1] = 1 / Math.tan(value[indexVal - 1]);
                                            }
                                        }
                                        indexVal++;
                                        break;
                                    case 'z':
                                        // Arguments outside [-1, 1] stop evaluation with the
                                        // arcsin range message (code 4); 'y' below does the same
                                        // for arccos with code 5.
                                        if (value[indexVal - 1] > 1 || value[indexVal - 1] < -1) {
                                            showError(4);
                                            return;
                                        }
                                        if (degreeMode) {
                                            value[indexVal - 1] = Math.toDegrees(Math.asin(value[indexVal - 1]));
                                        } else {
                                            value[indexVal - 1] = Math.asin(value[indexVal - 1]);
                                        }
                                        indexVal++;
                                        break;
                                    case 'y':
                                        if (value[indexVal - 1] > 1 || value[indexVal - 1] < -1) {
                                            showError(5);
                                            return;
                                        }
                                        if (degreeMode) {
                                            value[indexVal - 1] = Math.toDegrees(Math.acos(value[indexVal - 1]));
                                        } else {
                                            value[indexVal - 1] = Math.acos(value[indexVal - 1]);
                                        }
                                        indexVal++;
                                        break;
                                    case 'q':
                                        if (degreeMode) {
                                            value[indexVal - 1] = Math.toDegrees(Math.atan(value[indexVal - 1]));
                                        } else {
                                            value[indexVal - 1] = Math.atan(value[indexVal - 1]);
                                        }
                                        indexVal++;
                                        break;
                                    case 'p':
                                        // Computed as pi/2 minus atan(x), then turned to degrees
                                        // in degree mode; for example x = 1 gives 45.
                                        if (degreeMode) {
                                            value[indexVal - 1] = Math.toDegrees(Math.PI / 2 - Math.atan(value[indexVal - 1]));
                                        } else {
                                            value[indexVal - 1] = Math.PI / 2 - Math.atan(value[indexVal - 1]);
                                        }
                                        indexVal++;
                                        break;
                                    case 'g':
                                        // Zero and negative arguments are rejected for all three
                                        // logarithms: 'g' uses base 10, 'h' base 2 through ln x /
                                        // ln 2 (8 gives 3), and 'l' the natural log.
                                        if (value[indexVal - 1] <= 0) {//log函数中x必须大于0
                                            showError(2);
                                            return;
                                        }
                                        value[indexVal - 1] = Math.log10(value[indexVal - 1]);
                                        indexVal++;
                                        break;
                                    case 'h':
                                        if (value[indexVal - 1] <= 0) {//log函数中x必须大于0
                                            showError(2);
                                            return;
                                        }
                                        value[indexVal - 1] = (double) Math.log(value[indexVal - 1]) / (double) Math.log(2);
                                        indexVal++;
                                        break;
                                    case 'l':
                                        if (value[indexVal - 1] <= 0) {//log函数中x必须大于0
                                            showError(2);
                                            return;
                                        }
                                        value[indexVal - 1] = Math.log(value[indexVal - 1]);
                                        indexVal++;
                                        break;
                                    // value[indexVal - 2] is the root index and value[indexVal -
                                    // 1] the radicand. The index must be positive, and a negative
                                    // radicand is refused for even indexes. For an odd index the
                                    // root of |x| is negated: 3√(-8) gives -2.
                                    case '√'://n次方根 x√y
                                        if (value[indexVal - 2] <= 0) {//y√x中y必须大于0
                                            showError(2);
                                            return;
                                        }
                                        if (value[indexVal - 1] < 0 && value[indexVal - 2] % 2 == 0) {
                                            showError(2);
                                            return;
                                        }
                                        if (value[indexVal - 1] < 0) {
                                            value[indexVal - 2] = Math.pow(Math.abs(value[indexVal - 1]), 1.0 / value[indexVal - 2]) * (-1);
                                        } else {
                                            value[indexVal - 2] = Math.pow(value[indexVal - 1], 1.0 / value[indexVal - 2]);
                                        }
                                        break;
                                    case '^':
                                        value[indexVal - 2] = Math.pow(value[indexVal - 2], value[indexVal - 1]);
                                        // An overflow to infinity is reported as "too large" (code
                                        // 3) rather than shown.
                                        if (Double.isInfinite(value[indexVal - 2])) {
                                            showError(3);//超出double的范围
                                            return;
                                        }
                                        break;
                                    case 'm'://取模 求余数
                                        // Modulo by zero is reported with the general error, like
                                        // division by zero.
                                        if (value[indexVal - 1] == 0) {
                                            showError(1);
                                            return;
                                        }
                                        value[indexVal - 2] %= value[indexVal - 1];
                                        break;
                                    case '!':
                                        // Arguments above 170 are refused as too large and
                                        // negatives as invalid; the rest go to factorial, e.g. 5
                                        // gives 120.
                                        if (value[indexVal - 1] > 170) {//170以上的阶乘超出double的范围
                                            showError(3);
                                            return;
                                        }
                                        if (value[indexVal - 1] < 0) {
                                            showError(2);
                                            return;
                                        }
                                        value[indexVal - 1] = factorial(value[indexVal - 1]);
                                        indexVal++;
                                        break;
                                }
                                indexVal--;
                            }
                            // After the reductions the new operator is pushed with its
                            // bracket-adjusted rank; with nothing to reduce, the else branch below
                            // pushes it the same way.
                            precedence[indexOP] = precdnce;
                            operator[indexOP] = c;
                            ++indexOP;
                        } else {
                            precedence[indexOP] = precdnce;
                            operator[indexOP] = c;
                            ++indexOP;
                        }
                    }
                }
                // Once the scan ends, the remaining operators are applied from the top down. The
                // value count drops by one for each binary operator, and the final result ends in
                // value[0].
                while (indexOP > 0) {
                    switch (operator[indexOP - 1]) {
                        case '+':
                            // In this final pass the four arithmetic operators go through
                            // BigDecimalCalc on the operands' string forms and are parsed back to
                            // double. For '+' the operands are passed top-first, which does not
                            // matter for addition. For '-' and '÷' the order is left operand
                            // first.
                            value[indexVal - 2] = Double.parseDouble(BigDecimalCalc.add(String.valueOf(value[indexVal - 1]), String.valueOf(value[indexVal - 2])));
                            break;
                        case '-':
                            value[indexVal - 2] = Double.parseDouble(BigDecimalCalc.subtract(String.valueOf(value[indexVal - 2]), String.valueOf(value[indexVal - 1])));

                            break;
                        case '×':
                            value[indexVal - 2] = Double.parseDouble(BigDecimalCalc.multiply(String.valueOf(value[indexVal - 2]), String.valueOf(value[indexVal - 1])));
                            break;
                        case '÷':
                            if (value[indexVal - 1] == 0) {
                                showError(1);
                                return;
                            }
                            value[indexVal - 2] = Double.parseDouble(BigDecimalCalc.divide(String.valueOf(value[indexVal - 2]), String.valueOf(value[indexVal - 1])));
                            break;
                        case 's':
                            if (degreeMode) {
                                value[indexVal - 1] = Math.sin(value[indexVal - 1] / 180 * pi);
                            } else {
                                value[indexVal - 1] = Math.sin(value[indexVal - 1]);
                            }
                            indexVal++;
                            break;
                        case 'c':
                            if (degreeMode) {
                                value[indexVal - 1] = Math.cos(value[indexVal - 1] / 180 * pi);
                            } else {
                                value[indexVal - 1] = Math.cos(value[indexVal - 1]);
                            }
                            indexVal++;
                            break;
                        case 't'://正切函数
                            if (degreeMode) {
                                if (Math.abs(value[indexVal - 1]) / 90 % 2 == 1) {
                                    showError(2);
                                    return;
                                }
                                value[indexVal - 1] = Math.tan(value[indexVal - 1] / 180 * pi);
                            } else {
                                String newV = AppUtils.formatDecimal(String.valueOf(Math.abs(value[indexVal - 1])), 10);
                                String n_PI = AppUtils.formatDecimal(String.valueOf(pi / 2), 10);
                                if (DecimalMath.divideStrings(newV, n_PI) % 2 == 1) {//判断真实值是否为pi/2的奇数倍
                                    showError(2);
                                    return;
                                }
                                value[indexVal - 1] = Math.tan(value[indexVal - 1]);
                            }
                            indexVal++;
                            break;
                        case 'o'://余切函数
                            if (degreeMode) {
                                if (Math.abs(value[indexVal - 1]) % 180 == 0) {
                                    showError(2);
                                    return;
                                }
                                if (Math.abs(value[indexVal - 1]) / 90 % 2 == 1) {
                                    value[indexVal - 1] = 0;
                                } else {
                                    value[indexVal - 1] = 1 / Math.tan(value[indexVal - 1] / 180 * pi);
                                }
                            } else {
                                String newV = AppUtils.formatDecimal(String.valueOf(Math.abs(value[indexVal - 1])), 10);
                                String n_PI = AppUtils.formatDecimal(String.valueOf(pi), 10);
                                if (Double.parseDouble(newV) % Double.parseDouble(n_PI) == 0) {
                                    showError(2);
                                    return;
                                }
                                n_PI = AppUtils.formatDecimal(String.valueOf(pi / 2), 10);
                                double dd = DecimalMath.divideStrings(newV, n_PI);
                                if (dd % 2 == 1) {
                                    value[indexVal - 1] = 0;
                                } else {
                                    value[indexVal - 1] = 1 / Math.tan(value[indexVal - 1]);
                                }
                            }
                            indexVal++;
                            break;
                        case 'z':
                            if (value[indexVal - 1] > 1 || value[indexVal - 1] < -1) {
                                showError(4);
                                return;
                            }
                            if (degreeMode) {
                                value[indexVal - 1] = Math.toDegrees(Math.asin(value[indexVal - 1]));
                            } else {
                                value[indexVal - 1] = Math.asin(value[indexVal - 1]);
                            }
                            indexVal++;
                            break;
                        case 'y':
                            if (value[indexVal - 1] > 1 || value[indexVal - 1] < -1) {
                                showError(5);
                                return;
                            }
                            if (degreeMode) {
                                value[indexVal - 1] = Math.toDegrees(Math.acos(value[indexVal - 1]));
                            } else {
                                value[indexVal - 1] = Math.acos(value[indexVal - 1]);
                            }
                            indexVal++;
                            break;
                        case 'q':
                            if (degreeMode) {
                                value[indexVal - 1] = Math.toDegrees(Math.atan(value[indexVal - 1]));
                            } else {
                                value[indexVal - 1] = Math.atan(value[indexVal - 1]);
                            }
                            indexVal++;
                            break;
                        case 'p':
                            if (degreeMode) {
                                value[indexVal - 1] = Math.toDegrees(Math.PI / 2 - Math.atan(value[indexVal - 1]));
                            } else {
                                value[indexVal - 1] = Math.PI / 2 - Math.atan(value[indexVal - 1]);
                            }
                            indexVal++;
                            break;
                        case 'g':
                            if (value[indexVal - 1] <= 0) {//log函数中x必须大于0
                                showError(2);
                                return;
                            }
                            value[indexVal - 1] = Math.log10(value[indexVal - 1]);
                            indexVal++;
                            break;
                        case 'h':
                            if (value[indexVal - 1] <= 0) {//log2函数中x必须大于0
                                showError(2);
                                return;
                            }
                            value[indexVal - 1] = (double) Math.log(value[indexVal - 1]) / (double) Math.log(2);
                            indexVal++;
                            break;
                        case 'l':
                            if (value[indexVal - 1] <= 0) {//log函数中x必须大于0
                                showError(2);
                                return;
                            }
                            value[indexVal - 1] = Math.log(value[indexVal - 1]);
                            indexVal++;
                            break;
                        case '√'://n次方根 x√y
                            if (value[indexVal - 2] <= 0) {//y√x中y必须大于0
                                showError(2);
                                return;
                            }
                            if (value[indexVal - 1] < 0 && value[indexVal - 2] % 2 == 0) {
                                showError(2);
                                return;
                            }
                            if (value[indexVal - 1] < 0) {
                                value[indexVal - 2] = Math.pow(Math.abs(value[indexVal - 1]), 1.0 / value[indexVal - 2]) * (-1);
                            } else {
                                value[indexVal - 2] = Math.pow(value[indexVal - 1], 1.0 / value[indexVal - 2]);
                                // In this pass an odd-index root of a non-negative radicand is
                                // also checked for overflow, which the reduction inside the scan
                                // does not do.
                                if (new Double(value[indexVal - 2]).isInfinite()) {
                                    showError(3);
                                    return;
                                }
                            }
                            break;
                        case '^':
                            value[indexVal - 2] = Math.pow(value[indexVal - 2], value[indexVal - 1]);
                            if (Double.isInfinite(value[indexVal - 2])) {
                                showError(3);//超出double的范围
                                return;
                            }
                            break;
                        case 'm'://取模 求余数
                            if (value[indexVal - 1] == 0) {
                                showError(1);
                                return;
                            }
                            value[indexVal - 2] %= value[indexVal - 1];
                            break;
                        case '!':
                            if (value[indexVal - 1] > 170) {//170以上的阶乘超出double的范围
                                showError(3);
                                return;
                            }
                            if (value[indexVal - 1] < 0) {
                                showError(2);
                                return;
                            }
                            value[indexVal - 1] = factorial(value[indexVal - 1]);
                            indexVal++;
                            break;
                        // Any other character on the operator stack is skipped, but it still costs
                        // one value through the shared decrement below.
                        default:
                            break;
                    }
                    indexVal--;
                    --indexOP;
                }
                // Results greater than 7.3E306 are reported as too large instead of being
                // formatted.
                if (value[0] > 7.3E306) {
                    showError(3);//超出double的范围
                    return;
                }
                if (!doublePrecision) {
                    // 使用BigDecimal进行高精度计算，避免浮点误差
                    BigDecimal bd = new BigDecimal(Double.toString(roundDouble(value[0])));
                    BigDecimal divisor = new BigDecimal(Integer.toString(1));
                    rslt = bd.divide(divisor, 10, 4).toString();
                } else {
                    rslt = String.valueOf(roundDouble(value[0]));
                }
            }
            // Small values printed in exponent form with a negative exponent are converted by
            // DecimalUtils.toPlainNumber before the decimal-count step.
            if (rslt.contains("E-")) {
                rslt = DecimalUtils.toPlainNumber(rslt);
            }
            // Rounding is skipped for results still in exponent form and for the overflow and
            // zero-division message texts.
            if (!rslt.contains("E") && !rslt.contains("零不能") && !rslt.contains("值太大") && !rslt.equals("表达式错误") && !rslt.equals("表达式错误")) {
                //处理精度
                if (decimalCount > 0) {
                    rslt = AppUtils.formatDecimal(rslt, decimalCount);
                } else {
                    // With no fixed decimal count, bigger positive numbers keep fewer decimals: 10
                    // below 100, one fewer per extra integer digit, and none from 1e11 upward. For
                    // example 12345.678 is at least 10000, so it keeps 7 decimals.
                    if (Double.parseDouble(rslt) > 0) {
                        if (Double.parseDouble(rslt) >= 100000000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 0);
                        } else if (Double.parseDouble(rslt) >= 10000000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 1);
                        } else if (Double.parseDouble(rslt) >= 1000000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 2);
                        } else if (Double.parseDouble(rslt) >= 100000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 3);
                        } else if (Double.parseDouble(rslt) >= 10000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 4);
                        } else if (Double.parseDouble(rslt) >= 1000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 5);
                        } else if (Double.parseDouble(rslt) >= 100000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 6);
                        } else if (Double.parseDouble(rslt) >= 10000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 7);
                        } else if (Double.parseDouble(rslt) >= 1000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 8);
                        } else if (Double.parseDouble(rslt) >= 100.0) {
                            rslt = AppUtils.formatDecimal(rslt, 9);
                        } else {
                            rslt = AppUtils.formatDecimal(rslt, 10);
                        }
                    } else {
                        // Zero and negative results use the absolute value with thresholds shifted
                        // down one digit: 10 decimals below 10, 9 from 10, and none from 1e10. For
                        // example -12.5 keeps 9 decimals.
                        if (Math.abs(Double.parseDouble(rslt)) >= 10000000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 0);
                        } else if (Math.abs(Double.parseDouble(rslt)) >= 1000000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 1);
                        } else if (Math.abs(Double.parseDouble(rslt)) >= 100000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 2);
                        } else if (Math.abs(Double.parseDouble(rslt)) >= 10000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 3);
                        } else if (Math.abs(Double.parseDouble(rslt)) >= 1000000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 4);
                        } else if (Math.abs(Double.parseDouble(rslt)) >= 100000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 5);
                        } else if (Math.abs(Double.parseDouble(rslt)) >= 10000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 6);
                        } else if (Math.abs(Double.parseDouble(rslt)) >= 1000.0) {
                            rslt = AppUtils.formatDecimal(rslt, 7);
                        } else if (Math.abs(Double.parseDouble(rslt)) >= 100.0) {
                            rslt = AppUtils.formatDecimal(rslt, 8);
                        } else if (Math.abs(Double.parseDouble(rslt)) >= 10.0) {
                            rslt = AppUtils.formatDecimal(rslt, 9);
                        } else {
                            rslt = AppUtils.formatDecimal(rslt, 10);
                        }
                    }

                }
            }

            // BigDecimal prints a zero with a negative scale in exponent form (for example
            // "0E-10"), so any such zero form that gets this far is shown as plain "0".
            if (rslt.equals("0E-10") || rslt.equals("0E-9") || rslt.equals("0E-8") || rslt.equals("0E-7") || rslt.equals("0E-6") || rslt.equals("0E-5") ||
                    rslt.equals("0E-4") || rslt.equals("0E-3") || rslt.equals("0E-2") || rslt.equals("0E-1")) {//处理0E-10
                rslt = "0";
            }
            if (rslt.equals("0E-10E-10")) {
                rslt = "0";
            }

            String rslt2 = rslt;
            // Whole results printed by the double branches end in ".0", e.g. "4.0", which is cut
            // to "4" before display formatting.
            if (rslt2.endsWith(".0")) {
                rslt2 = rslt2.substring(0, rslt2.length() - 2);//消除末尾多余的".0"
            }
            String rsltDisplay = DecimalUtils.formatResult(rslt2);
            // When the formatted text ends in "-0", every "-0" in it is replaced by "0", so a
            // negative zero shows as "0".
            if (rsltDisplay.endsWith("-0")) {
                rsltDisplay = rsltDisplay.replace("-0", "0");
            }

            // A single digit with an exponent gains ".0", so "5E-7" is shown as "5.0E-7".
            if (rsltDisplay.matches("\\dE-?\\d+")) {
                String rsltstr = rsltDisplay.substring(0, rsltDisplay.indexOf("E"));
                rsltDisplay = rsltstr + ".0" + rsltDisplay.substring(rsltDisplay.indexOf("E"));
            }

            // The expression stays on its line and the result is appended under it after "=". The
            // combined text is what the history row stores.
            expressionInput.setText(expressionInput.getText().toString() + "\n=" + rsltDisplay);

            String strItem = "";
            // Entries using sin, cos, tan or cot are prefixed with a degree-system or
            // radian-system label taken from degreeMode, so a history row records which unit
            // produced its value.
            if (expressionInput.getText().toString().contains("sin") ||
                    expressionInput.getText().toString().contains("cos") ||
                    expressionInput.getText().toString().contains("tan") ||
                    expressionInput.getText().toString().contains("cot")) {
                if (degreeMode) {
                    strItem = "角度制" + expressionInput.getText().toString();
                } else {
                    strItem = "弧度制" + expressionInput.getText().toString();
                }
            } else {
                strItem = expressionInput.getText().toString();
            }

            // The history row is inserted and then read back with findLatest to learn its id. That id
            // is saved under "key_sci_result_id", and lastResult keeps the row.
            DatabaseManager.getInstance().getSciResultDao().insertResult(DateFormatter.getCurrentTime(), strItem);
            lastResult = DatabaseManager.getInstance().getSciResultDao().findLatest();
            SettingsStore.putLong("key_sci_result_id", lastResult.getId());

            selectedIndex = 0;

            if (soundEnabled) {
                // Everything after the first "=" in rsltDisplay, or the whole string if it has
                // none, is turned into a sound sequence and played.
                String strResult = rsltDisplay.substring(rsltDisplay.indexOf("=") + 1);
                SoundPlayer.getInstance().playSequence(DecimalUtils.toSoundSequence(strResult));
            }
            showHistoryGuide();

            // The caret moves to the end of the combined text and is hidden once a result is
            // shown.
            expressionInput.setSelection(expressionInput.getText().toString().length());
            expressionInput.setCursorVisible(false);
        }

        /**
         * Appends "\n=" and a message to expressionInput without evaluating anything. Codes 1 and 2 both
         * show DecimalUtils.getErrorText(), 3 the "too large" text, and 4 and 5 the arcsin and
         * arccos range texts. Any other code appends an empty message. Callers return right after
         * calling it, so a failed evaluation never reaches the history or sound steps.
         */
        public void showError(int errorCode) {
            String strMsg = "";

            switch (errorCode) {
                case 1:
                    strMsg = DecimalUtils.getErrorText();
                    break;

                case 2:
                    strMsg = DecimalUtils.getErrorText();
                    break;

                case 3:
                    strMsg = "值太大了，超出范围";
                    break;
                case 4:
                    strMsg = "arcsin的定义域为[-1，1]";
                    break;
                case 5:
                    strMsg = "arccos的定义域为[-1，1]";
                    break;
                default:
                    break;
            }

            expressionInput.setText(expressionInput.getText().toString() + "\n=" + strMsg);
        }


    
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    private Method setSelectionMethod;

    /**
     * On API 10 and below, clearing the input type is enough; on later versions the window is told
     * to keep the keyboard hidden and pan, and the edit text is told by reflection not to show the
     * keyboard on focus, so the cursor can still be placed.
     */
    public void disableSoftInput(EditText edit) {
        if (Build.VERSION.SDK_INT <= 10) {
            edit.setInputType(InputType.TYPE_NULL);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            //通过getMethod()方法可以访问到一些公开的方法，甚至是继承父类的公开方法
            editTextClass = EditText.class;
            try {
                // Each method name is tried in its own try block, so a platform lacking one still
                // gets the other call; both reuse the same Method field, which ends up holding the
                // last one found.
                setSelectionMethod = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSelectionMethod.setAccessible(true);
                //使方法可使用
                setSelectionMethod.invoke(edit, false);//方法的使用
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                //setSoftInputShownOnFocus
                setSelectionMethod = editTextClass.getMethod("setSoftInputShownOnFocus", boolean.class);
                setSelectionMethod.setAccessible(true);
                setSelectionMethod.invoke(edit, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks a help string and title by comparing the pressed view against the key fields; for the
     * trig-style keys the primaryFunctions flag chooses between the two texts of each pair.
     */
    @Override
    public boolean onLongClick(View view) {
        String content = "";
        String title = "";
        if (view == angleUnitButton) {
            content = getString(R.string.help_3);
            title = "切换弧度、角度";
        } else if (view == factorialButton) {
            content = getString(R.string.help_4);
            title = "阶乘";
        } else if (view == clearIcon) {
            content = getString(R.string.help_5);
            title = "开方";
        } else if (view == keyButtonO) {
            content = getString(R.string.help_6);
            title = "乘方";
        } else if (view == invIcon) {
            if (primaryFunctions) {
                content = getString(R.string.help_7);
                title = "正弦";
            } else {
                content = getString(R.string.help_8);
                title = "反正弦";
            }
        } else if (view == cosButton) {
            if (primaryFunctions) {
                content = getString(R.string.help_9);
                title = "余弦";
            } else {
                content = getString(R.string.help_10);
                title = "反余弦";
            }
        } else if (view == keyButtonK) {
            if (primaryFunctions) {
                content = getString(R.string.help_11);
                title = "余切";
            } else {
                content = getString(R.string.help_12);
                title = "反余切";
            }
        } else if (view == keyButtonL) {
            if (primaryFunctions) {
                content = getString(R.string.help_13);
                title = "正切";
            } else {
                content = getString(R.string.help_14);
                title = "反正切";
            }
        } else if (view == historyIcon) {
            content = getString(R.string.help_15);
            title = "对数";
        } else if (view == extraFunctionButton) {
            content = getString(R.string.help_16);
            title = "自然对数";
        } else if (view == cotButton) {
            content = getString(R.string.help_17);
            title = "圆周率π";
        } else if (view == functionToggleButton) {
            content = getString(R.string.help_18);
            title = "切换函数、反函数";
        } else if (view == fractionButton) {
            content = getString(R.string.help_19);
            title = "分数";
        } else if (view == keyButtonY2) {
            content = getString(R.string.help_20);
            title = "自然底数";
        } else if (view == keyButtonZ2) {
            content = getString(R.string.help_21);
            title = "百分数";
        } else if (view == keyButtonS) {
            content = getString(R.string.help_22);
            title = "平方";
        } else if (view == cubeButton) {
            content = getString(R.string.help_23);
            title = "立方";
        } else if (view == keyButtonU) {
            content = getString(R.string.help_24);
            title = "10的乘方";
        } else if (view == keyButtonV) {
            content = getString(R.string.help_25);
            title = "余数";
        } else if (view == keyButtonW) {
            content = getString(R.string.help_26);
            title = "开平方";
        } else if (view == cubeRootButton) {
            content = getString(R.string.help_27);
            title = "开立方";
        } else if (view == deleteButton) {
            content = getString(R.string.help_28);
            title = "相反数";
        } else if (view == keyButtonZ) {
            content = getString(R.string.help_29);
            title = "以2为底对数";
        }
        // A view that matches no branch still gets a dialog, with empty content and only the title
        // prefix.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("功能说明:" + title);
        dialog.setMessage(content);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.create().show();
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves only non-empty text, so clearing the display before leaving keeps the earlier
        // saved result.
        if (!TextUtils.isEmpty(expressionInput.getText())) {
            SettingsStore.putString("key_sc_result", expressionInput.getText().toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a stored value of 1 turns double precision on; the default 0 and any other value
        // turn it off.
        int doublePrecision2_ = SettingsStore.getInt("key_sci_num", 0);
        if (doublePrecision2_ == 1) {
            doublePrecision = true;
        } else {
            doublePrecision = false;
        }
        // The text size is recomputed on every resume, after the precision flag has been reloaded.
        updateDisplayTextSize();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloaded on each start, so a decimal count changed on another screen applies when the
        // fragment becomes visible again.
        decimalCount = SettingsStore.getInt("key_set_decimal_count3", 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sets the shared SoundPlayer.playing flag whenever the fragment stops.
        SoundPlayer.playing = true;
    }

    /**
     * Matches by substring, so an error marker anywhere in the text counts, either of the two
     * fixed phrases or DecimalUtils' error text. The argument must not be null, because contains
     * is called on it directly.
     */
    public boolean isRangeError(String string) {
        if (string.contains("超出范围")) {
            return true;
        } else if (string.contains(DecimalUtils.getErrorText())) {
            return true;
        } else if (string.contains("定义域")) {
            return true;
        } else if (string.contains(DecimalUtils.getErrorText())) {
            return true;
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void displayResult() {
        // The whole expression is rebuilt as styled text from the current context on each call and
        // passed through setTextAnnounced instead of setText.
        SpannableStringBuilder varText = calculatorExpr.toSpannable(getContext());
        expressionInput.setTextAnnounced(varText);

    }

    /**
     * Each single character is tested against this pattern; only if every character matches does
     * evaluate take the plain-arithmetic path. Thousands separators are removed beforehand, so ','
     * never reaches the test.
     */
    private final static String digitRange = "[0-9]|\\+|-|×|÷|\\.|\\(|\\)|E";
}
