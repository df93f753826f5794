/*
 * Drives the scientific keypad of a calculator screen: each key press rebuilds the token list from
 * the shown text, inserts the key at the cursor, calls displayResult, and then places the cursor
 * after the typed key. The shown text holds the expression, then a line starting with "=" that
 * carries the result. A press made with the cursor on that result line first replaces the text
 * with the result alone and continues from it. The insertion helpers differ in what they add after
 * the key: nothing, an opening bracket, a root sign or a second key id. Grouping commas before the
 * cursor are counted on both sides of every edit, so the cursor can move one place when redisplay
 * adds or drops a comma. The history drawer reloads saved results from the database each time it
 * closes, and picking one loads it into the input and stores its id in settings.
 */
package com.rallara.supercaculator.activity.science;

import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.adapter.SciResultAdapter;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.db.model.SciResult;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.utils.CalculatorExpr;
import com.rallara.supercaculator.utils.CalculatorKeys;
import com.rallara.supercaculator.view.MyEdittext;
import java.math.BigDecimal;
import java.util.List;

/**
 * Every insertion helper reads and writes the same expressionInput text and calculatorExpr tokens,
 * so both must be set up before the first key press reaches any helper.
 */
public class ScientificCaculatorFragment extends Fragment implements View.OnLongClickListener {


    /**
     * Public flag that the history item click handler resets to false.
     */
    public boolean fromHistory;
    private MyEdittext expressionInput;
    /**
     * Assigned only when the drawer closes, so it stays null until then; the clear button checks
     * both null and size before offering to delete.
     */
    List<SciResult> historyResults;
    private SlidingDrawer expandDrawer;
    private LinearLayout historyLayout;
    private View drawerContainer;
    private LinearLayout clearHistoryButton;
    private LinearLayout expressionRow;
    private SciResultAdapter resultAdapter;
    private boolean resultSelected;

    /**
     * Each press clears this token list before refilling it from the shown text or from the result
     * number, so tokens from the previous press are never kept.
     */
    private CalculatorExpr calculatorExpr;

    private int cursorOffset;

    /**
     * Holds nine button slots, indexed from 0 to 8.
     */
    private ImageView[] digitButtons = new ImageView[9];

    private ImageView deleteButton;
    private ImageView powerButton;
    private ImageView sinButton;
    private ImageView cosButton;
    private ImageView squareButton;

    /**
     * The history entry picked last; its id is written to settings under "key_sci_result_id" so
     * the choice is kept across instances.
     */
    private SciResult lastResult = null;
    /**
     * Adapter position of that entry; it stays 0 until an item is picked.
     */
    private int selectedIndex = 0;

    /**
     * Maps a shown symbol back to the button id that types it. Both inverse spellings of a trig
     * function give the same id, "^" resolves to sc_bt_sqr and "√" to sc_bt_square_root. Any other
     * text, digits included, returns 0, meaning no matching key.
     */
    private int resIdForSymbol( String sign) {
        if (sign.equals("sin⁻¹") || sign.equals("arcsin")) {
            return R.id.sc_bt_asin;
        } else if (sign.equals("cos⁻¹") || sign.equals("arccos")) {
            return R.id.sc_bt_acos;
        } else if (sign.equals("tan⁻¹") || sign.equals("arctan")) {
            return R.id.sc_bt_atan;
        } else if (sign.equals("cot⁻¹") || sign.equals("arccot")) {
            return R.id.sc_bt_acot;
        } else if (sign.equals("sin")) {
            return R.id.sc_bt_sin;
        } else if (sign.equals("cos")) {
            return R.id.sc_bt_cos;
        } else if (sign.equals("cot")) {
            return R.id.sc_bt_cot;
        } else if (sign.equals("tan")) {
            return R.id.sc_bt_tan;
        } else if (sign.equals("ln")) {
            return R.id.sc_bt_ln;
        } else if (sign.equals("lg")) {
            return R.id.sc_bt_lg;
        } else if (sign.equals("log")) {
            return R.id.sc_bt_log;
        } else if (sign.equals("+")) {
            return R.id.sc_bt_add;
        } else if (sign.equals("-")) {
            return R.id.sc_bt_subtract;
        } else if (sign.equals("×")) {
            return R.id.sc_bt_multiply;
        } else if (sign.equals("÷")) {
            return R.id.sc_bt_divide;
        } else if (sign.equals("√")) {
            return R.id.sc_bt_square_root;
        } else if (sign.equals("^")) {
            return R.id.sc_bt_sqr;
        } else if (sign.equals("mod")) {
            return R.id.sc_bt_mod;
        } else if (sign.equals("π")) {
            return R.id.sc_bt_pi;
        } else if (sign.equals("e")) {
            return R.id.sc_bt_e;
        } else if (sign.equals("!")) {
            return R.id.sc_bt_factorial;
        } else if (sign.equals("(")) {
            return R.id.sc_bt_left_brackets;
        } else if (sign.equals(")")) {
            return R.id.sc_bt_right_brackets;
        } else {
            return 0;
        }
    }

    @NonNull
    private String toPercent(String sign) {
        // The U+2212 minus sign is turned into an ASCII hyphen and grouping commas are removed,
        // because BigDecimal accepts neither; text that still cannot be parsed throws
        // NumberFormatException out of this method.
        String sub = sign.replaceAll("\u2212", "-").replaceAll(",","");
        BigDecimal decimalOrigin = new BigDecimal(sub);
        BigDecimal hundred = new BigDecimal("100");

        // Dividing by 100 always gives a finite decimal, so divide without a rounding mode cannot
        // throw here; for example "12" becomes "0.12".
        String t = decimalOrigin.divide(hundred).toString();

        // BigDecimal.toString switches to exponent form for very small values, and a one-digit
        // mantissa gets ".0" added: "0.00005" divided by 100 prints as "5E-7" and is returned as
        // "5.0E-7". A mantissa such as "1.5E-7" already has a point and does not match.
        if (t.matches("\\dE-?\\d+")) {
            StringBuilder sb = new StringBuilder();
            sb.append(t.substring(0, t.indexOf("E")));
            sb.append(".0");
            sb.append(t.substring(t.indexOf("E")));
            t = sb.toString();
        }
        return t;
    }

    /**
     * Inserts the pressed key's label with nothing after it and places the cursor just after the
     * label, adjusting by one when redisplay changes the number of grouping commas before the
     * cursor. Any exception in the editing stage ends the call without moving the cursor.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void insertKeyAtCursor(View view, int cursor) {
        int crossColons;
        int countAfter;
        try {
            // A hidden cursor marks the text as a loaded result (the history click handler hides
            // it), so the press starts a new expression with the key at position 0.
            if (!expressionInput.isCursorVisible()) {
                calculatorExpr.clear();
                handleSelection(view.getId(), 0);
                return;
            }
            // Expression part only: everything before the "\n=" separator.
            String origin = expressionInput.getText().toString().split("\n=")[0]; // extract origin text
            // Commas before the cursor before the edit, compared with the count after it further
            // down.
            int crossColonsValue = countOccurrences(expressionInput.getText().toString().substring(0, cursor), ","); // commas before the cursor
            crossColons = crossColonsValue;

            // cursor on the result line: continue from the result
            if (cursor > expressionInput.getText().toString().indexOf("\n=")) {
                // Text after the first "=" becomes the whole input, and that number without commas
                // becomes the only token, so later edits build on the result.
                expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
                CalculatorExpr.NumberToken numCollect = new CalculatorExpr.NumberToken(expressionInput.getText().toString().replace(",",""), "");
                calculatorExpr.clear();
                calculatorExpr.tokens.add(numCollect);
                displayResult();

                // The cursor is rebased onto the result alone by removing the expression length
                // and the two separator characters: for "12+3\n=15" with the cursor at 7 this
                // gives 7-4-2 = 1, between "1" and "5". A negative value is clamped to 0.
                int offset = cursor - origin.length() - 2 < 0 ? 0 : cursor - origin.length() - 2;
                int beforeColons = countOccurrences(expressionInput.getText().toString().substring(0, offset), ",");
                try {
                    handleSelection(view.getId(), offset);
                    // The count covers offset+1 characters so the newly inserted character is
                    // included.
                    int afterColons = countOccurrences(expressionInput.getText().toString().substring(0, offset + 1), ",");
                    // A comma lost before the cursor moves the new cursor one place left, a comma
                    // gained moves it one place right, and otherwise it sits right after the
                    // label.
                    if (afterColons < beforeColons) {
                        expressionInput.setSelection((offset + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() - 1));
                    } else if (afterColons > beforeColons) {
                        expressionInput.setSelection((offset + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() + 1));
                    } else {
                        expressionInput.setSelection((offset + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length()));
                    }
                } catch (Exception e) {
                    // A position outside the new text makes setSelection throw, so the cursor
                    // falls back to the end of the text.
                    expressionInput.setSelection(expressionInput.getText().length());
                }

                return;
            }


            // Normal edit inside the expression: tokens are rebuilt from the comma-free expression
            // before the key is inserted at the same cursor, and the text is then redisplayed.
            calculatorExpr.clear();
            parseInput(origin.replaceAll(",", ""));
            handleSelection(view.getId(), cursor);
            displayResult();
            // Example: "999" with the cursor at 3 and a one-character "9" label becomes "9,999";
            // the count over "9,99" is 1, above the earlier 0, so the cursor goes to 1+3+1 = 5,
            // the end.
            countAfter = countOccurrences(expressionInput.getText().toString().substring(0, cursor + 1), ",");
        } catch (Exception e) {
            return;
        }
        try {
            if (countAfter < crossColons) {
                expressionInput.setSelection((CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() + cursor - 1));
            } else if (countAfter > crossColons) {
                expressionInput.setSelection((CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() + cursor + 1));
            } else {
                expressionInput.setSelection((CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() + cursor));
            }
        } catch (Exception e) {
            // The fallback is guarded too, and a failure there is dropped, leaving the cursor
            // where it was.
            try {
                expressionInput.setSelection(expressionInput.getText().length());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Inserts the pressed key and then an opening bracket, and places the cursor after the
     * bracket. Every failure is caught and dropped without a fallback cursor.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void insertKeyWithOffset(View view, int cursor) {
        int colonBefore;
        int colonAfter;
        int newCursor;
        try {
            boolean cursorVisible = expressionInput.isCursorVisible();
            // an opening bracket follows the inserted key
            int leftBracketId = R.id.sc_bt_left_brackets;
            if (cursorVisible) {
                String origin = expressionInput.getText().toString().split("\n=")[0];
                colonBefore = countOccurrences(expressionInput.getText().toString().substring(0, cursor), ",");

                // cursor on the result line: continue from the result
                if (cursor > expressionInput.getText().toString().indexOf("\n=")) {
                    expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
                    CalculatorExpr.NumberToken numCollect = new CalculatorExpr.NumberToken(expressionInput.getText().toString().replace(",", ""), "");
                    calculatorExpr.clear();
                    calculatorExpr.tokens.add(numCollect);
                    displayResult();

                    // Same rebasing onto the result as in insertKeyAtCursor: subtract the
                    // expression length and two separator characters, and clamp at 0.
                    int newOffset = cursor - origin.length() - 2 < 0 ? 0 : cursor - origin.length() - 2;
                    int colonBeforeHold = countOccurrences(expressionInput.getText().toString().substring(0, newOffset), ",");
                    try {
                        handleSelection(view.getId(), newOffset);
                        displayResult();
                        // Unlike insertKeyAtCursor, this count covers only the text before
                        // newOffset, so a comma added by the label itself is not counted.
                        colonAfter = countOccurrences(expressionInput.getText().toString().substring(0, newOffset), ",");
                        // The bracket goes right after the label, or one place earlier if a comma
                        // vanished; the cursor lands one past that spot. For a three-character
                        // "sin" label at offset 0, the bracket goes to 3 and the cursor to 4,
                        // giving "sin(".
                        if (colonAfter < colonBeforeHold) {
                            newCursor = (newOffset + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() - 1);
                            handleSelection(leftBracketId, newCursor);

                            expressionInput.setSelection((newOffset + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length()));
                        } else {
                            newCursor = (newOffset + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length());
                            handleSelection(leftBracketId, newCursor);

                            expressionInput.setSelection((newOffset + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() + 1));
                        }
                    } catch (Exception e) {
                        expressionInput.setSelection(expressionInput.getText().length());
                    }

                } else {
                    calculatorExpr.clear();
                    parseInput(origin.replaceAll(",", ""));
                    handleSelection(view.getId(), cursor);
                    displayResult();
                    colonAfter = countOccurrences(expressionInput.getText().toString().substring(0, cursor), ",");

                    if (colonAfter < colonBefore) {
                        newCursor = (cursor + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() - 1);
                        handleSelection(leftBracketId, newCursor);
                    } else {
                        newCursor = (cursor + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length());
                        handleSelection(leftBracketId, newCursor);
                    }
                    try {
                        if (colonAfter < colonBefore) {
                            expressionInput.setSelection((cursor + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length()));
                        } else {
                            expressionInput.setSelection((cursor + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() + 1));
                        }
                    } catch (Exception e) {
                        expressionInput.setSelection(expressionInput.getText().length());
                    }
                }
            } else {
                // With a hidden cursor a fresh expression is started: the key goes in at position
                // 0 and the bracket at position 1.
                calculatorExpr.clear();
                handleSelection(view.getId(), 0);
                handleSelection(leftBracketId, 1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inserts the pressed key and then a root sign right after it, and places the cursor after the
     * root sign. The comma counts decide whether each of the two positions moves by one.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void insertOperatorAtCursor(View view, int cursor, CalculatorExpr.Numerable pre, String curCollect, int resId) {
        int colonBeforeIns;
        int colonAfterIns;
        CalculatorExpr.NumberToken numCollect;
        boolean cursorVisible = expressionInput.isCursorVisible();
        // a root sign follows the inserted key
        int squareRootId = R.id.sc_bt_square_root;

        if (cursorVisible) {
            String origin = expressionInput.getText().toString().split("\n=")[0];
            colonBeforeIns = countOccurrences(expressionInput.getText().toString().substring(0, cursor), ",");

            // cursor inside the expression, before the result line
            if (cursor <= expressionInput.getText().toString().indexOf("\n=")) {
                calculatorExpr.clear();

                parseInput(origin.replaceAll(",", ""));

                handleSelection(view.getId(), cursor);
                displayResult();

                // Counted through cursor+1 so the newly inserted key is included.
                colonAfterIns =  countOccurrences(expressionInput.getText().toString().substring(0, cursor + 1), ",");

                try {
                    // A comma gained puts the root sign and the cursor at cursor+2; otherwise the
                    // root goes to cursor+1, and the cursor goes there too if a comma was lost, or
                    // to cursor+2 just past the root. For example, "12" with the cursor at 2 and a
                    // one-character key gives the key at 2, the root at 3 and the cursor at 4.
                    if (colonAfterIns > colonBeforeIns) {
                        handleSelection(squareRootId, cursor + 2);
                        expressionInput.setSelection(cursor + 2);
                    } else {
                        handleSelection(squareRootId, cursor + 1);
                        if (colonAfterIns < colonBeforeIns) {
                            expressionInput.setSelection(cursor + 1);
                        } else {
                            expressionInput.setSelection((cursor + 2));
                        }
                    }
                } catch (Exception e) {
                    expressionInput.setSelection(expressionInput.getText().length());
                }

            } else {
                // The cursor is on the result line: the result becomes the only token and the
                // cursor is rebased onto it before the same two insertions.
                expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
                numCollect = new CalculatorExpr.NumberToken(expressionInput.getText().toString().replace(",", ""), "");
                calculatorExpr.clear();
                calculatorExpr.tokens.add(numCollect);
                displayResult();

                int selection = cursor - origin.length() - 2 < 0 ? 0 : cursor - origin.length() - 2;
                int colonBeforeHold = countOccurrences(expressionInput.getText().toString().substring(0, selection), ",");
                try {
                    handleSelection(view.getId(), selection);
                    colonAfterIns = countOccurrences(expressionInput.getText().toString().substring(0, selection + 1), ",");

                    if (colonAfterIns > colonBeforeHold) {
                        handleSelection(squareRootId, selection + 2);
                        expressionInput.setSelection((selection + 2));
                    } else {
                        handleSelection(squareRootId, selection + 1);
                        if (colonAfterIns < colonBeforeHold) {
                            expressionInput.setSelection(selection + 1);
                        } else {
                            expressionInput.setSelection((selection + 2));
                        }
                    }
                } catch (Exception e) {
                    expressionInput.setSelection(expressionInput.getText().length());
                }

            }
        } else {

            // With a hidden cursor the tokens are cleared and the literal id is inserted at the
            // cursor, followed by the root sign; the pressed view's own id is not used in this
            // branch.
            calculatorExpr.clear();
            handleSelection(2131296498, cursor);
            handleSelection(squareRootId, cursor + 1);
        }
    }

    /**
     * Inserts the pressed key and then the key given by resId right after it, using the same
     * result-line rebasing as the other helpers. Comma changes before the cursor are checked to
     * decide whether resId and the cursor shift back by one.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void insertFunctionAtCursor(View view, int cursor, CalculatorExpr.Numerable pre, String curCollect, int resId) {
        int countBefore;
        CalculatorExpr.NumberToken numCollect;

        if (expressionInput.isCursorVisible()) {
            String origin = expressionInput.getText().toString().split("\n=")[0];
            countBefore = countOccurrences(expressionInput.getText().toString().substring(0, cursor), ",");

            // cursor inside the expression, before the result line
            if (cursor <= expressionInput.getText().toString().indexOf("\n=")) {
                calculatorExpr.clear();

                parseInput(origin.replaceAll(",", ""));

                handleSelection(view.getId(), cursor);
                displayResult();

                // The count covers only the text before the cursor; if it fell, resId goes at the
                // cursor and the cursor at cursor+1, and otherwise at cursor+1 and cursor+2.
                if (countOccurrences(expressionInput.getText().toString().substring(0, cursor), ",") < countBefore) {
                    try {
                        handleSelection(resId, cursor);
                        expressionInput.setSelection(cursor + 1);
                    } catch (Exception e) {
                        expressionInput.setSelection(expressionInput.getText().length());
                    }
                } else {
                    try {
                        handleSelection(resId, cursor + 1);
                        expressionInput.setSelection((cursor + 2));
                    } catch (Exception e) {
                        expressionInput.setSelection(expressionInput.getText().length());
                    }
                }
            } else {
                // The result after the first "=" becomes the whole text and its comma-free number
                // the only token, then the cursor position is rebased onto it.
                expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
                numCollect = new CalculatorExpr.NumberToken(expressionInput.getText().toString().replace(",", ""), "");
                calculatorExpr.clear();
                calculatorExpr.tokens.add(numCollect);
                displayResult();


                int selection = cursor - origin.length() - 2 < 0 ? 0 : cursor - origin.length() - 2;
                countBefore = countOccurrences(expressionInput.getText().toString().substring(0, selection), ",");
                try {
                    handleSelection(view.getId(), selection);

                    if (countOccurrences(expressionInput.getText().toString().substring(0, selection), ",") < countBefore) {
                        handleSelection(resId, selection);
                        expressionInput.setSelection((selection + 1));
                    } else {
                        handleSelection(resId, selection + 1);
                        expressionInput.setSelection((selection + 2));
                    }
                } catch (Exception e) {
                    expressionInput.setSelection(expressionInput.getText().length());
                }
            }
        } else {
            // With a hidden cursor this branch acts like the result-line path: the expression
            // before "\n=" is measured first, so the rebased offset points into the result that
            // replaces the text.
            String origin = expressionInput.getText().toString().split("\n=")[0];
            expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
            numCollect = new CalculatorExpr.NumberToken(expressionInput.getText().toString().replace(",", ""), "");
            calculatorExpr.clear();
            calculatorExpr.tokens.add(numCollect);
            displayResult();

            int selection = cursor - origin.length() - 2 < 0 ? 0 : cursor - origin.length() - 2;
            countBefore = countOccurrences(expressionInput.getText().toString().substring(0, selection), ",");
            try {
                handleSelection(view.getId(), selection);

                if (countOccurrences(expressionInput.getText().toString().substring(0, selection), ",") < countBefore) {
                    handleSelection(resId, selection);
                    expressionInput.setSelection((selection + 1));
                } else {
                    handleSelection(resId, selection + 1);
                    expressionInput.setSelection((selection + 2));
                }
            } catch (Exception e) {
                expressionInput.setSelection(expressionInput.getText().length());
            }
        }
    }

    /**
     * Inserts only the pressed key's label and places the cursor right after it, one place earlier
     * if redisplay removed a comma before the cursor. Every failure is dropped.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void insertSymbolAtCursor(View view, int cursor, CalculatorExpr.Numerable pre, String curCollect) {
        int countBefore;
        CalculatorExpr.NumberToken numCollect;
        int selection;

        try {
            if (expressionInput.isCursorVisible()) {
                String origin = expressionInput.getText().toString().split("\n=")[0];
                countBefore = countOccurrences(expressionInput.getText().toString().substring(0, cursor), ",");

                // cursor inside the expression, before the result line
                if (cursor <= expressionInput.getText().toString().indexOf("\n=")) {
                    calculatorExpr.clear();

                    parseInput(origin.replaceAll(",", ""));

                    handleSelection(view.getId(), cursor);
                    displayResult();

                    if (countOccurrences(expressionInput.getText().toString().substring(0, cursor), ",") < countBefore) {
                        try {
                            expressionInput.setSelection(CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() + cursor - 1);
                        } catch (Exception e) {
                            expressionInput.setSelection(expressionInput.getText().length());
                        }
                    } else {
                        try {
                            expressionInput.setSelection(CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() + cursor);
                        } catch (Exception e) {
                            expressionInput.setSelection(expressionInput.getText().length());
                        }
                    }
                } else {
                    expressionInput.setText(expressionInput.getText().toString().split("=")[1]);
                    numCollect = new CalculatorExpr.NumberToken(expressionInput.getText().toString().replace(",", ""), "");
                    calculatorExpr.clear();
                    calculatorExpr.tokens.add(numCollect);
                    displayResult();

                    // Rebased onto the result alone: remove the expression length and the two
                    // separator characters, and clamp at 0.
                    int offset = cursor - origin.length() - 2 < 0 ? 0 : cursor - origin.length() - 2;
                    countBefore = countOccurrences(expressionInput.getText().toString().substring(0, offset), ",");
                    try {
                        handleSelection(view.getId(), offset);

                        if (countOccurrences(expressionInput.getText().toString().substring(0, offset), ",") < countBefore) {
                            expressionInput.setSelection(offset + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length() - 1);
                        } else {
                            expressionInput.setSelection(offset + CalculatorKeys.getKeyLabel(getContext(), view.getId()).length());
                        }
                    } catch (Exception e) {
                        expressionInput.setSelection(expressionInput.getText().length());
                    }

                }
            } else {
                // With a hidden cursor the result is taken from curCollect, not from the shown
                // text, and the key is inserted one place before the given cursor, clamped to 0.
                expressionInput.setText(curCollect.split("=")[1]);
                numCollect = new CalculatorExpr.NumberToken(expressionInput.getText().toString().replace(",", ""), "");
                calculatorExpr.clear();
                calculatorExpr.tokens.add(numCollect);
                displayResult();
                selection = cursor - 1 < 0 ? 0 : cursor - 1;
                handleSelection(view.getId(), selection);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Wires the history drawer, the expression row, the clear-history button and history item
     * clicks. All inner listeners reach the fragment's fields through one captured reference.
     */
    private void bindListeners2() {
        // Captured so the anonymous listeners below can reach the fragment's private fields.
        ScientificCaculatorFragment fragment = this;
        expandDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                View view = fragment.drawerContainer;
                view.setVisibility(View.VISIBLE);
                fragment.historyLayout.setVisibility(View.VISIBLE);
                // The history is queried again on every close, so results saved since the last
                // display show up; the list is kept in historyResults for the clear button's
                // check.
                fragment.historyResults = DatabaseManager.getInstance().getSciResultDao()
                        .queryResults(0L);
                fragment.resultAdapter.setResults(fragment.historyResults);
                fragment.resultAdapter.notifyDataSetChanged();
            }
        });
        // Opening the drawer hides the container and the history layout; closing it shows them
        // again.
        expandDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                View view = fragment.drawerContainer;
                view.setVisibility(View.GONE);
                fragment.historyLayout.setVisibility(View.GONE);
            }
        });
        // A tap on the expression row opens the drawer and hides the same two views directly.
        expressionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.expandDrawer.open();
                View view = fragment.drawerContainer;
                view.setVisibility(View.GONE);
                fragment.historyLayout.setVisibility(View.GONE);
            }
        });
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            // This listener keeps its own reference to the enclosing fragment, equal to the
            // captured one above.
            final ScientificCaculatorFragment fragment;

            {
                fragment = ScientificCaculatorFragment.this;
            }

            @Override
            public void onClick(View v) {
                // A confirmation dialog appears only when the last loaded history has entries;
                // otherwise the tap just opens the drawer.
                if (fragment.historyResults != null &&
                        fragment.historyResults.size() > 0) {
                    new AlertDialog.Builder(fragment.getContext())
                            .setTitle(fragment.getContext().getString(R.string.dialog_alert_title))
                            .setMessage(fragment.getContext().getString(R.string.msg_clear_all_results))
                            .setNegativeButton(fragment.getContext().getString(R.string.dialog_cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }
                            ).setPositiveButton(fragment.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On confirmation every saved result is deleted, the adapter gets null
                            // instead of a reloaded list, and the drawer opens with the views
                            // hidden.
                            DatabaseManager.getInstance().getSciResultDao().deleteAll();
                            fragment.resultAdapter.setResults(null);
                            fragment.resultAdapter.notifyDataSetChanged();
                            fragment.expandDrawer.open();
                            View view = fragment.drawerContainer;
                            view.setVisibility(View.GONE);
                            fragment.historyLayout.setVisibility(View.GONE);
                        }
                    }).show();
                } else {
                    fragment.expandDrawer.open();
                    View view = fragment.drawerContainer;
                    view.setVisibility(View.GONE);
                    fragment.historyLayout.setVisibility(View.GONE);
                }
            }
        });
        resultAdapter.setOnItemClickListener(new SciResultAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SciResult result = fragment.resultAdapter.getResult3(position);
                fragment.fromHistory = false;
                // Two fixed markers are stripped from the stored result text before it is shown in
                // the input.
                String accumulate = result.getResult()
                        .replaceAll("角度制", "");
                accumulate = accumulate.replaceAll("弧度制", "");
                fragment.expressionInput.setText(accumulate);
                // The cursor goes to the end of the loaded text.
                fragment.expressionInput.setSelection(fragment.expressionInput.getText().toString().length());

                // Hiding the cursor marks the input as a loaded result, so the next press through
                // insertKeyAtCursor or insertKeyWithOffset starts a new expression at position 0
                // instead of editing this text.
                fragment.expressionInput.setCursorVisible(false);
                fragment.expandDrawer.open();
                View view = fragment.drawerContainer;
                view.setVisibility(View.GONE);
                fragment.historyLayout.setVisibility(View.GONE);

                fragment.lastResult = result;
                // The picked entry's id is saved to settings, and its adapter position is
                // remembered in selectedIndex.
                SettingsStore.putLong("key_sci_result_id", fragment.lastResult.getId());
                fragment.selectedIndex = position;
            }
        });
    }


    /**
     * Restores the input from the text stored under "key_sc_result". Nothing is stored here; the
     * method only reads.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void restoreLastResult() {
        // Reads "0" when nothing is stored, which takes the same path as a stored "0".
        String accumulate = SettingsStore.getStringOrDefault("key_sc_result", "0");

        if (!TextUtils.isEmpty(accumulate) && !accumulate.equals("0")) {
            // Stored text with "=" already holds both the expression and its result, so it is
            // shown as is; text without one is parsed into tokens after its commas are removed.
            if (accumulate.contains("=")) {
                expressionInput.setText(accumulate);
            } else {
                parseInput(accumulate.replaceAll(",", ""));
            }

        } else {
            // An empty or "0" value resets the input through clearInput.
            clearInput();
        }
    }
}
