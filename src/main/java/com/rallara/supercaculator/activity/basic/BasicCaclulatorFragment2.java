/*
 * Runs a basic calculator screen. Twenty key images share one click handler, which edits an
 * expression string in an EditText and evaluates it on "="; results without the marker text are
 * saved to a database-backed history list as "expression\n=result". The fields expression,
 * resultText, leftPart, rightPart, atEnd, freshInput and lastKey hold the editing state that
 * onClick reads and rewrites on each key, and resetInput returns them to the empty "0" state.
 * onCreateView runs bindViews before bindClickListeners because the adapter and drawer those
 * listeners use are created there. The history panel sits behind a SlidingDrawer whose closed
 * state shows the list, pages it from the database and offers remark editing, deletion and copying
 * through dialogs. Lifecycle methods save the display text and reload the decimal, scientific and
 * font-size settings.
 */
package com.rallara.supercaculator.activity.basic;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SlidingDrawer;

import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.adapter.ResultListAdapter;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.db.model.BcResult;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.utils.currency.ExpressionUtils;
import com.rallara.supercaculator.utils.calc.ExpressionEvaluator;
import com.rallara.supercaculator.utils.DensityUtils;
import com.rallara.supercaculator.utils.SoundPlayer;
import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.DateFormatter;
import com.rallara.supercaculator.utils.InputUtils;
import com.rallara.supercaculator.view.ResultDialog;
import com.rallara.supercaculator.view.EndlessScrollListener;
import com.rallara.supercaculator.view.InflatedPopupWindow;
import com.rallara.supercaculator.view.ListDividerDecoration;
import com.rallara.supercaculator.view.MenuPopupWindow;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 基础计算器页面
 */
public class BasicCaclulatorFragment2 extends Fragment implements View.OnClickListener {

    // ========== 常量 ==========
    private String operatorBracket = "( )";

    // ========== 数据变量 ==========
    private boolean atEnd = true;
    /**
     * Alternation of the four binary operators, with the multiplication and division signs written
     * as escapes; it is spliced into larger patterns below to test whether text ends with an
     * operator.
     */
    private String operatorRegex = "\\+|-|\u00d7|\u00f7";
    /**
     * Scratch copy of the expression's last character while a key is handled; it is reset to a
     * space after each at-end key, so a stale '.' cannot trigger the trailing-dot removal on a
     * later bracket key when the expression is too short to refresh it.
     */
    private char lastChar = ' ';
    /**
     * True while the display holds the placeholder "0"; the next key other than "=" clears the
     * display before anything is appended, so the placeholder never becomes a prefix such as "05".
     */
    private boolean freshInput = true;
    /**
     * Checked before every SoundPlayer call in onClick; toggled through setSoundEnabled.
     */
    private boolean soundEnabled = true;
    /**
     * Checked before the 100 ms key vibration in onClick; toggled through setVibrationEnabled.
     */
    private boolean vibrateEnabled = true;
    /**
     * Fixed number of decimal places for results, read in onStart; 0 selects the magnitude-based
     * rounding table in the "=" branch instead.
     */
    private int decimalCount = 0;
    /**
     * Set in onResume from "key_sci_num"; when true, a result without "E" is passed through
     * Double.parseDouble and String.valueOf, so large or tiny values come back in E notation.
     */
    private boolean scientificMode = false;
    /**
     * Alternates "(" and ")" when the bracket key is pressed with the cursor inside the text; that
     * path does not look at the surrounding brackets, while the at-end path asks
     * ExpressionUtils.toggleBracket.
     */
    private boolean bracketOpen = false;
    /**
     * Record behind the result on screen: set after each save, after a history item is tapped, or
     * loaded by the id stored under "key_bc_result_id" when the long-press menu opens.
     */
    private BcResult lastResult = null;
    /**
     * Index in historyList of the record whose result is shown; the "=" branch sets it to -1 for a
     * newly computed result.
     */
    private int historyPosition = 0;

    // 表达式、计算结果与完整显示内容
    private String expression;
    /**
     * Text after "\n=" while a result is shown and the empty string while an expression is being
     * edited; many branches test it against "" to tell those two states apart.
     */
    private String resultText;
    /**
     * The full "expression\n=result" text last written to the display, or empty while editing.
     */
    private String fullResult;

    // 光标左右两侧的表达式
    private String leftPart = expression;
    /**
     * Text to the right of the cursor when the cursor is inside the text; empty when the cursor is
     * at the end.
     */
    private String rightPart = "";

    private ImageButton lastButton;
    /**
     * Tapping it opens the drawer, which is the state where the history panel is hidden.
     */
    private LinearLayout historyOpenButton;
    /**
     * Size step 0, 1 or 2 read by applyFontSizeImages from "key_font_size"; any other value is
     * treated like 1 by both updateFontSize and applyFontSizeImages.
     */
    private int fontSizeMode = 1;
    /**
     * Symbol of the key being handled: a digit, one of the four operators, ".", "( )", "=", "%",
     * "C" for clear or "D" for delete.
     */
    private String currentKey;
    /**
     * Starts as a copy of currentKey and may then be rewritten into the text actually added, such
     * as "0." for a leading dot, the bracket chosen for "( )", or "" when a result is wrapped in
     * "(".
     */
    private String lastKey;
    /**
     * Character before the last one, as a string, used to decide whether a trailing operator may
     * be replaced.
     */
    private String secondLastChar;
    /**
     * Passed to MenuPopupWindow to enable the remark option; true only when the display shows a
     * result and a matching record is available.
     */
    private boolean lastResultSaved;

    /**
     * Adapter of the history RecyclerView, created in bindViews and fed from historyList.
     */
    private ResultListAdapter historyAdapter;
    /**
     * Records loaded into the history list, grown page by page by onLoadMore; null after a
     * clear-all until closing the drawer reloads the first page.
     */
    List<BcResult> historyList;

    // 反射关闭系统输入法
    private Method softInputMethod;
    /**
     * Class used for the second reflective lookup in disableSoftInput.
     */
    private Class<EditText> editTextClass;
    /**
     * Obtained in bindViews from the system service; pulsed per key when vibration is on and
     * cancelled in onStop.
     */
    private Vibrator vibrator;

    // ========== 控件 ==========
    private ImageView clearImage;
    private ImageView equalImage;
    private ImageView deleteImage;
    private ImageView percentImage;
    private ImageView divideImage;
    private ImageView multiplyImage;
    private ImageView subtractImage;
    private ImageView addImage;
    private ImageView dotImage;
    private ImageView bracketImage;
    private ImageView digit0Image;
    private ImageView digit1Image;
    private ImageView digit2Image;
    private ImageView digit3Image;
    private ImageView digit4Image;
    private ImageView digit5Image;
    private ImageView digit6Image;
    private ImageView digit7Image;
    private ImageView digit8Image;
    private ImageView digit9Image;

    /**
     * Calculator display holding either the expression being edited or "expression\n=result"; its
     * selection is the editing cursor, and from API 16 its cursor visibility marks whether a shown
     * result has been tapped into.
     */
    private EditText display;
    /**
     * Drawer whose opened state hides the history panel and whose closed state shows and reloads
     * it.
     */
    private SlidingDrawer historyDrawer;
    private LinearLayout historyAnchor;      // 历史记录引导弹窗的锚点
    /**
     * Panel holding the history list; its visibility follows the drawer callbacks.
     */
    private LinearLayout historyPanel;
    private LinearLayout historyClearButton;
    /**
     * Overlay shown together with the history panel and hidden with it.
     */
    private View drawerOverlay;

    /**
     * Registers this fragment as click handler for every key image, then wires the drawer
     * callbacks, the open and clear buttons and taps on history items; bindViews must have run
     * first so these views and historyAdapter exist.
     */
    private void bindClickListeners() {
        clearImage.setOnClickListener(this);
        bracketImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        divideImage.setOnClickListener(this);
        digit7Image.setOnClickListener(this);
        digit8Image.setOnClickListener(this);
        digit9Image.setOnClickListener(this);
        multiplyImage.setOnClickListener(this);
        digit4Image.setOnClickListener(this);
        digit5Image.setOnClickListener(this);
        digit6Image.setOnClickListener(this);
        subtractImage.setOnClickListener(this);
        digit1Image.setOnClickListener(this);
        digit2Image.setOnClickListener(this);
        digit3Image.setOnClickListener(this);
        addImage.setOnClickListener(this);
        digit0Image.setOnClickListener(this);
        dotImage.setOnClickListener(this);
        equalImage.setOnClickListener(this);
        percentImage.setOnClickListener(this);

        // Closing the drawer reveals the history: the overlay and panel become visible and the
        // list is reloaded from the first page, replacing any pages loaded earlier.
        historyDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                drawerOverlay.setVisibility(View.VISIBLE);
                historyPanel.setVisibility(View.VISIBLE);
                // Starts at id 0; onLoadMore later passes the id of the last loaded record to
                // fetch the following records.
                historyList = DatabaseManager.getInstance().getBcResultDao().queryPageAfter(0L);
                historyAdapter.setResults(historyList);
                historyAdapter.notifyDataSetChanged();
            }
        });

        // The opened drawer is the hidden-history state, so the overlay and panel are hidden.
        historyDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                drawerOverlay.setVisibility(View.GONE);
                historyPanel.setVisibility(View.GONE);
            }
        });

        // Hides the overlay and panel directly as well as calling open(), so the hidden state does
        // not depend on the drawer's open callback firing.
        historyOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                historyDrawer.open();
                drawerOverlay.setVisibility(View.GONE);
                historyPanel.setVisibility(View.GONE);
            }
        });

        // With records loaded, a confirmation dialog comes before deleting them all; with none,
        // the button only hides the history.
        historyClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<BcResult> list = historyList;
                if (list != null && list.size() > 0) {
                    new AlertDialog.Builder(getContext())
                            .setTitle(getContext().getString(2131755179))
                            .setMessage(getContext().getString(2131755177))
                            .setNegativeButton(getContext().getString(2131755107),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(getString(2131755651),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 清空全部历史记录
                                            DatabaseManager.getInstance().getBcResultDao().deleteAll();
                                            // historyList becomes null, so onLoadMore and this
                                            // button treat the list as empty until the drawer
                                            // reloads it.
                                            historyList = null;
                                            historyAdapter.setResults(null);
                                            historyAdapter.notifyDataSetChanged();
                                            // Also returns the calculator display and its editing
                                            // state to the empty "0" state.
                                            resetInput();
                                            historyDrawer.open();
                                            drawerOverlay.setVisibility(View.GONE);
                                            historyPanel.setVisibility(View.GONE);
                                        }
                                    }).show();
                } else {
                    historyDrawer.open();
                    drawerOverlay.setVisibility(View.GONE);
                    historyPanel.setVisibility(View.GONE);
                }
            }
        });

        // Tapping a record puts its expression and result back on the display as a fresh result
        // and hides the history.
        historyAdapter.setOnItemClickListener(new ResultListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 点击历史记录，恢复到显示区
                BcResult result = historyAdapter.getResult2(position);
                // Stored records have the form "expression\n=result", as built by the "=" branch,
                // so splitting on "=" gives the two halves and the newline left at the end of the
                // first half is removed; "12+3\n=15" gives expression "12+3" and value "15". Each
                // record is expected to contain "=".
                String exp = result.getResult().split("=")[0].replaceAll("\n", "");
                String value = result.getResult().split("=")[1];
                expression = exp;
                resultText = value;
                fullResult = expression + "\n=" + resultText;
                display.setText(fullResult);
                historyDrawer.open();
                drawerOverlay.setVisibility(View.GONE);
                historyPanel.setVisibility(View.GONE);
                // The cursor goes to the end and is hidden; a hidden cursor is how onClick, from
                // API 16, treats the next key as continuing a shown result rather than editing
                // inside it.
                display.setSelection(fullResult.length());
                display.setCursorVisible(false);
                updateFontSize();
                lastResult = result;
                // The id is stored so the long-press menu can load this record again when
                // lastResult is null, such as after the fragment is recreated.
                SettingsStore.putLong("key_bc_result_id", lastResult.getId());
                // Lets editLastRemark update this row of historyList in place.
                historyPosition = position;
            }
        });
    }

    /**
     * Returns the editing state to an empty expression with "0" shown as placeholder, and
     * freshInput makes the next key replace that "0". setText fires the text watcher, which
     * resizes from the font step, and the 42sp set right after then stays until the next text
     * change.
     */
    private void resetInput() {
        resultText = "";
        expression = "";
        fullResult = "";
        leftPart = "";
        rightPart = "";
        atEnd = true;
        display.setText("0");
        display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42.0f);
        // expression is empty at this point, so the selection goes to index 0, before the
        // placeholder digit.
        display.setSelection(expression.length());
        freshInput = true;
        display.setCursorVisible(false);
    }

    /**
     * Looks up every view by resource id, sets up the history RecyclerView with its adapter and
     * paging listener, and attaches the long-press menu for records; it must run before
     * bindClickListeners and before anything that touches these fields.
     */
    private void bindViews(View rootView) {
        LinearLayout layout = (LinearLayout) rootView.findViewById(2131297066);
        display = (EditText) rootView.findViewById(2131297325);
        bracketImage = (ImageView) rootView.findViewById(2131296319);
        clearImage = (ImageView) rootView.findViewById(2131296264);
        deleteImage = (ImageView) rootView.findViewById(2131296482);
        divideImage = (ImageView) rootView.findViewById(2131296906);
        digit7Image = (ImageView) rootView.findViewById(2131296502);
        digit8Image = (ImageView) rootView.findViewById(2131296503);
        digit9Image = (ImageView) rootView.findViewById(2131296504);
        multiplyImage = (ImageView) rootView.findViewById(2131296908);
        digit4Image = (ImageView) rootView.findViewById(2131296499);
        digit5Image = (ImageView) rootView.findViewById(2131296500);
        digit6Image = (ImageView) rootView.findViewById(2131296501);
        subtractImage = (ImageView) rootView.findViewById(2131296912);
        digit1Image = (ImageView) rootView.findViewById(2131296496);
        digit2Image = (ImageView) rootView.findViewById(2131296497);
        digit3Image = (ImageView) rootView.findViewById(2131296498);
        addImage = (ImageView) rootView.findViewById(2131296905);
        digit0Image = (ImageView) rootView.findViewById(2131296495);
        dotImage = (ImageView) rootView.findViewById(2131296479);
        equalImage = (ImageView) rootView.findViewById(2131296515);
        percentImage = (ImageView) rootView.findViewById(2131296922);
        historyOpenButton = (LinearLayout) rootView.findViewById(2131296859);
        historyAnchor = (LinearLayout) rootView.findViewById(2131296819);
        // A visible cursor lets the user edit inside the text; tapping the display shows it again
        // after a result has hidden it.
        display.setCursorVisible(true);
        display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                display.setCursorVisible(true);
            }
        });
        drawerOverlay = rootView.findViewById(2131296779);
        historyDrawer = (SlidingDrawer) rootView.findViewById(2131297111);
        // Starts with the drawer opened, the state where the history panel is hidden; the overlay
        // visibility then follows the state the drawer actually reports.
        historyDrawer.open();
        boolean opened = historyDrawer.isOpened();
        if (opened) {
            drawerOverlay.setVisibility(View.GONE);
        } else {
            drawerOverlay.setVisibility(View.VISIBLE);
        }
        historyPanel = (LinearLayout) rootView.findViewById(2131296792);
        // The panel starts hidden to match the opened drawer.
        historyPanel.setVisibility(View.GONE);

        RecyclerView historyView = (RecyclerView) rootView.findViewById(2131297070);
        historyView.setLayoutManager(new LinearLayoutManager(getContext()));
        historyView.addItemDecoration(new ListDividerDecoration(getContext(), 1));
        historyAdapter = new ResultListAdapter();
        historyView.setAdapter(historyAdapter);
        // When the end of the list is reached, records after the id of the last loaded one are
        // appended; nothing happens while the list is null or empty, as after a clear-all.
        historyView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                // 以最后一条记录的 id 加载下一页
                List<BcResult> list = historyList;
                if (list != null && list.size() > 0) {
                    BcResult last = historyList.get(historyList.size() - 1);
                    List<BcResult> more = DatabaseManager.getInstance().getBcResultDao().queryPageAfter(last.getId());
                    if (more != null && more.size() > 0) {
                        historyList.addAll(more);
                        historyAdapter.setResults(historyList);
                        historyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        historyClearButton = (LinearLayout) rootView.findViewById(2131296713);
        // "vibrator" is the name behind Context.VIBRATOR_SERVICE.
        vibrator = (Vibrator) getContext().getSystemService("vibrator");
        ((BaseActivity) getActivity()).setColor(equalImage);

        // Long press on a record offers five actions in a list dialog, in the order of the items
        // array below.
        historyAdapter.setOnItemLongClickListener(new ResultListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position) {
                final BcResult result = historyAdapter.getResult2(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                String editRemarkText = getString(2131755585);
                String deleteText = getString(2131755172);
                String copyResultText = getString(2131755139);
                String copyAllText = getString(2131755138);
                String detailText = getString(2131755093);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index in the items array: 0 edits the remark, 1 deletes, 2
                        // copies only the value, 3 copies the whole record text and 4 shows the
                        // details dialog.
                        if (which != 0) {
                            if (which != 1) {
                                if (which != 2) {
                                    if (which != 3) {
                                        if (which == 4) {
                                            showResultDialog(dialog, result);
                                        }
                                    } else {
                                        copyResult(dialog, result, true);
                                    }
                                } else {
                                    copyResult(dialog, result, false);
                                }
                            } else {
                                delete(dialog, result, position);
                            }
                        } else {
                            editRemark(dialog, result, position);
                        }
                    }
                };
                builder.setItems(new String[]{editRemarkText, deleteText, copyResultText, copyAllText, detailText},
                        listener).show();
            }
        });
    }

    /**
     * Opens a dialog prefilled with the record's remark. On confirm the remark is written to the
     * database, and only if that update reports success is the record at position in historyList
     * replaced and the list redrawn. The list dialog that launched it is dismissed at the end,
     * after this dialog is shown.
     */
    private void editRemark(DialogInterface dialog, final BcResult result, final int position) {
        View view = View.inflate(getActivity(), 2131493019, null);
        final EditText remarkEdit = (EditText) view.findViewById(2131296572);
        if (!TextUtils.isEmpty(result.getRemark())) {
            remarkEdit.setText(result.getRemark());
            // Puts the cursor after the existing remark so typing continues it.
            remarkEdit.setSelection(remarkEdit.getText().toString().length());
        }
        // The window flag FLAG_ALT_FOCUSABLE_IM, which AlertDialog can set, keeps the soft
        // keyboard from serving the dialog; it is cleared after show() so the remark field can
        // take typed input. The negative button has no listener and only dismisses.
        new android.app.AlertDialog.Builder(getActivity()).setMessage("\u7f16\u8f91\u5907\u6ce8").setView(view)
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface remarkDialog, int which) {
                        String remark;
                        // An empty field stores "" rather than null, which clears the remark.
                        if (!TextUtils.isEmpty(remarkEdit.getText())) {
                            remark = remarkEdit.getText().toString();
                        } else {
                            remark = "";
                        }
                        // The record object gets the new remark before the database call, so it
                        // carries the text even when the update reports failure.
                        result.setRemark(remark);
                        if (DatabaseManager.getInstance().getBcResultDao().updateRemark(result.getId(), remark)) {
                            try {
                                historyList.set(position, result);
                                historyAdapter.setResults(historyList);
                                historyAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                // 列表已变化时忽略
                            }
                        }
                        remarkDialog.dismiss();
                    }
                }).setNegativeButton("\u53d6\u6d88", null).show().getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The field is focused at once and the keyboard is requested 100 ms later through
        // postDelayed, after the dialog window has been shown.
        remarkEdit.setFocusableInTouchMode(true);
        remarkEdit.requestFocus();
        remarkEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) remarkEdit.getContext().getSystemService("input_method"))
                        .showSoftInput(remarkEdit, 0);
            }
        }, 100L);
        // Dismisses the five-item list dialog.
        dialog.dismiss();
    }

    /**
     * Same remark dialog as editRemark, for the record behind the result on the calculator
     * display; the history row is updated only when historyPosition points into the loaded list.
     */
    private void editLastRemark(final BcResult result) {
        View view = View.inflate(getActivity(), 2131493019, null);
        final EditText remarkEdit = (EditText) view.findViewById(2131296572);
        if (!TextUtils.isEmpty(result.getRemark())) {
            remarkEdit.setText(result.getRemark());
            remarkEdit.setSelection(remarkEdit.getText().toString().length());
        }
        new android.app.AlertDialog.Builder(getActivity()).setMessage("\u7f16\u8f91\u5907\u6ce8").setView(view)
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String remark;
                        if (!TextUtils.isEmpty(remarkEdit.getText())) {
                            remark = remarkEdit.getText().toString();
                        } else {
                            remark = "";
                        }
                        result.setRemark(remark);
                        boolean updated = DatabaseManager.getInstance().getBcResultDao()
                                .updateRemark(result.getId(), remark);
                        // historyAdapter is null until bindViews has run, and the list is touched
                        // only after the database reports the update.
                        if (historyAdapter != null && updated) {
                            try {
                                if (historyList != null && historyList.size() > 0 && historyPosition >= 0) {
                                    // This uses the position recorded when the result was shown,
                                    // which is -1 for a fresh result, so the shown list is left as is.
                                    historyList.set(historyPosition, result);
                                    historyAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                // 列表已变化时忽略
                            }
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("\u53d6\u6d88", null).show().getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        remarkEdit.setFocusableInTouchMode(true);
        remarkEdit.requestFocus();
        remarkEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) remarkEdit.getContext().getSystemService("input_method"))
                        .showSoftInput(remarkEdit, 0);
            }
        }, 100L);
    }

    // 默认字号下的按键图片
    private void applyDefaultKeyImages() {
        // Key images for font-size step 1, also used for any unknown step; applyFontSizeImages
        // holds the sets for steps 0 and 2.
        clearImage.setImageResource(2131623991);
        bracketImage.setImageResource(2131623988);
        deleteImage.setImageResource(2131623994);
        divideImage.setImageResource(2131623997);
        digit7Image.setImageResource(2131623975);
        digit8Image.setImageResource(2131623978);
        digit9Image.setImageResource(2131623981);
        digit4Image.setImageResource(2131623966);
        digit5Image.setImageResource(2131623969);
        digit6Image.setImageResource(2131623972);
        digit1Image.setImageResource(2131623957);
        digit2Image.setImageResource(2131623960);
        digit3Image.setImageResource(2131623963);
        digit0Image.setImageResource(2131623954);
        multiplyImage.setImageResource(2131624003);
        subtractImage.setImageResource(2131624009);
        addImage.setImageResource(2131623984);
        percentImage.setImageResource(2131624278);
        dotImage.setImageResource(2131624006);
        equalImage.setImageResource(2131624000);
    }

    // 按字号档位和内容长度调整显示区字号
    private void updateFontSize() {
        // Length is counted with thousands separators removed, so "1,234,567,890" counts 10 and
        // keeps the large size while an eleventh character switches to the small one; a shown
        // result also counts its newline and "=". Steps 0, 1 and 2 give 33, 38 and 43sp for long
        // text and 42, 47 and 52sp otherwise; other steps use the step-1 sizes, and empty text is
        // sized like short text.
        if (!TextUtils.isEmpty(display.getText())) {
            if (display.getText().toString().replaceAll(",", "").length() > 10) {
                int mode = fontSizeMode;
                if (mode == 0) {
                    display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33.0f);
                } else if (mode == 1) {
                    display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 38.0f);
                } else if (mode == 2) {
                    display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 43.0f);
                } else {
                    display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 38.0f);
                }
            } else {
                int mode = fontSizeMode;
                if (mode == 0) {
                    display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42.0f);
                } else if (mode == 1) {
                    display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 47.0f);
                } else if (mode == 2) {
                    display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 52.0f);
                } else {
                    display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 47.0f);
                }
            }
        } else {
            int mode = fontSizeMode;
            if (mode == 0) {
                display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42.0f);
            } else if (mode == 1) {
                display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 47.0f);
            } else if (mode == 2) {
                display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 52.0f);
            } else {
                display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 47.0f);
            }
        }
    }

    // 首次得出结果时显示历史记录引导
    private void showHistoryGuide() {
        // Shows the guide popup at the history anchor, raised by 45dp converted to pixels, while
        // "key_show_base_history_guide2" is empty. The preference is written only when the popup
        // is dismissed, so the guide returns after each saved result until it has been dismissed
        // once. Exceptions are printed and ignored.
        try {
            if (TextUtils.isEmpty(SettingsStore.getString("key_show_base_history_guide2"))) {
                PopupWindow window = new InflatedPopupWindow(getActivity());
                window.showAsDropDown(historyAnchor, 0, -DensityUtils.dp2px(getActivity(), 45.0f));
                window.setOnDismissListener(new PopupWindow.OnDismissListener() {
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
     * Deletes the record from the database and removes the same adapter position from historyList;
     * position must still index historyList in the order the adapter shows it.
     */
    private void delete(DialogInterface dialog, BcResult result, int position) {
        DatabaseManager.getInstance().getBcResultDao().delete(result);
        historyList.remove(position);
        historyAdapter.setResults(historyList);
        historyAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }

    /**
     * The list dialog is dismissed before the detail dialog opens with the full record text.
     */
    private void showResultDialog(DialogInterface dialog, BcResult result) {
        dialog.dismiss();
        new ResultDialog(getContext(), result.getResult()).show();
    }

    /**
     * With copyAll false only the text after the first "=" is copied, so "12+3\n=15" copies "15";
     * with true the whole record is copied. An empty record or one without "=" copies nothing, but
     * the list dialog is dismissed in every case.
     */
    private void copyResult(DialogInterface dialog, BcResult result, boolean copyAll) {
        if (!TextUtils.isEmpty(result.getResult())) {
            String text = result.getResult();
            if (text.contains("=")) {
                if (!copyAll) {
                    String value = text.substring(text.indexOf("=") + 1);
                    AppUtils.copyToClipboard(getContext(), value);
                    ToastUtils.show(getContext(), getString(2131755599));
                } else {
                    AppUtils.copyToClipboard(getContext(), text);
                    ToastUtils.show(getContext(), getString(2131755140));
                }
            }
        }
        dialog.dismiss();
    }

    // ========== 反射关闭输入法 ==========
    public void disableSoftInput(EditText editText) {
        // Keeps the system keyboard away from the display so only the calculator keys edit it. At
        // API 10 and below the input type is cleared; from API 11 the window is set to keep the
        // keyboard hidden and two method names are each tried through reflection in separate try
        // blocks, so a failed lookup of one still lets the other be tried.
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(0);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            editTextClass = EditText.class;
            try {
                softInputMethod = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                softInputMethod.setAccessible(true);
                softInputMethod.invoke(editText, Boolean.FALSE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                softInputMethod = editTextClass.getMethod("setSoftInputShownOnFocus", boolean.class);
                softInputMethod.setAccessible(true);
                softInputMethod.invoke(editText, Boolean.FALSE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 在结果无效时以当前按键重新开始输入
    public void startNewInput(String key) {
        // Used when a shown result cannot be continued. Digits 1 to 9 and "-" become the first
        // character of a new expression, the bracket key starts it with "(", and any other key (0,
        // ".", +, the other operators, "=") leaves the empty "0" state from resetInput.
        if (key.matches("[1-9]|-")) {
            resultText = "";
            expression = key;
            display.setText(key);
            freshInput = false;
            display.setSelection(expression.length());
            display.setCursorVisible(false);
        } else if (key.matches("(\\( \\))")) {
            resultText = "";
            expression = "(";
            display.setText("(");
            freshInput = false;
            display.setSelection(expression.length());
            display.setCursorVisible(false);
        } else {
            resetInput();
        }
    }

    // 按字号档位设置按键图片
    public void applyFontSizeImages() {
        // Reads the size step (default 1), keeps it in fontSizeMode for updateFontSize and swaps
        // every key image to the matching set; steps 0 and 2 have their own images while 1 and any
        // other value use applyDefaultKeyImages.
        int mode = SettingsStore.getInt("key_font_size", 1);
        fontSizeMode = mode;
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    applyDefaultKeyImages();
                } else {
                    clearImage.setImageResource(2131623990);
                    bracketImage.setImageResource(2131623987);
                    deleteImage.setImageResource(2131623993);
                    divideImage.setImageResource(2131623996);
                    digit7Image.setImageResource(2131623974);
                    digit8Image.setImageResource(2131623977);
                    digit9Image.setImageResource(2131623980);
                    digit4Image.setImageResource(2131623965);
                    digit5Image.setImageResource(2131623968);
                    digit6Image.setImageResource(2131623971);
                    digit1Image.setImageResource(2131623956);
                    digit2Image.setImageResource(2131623959);
                    digit3Image.setImageResource(2131623962);
                    digit0Image.setImageResource(2131623953);
                    multiplyImage.setImageResource(2131624002);
                    subtractImage.setImageResource(2131624008);
                    addImage.setImageResource(2131623983);
                    percentImage.setImageResource(2131624277);
                    dotImage.setImageResource(2131624005);
                    equalImage.setImageResource(2131623999);
                }
            } else {
                applyDefaultKeyImages();
            }
        } else {
            clearImage.setImageResource(2131623989);
            bracketImage.setImageResource(2131623986);
            deleteImage.setImageResource(2131623992);
            divideImage.setImageResource(2131623995);
            digit7Image.setImageResource(2131623973);
            digit8Image.setImageResource(2131623976);
            digit9Image.setImageResource(2131623979);
            digit4Image.setImageResource(2131623964);
            digit5Image.setImageResource(2131623967);
            digit6Image.setImageResource(2131623970);
            digit1Image.setImageResource(2131623955);
            digit2Image.setImageResource(2131623958);
            digit3Image.setImageResource(2131623961);
            digit0Image.setImageResource(2131623952);
            multiplyImage.setImageResource(2131624001);
            subtractImage.setImageResource(2131624007);
            addImage.setImageResource(2131623982);
            percentImage.setImageResource(2131624276);
            dotImage.setImageResource(2131624004);
            equalImage.setImageResource(2131623998);
        }
    }

    /**
     * Public switch for key sounds; onClick reads the flag on each key.
     */
    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    /**
     * Public switch for the key vibration; onClick reads the flag on each key.
     */
    public void setVibrationEnabled(boolean enabled) {
        vibrateEnabled = enabled;
    }

    /**
     * Handles every calculator key in stages: map the view id to a key symbol and play its sound,
     * split the text at the cursor into leftPart and rightPart, adjust the state when a result is
     * on screen, then append, insert or evaluate. Digits, operators, ".", the bracket key and "="
     * share one path, "%" has its own, and "C" and "D" come last. Many branches return early and
     * leave the display unchanged when the key cannot apply at that point.
     */
    @Override
    public void onClick(View view) {
        // afterCursor is the display text right of the selection start, empty when the cursor is
        // at the end; after re-formatting, the cursor is put back before the same number of
        // trailing characters.
        int selectionStart = display.getSelectionStart();
        String afterCursor;
        if (selectionStart != display.getText().length() && display.getText().toString().length() >= selectionStart) {
            afterCursor = display.getText().toString().substring(selectionStart, display.getText().toString().length());
        } else {
            afterCursor = "";
        }
        if (vibrateEnabled) {
            // A 100 ms pulse per key press.
            vibrator.vibrate(100L);
        }
        view.getId();
        // Resizes from the text as it was before the key; the text watcher resizes again after
        // each setText.
        updateFontSize();
        if (lastButton != deleteImage || !freshInput) {
            int id = view.getId();
            // The case values are the resource ids bound in bindViews, for example 2131296264 is
            // the clear image and 2131296482 the delete image; any other id leaves currentKey as
            // it was for the previous key.
            switch (id) {
                case 2131296264:
                    currentKey = "C";
                    if (soundEnabled) {
                        SoundPlayer.getInstance().playKey("C");
                    }
                    break;
                case 2131296319:
                    currentKey = "( )";
                    if (soundEnabled) {
                        SoundPlayer.getInstance().playKey("(");
                    }
                    break;
                case 2131296479:
                    currentKey = ".";
                    if (soundEnabled) {
                        SoundPlayer.getInstance().playKey(".");
                    }
                    break;
                case 2131296482:
                    currentKey = "D";
                    if (soundEnabled) {
                        SoundPlayer.getInstance().playKey("D");
                    }
                    break;
                case 2131296515:
                    currentKey = "=";
                    if (soundEnabled) {
                        SoundPlayer.getInstance().playKey("=");
                    }
                    break;
                case 2131296908:
                    currentKey = "\u00d7";
                    if (soundEnabled) {
                        SoundPlayer.getInstance().playKey("\u00d7");
                    }
                    break;
                case 2131296912:
                    currentKey = "-";
                    // 根据前文决定读作“减”还是“负”
                    try {
                        // The first minus sound is played when "-" acts between two operands: the
                        // display is not "0" or "-" and does not end in "(" or "(-"; otherwise the
                        // second. With a one-character display such as "5", the two-character
                        // substring throws and the catch plays the first sound; a display of "("
                        // stops at the third test and plays the second.
                        if (!"0".equals(display.getText().toString()) && !"-".equals(display.getText().toString())
                                && !"(".equals(display.getText().toString().substring(display.getText().length() - 1))
                                && !"(-".equals(display.getText().toString().substring(display.getText().length() - 2))) {
                            if (soundEnabled) {
                                SoundPlayer.getInstance().playKey("\u51cf");
                            }
                            break;
                        }
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u8d1f");
                        }
                        break;
                    } catch (Exception e) {
                        if (soundEnabled) {
                            SoundPlayer.getInstance().playKey("\u51cf");
                        }
                        e.printStackTrace();
                        break;
                    }
                case 2131296922:
                    currentKey = "%";
                    if (soundEnabled) {
                        SoundPlayer.getInstance().playKey("%");
                    }
                    break;
                case 2131296495:
                    currentKey = "0";
                    if (soundEnabled) {
                        SoundPlayer.getInstance().playKey("0");
                    }
                    break;
                case 2131296496:
                    currentKey = "1";
                    if (soundEnabled) {
                        SoundPlayer.getInstance().playKey("1");
                    }
                    break;
                case 2131296497:
                    currentKey = "2";
                    if (soundEnabled) {
                        SoundPlayer.getInstance().playKey("2");
                    }
                    break;
                case 2131296498:
                    currentKey = "3";
                    if (soundEnabled) {
                        SoundPlayer.getInstance().playKey("3");
                    }
                    break;
                case 2131296499:
                    currentKey = "4";
                    if (soundEnabled) {
                        SoundPlayer.getInstance().playKey("4");
                    }
                    break;
                case 2131296500:
                    currentKey = "5";
                    if (soundEnabled) {
                        SoundPlayer.getInstance().playKey("5");
                    }
                    break;
                case 2131296501:
                    currentKey = "6";
                    if (soundEnabled) {
                        SoundPlayer.getInstance().playKey("6");
                    }
                    break;
                case 2131296502:
                    currentKey = "7";
                    if (soundEnabled) {
                        SoundPlayer.getInstance().playKey("7");
                    }
                    break;
                case 2131296503:
                    currentKey = "8";
                    if (soundEnabled) {
                        SoundPlayer.getInstance().playKey("8");
                    }
                    break;
                case 2131296504:
                    currentKey = "9";
                    if (soundEnabled) {
                        SoundPlayer.getInstance().playKey("9");
                    }
                    break;
                case 2131296905:
                    currentKey = "+";
                    if (soundEnabled) {
                        SoundPlayer.getInstance().playKey("+");
                    }
                    break;
                case 2131296906:
                    currentKey = "\u00f7";
                    if (soundEnabled) {
                        SoundPlayer.getInstance().playKey("\u00f7");
                    }
                    break;
                default:
                    break;
            }
            // On the placeholder "0" an "=" does nothing; any other key clears the display first
            // so the key replaces the "0" instead of following it.
            if (freshInput) {
                if (currentKey.matches("=")) {
                    return;
                }
                display.setText("");
                expression = display.getText().toString();
                freshInput = false;
            } else {
                // Re-reads the display, which still includes "\n=result" when a result is shown.
                expression = display.getText().toString();
            }
            // Each key starts with all text left of the cursor and nothing right of it; the split
            // below narrows this when the cursor sits inside the text.
            fullResult = "";
            leftPart = expression;
            rightPart = "";
            lastKey = currentKey;
            atEnd = true;
            // atEnd is false whenever the selection start is anywhere but the end of the display
            // text.
            int cursor = display.getSelectionStart();
            if (cursor != display.getText().length()) {
                atEnd = false;
            }
            // 光标不在末尾时，把表达式拆成光标左右两部分
            if (!atEnd && resultText == "" && expression.length() > 0) {
                if (cursor > 0) {
                    leftPart = expression.substring(0, cursor);
                    if (expression.length() >= cursor) {
                        rightPart = expression.substring(cursor, expression.length());
                    } else {
                        rightPart = "";
                    }
                } else if (cursor == 0) {
                    leftPart = "";
                    rightPart = expression;
                }
            }
            // Keys that extend or evaluate the expression: the pattern matches one digit, one of
            // the four operators, ".", "( )" or "=". "%" and the "C" and "D" keys go to the later
            // branches.
            if (currentKey.matches("[0-9]|\\+|-|\u00d7|\u00f7|\\.|(\\( \\))|=")) {
                // A result is on screen, so the key either continues from the result, edits the
                // expression, or starts over. From API 16, where EditText.isCursorVisible exists,
                // a hidden cursor marks a fresh result and a visible one a result the user has
                // tapped into.
                if (resultText != "") {
                    if (Build.VERSION.SDK_INT >= 16) {
                        if (!display.isCursorVisible()) {
                            // When the result holds the escaped marker text or "error_form",
                            // startNewInput starts over with this key.
                            if (resultText.contains("\u8868\u8fbe\u5f0f\u9519\u8bef")
                                    || resultText.contains("\u8868\u8fbe\u5f0f\u9519\u8bef")
                                    || resultText.contains("error_form")) {
                                startNewInput(currentKey);
                                return;
                            }
                            // At the end, an operator continues from the result: after "1+2\n=3",
                            // "+" makes "3" the expression and appends "+", giving "3+". "=" does
                            // nothing, the bracket key gives "(3", and a digit or "." starts a new
                            // expression.
                            if (atEnd) {
                                if (ExpressionUtils.isOperator(lastKey)) {
                                    expression = resultText;
                                    resultText = "";
                                } else {
                                    if (lastKey.matches("=")) {
                                        return;
                                    }
                                    // lastKey becomes "" so the append step below adds nothing
                                    // after "(" and the result.
                                    if (lastKey == operatorBracket) {
                                        expression = "(" + resultText;
                                        lastKey = "";
                                        resultText = "";
                                    } else {
                                        resetInput();
                                        freshInput = false;
                                    }
                                }
                            } else {
                                // A hidden cursor away from the end means the result is dropped
                                // and input starts over.
                                resetInput();
                                freshInput = false;
                            }
                            // Resizes for the text chosen above.
                            updateFontSize();
                        } else if (atEnd) {
                            if (resultText.contains("\u8868\u8fbe\u5f0f\u9519\u8bef")
                                    || resultText.contains("\u8868\u8fbe\u5f0f\u9519\u8bef")
                                    || resultText.contains("error_form")) {
                                startNewInput(currentKey);
                                return;
                            }
                            if (ExpressionUtils.isOperator(lastKey)) {
                                expression = resultText;
                                resultText = "";
                            } else {
                                if (lastKey.matches("=")) {
                                    return;
                                }
                                if (lastKey == operatorBracket) {
                                    expression = "(" + resultText;
                                    lastKey = "";
                                    resultText = "";
                                } else {
                                    resetInput();
                                    freshInput = false;
                                }
                            }
                        } else {
                            // Cursor inside "expression\n=result": in the expression part
                            // (rightPart still contains "\n="), the result is dropped, the split
                            // is redone on the expression alone and afterCursor narrowed to match;
                            // in the result part, the result becomes the expression and the cursor
                            // keeps its distance from the end. "1+2\n=30" with the cursor between
                            // "3" and "0" gives rightPart "0", expression "30" and leftPart "3".
                            int cursor2 = display.getSelectionStart();
                            leftPart = expression.substring(0, cursor2);
                            if (expression.length() >= cursor2) {
                                rightPart = expression.substring(cursor2, expression.length());
                            } else {
                                rightPart = "";
                            }
                            if (rightPart.contains("\n=")) {
                                expression = display.getText().toString()
                                        .substring(0, display.getText().toString().indexOf("\n="));
                                if (expression.length() >= cursor2) {
                                    rightPart = expression.substring(cursor2, expression.length());
                                } else {
                                    rightPart = "";
                                }
                                afterCursor = rightPart;
                            } else {
                                if (resultText.contains("\u8868\u8fbe\u5f0f\u9519\u8bef")
                                        || resultText.contains("\u8868\u8fbe\u5f0f\u9519\u8bef")
                                        || resultText.contains("error_form")) {
                                    startNewInput(currentKey);
                                    return;
                                }
                                expression = resultText;
                                // If rightPart is longer than the result, the cursor cannot be
                                // mapped into it and input starts over.
                                if (rightPart.length() > expression.length()) {
                                    startNewInput(currentKey);
                                    return;
                                }
                                leftPart = expression.substring(0, expression.length() - rightPart.length());
                            }
                            // Clearing the result makes the rest of onClick treat the text as
                            // being edited.
                            resultText = "";
                        }
                    } else {
                        // Below API 16 the cursor visibility cannot be read, so every shown result
                        // is treated as fresh: the same rules apply at the end, and a cursor
                        // elsewhere starts over.
                        if (atEnd) {
                            if (ExpressionUtils.isOperator(lastKey)) {
                                expression = resultText;
                                resultText = "";
                            } else {
                                if (lastKey.matches("=")) {
                                    return;
                                }
                                if (lastKey == operatorBracket) {
                                    expression = "(" + resultText;
                                    lastKey = "";
                                    resultText = "";
                                } else {
                                    resetInput();
                                    freshInput = false;
                                }
                            }
                        } else {
                            resetInput();
                            freshInput = false;
                        }
                        updateFontSize();
                    }
                }
                // The dot key is ignored when ExpressionUtils.canAppendDot rejects the text before
                // the insertion point.
                if (lastKey.matches("\\.")) {
                    if (atEnd) {
                        if (!ExpressionUtils.canAppendDot(expression)) {
                            return;
                        }
                        // The pattern matches text that ends with an operator or "(" or is empty
                        // (the "()" alternative), so a dot there becomes "0.": "5+" then "." gives
                        // "5+0.".
                        if (expression.matches(".*?(" + operatorRegex + "|\\()$|()")) {
                            lastKey = "0.";
                        }
                    } else {
                        // Inside the text the same test runs on leftPart, and lastKey is set back
                        // to "." when no leading zero is needed.
                        if (!ExpressionUtils.canAppendDot(leftPart)) {
                            return;
                        }
                        if (leftPart.matches(".*?(" + operatorRegex + "|\\()$|()")) {
                            lastKey = "0.";
                        } else {
                            lastKey = ".";
                        }
                    }
                } else if (atEnd) {
                    if (lastKey.equals(operatorBracket)) {
                        // toggleBracket chooses the bracket from the expression; when it is ")"
                        // and the expression ends with ".", the dot is removed first, so "(3."
                        // becomes "(3)".
                        lastKey = ExpressionUtils.toggleBracket(expression);
                        if (lastKey.matches("\\)")) {
                            if (expression.length() > 1) {
                                lastChar = expression.charAt(expression.length() - 1);
                            }
                            if (lastChar == '.' && !TextUtils.isEmpty(expression)) {
                                expression = expression.substring(0, expression.length() - 1);
                            }
                        }
                    } else if (ExpressionUtils.isOperator(lastKey)) {
                        if (expression.endsWith("(")) {
                            // After "(" only "-" may follow, as a sign, giving "(-"; other
                            // operators are ignored.
                            if (!lastKey.matches("-")) {
                                return;
                            }
                        } else if (expression.length() > 1) {
                            lastChar = expression.charAt(expression.length() - 1);
                            secondLastChar = String.valueOf(expression.charAt(expression.length() - 2));
                            // If isOperatorChar accepts the last character, it is replaced by the
                            // new operator when the character before it is a digit, ")", "." or
                            // "%", so "5+" then "×" gives "5×"; otherwise the key is ignored, as
                            // for a sign after "(" in "(-".
                            if (ExpressionUtils.isOperatorChar(lastChar)) {
                                if (!secondLastChar.matches("[0-9]|\\)|\\.|%")) {
                                    return;
                                }
                                expression = expression.substring(0, expression.length() - 1);
                            } else if (lastChar == '.') {
                                expression = expression.substring(0, expression.length() - 1);
                            }
                        } else if (expression.length() == 1) {
                            // A lone "-" cannot take another operator.
                            if (expression.matches("-")) {
                                return;
                            }
                        } else if (TextUtils.isEmpty(expression)) {
                            // An empty expression gets a "0" so an operator follows zero: "+"
                            // gives "0+", and "-" gives "0-", which the append step turns into
                            // "-".
                            expression = "0";
                        }
                    } else if (lastKey.matches("[0-9]")) {
                        if (expression.length() > 0) {
                            char last = expression.charAt(expression.length() - 1);
                            lastChar = last;
                            // A digit directly after ")" or "%" is ignored.
                            if (last == ')' || last == '%') {
                                return;
                            }
                        }
                        // 去掉多余的前导 0
                        if (expression.endsWith("0")) {
                            // A lone "0" is emptied, so "0" then "7" gives "7"; a "0" right after
                            // an operator or "(" is removed, so "3+0" then "7" gives "3+7". In
                            // "10" the zero follows a digit and stays.
                            if (expression.length() == 1) {
                                expression = "";
                            } else {
                                expression = expression.replaceAll("(.*?)(" + operatorRegex + "|\\()(0)$", "$1$2");
                            }
                        }
                    }
                    // Reset so the next bracket key cannot act on this key's character.
                    lastChar = ' ';
                }
                if (lastKey.equals("=")) {
                    // An expression that is only a sign or ends in "(" or "(-" is not evaluated.
                    if (expression.equals("-") || expression.endsWith("(") || expression.endsWith("(-")) {
                        return;
                    }
                    // Drops one trailing operator and an optional "(" after it: "5+" and "5×("
                    // both become "5".
                    String trimmed = expression.replaceAll("(.*?)(\\+|-|\u00d7|\u00f7)(\\(?)$", "$1");
                    expression = trimmed;
                    // Nothing left after trimming, such as "+" alone, means no evaluation.
                    if (trimmed == "") {
                        return;
                    }
                    if (trimmed.endsWith(".")) {
                        expression = expression.substring(0, expression.length() - 1);
                    }
                    // Brackets are completed and thousands separators removed before evaluation,
                    // so the evaluator sees plain digits.
                    expression = ExpressionUtils.completeBrackets(expression);
                    String plain = expression.replaceAll(",", "");
                    expression = plain;
                    if (TextUtils.isEmpty(plain)) {
                        resetInput();
                        return;
                    }
                    // 校验表达式，并在省略乘号处补上乘号
                    StringBuffer buffer = new StringBuffer();
                    // Copies the expression while checking each character against the one before
                    // it; a misplaced character shows the DecimalUtils.errorText toast and aborts
                    // with the display unchanged.
                    for (int i = 0; i < plain.length(); i++) {
                        // A digit right after ")" gets a "×" first: "(2)3" becomes "(2)×3".
                        if ("0123456789".indexOf(plain.charAt(i)) != -1) {
                            if (i == 0) {
                                buffer.append(plain.charAt(i));
                            } else if (")".indexOf(plain.charAt(i - 1)) != -1) {
                                buffer.append("\u00d7" + plain.charAt(i));
                            } else {
                                buffer.append(plain.charAt(i));
                            }
                        } else if (".".indexOf(plain.charAt(i)) != -1) {
                            // A "." may not start the expression or follow ".", a bracket or an
                            // operator.
                            if (i == 0) {
                                ToastUtils.show(getContext(), DecimalUtils.errorText());
                                return;
                            }
                            if (".()+-\u00d7\u00f7".indexOf(plain.charAt(i - 1)) != -1) {
                                ToastUtils.show(getContext(), DecimalUtils.errorText());
                                return;
                            }
                            buffer.append(plain.charAt(i));
                        } else if ("(".indexOf(plain.charAt(i)) != -1) {
                            if (i == 0) {
                                buffer.append(plain.charAt(i));
                            } else if ("0123456789.)".indexOf(plain.charAt(i - 1)) != -1) {
                                buffer.append("\u00d7" + plain.charAt(i));
                            } else {
                                buffer.append(plain.charAt(i));
                            }
                        } else if (")".indexOf(plain.charAt(i)) != -1) {
                            // A ")" may not start the expression or follow "(" or an operator,
                            // which rejects "()" and "(5+)".
                            if (i == 0) {
                                ToastUtils.show(getContext(), DecimalUtils.errorText());
                                return;
                            }
                            if ("(+-\u00d7\u00f7".indexOf(plain.charAt(i - 1)) != -1) {
                                ToastUtils.show(getContext(), DecimalUtils.errorText());
                                return;
                            }
                            buffer.append(plain.charAt(i));
                        } else if ("+\u00d7\u00f7".indexOf(plain.charAt(i)) != -1) {
                            if (i == 0) {
                                ToastUtils.show(getContext(), DecimalUtils.errorText());
                                return;
                            }
                            if ("(+-\u00d7\u00f7".indexOf(plain.charAt(i - 1)) != -1) {
                                ToastUtils.show(getContext(), DecimalUtils.errorText());
                                return;
                            }
                            buffer.append(plain.charAt(i));
                        } else if ("-".indexOf(plain.charAt(i)) != -1) {
                            if (i == 0) {
                                buffer.append(plain.charAt(i));
                            } else {
                                if ("+-\u00d7\u00f7".indexOf(plain.charAt(i - 1)) != -1) {
                                    ToastUtils.show(getContext(), DecimalUtils.errorText());
                                    return;
                                }
                                buffer.append(plain.charAt(i));
                            }
                        } else {
                            // Other characters, such as "%", are copied unchanged.
                            buffer.append(plain.charAt(i));
                        }
                    }
                    // The display signs "×" and "÷" become "*" and "/" for ExpressionEvaluator.
                    resultText = ExpressionEvaluator.evaluate(buffer.toString().replaceAll("\u00d7", "*")
                            .replaceAll("\u00f7", "/"));
                    // A zero returned as "0E-80" is shown as "0".
                    if (resultText.equals("0E-80")) {
                        resultText = "0";
                    }
                    // A result other than the marker text is re-rendered through Double in
                    // scientific mode when it has no "E": "12345678" becomes "1.2345678E7", while
                    // "0.5" stays "0.5".
                    if (!resultText.equals("\u8868\u8fbe\u5f0f\u9519\u8bef")
                            && !resultText.equals("\u8868\u8fbe\u5f0f\u9519\u8bef")) {
                        if (scientificMode && !resultText.contains("E")) {
                            resultText = String.valueOf(Double.parseDouble(resultText));
                        }
                    } else {
                        resultText = "\u8868\u8fbe\u5f0f\u9519\u8bef";
                    }
                    // Results with a negative exponent go through DecimalUtils.fromScientific;
                    // positive exponents keep their "E" and skip the rounding below.
                    if (resultText.contains("E-")) {
                        resultText = DecimalUtils.fromScientific(resultText);
                    }
                    // The expression part of the shown and saved text gets thousands separators
                    // again.
                    expression = DecimalUtils.addThousandsSeparators(expression);
                    // 按设置或结果的数量级决定保留的小数位数
                    if (!resultText.contains("E") && !resultText.contains("\u8868\u8fbe\u5f0f\u9519\u8bef")
                            && !resultText.contains("\u8868\u8fbe\u5f0f\u9519\u8bef")) {
                        // A configured count always wins. Otherwise positive results get fewer
                        // places the larger they are, from 10 below 100 to 0 at 1E11 and above;
                        // 12345.678 falls in the step from 10000 and gets 7. Zero and negative
                        // results use a table on the absolute value shifted by one step, so
                        // -12345.678 gets 6 places and values under 10 in size get 10.
                        int count = decimalCount;
                        if (count > 0) {
                            resultText = AppUtils.formatDecimal(resultText, count);
                        } else if (Double.parseDouble(resultText) > 0.0) {
                            if (Double.parseDouble(resultText) >= 1E11) {
                                resultText = AppUtils.formatDecimal(resultText, 0);
                            } else if (Double.parseDouble(resultText) >= 1E10) {
                                resultText = AppUtils.formatDecimal(resultText, 1);
                            } else if (Double.parseDouble(resultText) >= 1E09) {
                                resultText = AppUtils.formatDecimal(resultText, 2);
                            } else if (Double.parseDouble(resultText) >= 1E08) {
                                resultText = AppUtils.formatDecimal(resultText, 3);
                            } else if (Double.parseDouble(resultText) >= 1E07) {
                                resultText = AppUtils.formatDecimal(resultText, 4);
                            } else if (Double.parseDouble(resultText) >= 1E06) {
                                resultText = AppUtils.formatDecimal(resultText, 5);
                            } else if (Double.parseDouble(resultText) >= 100000.0) {
                                resultText = AppUtils.formatDecimal(resultText, 6);
                            } else if (Double.parseDouble(resultText) >= 10000.0) {
                                resultText = AppUtils.formatDecimal(resultText, 7);
                            } else if (Double.parseDouble(resultText) >= 1000.0) {
                                resultText = AppUtils.formatDecimal(resultText, 8);
                            } else if (Double.parseDouble(resultText) >= 100.0) {
                                resultText = AppUtils.formatDecimal(resultText, 9);
                            } else {
                                resultText = AppUtils.formatDecimal(resultText, 10);
                            }
                        } else if (Math.abs(Double.parseDouble(resultText)) >= 1E10) {
                            resultText = AppUtils.formatDecimal(resultText, 0);
                        } else if (Math.abs(Double.parseDouble(resultText)) >= 1E09) {
                            resultText = AppUtils.formatDecimal(resultText, 1);
                        } else if (Math.abs(Double.parseDouble(resultText)) >= 1E08) {
                            resultText = AppUtils.formatDecimal(resultText, 2);
                        } else if (Math.abs(Double.parseDouble(resultText)) >= 1E07) {
                            resultText = AppUtils.formatDecimal(resultText, 3);
                        } else if (Math.abs(Double.parseDouble(resultText)) >= 1E06) {
                            resultText = AppUtils.formatDecimal(resultText, 4);
                        } else if (Math.abs(Double.parseDouble(resultText)) >= 100000.0) {
                            resultText = AppUtils.formatDecimal(resultText, 5);
                        } else if (Math.abs(Double.parseDouble(resultText)) >= 10000.0) {
                            resultText = AppUtils.formatDecimal(resultText, 6);
                        } else if (Math.abs(Double.parseDouble(resultText)) >= 1000.0) {
                            resultText = AppUtils.formatDecimal(resultText, 7);
                        } else if (Math.abs(Double.parseDouble(resultText)) >= 100.0) {
                            resultText = AppUtils.formatDecimal(resultText, 8);
                        } else if (Math.abs(Double.parseDouble(resultText)) >= 10.0) {
                            resultText = AppUtils.formatDecimal(resultText, 9);
                        } else {
                            resultText = AppUtils.formatDecimal(resultText, 10);
                        }
                    }
                    // A trailing ".0" is trimmed: "15.0" becomes "15".
                    if (resultText.endsWith(".0")) {
                        resultText = resultText.substring(0, resultText.length() - 2);
                    }
                    resultText = DecimalUtils.normalize(resultText);
                    // A zero returned as "0E-10" after normalizing is shown as "0".
                    if (resultText.equals("0E-10")) {
                        resultText = "0";
                    }
                    // Expression, newline, "=" and result is the format that the history tap and
                    // onCreateView later split on "=".
                    fullResult = expression + "\n=" + resultText;
                    display.setText(fullResult);
                    // Only results without the marker text are saved, played as sounds and
                    // followed by the history guide.
                    if (!fullResult.contains("\u8868\u8fbe\u5f0f\u9519\u8bef")
                            && !fullResult.contains("\u8868\u8fbe\u5f0f\u9519\u8bef")) {
                        // 保存到历史记录
                        DatabaseManager.getInstance().getBcResultDao().insert(DateFormatter.timeStamp(), fullResult);
                        // The new row is read back with queryLatest for its id, which is stored so
                        // the long-press menu can reload the record later.
                        lastResult = DatabaseManager.getInstance().getBcResultDao().queryLatest();
                        SettingsStore.putLong("key_bc_result_id", lastResult.getId());
                        // The new record has no known position in the loaded list, so a later
                        // remark edit through editLastRemark only updates the database.
                        historyPosition = -1;
                        if (soundEnabled) {
                            // DecimalUtils.toSoundSequence turns the result text into the key
                            // sounds played in order.
                            SoundPlayer.getInstance().playSequence(DecimalUtils.toSoundSequence(resultText));
                        }
                        showHistoryGuide();
                    }
                    updateFontSize();
                    if (!resultText.matches("\u8868\u8fbe\u5f0f\u9519\u8bef")) {
                        resultText.matches("\u8868\u8fbe\u5f0f\u9519\u8bef");
                    }
                    // The hidden cursor marks this as a fresh result for the next key.
                    display.setCursorVisible(false);
                } else if (atEnd) {
                    // Appends at the end and re-formats the whole text, so "1,234" then "5" passes
                    // "1,2345" to addThousandsSeparators. "0-" becomes "-", so a minus pressed on
                    // empty input starts a negative number.
                    expression = expression + lastKey;
                    String text = DecimalUtils.addThousandsSeparators(expression);
                    display.setText("");
                    expression = text;
                    if (text.equals("0-")) {
                        expression = "-";
                    }
                    display.setText(expression);
                } else {
                    // Inside the text the bracket comes from the bracketOpen toggle, not from the
                    // expression.
                    if (lastKey == operatorBracket) {
                        if (bracketOpen) {
                            lastKey = ")";
                            bracketOpen = false;
                        } else {
                            lastKey = "(";
                            bracketOpen = true;
                        }
                    }
                    // The key goes between leftPart and rightPart, and the cursor lands
                    // afterCursor.length() characters from the end so it stays before the same
                    // tail when separators shift: "1234" with the cursor after "12" and key "5"
                    // gives "12534", and if shown as "12,534" the cursor goes to 6 - 2 = 4, after
                    // the "5".
                    expression = leftPart + lastKey + rightPart;
                    String text = DecimalUtils.addThousandsSeparators(expression);
                    int newCursor = TextUtils.isEmpty(afterCursor) ? text.length() : text.length() - afterCursor.length();
                    display.setText(text);
                    try {
                        // If that index is outside the new text, the cursor goes to the end
                        // instead.
                        display.setSelection(newCursor);
                    } catch (Exception e) {
                        display.setSelection(text.length());
                    }
                }
            } else if (currentKey.matches("%")) {
                // At the end, a shown result is divided by 100 through ExpressionUtils.calculate
                // of "result÷100", and an expression being edited goes through
                // DecimalUtils.percentOf; an empty outcome shows "0".
                if (atEnd) {
                    if (resultText != "") {
                        expression = DecimalUtils.addThousandsSeparators(
                                ExpressionUtils.calculate(resultText.replaceAll(",", "") + "\u00f7100"));
                        resultText = "";
                    } else if (!TextUtils.isEmpty(expression)) {
                        expression = DecimalUtils.percentOf(expression);
                    }
                    if (TextUtils.isEmpty(expression)) {
                        display.setText("0");
                    } else {
                        display.setText(expression);
                    }
                } else {
                    // "%" does nothing with the cursor at the very start.
                    if (selectionStart == 0) {
                        return;
                    }
                    // With a result shown, the cursor is mapped into the expression or the result
                    // as for the other keys, then DecimalUtils.percentOfLastNumber is applied to
                    // the text before the cursor; an exception or an empty outcome leaves
                    // everything unchanged.
                    if (resultText != "") {
                        String before = display.getText().toString().substring(0, selectionStart);
                        String after = display.getText().toString()
                                .substring(selectionStart, display.getText().toString().length());
                        if (after.contains("\n=")) {
                            expression = display.getText().toString()
                                    .substring(0, display.getText().toString().indexOf("\n="));
                            if (expression.length() >= selectionStart) {
                                after = expression.substring(selectionStart, expression.length());
                            } else {
                                after = "";
                            }
                        } else {
                            expression = resultText;
                            if (after.length() > expression.length()) {
                                return;
                            }
                            before = expression.substring(0, expression.length() - after.length());
                        }
                        String percent;
                        try {
                            percent = DecimalUtils.percentOfLastNumber(before);
                        } catch (Exception e) {
                            return;
                        }
                        if (TextUtils.isEmpty(percent)) {
                            return;
                        }
                        resultText = "";
                        String text = DecimalUtils.addThousandsSeparators(percent + after);
                        expression = text;
                        display.setText(text);
                        int length = text.length();
                        int afterLength = after.length();
                        try {
                            // The cursor goes back before the text that followed it.
                            display.setSelection(length - afterLength);
                        } catch (Exception e) {
                            display.setSelection(text.length());
                        }
                    } else {
                        // While editing, "=" is stripped from the left text before
                        // percentOfLastNumber; if that throws, the left text is kept. The cursor
                        // is then placed afterCursor.length() characters from the end.
                        String before = display.getText().toString().substring(0, selectionStart);
                        String stripped = before.replaceAll("=", "");
                        String after = display.getText().toString().length() >= selectionStart
                                ? display.getText().toString().substring(selectionStart, display.getText().toString().length())
                                : "";
                        String percent;
                        try {
                            percent = DecimalUtils.percentOfLastNumber(stripped);
                            resultText = "";
                        } catch (Exception e) {
                            percent = before;
                        }
                        if (!TextUtils.isEmpty(percent)) {
                            resultText = "";
                            before = percent;
                        }
                        String text = DecimalUtils.addThousandsSeparators(before + after);
                        expression = text;
                        display.setText(text);
                        int length = text.length();
                        int afterLength = afterCursor.length();
                        try {
                            display.setSelection(length - afterLength);
                        } catch (Exception e) {
                            display.setSelection(text.length());
                        }
                    }
                }
                // A display of "0" is turned into the placeholder state so the next key replaces
                // it.
                if (display.getText().toString().equals("0")) {
                    resetInput();
                }
            } else {
                // "C" clears all input.
                if (currentKey.matches("C")) {
                    resetInput();
                    return;
                }
                // Delete removes the character before the cursor. A display of one character or
                // none is reset to "0" instead, and a cursor at the very start while editing
                // (leftPart empty) does nothing.
                if (currentKey.matches("D")) {
                    if (display.getText().length() != 1 && display.getText().length() != 0) {
                        if (!leftPart.equals("")) {
                            // From API 16 a result with a hidden cursor is cleared entirely; below
                            // API 16 any shown result is.
                            if (Build.VERSION.SDK_INT >= 16) {
                                if (resultText != "" && !display.isCursorVisible()) {
                                    resetInput();
                                    return;
                                }
                            } else if (resultText != "") {
                                resetInput();
                                return;
                            }
                            if (resultText != "") {
                                // Visible cursor on a result: the split is mapped into the
                                // expression or the result as for the other keys, and a cursor at
                                // the start does nothing.
                                int cursor2 = display.getSelectionStart();
                                if (cursor2 == 0) {
                                    return;
                                }
                                leftPart = expression.substring(0, cursor2);
                                rightPart = expression.substring(cursor2, expression.length());
                                if (rightPart.contains("\n=")) {
                                    String exp = display.getText().toString()
                                            .substring(0, display.getText().toString().indexOf("\n="));
                                    expression = exp;
                                    rightPart = exp.substring(cursor2, exp.length());
                                } else {
                                    if (resultText.contains("\u8868\u8fbe\u5f0f\u9519\u8bef")
                                            || resultText.contains("\u8868\u8fbe\u5f0f\u9519\u8bef")
                                            || resultText.contains("error_form")) {
                                        resetInput();
                                        return;
                                    }
                                    expression = resultText;
                                    if (rightPart.length() > expression.length()) {
                                        resetInput();
                                        return;
                                    }
                                    leftPart = expression.substring(0, expression.length() - rightPart.length());
                                }
                                resultText = "";
                                String charBefore;
                                // The character to be deleted, read from the display including any
                                // separators.
                                if (cursor2 != 0) {
                                    charBefore = display.getText().toString().substring(cursor2 - 1, cursor2);
                                } else {
                                    charBefore = "";
                                }
                                // 删除后千分位逗号被移除时，光标需要右移一位
                                boolean shiftCursor;
                                // A deleted "," takes the digit before it too, so in "1,234" with
                                // the cursor after the comma "1," goes. Otherwise one character
                                // goes, and shiftCursor is set when a digit before a "," or "." is
                                // deleted with a non-digit two places back. "5+1,234" with the
                                // cursor after "1" leaves "5+" and rightPart ",234"; if the new
                                // text is "5+234", 5 - 4 + 1 = 2 puts the cursor after "+".
                                if (!TextUtils.isEmpty(leftPart)) {
                                    if (!charBefore.equals(",")) {
                                        if (charBefore.matches("[0-9]") && !TextUtils.isEmpty(rightPart)
                                                && (rightPart.substring(0, 1).matches(",")
                                                || rightPart.substring(0, 1).matches("\\."))
                                                && leftPart.length() >= 2
                                                && !leftPart.substring(leftPart.length() - 2, leftPart.length() - 1)
                                                .matches("[0-9]")) {
                                            shiftCursor = true;
                                        } else {
                                            shiftCursor = false;
                                        }
                                        leftPart = leftPart.substring(0, leftPart.length() - 1);
                                    } else {
                                        if (leftPart.length() >= 2) {
                                            leftPart = leftPart.substring(0, leftPart.length() - 2);
                                        } else {
                                            leftPart = "";
                                        }
                                        shiftCursor = false;
                                    }
                                } else {
                                    shiftCursor = false;
                                }
                                String text = DecimalUtils.addThousandsSeparators(leftPart + rightPart);
                                int newCursor = text.length() - rightPart.length();
                                if (shiftCursor) {
                                    newCursor++;
                                }
                                display.setText(text);
                                // A negative index is clamped to 0, and an index outside the text
                                // falls back to the end.
                                int selection = newCursor < 0 ? 0 : newCursor;
                                try {
                                    display.setSelection(selection);
                                } catch (Exception e) {
                                    display.setSelection(display.getText().toString().length());
                                }
                            } else {
                                // No result shown: a cursor at the start does nothing, and a
                                // cursor inside the text uses the same separator rules as above.
                                int cursor2 = display.getSelectionStart();
                                if (cursor2 == 0) {
                                    return;
                                }
                                if (cursor2 != display.getText().length()) {
                                    String charBefore;
                                    if (cursor2 != 0) {
                                        charBefore = display.getText().toString().substring(cursor2 - 1, cursor2);
                                    } else {
                                        charBefore = "";
                                    }
                                    boolean shiftCursor;
                                    if (!TextUtils.isEmpty(leftPart)) {
                                        if (!charBefore.equals(",")) {
                                            if (charBefore.matches("[0-9]") && !TextUtils.isEmpty(rightPart)
                                                    && (rightPart.substring(0, 1).matches(",")
                                                    || rightPart.substring(0, 1).matches("\\."))
                                                    && leftPart.length() >= 2
                                                    && !leftPart.substring(leftPart.length() - 2, leftPart.length() - 1)
                                                    .matches("[0-9]")) {
                                                shiftCursor = true;
                                            } else {
                                                shiftCursor = false;
                                            }
                                            leftPart = leftPart.substring(0, leftPart.length() - 1);
                                        } else {
                                            if (leftPart.length() >= 2) {
                                                leftPart = leftPart.substring(0, leftPart.length() - 2);
                                            } else {
                                                leftPart = "";
                                            }
                                            shiftCursor = false;
                                        }
                                    } else {
                                        shiftCursor = false;
                                    }
                                    String text = DecimalUtils.addThousandsSeparators(leftPart + rightPart);
                                    int newCursor = text.length() - rightPart.length();
                                    if (shiftCursor) {
                                        newCursor++;
                                    }
                                    display.setText(text);
                                    int selection = newCursor < 0 ? 0 : newCursor;
                                    try {
                                        display.setSelection(selection);
                                    } catch (Exception e) {
                                        display.setSelection(display.getText().toString().length());
                                    }
                                } else {
                                    // At the end the last character of leftPart is dropped and the
                                    // rest re-formatted: "12,345" leaves "12,34" for
                                    // addThousandsSeparators, and the cursor goes to the end.
                                    leftPart = leftPart.substring(0, leftPart.length() - 1);
                                    display.setText(DecimalUtils.addThousandsSeparators(leftPart + rightPart));
                                    display.setSelection(display.getText().length());
                                }
                            }
                            // Deleting down to an empty display returns to the "0" state.
                            if (TextUtils.isEmpty(display.getText())) {
                                resetInput();
                                return;
                            }
                        }
                        return;
                    }
                    // With one character or none left, delete returns to the "0" state.
                    resetInput();
                    return;
                }
            }
            // After appends and "=", the cursor moves to the end; insertions keep the position set
            // above.
            if (atEnd || lastKey == "=") {
                display.setSelection(display.getText().length());
            }
        }
    }

    /**
     * Inflates the layout, binds views before listeners, resets state, applies the size step and
     * restores the display text saved by onPause before the input and typing handlers are
     * attached.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131492988, container, false);
        bindViews(rootView);
        bindClickListeners();
        resetInput();
        applyFontSizeImages();

        // 恢复上次离开时的表达式
        String saved = SettingsStore.getStringOrDefault("key_bc_result_exp", "0");
        if (saved.contains("=")) {
            resultText = saved.split("=")[1];
            expression = saved.split("=")[0].trim();
            display.setText(saved);
            freshInput = false;
        } else if (saved.equals("0")) {
            resetInput();
        } else {
            expression = saved;
            freshInput = false;
            display.setText(saved);
        }
        display.setSelection(display.getText().length());
        // Both this class's method and InputUtils.disableSoftInput are applied to the display.
        disableSoftInput(display);
        InputUtils.disableSoftInput(display);

        // The long-press menu enables the remark option through lastResultSaved, which needs a
        // shown result without the marker text and a record either already in lastResult or found
        // by the id under "key_bc_result_id" (-1 when none was stored).
        display.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                lastResultSaved = false;
                if (!TextUtils.isEmpty(display.getText())) {
                    String text = display.getText().toString();
                    if (text.contains("=") && !text.contains("\u8868\u8fbe\u5f0f\u9519\u8bef")
                            && !text.contains("\u8868\u8fbe\u5f0f\u9519\u8bef")) {
                        if (lastResult != null) {
                            lastResultSaved = true;
                        } else {
                            long id = SettingsStore.getLong("key_bc_result_id", -1L);
                            BcResult result = DatabaseManager.getInstance().getBcResultDao().queryById(id);
                            if (result != null) {
                                lastResult = result;
                                lastResultSaved = true;
                            }
                        }
                    }
                }
                final MenuPopupWindow menu = new MenuPopupWindow(getActivity(), lastResultSaved);
                menu.showAtAnchor(display);
                menu.setListener(new MenuPopupWindow.OptionListener() {
                    @Override
                    public void onOptionSelected(int position) {
                        if (!TextUtils.isEmpty(display.getText())) {
                            String text = display.getText().toString();
                            // Menu positions used here: 1 shows the full display text in a
                            // ResultDialog, 2 edits the remark of lastResult, and 3 copies the
                            // value after "=" or the whole text when there is no "=". The menu is
                            // dismissed only when the display is not empty.
                            if (position == 3) {
                                if (text.contains("=")) {
                                    String value = text.substring(text.indexOf("=") + 1);
                                    AppUtils.copyToClipboard(getContext(), value);
                                    ToastUtils.show(getContext(), getString(2131755599));
                                } else {
                                    AppUtils.copyToClipboard(getContext(), text);
                                    ToastUtils.show(getContext(), getString(2131755140));
                                }
                            } else if (position == 1) {
                                new ResultDialog(getContext(), text).show();
                            } else if (position == 2) {
                                lastResultSaved = true;
                                try {
                                    if (lastResult != null) {
                                        editLastRemark(lastResult);
                                    }
                                } catch (Exception e) {
                                    // 弹窗失败时忽略
                                }
                            }
                            menu.dismiss();
                        }
                    }
                });
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        // The display font is loaded from the "micross.ttf" asset each time the view is created.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "micross.ttf");
        display.setTypeface(typeface);
        // Each text change, including every setText in onClick, re-runs updateFontSize so the size
        // follows the length.
        display.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateFontSize();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The display text is stored under "key_bc_result_exp" for onCreateView to restore; an empty
     * display keeps the previous value.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(display.getText())) {
            SettingsStore.putString("key_bc_result_exp", display.getText().toString());
        }
    }

    /**
     * The scientific setting is re-read each time the fragment resumes, so changes made elsewhere
     * apply to the next "=".
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SettingsStore.getInt("key_sci_num", 0) == 1) {
            scientificMode = true;
        } else {
            scientificMode = false;
        }
        updateFontSize();
    }

    /**
     * The decimal setting is re-read on each start; 0, the default, selects the magnitude-based
     * rounding.
     */
    @Override
    public void onStart() {
        super.onStart();
        decimalCount = SettingsStore.getInt("key_set_decimal_count3", 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any vibration still running when the fragment stops.
        vibrator.cancel();
        SoundPlayer.playing = true;
    }
}
