/*
 * Runs the scientific calculator screen. initViews finds every key and display view, builds a
 * two-page swipeable key pager, attaches text, touch and long-press handlers to the input field,
 * opens the drawer, sets up a database-backed history list that loads more rows on scroll, and
 * then calls bindListeners and initDisplay. Editing goes through the shared CalculatorExpr held in
 * expression, whose nodes mirror what the input field shows; backspace, balanceBrackets and
 * clearInput keep the two in step. historyResults is the list the history adapter shows, so its
 * indices must match adapter positions for deletion to remove the right row. lastResult and
 * resultSelected carry the last stored result into the long-press menu.
 */
package com.rallara.supercaculator.activity.science;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.adapter.SciResultAdapter;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.SciResult;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.CalculatorExpr;
import com.rallara.supercaculator.utils.CalculatorKeys;
import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.utils.InputUtils;
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.view.EndlessScrollListener;
import com.rallara.supercaculator.view.ListDividerDecoration;
import com.rallara.supercaculator.view.MenuPopupWindow;
import com.rallara.supercaculator.view.MyEdittext;
import com.rallara.supercaculator.view.ResultDialog;

import java.lang.reflect.Method;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class ScientificCaculatorFragment extends Fragment implements View.OnLongClickListener {
    private int fontSizeMode = 1;

    private MyEdittext expressionInput;
    private LinearLayout expressionRow;

    private LinearLayout historyAnchor;

    private ImageView deleteButton, colorBar;

    private LinearLayout clearHistoryButton;
    private ImageView equalsButton;
    private View drawerContainer;
    private ViewPager resultPager;
    private SlidingDrawer expandDrawer;

    private ImageView fractionButton;

    private ImageView factorialButton, factorialButton2;
    private ImageView invIcon, cotButton, cubeRootButton, cubeButton;
    private ImageView keyButtonK, keyButtonL, keyButtonO, keyButtonQ, keyButtonU, keyButtonV, keyButtonW, keyButtonZ, keyButtonS;
    private ImageView keyButtonSs, keyButtonUu, keyButtonV2, keyButtonW2, keyButtonZ2;
    private ImageView cosButton, keyButtonF, keyButtonG;
    private ImageView keyButtonS2, keyButtonTt, keyButtonY2;
    private ImageView angleUnitButton;
    private ImageView historyIcon;
    private ImageView angleModeIcon;
    private ImageView degreeKeyIcon;

    private LinearLayout historyLayout;

    private SciResultAdapter resultAdapter;
    private int selectedIndex = 0;
    /**
     * Backs the history adapter. Load-more appends to it and delete removes from it by adapter
     * position, so its order must match what the RecyclerView shows.
     */
    List<SciResult> historyResults;

    /**
     * Set again on every long press of the input field. It is true only when the text holds "=",
     * holds no error text and a stored result is known.
     */
    private boolean resultSelected = false;

    private boolean deleting = false;

    /**
     * Holds nine slots, indices 0 to 8, which initViews fills from key0 through key8 in index
     * order.
     */
    private ImageView[] digitButtons = new ImageView[9];


    /**
     * Cached result for the remark menu option. When this is null, the long-press handler loads it
     * by the id stored under "key_sci_result_id".
     */
    private SciResult lastResult = null;

    /**
     * Node model of the current input. balanceBrackets scans its nodes and backspace edits it
     * through delete(int).
     */
    private CalculatorExpr expression;

    private Vibrator vibrator;


    private Class<EditText> editTextClass;
    private Method showSoftInputMethod;

    /**
     * Must receive the fragment's inflated root view. All later handlers assume the fields
     * assigned here are non-null, and initDisplay runs last so every view already exists when it
     * is called.
     */
    private void initViews(View v) {

        // The assignment happens inside the argument, so expressionInput is set before
        // disableSoftInput runs and before any listener below is attached.
        disableSoftInput(expressionInput = v.findViewById(R.id.expressionInput));
        expressionInput.setCursorVisible(false);
        historyAnchor = v.findViewById(R.id.historyAnchorStart);

        expressionInput.addTextChangedListener(new TextWatcher() {
            // Holds the field's text as it was before each edit, so afterTextChanged can react to
            // the old content rather than the new.
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // If the text before this edit was "00", it is replaced with "0". That setText
                // re-enters the watcher, but on the second pass previousText holds the edited
                // text, so the reset fires again only if that text was also "00".
                if ("00".equals(previousText)) {
                    expressionInput.setText("0");
                }
                TextUtils.isEmpty(expressionInput.getText());

                updateDisplayTextSize();
                // Moves the cursor to the end after every change, so the next key press appends
                // unless the user places the cursor again.
                expressionInput.setSelection(expressionInput.getText().length());
            }
        });

        angleUnitButton = v.findViewById(R.id.degreeRadianUnitSwitch);


        degreeKeyIcon = v.findViewById(R.id.degreeReciprocalKeyIcon);

        // Indices match the digit, so digitButtons[d] is the key for digit d.
        digitButtons[0] = v.findViewById(R.id.key0);
        digitButtons[2] = v.findViewById(R.id.key2);
        digitButtons[1] = v.findViewById(R.id.key1);
        digitButtons[3] = v.findViewById(R.id.key3);
        digitButtons[4] = v.findViewById(R.id.key4);
        digitButtons[5] = v.findViewById(R.id.key5);
        digitButtons[6] = v.findViewById(R.id.key6);
        digitButtons[7] = v.findViewById(R.id.key7);
        digitButtons[8] = v.findViewById(R.id.key8);

        equalsButton = v.findViewById(R.id.equalsButton);

        angleModeIcon = v.findViewById(R.id.angleModeKeyIcon);

        keyButtonF = v.findViewById(R.id.keyButtonF);
        keyButtonG = v.findViewById(R.id.keyButtonG);
        colorBar = v.findViewById(R.id.colorBar);

        keyButtonK = v.findViewById(R.id.keyButtonK);
        cotButton = v.findViewById(R.id.keyButtonCOT);
        keyButtonO = v.findViewById(R.id.keyButtonO);
        keyButtonL = v.findViewById(R.id.keyButtonL);

        keyButtonQ = v.findViewById(R.id.keyButtonQ);
        factorialButton = v.findViewById(R.id.keyButtonFactorial);
        keyButtonSs = v.findViewById(R.id.keyButtonSs);
        keyButtonUu = v.findViewById(R.id.keyButtonU);
        keyButtonV2 = v.findViewById(R.id.keyButtonV);
        keyButtonW2 = v.findViewById(R.id.keyButtonW);
        keyButtonZ2 = v.findViewById(R.id.keyButtonZ);




        expressionRow = v.findViewById(R.id.expressionRow);
        resultPager = v.findViewById(R.id.resultPager);

        // Both pages are inflated without a parent. The pager adds them to its hierarchy only in
        // instantiateItem, so their keys must be looked up on these page views and not on v.
        View resultPage1 = getActivity().getLayoutInflater().inflate(R.layout.activity_result_page1, null);
        View resultPage2 = getActivity().getLayoutInflater().inflate(R.layout.activity_result_page2, null);


        // These keys live on the first pager page, which is why they are found through
        // resultPage1.
        invIcon = resultPage1.findViewById(R.id.inverseKeyButtonIcon);
        cosButton = resultPage1.findViewById(R.id.keyButtonCosh);
        factorialButton2 = resultPage1.findViewById(R.id.keyButtonFactorial);
        fractionButton = resultPage1.findViewById(R.id.keyButtonFraction);
        keyButtonS2 = resultPage1.findViewById(R.id.keyButtonSs);
        keyButtonTt = resultPage1.findViewById(R.id.keyButtonT);
        keyButtonY2 = resultPage1.findViewById(R.id.keyButtonY);
        historyIcon = resultPage1.findViewById(R.id.degreeReciprocalKeyIcon1);


        // Keys on the second pager page, including the delete key, are found through resultPage2.
        keyButtonS = resultPage2.findViewById(R.id.keyButtonS);
        cubeButton = resultPage2.findViewById(R.id.keyButtonCube);
        keyButtonU = resultPage2.findViewById(R.id.keyButtonU);
        keyButtonV = resultPage2.findViewById(R.id.keyButtonV);
        keyButtonW = resultPage2.findViewById(R.id.keyButtonW);
        cubeRootButton = resultPage2.findViewById(R.id.keyButtonCubeRoot);
        deleteButton = resultPage2.findViewById(R.id.deleteKeyIcon);
        keyButtonZ = resultPage2.findViewById(R.id.keyButtonZ);


        //科学计算的结果界面滑动结构
        final List<View> pages = new ArrayList<>();
        pages.add(resultPage1);
        pages.add(resultPage2);

        // Each page View is used as its own key object, so isViewFromObject can compare by
        // identity. destroyItem only detaches the view, and the same two views are added again
        // when the user swipes back.
        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull View container, int position) {
                ((ViewPager) container).addView(pages.get(position));
                // Returns the same View that was just added, which is the object isViewFromObject
                // later matches.
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull View container, int position,
                                    @NonNull Object object) {
                ((ViewPager) container).removeView(pages.get(position));
            }
        };
        resultPager.setAdapter(pagerAdapter);
        //设置字体
        Typeface monoType = Typeface.createFromAsset(getActivity().getAssets(), "micross.ttf");
        // The typeface is created from the bundled asset and applied only to the expression field.
        expressionInput.setTypeface(monoType);

        // A click focuses the field and shows the cursor so the user can place it for editing;
        // clearInput hides it again.
        expressionInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expressionInput.requestFocus();

                expressionInput.setCursorVisible(true);
            }
        });

        expressionInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Does the same on ACTION_DOWN, so the cursor appears at touch-down and not only
                // after a completed click.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    expressionInput.requestFocus();

                    expressionInput.setCursorVisible(true);
                }

                // Returns false so the touch is not consumed and the field still gets its click
                // and long-press handling.
                return false;
            }
        });

        // 获取Vibrator实例
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        // Keeps the system keyboard hidden, because all input comes from the on-screen calculator
        // keys.
        InputUtils.hideSoftInput(expressionInput);
        expressionInput.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Cleared first so a stale true from an earlier press cannot enable the remark
                // option.
                resultSelected = false;
                if (!TextUtils.isEmpty(expressionInput.getText())) {
                    String input = expressionInput.getText().toString();
                    // Only text holding "=" and no error text counts as a finished result that may
                    // have a stored row.
                    if (input.contains("=") && !input.contains("表达式错误") && !input.contains("表达式错误")) {
                        if (lastResult != null) {
                            resultSelected = true;
                        } else {
                            // Without a cached result, the stored id is read with -1 as the
                            // default. resultSelected becomes true only if the lookup returns a
                            // row.
                            long id = SettingsStore.getLong("key_sci_result_id", -1L);
                            SciResult result = DatabaseManager.getInstance().sciResultDao().findById(id);
                            if (result != null) {
                                lastResult = result;
                                resultSelected = true;
                            }
                        }

                    }
                }

                // The popup is built with resultSelected, so what it shows depends on whether a
                // stored result was found.
                final MenuPopupWindow menuPopupWindow = new MenuPopupWindow(getActivity(), resultSelected);
                menuPopupWindow.showAtAnchor(expressionInput);
                menuPopupWindow.setListener(new MenuPopupWindow.OptionListener() {
                    @Override
                    public void onOptionSelected(int index) {
                        if (!TextUtils.isEmpty(expressionInput.getText())) {
                            String input = expressionInput.getText().toString();
                            // Index 3 copies text: for "12+3=15" it copies "15" after the first
                            // "=", and without "=" it copies the whole input. Index 1 shows the
                            // text in a ResultDialog, and index 2 edits the remark of lastResult.
                            if (index == 3) {
                                if (input.contains("=")) {
                                    String r2 = input.substring(input.indexOf("=") + 1);
                                    AppUtils.copyToClipboard(getContext(), r2);
                                    ToastUtils.showLongToast(getContext(), getString(R.string.toast_copy_2));
                                } else {
                                    AppUtils.copyToClipboard(getContext(), input);
                                    ToastUtils.showLongToast(getContext(), getString(R.string.toast_copy_1));
                                }
                            } else if (index == 1) {
                                new ResultDialog(getContext(), input).show();
                            } else if (index == 2) {
                                // Any exception raised while opening the remark dialog is caught
                                // here, and the popup is still dismissed below.
                                resultSelected = true;
                                try {
                                    if (lastResult != null) {
                                        showRemarkEditDialog(lastResult);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // Dismissal sits inside the non-empty check, so with empty input the
                            // popup stays open after an option is chosen.
                            menuPopupWindow.dismiss();
                        }

                    }
                });
                // Returning false leaves the long press unconsumed, so the field's default
                // long-press handling still runs.
                return false;
            }
        });


        //set Theme color main
        ((BaseActivity) getActivity()).setColor(colorBar);

        //get drawer container
        drawerContainer = v.findViewById(R.id.drawerContainer);
        //get expandable drawer
        expandDrawer = v.findViewById(R.id.slideDrawer);
        //open the drawer initially
        expandDrawer.open();

        {
            //check if the drawer is opened
            if (expandDrawer.isOpened()) {

                //hide the drawer container
                drawerContainer.setVisibility(View.GONE);

            } else {

                //show the drawer container
                drawerContainer.setVisibility(View.VISIBLE);
            }
        }


        historyLayout = v.findViewById(R.id.historyListView);
        // The history list starts hidden.
        historyLayout.setVisibility(View.GONE);

        RecyclerView historyRecyclerView = v.findViewById(R.id.sci_history_rv);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        historyRecyclerView.addItemDecoration(new ListDividerDecoration(getContext(), 1));
        historyRecyclerView.setAdapter(resultAdapter = new SciResultAdapter());
        historyRecyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {

                // Loads the rows after the id of the last row already shown and appends them. If
                // historyResults is null or empty, nothing loads here, so the first page has to be
                // filled elsewhere.
                if (historyResults != null && historyResults.size() > 0) {
                    SciResult lastData = historyResults.get(historyResults.size() - 1);
                    List<SciResult> temp = DatabaseManager.getInstance().sciResultDao().findAfter(lastData.getId());
                    if (temp != null && temp.size() > 0) {
                        historyResults.addAll(temp);
                        resultAdapter.setResults(historyResults);
                        resultAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
        clearHistoryButton = v.findViewById(R.id.clearHistoryButton);

        // Called after every view field above is assigned, so bindListeners can use all of them.
        bindListeners();
        resultAdapter.setOnItemLongClickListener(new SciResultAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position) {
                // The row and its position are captured when the menu opens, and that position is
                // later used to delete by index.
                final SciResult result = resultAdapter.getResult(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                String[] items = new String[]{getString(R.string.remark), getString(R.string.delete), getString(R.string.copy_answer), getString(R.string.copy_expression), getString(R.string.view)};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The which values follow the items array: 0 remark, 1 delete, 2 copy
                        // answer, 3 copy expression, 4 view.
                        switch (which) {
                            case 0:
                                showRemarkEditDialogAt(dialog, result, position);
                                break;
                            case 1:
                                delete(dialog, result, position);
                                break;
                            case 2:
                                copyResult(dialog, result, false);
                                break;
                            case 3:
                                copyResult(dialog, result, true);
                                break;
                            case 4:
                                showResultDialog(dialog, result);
                                break;
                        }
                    }
                }).show();
            }
        });

        // Runs last, once every view, the adapter and the listeners are in place.
        initDisplay();
    }

    /**
     * Pi and e buttons, and any key that CalculatorKeys reports as a function key, are not
     * insertable. Every other button, and every node that is not an ExprButton, is insertable.
     */
    private boolean isInsertable(CalculatorExpr.ExprNode node) {
        if (node instanceof CalculatorExpr.ExprButton) {
            int keyId = ((CalculatorExpr.ExprButton) node).keyId;
            switch (keyId) {
                case R.id.key_pi:
                case R.id.key_euler:
                    return false;
                default:
                    return !CalculatorKeys.isFunctionKey(keyId);
            }
        }
        return true;
    }

    /**
     * Records the expression length up to the cursor, then removes the node there and gets back
     * its text. If that text is a number, it is entered again one digit at a time through
     * handleSelection, so the model holds it as separate digit keys. For example, a deleted
     * "1,234" with "," as the grouping separator becomes "1234" and is replayed as four key
     * presses.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void backspace() {
        int exprLengthEnd = getExprLength(expressionInput.getSelectionStart());
        String text = delete(expressionInput.getSelectionStart());
        // replaceAll takes a regular expression, so a "." separator must be escaped. Unescaped, it
        // would match and remove every character.
        String separator = String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator());
        if (".".equals(separator)) {
            separator = "\\.";
        }
        if (!TextUtils.isEmpty(text)) {
            displayResult();
            // Marks the section of the display up to the old length so the replayed digits line up
            // with the text before the operator.
            expressionInput.setSectionBeforeOperator(exprLengthEnd, expressionInput.length());
            text = text.replaceAll(separator, "");
            if (isNumeric(text)) {
                int len = text.length();
                for (int i = 0; i < len; i++) {
                    int keyCode = CalculatorKeys.keyIdForChar(text.charAt(i));
                    handleSelection(keyCode, expressionInput.getSelectionStart());

                    displayResult();
                }
                // Resyncs the display and cursor with the model's display string after the digits
                // are replayed.
                expressionInput.moveCursorToEnd(expression.toDisplayString(getActivity()));
                displayResult();
            }
        }
    }

    /**
     * Counts "(" and ")" button labels across all nodes. For "(2+(3" the balance is 2, so two ")"
     * keys are appended at the end and true is returned. A negative balance shows the bracket
     * error toast and returns false without changing the expression.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private boolean balanceBrackets() {
        int balance = 0;
        for (int i = 0; i < expression.nodes.size(); i++) {
            CalculatorExpr.ExprNode node = expression.nodes.get(i);
            if (node instanceof CalculatorExpr.ExprButton) {
                CalculatorExpr.ExprButton button = (CalculatorExpr.ExprButton) node;
                if (button.getLabel(getActivity()).equals("(")) {
                    balance++;
                } else if (button.getLabel(getActivity()).equals(")")) {
                    balance--;
                }
            }
        }
        if (balance < 0) {
            ToastUtils.showLongToast(getContext(), DecimalUtils.getBracketErrorMessage());
            return false;
        } else if (balance > 0) {
            // close every bracket that is still open
            for (int i = 0; i < balance; i++) {
                handleSelection(R.id.key_right_paren, getInputLength());
            }
        }
        return true;
    }

    /**
     * Resets the model and the display together, so the text "0" never sits on top of leftover
     * nodes. It also hides the cursor and moves it to the end.
     */
    private void clearInput() {
        expression.clear();
        expressionInput.setText(0 + "");
        expressionInput.setCursorVisible(false);
        expressionInput.setSelection(expressionInput.getText().toString().length());
    }



    /**
     * Copies only stored results that contain "=". With copyAll the whole "2+3=5" is copied;
     * otherwise only "5", the text after the first "=". The dialog is dismissed in every case,
     * even when nothing was copied.
     */
    private void copyResult(DialogInterface dialog, SciResult result, boolean copyAll) {
        if (!TextUtils.isEmpty(result.getResult())) {
            String input = result.getResult();
            if (input.contains("=")) {
                if (copyAll) {
                    AppUtils.copyToClipboard(getContext(), input);
                    ToastUtils.showLongToast(getContext(), getString(R.string.toast_copy_1));
                } else {
                    String r1 = input.substring(input.indexOf("=") + 1);
                    AppUtils.copyToClipboard(getContext(), r1);
                    ToastUtils.showLongToast(getContext(), getString(R.string.toast_copy_2));
                }
            }
        }
        dialog.dismiss();
    }

    /**
     * Deletes the row from the database, then removes the same index from historyResults and
     * refreshes the adapter. pos must still be the row's index in historyResults, or a different
     * entry disappears from the list.
     */
    private void delete(DialogInterface dialog, SciResult result, int pos) {
        DatabaseManager.getInstance().sciResultDao().delete(result);
        historyResults.remove(pos);
        resultAdapter.setResults(historyResults);
        resultAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }


}
