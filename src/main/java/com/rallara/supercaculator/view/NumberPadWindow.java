/*
 * Implements a full-screen, transparent popup keypad for entering an unsigned decimal number as
 * text, with digit, dot and clear keys only. Every click updates currentInput through appendDigit,
 * copies it into result and passes it to the OnValueListener, so the listener always receives the
 * whole number typed so far. Lifting a finger above the keypad closes the popup.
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

public class NumberPadWindow extends PopupWindow implements View.OnClickListener {

    private View rootView;
    private ImageButton keyButton1, keyButton2, keyButton3,
            keyButton4, keyButton5, keyButton6,
            keyButton7, keyButton8, keyButton9,
            keyButton10, keyButton11, keyButton12;
    /**
     * Starts as "0", which a first digit replaces and a first dot extends to "0."; clear restores
     * it.
     */
    private String currentInput = "0";    //保存输入框中的内容
    /**
     * Value last sent to the listener; null until the first key press.
     */
    private String result;    //保存当前显示的值
    private OnValueListener listener;

    public NumberPadWindow(Activity activity, OnValueListener listener) {
        super(activity);
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rootView = inflater.inflate(R.layout.keyboard_calculator, null);

        // 加载弹出动画
        rootView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.view_anim));
        // The root and the keyboard_number panel each start an entrance animation as the popup is
        // built; the same panel's top later bounds the dismiss area.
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
        this.keyButton9 = rootView.findViewById(R.id.key_9);
        this.keyButton10 = rootView.findViewById(R.id.key_0);
        this.keyButton11 = rootView.findViewById(R.id.key_dot);
        this.keyButton12 = rootView.findViewById(R.id.key_clear);

        // All 12 keys share this class as click handler, which dispatches on view id.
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

        //---设置弹出窗口属性---
        setContentView(rootView);
        // A full-screen, transparent window lets taps above the keypad reach the root touch
        // listener.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 宽度
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 高度
        setFocusable(true);// 设置弹出窗口可获得焦点
        setBackgroundDrawable(new ColorDrawable(0x00000000));// 设置背景透明
        // 点击键盘上方的区域时关闭弹出框
        rootView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // A release whose y is above the top of keyboard_number dismisses; true is
                // returned for every touch, so the root consumes them all.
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
     * Appends the key only if the candidate still matches the pattern, else returns the old value.
     * Examples: "0" + "7" becomes "" + "7" = "7"; "12" + "." gives "12."; "12.5" + "." gives
     * "12.5.", which is rejected, so "12.5" remains.
     */
    private String appendDigit(String digit) {
        if (currentInput.equals("0")) {
            currentInput = digit.equals(".") ? "0" : "";
        }

        // Matches optional minus signs, one or more digits, an optional single character, then any
        // digits, so at most one dot can follow the leading digits.
        String pattern = "-*(\\d+).?(\\d)*";    //-整数.小数
        //没有是数字输入的话，就按照原始值显示
        currentInput = Pattern.matches(pattern, currentInput + digit) ? currentInput + digit : currentInput;
        return currentInput;
    }

    @Override
    public void onClick(View view) {
        //给数字键盘绑定事件
        switch (view.getId()) {
            case R.id.key_1:
                result = appendDigit("1");
                break;
            case R.id.key_2:
                result = appendDigit("2");
                break;
            case R.id.key_3:
                result = appendDigit("3");
                break;
            case R.id.key_4:
                result = appendDigit("4");
                break;
            case R.id.key_5:
                result = appendDigit("5");
                break;
            case R.id.key_6:
                result = appendDigit("6");
                break;
            case R.id.key_7:
                result = appendDigit("7");
                break;
            case R.id.key_8:
                result = appendDigit("8");
                break;
            case R.id.key_9:
                result = appendDigit("9");
                break;
            case R.id.key_0:
                result = appendDigit("0");
                break;
            // Clear bypasses appendDigit and resets both fields to "0".
            case R.id.key_clear:
                result = "0";
                currentInput = "0";
                break;
            case R.id.key_dot:
                result = appendDigit(".");
                break;
        }
        // Called after every key press with the full current text.
        if (listener != null) {
            listener.onValueChanged(result);
        }
    }

    public interface OnValueListener {
        void onValueChanged(String value);
    }
}
