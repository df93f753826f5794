/*
 * Implements a full-screen, transparent popup keypad that builds a signed decimal number as text.
 * Each key click edits the currentValue string through appendDigit, toggleSign or deleteLastDigit,
 * stores the outcome in displayValue and passes it to the OnResultListener, so the listener sees
 * the whole number after every press. Lifting a finger above the keypad area closes the popup. The
 * value starts at "0", which acts as the empty state: a digit replaces it, a dot extends it, and
 * sign toggling leaves it alone.
 */
package com.rallara.supercaculator.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.rallara.supercaculator.R;

import java.util.regex.Pattern;

public class ExpressionPadWindow extends PopupWindow implements View.OnClickListener {

    private View rootView;
    private ImageButton keyButton1, keyButton2, keyButton3,
            keyButton4, keyButton5, keyButton6,
            keyButton7, keyButton8, keyButton9,
            keyButton10, keyButton11, keyButton12,
            keyButton13, keyButton14;
    /**
     * The number being typed; it is never left empty, since clear and deletion fall back to "0".
     */
    private String currentValue = "0";//保存输入框中的内容
    /**
     * Last value sent to the listener; null until the first key press.
     */
    private String displayValue;//显示
    private OnResultListener listener;

    public ExpressionPadWindow(Activity activity, OnResultListener listener) {
        super(activity);

        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rootView = inflater.inflate(R.layout.keyboard_editor, null);

        // 加载弹出动画
        rootView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.view_anim));
        // The whole content and the keyboard_number panel each start their own entrance animation
        // while the popup is built.
        LinearLayout linearLayout = rootView.findViewById(R.id.keyboard_number);
        linearLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.view_anim_bottom));
        this.keyButton1 = rootView.findViewById(R.id.key_1);
        this.keyButton2 = rootView.findViewById(R.id.key_2);
        this.keyButton3 = rootView.findViewById(R.id.key_3);
        this.keyButton4 = rootView.findViewById(R.id.key_4);
        this.keyButton5 = rootView.findViewById(R.id.key_5);
        this.keyButton6 = rootView.findViewById(R.id.key_6);
        this.keyButton7 = rootView.findViewById(R.id.key_7);
        this.keyButton8 = rootView.findViewById(R.id.key_8);
        keyButton9 = rootView.findViewById(R.id.key_9);
        this.keyButton10 = rootView.findViewById(R.id.key_0);
        this.keyButton11 = rootView.findViewById(R.id.key_dot);
        this.keyButton12 = rootView.findViewById(R.id.key_clear);
        this.keyButton13 = rootView.findViewById(R.id.key_delete);
        this.keyButton14 = rootView.findViewById(R.id.key_negative);

        // All 14 keys route to onClick, which tells them apart by view id.
        this.keyButton1.setOnClickListener(this);
        this.keyButton2.setOnClickListener(this);
        this.keyButton3.setOnClickListener(this);
        this.keyButton4.setOnClickListener(this);
        this.keyButton5.setOnClickListener(this);
        this.keyButton6.setOnClickListener(this);
        this.keyButton7.setOnClickListener(this);
        this.keyButton8.setOnClickListener(this);
        this.keyButton9.setOnClickListener(this);
        this.keyButton10.setOnClickListener(this);
        this.keyButton11.setOnClickListener(this);
        this.keyButton12.setOnClickListener(this);
        this.keyButton13.setOnClickListener(this);
        this.keyButton14.setOnClickListener(this);

        //---设置弹出窗口属性---
        setContentView(rootView);
        // Filling the screen with a transparent background lets the area above the keypad receive
        // the touches that close the popup.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 宽度
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 高度
        setFocusable(true);// 设置弹出窗口可获得焦点
        setBackgroundDrawable(new ColorDrawable(0x00000000));// 设置背景透明

        // 点击键盘上方的区域时关闭弹出框
        rootView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Compares the touch's y with the top of the keyboard_number view, and only a
                // finger lifted above it dismisses. Returning true consumes every touch that
                // reaches the root view.
                int height = rootView.findViewById(R.id.keyboard_number).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Drops the last character, and a value of one character or less resets to "0". Examples: "12"
     * gives "1", "7" gives "0", "-5" gives "-".
     */
    private String deleteLastDigit() {
        String resultString;
        if (currentValue.length() <= 1) {
            currentValue = "0";
            resultString = "0";
        } else {
            resultString = currentValue.substring(0, currentValue.length() - 1);
            currentValue = resultString;
        }
        return resultString;
    }

    /**
     * Replaces a lone "0" with the typed digit, or keeps it before a dot, then appends only if the
     * result still matches the pattern; otherwise the value is returned unchanged.
     */
    private String appendDigit(String digit) {
        if (currentValue.equals("0")) {
            currentValue = digit.equals(".") ? "0" : "";
        }

        // Accepts optional minus signs, at least one digit, at most one further character of any
        // kind, then digits. Examples: "0" + "." gives "0."; "3.1" + "." gives "3.1.", which
        // fails, so "3.1" stays; "-" + "." also fails.
        String pattern = "-*(\\d+).?(\\d)*";    //-整数.小数
        //没有是数字输入的话，就按照原始值显示
        currentValue = Pattern.matches(pattern, currentValue + digit) ? currentValue + digit : currentValue;
        return currentValue;
    }

    /**
     * Adds or strips a single leading minus. An exact "0" is returned untouched, but other zeros
     * such as "0." still flip, giving "-0.".
     */
    public String toggleSign() {
        String resultString;
        if (currentValue.equals("0")) {
            resultString = currentValue;
        } else {
            if (currentValue.startsWith("-")) {
                currentValue = currentValue.substring(1);
            } else {
                currentValue = "-" + currentValue;
            }
            resultString = currentValue;
        }
        //正负切换
        return resultString;
    }

    @Override
    public void onClick(View view) {
        //给数字键盘绑定事件
        switch (view.getId()) {
            case R.id.key_1:
                displayValue = appendDigit("1");
                break;
            case R.id.key_2:
                displayValue = appendDigit("2");
                break;
            case R.id.key_3:
                displayValue = appendDigit("3");
                break;
            case R.id.key_4:
                displayValue = appendDigit("4");
                break;
            case R.id.key_5:
                displayValue = appendDigit("5");
                break;
            case R.id.key_6:
                displayValue = appendDigit("6");
                break;
            case R.id.key_7:
                displayValue = appendDigit("7");
                break;
            case R.id.key_8:
                displayValue = appendDigit("8");
                break;
            case R.id.key_9:
                displayValue = appendDigit("9");
                break;
            case R.id.key_0:
                displayValue = appendDigit("0");
                break;
            case R.id.key_negative:
                displayValue = toggleSign();
                break;
            // Clear resets both the stored and the shown value without going through the helpers.
            case R.id.key_clear:
                displayValue = "0";
                currentValue = "0";
                break;
            case R.id.key_dot:
                displayValue = appendDigit(".");
                break;
            case R.id.key_delete:
                displayValue = deleteLastDigit();
                break;
        }
        // The listener is called after every key, including clear, with the current full text.
        if (listener != null) {
            listener.onResult(displayValue);
        }
    }

    public interface OnResultListener {
        void onResult(String result);
    }
}
