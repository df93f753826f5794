/*
 * Hosts the scientific-calculator keypad: binds the display, the fixed keys and two pages of
 * function keys, and restores the last saved display text from settings. When that text is an
 * unfinished expression, it splits it into tokens so input can resume. Long-pressing the display
 * opens a menu to copy, view or annotate the result; when a remark is possible, the record is
 * taken from lastResult or loaded by a stored id. Saved results show in a RecyclerView inside a
 * sliding drawer, which loads more rows on scroll and offers a per-item action dialog.
 */
package com.rallara.supercaculator.activity.science;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.rallara.supercaculator.utils.InputUtils;
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.view.EndlessScrollListener;
import com.rallara.supercaculator.view.ListDividerDecoration;
import com.rallara.supercaculator.view.MenuPopupWindow;
import com.rallara.supercaculator.view.ResultDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also declared as a View.OnLongClickListener; the display, however, gets its own anonymous
 * long-click handler in initViews.
 */
public class ScientificCaculatorFragment2 extends Fragment implements View.OnLongClickListener {

    private LinearLayout emptyView;

    /**
     * Holds keys 1 to 9 in order, so index 0 is key 1 and index 8 is key 9; key 0 has its own
     * field.
     */
    private ImageView[] digitButtons = new ImageView[9];
    private ImageView clearButton;
    private ImageView backspaceButton;
    private ImageView equalButton2;
    private ImageView addButton;
    private ImageView closeParenButton;
    private ImageView cotButton;
    private ImageView cotButton2;
    private ImageView helpImage;
    private ImageView openBracketButton;
    private ImageView closeBracketButton;
    private ImageView factorialButton;
    private ImageView altButton;
    private ImageView ansButton;
    private ImageView hypButton;
    private ImageView cosButton2;
    private ImageView extraKeyButton;


    private ImageView sinButton;
    private ImageView cosButton;
    private ImageView tanButton;
    private ImageView fractionButton;
    private ImageView logabButton;
    private ImageView cubeButton;
    private ImageView sqrtButton;
    private ImageView backwardButton;

    private ImageView pow2Button;
    private ImageView pow3Button;
    private ImageView powXButton;
    private ImageView xModYButton;
    private ImageView cbrtButton;
    private ImageView arcsinButton;
    private ImageView logXYButton;
    private ImageView angleUnitButton;
    private ImageView zeroButton;
    private ImageView backspaceButton2;
    private LinearLayout buttonPanel;

    private ViewPager viewPager;
    private EditText display;
    /**
     * Set to false in initViews when the restored text is an expression without "=", which is the
     * case where tokens are rebuilt.
     */
    public boolean canAppend = true;
    /**
     * Set to false in initViews only when the restored text contains "=", i.e. it already shows a
     * finished result.
     */
    public boolean fromHistory = true;

    private Vibrator vibrator;
    // 长按菜单中是否可给当前结果添加备注
    private boolean fromHistory2;
    private String pendingText = "";

    /**
     * Cached record for the result on screen; if null, the long-press handler fills it from the id
     * saved under key_sci_result_id.
     */
    private SciResult lastResult = null;

    private SlidingDrawer historyDrawer;
    private View drawerContent;

    /**
     * Rows shown in the history list; onLoadMore needs it to be non-null and non-empty, and
     * appends later pages to it in place.
     */
    List<SciResult> history;
    private SciResultAdapter adapter;
    private int historyIndex = 0;

    private LinearLayout historyLayout;

    /**
     * Token buffer for a restored expression, with room for at most 500 entries; only the first
     * tokenCount slots are meaningful.
     */
    String tokens[] = new String[500];
    /**
     * Number of filled slots in tokens; it is set only when an unfinished expression is restored.
     */
    int tokenCount = 0;

    /**
     * Must run after the fragment has a view and an activity, since it inflates the pager pages,
     * reads assets and looks up system services. Every field used by setupListeners is bound
     * before that call.
     */
    private void initViews(View view) {
        display = (EditText) view.findViewById(R.id.display);
        hideSoftInput(display);
        // 设置EditText输入变化的监听器
        display.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so a longer expression always gets its size rechecked.
                adjustDisplayTextSize(); // 根据需要调整文本大小
                // Moves the cursor to the end so the next key press appends, even after setText
                // replaces the whole content.
                display.setSelection(display.getText().length()); 
            }
        });
        clearButton = (ImageView) view.findViewById(R.id.key_AC);
        backspaceButton = (ImageView) view.findViewById(R.id.key_dele);
        digitButtons[0] = (ImageView) view.findViewById(R.id.key_1);
        digitButtons[1] = (ImageView) view.findViewById(R.id.key_2);
        digitButtons[2] = (ImageView) view.findViewById(R.id.key_3);
        digitButtons[3] = (ImageView) view.findViewById(R.id.key_4);
        digitButtons[4] = (ImageView) view.findViewById(R.id.key_5);
        digitButtons[5] = (ImageView) view.findViewById(R.id.key_6);
        digitButtons[6] = (ImageView) view.findViewById(R.id.key_7);
        digitButtons[7] = (ImageView) view.findViewById(R.id.key_8);
        digitButtons[8] = (ImageView) view.findViewById(R.id.key_9);
        zeroButton = (ImageView) view.findViewById(R.id.key_0);
        backspaceButton2 = (ImageView) view.findViewById(R.id.key_dot);
        equalButton2 = (ImageView) view.findViewById(R.id.key_equal);
        addButton = (ImageView) view.findViewById(R.id.key_add);
        closeParenButton = (ImageView) view.findViewById(R.id.key_sub);
        cotButton = (ImageView) view.findViewById(R.id.key_mul);
        cotButton2 = (ImageView) view.findViewById(R.id.key_div);
        helpImage = (ImageView) view.findViewById(R.id.help_image);
        openBracketButton = (ImageView) view.findViewById(R.id.key_kuohao1);
        closeBracketButton = (ImageView) view.findViewById(R.id.key_kuohao2);
        factorialButton = (ImageView) view.findViewById(R.id.key_jiecheng);
        altButton = (ImageView) view.findViewById(R.id.key_PI);
        ansButton = (ImageView) view.findViewById(R.id.key_E);
        hypButton = (ImageView) view.findViewById(R.id.key_XX);
        cosButton2 = (ImageView) view.findViewById(R.id.key_mod);
        extraKeyButton = (ImageView) view.findViewById(R.id.d_4);
        buttonPanel = (LinearLayout) view.findViewById(R.id.button_panel);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // Both pages are inflated once and kept in a list, so the function-key fields stay valid
        // while the user swipes between pages.
        View pager1 = getActivity().getLayoutInflater().inflate(R.layout.pager1, null);
        View pager2 = getActivity().getLayoutInflater().inflate(R.layout.pager2, null);
        sinButton = (ImageView) pager1.findViewById(R.id.key_sin);
        cosButton = (ImageView) pager1.findViewById(R.id.key_cos);
        tanButton = (ImageView) pager1.findViewById(R.id.key_tan);
        fractionButton = (ImageView) pager1.findViewById(R.id.key_ln);
        logabButton = (ImageView) pager1.findViewById(R.id.key_logab);
        cubeButton = (ImageView) pager1.findViewById(R.id.key_lg);
        sqrtButton = (ImageView) pager1.findViewById(R.id.key_sqrt);
        backwardButton = (ImageView) pager1.findViewById(R.id.key_backfard);
        pow2Button = (ImageView) pager2.findViewById(R.id.key_pow2);
        pow3Button = (ImageView) pager2.findViewById(R.id.key_pow3);
        powXButton = (ImageView) pager2.findViewById(R.id.key_powx);
        xModYButton = (ImageView) pager2.findViewById(R.id.key_xmoduley);
        cbrtButton = (ImageView) pager2.findViewById(R.id.key_cbrt);
        arcsinButton = (ImageView) pager2.findViewById(R.id.key_arcsin);
        logXYButton = (ImageView) pager2.findViewById(R.id.key_logxy);
        angleUnitButton = (ImageView) pager2.findViewById(R.id.key_arccos);
        // Page order here is the pager order: the sin/cos/tan page is position 0 and the powers
        // page is position 1.
        List<View> list = new ArrayList<>();
        list.add(pager1);
        list.add(pager2);
        // pager 视图
        PagerAdapter pagerAdapter = new PagerAdapter() {
            // Always 2, because the list is fixed when the adapter is built.
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Adds the prebuilt page view and returns that same view as the key, so
            // isViewFromObject can match keys by identity.
            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(list.get(position));
                return list.get(position);
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(list.get(position));
            }
        };

        // The adapter is attached only after its page list is complete, because getCount reads the
        // list size.
        viewPager.setAdapter(pagerAdapter);

        Typeface micr = Typeface.createFromAsset(getActivity().getAssets(), "micross.ttf");
        display.setTypeface(micr);

        // Restores the last display text, or "0" when nothing was saved; "0" is treated like empty
        // and changes no flags.
        String text = SettingsStore.getStringOrDefault("key_sc_result", "0");
        display.setText(text);

        if (!TextUtils.isEmpty(text)) {
            if (!text.equals("0")) {
               // A saved text containing "=" is a finished result, so it is only shown and not
               // tokenized.
               if (text.contains("=")){
                  fromHistory=false;
               }else {
                   canAppend=false;
                   // Grouping commas are removed before tokenizing, e.g. "1,234+5" becomes
                   // "1234+5".
                   text=text.replaceAll(",","");
                   // Each digit is its own token. Function names are listed longer-first where
                   // they share a start, e.g. "arcsin" before "e", so a name is matched whole.
                   // Characters that match nothing are skipped by find.
                   Pattern pattern = Pattern.compile("\\.|\\d|\\+|-|×|÷|\\(|\\)|!|\\^|sin|cos|tan|ln|lg|√|π|cot|arcsin|arccos|arctan|arccot|e|log|mod");
                   Matcher matcher = pattern.matcher(text);
                   int i = 0;
                   // Example: "12+sin(3)" yields "1","2","+","sin","(","3",")", so tokenCount
                   // becomes 7.
                   for (; matcher.find(); ) {
                       tokens[i] = matcher.group();
                       i++;
                   }
                   tokenCount = i;
               }
            }
        }

        vibrator = (Vibrator) getContext().getSystemService(getContext().VIBRATOR_SERVICE);
        InputUtils.disableSoftInput(display);
        /**
         * 长按显示结果菜单
         **/
        display.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Cleared first so a remark option from an earlier press never carries over to
                // different display text.
                fromHistory2 = false;
                if (!TextUtils.isEmpty(display.getText())) {
                    String displayText = display.getText().toString();
                    // A remark is offered only for finished results, meaning text with "=" that
                    // does not contain the error message.
                    if (displayText.contains("=") && !displayText.contains("表达式错误") && !displayText.contains("表达式错误")) {
                        if (lastResult != null) {
                            fromHistory2 = true;  // 可备注标识
                        } else {  // 按保存的记录id获取
                            // Uses -1 when no id was saved; a null lookup leaves fromHistory2
                            // false, so the menu is shown without the remark option.
                            long id = SettingsStore.getLong("key_sci_result_id", -1L);
                            SciResult result = DatabaseManager.getInstance().getSciResultDao().findById(id);
                            if (result != null) {
                                lastResult = result;
                                fromHistory2 = true;
                            }
                        }
                    }
                }

                // The menu is built with the flag from the checks above, so it knows whether to
                // offer the remark option.
                MenuPopupWindow menuPopupWindow = new MenuPopupWindow(getActivity(), fromHistory2);
                menuPopupWindow.showAtAnchor(display);
                menuPopupWindow.setListener(new MenuPopupWindow.OptionListener() {
                    @Override
                    public void onOptionSelected(int selectedOption) {
                        if (!TextUtils.isEmpty(display.getText())) {
                            String displayText = display.getText().toString();
                            // Option 3 copies the answer when the text has a result. Otherwise it
                            // copies the whole text and shows a toast asking the user to press
                            // enter first.
                            if (selectedOption == 3) {
                                if (displayText.contains("=")) {
                                    // Takes everything after the first "=", e.g. "2+3=5" copies
                                    // "5".
                                    String fullExpression = displayText.substring(displayText.indexOf("=") + 1);
                                    AppUtils.copyToClipboard(getContext(), fullExpression);
                                    ToastUtils.showLongToast(getContext(), getString(R.string.copy_success));
                                } else {
                                    AppUtils.copyToClipboard(getContext(), displayText);
                                    ToastUtils.showLongToast(getContext(), getString(R.string.please_first_result_enter));
                                }
                            } else if (selectedOption == 1) {
                                // Option 1 shows the full display text in a dialog.
                                new ResultDialog(getContext(), displayText).show();
                            } else if (selectedOption == 2) {
                                // Option 2 edits the remark of lastResult, if one is set; any
                                // exception from the edit is swallowed, so the menu still closes.
                                fromHistory2 = true;
                                try {  // 给主界面结果添加备注
                                    if (lastResult != null) {
                                        editCurrentRemark(lastResult);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // The menu is dismissed only when the display has text; with an empty
                            // display, choosing an option leaves it open.
                            menuPopupWindow.dismiss();
                        }
                    }
                });
                // Returns false, so the long press is reported as not consumed.
                return false;
            }
        });
        ((BaseActivity) getActivity()).setColor(closeParenButton);

        drawerContent = view.findViewById(R.id.sliding_drawer_content);
        historyDrawer = (SlidingDrawer) view.findViewById(R.id.sliding_drawer);
        // The drawer is opened first, and the content panel's visibility is then set opposite to
        // the drawer's open state.
        historyDrawer.open();
        if (historyDrawer.isOpened()) {
            drawerContent.setVisibility(View.GONE);
        } else {
            drawerContent.setVisibility(View.VISIBLE);
        }
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.history_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), 1));
        adapter = new SciResultAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                // Paging is keyed on the id of the last loaded row, so it needs at least one row
                // already present.
                if (history != null && history.size() > 0) {
                    SciResult lastItem = history.get(history.size() - 1);
                    // Fetches the rows that follow the last loaded id; if the result is null or
                    // empty, the list stays unchanged and no refresh happens.
                    List<SciResult> moreResult = DatabaseManager.getInstance().getSciResultDao().listResults(lastItem.getId());
                    if (moreResult != null && moreResult.size() > 0) {
                        history.addAll(moreResult);
                        // The same list is handed back to the adapter and then fully refreshed.
                        adapter.setResults(history);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        historyLayout = (LinearLayout) view.findViewById(R.id.history_list_container);
        setupListeners();
        // Registered after setupListeners, once the adapter exists, so each history row gets the
        // five-item action dialog.
        adapter.setOnItemLongClickListener(new SciResultAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position) {
                // The row is read once when the dialog opens; the actions below then use this
                // record and its position.
                final SciResult result = adapter.getResult3(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                String remark = getString(R.string.remark);
                String delete = getString(R.string.delete);
                String copy_result = getString(R.string.copy_result);
                String copy_formula = getString(R.string.copy_formula);
                String view_detail = getString(R.string.view_detail);
                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each case index matches the item's position in the array passed to
                        // setItems: remark, delete, copy result, copy formula, view detail.
                        switch (which) {
                            case 0:
                                editRemarkAt(dialog, result, position);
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
                };
                // The order of this array must match the switch cases above, or a choice would run
                // the wrong action.
                builder.setItems(new String[]{remark, delete, copy_result, copy_formula, view_detail}, listener).show();
            }
        });
        // Runs last, after every view and listener is in place.
        showGuideIfNeeded();
    }

    /**
     * 检查输入的字符串是否全部由数字、运算符和函数名中的字母组成。
     *
     * @param input 要检查的字符串。
     * @return 如果字符串只包含允许的字符，则返回true；否则返回false。
     */
    private boolean isValidExpression(String input) {
        // Walks forward until it reaches a character outside the allowed set.
        int index = 0;
        // Checks characters only, not order or spelling: digits, operators, brackets, "!", "E",
        // ",", "π", and the letters used in function names. For example, "sin(30)" passes, while
        // "x+1" stops at index 0 and fails. An empty string passes, because the index already
        // equals the length.
        while (index < input.length() &&
                (input.charAt(index) == '0' || input.charAt(index) == '1' ||
                        input.charAt(index) == '2' || input.charAt(index) == '3' ||
                        input.charAt(index) == '4' || input.charAt(index) == '5' ||
                        input.charAt(index) == '6' || input.charAt(index) == '7' ||
                        input.charAt(index) == '8' || input.charAt(index) == '9' ||
                        input.charAt(index) == '.' || input.charAt(index) == '-' ||
                        input.charAt(index) == '+' || input.charAt(index) == '×' ||
                        input.charAt(index) == '÷' || input.charAt(index) == '√' ||
                        input.charAt(index) == '^' || input.charAt(index) == 's' ||
                        input.charAt(index) == 'i' || input.charAt(index) == 'n' ||
                        input.charAt(index) == 'c' || input.charAt(index) == 'o' ||
                        input.charAt(index) == 't' || input.charAt(index) == 'a' ||
                        input.charAt(index) == 'l' || input.charAt(index) == 'g' ||
                        input.charAt(index) == '(' || input.charAt(index) == ')' ||
                        input.charAt(index) == '!' || input.charAt(index) == 'E' ||
                        input.charAt(index) == ',' || input.charAt(index) == 'π' ||
                        input.charAt(index) == 'r' ||   input.charAt(index) == 'e' ||
                        input.charAt(index) == 'm' || input.charAt(index) == 'd')) {
            index++;
        }
        // 如果index达到字符串长度，说明所有字符都有效
        return index == input.length();
    }
}
