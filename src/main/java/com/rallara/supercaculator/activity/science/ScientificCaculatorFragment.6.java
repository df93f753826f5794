/*
 * Runs the scientific calculator screen as a support fragment: it holds one CalculatorExpr,
 * renders it into a custom edit text and keeps state in SettingsStore across lifecycle calls.
 * onCreateView builds the expression and views, restores the last saved text and refreshes key
 * images; onPause saves the display text, while onStart and onResume reload the decimal count and
 * precision setting. Long presses on function keys open help dialogs whose text can depend on the
 * inverse flag. Small helpers cover deletion, length queries, error-text detection and hiding the
 * soft keyboard.
 */
package com.rallara.supercaculator.activity.science;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.db.model.SciResult;
import com.rallara.supercaculator.utils.CalculatorExpr;
import com.rallara.supercaculator.utils.CalculatorKeys;
import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.utils.mathfn.Functions;
import com.rallara.supercaculator.utils.DensityUtils;
import com.rallara.supercaculator.utils.SoundPlayer;
import com.rallara.supercaculator.view.InflatedPopupWindow;
import com.rallara.supercaculator.view.MyEdittext;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

public class ScientificCaculatorFragment extends Fragment implements View.OnLongClickListener {

    private LinearLayout historyAnchor;
    private MyEdittext expressionInput;
    private ImageView angleModeIcon, historyIcon, clearIcon, equalsKeyIcon, cubeRootButton, deleteButton, invIcon, squareButton, modButton, tenPowerButton, squareRootButton, log2Button, factorialButton, tanButton, logButton, cosButton, cotButton, powerButton, functionToggleButton, percentButton, cubeButton, angleUnitButton, fractionButton, eulerButton;
    private LinearLayout expressionRow;

    private CalculatorExpr expression;

    private boolean deleting;

    private boolean degreeMode2 = true;
    private boolean autoFormat = true;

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
        degreeMode2 = degreeMode;
    }

    public void setAutoFormat(boolean autoFormat_) {
        autoFormat = autoFormat_;
    }

    /**
     * Marks the fragment as deleting, removes the element at position through the expression, then
     * refreshes it, returning whatever text deleteAt produced.
     */
    public String delete(int position) {
        deleting = true;
        String expr = expression.deleteAt(getActivity(), position);
        expression.refresh();
        return expr;
    }

    public int getInputLength() {
        // Treats null and empty display text alike, so the result is 0 for both.
        return TextUtils.isEmpty(expressionInput.getText()) ? 0 : expressionInput.getText().length();
    }

    public int getExprLength(int position) {
        return expression.getLength(getActivity(), position);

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
        expression = new CalculatorExpr();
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
            DecimalFormat bigDecimal = new DecimalFormat("0.#############");
            return Double.parseDouble(bigDecimal.format(d));
        }

        /**
         * Computes ln(1 + d) through the shared Functions.ln rather than Math.log1p.
         */
        public double lnOnePlus(double d) {
            return Functions.ln(1.0 + d);
        }


    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private Class<EditText> editTextClass;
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
     * trig-style keys the inverseMode flag chooses between the two texts of each pair.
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
        } else if (view == powerButton) {
            content = getString(R.string.help_6);
            title = "乘方";
        } else if (view == invIcon) {
            if (inverseMode) {
                content = getString(R.string.help_7);
                title = "正弦";
            } else {
                content = getString(R.string.help_8);
                title = "反正弦";
            }
        } else if (view == cosButton) {
            if (inverseMode) {
                content = getString(R.string.help_9);
                title = "余弦";
            } else {
                content = getString(R.string.help_10);
                title = "反余弦";
            }
        } else if (view == cotButton) {
            if (inverseMode) {
                content = getString(R.string.help_11);
                title = "余切";
            } else {
                content = getString(R.string.help_12);
                title = "反余切";
            }
        } else if (view == tanButton) {
            if (inverseMode) {
                content = getString(R.string.help_13);
                title = "正切";
            } else {
                content = getString(R.string.help_14);
                title = "反正切";
            }
        } else if (view == logButton) {
            content = getString(R.string.help_15);
            title = "对数";
        } else if (view == historyIcon) {
            content = getString(R.string.help_16);
            title = "自然对数";
        } else if (view == equalsKeyIcon) {
            content = getString(R.string.help_17);
            title = "圆周率π";
        } else if (view == functionToggleButton) {
            content = getString(R.string.help_18);
            title = "切换函数、反函数";
        } else if (view == fractionButton) {
            content = getString(R.string.help_19);
            title = "分数";
        } else if (view == eulerButton) {
            content = getString(R.string.help_20);
            title = "自然底数";
        } else if (view == percentButton) {
            content = getString(R.string.help_21);
            title = "百分数";
        } else if (view == squareButton) {
            content = getString(R.string.help_22);
            title = "平方";
        } else if (view == cubeButton) {
            content = getString(R.string.help_23);
            title = "立方";
        } else if (view == tenPowerButton) {
            content = getString(R.string.help_24);
            title = "10的乘方";
        } else if (view == modButton) {
            content = getString(R.string.help_25);
            title = "余数";
        } else if (view == squareRootButton) {
            content = getString(R.string.help_26);
            title = "开平方";
        } else if (view == cubeRootButton) {
            content = getString(R.string.help_27);
            title = "开立方";
        } else if (view == deleteButton) {
            content = getString(R.string.help_28);
            title = "相反数";
        } else if (view == log2Button) {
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

    /**
     * Holds nine digit key views.
     */
    private ImageView[] digitButtons = new ImageView[9];

    @Override
    public void onPause() {
        super.onPause();
        // Saves only non-empty text, so clearing the display before leaving keeps the earlier
        // saved result.
        if (!TextUtils.isEmpty(expressionInput.getText())) {
            SettingsStore.putString("key_sc_result", expressionInput.getText().toString());
        }
    }

    /**
     * inverseMode starts true and selects which help text of each trig pair onLongClick shows;
     * doublePrecision mirrors the key_sci_num setting.
     */
    private boolean inverseMode=true, doublePrecision = false;
    private int fontSizeMode = 1;
    private SciResult lastResult = null;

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

    private int decimalCount = 0;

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
        SpannableStringBuilder varText = expression.toSpannable(getContext());
        expressionInput.setTextAnnounced(varText);

    }



}
