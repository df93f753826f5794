/*
 * Runs one scientific-calculator screen: it turns button input into the expression shown in an
 * EditText and manages a sliding history drawer backed by the SciResult DAO from DatabaseManager.
 * appendInput is the single path by which button text reaches the display, steered by the
 * canAppend and inputOk flags. The drawer, SciResultAdapter and the shared history list are kept
 * in step: the list is re-queried when the drawer closes, a clicked item is loaded back into the
 * display, and remark dialogs write to the database before patching history at a stored index.
 * setupListeners and bindButtonListeners only attach handlers, so every view field, adapter and
 * buttonClickListener must be assigned before they run.
 */
package com.rallara.supercaculator.activity.science;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.adapter.SciResultAdapter;
import com.rallara.supercaculator.data.DatabaseManager;
import com.rallara.supercaculator.db.model.SciResult;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.view.ResultDialog;
import java.util.List;

/**
 * Is the click target for long presses on the function buttons; every short press goes to the
 * shared buttonClickListener.
 */
public class ScientificCaculatorFragment2 extends Fragment implements View.OnLongClickListener {

    private EditText display;
    /**
     * bindButtonListeners walks all nine slots, so each must hold a view before it runs or it
     * throws a NullPointerException.
     */
    private ImageView[] digitButtons = new ImageView[9];
    private ImageView equalButton;

    private ImageView backspaceButton;
    private ImageView angleUnitButton;
    private ImageView tanButton;

    private LinearLayout buttonPanel;

    private SlidingDrawer historyDrawer;
    private View drawerContent;

    private LinearLayout emptyView;
    private LinearLayout clearHistoryButton;
    private View.OnClickListener buttonClickListener;
    /**
     * When true and canAppend is false, appendInput replaces the last displayed character instead
     * of adding a new one.
     */
    private boolean inputOk;
    private ImageView closeParenButton;
    private ImageView sinButton;
    private ImageView cosButton;
    private ImageView cotButton;
    private ImageView lnButton;
    private ImageView factorialButton;
    private ImageView logButton;
    private ImageView powerButton;
    private ImageView equalButton2;
    private ImageView altButton;
    private ImageView cotButton2;
    private ImageView sqrtButton;
    private ImageView deleteButton;
    private ImageView ansButton;
    private ImageView hypButton;
    private ImageView cosButton2;
    private ImageView fractionButton;
    private ImageView piButton;
    private ImageView eulerButton;
    private ImageView percentButton;
    private ImageView ivMemory;
    private ImageView helpImage;
    private ImageView squareButton;
    private ImageView cubeButton;
    private ImageView reciprocalButton;
    private ImageView absButton;
    private ImageView modButton;
    private ImageView cbrtButton;
    private ImageView expButton;
    private ImageView tenPowerButton;
    /**
     * While true, the next appendInput overwrites the whole display. appendInput always clears it,
     * so only the first input after it is set replaces the text.
     */
    public boolean canAppend = true;

    private SciResultAdapter adapter;

    /**
     * Set by a history item click; its id is also saved under "key_sci_result_id" in
     * SettingsStore.
     */
    private SciResult lastResult = null;

    /**
     * Closes the calling dialog before opening a ResultDialog with the item's full result string,
     * so two dialogs are never shown together.
     */
    private void showResultDialog(DialogInterface dialog, SciResult item) {
        dialog.dismiss();
        ResultDialog resultDialog =new ResultDialog(getContext(),item.getResult());
        resultDialog.show();
    }

    /**
     * Copies only when the result is non-empty and contains "=": state false copies the part after
     * the first "=", state true copies the whole text. Each branch shows a toast whose string
     * resource id is derived from the constants here. The dialog is dismissed on every path,
     * including when nothing is copied.
     */
    private void copyResult(DialogInterface dialog, SciResult item, boolean state) {
        Object stateIntValue = new Integer(2136808121);
        if (!TextUtils.isEmpty(item.getResult())) {
            String text = item.getResult();
            Object state1IntValue = new Integer(2134855932);
            Object stateValue = (Integer) state1IntValue ^ 0x2f52b3;
            if (text.contains("=")) {
                if (!state) {
                    // indexOf finds the first "=", so for "2+3=5" the clipboard gets "5".
                    text = text.substring(text.indexOf("=") + 1);
                    AppUtils.copyToClipboard(getContext(), text);
                    ToastUtils.showLongToast(getContext(), getString((Integer) stateValue));
                } else {
                    AppUtils.copyToClipboard(getContext(), text);
                    stateIntValue = (Integer) stateIntValue ^ 0x4d1a3d;
                    stateValue = (Integer) stateIntValue;
                    ToastUtils.showLongToast(getContext(), getString((Integer) stateValue));
                }
            }
        }
        dialog.dismiss();
    }

    /**
     * Needs historyDrawer, drawerContent, emptyView, buttonPanel, clearHistoryButton and adapter
     * to be assigned, since every handler is attached to them directly.
     */
    private void setupListeners() {

        Object longValue = new Long(5196356L);
        historyDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                // On close, both panels are made visible and history is re-queried, so rows saved
                // since the last close show up. The adapter is handed the same list object that
                // the remark dialogs later change in place.
                drawerContent.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                history = DatabaseManager.getInstance().getSciResultDao().listResults((Long) longValue ^ 0x4f4a44L);
                adapter.setResults(history);
                adapter.notifyDataSetChanged();
            }
        });
        historyDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                Object intValue = new Integer(3962408);
                // Both views receive the same derived visibility value, so they always change
                // together.
                drawerContent.setVisibility((Integer) intValue ^ 0x3c7620);
                emptyView.setVisibility((Integer) intValue ^ 0x3c7620);
            }
        });


        buttonPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object intValue = new Integer(1639267);
                // Tapping the button panel opens the drawer and sets both views to one derived
                // visibility.
                historyDrawer.open();
                drawerContent.setVisibility((Integer) intValue ^ 0x19036b);
                emptyView.setVisibility((Integer) intValue ^ 0x19036b);
            }
        });

        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            Object stateIntValue = new Integer(1640729);
            Object intNegativeButtonValue = new Integer(2131407962);
            Object intPositiveButtonValue = new Integer(2134967956);
            Object intMessageValue = new Integer(2132517468);
            Object intTitleValue = new Integer(2131895834);


            @Override
            public void onClick(View v) {
                // The confirmation dialog appears only when the cached history has entries;
                // otherwise the click just opens the drawer.
                if (history != null && history.size() > 0) {
                    new AlertDialog.Builder(getContext()).setTitle(getContext().getString((Integer) intTitleValue ^ 0x226b1)).setMessage(getContext().getString((Integer) intMessageValue ^ 0xba2f5)).setNegativeButton(getContext().getString((Integer) intNegativeButtonValue ^ 0x1ab439), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(getString((Integer) intPositiveButtonValue ^ 0x510417), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Object intValue1 = new Integer(3877327);
                            // Deletes every stored result, then clears the adapter with null so
                            // the list shows nothing before the drawer is reopened.
                            DatabaseManager.getInstance().getSciResultDao().deleteAll();
                            adapter.setResults(null);
                            adapter.notifyDataSetChanged();

                            historyDrawer.open();
                            drawerContent.setVisibility((Integer) intValue1 ^ 0x3b29c7);
                            emptyView.setVisibility((Integer) intValue1 ^ 0x3b29c7);
                        }
                    }).show();


                } else {
                    historyDrawer.open();
                    drawerContent.setVisibility((Integer) stateIntValue ^ 0x190911);
                    emptyView.setVisibility((Integer) stateIntValue ^ 0x190911);
                }
            }
        });


        adapter.setOnItemClickListener(new SciResultAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Object intValue = new Integer(52891);
                // The item is read from the adapter by position, so position must match the
                // adapter's current list.
                SciResult item = adapter.getResult(position);
                fromHistory = false;
                // Removes every occurrence of the labels 角度制 and 弧度制 from the stored result before
                // it is loaded back into the display.
                String inputExpression = item.getResult().replaceAll("角度制", "").replaceAll("弧度制", "");
                display.setText(inputExpression);
                historyDrawer.open();
                drawerContent.setVisibility((Integer) intValue ^ 0xce93);
                emptyView.setVisibility((Integer) intValue ^ 0xce93);
                // Remembers the chosen item and saves its id, and stores the position so
                // editCurrentRemark later updates this same slot in history.
                lastResult = item;
                SettingsStore.putLong("key_sci_result_id", lastResult.getId());
                historyIndex = position;
            }
        });


    }

    public boolean fromHistory = true;
    private String pendingText = "";


    /**
     * Shared by the drawer, the clear-history handler and both remark dialogs. It is null until
     * the drawer has closed once.
     */
    List<SciResult> history;


    /**
     * Has three modes. With canAppend set, the text replaces the display, so "12" plus "3" gives
     * "3". With inputOk set, the last character is swapped, so "12+" plus "-" gives "12-".
     * Otherwise the text is appended, so "12" plus "3" gives "123". In both non-overwrite modes
     * one character is then dropped if the text ends in a doubled symbol from the list.
     */
    private void appendInput(String text) {
        if (canAppend) {
            display.setText(text);
        } else {
            if (inputOk) {
                String str = display.getText().toString();
                // Assumes the display is non-empty; substring on an empty string would throw
                // StringIndexOutOfBoundsException.
                display.setText(str.substring(0, str.length() - 1) + text);
            } else {
                display.append(text);
            }

            if (display.getText().toString().endsWith("÷÷") || display.getText().toString().endsWith("××") ||
                    display.getText().toString().endsWith("--") ||
                    display.getText().toString().endsWith("++") ||
                    display.getText().toString().endsWith("√√") ||
                    display.getText().toString().endsWith("^^") ||
                    display.getText().toString().endsWith("!!") ||
                    display.getText().toString().endsWith("ππ") ||
                    display.getText().toString().endsWith("ee")
            ) {

                // Trims exactly one character, so "5+" followed by "+" becomes "5++" and then
                // "5+".
                display.setText(display.getText().toString().substring(0, display.getText().length() - 1));

            }
        }
        // Runs on every path, including overwrite, so the display always ends up holding whatever
        // DecimalUtils.normalizeDecimal returns for the full text.
        String input = DecimalUtils.normalizeDecimal(display.getText().toString());
        display.setText(input);
        // Cleared here so that only the first input after canAppend was set overwrites the
        // display.
        canAppend = false;

    }


    /**
     * Position of the last history item clicked; it stays 0 until an item is clicked.
     */
    private int historyIndex = 0;

    /**
     * Opens a remark editor for the history row at position, filled with any existing remark and
     * the cursor at its end. The calling dialog is closed as soon as the editor is shown, not when
     * it is confirmed.
     */
    private void editRemarkAt(DialogInterface dialog, SciResult item, int position) {
        View v = View.inflate(getActivity(), R.layout.text_commonly_used, null);
        final EditText input = v.findViewById(R.id.et_commonly_used);
        if (!TextUtils.isEmpty(item.getRemark())) {
            input.setText(item.getRemark());
            input.setSelection(input.getText().toString().length());
        }
        // Clearing FLAG_ALT_FOCUSABLE_IM on the shown dialog's window lets the soft keyboard
        // attach to the EditText inside it.
        new android.app.AlertDialog.Builder(getActivity())
                .setMessage("编辑备注")
                .setView(v)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface innerDialog, int innerWhich) {
                        // An empty field is stored as "", never null.
                        String remark = TextUtils.isEmpty(input.getText()) ? "" : input.getText().toString();
                        item.setRemark(remark);
                        // The in-memory list and adapter are patched only when the database update
                        // reports success. An exception from history.set, for example a null list
                        // or an out-of-range position, is caught, and the dialog still closes.
                        if (DatabaseManager.getInstance().getSciResultDao().updateRemark(item.getId(), remark)) {
                            try {
                                history.set(position, item);
                                adapter.setResults(history);
                                adapter.notifyDataSetChanged();
                            } catch (Exception exception) {
                                // 忽略更新失败
                            }
                        }
                        innerDialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show()
                .getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        // The keyboard request is delayed by 100 ms so it runs after the dialog window has been
        // shown and the field has focus.
        input.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) input.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(input, 0);
            }
        }, 100);
        dialog.dismiss();
    }

    /**
     * Passes the current buttonClickListener reference to each view, so it must be assigned before
     * this runs; assigning it later does not reach views that are already bound.
     */
    private void bindButtonListeners() {
        for (int i = 0; i < digitButtons.length; i++) {
            digitButtons[i].setOnClickListener(buttonClickListener);
        }
        equalButton.setOnClickListener(buttonClickListener);
        backspaceButton.setOnClickListener(buttonClickListener);
        equalButton2.setOnClickListener(buttonClickListener);
        tanButton.setOnClickListener(buttonClickListener);
        closeParenButton.setOnClickListener(buttonClickListener);
        sinButton.setOnClickListener(buttonClickListener);
        cosButton.setOnClickListener(buttonClickListener);
        cotButton.setOnClickListener(buttonClickListener);
        lnButton.setOnClickListener(buttonClickListener);
        factorialButton.setOnClickListener(buttonClickListener);
        logButton.setOnClickListener(buttonClickListener);
        powerButton.setOnClickListener(buttonClickListener);
        altButton.setOnClickListener(buttonClickListener);
        cotButton2.setOnClickListener(buttonClickListener);
        sqrtButton.setOnClickListener(buttonClickListener);
        deleteButton.setOnClickListener(buttonClickListener);
        ansButton.setOnClickListener(buttonClickListener);
        hypButton.setOnClickListener(buttonClickListener);
        cosButton2.setOnClickListener(buttonClickListener);
        fractionButton.setOnClickListener(buttonClickListener);
        piButton.setOnClickListener(buttonClickListener);
        eulerButton.setOnClickListener(buttonClickListener);
        angleUnitButton.setOnClickListener(buttonClickListener);
        percentButton.setOnClickListener(buttonClickListener);
        //长按事件
        fractionButton.setOnLongClickListener(this);
        // Long presses on these buttons all go to this fragment's onLongClick, which works out the
        // pressed button from the view.
        altButton.setOnLongClickListener(this);
        logButton.setOnLongClickListener(this);
        powerButton.setOnLongClickListener(this);
        sinButton.setOnLongClickListener(this);
        cosButton.setOnLongClickListener(this);
        cotButton.setOnLongClickListener(this);
        lnButton.setOnLongClickListener(this);
        factorialButton.setOnLongClickListener(this);
        ivMemory.setOnLongClickListener(this);
        // The memory button takes both a short press (shared listener) and a long press (this
        // fragment).
        helpImage.setOnClickListener(buttonClickListener);
        ivMemory.setOnClickListener(buttonClickListener);
        sqrtButton.setOnLongClickListener(this);
        piButton.setOnLongClickListener(this);
        eulerButton.setOnLongClickListener(this);
        angleUnitButton.setOnLongClickListener(this);
        percentButton.setOnLongClickListener(this);

        squareButton.setOnClickListener(buttonClickListener);
        cubeButton.setOnClickListener(buttonClickListener);
        reciprocalButton.setOnClickListener(buttonClickListener);
        absButton.setOnClickListener(buttonClickListener);
        modButton.setOnClickListener(buttonClickListener);
        cbrtButton.setOnClickListener(buttonClickListener);
        expButton.setOnClickListener(buttonClickListener);
        tenPowerButton.setOnClickListener(buttonClickListener);


        squareButton.setOnLongClickListener(this);
        cubeButton.setOnLongClickListener(this);
        reciprocalButton.setOnLongClickListener(this);
        absButton.setOnLongClickListener(this);
        modButton.setOnLongClickListener(this);
        cbrtButton.setOnLongClickListener(this);
        expButton.setOnLongClickListener(this);
        tenPowerButton.setOnLongClickListener(this);


        // Keeps the text from just before each edit so afterTextChanged can compare it with the
        // new text.
        display.addTextChangedListener(new TextWatcher() {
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
                // The check is on the text before the edit. If the display read "00" and a "5" is
                // typed, the new "005" is reset to "0". The nested setText records a previousText
                // other than "00", so it does not loop.
                if ("00".equals(previousText)) {
                    display.setText("0");
                }
                if(TextUtils.isEmpty(display.getText())){

                }
            }
        });


    }

    /**
     * Works like editRemarkAt, but writes to the slot stored in historyIndex, changes the list
     * only when it is non-empty, and has no outer dialog to close.
     */
    private void editCurrentRemark(SciResult sciResult) {
        View v = View.inflate(getActivity(), R.layout.text_commonly_used, null);
        final EditText input = v.findViewById(R.id.et_commonly_used);
        if (!TextUtils.isEmpty(sciResult.getRemark())) {
            input.setText(sciResult.getRemark());
            input.setSelection(input.getText().toString().length());
        }
        new android.app.AlertDialog.Builder(getActivity())
                .setMessage("编辑备注")
                .setView(v)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String remark = TextUtils.isEmpty(input.getText()) ? "" : input.getText().toString();
                        sciResult.setRemark(remark);
                        if (DatabaseManager.getInstance().getSciResultDao().updateRemark(sciResult.getId(), remark)) {
                            try {
                                if (history != null && history.size() > 0) {
                                    // historyIndex comes from the last item click, so if the list
                                    // has changed since then, a different row may be replaced; an
                                    // out-of-range index is caught below.
                                    history.set(historyIndex, sciResult);
                                    adapter.setResults(history);
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (Exception exception) {
                                // 忽略更新失败
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show()
                .getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        input.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) input.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(input, 0);
            }
        }, 100);
    }
}
