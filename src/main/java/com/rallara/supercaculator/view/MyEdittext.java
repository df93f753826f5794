/*
 * An EditText that can replace its content while announcing only the changed part to accessibility
 * services and keeping the cursor at the same distance from the end, with helpers that place the
 * cursor directly.
 */
package com.rallara.supercaculator.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class MyEdittext extends AppCompatEditText {
    public MyEdittext(Context context) {
        super(context);
    }

    public MyEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True when prefix matches the first characters of s; an empty prefix always matches and one
     * longer than s never does.
     */
    private static boolean isPrefix(CharSequence s, CharSequence prefix) {
        boolean isPrefixWord = false;
        int sLen = s.length();
        int prefixLen = prefix.length();
        if (prefixLen <= sLen) {
            isPrefixWord = true;
            for (int i = 0; i < prefixLen; i++) {
                if (prefix.charAt(i) != s.charAt(i)) {
                    isPrefixWord = false;
                    break;
                }
            }
        }
        return isPrefixWord;
    }

    public void moveCursorToEnd(CharSequence text) {
        if (text.length() > 0) {
            setSelection(text.length());
        } else {
            setSelection(0);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setTextAnnounced(CharSequence text) {
        CharSequence oldText = getText();
        int oldSelection = getSelectionStart();
        // Checks whether the old text starts the new one: a one-character extension announces that
        // character, a longer one announces the appended tail, and a match that adds nothing
        // announces nothing.
        if (isPrefix(text, oldText)) {
            int textLen = text.length();
            int oldTextLen = oldText.length();
            if (textLen == oldTextLen + 1) {
                announceForAccessibility(String.valueOf(text.charAt(oldTextLen)));
            } else if (textLen > oldTextLen) {
                announceForAccessibility(text.subSequence(oldTextLen, textLen));
            }
        } else {
            announceForAccessibility(text);
        }
        setText(text);
        // Shifts the old cursor by the change in length, so cursor 3 in "123" becomes 4 after
        // "1234"; a result of zero sends the cursor to the end instead.
        int newSelection = oldSelection + text.length() - oldText.length();
        if (newSelection < 0) {
            newSelection = 0;
        }
        try {
            if(newSelection != 0 ){
                setSelection(newSelection);
            }else{
                setSelection(text.length());
            }


        }catch (Exception e){
            // An out-of-range position falls back to the end of the current text.
            setSelection(length());
        }
    }
    /**
     * For example, end 5 and start 3 put the cursor at 3, and a negative end puts it at 0.
     */
    public void setSectionBeforeOperator(int endSelection,int startSelection){
        if(endSelection>startSelection){
            setSelection(startSelection);
        }else if(endSelection < 0 ){
            setSelection(0);
        }else
            setSelection(endSelection);
    }
}
