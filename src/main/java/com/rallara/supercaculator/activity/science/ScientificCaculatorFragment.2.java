/*
 * Runs a scientific calculator screen inside a support-library fragment: it gives every key image
 * an icon and a shared click listener, plus a long-press listener for many keys, and sizes the
 * expression text by its length and a font mode. It also shows a one-time guide and help dialog,
 * gated by integer flags in SettingsStore. Text typed into expressionInput is split into tokens of
 * the shared CalculatorExpr, with numbers becoming NumberToken and other symbols ExprButton. On
 * evaluation the last token decides whether the expression is finished as is, trimmed first, or
 * dropped, and function names are then shortened to single letters before evaluating. Selection
 * changes and parsing also act on CalculatorExpr, and each path ends in displayResult to redraw.
 */
package com.rallara.supercaculator.activity.science;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.db.model.SciResult;
import com.rallara.supercaculator.utils.CalculatorExpr;
import com.rallara.supercaculator.utils.CalculatorKeys;
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.view.MyEdittext;
import com.rallara.supercaculator.view.ResultDialog;
import com.rallara.supercaculator.view.PositionedDialog;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Long presses on the keys registered in bindListeners are routed to this fragment's own
 * onLongClick.
 */
public class ScientificCaculatorFragment extends Fragment implements View.OnLongClickListener {
    private ImageView degreeKeyIcon;
    private ImageView extraFunctionButton;
    private ViewPager viewPager;
    private ImageView keyButtonS;
    private ImageView cubeButton;
    private ImageView keyButtonU;
    private ImageView keyButtonV;
    private ImageView keyButtonW;
    private ImageView cubeRootButton;
    private ImageView deleteButton;
    private ImageView keyButtonZ;
    private LinearLayout expressionRow;
    private MyEdittext expressionInput;
    private ImageView angleUnitButton;
    private ImageView equalsButton;
    private ImageView angleModeIcon;
    private Class<EditText> editTextClass;
    private ImageView keyButtonF;
    private ImageView keyButtonG;
    /**
     * Token list shared by parseInput, which appends to it, evaluateExpression, which reads its
     * last entry, and handleSelection, which moves its cursor.
     */
    private CalculatorExpr expression;
    private ImageView colorBar;
    /**
     * Only ever set to true in handleSelection; the || there keeps it true once set.
     */
    private boolean retainResult;
    private ImageView invIcon;
    private ImageView cosButton;
    private ImageView keyButtonK;
    /**
     * Holds the stored key_show_guide flag read in showGuideIfNeeded, so 0 means the guide has not
     * been shown yet and 1 means it has.
     */
    private int cursorOffset;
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
     * Nine entries, bound by index 0 to 8 in setButtonIcons and bindListeners; every slot must
     * hold a view before either runs.
     */
    private ImageView[] digitButtons = new ImageView[9];
    /**
     * Chooses one of three size steps in updateDisplayTextSize (0, 1 or 2); any other value uses
     * the same sizes as 1.
     */
    private int fontSizeMode = 1;
    /**
     * Shared by every key in bindListeners, so it must be assigned before that method runs, or the
     * keys are left without a click handler.
     */
    private View.OnClickListener clickListener;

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
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP. Text longer than 26 characters (13 * 2) drops one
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
                    expressionInput.setTextSize(1, sizeSmall);
                    break;
                case 1:
                    expressionInput.setTextSize(1, sizeMedium);
                    break;
                case 2:
                    expressionInput.setTextSize(1, sizeLarge);
                    break;
                default:
                    expressionInput.setTextSize(1, sizeMedium);
                    break;
            }
        } else {
            switch (fontSizeMode) {
                case 0:
                    expressionInput.setTextSize(1, sizeMedium);
                    break;
                case 1:
                    expressionInput.setTextSize(1, sizeLarge);
                    break;
                case 2:
                    expressionInput.setTextSize(1, sizeXlarge);
                    break;
                default:
                    expressionInput.setTextSize(1, sizeLarge);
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
        if (expression.tokens.size() == 0) {
            return;
        }
        int startLength = expressionInput.getText().toString().length();
        // Finds the token that ends at the full text length, which is the last thing typed.
        int currentTokenIndex = expression.indexForLength(getActivity(), startLength);
        CalculatorExpr.ExprNode token = expression.tokens.get(currentTokenIndex);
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
                    expression.tokens.add(new CalculatorExpr.NumberToken(inputLines[i], ""));
                } else {
                    int label = resIdForSymbol(inputLines[i]);
                    expression.tokens.add(new CalculatorExpr.ExprButton(label));
                }
            }
        }
        displayResult();
    }

    /**
     * CalculatorKeys.isBinaryOperatorKey is passed selStart. retainResult turns true when that
     * check fails or when selectRange returns true, and it is never cleared here.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void handleSelection(int selStart, int selEnd) {
        retainResult = retainResult || !CalculatorKeys.isBinaryOperatorKey(selStart);
        boolean cursorIsAtLeft = expression.selectRange(getActivity(), selStart, selEnd);
        if (cursorIsAtLeft) retainResult = true;
        // The cursor is moved only after the selection has been applied, and the display is then
        // redrawn to show both.
        expression.moveCursor(getActivity(), selStart, selEnd);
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
}
