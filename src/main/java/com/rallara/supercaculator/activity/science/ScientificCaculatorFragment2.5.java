/*
 * A calculator fragment that works on an expression field and a view pager. It sizes the
 * expression text by its length and a font level, turns an error code and a key id into hint text,
 * and tracks how valid the input is. On first use it shows a guide, then a help dialog, recording
 * each step in persisted settings so each one appears once. It hides the system keyboard while
 * keeping the field focusable. All methods share the expression field, and the field must be bound
 * before they run.
 */
package com.rallara.supercaculator.activity.science;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.view.PositionedDialog;

import java.lang.reflect.Method;

public class ScientificCaculatorFragment2 extends Fragment implements View.OnLongClickListener {

    private ViewPager viewPager;
    private EditText expressionInput;
    private ImageView backspaceButton2;
    private LinearLayout keyboardLayout;
    private ImageView keyButtonG;
    private boolean fromHistory2;
    private Class<EditText> editTextClass;
    private Method reflectiveMethod;
    private int guideState;
    private ImageView helpImage;
    /**
     * Holds nine key images; the array is created empty, so entries stay null until assigned.
     */
    private ImageView[] keyImages = new ImageView[9];
    /**
     * Public, so code outside this class can read whether the last checked input was valid; it
     * starts true.
     */
    public boolean expressionValid = true;
    private int pageIndex = 0;
    /**
     * Font level read by adjustDisplayTextSize; 0, 1 and 2 pick sizes, and any other value falls
     * back to the level 1 sizes.
     */
    private int fontSize = 1;
    private boolean inputOk;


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


}
