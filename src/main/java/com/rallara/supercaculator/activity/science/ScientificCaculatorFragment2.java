/*
 * Turns button presses on a scientific calculator screen into edits of an expression on the
 * display. onClick maps each view id to a key string, plays sound and vibration feedback, and
 * passes the key to handleInput, which edits the display text and a parallel array of tokens.
 * Function keys are sent as their name followed by "(", and compound keys such as square or
 * reciprocal are fed one character at a time. The fromHistory flag separates editing from a
 * finished calculation. Pressing "=" strips a trailing operator, shortens function names to single
 * letters and hands the string to CalcHelper.
 *
 * Runs one scientific-calculator screen: it turns button input into the expression shown in an
 * EditText and manages a sliding history drawer backed by the SciResult DAO from DatabaseManager.
 * appendInput is the single path by which button text reaches the display, steered by the
 * canAppend and inputOk flags. The drawer, SciResultAdapter and the shared history list are kept
 * in step: the list is re-queried when the drawer closes, a clicked item is loaded back into the
 * display, and remark dialogs write to the database before patching history at a stored index.
 * setupListeners and bindButtonListeners only attach handlers, so every view field, adapter and
 * buttonClickListener must be assigned before they run.
 *
 * Hosts the scientific-calculator keypad: binds the display, the fixed keys and two pages of
 * function keys, and restores the last saved display text from settings. When that text is an
 * unfinished expression, it splits it into tokens so input can resume. Long-pressing the display
 * opens a menu to copy, view or annotate the result; when a remark is possible, the record is
 * taken from lastResult or loaded by a stored id. Saved results show in a RecyclerView inside a
 * sliding drawer, which loads more rows on scroll and offers a per-item action dialog.
 *
 * Backs a scientific calculator screen: the typed expression is held as a token array plus a
 * count, and handleInput judges each new token against the one before it, first by pairing their
 * kinds into an error code, then by scanning every stored token for decimal points and parenthesis
 * balance. On "=" it may also close open parentheses by writing extra tokens and text. The
 * parenthesis count, error code and a small key code are then passed with both tokens to
 * buildHintMessage. setButtonImages gives each key its picture from a table of stored integers,
 * and delete drops a saved result from the database, the history list and the adapter together.
 *
 * A calculator fragment that works on an expression field and a view pager. It sizes the
 * expression text by its length and a font level, turns an error code and a key id into hint text,
 * and tracks how valid the input is. On first use it shows a guide, then a help dialog, recording
 * each step in persisted settings so each one appears once. It hides the system keyboard while
 * keeping the field focusable. All methods share the expression field, and the field must be bound
 * before they run.
 *
 * Runs the second scientific-calculator screen as a support Fragment. onCreateView inflates the
 * layout, wires the key views and gives the keys images that match the stored font-size setting.
 * The lifecycle callbacks save and restore state through SettingsStore: the display text is saved
 * on pause, the decimal count is read on start and the after-equals flag on resume. Long-pressing
 * a function key opens a dialog that explains it, and normalMode picks the plain or inverse text.
 * The inner CalcHelper class can reach the fragment's display and activity; it shows a one-time
 * guide popup and holds numeric helpers.
 *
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

import android.os.Vibrator;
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
import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.utils.SoundPlayer;
import com.rallara.supercaculator.utils.ToastUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.view.ResultDialog;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.utils.InputUtils;
import com.rallara.supercaculator.view.EndlessScrollListener;
import com.rallara.supercaculator.view.ListDividerDecoration;
import com.rallara.supercaculator.view.MenuPopupWindow;
import java.util.ArrayList;
import android.app.Dialog;
import android.os.Build;
import android.text.InputType;
import android.util.TypedValue;
import com.rallara.supercaculator.view.PositionedDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import com.rallara.supercaculator.utils.mathfn.Functions;
import com.rallara.supercaculator.utils.DensityUtils;
import com.rallara.supercaculator.view.InflatedPopupWindow;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import com.rallara.supercaculator.utils.currency.BigDecimalCalc;
import com.rallara.supercaculator.utils.calc.DecimalMath;
import com.rallara.supercaculator.utils.calc.ExpressionEvaluator;
import com.rallara.supercaculator.utils.DateFormatter;
import java.math.BigDecimal;
import java.util.StringTokenizer;

public class ScientificCaculatorFragment2 extends Fragment implements View.OnLongClickListener {

    /* 函数名摘要：
    sin=s cos=c tan=t cot=o log=h ln=l lg=g mod=m
    arcsin=z arccos=y arctan=q arccot=p
    负号=- 除号=÷ 减号=- 乘号=× 加号=+
     */
    // 待解析的数学表达式
    /**
     * Displayed form of the expression. evaluate puts it before the '=' in the result and quotes
     * it in every error message, while the string it actually computes comes in as its parameter.
     */
    public String expression,convertedExpression;
    private ImageView clearButton,backspaceButton;
    private Vibrator vibrator;
    private SlidingDrawer historyDrawer;
    private View drawerContent;
    private LinearLayout historyLayout;
    private SciResultAdapter adapter;
    private LinearLayout emptyView;
    /**
     * Shared by the drawer, the clear-history handler and both remark dialogs. It is null until
     * the drawer has closed once.
     * Rows shown in the history list; onLoadMore needs it to be non-null and non-empty, and
     * appends later pages to it in place.
     * Backing list for adapter; delete removes entries by position, so positions must match what
     * the adapter shows.
     */
    List<SciResult> history;
    private ViewPager viewPager;
    private ImageView equalButton,pointButton,zeroButton,plusButton,minusButton;
    private EditText display;
    private ImageView angleUnitButton,multiplyButton,divideButton,percentButton,leftParenButton,rightParenButton;
    private ImageView powerButton,squareButton,cubeButton;
    private LinearLayout buttonPanel;
    private ImageView sinButton,cosButton,tanButton,cotButton;
    /**
     * 长按菜单中是否可给当前结果添加备注
     */
    private boolean fromHistory2;
    private Class<EditText> editTextClass;
    private Method reflectiveMethod;
    private ImageView sqrtButton,cbrtButton,factorialButton,lgButton,lnButton,logButton,modButton;
    private int guideState;
    private ImageView piButton,eButton,reciprocalButton,shiftButton,tenPowerButton,historyButton,signButton;
    // 数字按钮的图片视图数组
    /**
     * bindButtonListeners walks all nine slots, so each must hold a view before it runs or it
     * throws a NullPointerException.
     * Holds keys 1 to 9 in order, so index 0 is key 1 and index 8 is key 9; key 0 has its own
     * field.
     * Nine slots, indexes 0 to 8, and setButtonImages sets an image on every one of them.
     * Nine slots, indexes 0 to 8, each set to its own image in setButtonIcons; zero has a separate
     * field, zeroButton.
     */
    private ImageView[] digitButtons = new ImageView[9];

    // true表示接下来的输入内容需要覆换当前已输入的内容
    /**
     * While true, the next appendInput overwrites the whole display. appendInput always clears it,
     * so only the first input after it is set replaces the text.
     * Set to false in initViews when the restored text is an expression without "=", which is the
     * case where tokens are rebuilt.
     */
    public boolean canAppend = true;
    // true表示当前为角度模式，弧度模式则为false
    /**
     * When true, trigonometric arguments are taken as degrees and inverse trigonometric results
     * are converted to degrees. The choice also labels saved history entries.
     */
    public boolean degreeMode = true;
    // 表示PI的算术值
    /**
     * Used for the degree-to-radian conversion x/180*pi and for the radian-mode tangent and
     * cotangent checks.
     */
    public double pi = 3.141592653589793;

    /**
     * Read before a key is recorded or appended and before "=" evaluates; handleInput sets it back
     * to true at the end of every call that reaches its last line.
     * Public, so code outside this class can read whether the last checked input was valid; it
     * starts true.
     */
    public boolean expressionValid = true;// 表达式有效
    /**
     * True while an expression is being edited. "=" sets it false, and the next key then either
     * continues from the shown result or starts a new expression.
     * Set to false in initViews only when the restored text contains "=", i.e. it already shows a
     * finished result.
     */
    public boolean fromHistory = true;
    // 按键音开关
    /**
     * When true, the text after '=' of each successful result is passed to SoundPlayer after it is
     * saved.
     */
    private boolean autoCopy = true;
    // 按键振动开关
    private boolean guideEnabled = true;
    /**
     * Refreshed from SettingsStore on every onStart, so a value set while the fragment is stopped
     * is replaced when it starts again.
     * Zero selects rounding that depends on the size of the result; a positive value rounds every
     * plain result to exactly that many decimal places.
     */
    private int decimalCount = 0;
    // true为普通三角函数，false为反三角函数
    /**
     * Chooses between the plain and inverse trigonometric descriptions and titles in onLongClick.
     */
    private boolean normalMode = true,equalsPressed = false;
    /**
     * Appended to the display text once when "=" is evaluated, then emptied, so it never reaches a
     * second evaluation.
     * Starts empty; handleInput appends one ")" here for every parenthesis it closes on "=",
     * alongside the matching tokens.
     */
    private String pendingText = "";
    /**
     * Set by a history item click; its id is also saved under "key_sci_result_id" in
     * SettingsStore.
     * Cached record for the result on screen; if null, the long-press handler fills it from the id
     * saved under key_sci_result_id.
     * Record read back from the database right after each save; its id is then stored in settings.
     */
    private SciResult lastResult = null;
    /**
     * Position of the last history item clicked; it stays 0 until an item is clicked.
     * Reset to 0 after every saved result.
     */
    private int historyIndex =0;
    // 按键图片的主题序号(0~2)
    /**
     * Font level read by adjustDisplayTextSize; 0, 1 and 2 pick sizes, and any other value falls
     * back to the level 1 sizes.
     * Holds the last value read from "key_font_size" in setButtonIcons, where 1 is the default.
     */
    private int fontSize = 1;
    // 已输入的记号
    /**
     * Token buffer for a restored expression, with room for at most 500 entries; only the first
     * tokenCount slots are meaningful.
     * Only indexes below tokenCount are meaningful; every scan in handleInput stops at tokenCount,
     * and auto-closing writes from tokenCount upward, so the fixed 500 slots cap the length of an
     * expression.
     */
    String[] tokens = new String[500];
    /**
     * Number of valid entries in tokens; only tokens[0..tokenCount) are meaningful, and stale
     * entries past it are ignored, never cleared.
     * Number of filled slots in tokens; it is set only when an unfinished expression is restored.
     */
    int tokenCount = 0;

                // 按钮点击动作
        private View.OnClickListener buttonClickListener = new View.OnClickListener() {

            // Applies one key string. If a calculation just finished, it first continues from the
            // result or starts over. checkInput then sees the previous token and the new key. An
            // accepted key is recorded and appended; the other keys (angle, shift, sign, percent,
            // backspace, clear, "=") are dispatched by view identity or key text. Keys are matched
            // with indexOf against a long string, so any substring of it counts, including
            // multi-letter names like "arcsin".
            public void handleInput(View view, String key) {
                // Counter for the re-tokenizing done in the sign and percent branches; starting at
                // zero makes those branches rebuild tokens from scratch.
                int tokenIndex = 0;
                // Snapshot of the display taken before this key is applied; the backspace and "="
                // branches work on this copy, not on text set earlier in the same call.
                String text = display.getText().toString();
                // 上次计算已结束：运算符接着结果继续输入，其余输入则重新开始
                if (!fromHistory && "0123456789.()arcsinarccosarctanarccotsincostancotlnlg!+-×÷√^πelogmod"
                        .indexOf(key) != -1) {
                    // Only operator-like keys continue from a previous result. For example,
                    // display "3+4=7" with key "×" becomes "7×". Any other key, such as a digit,
                    // "(" or a function name, resets the display to "0" first.
                    if (text.contains("=") && "+-×÷√^!mod".indexOf(key) != -1) {
                        String result = text.substring(text.indexOf("=") + 1);
                        display.setText(result + key);
                        canAppend = false;
                        // Commas are dropped because the pattern has no alternative for them. Any
                        // character the pattern does not match, such as "=", is skipped by find,
                        // so it never becomes a token.
                        String plainText = display.getText().toString().replaceAll(",", "");
                        // At each position the alternatives are tried left to right. "arcsin"
                        // still matches whole, because no earlier alternative starts with "a".
                        // Digits are single tokens, so "7×sin(12" gives "7","×","sin","(","1","2".
                        Matcher matcher = Pattern.compile("\\.|\\d|\\+|-|×|÷|\\(|\\)|!|\\^|sin|cos|tan|ln|lg|√|π|cot|arcsin|arccos|arctan|arccot|e|log|mod")
                                .matcher(plainText);
                        int count = 0;
                        while (matcher.find()) {
                            tokens[count] = matcher.group();
                            count++;
                        }
                        // Old entries past the new count stay in the array but fall outside
                        // tokenCount.
                        tokenCount = count;
                    } else {
                        // Starting fresh resets the same state as the "C" key; fromHistory is set
                        // just below.
                        display.setText("0");
                        canAppend = true;
                        tokenCount = 0;
                        expressionValid = true;
                    }
                    // Editing has resumed either way, so following keys skip this block until "="
                    // is pressed again.
                    fromHistory = true;
                }
                // The previous token, or "#" when there is none, is passed with the new key to
                // checkInput before the key is recorded; recording below then depends on
                // expressionValid and inputOk.
                int lastIndex = tokenCount;
                if (lastIndex > 0) {
                    lastIndex--;
                    checkInput(tokens[lastIndex], key);
                } else if (lastIndex == 0) {
                    checkInput("#", key);
                }
                if ("0123456789.()arcsinarccosarctanarccotsincoscottanlnlg!+-×÷√^πelogmod"
                        .indexOf(key) != -1) {
                    // With inputOk true the key overwrites the last token; otherwise it is
                    // appended. An index outside 0..499 (inputOk with tokenCount 0, or a full
                    // array) throws here, is caught, and the method returns, so the key never
                    // reaches the display.
                    if (expressionValid) {
                        try {
                            if (inputOk) {
                                tokens[tokenCount - 1] = key;
                            } else {
                                tokens[tokenCount] = key;
                                tokenCount++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
                // The display changes only for an accepted key. A rejected key falls into the else
                // chain, matches none of its view or key tests, and ends at the final reset.
                if ("0123456789.()arcsinarccosarctanarccotsincoscottanlnlg!+-×÷√^πelogmod"
                        .indexOf(key) != -1 && expressionValid) {
                    appendInput(key);
                } else if (view == angleUnitButton && expressionValid) {
                    // 切换角度/弧度
                    if (degreeMode) {
                        degreeMode = false;
                        if (fontSize == 0) {
                            angleUnitButton.setImageResource(0x7f0e01cc);
                        } else if (fontSize == 1) {
                            angleUnitButton.setImageResource(0x7f0e01ce);
                        } else if (fontSize == 2) {
                            angleUnitButton.setImageResource(0x7f0e01cd);
                        }
                        ToastUtils.show(getActivity(), getActivity().getString(0x7f100109));
                    } else {
                        degreeMode = true;
                        if (fontSize == 0) {
                            angleUnitButton.setImageResource(0x7f0e01ab);
                        } else if (fontSize == 1) {
                            angleUnitButton.setImageResource(0x7f0e01ad);
                        } else if (fontSize == 2) {
                            angleUnitButton.setImageResource(0x7f0e01ac);
                        }
                        ToastUtils.show(getActivity(), getActivity().getString(0x7f100115));
                    }
                } else if (view == shiftButton && expressionValid) {
                    // 切换三角函数与反三角函数
                    if (normalMode) {
                        normalMode = false;
                        if (fontSize == 0) {
                            shiftButton.setImageResource(0x7f0e01bd);
                            sinButton.setImageResource(0x7f0e0196);
                            cosButton.setImageResource(0x7f0e0190);
                            tanButton.setImageResource(0x7f0e0199);
                            cotButton.setImageResource(0x7f0e0193);
                        } else if (fontSize == 1) {
                            shiftButton.setImageResource(0x7f0e01bf);
                            sinButton.setImageResource(0x7f0e0198);
                            cosButton.setImageResource(0x7f0e0192);
                            tanButton.setImageResource(0x7f0e019b);
                            cotButton.setImageResource(0x7f0e0195);
                        } else if (fontSize == 2) {
                            shiftButton.setImageResource(0x7f0e01be);
                            sinButton.setImageResource(0x7f0e0197);
                            cosButton.setImageResource(0x7f0e0191);
                            tanButton.setImageResource(0x7f0e019a);
                            cotButton.setImageResource(0x7f0e0194);
                        }
                    } else {
                        normalMode = true;
                        if (fontSize == 0) {
                            shiftButton.setImageResource(0x7f0e01c0);
                            sinButton.setImageResource(0x7f0e01ee);
                            cosButton.setImageResource(0x7f0e01a5);
                            tanButton.setImageResource(0x7f0e01f4);
                            cotButton.setImageResource(0x7f0e01a8);
                        } else if (fontSize == 1) {
                            shiftButton.setImageResource(0x7f0e01c2);
                            sinButton.setImageResource(0x7f0e01f0);
                            cosButton.setImageResource(0x7f0e01a7);
                            tanButton.setImageResource(0x7f0e01f6);
                            cotButton.setImageResource(0x7f0e01aa);
                        } else if (fontSize == 2) {
                            shiftButton.setImageResource(0x7f0e01c1);
                            sinButton.setImageResource(0x7f0e01ef);
                            cosButton.setImageResource(0x7f0e01a6);
                            tanButton.setImageResource(0x7f0e01f5);
                            cotButton.setImageResource(0x7f0e01a9);
                        }
                    }
                } else {
                    if (view == signButton && expressionValid) {
                        // If the sign key comes right after a result, editing resumes on the shown
                        // value with canAppend false, so the toggled number is kept and not
                        // replaced.
                        if (!fromHistory) {
                            fromHistory = true;
                            canAppend = false;
                        }
                        display.setText(DecimalUtils.toggleSign(display.getText().toString()));
                        // A toggled value of "0" resets everything like "C". Otherwise the whole
                        // display is re-tokenized, because toggleSign can change several
                        // characters at once and the one-token-per-key bookkeeping no longer
                        // holds.
                        if (display.getText().toString().equals("0")) {
                            display.setText("0");
                            canAppend = true;
                            tokenCount = 0;
                            expressionValid = true;
                            return;
                        }
                        // 重新把显示内容拆分为记号
                        String plainText = display.getText().toString().replaceAll(",", "");
                        Matcher matcher = Pattern.compile("\\.|\\d|\\+|-|×|÷|\\(|\\)|!|\\^|sin|cos|tan|ln|lg|√|π|cot|arcsin|arccos|arctan|arccot|e|log|mod")
                                .matcher(plainText);
                        while (matcher.find()) {
                            tokens[tokenIndex] = matcher.group();
                            tokenIndex++;
                        }
                        tokenCount = tokenIndex;
                        return;
                    }
                    // Percent ignores a bare "0"; otherwise the text goes through
                    // DecimalUtils.toPercent and the tokens are rebuilt from the new text. It
                    // returns in both cases, and unlike the neighbouring branches it does not test
                    // expressionValid.
                    if (view == percentButton) {
                        if (!display.getText().toString().equals("0")) {
                            if (!fromHistory) {
                                fromHistory = true;
                                canAppend = false;
                            }
                            display.setText(DecimalUtils.toPercent(display.getText().toString()));
                            // 重新把显示内容拆分为记号
                            String plainText = display.getText().toString().replaceAll(",", "");
                            Matcher matcher = Pattern.compile("\\.|\\d|\\+|-|×|÷|\\(|\\)|!|\\^|sin|cos|tan|ln|lg|√|π|cot|arcsin|arccos|arctan|arccot|e|log|mod")
                                    .matcher(plainText);
                            while (matcher.find()) {
                                tokens[tokenIndex] = matcher.group();
                                tokenIndex++;
                            }
                            tokenCount = tokenIndex;
                        }
                        return;
                    }
                    if (key.compareTo("←") == 0 && fromHistory) {
                        // 按最后一个记号的长度删除
                        if (lastTokenLength(text) == 6) {
                            if (text.length() > 6) {
                                display.setText(text.substring(0, text.length() - 6));
                            } else if (text.length() == 6) {
                                display.setText("0");
                                canAppend = true;
                                tokenCount = 0;
                            }
                        } else if (lastTokenLength(text) == 3) {
                            if (text.length() > 3) {
                                display.setText(text.substring(0, text.length() - 3));
                            } else if (text.length() == 3) {
                                display.setText("0");
                                canAppend = true;
                                tokenCount = 0;
                            }
                        } else if (lastTokenLength(text) == 2) {
                            if (text.length() > 2) {
                                display.setText(text.substring(0, text.length() - 2));
                            } else if (text.length() == 2) {
                                display.setText("0");
                                canAppend = true;
                                tokenCount = 0;
                            }
                        } else if (lastTokenLength(text) == 1) {
                            // For a one-character ending the text must first pass
                            // isValidExpression; if it fails, the whole display is cleared instead
                            // of trimmed.
                            if (isValidExpression(text)) {
                                if (text.length() > 1) {
                                    display.setText(text.substring(0, text.length() - 1));
                                } else if (text.length() == 1) {
                                    display.setText("0");
                                    canAppend = true;
                                    tokenCount = 0;
                                }
                            } else {
                                display.setText("0");
                                canAppend = true;
                                tokenCount = 0;
                            }
                        }
                        // A lone "-" left behind, for example after deleting the 5 of "-5", is not
                        // an expression, so it is reset to "0".
                        if (display.getText().toString().compareTo("-") == 0 || !fromHistory) {
                            display.setText("0");
                            canAppend = true;
                            tokenCount = 0;
                        }
                        expressionValid = true;
                        // One token is dropped per backspace, matching the one token recorded per
                        // key above, even when several characters were removed. The count never
                        // goes below zero.
                        if (tokenCount > 0) {
                            tokenCount--;
                        }
                        // The trimmed text is passed through DecimalUtils.formatNumbers before it
                        // is shown again.
                        String formatted = DecimalUtils.formatNumbers(display.getText().toString());
                        display.setText(formatted);
                    } else if (key.compareTo("←") == 0 && !fromHistory) {
                        display.setText("0");
                        canAppend = true;
                        tokenCount = 0;
                        expressionValid = true;
                    } else if (key.compareTo("C") == 0) {
                        display.setText("0");
                        canAppend = true;
                        tokenCount = 0;
                        expressionValid = true;
                        fromHistory = true;
                    } else if (key.compareTo("MC") != 0) {
                        if (key.compareTo("exit") == 0) {
                            // An "exit" key ends the whole process.
                            System.exit(0);
                        } else if (key.compareTo("=") == 0) {
                            // "=" evaluates only while an expression is being edited and the
                            // snapshot passes isValidExpression; pressing "=" again on a shown
                            // result does nothing.
                            if (expressionValid && isValidExpression(text)) {
                                if (fromHistory) {
                                    // The flags are cleared before evaluation so that the next key
                                    // goes through the continue-or-restart step at the top.
                                    tokenCount = 0;
                                    expressionValid = false;
                                    fromHistory = false;
                                    String input = text + pendingText;
                                    pendingText = "";
                                    // 去掉末尾多余的运算符
                                    if (input.endsWith("+") || input.endsWith("-") || input.endsWith("×")
                                            || input.endsWith("÷")) {
                                        input = input.substring(0, input.length() - 1);
                                    }
                                    expression = input;
                                    // 函数名换成单个字母后再计算
                                    String converted = input.replaceAll("arcsin", "z").replaceAll("arccos", "y")
                                            .replaceAll("arctan", "q").replaceAll("arccot", "p")
                                            .replaceAll("sin", "s").replaceAll("cos", "c")
                                            .replaceAll("tan", "t").replaceAll("lg", "g")
                                            .replaceAll("ln", "l").replaceAll("cot", "o")
                                            .replaceAll("mod", "m").replaceAll("log", "h");
                                    canAppend = true;
                                    convertedExpression = converted;
                                    // Evaluation receives the single-letter form, while the
                                    // readable form stays in expression.
                                    new CalcHelper().evaluate(convertedExpression);
                                }
                            }
                        }
                    }
                }
                // Every call that reaches this line leaves expressionValid true, including after
                // "=", so a rejected key blocks only the key that caused it.
                expressionValid = true;
            }

            // Maps the clicked view's id to a key string, plays feedback and forwards the key.
            // Function and compound keys call handleInput several times themselves and return; the
            // rest break out of the switch to the single call at the end.
            @Override
            public void onClick(View v) {
                // The digit-one case sets no key text, so it relies on this initial "1".
                String keyText = "1";
                // Vibration of 100 ms depends on guideEnabled and key sounds depend on autoCopy;
                // both happen before the key is applied.
                if(guideEnabled) {
                    vibrator.vibrate(100L);
                }
                // The static BasicCaclulatorFragment.keyFeedbackOn is true only while the view
                // whose case sends "=" is handled, and false for every other view.
                if (v.getId() != 2131296515) {
                    BasicCaclulatorFragment.keyFeedbackOn = false;
                }else {
                    BasicCaclulatorFragment.keyFeedbackOn = true;
                }
                switch (v.getId()) {

                    // The function name (cot or arccot, chosen by normalMode) goes in first. "("
                    // follows only if the display now ends with that name, that is, if the name
                    // was accepted. For example, "2×" becomes "2×cot(".
                    case 2131296607: {
                        boolean normal = normalMode;
                        if(autoCopy)
                            SoundPlayer.getInstance().playKey("通");
                        for(int i=0;i<2;i++) {
                            keyText = i==0?(normalMode?"cot":"arccot") : "(";
                            //若为函数，则判断是否输入成功则再输入左括号
                            if (i == 0) {
                                handleInput(v, keyText);
                                if (!display.getText().toString().endsWith(keyText)) {
                                    break;
                                }
                            }else handleInput(v, keyText);
                        }
                        return;
                    }
                    case 2131296606: {
                        boolean normal = normalMode;
                        if(autoCopy)
                            SoundPlayer.getInstance().playKey("通");
                        for(int i=0;i<2;i++) {
                            keyText = i==0?(normalMode?"cos":"arccos") : "(";
                            //若为函数，则判断是否输入成功则再输入左括号
                            if (i == 0) {
                                handleInput(v, keyText);
                                if (!display.getText().toString().endsWith(keyText)) {
                                    break;
                                }
                            }else handleInput(v, keyText);
                        }
                        return;
                    }
                    case 2131296613: {
                        boolean normal = normalMode;
                        if(autoCopy) SoundPlayer.getInstance().playKey("通");
                        for(int i=0;i<2;i++) {
                            keyText = i==0?(normalMode?"tan":"arctan") : "(";
                            //若为函数，则判断是否输入成功则再输入左括号
                            if (i == 0) {
                                handleInput(v, keyText);
                                if (!display.getText().toString().endsWith(keyText)) {
                                    break;
                                }
                            }else handleInput(v, keyText);
                        }
                        return;
                    }
                    case 2131296612: {
                        boolean normal = normalMode;
                        if(autoCopy) SoundPlayer.getInstance().playKey("通");
                        for(int i=0;i<2;i++) {
                            keyText = i==0?(normalMode?"sin":"arcsin") : "(";
                            //若为函数，则判断是否输入成功则再输入左括号
                            if (i == 0) {
                                handleInput(v, keyText);
                                if (!display.getText().toString().endsWith(keyText)) {
                                    break;
                                }
                            }else handleInput(v, keyText);
                        }
                        return;
                    }
                    // The same two-step pattern without a mode choice: lg, ln and log each send
                    // the name, then "(" only if the name was accepted.
                    case 2131296608:
                        if(autoCopy) SoundPlayer.getInstance().playKey("通");
                        for(int i=0;i<2;i++) {
                            keyText = i==0?"lg" : "(";
                            //若为函数，则判断是否输入成功则再输入左括号
                            if (i == 0) {
                                handleInput(v, keyText);
                                if (!display.getText().toString().endsWith(keyText)) {
                                    break;
                                }
                            }else handleInput(v, keyText);
                        }
                        return;
                    case 2131296609:
                        if(autoCopy) SoundPlayer.getInstance().playKey("通");
                        for(int i=0;i<2;i++) {
                            keyText = i==0?"ln" : "(";
                            //若为函数，则判断是否输入成功则再输入左括号
                            if (i == 0) {
                                handleInput(v, keyText);
                                if (!display.getText().toString().endsWith(keyText)) {
                                    break;
                                }
                            }else handleInput(v, keyText);
                        }
                        return;
                    case 2131296610:
                        if(autoCopy) SoundPlayer.getInstance().playKey("通");
                        for(int i=0;i<2;i++) {
                            keyText = i==0?"log" : "(";
                            //若为函数，则判断是否输入成功则再输入左括号
                            if (i == 0) {
                                handleInput(v, keyText);
                                if (!display.getText().toString().endsWith(keyText)) {
                                    break;
                                }
                            }else handleInput(v, keyText);
                        }
                        return;
                    // mod is sent as a plain key, with no "(" after it.
                    case 2131296611:keyText = "mod";
                        if(autoCopy) SoundPlayer.getInstance().playKey("通");
                        break;
                    case 2131296463:keyText = "e";if(autoCopy) SoundPlayer.getInstance().playKey("通");break;
                    case 2131296464:keyText = "π";if(autoCopy) SoundPlayer.getInstance().playKey("通");break;
                    // These four ids send "dErrorRG", which is not a substring of the accepted key
                    // strings. handleInput can therefore act on them only through its
                    // view-identity tests (angle, shift, sign, percent); any other view sending it
                    // changes only the final flag.
                    case 2131296262:if(autoCopy) SoundPlayer.getInstance().playKey("通");keyText = "dErrorRG";break;
                    case 2131296301:if(autoCopy) SoundPlayer.getInstance().playKey("通");keyText = "dErrorRG";break;
                    case 2131296614:if(autoCopy) SoundPlayer.getInstance().playKey("通");keyText = "dErrorRG";break;
                    case 2131296909:if(autoCopy) SoundPlayer.getInstance().playKey("通");keyText = "dErrorRG";break;
                    // Two different ids both send "√".
                    case 2131296652:keyText = "√";if(autoCopy) SoundPlayer.getInstance().playKey("通");break;
                    case 2131296911:keyText = "√";if(autoCopy) SoundPlayer.getInstance().playKey("通");break;
                    case 2131296907:keyText = "!";if(autoCopy) SoundPlayer.getInstance().playKey("通");break;
                    case 2131296910:keyText = "^";if(autoCopy) SoundPlayer.getInstance().playKey("通");break;
                    // Both parentheses use the same sound key, ")".
                    case 2131296863:keyText = "(";if(autoCopy) SoundPlayer.getInstance().playKey(")");break;
                    case 2131297068:keyText = ")";if(autoCopy) SoundPlayer.getInstance().playKey(")");break;
                    // Square sends "^" and then "2". If the display does not end with "^" after
                    // the first step, the "2" is not sent, so no stray digit is left.
                    case 2131296749:if(autoCopy) SoundPlayer.getInstance().playKey("通");
                        for(int i=0;i<"^2".length();i++) {
                            keyText = String.valueOf("^2".toCharArray()[i]);
                            handleInput(v, keyText);
                            if (i == 0 && !display.getText().toString().endsWith("^")) {
                                break;
                            }
                        }
                    return;
                    // Sends "3" and then "√"; the second character goes only if the display ends
                    // with "3" after the first.
                    case 2131296653:if(autoCopy) SoundPlayer.getInstance().playKey("通");
                        for(int i=0;i<"3√".length();i++) {
                            keyText = String.valueOf("3√".toCharArray()[i]);
                            handleInput(v, keyText);
                            if (i == 0 && !display.getText().toString().endsWith("3")) {
                                break;
                            }
                        }
                        return;
                    case 2131296750:if(autoCopy) SoundPlayer.getInstance().playKey("通");
                        for(int i=0;i<"^3".length();i++) {
                            keyText = String.valueOf("^3".toCharArray()[i]);
                            handleInput(v, keyText);
                            if (i == 0 && !display.getText().toString().endsWith("^")) {
                                break;
                            }
                        }
                        return;
                    // "10^" goes as "1", "0", "^". Only the first character is checked here; the
                    // other two rely on handleInput's own checks.
                    case 2131297141:if(autoCopy) SoundPlayer.getInstance().playKey("通");
                        for(int i=0;i<"10^".length();i++) {
                            keyText = String.valueOf("10^".toCharArray()[i]);
                            handleInput(v, keyText);
                            if (i == 0 && !display.getText().toString().endsWith("1")) {
                                break;
                            }
                        }
                    return;
                    // Reciprocal types "^(-1)" one character at a time. Only the acceptance of "^"
                    // is checked before the remaining four characters are sent.
                    case 2131297079:if(autoCopy) SoundPlayer.getInstance().playKey("通");
                        for(int i=0;i<"^(-1)".length();i++) {
                            keyText = String.valueOf("^(-1)".toCharArray()[i]);
                            handleInput(v, keyText);
                            if (i == 0 && !display.getText().toString().endsWith("^")) {
                                break;
                            }
                        }
                        return;
                    // Each digit and the point play their own sound and send a one-character key.
                    case 2131296495:if(autoCopy) SoundPlayer.getInstance().playKey("0");keyText = "0";break;
                    case 2131296496:if(autoCopy) SoundPlayer.getInstance().playKey("1");break;
                    case 2131296497:if(autoCopy) SoundPlayer.getInstance().playKey("2");keyText = "2";break;
                    case 2131296498:if(autoCopy) SoundPlayer.getInstance().playKey("3");keyText = "3";break;
                    case 2131296499:if(autoCopy) SoundPlayer.getInstance().playKey("4");keyText = "4";break;
                    case 2131296500:if(autoCopy) SoundPlayer.getInstance().playKey("5");keyText = "5";break;
                    case 2131296501:if(autoCopy) SoundPlayer.getInstance().playKey("6");keyText = "6";break;
                    case 2131296502:if(autoCopy) SoundPlayer.getInstance().playKey("7");keyText = "7";break;
                    case 2131296503:if(autoCopy) SoundPlayer.getInstance().playKey("8");keyText = "8";break;
                    case 2131296504:if(autoCopy) SoundPlayer.getInstance().playKey("9");keyText = "9";break;
                    case 2131296479:keyText = ".";if(autoCopy) SoundPlayer.getInstance().playKey(".");break;
                    case 2131296313:keyText = "←";if(autoCopy) SoundPlayer.getInstance().playKey("D");break;
                    case 2131296436:keyText = "C";if(autoCopy) SoundPlayer.getInstance().playKey("C");break;
                    case 2131296515:keyText = "=";if(autoCopy) SoundPlayer.getInstance().playKey("=");break;
                    case 2131296905:if(autoCopy) SoundPlayer.getInstance().playKey("+");keyText = "+";break;
                    // The sound depends on context. "负" plays when the display is "0" or ends with
                    // "(", where "-" starts a negative number; otherwise "减" plays as for
                    // subtraction. The key sent is "-" either way.
                    case 2131296912://判断首位是否为负号
                        if(!"0".equals(display.getText().toString()) && !"(".equals(display.getText().toString().substring(display.getText().length() - 1))) {
                            if(autoCopy) SoundPlayer.getInstance().playKey("减");
                        }else if(autoCopy) SoundPlayer.getInstance().playKey("负");
                        keyText = "-";break;
                    case 2131296908:if(autoCopy) SoundPlayer.getInstance().playKey("×");keyText = "×";break;
                    case 2131296906:if(autoCopy) SoundPlayer.getInstance().playKey("÷");keyText = "÷";break;
                    // Unmapped ids send an empty key.
                    default:
                        keyText = "";
                }
                handleInput(v,keyText);
            }
        };
    // true时新输入替换最后一个记号
    /**
     * When true and canAppend is false, appendInput replaces the last displayed character instead
     * of adding a new one.
     */
    private boolean inputOk = false;

    private LinearLayout clearHistoryButton;
    private ImageView closeParenButton;
    private ImageView equalButton2;
    private ImageView altButton;
    private ImageView cotButton2;
    private ImageView deleteButton;
    private ImageView ansButton;
    private ImageView hypButton;
    private ImageView cosButton2;
    private ImageView fractionButton;
    private ImageView eulerButton;
    private ImageView ivMemory;
    private ImageView helpImage;
    private ImageView absButton;
    private ImageView expButton;

    /**
     * Closes the calling dialog before opening a ResultDialog with the item's full result string,
     * so two dialogs are never shown together.
     */
    private void showResultDialog(DialogInterface dialog, SciResult item) {
        dialog.dismiss();
        ResultDialog resultDialog =new ResultDialog(getContext(),item.getResult());
        resultDialog.show();
    }

    /**
     * Copies only when the result is non-empty and contains "=": state false copies the part after
     * the first "=", state true copies the whole text. Each branch shows a toast whose string
     * resource id is derived from the constants here. The dialog is dismissed on every path,
     * including when nothing is copied.
     */
    private void copyResult(DialogInterface dialog, SciResult item, boolean state) {
        Object stateIntValue = new Integer(2136808121);
        if (!TextUtils.isEmpty(item.getResult())) {
            String text = item.getResult();
            Object state1IntValue = new Integer(2134855932);
            Object stateValue = (Integer) state1IntValue ^ 0x2f52b3;
            if (text.contains("=")) {
                if (!state) {
                    // indexOf finds the first "=", so for "2+3=5" the clipboard gets "5".
                    text = text.substring(text.indexOf("=") + 1);
                    AppUtils.copyToClipboard(getContext(), text);
                    ToastUtils.showLongToast(getContext(), getString((Integer) stateValue));
                } else {
                    AppUtils.copyToClipboard(getContext(), text);
                    stateIntValue = (Integer) stateIntValue ^ 0x4d1a3d;
                    stateValue = (Integer) stateIntValue;
                    ToastUtils.showLongToast(getContext(), getString((Integer) stateValue));
                }
            }
        }
        dialog.dismiss();
    }

    /**
     * Needs historyDrawer, drawerContent, emptyView, buttonPanel, clearHistoryButton and adapter
     * to be assigned, since every handler is attached to them directly.
     */
    private void setupListeners() {

        Object longValue = new Long(5196356L);
        historyDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                // On close, both panels are made visible and history is re-queried, so rows saved
                // since the last close show up. The adapter is handed the same list object that
                // the remark dialogs later change in place.
                drawerContent.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                history = DatabaseManager.getInstance().getSciResultDao().listResults((Long) longValue ^ 0x4f4a44L);
                adapter.setResults(history);
                adapter.notifyDataSetChanged();
            }
        });
        historyDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                Object intValue = new Integer(3962408);
                // Both views receive the same derived visibility value, so they always change
                // together.
                drawerContent.setVisibility((Integer) intValue ^ 0x3c7620);
                emptyView.setVisibility((Integer) intValue ^ 0x3c7620);
            }
        });


        buttonPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object intValue = new Integer(1639267);
                // Tapping the button panel opens the drawer and sets both views to one derived
                // visibility.
                historyDrawer.open();
                drawerContent.setVisibility((Integer) intValue ^ 0x19036b);
                emptyView.setVisibility((Integer) intValue ^ 0x19036b);
            }
        });

        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            Object stateIntValue = new Integer(1640729);
            Object intNegativeButtonValue = new Integer(2131407962);
            Object intPositiveButtonValue = new Integer(2134967956);
            Object intMessageValue = new Integer(2132517468);
            Object intTitleValue = new Integer(2131895834);


            @Override
            public void onClick(View v) {
                // The confirmation dialog appears only when the cached history has entries;
                // otherwise the click just opens the drawer.
                if (history != null && history.size() > 0) {
                    new AlertDialog.Builder(getContext()).setTitle(getContext().getString((Integer) intTitleValue ^ 0x226b1)).setMessage(getContext().getString((Integer) intMessageValue ^ 0xba2f5)).setNegativeButton(getContext().getString((Integer) intNegativeButtonValue ^ 0x1ab439), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(getString((Integer) intPositiveButtonValue ^ 0x510417), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Object intValue1 = new Integer(3877327);
                            // Deletes every stored result, then clears the adapter with null so
                            // the list shows nothing before the drawer is reopened.
                            DatabaseManager.getInstance().getSciResultDao().deleteAll();
                            adapter.setResults(null);
                            adapter.notifyDataSetChanged();

                            historyDrawer.open();
                            drawerContent.setVisibility((Integer) intValue1 ^ 0x3b29c7);
                            emptyView.setVisibility((Integer) intValue1 ^ 0x3b29c7);
                        }
                    }).show();


                } else {
                    historyDrawer.open();
                    drawerContent.setVisibility((Integer) stateIntValue ^ 0x190911);
                    emptyView.setVisibility((Integer) stateIntValue ^ 0x190911);
                }
            }
        });


        adapter.setOnItemClickListener(new SciResultAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Object intValue = new Integer(52891);
                // The item is read from the adapter by position, so position must match the
                // adapter's current list.
                SciResult item = adapter.getResult(position);
                fromHistory = false;
                // Removes every occurrence of the labels 角度制 and 弧度制 from the stored result before
                // it is loaded back into the display.
                String inputExpression = item.getResult().replaceAll("角度制", "").replaceAll("弧度制", "");
                display.setText(inputExpression);
                historyDrawer.open();
                drawerContent.setVisibility((Integer) intValue ^ 0xce93);
                emptyView.setVisibility((Integer) intValue ^ 0xce93);
                // Remembers the chosen item and saves its id, and stores the position so
                // editCurrentRemark later updates this same slot in history.
                lastResult = item;
                SettingsStore.putLong("key_sci_result_id", lastResult.getId());
                historyIndex = position;
            }
        });


    }


    /**
     * Has three modes. With canAppend set, the text replaces the display, so "12" plus "3" gives
     * "3". With inputOk set, the last character is swapped, so "12+" plus "-" gives "12-".
     * Otherwise the text is appended, so "12" plus "3" gives "123". In both non-overwrite modes
     * one character is then dropped if the text ends in a doubled symbol from the list.
     */
    private void appendInput(String text) {
        if (canAppend) {
            display.setText(text);
        } else {
            if (inputOk) {
                String str = display.getText().toString();
                // Assumes the display is non-empty; substring on an empty string would throw
                // StringIndexOutOfBoundsException.
                display.setText(str.substring(0, str.length() - 1) + text);
            } else {
                display.append(text);
            }

            if (display.getText().toString().endsWith("÷÷") || display.getText().toString().endsWith("××") ||
                    display.getText().toString().endsWith("--") ||
                    display.getText().toString().endsWith("++") ||
                    display.getText().toString().endsWith("√√") ||
                    display.getText().toString().endsWith("^^") ||
                    display.getText().toString().endsWith("!!") ||
                    display.getText().toString().endsWith("ππ") ||
                    display.getText().toString().endsWith("ee")
            ) {

                // Trims exactly one character, so "5+" followed by "+" becomes "5++" and then
                // "5+".
                display.setText(display.getText().toString().substring(0, display.getText().length() - 1));

            }
        }
        // Runs on every path, including overwrite, so the display always ends up holding whatever
        // DecimalUtils.normalizeDecimal returns for the full text.
        String input = DecimalUtils.normalizeDecimal(display.getText().toString());
        display.setText(input);
        // Cleared here so that only the first input after canAppend was set overwrites the
        // display.
        canAppend = false;

    }

    /**
     * Opens a remark editor for the history row at position, filled with any existing remark and
     * the cursor at its end. The calling dialog is closed as soon as the editor is shown, not when
     * it is confirmed.
     */
    private void editRemarkAt(DialogInterface dialog, SciResult item, int position) {
        View v = View.inflate(getActivity(), R.layout.text_commonly_used, null);
        final EditText input = v.findViewById(R.id.et_commonly_used);
        if (!TextUtils.isEmpty(item.getRemark())) {
            input.setText(item.getRemark());
            input.setSelection(input.getText().toString().length());
        }
        // Clearing FLAG_ALT_FOCUSABLE_IM on the shown dialog's window lets the soft keyboard
        // attach to the EditText inside it.
        new android.app.AlertDialog.Builder(getActivity())
                .setMessage("编辑备注")
                .setView(v)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface innerDialog, int innerWhich) {
                        // An empty field is stored as "", never null.
                        String remark = TextUtils.isEmpty(input.getText()) ? "" : input.getText().toString();
                        item.setRemark(remark);
                        // The in-memory list and adapter are patched only when the database update
                        // reports success. An exception from history.set, for example a null list
                        // or an out-of-range position, is caught, and the dialog still closes.
                        if (DatabaseManager.getInstance().getSciResultDao().updateRemark(item.getId(), remark)) {
                            try {
                                history.set(position, item);
                                adapter.setResults(history);
                                adapter.notifyDataSetChanged();
                            } catch (Exception exception) {
                                // 忽略更新失败
                            }
                        }
                        innerDialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show()
                .getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        // The keyboard request is delayed by 100 ms so it runs after the dialog window has been
        // shown and the field has focus.
        input.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) input.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(input, 0);
            }
        }, 100);
        dialog.dismiss();
    }

    /**
     * Passes the current buttonClickListener reference to each view, so it must be assigned before
     * this runs; assigning it later does not reach views that are already bound.
     */
    private void bindButtonListeners() {
        for (int i = 0; i < digitButtons.length; i++) {
            digitButtons[i].setOnClickListener(buttonClickListener);
        }
        // The keys that no field below names.
        for (ImageView key : new ImageView[]{zeroButton, backspaceButton2, addButton, clearButton,
                openBracketButton, closeBracketButton, xModYButton, shiftButton}) {
            key.setOnClickListener(buttonClickListener);
        }
        equalButton.setOnClickListener(buttonClickListener);
        backspaceButton.setOnClickListener(buttonClickListener);
        equalButton2.setOnClickListener(buttonClickListener);
        tanButton.setOnClickListener(buttonClickListener);
        closeParenButton.setOnClickListener(buttonClickListener);
        sinButton.setOnClickListener(buttonClickListener);
        cosButton.setOnClickListener(buttonClickListener);
        cotButton.setOnClickListener(buttonClickListener);
        lnButton.setOnClickListener(buttonClickListener);
        factorialButton.setOnClickListener(buttonClickListener);
        logButton.setOnClickListener(buttonClickListener);
        powerButton.setOnClickListener(buttonClickListener);
        altButton.setOnClickListener(buttonClickListener);
        cotButton2.setOnClickListener(buttonClickListener);
        sqrtButton.setOnClickListener(buttonClickListener);
        deleteButton.setOnClickListener(buttonClickListener);
        ansButton.setOnClickListener(buttonClickListener);
        hypButton.setOnClickListener(buttonClickListener);
        cosButton2.setOnClickListener(buttonClickListener);
        fractionButton.setOnClickListener(buttonClickListener);
        piButton.setOnClickListener(buttonClickListener);
        eulerButton.setOnClickListener(buttonClickListener);
        angleUnitButton.setOnClickListener(buttonClickListener);
        percentButton.setOnClickListener(buttonClickListener);
        //长按事件
        fractionButton.setOnLongClickListener(this);
        // Long presses on these buttons all go to this fragment's onLongClick, which works out the
        // pressed button from the view.
        altButton.setOnLongClickListener(this);
        logButton.setOnLongClickListener(this);
        powerButton.setOnLongClickListener(this);
        sinButton.setOnLongClickListener(this);
        cosButton.setOnLongClickListener(this);
        cotButton.setOnLongClickListener(this);
        lnButton.setOnLongClickListener(this);
        factorialButton.setOnLongClickListener(this);
        ivMemory.setOnLongClickListener(this);
        // The memory button takes both a short press (shared listener) and a long press (this
        // fragment).
        helpImage.setOnClickListener(buttonClickListener);
        ivMemory.setOnClickListener(buttonClickListener);
        sqrtButton.setOnLongClickListener(this);
        piButton.setOnLongClickListener(this);
        eulerButton.setOnLongClickListener(this);
        angleUnitButton.setOnLongClickListener(this);
        percentButton.setOnLongClickListener(this);

        squareButton.setOnClickListener(buttonClickListener);
        cubeButton.setOnClickListener(buttonClickListener);
        reciprocalButton.setOnClickListener(buttonClickListener);
        absButton.setOnClickListener(buttonClickListener);
        modButton.setOnClickListener(buttonClickListener);
        cbrtButton.setOnClickListener(buttonClickListener);
        expButton.setOnClickListener(buttonClickListener);
        tenPowerButton.setOnClickListener(buttonClickListener);


        squareButton.setOnLongClickListener(this);
        cubeButton.setOnLongClickListener(this);
        reciprocalButton.setOnLongClickListener(this);
        absButton.setOnLongClickListener(this);
        modButton.setOnLongClickListener(this);
        cbrtButton.setOnLongClickListener(this);
        expButton.setOnLongClickListener(this);
        tenPowerButton.setOnLongClickListener(this);


        // Keeps the text from just before each edit so afterTextChanged can compare it with the
        // new text.
        display.addTextChangedListener(new TextWatcher() {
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
                // The check is on the text before the edit. If the display read "00" and a "5" is
                // typed, the new "005" is reset to "0". The nested setText records a previousText
                // other than "00", so it does not loop.
                if ("00".equals(previousText)) {
                    display.setText("0");
                }
                if(TextUtils.isEmpty(display.getText())){

                }
            }
        });


    }

    /**
     * Works like editRemarkAt, but writes to the slot stored in historyIndex, changes the list
     * only when it is non-empty, and has no outer dialog to close.
     */
    private void editCurrentRemark(SciResult sciResult) {
        View v = View.inflate(getActivity(), R.layout.text_commonly_used, null);
        final EditText input = v.findViewById(R.id.et_commonly_used);
        if (!TextUtils.isEmpty(sciResult.getRemark())) {
            input.setText(sciResult.getRemark());
            input.setSelection(input.getText().toString().length());
        }
        new android.app.AlertDialog.Builder(getActivity())
                .setMessage("编辑备注")
                .setView(v)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String remark = TextUtils.isEmpty(input.getText()) ? "" : input.getText().toString();
                        sciResult.setRemark(remark);
                        if (DatabaseManager.getInstance().getSciResultDao().updateRemark(sciResult.getId(), remark)) {
                            try {
                                if (history != null && history.size() > 0) {
                                    // historyIndex comes from the last item click, so if the list
                                    // has changed since then, a different row may be replaced; an
                                    // out-of-range index is caught below.
                                    history.set(historyIndex, sciResult);
                                    adapter.setResults(history);
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (Exception exception) {
                                // 忽略更新失败
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show()
                .getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        input.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) input.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(input, 0);
            }
        }, 100);
    }
    private ImageView addButton;
    private ImageView openBracketButton;
    private ImageView closeBracketButton;
    private ImageView extraKeyButton;
    private ImageView logabButton;
    private ImageView backwardButton;

    private ImageView pow2Button;
    private ImageView pow3Button;
    private ImageView powXButton;
    private ImageView xModYButton;
    private ImageView arcsinButton;
    private ImageView logXYButton;
    private ImageView backspaceButton2;

    /**
     * Must run after the fragment has a view and an activity, since it inflates the pager pages,
     * reads assets and looks up system services. Every field used by setupListeners is bound
     * before that call.
     */
    private void initViews(View view) {
        display = (EditText) view.findViewById(R.id.display);
        expressionInput = display;
        hideSoftInput(display);
        // 设置EditText输入变化的监听器
        display.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so a longer expression always gets its size rechecked.
                adjustDisplayTextSize(); // 根据需要调整文本大小
                // Moves the cursor to the end so the next key press appends, even after setText
                // replaces the whole content.
                display.setSelection(display.getText().length()); 
            }
        });
        clearButton = (ImageView) view.findViewById(R.id.c);
        backspaceButton = (ImageView) view.findViewById(R.id.bksp);
        digitButtons[0] = (ImageView) view.findViewById(R.id.digit_1);
        digitButtons[1] = (ImageView) view.findViewById(R.id.digit_2);
        digitButtons[2] = (ImageView) view.findViewById(R.id.digit_3);
        digitButtons[3] = (ImageView) view.findViewById(R.id.digit_4);
        digitButtons[4] = (ImageView) view.findViewById(R.id.digit_5);
        digitButtons[5] = (ImageView) view.findViewById(R.id.digit_6);
        digitButtons[6] = (ImageView) view.findViewById(R.id.digit_7);
        digitButtons[7] = (ImageView) view.findViewById(R.id.digit_8);
        digitButtons[8] = (ImageView) view.findViewById(R.id.digit_9);
        zeroButton = (ImageView) view.findViewById(R.id.digit_0);
        backspaceButton2 = (ImageView) view.findViewById(R.id.dec_point);
        equalButton2 = (ImageView) view.findViewById(R.id.equal);
        addButton = (ImageView) view.findViewById(R.id.op_add);
        closeParenButton = (ImageView) view.findViewById(R.id.op_sub);
        cotButton = (ImageView) view.findViewById(R.id.op_mul);
        cotButton2 = (ImageView) view.findViewById(R.id.op_div);
        helpImage = (ImageView) view.findViewById(R.id._drg);
        openBracketButton = (ImageView) view.findViewById(R.id.lparen);
        closeBracketButton = (ImageView) view.findViewById(R.id.rparen);
        factorialButton = (ImageView) view.findViewById(R.id.op_fact);
        altButton = (ImageView) view.findViewById(R.id.const_pi);
        ansButton = (ImageView) view.findViewById(R.id.const_e);
        hypButton = (ImageView) view.findViewById(R.id.sci1x);
        cosButton2 = (ImageView) view.findViewById(R.id.fun_mod);
        extraKeyButton = (ImageView) view.findViewById(R.id.op_pct);
        buttonPanel = (LinearLayout) view.findViewById(R.id.button_panel);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // Both pages are inflated once and kept in a list, so the function-key fields stay valid
        // while the user swipes between pages.
        View pager1 = getActivity().getLayoutInflater().inflate(R.layout.pager1, null);
        View pager2 = getActivity().getLayoutInflater().inflate(R.layout.pager2, null);
        sinButton = (ImageView) pager1.findViewById(R.id.fun_sin);
        cosButton = (ImageView) pager1.findViewById(R.id.fun_cos);
        tanButton = (ImageView) pager1.findViewById(R.id.fun_tan);
        fractionButton = (ImageView) pager1.findViewById(R.id.fun_ln);
        logabButton = (ImageView) pager1.findViewById(R.id.fun_log);
        cubeButton = (ImageView) pager1.findViewById(R.id.fun_lg);
        sqrtButton = (ImageView) pager1.findViewById(R.id.genhao2);
        backwardButton = (ImageView) pager1.findViewById(R.id.add_sub);
        pow2Button = (ImageView) pager2.findViewById(R.id.kanfang2);
        pow3Button = (ImageView) pager2.findViewById(R.id.kanfang3);
        powXButton = (ImageView) pager2.findViewById(R.id.op_pow);
        xModYButton = (ImageView) pager2.findViewById(R.id.op_sqrt);
        cbrtButton = (ImageView) pager2.findViewById(R.id.genhao3);
        arcsinButton = (ImageView) pager2.findViewById(R.id.fx);
        logXYButton = (ImageView) pager2.findViewById(R.id.tenx);
        angleUnitButton = (ImageView) pager2.findViewById(R.id.fun_cot);
        // The key fields named by the listener, picture and long-press code, each on the key its
        // name or long-press title tells; several names can share one key.
        equalButton = (ImageView) view.findViewById(R.id.equal);
        deleteButton = (ImageView) view.findViewById(R.id.bksp);
        pointButton = (ImageView) view.findViewById(R.id.dec_point);
        openParenButton = (ImageView) view.findViewById(R.id.lparen);
        subtractButton = (ImageView) view.findViewById(R.id.op_sub);
        multiplyButton = (ImageView) view.findViewById(R.id.op_mul);
        divideButton = (ImageView) view.findViewById(R.id.op_div);
        percentButton = (ImageView) view.findViewById(R.id.op_pct);
        piButton = (ImageView) view.findViewById(R.id.const_pi);
        eulerButton = eButton = (ImageView) view.findViewById(R.id.const_e);
        reciprocalButton = (ImageView) view.findViewById(R.id.sci1x);
        modButton = remainderButton = (ImageView) view.findViewById(R.id.fun_mod);
        lnButton = ivMemory = (ImageView) pager1.findViewById(R.id.fun_ln);
        logButton = log2Button = (ImageView) pager1.findViewById(R.id.fun_log);
        lgButton = (ImageView) pager1.findViewById(R.id.fun_lg);
        absButton = negateButton = signButton = (ImageView) pager1.findViewById(R.id.add_sub);
        squareButton = (ImageView) pager2.findViewById(R.id.kanfang2);
        expButton = (ImageView) pager2.findViewById(R.id.kanfang3);
        powerButton = (ImageView) pager2.findViewById(R.id.op_pow);
        tenPowerButton = (ImageView) pager2.findViewById(R.id.tenx);
        shiftButton = (ImageView) pager2.findViewById(R.id.fx);
        // setButtonImages alone names these; they take, in layout order, the keys to which it
        // gives no other picture.
        memoryButton = (ImageView) view.findViewById(R.id.const_e);
        functionButtonX = (ImageView) view.findViewById(R.id.op_pct);
        functionButtonA0 = (ImageView) view.findViewById(R.id.op_div);
        functionButtonB0 = (ImageView) view.findViewById(R.id.lparen);
        functionButtonC0 = (ImageView) view.findViewById(R.id.rparen);
        functionButtonD0 = (ImageView) view.findViewById(R.id.op_add);
        functionButtonE0 = (ImageView) view.findViewById(R.id.digit_0);
        functionButtonZ = (ImageView) pager1.findViewById(R.id.genhao2);
        keyButtonJ = (ImageView) pager1.findViewById(R.id.add_sub);
        keyButtonS = (ImageView) pager2.findViewById(R.id.kanfang2);
        keyButtonL = (ImageView) pager2.findViewById(R.id.kanfang3);
        keyButtonY = (ImageView) pager2.findViewById(R.id.op_pow);
        keyButtonZ = (ImageView) pager2.findViewById(R.id.op_sqrt);
        keyButtonO = (ImageView) pager2.findViewById(R.id.fx);
        // Page order here is the pager order: the sin/cos/tan page is position 0 and the powers
        // page is position 1.
        List<View> list = new ArrayList<>();
        list.add(pager1);
        list.add(pager2);
        // pager 视图
        PagerAdapter pagerAdapter = new PagerAdapter() {
            // Always 2, because the list is fixed when the adapter is built.
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Adds the prebuilt page view and returns that same view as the key, so
            // isViewFromObject can match keys by identity.
            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(list.get(position));
                return list.get(position);
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(list.get(position));
            }
        };

        // The adapter is attached only after its page list is complete, because getCount reads the
        // list size.
        viewPager.setAdapter(pagerAdapter);

        Typeface micr = Typeface.createFromAsset(getActivity().getAssets(), "micross.ttf");
        display.setTypeface(micr);

        // Restores the last display text, or "0" when nothing was saved; "0" is treated like empty
        // and changes no flags.
        String text = SettingsStore.getStringOrDefault("key_sc_result", "0");
        display.setText(text);

        if (!TextUtils.isEmpty(text)) {
            if (!text.equals("0")) {
               // A saved text containing "=" is a finished result, so it is only shown and not
               // tokenized.
               if (text.contains("=")){
                  fromHistory=false;
               }else {
                   canAppend=false;
                   // Grouping commas are removed before tokenizing, e.g. "1,234+5" becomes
                   // "1234+5".
                   text=text.replaceAll(",","");
                   // Each digit is its own token. Function names are listed longer-first where
                   // they share a start, e.g. "arcsin" before "e", so a name is matched whole.
                   // Characters that match nothing are skipped by find.
                   Pattern pattern = Pattern.compile("\\.|\\d|\\+|-|×|÷|\\(|\\)|!|\\^|sin|cos|tan|ln|lg|√|π|cot|arcsin|arccos|arctan|arccot|e|log|mod");
                   Matcher matcher = pattern.matcher(text);
                   int i = 0;
                   // Example: "12+sin(3)" yields "1","2","+","sin","(","3",")", so tokenCount
                   // becomes 7.
                   for (; matcher.find(); ) {
                       tokens[i] = matcher.group();
                       i++;
                   }
                   tokenCount = i;
               }
            }
        }

        vibrator = (Vibrator) getContext().getSystemService(getContext().VIBRATOR_SERVICE);
        InputUtils.disableSoftInput(display);
        /**
         * 长按显示结果菜单
         **/
        display.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Cleared first so a remark option from an earlier press never carries over to
                // different display text.
                fromHistory2 = false;
                if (!TextUtils.isEmpty(display.getText())) {
                    String displayText = display.getText().toString();
                    // A remark is offered only for finished results, meaning text with "=" that
                    // does not contain the error message.
                    if (displayText.contains("=") && !displayText.contains("表达式错误") && !displayText.contains("表达式错误")) {
                        if (lastResult != null) {
                            fromHistory2 = true;  // 可备注标识
                        } else {  // 按保存的记录id获取
                            // Uses -1 when no id was saved; a null lookup leaves fromHistory2
                            // false, so the menu is shown without the remark option.
                            long id = SettingsStore.getLong("key_sci_result_id", -1L);
                            SciResult result = DatabaseManager.getInstance().getSciResultDao().findById(id);
                            if (result != null) {
                                lastResult = result;
                                fromHistory2 = true;
                            }
                        }
                    }
                }

                // The menu is built with the flag from the checks above, so it knows whether to
                // offer the remark option.
                MenuPopupWindow menuPopupWindow = new MenuPopupWindow(getActivity(), fromHistory2);
                menuPopupWindow.showAtAnchor(display);
                menuPopupWindow.setListener(new MenuPopupWindow.OptionListener() {
                    @Override
                    public void onOptionSelected(int selectedOption) {
                        if (!TextUtils.isEmpty(display.getText())) {
                            String displayText = display.getText().toString();
                            // Option 3 copies the answer when the text has a result. Otherwise it
                            // copies the whole text and shows a toast asking the user to press
                            // enter first.
                            if (selectedOption == 3) {
                                if (displayText.contains("=")) {
                                    // Takes everything after the first "=", e.g. "2+3=5" copies
                                    // "5".
                                    String fullExpression = displayText.substring(displayText.indexOf("=") + 1);
                                    AppUtils.copyToClipboard(getContext(), fullExpression);
                                    ToastUtils.showLongToast(getContext(), getString(R.string.copy_success));
                                } else {
                                    AppUtils.copyToClipboard(getContext(), displayText);
                                    ToastUtils.showLongToast(getContext(), getString(R.string.please_first_result_enter));
                                }
                            } else if (selectedOption == 1) {
                                // Option 1 shows the full display text in a dialog.
                                new ResultDialog(getContext(), displayText).show();
                            } else if (selectedOption == 2) {
                                // Option 2 edits the remark of lastResult, if one is set; any
                                // exception from the edit is swallowed, so the menu still closes.
                                fromHistory2 = true;
                                try {  // 给主界面结果添加备注
                                    if (lastResult != null) {
                                        editCurrentRemark(lastResult);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // The menu is dismissed only when the display has text; with an empty
                            // display, choosing an option leaves it open.
                            menuPopupWindow.dismiss();
                        }
                    }
                });
                // Returns false, so the long press is reported as not consumed.
                return false;
            }
        });
        ((BaseActivity) getActivity()).setColor(closeParenButton);

        drawerContent = view.findViewById(R.id.sliding_drawer_content);
        historyDrawer = (SlidingDrawer) view.findViewById(R.id.sliding_drawer);
        // The drawer is opened first, and the content panel's visibility is then set opposite to
        // the drawer's open state.
        historyDrawer.open();
        if (historyDrawer.isOpened()) {
            drawerContent.setVisibility(View.GONE);
        } else {
            drawerContent.setVisibility(View.VISIBLE);
        }
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.history_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), 1));
        adapter = new SciResultAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                // Paging is keyed on the id of the last loaded row, so it needs at least one row
                // already present.
                if (history != null && history.size() > 0) {
                    SciResult lastItem = history.get(history.size() - 1);
                    // Fetches the rows that follow the last loaded id; if the result is null or
                    // empty, the list stays unchanged and no refresh happens.
                    List<SciResult> moreResult = DatabaseManager.getInstance().getSciResultDao().listResults(lastItem.getId());
                    if (moreResult != null && moreResult.size() > 0) {
                        history.addAll(moreResult);
                        // The same list is handed back to the adapter and then fully refreshed.
                        adapter.setResults(history);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        historyLayout = (LinearLayout) view.findViewById(R.id.history_list_container);
        clearHistoryButton = emptyView;
        setupListeners();
        // Registered after setupListeners, once the adapter exists, so each history row gets the
        // five-item action dialog.
        adapter.setOnItemLongClickListener(new SciResultAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position) {
                // The row is read once when the dialog opens; the actions below then use this
                // record and its position.
                final SciResult result = adapter.getResult(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                String remark = getString(R.string.remark);
                String delete = getString(R.string.delete);
                String copy_result = getString(R.string.copy_result);
                String copy_formula = getString(R.string.copy_formula);
                String view_detail = getString(R.string.view_detail);
                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each case index matches the item's position in the array passed to
                        // setItems: remark, delete, copy result, copy formula, view detail.
                        switch (which) {
                            case 0:
                                editRemarkAt(dialog, result, position);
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
                };
                // The order of this array must match the switch cases above, or a choice would run
                // the wrong action.
                builder.setItems(new String[]{remark, delete, copy_result, copy_formula, view_detail}, listener).show();
            }
        });
        // Runs last, after every view and listener is in place.
        showGuideIfNeeded();
    }

    /**
     * 检查输入的字符串是否全部由数字、运算符和函数名中的字母组成。
     *
     * @param input 要检查的字符串。
     * @return 如果字符串只包含允许的字符，则返回true；否则返回false。
     */
    private boolean isValidExpression(String input) {
        // Walks forward until it reaches a character outside the allowed set.
        int index = 0;
        // Checks characters only, not order or spelling: digits, operators, brackets, "!", "E",
        // ",", "π", and the letters used in function names. For example, "sin(30)" passes, while
        // "x+1" stops at index 0 and fails. An empty string passes, because the index already
        // equals the length.
        while (index < input.length() &&
                (input.charAt(index) == '0' || input.charAt(index) == '1' ||
                        input.charAt(index) == '2' || input.charAt(index) == '3' ||
                        input.charAt(index) == '4' || input.charAt(index) == '5' ||
                        input.charAt(index) == '6' || input.charAt(index) == '7' ||
                        input.charAt(index) == '8' || input.charAt(index) == '9' ||
                        input.charAt(index) == '.' || input.charAt(index) == '-' ||
                        input.charAt(index) == '+' || input.charAt(index) == '×' ||
                        input.charAt(index) == '÷' || input.charAt(index) == '√' ||
                        input.charAt(index) == '^' || input.charAt(index) == 's' ||
                        input.charAt(index) == 'i' || input.charAt(index) == 'n' ||
                        input.charAt(index) == 'c' || input.charAt(index) == 'o' ||
                        input.charAt(index) == 't' || input.charAt(index) == 'a' ||
                        input.charAt(index) == 'l' || input.charAt(index) == 'g' ||
                        input.charAt(index) == '(' || input.charAt(index) == ')' ||
                        input.charAt(index) == '!' || input.charAt(index) == 'E' ||
                        input.charAt(index) == ',' || input.charAt(index) == 'π' ||
                        input.charAt(index) == 'r' ||   input.charAt(index) == 'e' ||
                        input.charAt(index) == 'm' || input.charAt(index) == 'd')) {
            index++;
        }
        // 如果index达到字符串长度，说明所有字符都有效
        return index == input.length();
    }
    private ImageView memoryButton;
    private ImageView functionButtonX;
    private ImageView functionButtonA0;
    private ImageView functionButtonB0;
    private ImageView functionButtonC0;
    private ImageView functionButtonD0;
    private ImageView functionButtonE0;
    private ImageView functionButtonZ;

    private ImageView keyButtonJ;
    private ImageView keyButtonS;
    private ImageView keyButtonL;
    private ImageView keyButtonY;
    private ImageView keyButtonZ;
    private ImageView keyButtonO;

    //返回输入末尾的函数名长度（非函数时为1）
    private int lastTokenLength(String token) {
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
    private void checkInput(String tok, String tok1) {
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
    private EditText expressionInput;
    private LinearLayout keyboardLayout;
    private ImageView keyButtonG;
    /**
     * Holds nine key images; the array is created empty, so entries stay null until assigned.
     */
    private ImageView[] keyImages = new ImageView[9];
    private int pageIndex = 0;


    /**
     * Sets inputOk and expressionValid from errorCode, then builds the hint text in two parts: an
     * error line chosen by errorCode, then a usage note chosen by buttonId. Each part adds nothing
     * when its code is not matched. Code 0 clears inputOk but leaves expressionValid as it was.
     * Any other code except 1001 marks the expression invalid.
     */
    private void buildHintMessage(int leftBrackets, int errorCode, int buttonId, String hintMessage, String buttonString) {
        String hintStr;
        // For 1001 the input is valid unless the whole text is "-" or the text without its last
        // character ends with "(". For "5(-", dropping the last character gives "5(", so both
        // flags become false.
        if (errorCode == 1001) {
            if (expressionInput.getText().toString().equals("-")
                    || expressionInput.getText().toString().substring(0, expressionInput.getText().length() - 1).endsWith("(")) {
                inputOk = false;
                expressionValid = false;
            } else {
                inputOk = true;
                expressionValid = true; // express valid
            }
        } else {
            inputOk = false;
            if (errorCode != 0) {
                // error
                expressionValid = false; // express invalid
            }
        }

        // error code -> hint text
        switch (errorCode) {
            case -1: {
                hintStr = buttonString + "  不能作为第一个算符\n";
                break;
            }
            case 1: {
                hintStr = hintMessage + "  后应输入：数字/(/./-/函数 \n";
                break;
            }
            case 2:
                hintStr = hintMessage + "  后应输入：)/算符 \n";
                break;

            case 3: {
                hintStr = hintMessage + "  后应输入：)/数字/算符 \n";
                break;
            }
            case 4: {
                hintStr = hintMessage + "  后应输入：)/./数字 /算符 \n";
                break;
            }
            case 5: {
                hintStr = hintMessage + "  后应输入：(/./数字/函数 \n";
                break;
            }
            case 6: {
                hintStr = hintMessage + "  后应输入：(/./数字 \n";
                break;
            }
            case 7: {
                hintStr = hintMessage + "  后应输入：(/./数字 \n";
                break;
            }
            case 8:
                hintStr = "小数点重复\n";
                break;
            case 9:
                // leftBrackets is put straight into the message, so with leftBrackets = 2 the text
                // reports two missing closing brackets.
                hintStr = "不能计算，缺少 " + leftBrackets + " 个 )";
                break;
            case 10:
                hintStr = "不需要  )";
                break;
            default:
                hintStr = "";
                break;
        }
        // usage text of the long-pressed key
        switch (buttonId) {
            case 1:
                hintStr += "[MC 用法: 清除记忆 MEM]";
                break;
            case 2:
                hintStr += "[C 用法: 归零]";
                break;
            case 3:
                hintStr += "[DRG 用法: 选择 DEG 或 RAD]";
                break;
            case 4:
                hintStr += "[Bksp 用法: 退格]";
                break;
            case 5:
                hintStr += "sin 函数用法示例：\n" +
                        "DEG：sin30 = 0.5      RAD：sin1 = 0.84\n" +
                        "注：与其他函数一起使用时要加括号，如：\n" +
                        "sin(cos45)，而不是sincos45";
                break;

            case 6:
                hintStr += "cos 函数用法示例：\n" +
                        "DEG：cos60 = 0.5      RAD：cos1 = 0.54\n" +
                        "注：与其他函数一起使用时要加括号，如：\n" +
                        "cos(sin45)，而不是cossin45";
                break;

            case 7:
                hintStr += "tan 函数用法示例：\n" +
                        "DEG：tan45 = 1      RAD：tan1 = 1.55\n" +
                        "注：与其他函数一起使用时要加括号，如：\n" +
                        "tan(cos45)，而不是tancos45";
                break;
            case 8:
                hintStr += "lg 函数用法示例：\n" +
                        "lg10 = lg(5+5) = 1\n" +
                        "注：与其他函数一起使用时要加括号，如：\n" +
                        "lg(tan45)，而不是lgtan45";
                break;

            case 9:
                hintStr += "ln 函数用法示例：\n" +
                        "ln10 = ln(5+5) = 2.3   lne = 1\n" +
                        "注：与其他函数一起使用时要加括号，如：\n" +
                        "ln(tan45)，而不是lntan45";
                break;

            case 10:
                hintStr += "n! 函数用法示例：\n" +
                        "n!3 = n!(1+2) = 3×2×1 = 6\n" +
                        "注：与其他函数一起使用时要加括号，如：\n" +
                        "n!(lg1000)，而不是n!lg1000";
                break;
            case 11:
                hintStr += "√ 用法示例：开任意次根号\n" +
                        "如：27开3次根为  27√3 = 3\n" +
                        "注：与其他函数一起使用时要加括号，如：\n" +
                        "(函数)√(函数) ， (n!3)√(lg100) = 2.45";
                break;
            case 12:
                hintStr += "^ 用法示例：开任意次平方\n" +
                        "如：2的3次方为  2^3 = 8\n" +
                        "注：与其他函数一起使用时要加括号，如：\n" +
                        "(函数)√(函数) ， (n!3)^(lg100) = 36";
                break;
            default:

                break;
        }

    }

    /**
     * The text length decides between two rows of sizes, and fontSize picks the column.
     */
    private void adjustDisplayTextSize() {
        // Sizes in dip; the index order does not follow size order, so each case below names its
        // own index.
        Float[] textSizeArray = new Float[]{
                48.0f,
                30.0f,
                42.0f,
                36.0f
        };
        // long expressions get a smaller text size
        if (!TextUtils.isEmpty(expressionInput.getText()) &&
                expressionInput.getText().toString().length() > 26) {
            switch (fontSize) {
                case 0: {

                    expressionInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeArray[1]);
                }
                break;
                case 1: {

                    expressionInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeArray[3]);
                }
                break;
                case 2: {

                    expressionInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeArray[2]);
                }
                break;
                default: {

                    expressionInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeArray[3]);
                }
                break;
            }
        } else {
            switch (fontSize) {
                case 0: {

                    expressionInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeArray[3]);
                }
                break;
                case 1: {

                    expressionInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeArray[2]);
                }
                break;
                case 2: {

                    expressionInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeArray[0]);
                }
                break;
                default: {

                    expressionInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeArray[2]);
                }
                break;
            }
        }
    }

    /**
     * Reads guideState once and acts on that value. A state of 0 shows the overlay. A state of 1
     * shows the help dialog until the help flag is set. A single call never shows both, because
     * the overlay writes 1 only after this check has run.
     */
    private void showGuideIfNeeded() {
        // 第一次使用，显示指导
        guideState = SettingsStore.getInt("key_show_guide", 0);
        if (guideState == 1) {
            int helpDialogState = SettingsStore.getInt("key_show_help_dialog", 0);
            if (helpDialogState == 0) {
                showHelpDialog();
            }
        }
        // Any stored value other than 0 or 1 shows nothing.
        if (guideState == 0) {
            showGuideOverlay();
        }
    }

    /**
     * Marks the guide as seen as soon as it is shown, not when it is dismissed. The overlay
     * therefore does not return on a later run, even if it was never dismissed properly.
     */
    private void showGuideOverlay() {
        PositionedDialog positionedDialog = new PositionedDialog(getContext());
        positionedDialog.setListener(new PositionedDialog.DismissListener() {
            @Override
            public void onDismiss() {
                // briefly show the second page, then switch back
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(1);
                        viewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(0);
                            }
                        }, 600L);
                    }
                }, 300L);
            }
        });
        positionedDialog.show();
        SettingsStore.putInt("key_show_guide", 1);
    }

    /**
     * Both the button and the dismiss listener set the help flag. Leaving the dialog any other
     * way, such as pressing back, also records it as seen.
     */
    private void showHelpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("使用说明");
        builder.setMessage("长按功能按钮，查看按键使用方法");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Dismissing here also fires the dismiss listener, so the flag is written twice
                // with the same value.
                dialogInterface.dismiss();
                SettingsStore.putInt("key_show_help_dialog", 1);
            }
        });
        Dialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SettingsStore.putInt("key_show_help_dialog", 1);
            }
        });
        dialog.show();
    }

    /**
     * On SDK 10 or lower the field's input type is cleared, which stops the keyboard. Newer
     * versions keep the input type and suppress the keyboard through the window mode and
     * reflection instead.
     */
    public void hideSoftInput(EditText editText) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            // ALWAYS_HIDDEN keeps the keyboard from opening with the window, and ADJUST_PAN pans
            // the layout instead of resizing it.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // Both fields are shared with the second attempt; reflectiveMethod is overwritten by
            // each lookup.
            editTextClass = EditText.class;
            // keep the cursor but suppress the system keyboard
            try {
                // Each method name is tried in its own try block, so a NoSuchMethodException or
                // invocation failure on one does not skip the other. Either call that succeeds
                // turns off the keyboard on focus, and failures are only printed.
                reflectiveMethod = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                reflectiveMethod.setAccessible(true);
                reflectiveMethod.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                reflectiveMethod = editTextClass.getMethod("setSoftInputShownOnFocus", boolean.class);
                reflectiveMethod.setAccessible(true);
                reflectiveMethod.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * SettingsStore key whose stored value, once non-empty, stops the guide popup in CalcHelper
     * from showing again.
     */
    private static final String KEY_BASE_HISTORY_GUIDE = "key_show_base_history_guide2";
    /**
     * SettingsStore key under which onPause saves the display text.
     */
    private static final String KEY_SCI_RESULT = "key_sc_result";
    /**
     * SettingsStore key read in onStart into decimalCount, defaulting to 0 when nothing is stored.
     */
    private static final String KEY_SET_DECIMAL_COUNT = "key_set_decimal_count3";
    /**
     * SettingsStore key whose stored int decides equalsPressed in onResume; only the value 1 sets
     * the flag.
     */
    private static final String KEY_SCI_NUM = "key_sci_num";

    private ImageView
    subtractButton, openParenButton;
    private ImageView
    remainderButton, negateButton, log2Button;

    public void setButtonIcons() {
        // The stored size is read again on every call, so calling this after the setting changes
        // updates the key images without rebuilding the view.
        fontSize = SettingsStore.getInt("key_font_size", 1);
        // Sizes 0 and 2 have their own key images; 1 and any other value use the default set
        switch (fontSize) {
            case 0:
                cosButton2.setImageResource(0x7f0e01c0);
                angleUnitButton.setImageResource(0x7f0e01ab);
                powerButton.setImageResource(0x7f0e01cf);
                helpImage.setImageResource(0x7f0e01c3);
                clearButton.setImageResource(0x7f0e01a2);
                deleteButton.setImageResource(0x7f0e01ae);
                divideButton.setImageResource(0x7f0e01b1);
                cotButton.setImageResource(0x7f0e01f4);
                digitButtons[0].setImageResource(0x7f0e016c);
                digitButtons[1].setImageResource(0x7f0e0172);
                digitButtons[2].setImageResource(0x7f0e0175);
                digitButtons[3].setImageResource(0x7f0e0178);
                digitButtons[4].setImageResource(0x7f0e017b);
                digitButtons[5].setImageResource(0x7f0e017e);
                digitButtons[6].setImageResource(0x7f0e0181);
                digitButtons[7].setImageResource(0x7f0e0184);
                digitButtons[8].setImageResource(0x7f0e0187);
                zeroButton.setImageResource(0x7f0e0169);
                multiplyButton.setImageResource(0x7f0e01e5);
                cotButton2.setImageResource(0x7f0e01a8);
                subtractButton.setImageResource(0x7f0e01f1);
                ivMemory.setImageResource(0x7f0e01dc);
                addButton.setImageResource(0x7f0e018a);
                lgButton.setImageResource(0x7f0e01d9);
                percentButton.setImageResource(0x7f0e01e8);
                pointButton.setImageResource(0x7f0e01eb);
                equalButton.setImageResource(0x7f0e01b7);
                sinButton.setImageResource(0x7f0e01ee);
                openParenButton.setImageResource(0x7f0e019c);
                closeParenButton.setImageResource(0x7f0e019f);
                factorialButton.setImageResource(0x7f0e01ba);
                cosButton.setImageResource(0x7f0e01a5);
                fractionButton.setImageResource(0x7f0e016f);
                backspaceButton.setImageResource(0x7f0e0159);
                eButton.setImageResource(0x7f0e01b4);
                squareButton.setImageResource(0x7f0e01d0);
                cubeButton.setImageResource(0x7f0e01d3);
                tenPowerButton.setImageResource(0x7f0e01f7);
                remainderButton.setImageResource(0x7f0e01e2);
                sqrtButton.setImageResource(0x7f0e01c4);
                cbrtButton.setImageResource(0x7f0e01c7);
                negateButton.setImageResource(0x7f0e018d);
                log2Button.setImageResource(0x7f0e01df);
                break;
            case 2:
                cosButton2.setImageResource(0x7f0e01c1);
                angleUnitButton.setImageResource(0x7f0e01ac);
                powerButton.setImageResource(0x7f0e01d6);
                helpImage.setImageResource(0x7f0e01ca);
                clearButton.setImageResource(0x7f0e01a3);
                deleteButton.setImageResource(0x7f0e01af);
                divideButton.setImageResource(0x7f0e01b2);
                cotButton.setImageResource(0x7f0e01f5);
                digitButtons[0].setImageResource(0x7f0e016d);
                digitButtons[1].setImageResource(0x7f0e0173);
                digitButtons[2].setImageResource(0x7f0e0176);
                digitButtons[3].setImageResource(0x7f0e0179);
                digitButtons[4].setImageResource(0x7f0e017c);
                digitButtons[5].setImageResource(0x7f0e017f);
                digitButtons[6].setImageResource(0x7f0e0182);
                digitButtons[7].setImageResource(0x7f0e0185);
                digitButtons[8].setImageResource(0x7f0e0188);
                zeroButton.setImageResource(0x7f0e016a);
                multiplyButton.setImageResource(0x7f0e01e6);
                cotButton2.setImageResource(0x7f0e01a9);
                subtractButton.setImageResource(0x7f0e01f2);
                ivMemory.setImageResource(0x7f0e01dd);
                addButton.setImageResource(0x7f0e018b);
                lgButton.setImageResource(0x7f0e01da);
                percentButton.setImageResource(0x7f0e01e9);
                pointButton.setImageResource(0x7f0e01ec);
                equalButton.setImageResource(0x7f0e01b8);
                sinButton.setImageResource(0x7f0e01ef);
                openParenButton.setImageResource(0x7f0e019d);
                closeParenButton.setImageResource(0x7f0e01a0);
                factorialButton.setImageResource(0x7f0e01bb);
                cosButton.setImageResource(0x7f0e01a6);
                fractionButton.setImageResource(0x7f0e0170);
                backspaceButton.setImageResource(0x7f0e015a);
                eButton.setImageResource(0x7f0e01b5);
                squareButton.setImageResource(0x7f0e01d1);
                cubeButton.setImageResource(0x7f0e01d4);
                tenPowerButton.setImageResource(0x7f0e01f8);
                remainderButton.setImageResource(0x7f0e01e3);
                sqrtButton.setImageResource(0x7f0e01c5);
                cbrtButton.setImageResource(0x7f0e01c8);
                negateButton.setImageResource(0x7f0e018e);
                log2Button.setImageResource(0x7f0e01e0);
                break;
            default:
                // Any size other than 0 or 2, including the default 1, is handled by
                // setButtonImages instead of an explicit image list here.
                setButtonImages();
                break;
        }
    }

    /**
     * Stores the flag in autoCopy, which starts as true until this is called.
     */
    public void setHistoryEnabled(boolean enabled) {
        autoCopy = enabled;
    }

    public void setGuideEnabled(boolean guideEnabled) {
        this.guideEnabled = guideEnabled;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated unattached (false), so the container only supplies layout
        // parameters and the fragment manager attaches the view later.
        View view = inflater.inflate(R.layout.a_scientific_caculator, container, false);
        // setButtonIcons below calls methods on the button fields, so it runs only after
        // initViews(view), and it also follows bindButtonListeners.
        initViews(view);
        bindButtonListeners();
        setButtonIcons();
        // Hides the caret on the display EditText.
        display.setCursorVisible(false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** A long press on a function key shows a dialog describing that key. */
    @Override
    public boolean onLongClick(View v) {
        // Both strings start empty, so a view that matches no branch still opens a dialog, with
        // only the prefix as its title and no message.
        String desc = "", title = "";

        // Views are matched by identity (==) against the fields, so only the exact instances held
        // in these fields get a description.
        if (v == angleUnitButton) {
            desc = getString(R.string.caculator_degree_rad_transform_desc);
            title = "切换弧度、角度";
        } else if (v == factorialButton) {
            desc = getString(R.string.caculator_sci_factrial_desc);
            title = "阶乘";
        } else if (v == helpImage) {
            desc = getString(R.string.caculator_sci_kaifang_desc);
            title = "开方";
        } else if (v == powerButton) {
            desc = getString(R.string.caculator_sci_chengfang_desc);
            title = "乘方";
        } else if (v == sinButton) {
            desc = getString(normalMode ? R.string.caculator_sci_sin_desc
                    : R.string.caculator_sci_asin_desc);
            title = normalMode ? "正弦" : "反正弦";
        } else if (v == cosButton) {
            desc = getString(normalMode ? R.string.caculator_sci_cos_desc
                    : R.string.caculator_sci_acos_desc);
            title = normalMode ? "余弦" : "反余弦";
        } else if (v == cotButton2) {
            desc = getString(normalMode ? R.string.caculator_sci_cot_desc
                    : R.string.caculator_sci_acot_desc);
            title = normalMode ? "余切" : "反余切";
        } else if (v == cotButton) {
            desc = getString(normalMode ? R.string.caculator_sci_tan_desc
                    : R.string.caculator_sci_atan_desc);
            title = normalMode ? "正切" : "反正切";
        } else if (v == lgButton) {
            desc = getString(R.string.caculator_sci_lg_desc);
            title = "对数";
        } else if (v == ivMemory) {
            desc = getString(R.string.caculator_sci_ln_desc);
            title = "自然对数";
        } else if (v == backspaceButton) {
            desc = getString(R.string.caculator_sci_pi_desc);
            title = "圆周率π";
        } else if (v == cosButton2) {
            desc = getString(R.string.caculator_sci_hyp_desc);
            title = "切换函数、反函数";
        } else if (v == fractionButton) {
            desc = getString(R.string.caculator_sci_fraction_desc);
            title = "分数";
        } else if (v == eButton) {
            desc = getString(R.string.caculator_sci__ln_desc);
            title = "自然底数";
        } else if (v == percentButton) {
            desc = getString(R.string.caculator_sci_percent_desc);
            title = "百分数";
        } else if (v == squareButton) {
            desc = getString(R.string.caculator_sci_square_desc);
            title = "平方";
        } else if (v == cubeButton) {
            title = "立方";
            desc = getString(R.string.caculator_sci_cube_desc);
        } else if (v == tenPowerButton) {
            title = "10的乘方";
            desc = getString(R.string.caculator_sci_10mul10_desc);
        } else if (v == remainderButton) {
            desc = getString(R.string.caculator_sci_remainder_desc);
            title = "余数";
        } else if (v == sqrtButton) {
            desc = getString(R.string.caculator_sci_sqrt_desc);
            title = "开平方";
        } else if (v == cbrtButton) {
            desc = getString(R.string.caculator_sci_cbrt_desc);
            title = "开立方";
        } else if (v == negateButton) {
            desc = getString(R.string.caculator_sci_qufan_desc);
            title = "相反数";
        } else if (v == log2Button) {
            desc = getString(R.string.caculator_sci_log2_desc);
            title = "以2为底对数";
        }

        // The dialog title is the fixed prefix joined to the chosen title; the message comes from
        // the string resource picked above.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("功能说明:" + title).setMessage(desc).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The null check guards the dismiss call made when the positive button is tapped.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // normal click for that press.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // An empty display is not saved, so the last non-empty value stored under KEY_SCI_RESULT
        // stays in place.
        if (!TextUtils.isEmpty(display.getText())) {
            SettingsStore.putString(KEY_SCI_RESULT, display.getText().toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With the default 0, equalsPressed becomes false. Any stored value other than 1, such as
        // 2, also gives false.
        int sciNum = SettingsStore.getInt(KEY_SCI_NUM, 0);
        if (sciNum == 1) {
            equalsPressed = true;
        } else {
            equalsPressed = false;
        }

        adjustDisplayTextSize();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs before onResume, so decimalCount is already loaded when onResume calls
        // adjustDisplayTextSize.
        decimalCount = SettingsStore.getInt(KEY_SET_DECIMAL_COUNT, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sets the static SoundPlayer.playing flag to true whenever the fragment stops.
        SoundPlayer.playing = true;
    }

    /**
     * As a non-static inner class, each instance belongs to a fragment instance and uses its
     * display field and getActivity().
     */
    public class CalcHelper {
        private void showBaseHistoryGuide() {
            try {
                // The popup shows only while the stored guide value is null or empty. Once a value
                // is stored under the key, the guide is not shown again.
                if (TextUtils.isEmpty(SettingsStore.getString(KEY_BASE_HISTORY_GUIDE))) {
                    PopupWindow popupWindow = new InflatedPopupWindow(getActivity());
                    // Anchored under the display, then moved up by 45dp, converted to pixels for
                    // the current screen density.
                    popupWindow.showAsDropDown(display, 0, -DensityUtils.dip2px(getActivity(), 45f));
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The flag is written only when the popup is dismissed, so the guide
                            // shows again on a later call until the user has dismissed it once.
                            SettingsStore.putString(KEY_BASE_HISTORY_GUIDE, "yes");
                        }
                    });
                }
            } catch (Exception e1) {
                // Any exception from showing the popup is printed and swallowed, so a failed guide
                // never reaches the caller.
                e1.printStackTrace();
            }
        }

        // Rounds to at most 13 decimal places
        public double formatNumber(double params) {
            // Fraction digits beyond the first are optional, so trailing zeros are dropped. For
            // example, 0.1 + 0.2, which is 0.30000000000000004 as a double, formats to "0.3" and
            // parses back to 0.3.
            DecimalFormat decimalFormat = new DecimalFormat(
                    "0.#############", DecimalFormatSymbols.getInstance(Locale.US));
            return Double.parseDouble(decimalFormat
                    .format(params));
        }

        public double lnOnePlus(double x) {
            // Adds 1.0 to x and passes the sum to Functions.ln, so x = 0 gives ln(1) and x = -1
            // passes 0.
            return Functions.ln(1.0 + x);
        }

        private double factorial(double x) {
            return Functions.gamma(1.0 + x);
        }
    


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
            // pendingSign holds a pending sign: -1 after a leading '-' or a '-' right after '(',
            // applied to the next number and then reset to 1.
            int i=0,pendingSign=1;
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
            boolean isMatched = true;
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
                    isMatched = false;
                    break;
                }
            }
            if (isMatched) {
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
                    // it sets pendingSign instead of acting as an operator. Example: -3+5 becomes
                    // -1×3+5; the 1 is stored as -1, giving -3 and then 2.
                    if (i== 0) { //单独运算
                        if (ch == '-') {
                            pendingSign = -1;
                        }
                    }else{
                        if (numstr.charAt(i - 1)== '('&& ch == '-') { //单独运算
                            pendingSign = -1;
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
                            tmpresult = pendingSign * count;
                            value[privalue] = tmpresult;
                            privalue++;
                            pendingSign = 1;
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

                    // A '-' is an operator only while pendingSign is 1, that is, when it was not just
                    // taken as a sign.
                    if (   //开始处理运算符号
                            (ch=='-' && pendingSign ==1)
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
                                    // error 2; otherwise its factorial replaces the operand in place.
                                    if (value[privalue-1] > 170) {
                                        showError(3, expression);
                                        return;
                                    }
                                    else if (value[privalue-1] < 0) {
                                        showError(2, expression);
                                        return;
                                    }
                                    else {
                                        value[privalue-1] = factorial(value[privalue-1]);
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
                            value[privalue-1] = factorial(value[privalue-1]);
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
            // A result ending in -0 is shown as 0. Only the trailing -0 is changed, so the
            // expression part stays as it was.
            if (resultstr.endsWith("-0")) {
                resultstr = resultstr.substring(0, resultstr.length() - 2) + "0";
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
