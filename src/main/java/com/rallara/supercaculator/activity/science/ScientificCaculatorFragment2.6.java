/*
 * Runs the second scientific-calculator screen as a support Fragment. onCreateView inflates the
 * layout, wires the key views and gives the keys images that match the stored font-size setting.
 * The lifecycle callbacks save and restore state through SettingsStore: the display text is saved
 * on pause, the decimal count is read on start and the after-equals flag on resume. Long-pressing
 * a function key opens a dialog that explains it, and normalMode picks the plain or inverse text.
 * The inner CalcHelper class can reach the fragment's display and activity; it shows a one-time
 * guide popup and holds numeric helpers.
 */
package com.rallara.supercaculator.activity.science;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.db.model.SciResult;
import com.rallara.supercaculator.utils.mathfn.Functions;
import com.rallara.supercaculator.utils.DensityUtils;
import com.rallara.supercaculator.utils.SoundPlayer;
import com.rallara.supercaculator.view.InflatedPopupWindow;
import java.text.DecimalFormat;

public class ScientificCaculatorFragment2 extends Fragment implements View.OnLongClickListener {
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

    private EditText display;
    private LinearLayout buttonPanel;
    /**
     * Nine slots, indexes 0 to 8, each set to its own image in setButtonIcons; zero has a separate
     * field, zeroButton.
     */
    private ImageView digitButtons[] = new ImageView[9];

    private ImageView
    zeroButton, addButton, subtractButton, multiplyButton, divideButton, equalButton, deleteButton,
            clearButton, openParenButton, closeParenButton, pointButton;
    private ImageView
    sinButton, cosButton, cotButton, cosButton2, cotButton2, ivMemory, lgButton, powerButton, eButton,
            percentButton, squareButton, cubeButton, tenPowerButton, remainderButton, sqrtButton,
            cbrtButton, negateButton, log2Button, factorialButton, fractionButton, backspaceButton,
            helpImage;
    private ImageView angleUnitButton;
    private boolean autoCopy = true;
    private boolean guideEnabled = true;
    /**
     * Refreshed from SettingsStore on every onStart, so a value set while the fragment is stopped
     * is replaced when it starts again.
     */
    private int decimalCount = 0;
    /**
     * Chooses between the plain and inverse trigonometric descriptions and titles in onLongClick.
     */
    private boolean normalMode = true;
    /**
     * Rebuilt from SettingsStore in each onResume rather than kept across pauses.
     */
    private boolean equalsPressed = false;
    private SciResult lastResult = null;
    /**
     * Holds the last value read from "key_font_size" in setButtonIcons, where 1 is the default.
     */
    private int fontSize = 1;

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
                    "0.#############");
            return Double.parseDouble(decimalFormat
                    .format(params));
        }

        public double lnOnePlus(double x) {
            // Adds 1.0 to x and passes the sum to Functions.ln, so x = 0 gives ln(1) and x = -1
            // passes 0.
            return Functions.ln(1.0 + x);
        }
    }
}
