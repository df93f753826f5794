package com.rallara.supercaculator.activity.manageMoney;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Restores the previous text when the input exceeds the maximum value
 * or has more than six decimal places.
 */
public class MaxValueWatcher implements TextWatcher{
    /**
     * Keeps the text from before each edit so a rejected edit can be put back.
     */
    private EditText inputText;
    private int maxValue;
    String previousText = "";
    public MaxValueWatcher(EditText editText, int value){
        this.inputText = editText;
        this.maxValue = value;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)){
            String input = s.toString();
            if (input.contains(".")){
                // A trailing "." is allowed unless the value is over the limit; a lone
                // "." typed into an empty field is cleared.
                if (input.endsWith(".")){
                    if (!TextUtils.isEmpty(previousText)){
                        if (!".".equals(input) && Float.parseFloat(input) > maxValue){
                            inputText.setText(previousText);
                        }
                    }else {
                        this.inputText.setText("");
                    }

                }else {
                    String afterDecimal = input.substring(input.indexOf(".")+1, input.length());
                    // More than six decimal places is rejected the same way as a value over the
                    // limit.
                    if (afterDecimal.length()>6){
                        inputText.setText(previousText);
                    }
                    else if (Float.parseFloat(input) > maxValue){
                        inputText.setText(previousText);
                    }
                }

            }else {
                if (Float.parseFloat(input) > maxValue){
                    inputText.setText(previousText);
                }
            }
            // setText moves the cursor to the start, so it is put back at the end when the text
            // was put back.
            if (!input.equals(this.inputText.getText().toString())) {
                this.inputText.setSelection(this.inputText.length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
