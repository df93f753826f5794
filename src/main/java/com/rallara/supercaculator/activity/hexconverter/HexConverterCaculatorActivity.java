/*
 * Runs a four-field base converter for binary, octal, decimal and hexadecimal numbers, with
 * optional fractional parts, typed on an on-screen keypad instead of the system keyboard. Each
 * keypad click reaches onClick, which first edits the focused field through appendDigit or its
 * backspace and clear branches, then converts that field's text into the other three fields with
 * BaseConverter. Four String buffers mirror the fields and are re-synced after each conversion,
 * because appendDigit extends the buffer rather than the displayed text. Focus listeners enable
 * only the keys valid for the focused base, and the binary field is displayed in groups of four
 * digits.
 */
package com.rallara.supercaculator.activity.hexconverter;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.ModuleActivity;
import com.rallara.supercaculator.activity.date.TimeCalActivity;
import com.rallara.supercaculator.utils.BaseConverter;
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.utils.AppUtils;

import java.lang.reflect.Method;

/**
 * Serves as the click listener for every keypad key, the four labels and the logo image, so all
 * input is dispatched by view id in onClick.
 */
public class HexConverterCaculatorActivity extends ModuleActivity implements View.OnClickListener {

    /**
     * The four editable fields; whichever has focus is the source of a conversion, and the other
     * three are overwritten with its result after each click.
     */
    private EditText binaryInput;
    private EditText octalInput;
    private EditText decimalInput;
    private EditText hexInput;
    /**
     * Like the other three labels, clicking it copies its field's displayed text to the clipboard.
     */
    private TextView hexLabel;
    /**
     * Clickable image that onClick treats as the keypad's point key.
     */
    private ImageView logoImage;

    private ImageButton backspaceButton;
    private TextView clearButton;
    private TextView binaryLabel;
    private TextView octalLabel;
    private TextView decimalLabel;
    /**
     * Typed-text buffers, one per field, that appendDigit extends and setText then shows;
     * binaryText holds the raw digits without the grouping spaces the binary field displays, while
     * the other three hold exactly what their fields show.
     */
    private String binaryText = "";
    private String decimalText = "";
    private String octalText = "";
    private String hexText = "";
    private Button zeroButton;
    private Button oneButton;
    private Button twoButton;
    private Button threeButton;
    private Button fourButton;
    private Button fiveButton;
    private Button sixButton;
    private Button sevenButton;
    private Button eightButton;
    private Button nineButton;
    /**
     * The A to F keys are TextViews rather than Buttons, but they are clicked, enabled and
     * disabled the same way as the digit keys.
     */
    private TextView hexDigitAButton;
    private TextView hexDigitBButton;
    private TextView hexDigitCButton;
    private TextView hexDigitDButton;
    private TextView hexDigitEButton;
    private TextView hexDigitFButton;

    /**
     * 将整数部分每4位一组的空格隔开
     */
    private String groupIntegerDigits(String str) {
        // Groups from the right so that the leftmost group is the short one: the string is
        // reversed, then each reversed character is prepended, with a space inserted before every
        // fourth; "10110" becomes "1 0110". An empty string comes back empty.
        StringBuilder inputSB = new StringBuilder(str);
        inputSB.reverse();
        str = inputSB.toString();
        char[] charArray = str.toCharArray();
        str = "";
        for (int i = 0; i < charArray.length; i++) {
            // The i > 0 test keeps a space from being added before the first digit.
            if (i % 4 == 0 && i > 0) {
                str = " " + str;
            }
            str = charArray[i] + str;
        }
        return str;
    }

    /**
     * Groups a fractional part from the left, because fraction digits count away from the point:
     * "101101" becomes "1011 01". An empty string comes back empty.
     */
    private String groupFractionDigits(String str) {
        char[] charArray = str.toCharArray();
        str = "";
        for (int i = 0; i < charArray.length; i++) {
            if (i % 4 == 0 && i > 0) {
                str += " ";
            }
            str += charArray[i];
        }
        return str;
    }

    /**
     * Looks up the keypad views. It must run after setContentView and before setClickListeners,
     * setupFocusListeners and the typeface calls, all of which dereference these fields.
     */
    private void bindViews() {
        // looked up but not used
        TextView textView = (TextView) findViewById(2131297148);
        TextView textView2 = (TextView) findViewById(2131297149);
        TextView textView3 = (TextView) findViewById(2131297150);
        backspaceButton = ((ImageButton) findViewById(R.id.btn_number_backspace));
        clearButton = ((TextView) findViewById(R.id.btn_number_clear));
        zeroButton = ((Button) findViewById(R.id.btn_number_zero));
        oneButton = ((Button) findViewById(R.id.btn_number_one));
        twoButton = ((Button) findViewById(R.id.btn_number_two));
        threeButton = ((Button) findViewById(R.id.btn_number_three));
        fourButton = ((Button) findViewById(R.id.btn_number_four));
        fiveButton = ((Button) findViewById(R.id.btn_number_five));
        sixButton = ((Button) findViewById(R.id.btn_number_six));
        sevenButton = ((Button) findViewById(R.id.btn_number_seven));
        eightButton = ((Button) findViewById(R.id.btn_number_eight));
        nineButton = ((Button) findViewById(R.id.btn_number_nine));
        hexDigitAButton = ((TextView) findViewById(R.id.btn_number_a));
        hexDigitBButton = ((TextView) findViewById(R.id.btn_number_b));
        hexDigitCButton = ((TextView) findViewById(R.id.btn_number_c));
        hexDigitDButton = ((TextView) findViewById(R.id.btn_number_d));
        hexDigitEButton = ((TextView) findViewById(R.id.btn_number_e));
        hexDigitFButton = ((TextView) findViewById(R.id.btn_number_f));
        logoImage = (ImageView) findViewById(R.id.logo_image);
    }

    /**
     * Returns true only when the key is a plain "." and the field already contains a point, so a
     * second point is dropped. The "0." that appendDigit substitutes on an empty field never
     * matches, because it is not exactly ".".
     */
    private boolean isDuplicateDot(EditText input, String digit) {
        if (".".equals(digit) && !TextUtils.isEmpty(input.getText()) && input.getText()
                                                                             .toString()
                                                                             .contains(".")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Routes all the keys, the labels and the logo image to onClick; a view left out here would do
     * nothing when tapped.
     */
    private void setClickListeners() {
        binaryLabel.setOnClickListener(this);
        octalLabel.setOnClickListener(this);
        decimalLabel.setOnClickListener(this);
        hexLabel.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        zeroButton.setOnClickListener(this);
        hexDigitDButton.setOnClickListener(this);
        hexDigitEButton.setOnClickListener(this);
        hexDigitFButton.setOnClickListener(this);
        hexDigitAButton.setOnClickListener(this);
        hexDigitBButton.setOnClickListener(this);
        hexDigitCButton.setOnClickListener(this);

        backspaceButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        logoImage.setOnClickListener(this);
    }

    /**
     * Appends one key to the buffer of whichever field has focus, but only when the flag for that
     * field's base is true, so a key outside the base is ignored even if its button can be
     * clicked. A point typed into an empty field is stored as "0.". With no field focused nothing
     * changes. Filling in the other fields is left to the conversion step in onClick after this
     * returns.
     */
    private void appendDigit(String digit, boolean binaryEnable, boolean octalEnable,
                             boolean decimalEnable, boolean hexEnable) {
        if (decimalInput.isFocused()) {
            if (decimalEnable) {
                // Emptiness is judged from the displayed text, not from the buffer.
                if (TextUtils.isEmpty(decimalInput.getText()) && ".".equals(digit)) {
                    digit = "0.";
                }
                if (!isDuplicateDot(decimalInput, digit)) {
                    decimalText += digit;
                    decimalInput.setText(decimalText);
                }
            }
        } else if (binaryInput.isFocused()) {
            if (binaryEnable) {
                if (TextUtils.isEmpty(binaryInput.getText()) && ".".equals(digit)) {
                    digit = "0.";
                }
                if (!isDuplicateDot(binaryInput, digit)) {
                    // The binary display is rebuilt from the raw buffer on every key, grouping the
                    // integer part from the right and the fractional part from the left.
                    binaryText += digit;
                    if (!TextUtils.isEmpty(binaryText) && binaryText.contains(".")) {
                        // split drops a trailing empty piece, so "101." yields one element;
                        // split1[1] is read only when the text does not end in the point. For the
                        // buffer "10110.101" the field shows "1 0110.101".
                        String[] split1 = binaryText.split("\\.");
                        if (binaryText.endsWith(".")) {
                            if (split1.length > 0) {
                                binaryInput.setText(groupIntegerDigits(split1[0]) + ".");
                            }
                        } else {
                            binaryInput.setText(groupIntegerDigits(split1[0]) + "." + groupFractionDigits(split1[1]));
                        }
                    } else {
                        binaryInput.setText(groupIntegerDigits(binaryText));
                    }

                }

            }
        } else if (octalInput.isFocused()) {
            if (octalEnable) {
                if (TextUtils.isEmpty(octalInput.getText()) && ".".equals(digit)) {
                    digit = "0.";
                }
                if (!isDuplicateDot(octalInput, digit)) {
                    octalText += digit;
                    // Octal, decimal and hexadecimal buffers are shown exactly as typed, with no
                    // grouping.
                    octalInput.setText(octalText);
                }
            }
        }else if(hexInput.isFocused()){
            if (hexEnable) {
                if (TextUtils.isEmpty(hexInput.getText()) && ".".equals(digit)) {
                    digit = "0.";
                }
                if (!isDuplicateDot(hexInput, digit)) {
                    hexText += digit;
                    hexInput.setText(hexText);
                }
            }
        }
    }



    /**
     * Works in two phases: the switch edits the focused field's buffer and text, then the code
     * after it recomputes the three other fields from the focused one. The flags passed to
     * appendDigit state which bases contain each key: 0 and 1 in all four, 2 to 7 from octal up, 8
     * and 9 from decimal up, and A to F in hexadecimal only.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_number_one:
                appendDigit("1", true, true, true, true);
                break;
            case R.id.btn_number_two:
                appendDigit("2", false, true, true, true);
                break;
            case R.id.btn_number_three:
                appendDigit("3", false, true, true, true);
                break;
            case R.id.btn_number_four:
                appendDigit("4", false, true, true, true);
                break;
            case R.id.btn_number_five:
                appendDigit("5", false, true, true, true);
                break;
            case R.id.btn_number_six:
                appendDigit("6", false, true, true, true);
                break;
            case R.id.btn_number_seven:
                appendDigit("7", false, true, true, true);
                break;
            case R.id.btn_number_eight:
                appendDigit("8", false, false, true, true);
                break;
            case R.id.btn_number_nine:
                appendDigit("9", false, false, true, true);
                break;
            case R.id.btn_number_zero:
                appendDigit("0", true, true, true,true);
                break;
            // Empties every buffer and field; the conversion step below then finds the focused
            // field empty and resets everything again.
            case R.id.btn_number_clear:
                binaryText = "";
                octalText = "";
                decimalText = "";
                hexText = "";
                binaryInput.setText("");
                octalInput.setText("");
                decimalInput.setText("");
                hexInput.setText("");
                break;
            case R.id.btn_number_a:
                appendDigit("A", false, false, false,true);
                break;
            case R.id.btn_number_b:
                appendDigit("B", false, false, false,true);
                break;
            case R.id.btn_number_c:
                appendDigit("C", false, false, false,true);
                break;
            case R.id.btn_number_d:
                appendDigit("D", false, false, false,true);
                break;
            case R.id.btn_number_e:
                appendDigit("E", false, false, false,true);
                break;
            case R.id.btn_number_f:
                appendDigit("F", false, false, false,true);
                break;
            // Deletes the last character of the focused field and re-syncs the other buffers from
            // their displayed text, so that typing after a focus change continues from what each
            // field shows.
            case R.id.btn_number_backspace:
                if (binaryInput.isFocused()) {
                    if (!TextUtils.isEmpty(binaryInput.getText())) {
                        // Spaces are stripped first so that the removed character is a digit or
                        // the point, never a group separator: "1 0110" becomes "10110", then
                        // "1011", which displays as "1011".
                        String temp = binaryInput.getText().toString().replaceAll(" ", "");
                        binaryText = temp.substring(0, temp.length() - 1);
                        // Regrouping follows the same rules as appendDigit; deleting the last
                        // fraction digit of "1.1" leaves "1.", which displays with its trailing
                        // point.
                        if (!TextUtils.isEmpty(binaryText) && binaryText.contains(".")) {
                            String[] split1 = binaryText.split("\\.");
                            if (binaryText.endsWith(".")) {
                                binaryInput.setText(groupIntegerDigits(split1[0]) + ".");
                            } else {
                                binaryInput.setText(groupIntegerDigits(split1[0]) + "." + groupFractionDigits(split1[1]));
                            }
                        } else {
                            binaryInput.setText(groupIntegerDigits(binaryText));
                        }
                        decimalText = decimalInput.getText().toString();
                        octalText = octalInput.getText().toString();
                        hexText = hexInput.getText().toString();
                    } else {
                        // When the field is already empty, every buffer is reset.
                        binaryText = "";
                        decimalText = "";
                        octalText = "";
                        hexText = "";
                    }
                } else if (octalInput.isFocused()) {
                    if (!TextUtils.isEmpty(octalInput.getText())) {
                        String temp = octalInput.getText().toString();
                        // These fields contain no spaces, so the last character is cut directly:
                        // "17.4" becomes "17.".
                        octalText = temp.substring(0, temp.length() - 1);
                        octalInput.setText(octalText);
                        decimalText = decimalInput.getText().toString();
                        binaryText = binaryInput.getText().toString();
                        hexText = hexInput.getText().toString();
                    } else {
                        binaryText = "";
                        decimalText = "";
                        octalText = "";
                        hexText = "";
                    }
                } else if (decimalInput.isFocused()) {
                    if (!TextUtils.isEmpty(decimalInput.getText())) {
                        String temp = decimalInput.getText().toString();
                        decimalText = temp.substring(0, temp.length() - 1);
                        decimalInput.setText(decimalText);
                        binaryText = binaryInput.getText().toString();
                        octalText = octalInput.getText().toString();
                        hexText = hexInput.getText().toString();
                    } else {
                        binaryText = "";
                        decimalText = "";
                        octalText = "";
                        hexText = "";
                    }
                } else if(hexInput.isFocused()){
                    if (!TextUtils.isEmpty(hexInput.getText())) {
                        String temp = hexInput.getText().toString();
                        hexText = temp.substring(0, temp.length() - 1);
                        hexInput.setText(hexText);
                        binaryText = binaryInput.getText().toString();
                        octalText = octalInput.getText().toString();
                        hexText = hexInput.getText().toString();
                    } else {
                        binaryText = "";
                        decimalText = "";
                        octalText = "";
                        hexText = "";
                    }
                }
                break;
            // Passes true for every base, so the point is accepted in any field, subject to the
            // duplicate check in appendDigit.
            case R.id.logo_image:
                // decimal point key
                appendDigit(".", true, true, true, true);
                break;
            // Copies the binary text as displayed, grouping spaces included, and confirms with a
            // toast; an empty field copies nothing and shows no toast.
            case R.id.label_binary:
                if (!TextUtils.isEmpty(binaryInput.getText().toString())) {
                    AppUtils.copyToClipboard(this, binaryInput.getText().toString());
                    ToastUtils.showToast(this, "二进制结果已复制成功");
                }
                break;
            case R.id.label_octal:
                if (!TextUtils.isEmpty(octalInput.getText().toString())) {
                    AppUtils.copyToClipboard(this, octalInput.getText().toString());
                    ToastUtils.showToast(this, "八进制结果已复制成功");
                }
                break;
            case R.id.label_decimal:
                if (!TextUtils.isEmpty(decimalInput.getText().toString())) {
                    AppUtils.copyToClipboard(this, decimalInput.getText().toString());
                    ToastUtils.showToast(this, "十进制结果已复制成功");
                }
                break;
            case R.id.label_hex:
                if (!TextUtils.isEmpty(hexInput.getText().toString())) {
                    AppUtils.copyToClipboard(this, hexInput.getText().toString());
                    ToastUtils.showToast(this, "十六进制结果已复制成功");
                }
                break;
        }
        // The conversion phase runs after every click, and only the focused field acts as the
        // source. Each BaseConverter call receives the digits to convert, then the target radix,
        // then the source radix.
        if (binaryInput.isFocused()) {
            if (!TextUtils.isEmpty(binaryInput.getText())) {
                // Grouping spaces are removed before conversion so the converters receive plain
                // binary digits.
                String temp = binaryInput.getText().toString()
                                         .replaceAll(" ", "");
                if (!TextUtils.isEmpty(temp)) {
                    if (temp.contains(".")) {
                        // A trailing point converts only the integer part, so the other fields
                        // show no point until a fraction digit follows it.
                        if (temp.endsWith(".")) {
                            String[] split = temp.split("\\.");
                            if (split.length > 0) {
                                String octalResult = BaseConverter.convertInteger(split[0], 8, 2);
                                String decimalResult = BaseConverter.convertInteger(split[0], 10, 2);
                                String hexResult = BaseConverter.convertInteger(split[0], 16, 2);
                                octalInput.setText(octalResult);
                                hexInput.setText(hexResult);
                                decimalInput.setText(decimalResult);
                            }
                        } else {
                            // The integer and fractional parts are converted separately and joined
                            // with a point; if any conversion throws, the other three fields keep
                            // their previous text.
                            try {
                                String[] split = temp.split("\\.");
                                String octalResult = BaseConverter.convertInteger(split[0], 8, 2);
                                String decimalResult = BaseConverter.convertInteger(split[0], 10, 2);
                                String hexResult = BaseConverter.convertInteger(split[0], 16, 2);
                                String octalResult2 = BaseConverter.convertFraction(split[1], 8, 2);
                                String decimalResult2 = BaseConverter.convertFraction(split[1], 10, 2);
                                String hexResult2 = BaseConverter.convertFraction(split[1], 16, 2);
                                octalInput.setText(octalResult + "." + octalResult2);
                                hexInput.setText(hexResult + "." + hexResult2);
                                decimalInput.setText(decimalResult + "." + decimalResult2);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        String octalResult = BaseConverter.convertInteger(temp, 8, 2);
                        String decimalResult = BaseConverter.convertInteger(temp, 10, 2);
                        String hexResult = BaseConverter.convertInteger(temp, 16, 2);
                        octalInput.setText(octalResult);
                        hexInput.setText(hexResult);
                        decimalInput.setText(decimalResult);
                    }
                } else {
                    octalInput.setText("");
                    hexInput.setText("");
                    decimalInput.setText("");
                }
                // Re-syncs the other buffers from the new results, so a later key in another field
                // appends to what that field now shows.
                decimalText = decimalInput.getText().toString();
                octalText = octalInput.getText().toString();
                hexText = hexInput.getText().toString();
                // Places the caret after the last character of the source field.
                binaryInput.setSelection(binaryInput.getText().length());
            } else {
                // An empty source field empties all four fields and all four buffers.
                binaryInput.setText("");
                octalInput.setText("");
                hexInput.setText("");
                decimalInput.setText("");
                binaryText = "";
                decimalText = "";
                octalText = "";
                hexText = "";
            }
        } else if (decimalInput.isFocused()) {
            if (!TextUtils.isEmpty(decimalInput.getText())) {
                String temp = decimalInput.getText().toString();
                if (!TextUtils.isEmpty(temp)) {
                    if (temp.contains(".")) {
                        // As in the binary branch, "12." converts only "12" and leaves the other
                        // fields without a point.
                        if (temp.endsWith(".")) {
                            String[] split = temp.split("\\.");
                            if (split.length > 0) {
                                String octalResult = BaseConverter.convertInteger(split[0], 8, 10);
                                String binaryResult = BaseConverter.convertInteger(split[0], 2, 10);
                                String hexResult = BaseConverter.convertInteger(split[0], 16, 10);
                                octalInput.setText(octalResult);
                                binaryInput.setText(groupIntegerDigits(binaryResult));
                                hexInput.setText(hexResult);
                            }
                        } else {
                            try {
                                String[] split = temp.split("\\.");
                                String octalResult = BaseConverter.convertInteger(split[0], 8, 10);
                                String binaryResult = BaseConverter.convertInteger(split[0], 2, 10);
                                String hexResult = BaseConverter.convertInteger(split[0], 16, 10);
                                String octalResult2 = BaseConverter.convertFractionFromDecimal(split[1], 8, 10);
                                String binaryResult2 = BaseConverter.convertFractionFromDecimal(split[1], 2, 10);
                                String hexResult2 = BaseConverter.convertFractionFromDecimal(split[1], 16, 10);
                                octalInput.setText(octalResult + "." + octalResult2);
                                // Binary integer and fraction results are grouped separately on
                                // either side of the point.
                                binaryInput.setText(groupIntegerDigits(binaryResult) + "." + groupFractionDigits(binaryResult2));
                                hexInput.setText(hexResult + "." + hexResult2);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        String octalResult = BaseConverter.convertInteger(temp, 8, 10);
                        String binaryResult = BaseConverter.convertInteger(temp, 2, 10);
                        String hexResult = BaseConverter.convertInteger(temp, 16, 10);
                        octalInput.setText(octalResult);
                        binaryInput.setText(groupIntegerDigits(binaryResult));
                        hexInput.setText(hexResult);
                    }
                } else {
                    binaryInput.setText("");
                    octalInput.setText("");
                    hexInput.setText("");
                }
                // The binary buffer has to stay free of spaces, so they are stripped from the
                // grouped display before it is stored.
                binaryText = binaryInput.getText().toString().replaceAll(" ", "");
                octalText = octalInput.getText().toString();
                hexText = hexInput.getText().toString();
                decimalInput.setSelection(decimalInput.getText().length());
            } else {
                binaryInput.setText("");
                octalInput.setText("");
                hexInput.setText("");
                decimalInput.setText("");
                binaryText = "";
                decimalText = "";
                octalText = "";
                hexText = "";
            }
        }else if(hexInput.isFocused()){
            if (!TextUtils.isEmpty(hexInput.getText())) {
                String temp = hexInput.getText().toString();
                if (!TextUtils.isEmpty(temp)) {
                    if (temp.contains(".")) {
                        if (temp.endsWith(".")) {
                            String[] split = temp.split("\\.");
                            if (split.length > 0) {
                                String decimalResult = BaseConverter.convertInteger(split[0], 10, 16);
                                String binaryResult = BaseConverter.convertInteger(split[0], 2, 16);
                                String octalResult = BaseConverter.convertInteger(split[0], 8, 16);
                                decimalInput.setText(decimalResult);
                                binaryInput.setText(groupIntegerDigits(binaryResult));
                                octalInput.setText(octalResult);
                            }
                        } else {
                            try {
                                String[] split = temp.split("\\.");
                                String decimalResult = BaseConverter.convertInteger(split[0], 10, 16);
                                String binaryResult = BaseConverter.convertInteger(split[0], 2, 16);
                                String octalResult = BaseConverter.convertInteger(split[0], 8, 16);
                                // The fractional part is converted into each target base with the
                                // hexadecimal radix as the source.
                                String decimalResult2 = BaseConverter.convertFraction(split[1], 10, 16);
                                String binaryResult2 = BaseConverter.convertFraction(split[1], 2, 16);
                                String octalResult2 = BaseConverter.convertFraction(split[1], 8, 16);
                                decimalInput.setText(decimalResult + "." + decimalResult2);
                                binaryInput.setText(groupIntegerDigits(binaryResult) + "." + groupFractionDigits(binaryResult2));
                                octalInput.setText(octalResult + "." + octalResult2);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        String decimalResult = BaseConverter.convertInteger(temp, 10, 16);
                        String binaryResult = BaseConverter.convertInteger(temp, 2, 16);
                        String octalResult = BaseConverter.convertInteger(temp, 8, 16);
                        decimalInput.setText(decimalResult);
                        binaryInput.setText(groupIntegerDigits(binaryResult));
                        octalInput.setText(octalResult);
                    }
                } else {
                    binaryInput.setText("");
                    decimalInput.setText("");
                    octalInput.setText("");
                }
                // Stores the results back into the three other buffers, again stripping the binary
                // spaces, so each buffer matches its field.
                binaryText = binaryInput.getText().toString().replaceAll(" ", "");
                octalText = octalInput.getText().toString();
                decimalText = decimalInput.getText().toString();
                hexInput.setSelection(hexInput.getText().length());
            } else {
                binaryInput.setText("");
                octalInput.setText("");
                hexInput.setText("");
                decimalInput.setText("");
                binaryText = "";
                decimalText = "";
                octalText = "";
                hexText = "";
            }
        } else if (octalInput.isFocused()) {
            if (!TextUtils.isEmpty(octalInput.getText())) {
                String temp = octalInput.getText().toString();
                if (!TextUtils.isEmpty(temp)) {
                    if (temp.contains(".")) {
                        if (temp.endsWith(".")) {
                            String[] split = temp.split("\\.");
                            if (split.length > 0) {
                                String decimalResult = BaseConverter.convertInteger(split[0], 10, 8);
                                String binaryResult = BaseConverter.convertInteger(split[0], 2, 8);
                                String hexResult = BaseConverter.convertInteger(split[0], 16, 8);
                                decimalInput.setText(decimalResult);
                                binaryInput.setText(groupIntegerDigits(binaryResult));
                                hexInput.setText(hexResult);
                            }
                        } else {
                            try {
                                String[] split = temp.split("\\.");
                                String decimalResult = BaseConverter.convertInteger(split[0], 10, 8);
                                String binaryResult = BaseConverter.convertInteger(split[0], 2, 8);
                                String hexResult = BaseConverter.convertInteger(split[0], 16, 8);
                                // Fraction digits after the octal point are converted into each
                                // target base separately from the integer part.
                                String decimalResult2 = BaseConverter.convertFraction(split[1], 10, 8);
                                String binaryResult2 = BaseConverter.convertFraction(split[1], 2, 8);
                                String hexResult2 = BaseConverter.convertFraction(split[1], 16, 8);
                                decimalInput.setText(decimalResult + "." + decimalResult2);
                                binaryInput.setText(groupIntegerDigits(binaryResult) + "." + groupFractionDigits(binaryResult2));
                                hexInput.setText(hexResult + "." + hexResult2);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        String decimalResult = BaseConverter.convertInteger(temp, 10, 8);
                        String binaryResult = BaseConverter.convertInteger(temp, 2, 8);
                        String hexResult = BaseConverter.convertInteger(temp, 16, 8);
                        decimalInput.setText(decimalResult);
                        binaryInput.setText(groupIntegerDigits(binaryResult));
                        hexInput.setText(hexResult);
                    }
                } else {
                    binaryInput.setText("");
                    hexInput.setText("");
                    decimalInput.setText("");
                }
                // Re-syncs the binary, decimal and hexadecimal buffers from the new results.
                binaryText = binaryInput.getText().toString().replaceAll(" ", "");
                decimalText = decimalInput.getText().toString();
                hexText = hexInput.getText().toString();
                octalInput.setSelection(octalInput.getText().length());
            } else {
                binaryInput.setText("");
                octalInput.setText("");
                hexInput.setText("");
                decimalInput.setText("");
                binaryText = "";
                decimalText = "";
                octalText = "";
                hexText = "";
            }
        }
    }

    /**
     * Builds the screen in an order the later calls depend on: the four fields and labels are
     * found first, the keyboard is suppressed on each field, bindViews fills the keypad fields
     * before setClickListeners and the typeface calls use them, and setupFocusListeners comes
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hexconverter);
        setupBackToolbar();
        setTitle(R.string.hexconverter_name);

        binaryInput = (EditText) findViewById(R.id.input_binary);
        decimalInput = (EditText) findViewById(R.id.input_decimal);
        octalInput = (EditText) findViewById(R.id.input_octal);
        hexInput = (EditText) findViewById(R.id.input_hex);

        binaryLabel = (TextView) findViewById(R.id.label_binary);
        octalLabel = (TextView) findViewById(R.id.label_octal);
        decimalLabel = (TextView) findViewById(R.id.label_decimal);
        hexLabel = (TextView) findViewById(R.id.label_hex);

        // On API 10 and below, clearing the input type keeps the field from taking keyboard input.
        // On newer versions the window's soft keyboard is kept hidden, and
        // setShowSoftInputOnFocus(false) is invoked by reflection so that focusing the field does
        // not open the system keyboard, leaving the on-screen keypad as the only way to type.
        if (Build.VERSION.SDK_INT <= 10) {
            binaryInput.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {

                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(binaryInput, false);

            } catch (Exception e) {
                // A failed reflective call is only logged, and setup continues with the remaining
                // fields.
                e.printStackTrace();
            }
        }
        // Applies the same keyboard suppression to the octal field; the next two blocks repeat it
        // for the decimal and hexadecimal fields.
        if (Build.VERSION.SDK_INT <= 10) {
            octalInput.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {

                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(octalInput, false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT <= 10) {
            decimalInput.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {

                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(decimalInput, false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT <= 10) {
            hexInput.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {

                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(hexInput, false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        bindViews();
        setClickListeners();
        // The micross.ttf asset font is applied to the ten digit buttons only, not to the A to F
        // keys.
        Typeface fontMicross = Typeface.
                createFromAsset(this.getAssets(), "micross.ttf");
        zeroButton.setTypeface(fontMicross);
        oneButton.setTypeface(fontMicross);
        twoButton.setTypeface(fontMicross);
        threeButton.setTypeface(fontMicross);
        fourButton.setTypeface(fontMicross);
        fiveButton.setTypeface(fontMicross);
        sixButton.setTypeface(fontMicross);
        sevenButton.setTypeface(fontMicross);
        eightButton.setTypeface(fontMicross);
        nineButton.setTypeface(fontMicross);
        setupFocusListeners();
    }

    /**
     * Re-enables all sixteen digit keys; each focus listener calls this first and then disables
     * the keys its base lacks, so no restriction from a previously focused field carries over.
     */
    private void enableAllButtons() {
        zeroButton.setEnabled(true);
        oneButton.setEnabled(true);
        twoButton.setEnabled(true);
        threeButton.setEnabled(true);
        fourButton.setEnabled(true);
        fiveButton.setEnabled(true);
        sixButton.setEnabled(true);
        sevenButton.setEnabled(true);
        eightButton.setEnabled(true);
        nineButton.setEnabled(true);
        hexDigitAButton.setEnabled(true);
        hexDigitBButton.setEnabled(true);
        hexDigitCButton.setEnabled(true);
        hexDigitFButton.setEnabled(true);
        hexDigitEButton.setEnabled(true);
        hexDigitDButton.setEnabled(true);
    }

    /**
     * Limits the keypad to the focused base: binary keeps 0 and 1, octal 0 to 7, decimal 0 to 9,
     * and hexadecimal every key. The anonymous listeners reach enableAllButtons through the
     * captured activity reference.
     */
    private void setupFocusListeners() {
        final HexConverterCaculatorActivity activity = this;
        binaryInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Acts only on gaining focus; when the field loses focus, the buttons are left as
                // the newly focused field's listener sets them.
                if (hasFocus) {
                    activity.enableAllButtons();
                    twoButton.setEnabled(false);
                    threeButton.setEnabled(false);
                    fiveButton.setEnabled(false);
                    fourButton.setEnabled(false);
                    sixButton.setEnabled(false);
                    sevenButton.setEnabled(false);
                    eightButton.setEnabled(false);
                    nineButton.setEnabled(false);
                    hexDigitAButton.setEnabled(false);
                    hexDigitBButton.setEnabled(false);
                    hexDigitCButton.setEnabled(false);
                    hexDigitFButton.setEnabled(false);
                    hexDigitEButton.setEnabled(false);
                    hexDigitDButton.setEnabled(false);
                }
            }
        });
        octalInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Disables 8, 9 and A to F, which are not octal digits.
                if (hasFocus) {
                    activity.enableAllButtons();
                    eightButton.setEnabled(false);
                    nineButton.setEnabled(false);
                    hexDigitAButton.setEnabled(false);
                    hexDigitBButton.setEnabled(false);
                    hexDigitCButton.setEnabled(false);
                    hexDigitFButton.setEnabled(false);
                    hexDigitEButton.setEnabled(false);
                    hexDigitDButton.setEnabled(false);
                }
            }
        });
        decimalInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaves 0 to 9 enabled and disables A to F.
                activity.enableAllButtons();
                hexDigitAButton.setEnabled(false);
                hexDigitBButton.setEnabled(false);
                hexDigitCButton.setEnabled(false);
                hexDigitFButton.setEnabled(false);
                hexDigitEButton.setEnabled(false);
                hexDigitDButton.setEnabled(false);
            }
        });
        hexInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Every one of the sixteen keys is a valid hexadecimal digit, so all stay enabled.
                activity.enableAllButtons();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_hex_converter_calculator, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The amount-calculation item opens TimeCalActivity with a "title" extra read from
        // R.string.amount_calc_name; every item, this one included, is then passed to the
        // superclass handler.
        if (item.getItemId() == R.id.action_amount_calc) {
            Intent intent = new Intent(this, TimeCalActivity.class);
            intent.putExtra("title", getString(R.string.amount_calc_name));
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }
}
