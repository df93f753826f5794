/*
 * Runs a fraction calculator screen. Key presses on an inflated keyboard go through onClick to the
 * input and operator methods, which edit one shared Fraction, currentFraction, through
 * FractionCalculator. Accepted edits are redrawn by showFraction, or by showResultFraction when an
 * equals press yields a zero result. The equals path also stores a copy of the computed fraction
 * in the history table, which a sliding drawer lists with paging, tap-to-reload, long-press delete
 * and clear-all. onCreateView must bind the views and keyboard before loadFraction creates the
 * Handler and restores the saved fraction, and onDestroy writes currentFraction back to settings
 * as JSON.
 */
package com.rallara.supercaculator.activity.fraction;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.adapter.FractionAdapter;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.Fraction;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.DateFormatter;
import com.rallara.supercaculator.utils.DecimalUtils;
import com.rallara.supercaculator.utils.JsonUtils;
import com.rallara.supercaculator.utils.SoundPlayer;
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.utils.fraction.FractionCalculator;
import com.rallara.supercaculator.view.FractionStepView;
import com.rallara.supercaculator.view.EndlessScrollListener;
import com.rallara.supercaculator.view.ListDividerDecoration;
import com.rallara.supercaculator.view.MessageDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so rootLayout, equalsImage and every keyboard view can register
 * this fragment and share one dispatch by view id in onClick.
 */
public class FractionFragment

        extends Fragment implements View.OnClickListener {


    private RelativeLayout rootLayout;
    private HorizontalScrollView scrollView;

    private TextView mixedNumberText;
    private TextView decimalText;
    private ImageView equalsImage;

    private SlidingDrawer historyDrawer;
    private LinearLayout historyButton;
    private LinearLayout clearHistoryButton;
    private View drawerMask;

    /**
     * Created in bindViews after the drawer listeners that use it are registered; those listeners
     * only run later, on user action, so it is set by then.
     */
    private FractionAdapter historyAdapter;
    /**
     * Stays null until the drawer is first closed, because that close listener is the only place
     * the first page is queried. Paging then appends to this same list, and the adapter is handed
     * this list on each refresh. The onLoadMore and clear-all handlers both check it for null and
     * empty first.
     */
    private List<Fraction> historyList;

    private TextView typeLabel;
    private TextView signLabel;

    private View firstRow;
    private TextView firstIntText;
    private TextView firstNumText;
    private TextView firstDenText;
    private View firstBarView;

    private View secondRow;
    private TextView secondIntText;
    private TextView secondNumText;
    private TextView secondDenText;
    private View secondBarView;

    private View resultRow;
    private TextView resultIntText;
    private TextView resultNumText;
    private TextView resultDenText;
    private View resultBarView;


    private ImageView keyIconE;
    private ImageView keyIconF;
    private ImageView keyIconG;
    private ImageView keyIconH;
    private ImageView keyIconI;
    private ImageView keyIconJ;
    private ImageView keyIconK;
    private ImageView keyIconL;
    private ImageView keyIconMinor;
    private ImageView keyIconN2;
    private ImageView keyIconO2;
    private ImageView keyIconP2;
    private ImageView keyIconM;
    private ImageView keyIconN;
    private ImageView keyIconO;
    private ImageView keyIconP;
    private ImageView keyIconQ;

    private LinearLayout keyRowN;
    private LinearLayout keyRowO;
    private LinearLayout keyRowP;
    private LinearLayout keyRowQ;
    private LinearLayout keyRowR;
    private LinearLayout keyRowS;
    private LinearLayout keyRowT;
    private LinearLayout keyRowU;
    private LinearLayout keyRowV;
    private LinearLayout keyRowW;
    private LinearLayout keyRowA;
    private LinearLayout keyRowB;
    private LinearLayout keyRowC;
    private LinearLayout keyRowD;
    private LinearLayout keyRowE;
    private LinearLayout keyRowF;
    private LinearLayout keyRowG;
    private LinearLayout keyRowH;
    private LinearLayout keyRowI;
    private LinearLayout keyRowJ;
    private LinearLayout keyRowK;
    private LinearLayout keyRowL;

    /**
     * The single calculator state. Every input method edits or replaces it, showFraction draws it,
     * showStepView passes it to the step view, and onDestroy saves it as JSON under
     * "key_fraction_show".
     */
    private Fraction currentFraction;

    /**
     * Created in loadFraction. It must exist before the first showFraction call, which posts a
     * delayed scroll on it.
     */
    private Handler handler;

    private FractionStepView stepView;
    private RelativeLayout stepContainer;
    private Vibrator vibrator;


    /**
     * Defaults to false, so no key vibrates until setVibrateEnabled(true) is called.
     */
    private boolean vibrateEnabled;


    /**
     * Defaults to false, so no key sound plays until setSoundEnabled(true) is called.
     */
    private boolean soundEnabled;
    private LinearLayout fontContainer;
    /**
     * The initial 1 is overwritten by bindKeys from the "key_font_size" setting before any
     * keyboard is inflated.
     */
    private int fontSize = 1;

    //判断帮助显示了没有，没有的话就显示
    private void showFractionGuide(){
        // The flag starts at 0, so the guide dialog opens on each view creation until it has been
        // dismissed once.
        int isShowGuideSave = SettingsStore.getInt("key_fraction_guide",0);
        if(isShowGuideSave == 0){
            MessageDialog messageDialog = new MessageDialog(getActivity());
            //关闭之后修改值，以后不再显示
            messageDialog.setOnCloseListener(new MessageDialog.OnCloseListener() {
                @Override
                public void onDismiss() {
                    // Setting the flag only on dismiss means a dialog that never closes leaves the
                    // guide pending for the next onCreateView.
                    SettingsStore.putInt("key_fraction_guide",1);
                }
            });
            messageDialog.show();
        }
    }


    /**
     * Redraws the whole display from a fraction: operator label and second row by type, sign and
     * equals icon, the three rows of Int/Z/M texts, the result and its decimal form, the bars, and
     * the choice between mixedNumberText and scrollView. A null argument is ignored and leaves the
     * screen as it was.
     */
    private void showFraction(Fraction fraction){
        if(fraction == null)return;
        int type = fraction.getType();

        // Type 0 means no operator has been chosen. The label and the second row are then hidden,
        // and any type from 1 to 4 shows FractionCalculator.operatorSymbol(type) in the label.
        if(type == 0) {
            /**
             * 普通运算符号
             */
            typeLabel.setVisibility(View.GONE);
            secondRow.setVisibility(View.GONE);
        } else {
            typeLabel.setVisibility(View.VISIBLE);
            secondRow.setVisibility(View.VISIBLE);
            typeLabel.setText(FractionCalculator.operatorSymbol(fraction.getType()));
        }


        // 显示相关符号
        if(FractionCalculator.isResultEmpty(fraction)) {

            // With no result yet, the sign and the equals icon are both hidden. Otherwise, the
            // checks below decide the icon from the operand values.
            signLabel.setVisibility(View.GONE);

            /**
             * = 号隐藏
             */
            equalsImage.setVisibility(View.GONE);
        } else {
            signLabel.setVisibility(View.VISIBLE);
            /**
             * = 号显示或隐藏
             */
            if(currentFraction.getFirstM() == 0
                    && currentFraction.getFirstZ() == 0
                    && currentFraction.getSecondZ() == 0
                    && currentFraction.getSecondM() == 0
                    && currentFraction.getType() != 4
                    ) {
                // Reached when both operands have zero Z and M and the type is not 4. With type 4
                // the check falls through to the later branches instead.
                equalsImage.setVisibility(View.GONE);
            } else if(currentFraction.getSecondZ() == 0
                    && currentFraction.getSecondM() == 0
                    && currentFraction.getSecondInt() == 0
                    ) {
                // With an empty second operand, the icon is hidden only when M and Z share no
                // factor and M is larger. Example: M 4 and Z 3 give gcd 1 and 4 > 3, so the icon
                // is hidden; M 4 and Z 2 give gcd 2, so it shows.
                if(FractionCalculator.gcd(currentFraction.getFirstM(), currentFraction.getFirstZ()) == 1
                        && currentFraction.getFirstM() > currentFraction.getFirstZ()
                        ) {
                    equalsImage.setVisibility(View.GONE);
                } else {
                    equalsImage.setVisibility(View.VISIBLE);
                }
            } else {
                equalsImage.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 第一行数字显示
         */
        if(fraction.getFirstInt() == 0 && fraction.getFirstMinus()) {
            // A zero Int that carries the minus flag is drawn as a bare "-", so the sign shows
            // before any digit is typed.
            firstIntText.setText("-");
        } else {
            firstIntText.setText(FractionCalculator.formatNumber(fraction.getFirstInt()));
        }
        firstNumText.setText(FractionCalculator.formatNumber(fraction.getFirstZ()));
        // M values go through formatNumberAlt and Z values through formatNumber, so the two
        // formatters decide separately how each field looks, including when a field formats to an
        // empty string.
        firstDenText.setText(FractionCalculator.formatNumberAlt(fraction.getFirstM()));

        /**
         * 第二行数字显示
         */
        if(fraction.getSecondInt() == 0 && fraction.getSecondMinus()) {
            secondIntText.setText("-");
        } else {
            secondIntText.setText(FractionCalculator.formatNumber(fraction.getSecondInt()));
        }
        secondNumText.setText(FractionCalculator.formatNumber(fraction.getSecondZ()));
        secondDenText.setText(FractionCalculator.formatNumberAlt(fraction.getSecondM()));

        /**
         * 第三行数字显示
         */
        if(fraction.getResultInt() == 0 && fraction.getResultMinus()) {
            resultIntText.setText("-");
        } else {
            resultIntText.setText(FractionCalculator.formatNumber(fraction.getResultInt()));
        }

        // When the result Z formats to an empty string, only resultIntText stays visible. The bar,
        // Z and M texts are hidden, so a whole-number result takes no fraction space.
        if("".equals (FractionCalculator.formatNumber(fraction.getResultZ()))) {
            resultBarView.setVisibility(View.GONE);
            resultNumText.setVisibility(View.GONE);
            resultDenText.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the decimal text's space in the layout, so
            // surrounding views do not shift when a fractional result appears or disappears.
            decimalText.setVisibility(View.INVISIBLE);
        } else {
            resultBarView.setVisibility(View.VISIBLE);
            resultNumText.setVisibility(View.VISIBLE);
            resultDenText.setVisibility(View.VISIBLE);
            decimalText.setVisibility(View.VISIBLE);
            resultNumText.setText(FractionCalculator.formatNumber(fraction.getResultZ()));
            resultDenText.setText(FractionCalculator.formatNumberAlt(fraction.getResultM()));
            // The pattern always prints five decimals before DecimalUtils.formatDecimal(result, 5)
            // reworks the string. Example: a result of 0.75 first becomes "0.75000", and the final
            // string is shown in parentheses.
            String result = new DecimalFormat("0" + ".00000").format(fraction.getResult());
            result = DecimalUtils.formatDecimal(result, 5);
            decimalText.setText("(" + result + ")");
        }

        // 显示或隐藏分数线
        if(fraction.getFirstZ() == 0 && fraction.getFirstM() == 0) {
            // The bar of each operand row is hidden only when both its Z and M are zero, so a row
            // with just an Int shows no bar.
            firstBarView.setVisibility(View.GONE);
        } else {
            firstBarView.setVisibility(View.VISIBLE);
        }
        if(fraction.getSecondZ() == 0 && fraction.getSecondM() == 0) {
            secondBarView.setVisibility(View.GONE);
        } else {
            secondBarView.setVisibility(View.VISIBLE);
        }

        // When FractionCalculator.isZero holds, mixedNumberText replaces the whole scrollable
        // expression.
        if(FractionCalculator.isZero(fraction)) {
            mixedNumberText.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            mixedNumberText.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
        // Posting with a 5 ms delay lets the new texts be measured and laid out first. Scrolling
        // at once would use the old, shorter width.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // HorizontalScrollView clamps scrollTo to its scroll range, so 20000 lands on the
                // right edge for any width up to that value, keeping the newest input in view.
                scrollView.scrollTo(20000, 0);
            }
        }, 5L);
    }

    /**
     * Draws the state for an equals press whose result is zero. Operands, operator label and sign
     * are shown, the result row and decimal both read "0", and the equals icon is hidden.
     * currentFraction is then cleared, so the next key starts a fresh expression while the old one
     * stays on screen.
     */
    private void showResultFraction(Fraction fraction, long result){
        if(fraction == null)return;
        int type = fraction.getType();

        if(type == 0) {
            /**
             * 普通运算符号
             */
            typeLabel.setVisibility(View.GONE);
            secondRow.setVisibility(View.GONE);
        } else {
            typeLabel.setVisibility(View.VISIBLE);
            secondRow.setVisibility(View.VISIBLE);
            typeLabel.setText(FractionCalculator.operatorSymbol(fraction.getType()));
        }

        // The sign label is always shown here, unlike in showFraction, where it depends on whether
        // a result exists.
        signLabel.setVisibility(View.VISIBLE);

        /**
         * = 号隐藏
         */
        equalsImage.setVisibility(View.GONE);

        /**
         * 第一行显示
         */
        if(fraction.getFirstInt() == 0 && fraction.getFirstMinus()) {
            firstIntText.setText("-");
        } else {
            firstIntText.setText(FractionCalculator.formatNumber(fraction.getFirstInt()));
        }
        firstNumText.setText(FractionCalculator.formatNumber(fraction.getFirstZ()));
        firstDenText.setText(FractionCalculator.formatNumberAlt(fraction.getFirstM()));

        /**
         * 第二行显示
         */
        if(fraction.getSecondInt() == 0 && fraction.getSecondMinus()) {
            secondIntText.setText("-");
        } else {
            secondIntText.setText(FractionCalculator.formatNumber(fraction.getSecondInt()));
        }
        secondNumText.setText(FractionCalculator.formatNumber(fraction.getSecondZ()));
        secondDenText.setText(FractionCalculator.formatNumberAlt(fraction.getSecondM()));

        // The decimal text is set straight to "0", skipping the DecimalFormat path used in
        // showFraction.
        decimalText.setVisibility(View.VISIBLE);
        decimalText.setText("0");

        /**
         * 第三行
         */
        resultIntText.setText("0");
        // The fraction parts of the result row are hidden, so only the "0" in resultIntText
        // remains.
        resultNumText.setVisibility(View.GONE);
        resultDenText.setVisibility(View.GONE);
        resultBarView.setVisibility(View.GONE);

        /**
         * 显示或隐藏分数线
         */
        if (fraction.getFirstZ() == 0 && fraction.getFirstM() == 0) {
            firstBarView.setVisibility(View.GONE);
        } else  {
            firstBarView.setVisibility(View.VISIBLE);
        }

        if (fraction.getSecondZ() == 0 && fraction.getSecondM() == 0) {
            secondBarView.setVisibility(View.GONE);
        } else {
            secondBarView.setVisibility(View.VISIBLE);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(20000, 0);

            }
        }, 5L);

        // The clearing must come after every row is written. The only caller passes
        // currentFraction itself as the fraction, so clearing first would draw empty operands.
        FractionCalculator.clearFirst(currentFraction);
        FractionCalculator.clearSecond(currentFraction);
        FractionCalculator.clearResult(currentFraction);
        // Resetting the type to 0 means the next showFraction hides the operator label and second
        // row again.
        currentFraction.setType(0);
    }

    /**
     * Copies the operator type, both operands with their minus flags, the result fields and the
     * decimal result into a new Fraction. The id and time fields are not copied.
     */
    private Fraction copyFraction(Fraction source) {
        Fraction target = new Fraction();
        target.setType(source.getType());
        target.setFirstInt(source.getFirstInt());
        target.setFirstM(source.getFirstM());
        target.setFirstZ(source.getFirstZ());
        target.setFirstMinus(source.getFirstMinus());

        target.setSecondInt(source.getSecondInt());
        target.setSecondM(source.getSecondM());
        target.setSecondZ(source.getSecondZ());
        target.setSecondMinus(source.getSecondMinus());

        target.setResultInt(source.getResultInt());
        target.setResultM(source.getResultM());
        target.setResultZ(source.getResultZ());
        target.setResultMinus(source.getResultMinus());

        target.setResult(source.getResult());
        return target;
    }

    /**
     * Only rootLayout and equalsImage are wired here; the keyboard views are wired in bindKeys.
     */
    private void setListeners() {
        rootLayout.setOnClickListener(this);
        equalsImage.setOnClickListener(this);
        // Smooth scrolling is turned off so the scrollTo calls posted by showFraction jump
        // straight to the right edge.
        scrollView.setSmoothScrollingEnabled(false);
        scrollView.fullScroll(View.FOCUS_RIGHT);
    }

    /**
     * Restores the last saved calculator state from the JSON that onDestroy writes. A missing or
     * empty string, or JSON that JsonUtils.fromJson2 turns into null, starts from a new Fraction.
     */
    private void loadFraction() {
        // The Handler is created here, before showFraction posts to it, so loadFraction must run
        // before any display or key handling.
        handler = new Handler();
        String showJson = SettingsStore.getStringOrDefault("key_fraction_show", "");
        if(!TextUtils.isEmpty(showJson)) {
            Fraction fraction = JsonUtils.fromJson2(showJson, Fraction.class);
            if(fraction != null) {
                currentFraction = fraction;
            } else {
                currentFraction = new Fraction();
            }
        } else {
            currentFraction = new Fraction();
        }
        // Draws the restored state at once, so the screen reflects the saved input as soon as the
        // view is created.
        showFraction(currentFraction);
    }


    /**
     * Looks up every display view, inflates the keyboard through bindKeys, and wires the step
     * view, the history drawer, the history list with paging, and the history buttons and item
     * actions. Must run before loadFraction and setListeners, which use the views found here.
     */
    private void bindViews(View v){
        rootLayout = v.findViewById(0x7f090220);
        scrollView = v.findViewById(0x7f090197);

        mixedNumberText = v.findViewById(0x7f0903f9);
        decimalText = v.findViewById(0x7f0903aa);
        typeLabel = v.findViewById(0x7f090441);
        signLabel = v.findViewById(0x7f0903e8);

        firstRow = v.findViewById(0x7f0901a2);
        // The three rows reuse the same child ids, so each row's texts and bar are looked up
        // inside that row's view rather than the root, to get the right copy.
        firstIntText = firstRow.findViewById(0x7f0903ac);
        firstNumText = firstRow.findViewById(0x7f0903ad);
        firstDenText = firstRow.findViewById(0x7f0903ae);
        firstBarView = firstRow.findViewById(0x7f090471);

        secondRow = v.findViewById(0x7f0901a3);
        secondIntText = secondRow.findViewById(0x7f0903ac);
        secondNumText = secondRow.findViewById(0x7f0903ad);
        secondDenText = secondRow.findViewById(0x7f0903ae);
        secondBarView = secondRow.findViewById(0x7f090471);

        resultRow = v.findViewById(0x7f0901a4);
        resultIntText = resultRow.findViewById(0x7f0903ac);
        resultNumText = resultRow.findViewById(0x7f0903ad);
        resultDenText = resultRow.findViewById(0x7f0903ae);
        resultBarView = resultRow.findViewById(0x7f090471);

        equalsImage = v.findViewById(0x7f0901e4);
        stepContainer = v.findViewById(0x7f09031c);
        fontContainer = v.findViewById(0x7f0900d2);

        // bindKeys inflates into fontContainer, so that view has to be found first.
        bindKeys();

        // 抽屉关闭时显示的view
        drawerMask = v.findViewById(0x7f09020b);
        // 查看查询按钮
        historyButton = v.findViewById(0x7f09025b);
        // 步骤视图
        stepView = v.findViewById(0x7f090368);

        // Kept in a field so onStop can cancel a running vibration.
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Clicking the step view plays the out animation and hides stepContainer only when the
        // animation ends, so the view stays visible while it animates away.
        stepView.setController(new FractionStepView.StepController() {
            @Override
            public void onStepClick(View clickedView) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fraction_step_out);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        stepContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
                stepView.startAnimation(anim);
            }
        });

        // 清除历史纪录按钮
        clearHistoryButton = v.findViewById(0x7f0901c9);

        // 分数历史纪录记录
        historyDrawer = v.findViewById(0x7f090357);

        // The drawer starts open, so historyList stays null until the user first closes it.
        historyDrawer.open();
        // Closing shows drawerMask and reloads the history from its first page, queryHistory(0L),
        // replacing historyList with a new list each time.
        historyDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                drawerMask.setVisibility(View.VISIBLE);
                historyList = DatabaseManager.getInstance().getFractionDao().queryHistory(0L);
                historyAdapter.setFractions(historyList);
                historyAdapter.notifyDataSetChanged();
            }
        });
        // Opening hides drawerMask again. Each path below that opens the drawer hides the mask by
        // hand as well.
        historyDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                drawerMask.setVisibility(View.GONE);
            }
        });

        // Sets the mask's first state to match the drawer, because the listeners only react to
        // later open and close changes.
        if(historyDrawer.isOpened()) {
            drawerMask.setVisibility(View.GONE);
        } else {
            drawerMask.setVisibility(View.VISIBLE);
        }
        RecyclerView historyRecyclerView = v.findViewById(0x7f09032e);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        historyRecyclerView.addItemDecoration(new ListDividerDecoration(getContext(),
                1));

        // The adapter starts with no fractions; rows appear only after the drawer close listener
        // loads the first page.
        historyAdapter = new FractionAdapter(LayoutInflater.from(getActivity()));
        historyRecyclerView.setAdapter(historyAdapter);
        historyRecyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                // Pages by the id of the last loaded item. An empty or null page adds nothing and
                // skips the refresh, so reaching the end stops growing the list.
                if (historyList != null && historyList.size() > 0) {
                    Fraction lastFraction = historyList.get(historyList.size() - 1);
                    List<Fraction> list = DatabaseManager.getInstance().getFractionDao().queryHistory(lastFraction.getId());
                    if (list != null && list.size() > 0) {
                        historyList.addAll(list);
                        historyAdapter.setFractions(historyList);
                        historyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Opens the drawer and hides the mask directly, without waiting for the open listener.
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyDrawer.open();
                drawerMask.setVisibility(View.GONE);
            }
        });

        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog only appears when history has been loaded and is not
                // empty. Otherwise the button just opens the drawer.
                if (historyList != null && historyList.size() > 0) {
                    new AlertDialog.Builder(getContext())
                            .setTitle(getContext().getString(0x7f1000ab))
                            .setMessage(getContext().getString(0x7f1000a9))
                            .setNegativeButton(getContext().getString(0x7f100063), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).setPositiveButton(getString(0x7f100283), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After deleteAll the adapter gets a new empty list, but historyList
                            // keeps its old items until the next drawer close reloads it.
                            DatabaseManager.getInstance().getFractionDao().deleteAll();
                            historyAdapter.setFractions(new ArrayList<Fraction>());
                            historyAdapter.notifyDataSetChanged();
                            historyDrawer.open();
                            drawerMask.setVisibility(View.GONE);
                        }
                    }).show();
                } else {
                    historyDrawer.open();
                    drawerMask.setVisibility(View.GONE);
                }
            }
        });


        historyAdapter.setOnItemClickListener(new FractionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the operands, their minus flags and the type are copied, not the result.
                // The tapped entry therefore shows with no result, and a new equals press computes
                // and stores it again.
                Fraction fr = historyAdapter.getFraction(position);
                currentFraction = new Fraction();
                currentFraction.setFirstM(fr.getFirstM());
                currentFraction.setFirstZ(fr.getFirstZ());
                currentFraction.setFirstInt(fr.getFirstInt());
                currentFraction.setFirstMinus(fr.getFirstMinus());
                currentFraction.setSecondZ(fr.getSecondZ());
                currentFraction.setSecondM(fr.getSecondM());
                currentFraction.setSecondInt(fr.getSecondInt());
                currentFraction.setSecondMinus(fr.getSecondMinus());

                currentFraction.setType(fr.getType());

                historyDrawer.open();
                drawerMask.setVisibility(View.GONE);
                showFraction(currentFraction);
            }
        });

        // A long press asks for confirmation, then deletes the row from the database and from
        // historyList at the same position before refreshing the adapter.
        historyAdapter.setOnItemLongClickListener(new FractionAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position) {
                new AlertDialog.Builder(getContext())
                        .setTitle(getContext().getString(0x7f1000ab))
                        .setMessage(getContext().getString(0x7f1000a6))
                        .setNegativeButton(getContext().getString(0x7f100063),new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).setPositiveButton(getString(0x7f100283), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DatabaseManager.getInstance().getFractionDao().delete(historyList.get(position));
                        historyList.remove(position);
                        historyAdapter.setFractions(historyList);
                        historyAdapter.notifyDataSetChanged();
                    }
                }).show();
            }
        });
    }

    /**
     * Folds the current expression into the first operand so a new operator can be applied. It
     * edits f in place and returns the same object.
     */
    private Fraction combineOperands(Fraction f) {
        if(!FractionCalculator.isResultEmpty(f)) {
            // When a result already exists, FractionCalculator.promoteResult is used and the
            // second operand is left to that call.
            FractionCalculator.promoteResult(f);
        } else {
            // These three cases reduce to this: the second operand has both Z and M formatting
            // non-empty, whatever its Int, or it has neither but a nonzero Int. An empty second
            // operand with Int 0 leaves f unchanged.
            if((!"".equals (FractionCalculator.formatNumber(f.getSecondZ())) && !"".equals (FractionCalculator.formatNumberAlt(f.getSecondM())) && f.getSecondInt() == 0)
                    || (!"".equals (FractionCalculator.formatNumber(f.getSecondZ())) && !"".equals (FractionCalculator.formatNumberAlt(f.getSecondM())) && f.getSecondInt() != 0)
                    || ("".equals (FractionCalculator.formatNumber(f.getSecondZ())) && "".equals (FractionCalculator.formatNumberAlt(f.getSecondM())) && f.getSecondInt() != 0)
                    ) {
                // calculate receives a copy, so anything it changes stays off f. Only the result
                // fields are moved over below.
                Fraction fr = FractionCalculator.calculate(copyFraction(f));
                f.setFirstInt(fr.getResultInt());
                f.setFirstM(fr.getResultM());
                f.setFirstZ(fr.getResultZ());
                f.setFirstMinus(fr.getResultMinus());
                // Clearing the second operand, including its minus flag, leaves room for the
                // operand that follows the new operator.
                f.setSecondInt(0);
                f.setSecondZ(0);
                f.setSecondM(0);
                f.setSecondMinus(false);
            }
        }
        return f;
    }


    /**
     * Makes stepContainer visible before the in animation starts, and hands the step view
     * currentFraction as it is at that moment.
     */
    private void showStepView(){
        stepContainer.setVisibility(View.VISIBLE);
        stepView.setData(currentFraction);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fraction_step_in);
        stepView.startAnimation(anim);
    }

    /**
     * Routes every registered click by view id. Each key case plays its sound if soundEnabled,
     * vibrates 100 ms if vibrateEnabled, then calls inputFirstOperand, inputMixedOperand,
     * inputSecondOperand or handleOperator. Ids with no case fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296740:
                showStepView();
                break;

            case 2131296320:
                // Sound and vibration come before the input call, so feedback is given even when
                // the key is later rejected, for example by handleOperator's early return.
                if(soundEnabled)SoundPlayer.getInstance().playKey("0");
                if(vibrateEnabled)vibrator.vibrate(100L);
                // This group of ten digit ids goes to inputFirstOperand with the digit as a
                // string.
                inputFirstOperand("0");
                break;
            case 2131296321:
                if(soundEnabled)SoundPlayer.getInstance().playKey("1");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputFirstOperand("1");
                break;
            case 2131296322:
                if(soundEnabled)SoundPlayer.getInstance().playKey("2");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputFirstOperand("2");
                break;
            case 2131296323:
                if(soundEnabled)SoundPlayer.getInstance().playKey("3");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputFirstOperand("3");
                break;
            case 2131296324:
                if(soundEnabled)SoundPlayer.getInstance().playKey("4");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputFirstOperand("4");
                break;
            case 2131296325:
                if(soundEnabled)SoundPlayer.getInstance().playKey("5");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputFirstOperand("5");
                break;
            case 2131296326:
                if(soundEnabled)SoundPlayer.getInstance().playKey("6");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputFirstOperand("6");
                break;
            case 2131296327:
                if(soundEnabled)SoundPlayer.getInstance().playKey("7");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputFirstOperand("7");
                break;
            case 2131296328:
                if(soundEnabled)SoundPlayer.getInstance().playKey("8");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputFirstOperand("8");
                break;
            case 2131296329:
                if(soundEnabled)SoundPlayer.getInstance().playKey("9");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputFirstOperand("9");
                break;
            case 2131296330:
                if(soundEnabled)SoundPlayer.getInstance().playKey("通");
                if(vibrateEnabled)vibrator.vibrate(100L);
                // Sends "p", which inputFirstOperand turns into a FractionCalculator.negate call
                // instead of a digit append.
                inputFirstOperand("p");
                break;
            //加号
            case 2131296331:
                if(soundEnabled)SoundPlayer.getInstance().playKey("+");
                if(vibrateEnabled)vibrator.vibrate(100L);
                // Each operator id is passed as the view itself, because handleOperator picks the
                // operator type from v.getId().
                handleOperator(v);
                break;
            //清除
            case 2131296332:
                if(soundEnabled)SoundPlayer.getInstance().playKey("C");
                if(vibrateEnabled)vibrator.vibrate(100L);
                // Sends "c", which inputFirstOperand turns into
                // FractionCalculator.collapseToResult.
                inputFirstOperand("c");
                break;
            //除号
            case 2131296333:
                if(soundEnabled)SoundPlayer.getInstance().playKey("÷");
                if(vibrateEnabled)vibrator.vibrate(100L);
                handleOperator(v);
                break;
            //等号
            case 2131296334:
                if(soundEnabled)SoundPlayer.getInstance().playKey("=");
                if(vibrateEnabled)vibrator.vibrate(100L);
                handleOperator(v);
                break;
            case 2131296335:
                if(soundEnabled)SoundPlayer.getInstance().playKey("0");
                if(vibrateEnabled)vibrator.vibrate(100L);
                // This second group of ten digit ids goes to inputMixedOperand, which appends
                // through appendFirstM.
                inputMixedOperand("0");
                break;
            case 2131296336:
                if(soundEnabled)SoundPlayer.getInstance().playKey("1");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputMixedOperand("1");
                break;
            case 2131296337:
                if(soundEnabled)SoundPlayer.getInstance().playKey("2");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputMixedOperand("2");
                break;
            case 2131296338:
                if(soundEnabled)SoundPlayer.getInstance().playKey("3");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputMixedOperand("3");
                break;
            case 2131296339:
                if(soundEnabled)SoundPlayer.getInstance().playKey("4");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputMixedOperand("4");
                break;
            case 2131296340:
                if(soundEnabled)SoundPlayer.getInstance().playKey("5");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputMixedOperand("5");
                break;
            case 2131296341:
                if(soundEnabled)SoundPlayer.getInstance().playKey("6");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputMixedOperand("6");
                break;
            case 2131296342:
                if(soundEnabled)SoundPlayer.getInstance().playKey("7");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputMixedOperand("7");
                break;
            case 2131296343:
                if(soundEnabled)SoundPlayer.getInstance().playKey("8");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputMixedOperand("8");
                break;
            case 2131296344:
                if(soundEnabled)SoundPlayer.getInstance().playKey("9");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputMixedOperand("9");
                break;
            case 2131296345:
                if(soundEnabled)SoundPlayer.getInstance().playKey("D");
                if(vibrateEnabled)vibrator.vibrate(100L);
                // Sends "d", which inputMixedOperand turns into FractionCalculator.backspace.
                inputMixedOperand("d");
                break;
            //乘号
            case 2131296346:
                if(soundEnabled)SoundPlayer.getInstance().playKey("×");
                if(vibrateEnabled)vibrator.vibrate(100L);
                handleOperator(v);
                break;
            //减号
            case 2131296347:
                if(soundEnabled)SoundPlayer.getInstance().playKey("减");
                if(vibrateEnabled)vibrator.vibrate(100L);
                handleOperator(v);
                break;
            case 2131296348:
                if(soundEnabled)SoundPlayer.getInstance().playKey("0");
                if(vibrateEnabled)vibrator.vibrate(100L);
                // This third group of ten digit ids goes to inputSecondOperand, which appends
                // through appendFirstZ.
                inputSecondOperand("0");
                break;
            case 2131296349:
                if(soundEnabled)SoundPlayer.getInstance().playKey("1");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputSecondOperand("1");
                break;
            case 2131296350:
                if(soundEnabled)SoundPlayer.getInstance().playKey("2");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputSecondOperand("2");
                break;
            case 2131296351:
                if(soundEnabled)SoundPlayer.getInstance().playKey("3");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputSecondOperand("3");
                break;
            case 2131296352:
                if(soundEnabled)SoundPlayer.getInstance().playKey("4");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputSecondOperand("4");
                break;
            case 2131296353:
                if(soundEnabled)SoundPlayer.getInstance().playKey("5");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputSecondOperand("5");
                break;
            case 2131296354:
                if(soundEnabled)SoundPlayer.getInstance().playKey("6");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputSecondOperand("6");
                break;
            case 2131296355:
                if(soundEnabled)SoundPlayer.getInstance().playKey("7");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputSecondOperand("7");
                break;
            case 2131296356:
                if(soundEnabled)SoundPlayer.getInstance().playKey("8");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputSecondOperand("8");
                break;
            case 2131296357:
                if(soundEnabled)SoundPlayer.getInstance().playKey("9");
                if(vibrateEnabled)vibrator.vibrate(100L);
                inputSecondOperand("9");
                break;
            case 2131296358:
                if(soundEnabled)SoundPlayer.getInstance().playKey("D");
                if(vibrateEnabled)vibrator.vibrate(100L);
                // Sends "d", which inputSecondOperand turns into FractionCalculator.backspaceZ.
                inputSecondOperand("d");
                break;
            // Ids with no case, such as rootLayout's own clicks if its id is not listed, are
            // ignored.
            default:
                break;
        }
    }

    /**
     * 第一个操作数输入
     *
     * @param code
     */
    public void inputFirstOperand(String code) {
        // "c" and "p" replace currentFraction with the object returned by collapseToResult or
        // negate. Any other code is a digit appended through appendFirstInt.
        if("c".equals(code)) {
            currentFraction = FractionCalculator.collapseToResult(currentFraction);
        } else if("p".equals(code)){
            currentFraction = FractionCalculator.negate(currentFraction);
        } else {
            // appendFirstInt works on the same object in place, so currentFraction keeps its
            // reference; the reassignment does not change it.
            Fraction f = currentFraction;
            FractionCalculator.appendFirstInt(f, code);
            currentFraction = f;
        }
        showFraction(currentFraction);
    }

    /**
     * 输入带符号的分数
     *
     * @param code
     */
    public void inputMixedOperand(String code) {
        // "d" replaces currentFraction with the object returned by backspace. Any other code is a
        // digit appended through appendFirstM, which edits the same object in place.
        if("d".equals(code)) {
            currentFraction = FractionCalculator.backspace(currentFraction);
        } else {
            Fraction f = currentFraction;
            FractionCalculator.appendFirstM(f, code);
            currentFraction = f;
        }
        showFraction(currentFraction);
    }

    /**
     * 运算符处理
     *
     * @param v
     */
    public void handleOperator(View v) {
        // Rejects the press when there is no fraction or the first operand is incomplete. That
        // covers Int 0 with Z or M formatting empty, and a nonzero Int with exactly one of Z and M
        // formatting empty. It passes for a nonzero Int with both empty or both set, and for Int 0
        // with both set.
        if(currentFraction == null
                || (currentFraction.getFirstInt() == 0
                && ("".equals (FractionCalculator.formatNumber(currentFraction.getFirstZ())) || "".equals (FractionCalculator.formatNumberAlt(currentFraction.getFirstM())))
                )
                || (currentFraction.getFirstInt() != 0
                && !"".equals (FractionCalculator.formatNumber(currentFraction.getFirstZ()))
                && "".equals (FractionCalculator.formatNumberAlt(currentFraction.getFirstM())))
                ||(currentFraction.getFirstInt() != 0
                && "".equals (FractionCalculator.formatNumber(currentFraction.getFirstZ()))
                && !"".equals (FractionCalculator.formatNumberAlt(currentFraction.getFirstM())))
                ) {
            // Returning here skips showFraction, so a rejected operator leaves the screen
            // unchanged.
            return;
        }
        // The four operator branches differ only in the type they set: 1, 2, 3 and 4 for the ids
        // the onClick comments tag as plus, minus, times and divide. operatorSymbol later turns
        // that type into the label text.
        if(v.getId() == 2131296331) {
            Fraction f = currentFraction;
            combineOperands(f);
            currentFraction = f;
            // If the combined expression is zero, the type is reset to 0 and a toast is shown
            // instead of accepting the operator, so the second row stays hidden.
            if(!FractionCalculator.isZero(currentFraction)) {
                currentFraction.setType(1);
            } else {
                currentFraction.setType(0);
                ToastUtils.show(getActivity(), getString(0x7f10024e));
            }
        } else if(v.getId() == 2131296347) {
            Fraction f = currentFraction;
            combineOperands(f);
            currentFraction = f;
            if(!FractionCalculator.isZero(currentFraction)) {
                currentFraction.setType(2);
            } else {
                currentFraction.setType(0);
                ToastUtils.show(getActivity(), getString(0x7f10024e));
            }
        } else if(v.getId() == 2131296346) {
            Fraction f = currentFraction;
            combineOperands(f);
            currentFraction = f;
            if(!FractionCalculator.isZero(currentFraction)) {
                currentFraction.setType(3);
            } else {
                currentFraction.setType(0);
                ToastUtils.show(getActivity(), getString(0x7f10024e));
            }
        } else if(v.getId() == 2131296333) {
            Fraction f = currentFraction;
            combineOperands(f);
            currentFraction = f;
            if(!FractionCalculator.isZero(currentFraction)) {
                currentFraction.setType(4);
            } else {
                currentFraction.setType(0);
                ToastUtils.show(getActivity(), getString(0x7f10024e));
            }
        } else if(v.getId() == 2131296334) {
            /**
             * 等号：计算并保存结果
             */
            if(currentFraction.getFirstZ() != 0 && currentFraction.getFirstM() == 0
                    || (currentFraction.getFirstZ() == 0 && currentFraction.getFirstM() != 0)
                    ||(currentFraction.getSecondZ() == 0 && currentFraction.getSecondM() != 0)
                    ||(currentFraction.getSecondZ() != 0 && currentFraction.getSecondM() == 0)
                    || (currentFraction.getType() != 0 && currentFraction.getSecondM() == 0
                    && currentFraction.getSecondInt() == 0)
                    ) {
                // Equals is ignored when exactly one of Z and M is zero in either operand, or when
                // an operator is set but the second operand has both M and Int at zero. Example:
                // first Z 3 with first M 0 returns here without a redraw.
                return;
            }
            // Only computes when there is no result yet. Pressing equals again with a result
            // present skips all of this and just redraws.
            if(FractionCalculator.isResultEmpty(currentFraction)) {
                // currentFraction is replaced by the object calculate returns, and the history
                // copy below is built from that object.
                currentFraction = FractionCalculator.calculate(currentFraction);
                // A separate Fraction is built for storage, carrying the operands, result and the
                // current time from DateFormatter.now(), so the stored row does not share the live
                // object.
                Fraction fraction = new Fraction();
                fraction.setType(currentFraction.getType());
                fraction.setFirstInt(currentFraction.getFirstInt());
                fraction.setFirstM(currentFraction.getFirstM());
                fraction.setFirstZ(currentFraction.getFirstZ());
                fraction.setFirstMinus(currentFraction.getFirstMinus());

                fraction.setSecondInt(currentFraction.getSecondInt());
                fraction.setSecondM(currentFraction.getSecondM());
                fraction.setSecondZ(currentFraction.getSecondZ());
                fraction.setSecondMinus(currentFraction.getSecondMinus());

                fraction.setResultInt(currentFraction.getResultInt());
                fraction.setResultM(currentFraction.getResultM());
                fraction.setResultZ(currentFraction.getResultZ());
                fraction.setResultMinus(currentFraction.getResultMinus());

                fraction.setResult(currentFraction.getResult());
                fraction.setTime(DateFormatter.now());

                // Each accepted equals press with an empty result adds one history row. The drawer
                // list picks it up only on its next reload when the drawer closes.
                DatabaseManager.getInstance().getFractionDao().insert(fraction);

                // A zero result is drawn by showResultFraction, which also clears currentFraction;
                // the return skips the showFraction below, which would redraw the cleared state.
                if(currentFraction.getResult() == 0) {
                    showResultFraction(currentFraction, 0);
                    return;
                }
            }
        }
        // Reached after any accepted operator, after equals with a result already present, and
        // after a nonzero result, so each of these paths ends in a full redraw.
        showFraction(currentFraction);
    }

    /**
     * "d" replaces currentFraction with the object returned by backspaceZ. Any other code is a
     * digit appended through appendFirstZ, which edits the same object in place.
     */
    public void inputSecondOperand(String code) {
        if("d".equals(code)) {
            currentFraction = FractionCalculator.backspaceZ(currentFraction);
        } else {
            Fraction f = currentFraction;
            FractionCalculator.appendFirstZ(f, code);
            currentFraction = f;
        }
        showFraction(currentFraction);
    }


    /**
     * The call order matters. bindViews finds the views and inflates the keyboard, loadFraction
     * needs them and creates the Handler, setListeners needs the scroll view, and the guide dialog
     * opens last.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment system attaches the returned view
        // itself.
        View view = inflater.inflate(0x7f0c0082, container,false);
        bindViews(view);
        loadFraction();
        setListeners();
        showFractionGuide();
        return view;
    }

    /**
     * Saving in onDestroy means the input restored by loadFraction is the state at the last
     * fragment destruction, not the state at each stop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        /**
         * 保存用户的输入
         */
        SettingsStore.putString("key_fraction_show", JsonUtils.toJson2(currentFraction));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cancels any vibration still running and sets SoundPlayer.playing to true when the fragment
     * stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        vibrator.cancel();
        SoundPlayer.playing = true;
    }

    /**
     * Inflates one of three keyboard layouts chosen by the "key_font_size" setting, adds it to
     * fontContainer, and registers this fragment as the click listener of each key view in it.
     */
    public void bindKeys() {
        // Removes any earlier keyboard first, so calling bindKeys again swaps the keyboard instead
        // of stacking a second one.
        fontContainer.removeAllViews();
        fontSize = SettingsStore.getInt("key_font_size", 1);
        View keyboardView;
        switch(fontSize) {
            // Placing default next to case 1 means any setting other than 0 or 2, such as 5,
            // inflates the same layout as 1.
            default:
            case 1:
                keyboardView = LayoutInflater.from(getContext()).inflate(
                        0x7f0c0079, fontContainer, false);
                break;

            case 0:
                keyboardView = LayoutInflater.from(getContext()).inflate(
                    0x7f0c0078, fontContainer, false);
                break;

            case 2:
                keyboardView = LayoutInflater.from(getContext()).inflate(
                        0x7f0c007a, fontContainer, false);
                break;
        }
        // The key views are found inside keyboardView, not the fragment root, so the lookups below
        // only reach keys of the keyboard just added.
        fontContainer.addView(keyboardView);

        keyIconE = keyboardView.findViewById(0x7f09004c);
        keyIconF = keyboardView.findViewById(0x7f09004a);
        keyIconG = keyboardView.findViewById(0x7f090040);
        keyIconH = keyboardView.findViewById(0x7f090041);
        keyIconI = keyboardView.findViewById(0x7f090042);
        keyIconJ = keyboardView.findViewById(0x7f090043);
        keyIconK = keyboardView.findViewById(0x7f090044);
        keyIconL = keyboardView.findViewById(0x7f090045);
        keyIconMinor = keyboardView.findViewById(0x7f090046);
        keyIconN2 = keyboardView.findViewById(0x7f090047);
        keyIconO2 = keyboardView.findViewById(0x7f090048);
        keyIconP2 = keyboardView.findViewById(0x7f090049);
        keyIconM = keyboardView.findViewById(0x7f09004b);
        keyIconN = keyboardView.findViewById(0x7f09005b);
        keyIconO = keyboardView.findViewById(0x7f09005a);
        keyIconP = keyboardView.findViewById(0x7f09004d);
        keyIconQ = keyboardView.findViewById(0x7f09004e);

        keyRowN = keyboardView.findViewById(0x7f09005c);
        keyRowO = keyboardView.findViewById(0x7f09005d);
        keyRowP = keyboardView.findViewById(0x7f09005e);
        keyRowQ = keyboardView.findViewById(0x7f09005f);
        keyRowR = keyboardView.findViewById(0x7f090060);
        keyRowS = keyboardView.findViewById(0x7f090061);
        keyRowT = keyboardView.findViewById(0x7f090062);
        keyRowU = keyboardView.findViewById(0x7f090063);
        keyRowV = keyboardView.findViewById(0x7f090064);
        keyRowW = keyboardView.findViewById(0x7f090065);
        keyRowA = keyboardView.findViewById(0x7f090066);
        keyRowB = keyboardView.findViewById(0x7f09004f);
        keyRowC = keyboardView.findViewById(0x7f090050);
        keyRowD = keyboardView.findViewById(0x7f090051);
        keyRowE = keyboardView.findViewById(0x7f090052);
        keyRowF = keyboardView.findViewById(0x7f090053);
        keyRowG = keyboardView.findViewById(0x7f090054);
        keyRowH = keyboardView.findViewById(0x7f090055);
        keyRowI = keyboardView.findViewById(0x7f090056);
        keyRowJ = keyboardView.findViewById(0x7f090057);
        keyRowK = keyboardView.findViewById(0x7f090058);
        keyRowL = keyboardView.findViewById(0x7f090059);

        // All key views send clicks to onClick, where their ids pick the action; ids with no case
        // there do nothing.
        keyIconE.setOnClickListener(this);
        keyIconF.setOnClickListener(this);
        keyIconG.setOnClickListener(this);
        keyIconH.setOnClickListener(this);
        keyIconI.setOnClickListener(this);
        keyIconJ.setOnClickListener(this);
        keyIconK.setOnClickListener(this);
        keyIconL.setOnClickListener(this);
        keyIconMinor.setOnClickListener(this);
        keyIconN2.setOnClickListener(this);
        keyIconO2.setOnClickListener(this);
        keyIconP2.setOnClickListener(this);
        keyIconM.setOnClickListener(this);
        keyIconN.setOnClickListener(this);
        keyIconO.setOnClickListener(this);
        keyIconP.setOnClickListener(this);
        keyIconQ.setOnClickListener(this);

        keyRowN.setOnClickListener(this);
        keyRowO.setOnClickListener(this);
        keyRowP.setOnClickListener(this);
        keyRowQ.setOnClickListener(this);
        keyRowR.setOnClickListener(this);
        keyRowS.setOnClickListener(this);
        keyRowT.setOnClickListener(this);
        keyRowU.setOnClickListener(this);
        keyRowV.setOnClickListener(this);
        keyRowW.setOnClickListener(this);
        keyRowA.setOnClickListener(this);
        keyRowB.setOnClickListener(this);
        keyRowC.setOnClickListener(this);
        keyRowD.setOnClickListener(this);
        keyRowE.setOnClickListener(this);
        keyRowF.setOnClickListener(this);
        keyRowG.setOnClickListener(this);
        keyRowH.setOnClickListener(this);
        keyRowI.setOnClickListener(this);
        keyRowJ.setOnClickListener(this);
        keyRowK.setOnClickListener(this);
        keyRowL.setOnClickListener(this);
    }

    /**
     * Only stored here; onClick reads it on each key press, so a change applies to the next press.
     */
    public void setSoundEnabled(boolean enabled){
        soundEnabled = enabled;
    }

    /**
     * Only stored here; onClick reads it before each 100 ms vibration, so a change applies to the
     * next press.
     */
    public void setVibrateEnabled(boolean enabled){
        vibrateEnabled = enabled;
    }
}
