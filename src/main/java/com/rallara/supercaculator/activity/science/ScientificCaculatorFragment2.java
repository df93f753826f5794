/*
 * Turns button presses on a scientific calculator screen into edits of an expression on the
 * display. onClick maps each view id to a key string, plays sound and vibration feedback, and
 * passes the key to handleInput, which edits the display text and a parallel array of tokens.
 * Function keys are sent as their name followed by "(", and compound keys such as square or
 * reciprocal are fed one character at a time. The fromHistory flag separates editing from a
 * finished calculation. Pressing "=" strips a trailing operator, shortens function names to single
 * letters and hands the string to CalcHelper.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScientificCaculatorFragment2 extends Fragment implements View.OnLongClickListener {

    /* 函数名摘要：
    sin=s cos=c tan=t cot=o log=h ln=l lg=g mod=m
    arcsin=z arccos=y arctan=q arccot=p
    负号=- 除号=÷ 减号=- 乘号=× 加号=+
     */
    // 待解析的数学表达式
    public String expression,convertedExpression;
    private ImageView clearButton,backspaceButton;
    private Vibrator vibrator;
    private SlidingDrawer historyDrawer;
    private View drawerContent;
    private LinearLayout historyLayout;
    private SciResultAdapter adapter;
    private LinearLayout emptyView;
    List<SciResult> history;
    private ViewPager viewPager;
    private ImageView equalButton,pointButton,zeroButton,plusButton,minusButton;
    private EditText display;
    private ImageView angleUnitButton,multiplyButton,divideButton,percentButton,leftParenButton,rightParenButton;
    private ImageView powerButton,squareButton,cubeButton;
    private LinearLayout buttonPanel;
    private ImageView sinButton,cosButton,tanButton,cotButton;
    private boolean fromHistory2;
    private Class<EditText> editTextClass;
    private Method reflectiveMethod;
    private ImageView sqrtButton,cbrtButton,factorialButton,lgButton,lnButton,logButton,modButton;
    private int guideState;
    private ImageView piButton,eButton,reciprocalButton,shiftButton,tenPowerButton,historyButton,signButton;
    // 数字按钮的图片视图数组
    private ImageView[] digitButtons = new ImageView[9];

    // true表示接下来的输入内容需要覆换当前已输入的内容
    public boolean canAppend = true;
    // true表示当前为角度模式，弧度模式则为false
    public boolean degreeMode = true;
    // 表示PI的算术值
    public double pi = 3.141592653589793;

    /**
     * Read before a key is recorded or appended and before "=" evaluates; handleInput sets it back
     * to true at the end of every call that reaches its last line.
     */
    public boolean expressionValid = true;// 表达式有效
    /**
     * True while an expression is being edited. "=" sets it false, and the next key then either
     * continues from the shown result or starts a new expression.
     */
    public boolean fromHistory = true;
    // 按键音开关
    private boolean autoCopy = true;
    // 按键振动开关
    private boolean guideEnabled = true;
    private int decimalCount = 0;
    // true为普通三角函数，false为反三角函数
    private boolean normalMode = true,equalsPressed = false;
    /**
     * Appended to the display text once when "=" is evaluated, then emptied, so it never reaches a
     * second evaluation.
     */
    private String pendingText = "";
    private SciResult lastResult = null;
    private int historyIndex =0;
    // 按键图片的主题序号(0~2)
    private int fontSize = 1;
    // 已输入的记号
    String[] tokens = new String[500];
    /**
     * Number of valid entries in tokens; only tokens[0..tokenCount) are meaningful, and stale
     * entries past it are ignored, never cleared.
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
                    appendToDisplay(key);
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
    private boolean inputOk = false;
}
