package com.rallara.supercaculator.activity.basic;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SlidingDrawer;

import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.adapter.ResultListAdapter;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.BcResult;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.CalculatorExpr;
import com.rallara.supercaculator.utils.CalculatorKeys;
import com.rallara.supercaculator.utils.DateFormatter;
import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.utils.DensityUtils;
import com.rallara.supercaculator.utils.InputUtils;
import com.rallara.supercaculator.utils.KeyUtils;
import com.rallara.supercaculator.utils.SoundPlayer;
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.utils.calc.ExpressionEvaluator;
import com.rallara.supercaculator.view.EndlessScrollListener;
import com.rallara.supercaculator.view.InflatedPopupWindow;
import com.rallara.supercaculator.view.ListDividerDecoration;
import com.rallara.supercaculator.view.MenuPopupWindow;
import com.rallara.supercaculator.view.MyEdittext;
import com.rallara.supercaculator.view.ResultDialog;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 基本计算器
 */
public class BasicCaclulatorFragment extends Fragment implements View.OnClickListener {

    public static boolean keyFeedbackOn = true;
    /**
     * Loaded rows of the history drawer: replaced by the first page when the drawer closes,
     * extended by the scroll listener, given new results at index 0 by evaluate, and set to null
     * by clear-all. It stays null until the first drawer close, so evaluate and onLoadMore skip it
     * until then; after changing it the adapter is handed the list again and notified.
     */
    List<BcResult> history;
    /**
     * Ordered expression nodes (NumberToken and ExprButton) that refreshDisplay renders; they
     * describe the expression line only and are not updated when evaluate appends the result, so
     * code that edits a shown result first rebuilds them with parseExpression or a single
     * NumberToken.
     */
    private CalculatorExpr calculator;
    /**
     * expressionChanged set to true when any modification is made to the expression
     */
    private boolean expressionChanged;
    /**
     * last parenthesis position
     */
    private int lastParenPosition;
    /**
     * Paired with lastParenPosition: true after toggleParenthesis has just handed out ")" for that
     * position, so a second press at the same position returns "(" instead and clears the flag.
     */
    private boolean parenToggled;
    /**
     * Custom EditText showing the expression and, after equals, "\n=" plus the result. Its cursor
     * visibility works as a mode flag: visible means insert at the selection, hidden means the
     * text is treated as finished and keys act at the end.
     */
    private MyEdittext display;
    /**
     * Set by the display's long-press handler when a result row is available, passed to
     * MenuPopupWindow to shape its options, and set again before editing a remark.
     */
    private boolean longPressResultFlag;
    private LinearLayout guideAnchorLayout;//指示历史按钮，作为定位
    private ImageView btnPercent;
    private ImageView btnParen;
    private ImageView btnClear;
    private ImageView btnDelete;
    private ImageView btnEquals;
    private ImageView btnMultiply;
    private ImageView btnSubtract;
    private ImageView btnSquareRoot;
    private ImageView btnAdd;
    private ImageView btnDivide;
    private ImageView btnDecimalPoint;
    private ImageView btnSign;
    private ImageView btnDigitOne;
    private ImageView btnDigitTwo;
    private ImageView btnDigitThree;
    private ImageView btnDigitFour;
    private ImageView btnDigitFive;
    private ImageView btnDigitSix;
    private ImageView btnDigitSeven;
    private ImageView btnBackspaceIcon;
    private LinearLayout openHistoryLayout;
    private LinearLayout clearHistoryLayout;
    //历史面板弹窗
    private SlidingDrawer slidingDrawer;
    //历史列表数据
    private ResultListAdapter historyAdapter;
    private LinearLayout historyEmptyLayout;
    private View emptyStateView;
    /**
     * System vibrator fetched in bindViews; onClick vibrates for 100 ms per key when
     * vibrateEnabled is on, and onStop cancels any running vibration.
     */
    private Vibrator vibrator;
    //是否开启按键音
    private boolean soundEnabled = true;
    //是否开启震动
    private boolean vibrateEnabled = true;
    /**
     * Reflection handles filled by disableSoftInput while it looks up the EditText methods that
     * stop the keyboard from opening on focus.
     */
    private Class<EditText> editTextClass;
    private Method showSoftInputMethod;
    //小数位数，0为自动
    private int decimalCount = 0;
    //是否开启科学计数法
    private boolean scientificNotation = false;
    //上一个结果item
    private BcResult lastResult = null;
    //上一次选择的原item
    private int lastResultPosition = 0;

    /**
     * Read from key_font_size in applyFontSizeIcons; picks both the key icon set and the display
     * text sizes in updateDisplayTextSize.
     */
    private int fontSize = 1;//默认中，0小，1中，2大
    /**
     * Alternates the bracket inserted when the bracket key is pressed with the cursor inside the
     * text: true gives "(" and flips to false, false gives ")" and flips back; the equals key
     * resets it to true.
     */
    private boolean equalsToggle = true;

    /**
     * Maps operator and bracket tokens produced by parseExpression to the key ids that ExprButton
     * nodes carry; onClick's switch uses the same ids for "+", "-", "×" and "÷". Any other token
     * returns 0.
     */
    private int getOperatorResId(String s) {
        if (s.equals("+")) return 2131296905;
        else if (s.equals("-")) return 2131296912;
        else if (s.equals("×")) return 2131296908;
        else if (s.equals("÷")) return 2131296906;
        else if (s.equals("(")) return 2131296863;
        else if (s.equals(")")) return 2131297068;
        else return 0;
    }

    /**
     * Divides a displayed number by 100 with BigDecimal, for example "1,250" becomes 1250 / 100 =
     * "12.5" and "200" becomes "2". Division by 100 always has an exact decimal result, so divide
     * without a scale cannot fail for non-termination; text that is still not a number after the
     * replacements throws NumberFormatException to the caller.
     */
    @NonNull
    private String percentOf(String s) {
        // The Unicode minus sign and grouping commas are replaced first because the BigDecimal
        // string constructor accepts only an ASCII "-" and no separators.
        String number = s.replaceAll("\u2212", "-").replaceAll(",", "");
        BigDecimal n = new BigDecimal(number);
        n = n.divide(new BigDecimal("100"));
        String res = n.toString();
        // BigDecimal.toString switches to exponent form for small values, e.g. 0.00001 / 100
        // prints "1E-7"; a one-digit mantissa gets ".0" inserted, giving "1.0E-7", the same form
        // evaluate produces for its results.
        if (res.matches("\\dE-?\\d+")) {
            res = res.substring(0, res.indexOf("E")) + ".0" + res.substring(res.indexOf("E"));
        }
        return res;
    }

    /**
     * 处理公式结果下持续性的编辑
     *
     * @param buttonView
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void handleEqualsEditRight(View buttonView, int pos) {
        // Handles a digit key while the display holds "expression\n=result". With a visible cursor
        // on the expression line, the expression is reparsed, the digit inserted at pos and the
        // cursor re-placed; with the cursor on the result line, the result becomes the only
        // operand and the digit goes at the translated position; with a hidden cursor the digit
        // starts a new expression. Any exception, including an out-of-range substring, is
        // swallowed, leaving the display as far as the steps got.
        try {
            int commaCount;
            if (display.isCursorVisible()) {//限制在结果
                // Expression line still containing its grouping commas; its length is needed below
                // to translate a cursor that sits on the result line.
                String expStr = display.getText().toString().split("\n=")[0];
                //记录原始逗号数量
                commaCount = countOccurrences(display.getText().toString().substring(0, pos), ",");
                // pos at or before the "\n=" boundary means the cursor is on the expression line
                // rather than on the result.
                if (pos <= display.getText().toString().indexOf("\n=")) {
                    calculator.clear();
                    // Commas are stripped before reparsing because the number pattern in
                    // parseExpression would otherwise split "1,234" into the two numbers 1 and
                    // 234.
                    parseExpression(expStr.replaceAll(",", ""));
                    appendInput(buttonView.getId(), pos);
                    refreshDisplay();
                    //2.对比2处，包含了","
                    int commaCount2 = countOccurrences(display.getText().toString().substring(0, pos + 1), ",");
                    try {
                        if (commaCount2 > commaCount) {
                            display.setSelection(pos + KeyUtils.getKeyText(getContext(), buttonView.getId()).length() + 1);
                        } else {
                            display.setSelection(pos + KeyUtils.getKeyText(getContext(), buttonView.getId()).length());
                        }
                    } catch (Exception e) {
                        // setSelection throws for an index beyond the new text, so the cursor
                        // falls back to the end instead of the edit being lost.
                        display.setSelection(display.getText().length());
                    }
                } else {//限制在运算
                    // Cursor on the result line: the expression is dropped and the text after "="
                    // becomes the whole display.
                    String result = display.getText().toString().split("=")[1];
                    display.setText(result);
                    //清空所有数据
                    CalculatorExpr.NumberToken exp2 = new CalculatorExpr.NumberToken(
                            display.getText().toString().replace(",", ""), "");
                    // The node list is rebuilt as one comma-free NumberToken so the following
                    // insert operates on the result number.
                    calculator.clear();
                    calculator.nodes.add(exp2);
                    refreshDisplay();
                    // Shifts pos from the old two-line text into the result alone by removing the
                    // expression length and the two characters of "\n=". Example: in "12+3\n=15"
                    // the expression has 4 characters, so pos 7 (between 1 and 5) maps to 1.
                    int newPos = pos - expStr.length() - 2;
                    // A cursor between "\n" and "=" gives -1, which is clamped to the start of the
                    // result.
                    if (newPos < 0) {
                        newPos = 0;
                    }
                    commaCount = countOccurrences(display.getText().toString().substring(0, newPos), ",");
                    try {
                        appendInput(buttonView.getId(), newPos);
                        int commaCount2 = countOccurrences(display.getText().toString().substring(0, newPos + 1), ",");
                        if (commaCount2 > commaCount) {
                            display.setSelection(newPos + KeyUtils.getKeyText(getContext(), buttonView.getId()).length() + 1);
                        } else {
                            display.setSelection(newPos + KeyUtils.getKeyText(getContext(), buttonView.getId()).length());
                        }
                    } catch (Exception e) {
                        display.setSelection(display.getText().length());
                    }
                }
            } else {
                //先清空数据，重新计算
                calculator.clear();
                // Hidden cursor means the shown result is final, so the digit starts a new
                // expression at position 0 and the old text disappears on refresh.
                appendInput(buttonView.getId(), 0);
            }

        } catch (Exception e) {

        }

    }

    /**
     * Operator-key counterpart of handleEqualsEditRight, used by "+", "-", "×" and "÷" while a
     * result is shown. The two visible-cursor cases match it, except that commas are counted only
     * up to pos and the cursor moves back one when that count drops, since an operator inserted
     * inside a grouped number can remove a separator before it. With a hidden cursor the display
     * is reduced to the result, the nodes to one NumberToken holding it, and the operator is
     * passed to appendInput at pos minus one, clamped at 0. Exceptions are swallowed.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void handleMinusEdit(View buttonView, int pos, CalculatorExpr.ExprNode unit, String oldString) {
        try {
            int commaCount;
            if (display.isCursorVisible()) {//限制在结果
                String expStr = display.getText().toString().split("\n=")[0];
                //记录原始逗号数量
                commaCount = countOccurrences(display.getText().toString().substring(0, pos), ",");
                if (pos <= display.getText().toString().indexOf("\n=")) {
                    calculator.clear();
                    parseExpression(expStr.replaceAll(",", ""));

                    appendInput(buttonView.getId(), pos);
                    refreshDisplay();
                    //2.对比2处，包含了","
                    int commaCount2 = countOccurrences(display.getText().toString().substring(0, pos), ",");
                    try {
                        // When the operator splits a number so that a comma left of pos
                        // disappears, the text before the cursor is one character shorter than
                        // before and the selection is pulled back by one to stay right after the
                        // operator.
                        if (commaCount2 < commaCount) {
                            display.setSelection(pos + KeyUtils.getKeyText(getContext(), buttonView.getId()).length() - 1);
                        } else {
                            display.setSelection(pos + KeyUtils.getKeyText(getContext(), buttonView.getId()).length());
                        }
                    } catch (Exception e) {
                        display.setSelection(display.getText().length());
                    }
                } else {//限制在运算
                    String result = display.getText().toString().split("=")[1];
                    display.setText(result);
                    CalculatorExpr.NumberToken exp2 = new CalculatorExpr.NumberToken(
                            display.getText().toString().replace(",", ""), "");
                    calculator.clear();
                    calculator.nodes.add(exp2);
                    refreshDisplay();
                    // Same translation as in handleEqualsEditRight: the expression length plus the
                    // two characters of "\n=" are removed from pos.
                    int newPos = pos - expStr.length() - 2;
                    if (newPos < 0) {
                        newPos = 0;
                    }
                    commaCount = countOccurrences(display.getText().toString().substring(0, newPos), ",");
                    try {
                        appendInput(buttonView.getId(), newPos);
                        int commaCount2 = countOccurrences(display.getText().toString().substring(0, newPos), ",");
                        if (commaCount2 < commaCount) {
                            display.setSelection(newPos + KeyUtils.getKeyText(getContext(), buttonView.getId()).length() - 1);
                        } else {
                            display.setSelection(newPos + KeyUtils.getKeyText(getContext(), buttonView.getId()).length());
                        }
                    } catch (Exception e) {
                        display.setSelection(display.getText().length());
                    }
                }
            } else {//以结果作为新表达式的起点

                // oldString is the full display text read by onClick before any change, so its
                // part after "=" is the result that becomes the starting operand.
                String result = oldString.split("=")[1];
                display.setText(result);
                CalculatorExpr.NumberToken exp2 = new CalculatorExpr.NumberToken(
                        display.getText().toString().replace(",", ""), "");
                calculator.clear();
                calculator.nodes.add(exp2);
                refreshDisplay();
                int newPos = pos - 1;
                if (newPos < 0) {
                    newPos = 0;
                }
                appendInput(buttonView.getId(), newPos);
            }

        } catch (Exception e) {

        }
    }

    /**
     * 处理面板上的操作逻辑
     */
    private void bindClickListeners() {
        // Every keypad button shares this fragment as its listener; onClick tells them apart by
        // view identity for the bracket key and by id for the rest.
        btnPercent.setOnClickListener(this);
        btnParen.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnEquals.setOnClickListener(this);
        btnMultiply.setOnClickListener(this);
        btnSubtract.setOnClickListener(this);
        btnSquareRoot.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnDivide.setOnClickListener(this);
        btnDecimalPoint.setOnClickListener(this);
        btnSign.setOnClickListener(this);
        btnDigitOne.setOnClickListener(this);
        btnDigitTwo.setOnClickListener(this);
        btnDigitThree.setOnClickListener(this);
        btnDigitFour.setOnClickListener(this);
        btnDigitFive.setOnClickListener(this);
        btnDigitSix.setOnClickListener(this);
        btnDigitSeven.setOnClickListener(this);
        btnBackspaceIcon.setOnClickListener(this);

        //添加历史面板事件，关闭时刷新数据
        final BasicCaclulatorFragment fragment = BasicCaclulatorFragment.this;
        // Closing the drawer reloads the first page from the database into history, replacing any
        // later pages and local edits, and shows both empty-state views; opening hides them. The
        // open button, clear-all and list clicks call open() and hide the same views themselves.
        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {//查询结果
                emptyStateView.setVisibility(View.VISIBLE);
                historyEmptyLayout.setVisibility(View.VISIBLE);
                //查询第一页历史数据
                history = DatabaseManager.getInstance().getBcResultDao().queryPageAfter(0L);
                // The first page comes from queryPageAfter(0L), the same call the scroll listener
                // makes with the last loaded row's id to fetch the following page.
                historyAdapter.setResults(history);
                historyAdapter.notifyDataSetChanged();

            }
        });
        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {//打开抽屉-->隐藏emptyview
                emptyStateView.setVisibility(View.GONE);
                historyEmptyLayout.setVisibility(View.GONE);
            }
        });
        //1.点击历史按钮，打开抽屉
        openHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingDrawer.open();
                emptyStateView.setVisibility(View.GONE);
                historyEmptyLayout.setVisibility(View.GONE);
            }
        });
        //2.点击清空历史，清空数据
        clearHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A confirmation dialog appears only when rows are loaded; with history null or
                // empty the button just opens the drawer. Confirming deletes every stored row
                // through deleteAll, not only the loaded page.
                if (history != null && history.size() > 0) {
                    new AlertDialog.Builder(fragment.getContext())
                            .setTitle(fragment.getContext().getString(2135517817 ^ 0x596ad2))
                            .setMessage(fragment.getContext().getString(2135774698 ^ 0x5d5543))
                            .setNegativeButton(fragment.getContext().getString(2139372294 ^ 0x943b65),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface di, int i) {
                                            di.dismiss();
                                        }
                                    })
                            .setPositiveButton(fragment.getString(2135510720 ^ 0x594c43),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface di, int i) {
                                            DatabaseManager.getInstance().getBcResultDao().deleteAll();
                                            // history becomes null, so onLoadMore and evaluate's
                                            // prepend skip it until the next drawer close reloads
                                            // a page.
                                            history = null;
                                            historyAdapter.setResults(null);
                                            historyAdapter.notifyDataSetChanged();
                                            slidingDrawer.open();
                                            emptyStateView.setVisibility(View.GONE);
                                            historyEmptyLayout.setVisibility(View.GONE);
                                        }
                                    })
                            .show();
                } else {
                    slidingDrawer.open();
                    emptyStateView.setVisibility(View.GONE);
                    historyEmptyLayout.setVisibility(View.GONE);
                }
            }
        });

        //历史面板点击事件
        historyAdapter.setOnItemClickListener(new ResultListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping a row puts its saved two-line text into the display with the cursor
                // hidden, so the next key follows the hidden-cursor branches in onClick: digits
                // start a new expression while operators continue from the result. The row also
                // becomes lastResult for remark editing from the display's long-press menu.
                BcResult result = historyAdapter.getResult2(position);
                display.setText(result.getResult());
                slidingDrawer.open();
                emptyStateView.setVisibility(View.GONE);
                historyEmptyLayout.setVisibility(View.GONE);

                display.setSelection(display.getText().toString().length());
                display.setCursorVisible(false);
                updateDisplayTextSize();
                lastResult = result;
                // The id is stored so the long-press handler can reload the row with queryById
                // once lastResult is null, for example after the fragment is recreated.
                SettingsStore.putLong("key_bc_result_id", lastResult.getId());
                // Position in history that editRemark overwrites after a successful remark update.
                lastResultPosition = position;

            }
        });
    }

    /**
     * 恢复上次表达式
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void restoreLastExpression() {
        // Restores what onPause saved. The default "0" and an empty value both reset the display;
        // text without "=" is reparsed into nodes so editing continues where it stopped; text with
        // a result is only shown, leaving the nodes empty until one of the "=" branches in onClick
        // rebuilds them from the display.
        String exp = SettingsStore.getStringOrDefault("key_bc_result_exp", "0");
        if (TextUtils.isEmpty(exp) || exp.equals("0")) {
            resetDisplay();
        } else {
            if (!exp.contains("=")) {
                parseExpression(exp.replaceAll(",", ""));
            } else {
                display.setText(exp);
            }
        }
    }

    /**
     * 绑定View
     */
    private void bindViews(View view) {
        // Looks up every view and sets up the display's cursor behaviour, the drawer, the history
        // list with paging and the long-press menu on rows. Other methods use these fields, so it
        // runs before bindClickListeners and restoreLastExpression.
        LinearLayout mainContainer = (LinearLayout) view.findViewById(2131646328 ^ 0x75452);
        display = (MyEdittext) view.findViewById(2139479454 ^ 0x8cd9b3);
        btnParen = (ImageView) view.findViewById(2133940368 ^ 0x3858af);
        btnPercent = (ImageView) view.findViewById(2130983872 ^ 0xd3bc8);
        btnClear = (ImageView) view.findViewById(2132204377 ^ 0x1fdbbb);
        btnDelete = (ImageView) view.findViewById(2137641992 ^ 0x60d682);
        btnEquals = (ImageView) view.findViewById(2139117981 ^ 0x89596b);
        btnMultiply = (ImageView) view.findViewById(2135751161 ^ 0x45f90e);
        btnSubtract = (ImageView) view.findViewById(2138827570 ^ 0x72ebca);
        btnSquareRoot = (ImageView) view.findViewById(2140703290 ^ 0x9188b6);
        btnAdd = (ImageView) view.findViewById(2133390352 ^ 0x21f4e3);
        btnDivide = (ImageView) view.findViewById(2133821232 ^ 0x2687c4);
        btnDecimalPoint = (ImageView) view.findViewById(2139551245 ^ 0x8ff6f8);
        btnSign = (ImageView) view.findViewById(2141107646 ^ 0x97b72e);
        btnDigitOne = (ImageView) view.findViewById(2136748193 ^ 0x553051);
        btnDigitTwo = (ImageView) view.findViewById(2135790497 ^ 0x449350);
        btnDigitThree = (ImageView) view.findViewById(2135226564 ^ 0x4df836);
        btnDigitFour = (ImageView) view.findViewById(2133837896 ^ 0x26cac1);
        btnDigitFive = (ImageView) view.findViewById(2130899298 ^ 0xbf18d);
        btnDigitSix = (ImageView) view.findViewById(2137409432 ^ 0x6f4747);
        btnDigitSeven = (ImageView) view.findViewById(2137834142 ^ 0x65c39d);
        btnBackspaceIcon = (ImageView) view.findViewById(2139675495 ^ 0x81d9fd);
        openHistoryLayout = (LinearLayout) view.findViewById(2136025255 ^ 0x582afc);

        guideAnchorLayout = (LinearLayout) view.findViewById(2137803920 ^ 0x654ea3);

        // The cursor starts hidden, which puts onClick in end-of-text mode until the user taps the
        // display.
        display.setCursorVisible(false);
        final BasicCaclulatorFragment fragment = BasicCaclulatorFragment.this;
        display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                display.setCursorVisible(true);//光标恢复可视
            }
        });
        // ACTION_DOWN forces focus and a visible cursor; returning false lets the EditText still
        // handle the touch, so the tap also moves the selection that onClick then uses as pos.
        display.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    display.requestFocus();
                    display.setCursorVisible(true);//显示光标
                }
                return false;
            }
        });
        emptyStateView = view.findViewById(2132782821 ^ 0x16acee);

        slidingDrawer = (SlidingDrawer) view.findViewById(2139918803 ^ 0x859284);
        // The drawer is opened at start and emptyStateView is hidden when it reports being open;
        // historyEmptyLayout is hidden just below either way.
        slidingDrawer.open();
        if (slidingDrawer.isOpened()) {
            emptyStateView.setVisibility(View.GONE);
        } else {
            emptyStateView.setVisibility(View.VISIBLE);
        }

        historyEmptyLayout = (LinearLayout) view.findViewById(2131550078 ^ 0x5dd66);
        historyEmptyLayout.setVisibility(View.GONE);
        //给历史布局设置列表数据
        RecyclerView resultList = (RecyclerView) view.findViewById(2132547370 ^ 0x151404);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        resultList.addItemDecoration(new ListDividerDecoration(getContext(), LinearLayoutManager.VERTICAL));
        historyAdapter = new ResultListAdapter();
        resultList.setAdapter(historyAdapter);
        // Paging: when the list scrolls to its end, the rows after the last loaded id are
        // appended. Nothing loads while history is null or empty, which covers the time before the
        // first drawer close.
        resultList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                if (history != null && history.size() > 0) {
                    BcResult last = history.get(history.size() - 1);
                    List<BcResult> rets = DatabaseManager.getInstance().getBcResultDao().queryPageAfter(last.getId());
                    if (rets != null && rets.size() > 0) {
                        fragment.history.addAll(rets);
                        historyAdapter.setResults(fragment.history);
                        historyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        clearHistoryLayout = (LinearLayout) view.findViewById(2134627425 ^ 0x32d5a8);
        // Needed by onClick for key vibration and cancelled in onStop.
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        //设置公用配色
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // The host activity must be a BaseActivity or this cast throws ClassCastException;
        // setColor receives only btnDigitSeven here.
        baseActivity.setColor(btnDigitSeven);

        // Long-pressing a row offers five actions; the switch below maps the chosen index to them,
        // so the order of the string array and the case numbers must stay aligned.
        historyAdapter.setOnItemLongClickListener(new ResultListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position) {
                final BcResult result = historyAdapter.getResult2(position);
                //更多交互
                new AlertDialog.Builder(getActivity()).setItems(new String[]{getString(2140850157 ^ 0x8ac5ac),
                                getString(2140829348 ^ 0x8a7600), getString(2138968677 ^ 0x6e12e6),
                                getString(2136591744 ^ 0x49cd02), getString(2134237366 ^ 0x25e0e3)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0://编辑备注
                                        showRemarkEditDialog(dialog, result, position);
                                        break;
                                    case 1://删除记录
                                        delete(dialog, result, position);
                                        break;
                                    case 2://复制结果
                                        copyResult(dialog, result, false);
                                        break;
                                    case 3://复制表达式
                                        copyResult(dialog, result, true);
                                        break;
                                    case 4://查看详细
                                        showResultDetail(dialog, result);
                                        break;
                                }

                            }
                        })
                        .show();


            }
        });

    }

    /**
     * 通过当前光标位置，切换括号类型
     *
     * @param pos
     */
    private int toggleParenthesis(int pos) {
        // pos is compared only with lastParenPosition; onClick passes the node index exprStart
        // here, not a text offset.
        int result;
        // state > 0 means there are unclosed left parentheses
        int state = 0;
        // Counts net open brackets over all nodes: each "(" label adds one and each ")" subtracts
        // one, so "(2×(3+1)" ends with 1.
        for (int i = 0; i < calculator.nodes.size(); i++) {
            CalculatorExpr.ExprNode unit = calculator.nodes.get(i);
            if (unit instanceof CalculatorExpr.ExprButton) {
                CalculatorExpr.ExprButton ukey = (CalculatorExpr.ExprButton) unit;
                if (ukey.getLabel(getActivity()).equals("(")) {
                    state++;
                } else if (ukey.getLabel(getActivity()).equals(")")) {
                    state--;
                }
            }
        }
        // With unclosed brackets, the first press at a position yields ")" and marks it toggled; a
        // second press at that same position yields "(" and clears the mark. Balanced or
        // over-closed text always yields "(". Example: "(2+3" has one open bracket and gives ")",
        // while "(2+3)" is balanced and gives "(".
        if (state > 0) {
            if (lastParenPosition == pos && parenToggled) {
                state = 0;
                parenToggled = false;
            } else {
                lastParenPosition = pos;
                parenToggled = true;
                state = 1;
            }
        } else {
            parenToggled = false;
            state = 0;
        }
        //"(" : ")"
        result = state == 0 ? 2131296863 : 2131297068;

        return result;
    }

    /**
     * Edits the remark of the history row at position from the row long-press menu. On confirm the
     * text, or "" when empty, is written with updateRemark; only when that reports success is the
     * list entry replaced and the adapter refreshed. Exceptions from replacing the entry are
     * swallowed.
     */
    private void showRemarkEditDialog(DialogInterface dialog, final BcResult profile, final int position) {
        int etLayout = 2139685598 ^ 0x850245;
        View v = View.inflate(getActivity(), etLayout, null);
        final int editId = 2141067733 ^ 0x9718e9;
        final EditText et = (EditText) v.findViewById(editId);
        if (!TextUtils.isEmpty((profile.getRemark()))) {
            et.setText(profile.getRemark());
            et.setSelection(et.getText().toString().length());
        }
        android.app.AlertDialog remarkDialog = new android.app.AlertDialog.Builder(getActivity()).setMessage("编辑备注")
                .setView(v).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String remark = "";
                if (!TextUtils.isEmpty(et.getText())) {
                    remark = et.getText().toString();
                }
                profile.setRemark(remark);
                boolean update = DatabaseManager.getInstance().getBcResultDao().updateRemark(profile.getId(), remark);
                if (update) {
                    try {
                        history.set(position, profile);
                        historyAdapter.setResults(history);
                        historyAdapter.notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }
                dialog.dismiss();
            }
        }).setNegativeButton("取消", null).show();
        //允许弹出输入法
        remarkDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // disableSoftInput keeps the soft keyboard hidden on the activity window; this dialog is
        // its own window, and clearing FLAG_ALT_FOCUSABLE_IM plus focusing et lets the keyboard
        // come up for the remark field.
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        //获取焦点后，输入法才会弹出
        et.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted with a 100 ms delay so the request comes after the dialog is shown and et
                // holds focus.
                InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, 0);
            }
        }, 100L);
        // The long-press list dialog is dismissed right after the remark dialog is shown; the
        // remark dialog stays up.
        dialog.dismiss();
    }

    /**
     * 编辑公式结果的备注
     *
     * @param profile
     */
    private void editRemark(final BcResult profile) {
        // Edits the remark of lastResult, the row behind the displayed result, from the display's
        // long-press menu. It follows showRemarkEditDialog but, on success, replaces the history
        // entry at lastResultPosition, which an item click sets to the tapped position and
        // evaluate sets to 0 for a new row.
        int etLayout = 2137602234 ^ 0x653821;
        View v = View.inflate(getActivity(), etLayout, null);
        final int editId = 2133642285 ^ 0x25cd11;
        final EditText et = (EditText) v.findViewById(editId);
        if (!TextUtils.isEmpty((profile.getRemark()))) {
            et.setText(profile.getRemark());
            et.setSelection(et.getText().toString().length());
        }
        final android.app.AlertDialog remarkDialog = new android.app.AlertDialog.Builder(getActivity())
                .setMessage("编辑备注").setView(v)
                .setPositiveButton
                        ("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String remark = "";
                        if (!TextUtils.isEmpty(et.getText())) {
                            remark = et.getText().toString();
                        }
                        profile.setRemark(remark);
                        boolean update = DatabaseManager.getInstance().getBcResultDao().updateRemark(profile.getId(), remark);
                        // historyAdapter and a loaded, non-empty history are required for the list
                        // update; otherwise only the database row changes, and the drawer shows
                        // the new remark after its next reload.
                        if (update && historyAdapter != null) {
                            try {
                                if (history != null && history.size() > 0) {
                                    history.set(lastResultPosition, profile);
                                    historyAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {

                            }
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null).show();
        //允许弹出输入法
        remarkDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        //获取焦点后，输入法才会弹出
        et.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, 0);
            }
        }, 100L);
    }

    /**
     * 面板图标
     */
    private void applyDefaultIcons() {
        // Medium icon set, used for font size 1 and any unknown value; applyFontSizeIcons holds
        // the small and large sets, and the same twenty buttons are set in all three.
        btnPercent.setImageResource(2139703687 ^ 0x8749b0);
        btnParen.setImageResource(2133699572 ^ 0x23abc0);
        btnClear.setImageResource(2131641053 ^ 0x42e7);
        btnDelete.setImageResource(2135376836 ^ 0x4943f9);
        btnEquals.setImageResource(2136453948 ^ 0x59b31b);
        btnMultiply.setImageResource(2138371754 ^ 0x7af680);
        btnSubtract.setImageResource(2131096158 ^ 0xbf273);
        btnAdd.setImageResource(2134901630 ^ 0x4e0360);
        btnDivide.setImageResource(2139849163 ^ 0x8581ea);
        btnDecimalPoint.setImageResource(2134915669 ^ 0x4e3a71);
        btnDigitOne.setImageResource(2132583039 ^ 0x12a26a);
        btnDigitTwo.setImageResource(2136263433 ^ 0x5acb11);
        btnDigitThree.setImageResource(2135221998 ^ 0x4ae6f5);
        btnDigitFive.setImageResource(2138700421 ^ 0x77fa97);
        btnSquareRoot.setImageResource(2138243165 ^ 0x7d001e);
        btnSign.setImageResource(2136638212 ^ 0x54834d);
        btnDigitFour.setImageResource(2135968448 ^ 0x5e4af0);
        btnBackspaceIcon.setImageResource(2137280959 ^ 0x6a50e9);
        btnDigitSix.setImageResource(2132242766 ^ 0x197108);
        btnDigitSeven.setImageResource(2137734029 ^ 0x653bcd);
    }

    /**
     * 设置计算结果以及表达式文字大小
     */
    private void updateDisplayTextSize() {
        // Picks the display text size in dp from fontSize and text length. Text longer than 10
        // characters once grouping commas are removed gets the smaller size of its pair: small 42
        // or 33, medium 47 or 38, large 52 or 43. Operators and the "\n=" result part count too,
        // e.g. "12,345,678,901" has 11 characters and takes the smaller size; empty text uses the
        // short-text sizes.
        final float textSize_small = 47f;
        final float textSize_small_1 = 38f;

        final float textSize_medium = 52f;
        final float textSize_medium_1 = 42f;

        final float textSize_large = 43f;
        final float textSize_large_1 = 33f;

        //公式或结果超过10位时使用较小的字号
        if (!TextUtils.isEmpty(display.getText())) {
            if (display.getText().toString().replaceAll(",", "").length() > 10) {
                switch (fontSize) {
                    case 0://小
                        display.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize_large_1);
                        break;
                    case 1://中
                        display.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize_small_1);
                        break;
                    case 2://大
                        display.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize_large);
                        break;
                    default:
                        display.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize_small_1);
                        break;
                }

            } else {
                switch (fontSize) {
                    case 0://小
                        display.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize_medium_1);
                        break;
                    case 1://中
                        display.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize_small);
                        break;
                    case 2://大
                        display.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize_medium);
                        break;
                    default:
                        display.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize_small);
                        break;
                }

            }
        } else {
            switch (fontSize) {
                case 0://小
                    display.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize_medium_1);
                    break;
                case 1://中
                    display.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize_small);
                    break;
                case 2://大
                    display.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize_medium);
                    break;
                default:
                    display.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize_small);
                    break;
            }
        }

    }

    /**
     * Shows the history guide popup under guideAnchorLayout, lifted by 45 dp converted to pixels,
     * while key_show_base_history_guide2 is empty. The key is written only when the popup is
     * dismissed, so each successful evaluation can show it again until the user dismisses it once.
     * Exceptions from showing it are printed and ignored.
     */
    private void showHistoryGuide() {
        try {
            if (TextUtils.isEmpty(SettingsStore.getString("key_show_base_history_guide2"))) {
                InflatedPopupWindow mInflatedPopupWindow = new InflatedPopupWindow(getActivity());
                mInflatedPopupWindow.showAsDropDown(guideAnchorLayout, 0, -DensityUtils.dp2px(getActivity(), 45.0F));
                mInflatedPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        SettingsStore.putString("key_show_base_history_guide2", "yes");
                    }
                });

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * 计算结果
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void evaluate() {
        // Runs only for a non-empty expression that is not a lone "-" and does not end in "(" or
        // "(-", tails whose bracket closing would leave no operand. onClick calls it only when the
        // display has no "=" yet.
        if (calculator.nodes.size() != 0 && !display.getText().toString().equals("-")
                && !display.getText().toString().endsWith("(-") //防止表达式尾部为“(-”
                && !display.getText().toString().endsWith("(")) {
            int pos = display.getText().toString().length(); // pos always at the end of the expression
            // The last node decides how the tail is handled: numbers and ")", "!", "π" or "e" can
            // end an expression, a trailing "." or binary operator is removed first, and any other
            // key aborts without output.
            int exprStart = calculator.getUnitIndex(getActivity(), pos);
            CalculatorExpr.ExprNode unit = calculator.nodes.get(exprStart);
            if (unit instanceof CalculatorExpr.NumberToken) {
                if (!closeOpenParens()) {
                    return;
                }
            } else {
                CharSequence keyUnit = ((CalculatorExpr.ExprButton) unit).getLabel(getActivity());
                if (keyUnit.equals(")") || keyUnit.equals("!") || keyUnit.equals("π") || keyUnit.equals("e")) {
                    if (!closeOpenParens()) {
                        return;
                    }
                } else if (keyUnit.equals(".") || keyUnit.equals("+") || keyUnit.equals("-")
                        || keyUnit.equals("×") || keyUnit.equals("÷")) {

                    // The dangling symbol at the end is deleted and the display refreshed before
                    // brackets are closed, so "5+" is evaluated as "5".
                    delete(getTextLength());
                    refreshDisplay();
                    if (!closeOpenParens()) {
                        return;
                    }
                } else {
                    // Trailing nodes outside both lists leave the display unchanged, with no
                    // message.
                    return;
                }
            }
            //在这里格式化表达式
            String s = display.getText().toString();
            String s2 = s.replaceAll(",", "");
            //补全省略的乘号并检查语法
            StringBuffer sb = new StringBuffer();
            // Single pass over the display text that checks each character against the one before
            // it and adds the multiplication signs the user may omit: a digit right after ")" and
            // a "(" right after a digit, "." or ")" get "×" in front. Example: "2(3+4)5" becomes
            // "2×(3+4)×5". Any rejected pair shows the error toast and returns without writing a
            // result.
            for (int i = 0; i < s.length(); i++) {
                if ("0123456789".indexOf(s.charAt(i)) != -1) {
                    if (i == 0) {
                        sb.append(s.charAt(i));
                        continue;
                    }
                    if (")".indexOf(s.charAt(i - 1)) != -1) {
                        sb.append("×" + s.charAt(i));
                        continue;
                    }
                    sb.append(s.charAt(i));
                    continue;
                } else if (".".indexOf(s.charAt(i)) != -1) {
                    // A point may not start the text or follow an operator or bracket, so ".5" and
                    // "2+.5" are rejected.
                    if (i == 0) {
                        ToastUtils.show(getContext(), DecimalUtils.getErrorText());
                        return;
                    } else {
                        if (".()+-×÷".indexOf(s.charAt(i - 1)) != -1) {
                            ToastUtils.show(getContext(), DecimalUtils.getErrorText());
                            return;
                        }
                        sb.append(s.charAt(i));
                    }
                    continue;
                } else if ("(".indexOf(s.charAt(i)) != -1) {
                    if (i == 0) {
                        sb.append(s.charAt(i));
                        continue;
                    }
                    if ("0123456789.)".indexOf(s.charAt(i - 1)) != -1) {
                        sb.append("×" + s.charAt(i));
                    } else {
                        sb.append(s.charAt(i));
                    }
                    continue;
                } else if (")".indexOf(s.charAt(i)) != -1) {
                    // A ")" may not start the text or follow "(" or an operator, which rejects
                    // "()" and "2+)".
                    if (i == 0) {
                        ToastUtils.show(getContext(), DecimalUtils.getErrorText());
                        return;
                    }
                    if ("(+-×÷".indexOf(s.charAt(i - 1)) != -1) {
                        ToastUtils.show(getContext(), DecimalUtils.getErrorText());
                        return;
                    }
                    sb.append(s.charAt(i));
                    continue;
                } else if ("+×÷".indexOf(s.charAt(i)) != -1) {
                    // A leading "+", "×" or "÷", or one right after "(" or another operator, is
                    // rejected, e.g. "(×2" or "2+×3".
                    if (i == 0) {
                        ToastUtils.show(getContext(), DecimalUtils.getErrorText());
                        return;
                    }
                    if ("(+-×÷".indexOf(s.charAt(i - 1)) != -1) {
                        ToastUtils.show(getContext(), DecimalUtils.getErrorText());
                        return;
                    } else {
                        sb.append(s.charAt(i));
                        continue;
                    }
                } else if ("-".indexOf(s.charAt(i)) != -1) {
                    // A minus may start the text or follow "(" as a sign, so "-2" and "3×(-2)"
                    // pass, but after another operator, as in "2×-3", it is rejected.
                    if (i == 0) {
                        sb.append(s.charAt(i));
                        continue;
                    }
                    if ("+-×÷".indexOf(s.charAt(i - 1)) != -1) {
                        ToastUtils.show(getContext(), DecimalUtils.getErrorText());
                        return;
                    }
                    sb.append(s.charAt(i));
                    continue;
                } else {
                    // Other characters, such as grouping commas, are copied unchanged; the commas
                    // are removed in the next step.
                    sb.append(s.charAt(i));
                    continue;
                }
            }
            s2 = sb.toString();
            // Display symbols become the evaluator's "*" and "/" and the commas go, e.g. "1,200×3"
            // becomes "1200*3".
            s2 = s2.replaceAll("×", "*").replaceAll("÷", "/").replaceAll(",", "");
            // The evaluator returns the result as text, or the error marker string that the checks
            // below compare against.
            String result = ExpressionEvaluator.evaluate(s2);
            //防止出现极小值
            if (result.equals("0E-80")) {
                result = "0";
            }

            if (result.equals("表达式错误")) {
                result = "表达式错误";
            } else if (result.equals("表达式错误")) {
                result = "表达式错误";
            } else {
                // In scientific mode a plain result goes through Double, whose toString uses an
                // exponent for magnitudes of 10^7 and above or below 10^-3: "12345678" becomes
                // "1.2345678E7", while "5" becomes "5.0", whose ".0" is stripped further down.
                if (scientificNotation && !result.contains("E")) {
                    result = String.valueOf(Double.parseDouble(result));
                }
            }
            // Results with a negative exponent are passed to DecimalUtils.expandExponent; only
            // text still containing "E" afterwards skips the rounding below.
            if (result.contains("E-")) {
                result = DecimalUtils.expandExponent(result);
            }

            // Decimal rounding applies only to plain numbers that carry no error text.
            if (!result.contains("E") && !result.contains("表达式错误")
                    && !result.contains("表达式错误")) {
                //用户自定义小数位数，优先处理
                if (decimalCount > 0) {
                    // A positive decimalCount from settings fixes the number of decimals, e.g. 2
                    // passes 2 to formatDecimal whatever the magnitude.
                    result = AppUtils.formatDecimal(result, decimalCount);
                } else {
                    // Automatic mode shrinks the decimals as the integer part grows: positive
                    // values from 100 upward get 9 decimals, one fewer per extra digit, down to 0
                    // at 10^11 or more, and values below 100 get 10. Example: 12345.678 is at
                    // least 10000, so 7 decimals are requested.
                    if (Double.parseDouble(result) > 0) {
                        if (Double.parseDouble(result) >= 100000000000L) {
                            result = AppUtils.formatDecimal(result, 0);
                        } else if (Double.parseDouble(result) >= 10000000000L) {
                            result = AppUtils.formatDecimal(result, 1);
                        } else if (Double.parseDouble(result) >= 1000000000L) {
                            result = AppUtils.formatDecimal(result, 2);
                        } else if (Double.parseDouble(result) >= 100000000L) {
                            result = AppUtils.formatDecimal(result, 3);
                        } else if (Double.parseDouble(result) >= 10000000L) {
                            result = AppUtils.formatDecimal(result, 4);
                        } else if (Double.parseDouble(result) >= 1000000) {
                            result = AppUtils.formatDecimal(result, 5);
                        } else if (Double.parseDouble(result) >= 100000) {
                            result = AppUtils.formatDecimal(result, 6);
                        } else if (Double.parseDouble(result) >= 10000) {
                            result = AppUtils.formatDecimal(result, 7);
                        } else if (Double.parseDouble(result) >= 1000) {
                            result = AppUtils.formatDecimal(result, 8);
                        } else if (Double.parseDouble(result) >= 100) {
                            result = AppUtils.formatDecimal(result, 9);
                        } else {
                            result = AppUtils.formatDecimal(result, 10);
                        }
                    } else {
                        // Zero and negative values use thresholds one decade lower on the absolute
                        // value: -12345.678 is at least 10000 and gets 6 decimals, 0 falls through
                        // to 10, and magnitudes of 10^10 or more get 0.
                        if (Math.abs(Double.parseDouble(result)) >= 10000000000L) {
                            result = AppUtils.formatDecimal(result, 0);
                        } else if (Math.abs(Double.parseDouble(result)) >= 1000000000L) {
                            result = AppUtils.formatDecimal(result, 1);
                        } else if (Math.abs(Double.parseDouble(result)) >= 100000000L) {
                            result = AppUtils.formatDecimal(result, 2);
                        } else if (Math.abs(Double.parseDouble(result)) >= 10000000L) {
                            result = AppUtils.formatDecimal(result, 3);
                        } else if (Math.abs(Double.parseDouble(result)) >= 1000000L) {
                            result = AppUtils.formatDecimal(result, 4);
                        } else if (Math.abs(Double.parseDouble(result)) >= 100000L) {
                            result = AppUtils.formatDecimal(result, 5);
                        } else if (Math.abs(Double.parseDouble(result)) >= 10000L) {
                            result = AppUtils.formatDecimal(result, 6);
                        } else if (Math.abs(Double.parseDouble(result)) >= 1000L) {
                            result = AppUtils.formatDecimal(result, 7);
                        } else if (Math.abs(Double.parseDouble(result)) >= 100L) {
                            result = AppUtils.formatDecimal(result, 8);
                        } else if (Math.abs(Double.parseDouble(result)) >= 10) {
                            result = AppUtils.formatDecimal(result, 9);
                        } else {
                            result = AppUtils.formatDecimal(result, 10);
                        }
                    }
                }
            }

            //去掉无效的".0"
            if (result.endsWith(".0"))
                result = result.substring(0, result.length() - 2);

            // DecimalUtils.formatResult produces the display form; the following checks turn the
            // exact strings "0E-1" through "0E-10" into "0" and act only on its output.
            String result3 = DecimalUtils.formatResult(result);
            //极小值按0处理
            if (result3.equals("0E-10") || result3.equals("0E-9") || result3.equals("0E-8") || result3.equals("0E-7")
                    || result3.equals("0E-6") || result3.equals("0E-5") || result3.equals("0E-4")
                    || result3.equals("0E-3") || result3.equals("0E-2")) {
                result3 = "0";
            } else if (result3.equals("0E-1")) {
                result3 = "0";
            }


            // A one-digit mantissa gets ".0" as in percentOf, e.g. "3E8" becomes "3.0E8"; a signed
            // or longer mantissa does not match and is left alone.
            if (result3.matches("\\dE-?\\d+")) {//判断是否为单个E,将.0加入
                result3 = result3.substring(0, result3.indexOf("E")) + ".0" + result3.substring(result3.indexOf("E"));
            }
            String oldExpr = display.getText().toString();
            // The display now holds "expression\n=result"; the "=" checks across onClick,
            // split("\n=") for the expression and split("=")[1] for the result all depend on this
            // layout.
            display.setText(oldExpr + "\n=" + result3);

            String newExpr = display.getText().toString();
            //判断不为计算异常时，生成结果
            if (!result3.contains("表达式错误")
                    && !result3.contains("表达式错误")) {
                // Only non-error results are stored: the whole two-line text is inserted with the
                // current time, then the newest row is read back to learn its id.
                DatabaseManager.getInstance().getBcResultDao().insert(DateFormatter.getCurrentTime(), newExpr);
                //读取，拿到最新的
                lastResult = DatabaseManager.getInstance().getBcResultDao().queryLatest();
                // Saving the id lets the long-press menu find this row again after the fragment is
                // recreated.
                SettingsStore.putLong("key_bc_result_id", lastResult.getId());
                // The new row goes to index 0 of history, so editRemark targets it.
                lastResultPosition = 0;
                if (history != null) {
                    history.add(0, lastResult);
                    historyAdapter.setResults(history);
                    historyAdapter.notifyDataSetChanged();
                }
                //播放结果声音
                if (soundEnabled) {
                    // The result text is turned by DecimalUtils.toSoundSequence into strings that
                    // SoundPlayer plays in sequence.
                    String[] soundResult = DecimalUtils.toSoundSequence(result3);
                    SoundPlayer.getInstance().playSequence(soundResult);
                }

                showHistoryGuide();
            }
            // Cursor at the end and hidden so the next key treats the result as finished and
            // follows the hidden-cursor branches; this also runs for error results.
            display.setSelection(display.getText().toString().length());
            display.setCursorVisible(false);
        }
    }

    /**
     * Tokenizes comma-free text into numbers (with an optional exponent such as "1.5E-7"), "+",
     * "-", "×", "÷", brackets and "\n=", and appends matching nodes to calculator without clearing
     * it, so callers clear first; characters outside the pattern are skipped. Example:
     * "12.5×(3-1)" yields 12.5, ×, (, 3, -, 1, ). A leading minus stays a separate "-" node, since
     * numbers in the pattern are unsigned.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void parseExpression(String string) {
        Pattern pattern = Pattern.compile("\\d+\\.?\\d*E-?\\d+|\\d+\\.?\\d*|\\+|-|×|÷|\\(|\\)|\n=");
        Matcher m = pattern.matcher(string);
        String[] tokens = new String[0];

        // The token array grows by one copy per match.
        while (m.find()) {
            String[] compatibleArray = new String[tokens.length + 1];
            System.arraycopy(tokens, 0, compatibleArray, 0, compatibleArray.length - 1);
            compatibleArray[compatibleArray.length - 1] = m.group();
            tokens = compatibleArray;
        }
        for (int i = 0; i < tokens.length; i++) {
            if (!TextUtils.isEmpty(tokens[i])) {
                // Numbers become NumberToken; every other token goes through getOperatorResId into
                // an ExprButton, which gets id 0 for any token that function does not list.
                if (tokens[i].matches("\\d+\\.?\\d*E-?\\d+|\\d+\\.?\\d*")) {
                    calculator.nodes.add(new CalculatorExpr.NumberToken(tokens[i], ""));
                } else {
                    int resId = getOperatorResId(tokens[i]);
                    calculator.nodes.add(new CalculatorExpr.ExprButton(resId));
                }
            }
        }
        // The display is rewritten from the nodes, so any result line it held disappears.
        refreshDisplay();
    }

    /**
     * Removes the row from the database and from history at the position the adapter reported,
     * then dismisses the menu.
     */
    private void delete(DialogInterface di, BcResult profile, int position) {
        DatabaseManager.getInstance().getBcResultDao().delete(profile);
        history.remove(position);
        historyAdapter.setResults(history);
        historyAdapter.notifyDataSetChanged();
        di.dismiss();
    }

    /**
     * @param viewId
     * @param pos
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void appendInput(int viewId, int pos) {
        //修改状态变量
        expressionChanged = expressionChanged ? true : !KeyUtils.isOperatorKey(viewId);
        //检查是否有可合并的组合
        if (calculator.tryMerge(getActivity(), viewId, pos)) {
            expressionChanged = true;
        }
        // Keys typed into the expression pass through here: expressionChanged latches true once a
        // non-operator key or a merge occurs, tryMerge is consulted first, and the key is inserted
        // at pos whatever tryMerge returned. pos is a character offset in the current display
        // text, which callers adjust when the display holds commas or a result line.
        calculator.insert(getActivity(), viewId, pos);
        //格式化刷新
        refreshDisplay();
    }

    /**
     * 显示公式及结果详情
     *
     * @param profile
     */
    private void showResultDetail(final DialogInterface dialog, final BcResult profile) {
        // Closes the menu and shows the row's full saved text in a ResultDialog.
        dialog.dismiss();
        new ResultDialog(getContext(), profile.getResult()).show();
    }


    /**
     * Parses resultStr with the default locale's NumberFormat and returns true only when the
     * parsed Number prints back to exactly length characters. Example: in a locale with a decimal
     * comma, "3,5" parses to 3.5, whose text "3.5" has 3 characters, giving true; "12abc" parses
     * only 12, 2 characters against 5, giving false; text that cannot be parsed from its start
     * also gives false.
     */
    private boolean isNumberOfLength(String resultStr, int length) {
        boolean isInf = false;
        try {
            Number result = NumberFormat.getInstance(Locale.getDefault()).parse(resultStr);
            if (result != null && result.toString().length() == length) {
                isInf = true;
            }
        } catch (ParseException e) {
            String message = "ParseException " + e;
        } catch (NumberFormatException e) {
            String message = "NumberFormatException " + e;
        }
        return isInf;
    }

    /**
     * Clears the nodes and shows the placeholder "0", which is not a node: branches that test for
     * an empty node list, such as the operator keys that add a "0" operand, treat this state as
     * empty.
     */
    private void resetDisplay() {
        calculator.clear();
        display.setText("0");
        display.setCursorVisible(false);//重置，光标隐藏
        display.setSelection(display.getText().toString().length());
    }

    /**
     * @return true if there were no missing parens or missing parens were successfully added
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private boolean closeOpenParens() {
        // Counts net brackets like toggleParenthesis. More ")" than "(" shows the bracket error
        // toast and returns false so evaluate stops; otherwise one ")" per open bracket is
        // appended at the end and true is returned. Example: "(2×(3+1" has two open and becomes
        // "(2×(3+1))".
        boolean success = false;
        int state = 0;
        for (int index = 0; index < calculator.nodes.size(); index++) {
            CalculatorExpr.ExprNode unit = calculator.nodes.get(index);
            if (unit instanceof CalculatorExpr.ExprButton) {
                CalculatorExpr.ExprButton ukey = (CalculatorExpr.ExprButton) unit;
                if (ukey.getLabel(getActivity()).equals("(")) {
                    state++;
                } else if (ukey.getLabel(getActivity()).equals(")")) {
                    state--;
                }
            }
        }
        if (state < 0) {
            ToastUtils.show(getContext(), DecimalUtils.getParenErrorText());
        } else {
            if (state > 0) {
                // getTextLength is read again on each pass because appendInput refreshes the
                // display and lengthens it.
                for (int e = 0; e < state; e++)
                    appendInput(2131297068, getTextLength());// ")"
            }
            success = true;
        }
        return success;
    }

    /**
     * 复制结果到剪贴板
     *
     * @param which true复制整个表达式，false只复制结果
     */
    private void copyResult(DialogInterface dialog, final BcResult result, boolean which) {
        // Copies only rows whose text contains "=": which selects the part after the first "=" or
        // the whole two-line text, each with its own toast. Empty or result-less rows copy
        // nothing, but the menu still closes.
        if (!TextUtils.isEmpty(result.getResult())) {
            String expres = result.getResult();

            if (expres.contains("=")) {
                if (!which) {//只复制数字
                    String last = expres.substring(expres.indexOf("=") + 1);
                    AppUtils.copyToClipboard(getContext(), last);
                    ToastUtils.show(getContext(), getString(2140613012 ^ 0x872bdb));
                } else {//带等号的结果
                    AppUtils.copyToClipboard(getContext(), expres);
                    ToastUtils.show(getContext(), getString(2138687304 ^ 0x69c7cc));
                }
            }
        }
        dialog.dismiss();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void deleteBackward() {
        // Deletes at the selection start; the node start at the cursor is taken before the delete
        // so the cursor can go back to it once the display is rebuilt.
        int selStart = display.getSelectionStart();
        int exprIndex = getExprIndex(selStart);
        String removed = delete(display.getSelectionStart());
        // Grouping separator of the default locale; "." must be escaped because replaceAll treats
        // it as a regex matching any character, which would empty the text in locales that group
        // with dots.
        String groupingSeparator = String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator());
        if (".".equals(groupingSeparator)) {//分隔符为"."时需转义
            groupingSeparator = "\\.";
        }
        // Null or empty removed text means nothing was deleted, and the display is left as it was.
        if (!TextUtils.isEmpty(removed)) {
            refreshDisplay();
            display.setSectionBeforeOperator(exprIndex, display.length());//移动到该表达式起点
            //解决添加后，逗号数量出现问题
            String removed2 = removed.replaceAll(groupingSeparator, "");
            // If the removed text is a number once separators are stripped, its characters are fed
            // back one key at a time at the moving selection, with keyIdForChar giving each
            // character's key id, and the cursor is then sent to the end of the rebuilt text.
            if (isNumeric(removed2)) {//传入字符已过滤过逗号
                for (int i = 0, len = removed2.length(); i < len; i++) {
                    appendInput(CalculatorKeys.keyIdForChar(removed2.charAt(i)), display.getSelectionStart());
                    refreshDisplay();
                }
                display.moveCursorToEnd(calculator.toSpannable(getActivity()));
                refreshDisplay();
            }
        }
    }

    /**
     * Disables the SoftInputs for the {@link EditText}.<br>
     * Make the custom keyboard visible, and hide the system keyboard for view v.
     */
    public void disableSoftInput(EditText edittext) {
        // On API 10 and below the input type is cleared so no keyboard opens. On newer levels the
        // activity window is set to pan and keep the soft keyboard hidden, and two EditText
        // methods that turn off the keyboard on focus are looked up by name and called with false;
        // a lookup that throws is printed and the other name is still tried.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            edittext.setInputType(InputType.TYPE_NULL);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            editTextClass = EditText.class;
            try {
                showSoftInputMethod = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                showSoftInputMethod.setAccessible(true);
                showSoftInputMethod.invoke(edittext, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                showSoftInputMethod = editTextClass.getMethod("setSoftInputShownOnFocus", boolean.class);
                showSoftInputMethod.setAccessible(true);
                showSoftInputMethod.invoke(edittext, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Length of the display text, 0 when empty; used as the end-of-text insertion point.
     */
    public int getTextLength() {
        return TextUtils.isEmpty(display.getText()) ? 0 : display.getText().length();
    }

    /**
     * Start of the node under curPos as reported by CalculatorExpr.getUnitStart; deleteBackward
     * records it before deleting.
     */
    public int getExprIndex(int curPos) {
        return calculator.getUnitStart(getActivity(), curPos);
    }

    /**
     * True when the display contains any of the error markers; onClick then resets the display
     * before handling the key.
     */
    public boolean isErrorText(String oldString) {
        return oldString.contains("超出范围") || oldString.contains(DecimalUtils.getErrorText()) || oldString.contains
                ("定义域") || oldString.contains(DecimalUtils.getErrorText());
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void refreshDisplay() {
        SpannableStringBuilder builder = calculator.toSpannable(getContext());
        display.setTextAnnounced(builder);
    }

    public void applyFontSizeIcons() {
        // Re-reads the font size setting, default 1, and sets the matching icon set; the same
        // fontSize value later drives updateDisplayTextSize.
        fontSize = SettingsStore.getInt("key_font_size", 1);
        switch (fontSize) {
            case 0://小
                btnPercent.setImageResource(2131794362 ^ 0x1e998f);
                btnParen.setImageResource(2139155336 ^ 0x8eebba);
                btnClear.setImageResource(2131335132 ^ 0x797e4);
                btnDelete.setImageResource(2139851596 ^ 0x858b77);
                btnEquals.setImageResource(2136956393 ^ 0x515dcc);
                btnMultiply.setImageResource(2141009866 ^ 0x9337e2);
                btnSubtract.setImageResource(2131482810 ^ 0x5d891);
                btnAdd.setImageResource(2132590718 ^ 0x12c062);
                btnDivide.setImageResource(2134870730 ^ 0x318ad5);
                btnDecimalPoint.setImageResource(2132835437 ^ 0x2e7c4f);
                btnDigitOne.setImageResource(2138143891 ^ 0x7f7c80);
                btnDigitTwo.setImageResource(2138747508 ^ 0x74b262);
                btnDigitThree.setImageResource(2135515382 ^ 0x4760ef);
                btnDigitFive.setImageResource(2134422245 ^ 0x36b2f5);
                btnSquareRoot.setImageResource(2132247076 ^ 0x198265);
                btnSign.setImageResource(2138855442 ^ 0x725855);
                btnDigitFour.setImageResource(2133325308 ^ 0x29f5d2);
                btnBackspaceIcon.setImageResource(2134100015 ^ 0x3dc97b);
                btnDigitSix.setImageResource(2139450460 ^ 0x8b6c18);
                btnDigitSeven.setImageResource(2138756017 ^ 0x74d38f);
                break;
            case 1://中
                applyDefaultIcons();
                break;
            case 2://大
                btnPercent.setImageResource(2134437372 ^ 0x36edca);
                btnParen.setImageResource(2135340893 ^ 0x48b76e);
                btnClear.setImageResource(2140718083 ^ 0x96c43a);
                btnDelete.setImageResource(2134278921 ^ 0x388335);
                btnEquals.setImageResource(2132699157 ^ 0x106833);
                btnMultiply.setImageResource(2134378846 ^ 0x360977);
                btnSubtract.setImageResource(2131241610 ^ 0x62aa6);
                btnAdd.setImageResource(2138046063 ^ 0x61fe72);
                btnDivide.setImageResource(2133316487 ^ 0x29d3a7);
                btnDecimalPoint.setImageResource(2139103948 ^ 0x8e22ef);
                btnDigitOne.setImageResource(2131824985 ^ 0x1f114d);
                btnDigitTwo.setImageResource(2138129299 ^ 0x7f4384);
                btnDigitThree.setImageResource(2140745774 ^ 0x973034);
                btnDigitFive.setImageResource(2137047768 ^ 0x6ec2c9);
                btnSquareRoot.setImageResource(2138917630 ^ 0x734abc);
                btnSign.setImageResource(2136060021 ^ 0x5fb03d);
                btnDigitFour.setImageResource(2139143702 ^ 0x8ebe39);
                btnBackspaceIcon.setImageResource(2132088582 ^ 0x1b1653);
                btnDigitSix.setImageResource(2137215112 ^ 0x6d50cd);
                btnDigitSeven.setImageResource(2136053680 ^ 0x5f978f);
                break;
            default:
                applyDefaultIcons();
                break;
        }

    }

    /**
     * Turns key and result sounds on or off; read on every key press and in evaluate.
     */
    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    /**
     * Read in onClick before each key vibration.
     */
    public void setVibrateEnabled(boolean enabled) {
        vibrateEnabled = enabled;
    }

    /**
     * Deletes at cursor in the node list, marks the expression as changed and merges neighbouring
     * units before the caller refreshes the display; returns whatever calculator.delete returned.
     */
    public String delete(int cursor) {
        expressionChanged = true;
        String removed = calculator.delete(getActivity(), cursor);
        calculator.mergeUnits();//合并公式，然后再显示
        return removed == null ? null : removed;
    }

    /**
     * Handles every keypad key. pos is the selection when the cursor is visible, else the text
     * end; error text is cleared first, and the node at pos is looked up once and reused by the
     * branches. The bracket key is matched by view and other keys by id, each with separate paths
     * for a display that already contains "=" and for plain expression editing.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View view) {
        int pos;
        if (display.isCursorVisible()) {//光标可见时，以光标位置为输入位置
            pos = display.getSelectionStart();
        } else {//否则默认在结尾处
            pos = display.getText().length();
        }

        // Error text is reset unless the cursor sits on the expression line before "\n="; text
        // with no "\n=" gives index -1, so any pos resets it.
        if (isErrorText(display.getText().toString())) {
            if (display.isCursorVisible()) {//点击了文本框激活光标
                if (pos > display.getText().toString().indexOf("\n=")) {
                    resetDisplay();
                }
            } else {
                resetDisplay();
            }
        }

        // Node index and node at pos before this key changes anything; expr stays null when the
        // list is empty, e.g. after resetDisplay.
        int exprStart = calculator.getUnitIndex(getActivity(), pos);//查出光标处的表达式元素
        CalculatorExpr.ExprNode expr = null;
        if (calculator.nodes.size() > 0) {
            expr = calculator.nodes.get(exprStart);
        }

        if (vibrateEnabled) {
            vibrator.vibrate(100L);

        }

        int id = view.getId();
        // Resizing before the edit applies the current font setting; the text watcher resizes
        // again once the text changes.
        updateDisplayTextSize();
        if (view == btnParen) {
            if (soundEnabled) SoundPlayer.getInstance().playKey(")");
            // With a result shown: cursor on the expression line reparses it and inserts a
            // bracket; cursor on the result line makes the result the sole operand and inserts "("
            // at the translated position; a hidden cursor starts a new expression with "(".
            // Exceptions are swallowed.
            if (display.getText().toString().contains("=")) {//括号编辑结果
                try {
                    if (display.isCursorVisible()) {//限制在结果
                        String expStr = display.getText().toString().split("\n=")[0];
                        if (pos <= display.getText().toString().indexOf("\n=")) {
                            calculator.clear();
                            parseExpression(expStr.replaceAll(",", ""));

                            // After reparsing, the display holds only the expression, so pos equal
                            // to its length means the cursor is at the end.
                            if (pos != display.getText().toString().length()) {
                                // In the middle of the text the bracket alternates through
                                // equalsToggle, and the cursor jumps to the end afterwards.
                                if (equalsToggle) {
                                    appendInput(2131296863, pos);// "("
                                    equalsToggle = false;
                                } else {
                                    appendInput(2131297068, pos);// ")"
                                    equalsToggle = true;
                                }
                                display.setSelection(display.getText().toString().length());
                            } else {//还是属于尾部，根据逻辑来添加
                                CalculatorExpr.ExprNode unit = calculator.nodes.get(calculator.nodes.size() - 1);
                                // Holds a key id, not a position: "(" by default, replaced by
                                // toggleParenthesis only when the last node is not an operator,
                                // function, unary operator or "(".
                                int newPos = 2131296863;
                                if (unit instanceof CalculatorExpr.ExprButton) {
                                    int key = ((CalculatorExpr.ExprButton) unit).keyId;
                                    if (!KeyUtils.isOperatorKey(key) && !CalculatorKeys.isBinaryOperatorKey(key)
                                            && !CalculatorKeys.isFunctionKey(key) && !CalculatorKeys.isUnaryOperatorKey(key)
                                            && !((CalculatorExpr.ExprButton) unit).getLabel(getContext()).equals("(")) {
                                        newPos = toggleParenthesis(exprStart);
                                    }
                                } else {
                                    newPos = toggleParenthesis(exprStart);
                                }
                                appendInput(newPos, pos);
                            }
                        } else {//限制在运算
                            String result = display.getText().toString().split("=")[1];
                            display.setText(result);
                            //清空所有数据
                            CalculatorExpr.NumberToken exp2 = new CalculatorExpr.NumberToken(
                                    display.getText().toString().replace(",", ""), "");
                            calculator.clear();
                            calculator.nodes.add(exp2);
                            refreshDisplay();
                            // Same translation as in handleEqualsEditRight, removing the
                            // expression and "\n=" from pos.
                            int newPos = pos - expStr.length() - 2;
                            if (newPos < 0) {
                                newPos = 0;
                            }
                            appendInput(2131296863, newPos);
                            display.setSelection(display.getText().toString().length());
                        }
                    } else {
                        //先清空数据，重新计算
                        calculator.clear();
                        appendInput(2131296863, 0);
                    }

                } catch (Exception e1) {

                }

            } else {
                // Without a result: an empty node list takes "(", mid-text presses alternate
                // through equalsToggle, and end-of-text presses depend on the node at the cursor.
                if (calculator.nodes.size() == 0) {//未有表达式
                    appendInput(2131296863, pos);
                } else {
                    if (pos != display.getText().toString().length()) {
                        if (equalsToggle) {
                            appendInput(2131296863, pos);
                            equalsToggle = false;
                        } else {
                            appendInput(2131297068, pos);
                            equalsToggle = true;
                        }
                    } else {//还是属于尾部，根据逻辑来添加
                        int newPos;
                        // After an operator, function, unary operator or "(" the key inserts "(",
                        // so "2+" becomes "2+("; after a number or other node toggleParenthesis
                        // decides, so "(2+3" gets ")".
                        if (expr instanceof CalculatorExpr.ExprButton) {
                            int key = ((CalculatorExpr.ExprButton) expr).keyId;
                            if (KeyUtils.isOperatorKey(key) || CalculatorKeys.isBinaryOperatorKey(key)
                                    || CalculatorKeys.isFunctionKey(key)) {
                                appendInput(2131296863, pos);
                            } else if (CalculatorKeys.isUnaryOperatorKey(key)) {
                                appendInput(2131296863, pos);
                            } else if (((CalculatorExpr.ExprButton) expr).getLabel(getContext()).equals("(")) {
                                appendInput(2131296863, pos);
                            } else {
                                newPos = toggleParenthesis(exprStart);
                                appendInput(newPos, pos);
                            }
                        } else {
                            newPos = toggleParenthesis(exprStart);
                            appendInput(newPos, pos);
                        }
                    }
                }
            }

        } else {
            switch (id) {
                // Clear returns to the "0" placeholder with an empty node list and hidden cursor.
                case 2131296264://C
                    if (soundEnabled) SoundPlayer.getInstance().playKey("C");
                    resetDisplay();
                    break;
                case 2131296905://+
                    if (soundEnabled) SoundPlayer.getInstance().playKey("+");
                    // A shown result is handed to handleMinusEdit, which edits the expression line
                    // or continues from the result depending on the cursor.
                    if (display.getText().toString().contains("=")) {//运算编辑逻辑限制
                        handleMinusEdit(view, pos, expr, display.getText().toString());
                    } else {//公式编辑逻辑
                        // A display of just "-" has no operand: unless the cursor is visible
                        // mid-text, the display is reset and a "0" node added so the operator gets
                        // a left operand.
                        if (display.getText().toString().equals("-")) {
                            if (display.isCursorVisible() && pos != display.getText().toString().length()) {
                                //不做处理
                            } else {
                                resetDisplay();
                                CalculatorExpr.NumberToken saveExpr = new CalculatorExpr.NumberToken("0", "");
                                calculator.nodes.add(saveExpr);
                                appendInput(view.getId(), pos);
                            }
                        } else {
                            // Empty node list, i.e. the "0" placeholder: a real "0" node is added
                            // first so the operator has a left operand; pos is then the
                            // placeholder length 1 when the cursor is hidden.
                            if (calculator.nodes.size() == 0) {
                                //加0处理
                                CalculatorExpr.NumberToken saveExpr = new CalculatorExpr.NumberToken("0", "");
                                calculator.nodes.add(saveExpr);
                                appendInput(view.getId(), pos);
                            } else {
                                if (expr instanceof CalculatorExpr.ExprButton) {//最后表达式为符号
                                    int key = ((CalculatorExpr.ExprButton) expr).keyId;
                                    // Two particular key ids at the cursor make the press do
                                    // nothing; other buttons and numbers take the operator.
                                    if (key == 2131296910 || key == 2131296611) {
                                        break;
                                    } else {
                                        appendInput(view.getId(), pos);
                                    }
                                } else {
                                    appendInput(view.getId(), pos);
                                }
                            }

                        }
                    }
                    break;
                // Minus also serves as a sign. With a result it goes to handleMinusEdit; on an
                // empty list it is inserted directly with the negative-sign sound, which leaves
                // the lone "-" that the other operator keys handle specially.
                case 2131296912://-
                    if (display.getText().toString().contains("=")) {//运算编辑逻辑限制
                        if (soundEnabled) SoundPlayer.getInstance().playKey("减");
                        handleMinusEdit(view, pos, expr, display.getText().toString());
                    } else {//公式编辑逻辑
                        if (calculator.nodes.size() == 0) {
                            if (soundEnabled) SoundPlayer.getInstance().playKey("负");
                            appendInput(view.getId(), pos);
                        } else {
                            if (expr instanceof CalculatorExpr.ExprButton) {

                                int key = ((CalculatorExpr.ExprButton) expr).keyId;
                                // No minus right after a binary operator or after three particular
                                // key ids; the press is ignored without a sound.
                                if (CalculatorKeys.isBinaryOperatorKey(key)) break;
                                if (key == 2131296910 || key == 2131296911 || key == 2131296611) {
                                    break;
                                } else if (((CalculatorExpr.ExprButton) expr).getLabel(getActivity()).equals("(")) {
                                    if (soundEnabled) SoundPlayer.getInstance().playKey("负");
                                } else {
                                    if (soundEnabled) SoundPlayer.getInstance().playKey("减");
                                }
                            } else {
                                if (soundEnabled) SoundPlayer.getInstance().playKey("减");
                            }
                            appendInput(view.getId(), pos);
                        }
                    }
                    break;
                // Division follows the same rules as "+".
                case 2131296906://÷
                    if (soundEnabled) SoundPlayer.getInstance().playKey("÷");
                    if (display.getText().toString().contains("=")) {//运算编辑逻辑限制
                        handleMinusEdit(view, pos, expr, display.getText().toString());
                    } else {//公式编辑逻辑
                        if (display.getText().toString().equals("-")) {
                            if (display.isCursorVisible() && pos != display.getText().toString().length()) {
                                //不做处理
                            } else {
                                resetDisplay();
                                CalculatorExpr.NumberToken saveExpr = new CalculatorExpr.NumberToken("0", "");
                                calculator.nodes.add(saveExpr);
                                appendInput(view.getId(), pos);
                            }
                        } else {
                            if (calculator.nodes.size() == 0) {
                                //加0处理
                                CalculatorExpr.NumberToken saveExpr = new CalculatorExpr.NumberToken("0", "");
                                calculator.nodes.add(saveExpr);
                                appendInput(view.getId(), pos);
                            } else {
                                if (expr instanceof CalculatorExpr.ExprButton) {//最后表达式为符号
                                    int key = ((CalculatorExpr.ExprButton) expr).keyId;
                                    if (key == 2131296910 || key == 2131296611) {
                                        break;
                                    } else {
                                        appendInput(view.getId(), pos);
                                    }
                                } else {
                                    appendInput(view.getId(), pos);
                                }
                            }

                        }
                    }
                    break;
                // Same rules as "+", except that a lone "-" is cleared only in the node list; the
                // display text and cursor visibility stay until appendInput refreshes it.
                case 2131296908://×
                    if (soundEnabled) SoundPlayer.getInstance().playKey("×");
                    String oldString = display.getText().toString();
                    if (oldString.contains("=")) {//运算编辑逻辑限制
                        handleMinusEdit(view, pos, expr, oldString);
                    } else {//公式编辑逻辑
                        if (display.getText().toString().equals("-")) {
                            if (display.isCursorVisible() && pos != display.getText().toString().length()) {
                                //不做处理
                            } else {
                                calculator.clear();
                                CalculatorExpr.NumberToken saveExpr = new CalculatorExpr.NumberToken("0", "");
                                calculator.nodes.add(saveExpr);
                                appendInput(view.getId(), pos);
                            }
                        } else {
                            if (calculator.nodes.size() == 0) {
                                //加0处理
                                CalculatorExpr.NumberToken saveExpr = new CalculatorExpr.NumberToken("0", "");
                                calculator.nodes.add(saveExpr);
                                appendInput(view.getId(), pos);
                            } else {
                                if (expr instanceof CalculatorExpr.ExprButton) {//最后表达式为符号
                                    int key = ((CalculatorExpr.ExprButton) expr).keyId;
                                    if (key == 2131296910 || key == 2131296611) {
                                        break;
                                    } else {
                                        appendInput(view.getId(), pos);
                                    }
                                } else {
                                    appendInput(view.getId(), pos);
                                }
                            }

                        }
                    }

                    break;
                // Percent divides a number by 100 in place. With a result: cursor on the
                // expression line replaces the number under it and leaves operators alone; cursor
                // on the result line, or hidden, replaces the display with result / 100 as the
                // only operand. Without a result it replaces the number at the cursor, e.g.
                // "50+200" with the cursor on 200 becomes "50+2", and does nothing on an empty
                // list or an operator.
                case 2131296922://百分号
                    if (soundEnabled) SoundPlayer.getInstance().playKey("通");
                    if (display.getText().toString().contains("=")) {
                        if (display.isCursorVisible()) {//限制在结果
                            String expStr = display.getText().toString().split("\n=")[0];
                            if (pos <= display.getText().toString().indexOf("\n=")) {
                                calculator.clear();
                                parseExpression(expStr.replaceAll(",", ""));
                                int exprIndex = calculator.getUnitIndex(getActivity(), pos);
                                CalculatorExpr.ExprNode uk = calculator.nodes.get(exprIndex);
                                if (!(uk instanceof CalculatorExpr.ExprButton)) {
                                    CalculatorExpr.NumberToken saveExpr = new CalculatorExpr.NumberToken(
                                            percentOf(uk.toString()), "");
                                    // The index used here is the one computed after reparsing.
                                    calculator.nodes.set(exprIndex, saveExpr);
                                    refreshDisplay();
                                    try {
                                        // The number may shrink, e.g. "2,000" becomes "20",
                                        // leaving pos past the end; setSelection then throws and
                                        // the cursor goes to the end.
                                        display.setSelection(pos);
                                    } catch (Exception e2) {
                                        display.setSelection(display.getText().length());//异常时光标置于末尾处
                                    }
                                }
                            } else {//限制在运算
                                String result = display.getText().toString().split("=")[1];
                                display.setText(result);

                                // percentOf strips the commas itself, so the raw result text can
                                // be passed.
                                String temp = percentOf(display.getText().toString());//运算环节，百分号运算逻辑
                                //清空所有数据
                                calculator.clear();
                                CalculatorExpr.NumberToken exp2 = new CalculatorExpr.NumberToken(temp, "");
                                calculator.nodes.add(exp2);
                                refreshDisplay();
                            }
                        } else {//限制在运算
                            String result = display.getText().toString().split("=")[1];
                            display.setText(result);
                            String temp = percentOf(display.getText().toString());//运算环节，百分号运算逻辑
                            //清空所有数据
                            calculator.clear();
                            CalculatorExpr.NumberToken exp2 = new CalculatorExpr.NumberToken(temp, "");
                            calculator.nodes.add(exp2);

                            refreshDisplay();
                        }

                    } else {
                        if (calculator.nodes.size() == 0 || expr instanceof CalculatorExpr.ExprButton) {//符号则不做处理
                            break;
                        } else {
                            CalculatorExpr.NumberToken saveExpr = new CalculatorExpr.NumberToken(
                                    percentOf(expr.toString()), "");
                            calculator.nodes.set(exprStart, saveExpr);
                            refreshDisplay();
                        }
                    }

                    break;
                // Equals is ignored while a result is shown, so evaluate runs once per expression;
                // the bracket alternation starts over afterwards.
                case 2131296515://=
                    if (soundEnabled) SoundPlayer.getInstance().playKey("=");

                    if (display.getText().toString().contains("=")) {
                        //已有结果，不再触发计算
                        break;
                    }
                    evaluate();
                    equalsToggle = true;
                    break;
                // Backspace: a result with a hidden cursor clears everything; cursor on the
                // expression line reparses it and deletes there; cursor on the result line makes
                // the result the sole number and deletes at the translated position.
                case 2131296482://删除
                    if (soundEnabled) SoundPlayer.getInstance().playKey("D");
                    if (display.getText().toString().contains("=")) {
                        if (!display.isCursorVisible()) {
                            resetDisplay();
                            break;
                        }
                        String expStr = display.getText().toString().split("\n=")[0];
                        if (pos <= display.getText().toString().indexOf("\n=")) {
                            calculator.clear();
                            parseExpression(expStr.replaceAll(",", ""));
                            try {
                                // deleteBackward reads the selection, and reparsing has rewritten
                                // the display, so the cursor is put back at pos first.
                                display.setSelection(pos);
                            } catch (Exception e2) {
                                display.setSelection(display.getText().toString().length());
                            }
                            deleteBackward();
                            refreshDisplay();
                            break;
                        }
                        String result = display.getText().toString().split("=")[1];
                        display.setText(result);
                        CalculatorExpr.NumberToken exp2 = new CalculatorExpr.NumberToken(
                                display.getText().toString().replace(",", ""), "");
                        calculator.clear();
                        calculator.nodes.add(exp2);
                        refreshDisplay();
                        int newPos = pos - expStr.length() - 2;
                        if (newPos < 0) {
                            newPos = 0;
                        }
                        try {
                            display.setSelection(newPos);
                        } catch (Exception e2) {
                            display.setSelection(display.getText().toString().length());
                        }
                        deleteBackward();
                        refreshDisplay();
                        break;
                    }
                    deleteBackward();
                    refreshDisplay();
                    // Deleting the last node restores the "0" placeholder with a hidden cursor, as
                    // resetDisplay does.
                    if (calculator.nodes.size() == 0) {
                        display.setText("0");
                        display.setCursorVisible(false);//重置，光标隐藏
                        display.setSelection(display.getText().toString().length());
                    }
                    break;
                default://数字类

                    switch (id) {
                        // Zero is ignored while the display is exactly "0", so repeated presses do
                        // not build "00"; the other digits are inserted normally even on the
                        // placeholder.
                        case 2131296495://0
                            if (soundEnabled) SoundPlayer.getInstance().playKey("0");
                            if (!display.getText().toString().equals("0")) {
                                if (display.getText().toString().contains("=")) {
                                    handleEqualsEditRight(view, pos);
                                } else {
                                    appendInput(id, pos);
                                }
                            }
                            break;
                        // Digits one to nine share one rule: with a result shown they go through
                        // handleEqualsEditRight, otherwise appendInput at pos.
                        case 2131296496://1
                            if (soundEnabled) SoundPlayer.getInstance().playKey("1");
                            if (display.getText().toString().contains("=")) {
                                handleEqualsEditRight(view, pos);
                            } else {
                                appendInput(id, pos);
                            }
                            break;
                        case 2131296497://2
                            if (soundEnabled) SoundPlayer.getInstance().playKey("2");
                            if (display.getText().toString().contains("=")) {
                                handleEqualsEditRight(view, pos);
                            } else {
                                appendInput(id, pos);
                            }
                            break;
                        case 2131296498://3
                            if (soundEnabled) SoundPlayer.getInstance().playKey("3");
                            if (display.getText().toString().contains("=")) {
                                handleEqualsEditRight(view, pos);
                            } else {
                                appendInput(id, pos);
                            }
                            break;
                        case 2131296499://4
                            if (soundEnabled) SoundPlayer.getInstance().playKey("4");
                            if (display.getText().toString().contains("=")) {
                                handleEqualsEditRight(view, pos);
                            } else {
                                appendInput(id, pos);
                            }
                            break;
                        case 2131296500://5
                            if (soundEnabled) SoundPlayer.getInstance().playKey("5");
                            if (display.getText().toString().contains("=")) {
                                handleEqualsEditRight(view, pos);
                            } else {
                                appendInput(id, pos);
                            }
                            break;
                        case 2131296501://6
                            if (soundEnabled) SoundPlayer.getInstance().playKey("6");
                            if (display.getText().toString().contains("=")) {
                                handleEqualsEditRight(view, pos);
                            } else {
                                appendInput(id, pos);
                            }
                            break;
                        case 2131296502://7
                            if (soundEnabled) SoundPlayer.getInstance().playKey("7");
                            if (display.getText().toString().contains("=")) {
                                handleEqualsEditRight(view, pos);
                            } else {
                                appendInput(id, pos);
                            }
                            break;
                        case 2131296503://8
                            if (soundEnabled) SoundPlayer.getInstance().playKey("8");
                            if (display.getText().toString().contains("=")) {
                                handleEqualsEditRight(view, pos);
                            } else {
                                appendInput(id, pos);
                            }
                            break;
                        case 2131296504://9
                            if (soundEnabled) SoundPlayer.getInstance().playKey("9");
                            if (display.getText().toString().contains("=")) {
                                handleEqualsEditRight(view, pos);
                            } else {
                                appendInput(id, pos);
                            }
                            break;
                        // Decimal point with a result shown: the visible-cursor cases mirror
                        // handleMinusEdit's comma correction, and a hidden cursor starts a new
                        // "0." expression.
                        case 2131296479://小数点
                            if (soundEnabled) SoundPlayer.getInstance().playKey(".");
                            if (display.getText().toString().contains("=")) {
                                if (display.isCursorVisible()) {
                                    String expStr = display.getText().toString().split("\n=")[0];
                                    //记录原始逗号数量
                                    int commaCount = countOccurrences(display.getText().toString()
                                            .substring(0, pos), ",");
                                    if (pos <= display.getText().toString().indexOf("\n=")) {
                                        calculator.clear();
                                        parseExpression(expStr.replaceAll(",", ""));
                                        appendInput(id, pos);

                                        refreshDisplay();
                                        //2.对比2处，包含了","
                                        int commaCount2 = countOccurrences(display.getText().toString()
                                                .substring(0, pos), ",");
                                        try {
                                            if (commaCount2 < commaCount) {
                                                display.setSelection(pos + KeyUtils.getKeyText(getContext(), id).length() - 1);
                                            } else {
                                                display.setSelection(pos + KeyUtils.getKeyText(getContext(), id).length());
                                            }
                                        } catch (Exception e1) {
                                            display.setSelection(display.getText().length());
                                        }

                                    } else {//限制在运算
                                        String result = display.getText().toString().split("=")[1];
                                        display.setText(result);
                                        //清空所有数据
                                        CalculatorExpr.NumberToken exp2 = new CalculatorExpr.NumberToken(
                                                display.getText().toString().replace(",", ""), "");
                                        calculator.clear();
                                        calculator.nodes.add(exp2);
                                        refreshDisplay();
                                        int newPos = pos - expStr.length() - 2;
                                        if (newPos < 0) {
                                            newPos = 0;
                                        }
                                        commaCount = countOccurrences(display.getText().toString()
                                                .substring(0, newPos), ",");
                                        try {
                                            appendInput(id, newPos);
                                            int commaCount2 = countOccurrences(display.getText().toString
                                                            ().substring(0, newPos),
                                                    ",");
                                            if (commaCount2 < commaCount) {
                                                display.setSelection(newPos + KeyUtils.getKeyText(getContext(), id).length() - 1);
                                            } else {
                                                display.setSelection(newPos + KeyUtils.getKeyText(getContext(), id).length());
                                            }
                                        } catch (Exception e1) {
                                            display.setSelection(display.getText().length());
                                        }
                                    }
                                } else {
                                    calculator.clear();
                                    // Inserts "0" at 0 and the point at 1, so the new expression
                                    // reads "0.".
                                    appendInput(2131296495, 0); // prepend a "0" to the expression
                                    appendInput(2131296479, 1);
                                }
                            } else {
                                // Without a result: an empty list gets "0." too; a number at the
                                // cursor takes the point directly; after another key "0." is
                                // inserted unless that key is "e" or "π" or the next node is a
                                // number that already has a point. Example: "2+" becomes "2+0.".
                                if (calculator.nodes.size() == 0) {
                                    appendInput(2131296495, pos); // prepend a "0" to the expression
                                    appendInput(id, pos + 1);
                                } else {
                                    CalculatorExpr.ExprNode next;
                                    // The following node exists only when the list has at least
                                    // exprStart + 2 entries.
                                    if (calculator.nodes.size() >= exprStart + 2) {
                                        next = calculator.nodes.get(exprStart + 1);
                                    } else {
                                        next = null;
                                    }
                                    if (expr instanceof CalculatorExpr.ExprButton) {
                                        CharSequence keyUnit = ((CalculatorExpr.ExprButton) expr).getLabel(getActivity());
                                        if (!keyUnit.equals("e")
                                                && !keyUnit.equals("π")
                                                && (!(next instanceof CalculatorExpr.NumberToken)
                                                || !((CalculatorExpr.NumberToken) next).hasDecimalPoint)) {
                                            appendInput(2131296495, pos); // prepend a "0" to the expression
                                            appendInput(id, pos + 1);
                                        }
                                    } else {
                                        appendInput(id, pos);
                                    }
                                }
                            }
                            break;
                        // Ids not listed here get only the vibration and text resize done above.
                        default:
                            break;
                    }

            }
        }
    }

    /**
     * Builds the view in a fixed order: CalculatorKeys gets the activity, calculator exists before
     * any handler runs, bindViews fills the fields bindClickListeners uses, then the saved
     * expression is restored and icons set for the font size. The display then gets the cursor at
     * the end, no system keyboard, intercepted paste, the long-press menu, its font and a
     * size-updating watcher.
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CalculatorKeys.setActivity(getActivity());
        View v = inflater.inflate(2136144106 ^ 0x5ef896, container, false);
        calculator = new CalculatorExpr();
        bindViews(v);
        bindClickListeners();
        restoreLastExpression();
        applyFontSizeIcons();
        //光标固定放在末尾
        display.setSelection(display.getText().length());
        //禁止弹出系统键盘
        disableSoftInput(display);
        //修改粘贴逻辑
        InputUtils.interceptPaste(display);


        display.setOnLongClickListener((new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The flag is recomputed on each long press: true only when the display shows a
                // non-error result and a row for it is known, either in lastResult or through the
                // id saved in SettingsStore.
                longPressResultFlag = false;//关闭编辑标志
                if (!TextUtils.isEmpty(display.getText())) {
                    String showStr = display.getText().toString();
                    if (showStr.contains("=") && !showStr.contains("表达式错误") && !showStr.contains("表达式错误")) {
                        if (lastResult != null) {
                            longPressResultFlag = true;
                        } else {//重新打开后按保存的id读取lastResult
                            // -1 when no id has been saved.
                            long resultId = SettingsStore.getLong("key_bc_result_id", -1L);
                            BcResult profile = DatabaseManager.getInstance().getBcResultDao().queryById(resultId);
                            if (profile != null) {
                                lastResult = profile;
                                longPressResultFlag = true;
                            }
                        }
                    }
                }
                final MenuPopupWindow menuPopupWindow = new MenuPopupWindow(getActivity(), longPressResultFlag);
                menuPopupWindow.showAtAnchor(display);
                menuPopupWindow.setListener(new MenuPopupWindow.OptionListener() {
                    @Override
                    public void onOptionSelected(int option) {
                        if (!TextUtils.isEmpty(display.getText())) {
                            String showStr = display.getText().toString();
                            // Option 3 copies the part after "=" when a result is shown, else the
                            // whole text; option 1 shows the text in a ResultDialog; option 2
                            // edits the remark of lastResult when one is known.
                            if (option == 3) {//复制
                                if (showStr.contains("=")) {
                                    AppUtils.copyToClipboard(getContext(), showStr.substring(showStr.indexOf("=") + 1));
                                    ToastUtils.show(getContext(), getString(2136451232 ^ 0x47aaef));
                                } else {
                                    AppUtils.copyToClipboard(getContext(), showStr);
                                    ToastUtils.show(getContext(), getString(2139277157 ^ 0x92c7e1));
                                }

                            } else if (option == 1) {//查看详情
                                new ResultDialog(getContext(), showStr).show();
                            } else if (option == 2) {//添加或编辑备注
                                longPressResultFlag = true;
                                try {
                                    if (lastResult != null)
                                        editRemark(lastResult);

                                } catch (Exception e) {

                                }
                            }

                            // The popup is dismissed only when the display text is not empty.
                            menuPopupWindow.dismiss();
                        }
                    }
                });
                // Returning false leaves the long click unconsumed, so the EditText's own handling
                // still runs.
                return false;
            }
        }));
        //设置显示的字体
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "micross.ttf");
        display.setTypeface(type);
        //文本变化时刷新字号
        display.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each change, including refreshDisplay's rewrites, so the size follows
                // the text length.
                updateDisplayTextSize();
            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The full text, result line included, is saved so restoreLastExpression can show it
        // again.
        if (!TextUtils.isEmpty(display.getText()))
            SettingsStore.putString("key_bc_result_exp", display.getText().toString());//暂停时保存表达式
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume so a change made in settings applies to the next evaluation.
        if (SettingsStore.getInt("key_sci_num", 0) == 1) {
            scientificNotation = true;
        } else {
            scientificNotation = false;
        }
        updateDisplayTextSize();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 0 means automatic decimals in evaluate; read on each start.
        decimalCount = SettingsStore.getInt("key_set_decimal_count3", 0);//默认不设置
    }

    @Override
    public void onStop() {
        super.onStop();
        //离开时，关闭震动
        vibrator.cancel();
        SoundPlayer.playing = true;
    }

    /**
     * Accepts what Double.parseDouble accepts, e.g. "1.5", "1e5" or "NaN", and otherwise falls
     * back to isNumberOfLength with the full length, so "3,5" passes only in locales with a
     * decimal comma. null gives false.
     */
    boolean isNumeric(String str) {
        if (str != null) {
            int sz = str.length();
            boolean result = false;

            try {
                Double.parseDouble(str);
                result = true;
            } catch (NumberFormatException e) {
                // 按本地数字格式再检查一次
                if (isNumberOfLength(str, sz)) {
                    result = true;
                }
            }

            return result;
        } else {
            return false;
        }
    }

    /**
     * Counts needle occurrences by cutting haystack just after each match; for the
     * single-character "," used here the result is the plain count, e.g. "1,234,567" gives 2.
     */
    public int countOccurrences(String haystack, String needle)
    {
        int count = 0;
        int sum = haystack.length();
        while (haystack.indexOf(needle) != -1)
        {
            haystack = haystack.substring(haystack.indexOf(needle) + 1, haystack.length());
            count++;
        }
        return count;
    }

}
