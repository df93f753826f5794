/*
 * Renders a stored fraction calculation as a worked, row-by-row solution inside this LinearLayout.
 * setData hands the Fraction to renderSteps, which clears the inflated container and appends a
 * labelled expression row, the intermediate steps, the solution row and a five-place decimal.
 * addStepsRow turns mixed numbers into improper fractions, then routes by operation type to
 * addOperationSteps or addMultiplyDivideSteps, and those paths end in addReductionRow. Each
 * fraction row is an item_step_two view created by addRow and filled by bindRow. The container
 * field is the only state these methods share.
 */
package com.rallara.supercaculator.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.db.model.Fraction;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.DensityUtils;
import com.rallara.supercaculator.utils.fraction.FractionCalculator;

import java.text.DecimalFormat;

public class FractionStepView extends LinearLayout implements View.OnClickListener {

    /**
     * Callback for taps on the txt_step header; onStepClick receives this whole FractionStepView
     * rather than the tapped child view.
     */
    public interface StepController {

        void onStepClick(View view);
    }

    /**
     * Parent of every generated row, assigned in onFinishInflate; each add helper appends to it in
     * call order, so the order of calls in renderSteps is the order of rows.
     */
    private LinearLayout container;

    private StepController controller;

    public FractionStepView(@NonNull Context context) {
        super(context);
    }

    public FractionStepView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FractionStepView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // attachToRoot is true, so the inflated header and content views become children of this
        // view and the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_step_content, this, true);
        findViewById(R.id.txt_step).setOnClickListener(this);
        // container is assigned only here, so setData must not be called before this view has been
        // inflated from XML and this callback has run.
        container = (LinearLayout)findViewById(R.id.layout_content);
    }

    private void renderSteps(Fraction fraction) {

        // Clearing first means a second setData replaces the old solution rather than stacking a
        // new one under it.
        container.removeAllViews();

        container.setPadding(0,
                DensityUtils.dp2px(getContext(), 10f),
                0,
                DensityUtils.dp2px(getContext(), 10f));

        // 添加表达式整合显示的控件
        addTextRow("算式");
        // Drawn before addStepsRow, which may set a whole-number operand's denominator to 1, so
        // this row shows the values as stored.
        addExpressionRow(fraction);

        View divider = new View(getContext());
        divider.setBackgroundResource(R.drawable.divider_content);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 0.75f));
        dividerParams.topMargin = DensityUtils.dp2px(getContext(), 10f);
        dividerParams.bottomMargin = DensityUtils.dp2px(getContext(), 10f);
        container.addView(divider, dividerParams);

        addTextRow("步骤");
        // Everything between the two dividers comes from addStepsRow and the step methods it
        // calls.
        addStepsRow(fraction);

        divider = new View(getContext());
        divider.setBackgroundResource(R.drawable.divider_content);
        dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 0.75f));
        dividerParams.topMargin = DensityUtils.dp2px(getContext(), 10f);
        dividerParams.bottomMargin = DensityUtils.dp2px(getContext(), 10f);
        container.addView(divider, dividerParams);

        addTextRow("解");
        // Uses the stored result fields (getResultInt, getResultM, getResultZ), not a value
        // derived from the step rows above.
        addResultRow(fraction);

        // 添加结果digit显示结果
        TextView txtDigit = new TextView(getContext());
        // Formats getResult to exactly five decimal places with DecimalFormat's default half-even
        // rounding, e.g. 0.4166666 becomes "0.41667", before AppUtils.formatDecimal processes the
        // string further.
        String digit = new DecimalFormat("0.00000").format(fraction.getResult());
        String result = AppUtils.formatDecimal(digit, 5);
        txtDigit.setText("(" + result + ")");
        txtDigit.setTextColor(Color.parseColor("#999999"));
        txtDigit.setTextSize(14);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Right gravity within the container plus a 15dp right margin keeps the decimal text
        // against the right edge.
        params.gravity = Gravity.RIGHT;
        params.rightMargin =  DensityUtils.dp2px(getContext(), 15f);
        container.addView(txtDigit, params);
    }

    /**
     * Same full-width, 0.75dp-high divider with 10dp margins that renderSteps builds inline, but
     * with a caller-chosen drawable; the step methods pass divider_diagonal between successive
     * rows of one calculation.
     */
    private void addDivider(@DrawableRes int res) {
        View divider = new View(getContext());
        divider.setBackgroundResource(res);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 0.75f));
        dividerParams.topMargin = DensityUtils.dp2px(getContext(), 10f);
        dividerParams.bottomMargin = DensityUtils.dp2px(getContext(), 10f);
        container.addView(divider, dividerParams);
    }

    private void addTextRow(String text) {
        // Inflating with a null parent drops the layout params of the XML root, so addView gives
        // the row the container's default params.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_step_text, null);
        container.addView(row);
        TextView txtText = (TextView)row.findViewById(R.id.txt_content);
        // An empty label hides the TextView instead of leaving a blank line.
        txtText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        txtText.setText(text);
    }

    /**
     * Fills one row with the whole part in the integer slot, getResultM as denominator and
     * getResultZ as numerator; there is no second operand, so bindRow hides the symbol.
     */
    private void addResultRow(Fraction fraction) {
        View dividerOne = addRow();
        String expOne = fraction.getResultInt() + "";
        String expTwo = fraction.getResultM() + "";
        String expThree = fraction.getResultZ() + "";
        // A negative proper result (whole part 0) carries its sign in the numerator; the sign
        // moves to the integer slot as "-", which bindRow shows because only "0" is hidden there.
        // Example: int 0, Z -1, M 2 shows "-" before 1 over 2.
        if (fraction.getResultInt() == 0 && fraction.getResultZ() < 0) {
            expThree =  Math.abs(fraction.getResultZ()) + "";
            expOne = "-";
        }
        bindRow(dividerOne, expOne, expTwo, expThree, "", "", "", "");
    }

    /**
     * Binds first operand, operator symbol and second operand into one row from the raw stored
     * fields, each as integer, denominator and numerator.
     */
    private void addExpressionRow(Fraction fraction) {
        String symbol = FractionCalculator.operatorSymbol(fraction.getType());
        String expOne = fraction.getFirstInt() + "";
        String expTwo = fraction.getFirstM() + "";
        String expThree = fraction.getFirstZ() + "";
        String expFour = fraction.getSecondInt() + "";
        String expFive = fraction.getSecondM() + "";
        String expSix = fraction.getSecondZ() + "";

        // With a zero whole part the sign is held only in the minus flag, so "-" replaces the "0"
        // that bindRow would otherwise hide.
        if (fraction.getFirstInt() == 0 && fraction.getFirstMinus()) {
            expOne = "-";
        }

        if (fraction.getSecondInt() == 0 && fraction.getSecondMinus()) {
            expFour = "-";
        }

        View row = addRow();
        bindRow(row, expOne, expTwo, expThree, symbol, expFour, expFive, expSix);
    }

    /**
     * Builds the middle section. Type 4 with two whole numbers is written as one fraction and
     * reduced; otherwise whole parts are first expanded into improper fractions and the operation
     * type picks the remaining steps.
     */
    private void addStepsRow(Fraction fraction) {
        // 类型 4 且两数都是整数：直接写成分数
        if (fraction.getType() == 4
                && fraction.getFirstM() == 0 && fraction.getFirstZ() == 0
                && fraction.getSecondZ() == 0 && fraction.getSecondM() == 0) {

            // Example: 6 and 4 give a row with 6 over 4, the first operand as numerator and the
            // second as denominator; addReductionRow then shows the gcd split, 3 over 2 and the
            // quotient rewrite.
            String symbol = FractionCalculator.operatorSymbol(fraction.getType());
            String expOne = "";
            String expTwo = "" + fraction.getSecondInt();
            String expThree = "" + fraction.getFirstInt();
            String expFour = "";
            String expFive = "";
            String expSix = "";

            View row = addRow();
            // The second operand is empty, so bindRow hides the symbol and only the single
            // fraction appears.
            bindRow(row, expOne, expTwo, expThree, symbol, expFour, expFive, expSix);
            addReductionRow(fraction.getFirstInt(), fraction.getSecondInt());

        } else {

            // 两个分数
            if (fraction.getFirstZ() == 0 && fraction.getFirstM() == 0) {
                // A whole-number operand (numerator and denominator both 0) is given denominator 1
                // through its setter on the passed Fraction, so the gcd, LCM and products below
                // read 1 rather than 0.
                fraction.setFirstM(1);
            }
            if (fraction.getSecondZ() == 0 && fraction.getSecondM() == 0) {
                fraction.setSecondM(1);
            }

            // 如果分母，分子都有分数，需要拆分开化简
            if (fraction.getFirstInt() != 0 || fraction.getSecondInt() != 0) {

                // Runs only when some operand has a whole part; otherwise both are already plain
                // fractions and the conversion rows are skipped. expOne and expThree hold
                // denominators, expTwo and expFour numerators.
                String symbol = FractionCalculator.operatorSymbol(fraction.getType());
                String expOne = fraction.getFirstM() + "";

                // For a mixed operand the numerator text is the absolute whole part times the
                // denominator plus the numerator, joined with the symbols of types 3 and 1; a
                // negative operand (negative whole part, or zero whole part with the minus flag)
                // is wrapped in "-(...)".
                String expTwo = fraction.getFirstInt() == 0 ? "" : Math.abs(fraction.getFirstInt()) + FractionCalculator.operatorSymbol(3) + fraction.getFirstM() + FractionCalculator.operatorSymbol(1);
                expTwo = expTwo + fraction.getFirstZ() + "";

                if (fraction.getFirstInt() < 0 || (fraction.getFirstInt() == 0 && fraction.getFirstMinus())) {
                    expTwo = "-(" + expTwo + ")";
                }

                // A zero numerator means a whole number, so its plain signed whole part replaces
                // that text.
                if (fraction.getFirstZ() == 0) {
                    expTwo = fraction.getFirstInt() + "";
                }

                String expThree = fraction.getSecondM() + "";

                String expFour = fraction.getSecondInt() == 0 ? "" : Math.abs(fraction.getSecondInt()) + FractionCalculator.operatorSymbol(3) + fraction.getSecondM() + FractionCalculator.operatorSymbol(1);
                expFour = expFour + fraction.getSecondZ();

                if (fraction.getSecondInt() < 0 || (fraction.getSecondInt() == 0 && fraction.getSecondMinus())) {
                    expFour = "-(" + expFour + ")";
                }

                if (fraction.getSecondZ() == 0) {
                    expFour = fraction.getSecondInt() + "";
                }

                View row;

                // 都有带分数算式 分两步化简
                // 第一步整数 * 分母 + 分子
                if ((fraction.getFirstInt() != 0 && fraction.getFirstM() != 0 && fraction.getFirstZ() != 0) || (
                        fraction.getSecondInt() != 0 && fraction.getSecondM() != 0 && fraction.getSecondZ() != 0)) {
                    // The expansion row appears only if an operand is a true mixed number with
                    // whole part, denominator and numerator all non-zero; e.g. -1 2/3 + 1/4 shows
                    // the first numerator as the wrapped expansion text over 3, beside 1 over 4.
                    row = addRow();
                    bindRow(row, "", expOne, expTwo, symbol, "", expThree, expFour);
                }

                // 第二步 化简至假分数
                symbol = FractionCalculator.operatorSymbol(fraction.getType());
                String stepOne = fraction.getFirstM() + "";
                // The improper numerator is |whole × denominator| + numerator, with the sign
                // restored afterwards; -1 2/3 gives 3 + 2 = 5, shown as -5 over 3.
                String stepTwo = (Math.abs(fraction.getFirstInt() * fraction.getFirstM()) + fraction.getFirstZ()) + "" ;
                if (fraction.getFirstInt() < 0 || (fraction.getFirstInt() == 0 && fraction.getFirstMinus())) {
                    stepTwo = "-" + stepTwo;
                }
                String stepThree = fraction.getSecondM() + "";
                String stepFour = (Math.abs(fraction.getSecondInt() * fraction.getSecondM()) + fraction.getSecondZ()) + "" ;
                if (fraction.getSecondInt() < 0 || (fraction.getSecondInt() == 0 && fraction.getSecondMinus())) {
                    stepFour = "-" + stepFour;
                }

                if ((fraction.getFirstInt() != 0 && fraction.getFirstM() != 0 && fraction.getFirstZ() != 0) || (
                        fraction.getSecondInt() != 0 && fraction.getSecondM() != 0 && fraction.getSecondZ() != 0)) {
                    // The diagonal divider separates this row from the expansion row, so it is
                    // added only under the same condition that drew that row.
                    addDivider(R.drawable.divider_diagonal);
                }

                row = addRow();
                bindRow(row, "", stepOne, stepTwo, symbol, "", stepThree, stepFour);

            }

            // Types 1 and 2 go through common-denominator steps, types 3 and 4 through product
            // steps; any other type just reduces the first operand.
            if (fraction.getType() == 1 || fraction.getType() == 2) {
               addOperationSteps(fraction);
            } else if (fraction.getType() == 3 || fraction.getType() == 4) {
                addMultiplyDivideSteps(fraction);
            } else {
                long digit2 = fraction.getFirstM();
                long digit1 = fraction.getFirstInt() * fraction.getFirstM() + fraction.getFirstZ();
                if (fraction.getFirstInt() == 0 && fraction.getFirstMinus()) {
                    digit1 *= -1;
                }
                addReductionRow(digit1, digit2);
            }

        }

    }

    /**
     * Adds the rows for types 1 and 2: optional gcd reduction of each improper fraction, expansion
     * to the LCM of the denominators when they differ, the combined numerator, its value, then
     * addReductionRow. Example 1/6 + 3/4: no gcd rows, LCM 12 with factors 2 and 3, rows 2 over 12
     * and 9 over 12, then 2+9 over 12, then 11 over 12, which gcd 1 leaves as is.
     */
    private void addOperationSteps(Fraction fraction) {
        // 分母显示，随化简和通分更新
        String denominator = fraction.getFirstM() + "";
        // Signed improper numerator of the first operand; its denominator already includes any 1
        // set for a whole number in addStepsRow.
        long stepOne = Math.abs(fraction.getFirstInt()) * fraction.getFirstM() + fraction.getFirstZ();
        if (fraction.getFirstInt() < 0 || (fraction.getFirstInt() == 0 && fraction.getFirstMinus())) {
            stepOne *= -1;
        }
        long digit2 = fraction.getFirstM();
        // gcd of each fraction's denominator and absolute numerator; a value above 1 means that
        // fraction is reduced before the common denominator is found.
        long d12 = FractionCalculator.gcd(digit2, Math.abs(stepOne));

        long digit3 = Math.abs(fraction.getSecondInt()) * fraction.getSecondM() + fraction.getSecondZ();
        if (fraction.getSecondInt() < 0 || (fraction.getSecondInt() == 0 && fraction.getSecondMinus())) {
            digit3 *= -1;
        }
        long digit4 = fraction.getSecondM();
        long d34 = FractionCalculator.gcd(digit4, Math.abs(digit3));

        String stepSymbol = "";
        // 拆分
        long stepTwo = stepOne;
        long stepThree = digit2;
        long stepFour = digit3;
        long stepFive = digit4;
        // If either fraction reduces, two rows are added: each numerator and denominator written
        // as reduced value times gcd, then the reduced fractions. For 2/4 - 1/6, 2/4 appears as 1
        // times 2 over 2 times 2 and then as 1/2, while 1/6 stays as is. The division is exact
        // because the gcd divides both values.
        if (d12 > 1 || d34 > 1) {

            stepSymbol = FractionCalculator.operatorSymbol(fraction.getType());

            // 第一步 拆分分子分母
            stepOne = stepOne / d12;
            String stepOneOne = stepOne + FractionCalculator.operatorSymbol(3) + d12;

            digit2 = digit2 / d12;
            String stepOneTwo = digit2 + FractionCalculator.operatorSymbol(3) + d12;

            // A fraction with gcd 1 is shown without a times-1 factor.
            if (d12 == 1) {
                stepOneOne = stepOne + "";
                stepOneTwo = digit2 + "";
            }

            digit3 = digit3 / d34;
            String stepOneThree = digit3 + FractionCalculator.operatorSymbol(3) + d34;

            digit4 = digit4 / d34;
            String stepOneFour = digit4 + FractionCalculator.operatorSymbol(3) + d34;

            if (d34 == 1) {
                stepOneThree = digit3 + "";
                stepOneFour = digit4 + "";
            }

            addDivider(R.drawable.divider_diagonal);

            View row = addRow();

            bindRow(row, "", stepOneTwo, stepOneOne, stepSymbol, "", stepOneFour, stepOneThree);

            // 约分后的结果
            stepOneOne = stepOne + "";
            // denominator now tracks the first fraction's current denominator; later rows that
            // show a single fraction reuse it.
            denominator = digit2 + "";
            stepOneThree = digit3 + "";
            stepOneFour = digit4 + "";

            addDivider(R.drawable.divider_diagonal);

            row = addRow();
            bindRow(row, "", denominator, stepOneOne, stepSymbol, "", stepOneFour, stepOneThree);

            // stepTwo to stepFive carry the current numerators and denominators into the LCM step
            // whether or not the reduction ran.
            stepTwo = stepOne;
            stepThree = digit2;
            stepFour = digit3;
            stepFive = digit4;

        }


        // 算出公分母
        long maxFraction = FractionCalculator.lcm(stepThree, stepFive);
        // maxOne and maxTwo are the factors that lift each denominator to the LCM; continuing 2/4
        // - 1/6, denominators 2 and 6 give LCM 6, factors 3 and 1, and numerators 3 and 1.
        long maxOne = maxFraction/stepThree;
        long maxTwo = maxFraction/stepFive;

        // 通分
        long digit1 = stepTwo * maxOne;
        digit2 = stepFour * maxTwo;

        // Equal denominators need no expansion rows; denominator already holds stepThree, the
        // shared value.
        if (stepThree != stepFive) {

            stepSymbol = FractionCalculator.operatorSymbol(fraction.getType());

            String maxResultOne = stepThree + FractionCalculator.operatorSymbol(3) + maxOne;
            String maxResultTwo = stepTwo + FractionCalculator.operatorSymbol(3) + maxOne;

            // A factor of 1 is left out of the text, so a denominator already equal to the LCM
            // shows bare.
            if (maxOne == 1) {
                maxResultOne = stepThree + "";
                maxResultTwo = stepTwo + "";
            }

            String maxResultThree = stepFive + FractionCalculator.operatorSymbol(3) + maxTwo;
            String maxResultFour = stepFour + FractionCalculator.operatorSymbol(3) + maxTwo;

            if (maxTwo == 1) {
                maxResultThree = stepFive + "";
                maxResultFour = stepFour + "";
            }

            addDivider(R.drawable.divider_diagonal);

            View row = addRow();
            bindRow(row, "", maxResultOne, maxResultTwo, stepSymbol, "", maxResultThree, maxResultFour);

            // 步骤三
            denominator = maxFraction + "";
            // Second expansion row: both numerators over the common denominator, which also
            // becomes the denominator of the remaining rows.
            maxResultTwo = digit1 + "";
            maxResultThree = maxFraction + "";
            maxResultFour = digit2 + "";

            addDivider(R.drawable.divider_diagonal);

            row = addRow();
            bindRow(row, "", denominator, maxResultTwo, stepSymbol, "", maxResultThree, maxResultFour);

        }

        // 步骤四
        String stepResultOne = digit1 + FractionCalculator.operatorSymbol(fraction.getType()) + digit2;

        // The combined row puts digit1, the fraction's operator symbol and digit2 in one numerator
        // text over the common denominator; continuing the example it reads 3 minus 1 over 6.
        addDivider(R.drawable.divider_diagonal);

        View row = addRow();
        // The second operand is empty, so bindRow hides stepSymbol here and in the next row
        // whatever it holds.
        bindRow(row, "", denominator, stepResultOne, stepSymbol, "", "", "");

        // 最后运算
        long result = 0;
        // Type 1 adds and type 2 subtracts the second numerator from the first; the example gives
        // 2 over 6, which addReductionRow reduces by gcd 2 to 1/3.
        if (fraction.getType() == 1) {
            result = digit2 + digit1;
        } else if (fraction.getType() == 2) {
            result = digit1 - digit2;
        }

        String stepResultTwo = result + "";
        addDivider(R.drawable.divider_diagonal);
        row = addRow();
        bindRow(row, "", denominator, stepResultTwo, stepSymbol, "", "", "");

        // 化简
        addReductionRow(result, maxFraction);
    }

    /**
     * Reduces digit1/digit2 by their gcd and then turns an improper result into a mixed number. A
     * zero numerator shows a single "0" row. A negative denominator first moves its sign to the
     * numerator, whose sign is then stripped.
     */
    private void addReductionRow(long digit1, long digit2) {
        // Division can produce a negative denominator, since a negative second operand becomes a
        // factor of it, so the sign is normalised here before the gcd and quotient steps, which
        // compare and divide by a positive b.
        if (digit2 < 0) {
            digit1 = -digit1;
            digit2 = -digit2;
        }
        // 化简
        View row;
        String reductionOne;
        String reductionTwo;
        String reductionThree;
        String reductionFive;
        String reductionSix;
        String reductionSeven;
        String reductionEight;
        // A zero numerator stops here with one row; no gcd or quotient rewrite is attempted.
        if (digit1 == 0) {
            row = addRow();
            bindRow(row, "0", "", "", "", "", "", "");
        } else {

            long a = Math.abs(digit1);
            long b = digit2;
            long gcd = FractionCalculator.gcd(b, a);
            // When reducible, two rows follow: numerator and denominator each written as reduced
            // value times gcd, then the reduced fraction; e.g. 10/12 shows 5 times 2 over 6 times
            // 2, then 5/6.
            if (gcd > 1) {
                digit1 = digit1 / gcd;
                digit2 = digit2 / gcd;
                reductionSeven = digit1 + FractionCalculator.operatorSymbol(3) + gcd;
                reductionEight = digit2 + FractionCalculator.operatorSymbol(3) + gcd;
                addDivider(R.drawable.divider_diagonal);
                row = addRow();
                bindRow(row, "", reductionEight, reductionSeven, "", "", "", "");
                addDivider(R.drawable.divider_diagonal);
                reductionFive = digit1 + "";
                reductionSix = digit2 + "";
                row = addRow();
                bindRow(row, "", reductionSix, reductionFive, "", "", "", "");
                // a and b are refreshed so the improper-fraction test below sees the reduced
                // values.
                a = Math.abs(digit1);
                b = digit2;
            }

            // 假分数化为带分数
            if (a > b && b != 1) {
                addDivider(R.drawable.divider_diagonal);
                // An improper fraction with denominator above 1 gets one more row whose numerator
                // is rewritten as quotient times denominator plus remainder, over the same
                // denominator; 3/2 gives 1, 2 and 1 joined by the type-3 and type-1 symbols, over
                // 2.
                reductionOne = (a/b) + FractionCalculator.operatorSymbol(3) + b
                        + FractionCalculator.operatorSymbol(1)
                        + (a % b);
                // a is the absolute numerator, so the sign is restored by wrapping the text in
                // "-(...)".
                if (digit1 < 0) {
                    reductionTwo = "-(" + reductionOne + ")";
                } else {
                    reductionTwo = reductionOne;
                }
                reductionThree = b + "";
                row = addRow();
                bindRow(row, "", reductionThree, reductionTwo, "", "", "", "");
            }
        }
    }

    /**
     * Fills one item_step_two row. The first operand is digit1 (integer slot), digit2 (txt_m) and
     * digit3 (txt_z); the second is x, digit4 and digit5 in the same slots. Callers pass
     * denominators as digit2 and digit4 and numerators as digit3 and digit5, and an empty string
     * hides that slot.
     */
    private void bindRow(View row, String digit1, String digit2, String digit3, String symbol, String x, String digit4, String digit5) {

        View first = row.findViewById(R.id.layout_first);
        View second = row.findViewById(R.id.layout_second);
        View f11 = first.findViewById(R.id.lay_one);
        View f22 = second.findViewById(R.id.lay_one);

        TextView txtSymbol = (TextView)row.findViewById(R.id.txt_symbol);
        TextView txtInt = (TextView)first.findViewById(R.id.txt_int);
        TextView txtZ = (TextView)first.findViewById(R.id.txt_z);
        TextView txtM = (TextView)first.findViewById(R.id.txt_m);

        TextView txtIntTwo = (TextView)second.findViewById(R.id.txt_int);
        TextView txtZTwo = (TextView)second.findViewById(R.id.txt_z);
        TextView txtMTwo = (TextView)second.findViewById(R.id.txt_m);

        // 没有运算符或第二个数为空时只显示第一个数
        boolean isInt = TextUtils.isEmpty(symbol) || (TextUtils.isEmpty(x) && TextUtils.isEmpty(digit4) && TextUtils.isEmpty(digit5));

        // Without a symbol, or with all three second-operand slots empty, the row shows only the
        // first operand.
        txtSymbol.setVisibility(isInt ? View.GONE : View.VISIBLE);
        second.setVisibility(isInt ? View.GONE : View.VISIBLE);

        txtInt.setVisibility(TextUtils.isEmpty(digit1) ? View.GONE : View.VISIBLE);
        txtM.setVisibility(TextUtils.isEmpty(digit2) ? View.GONE : View.VISIBLE);
        txtZ.setVisibility(TextUtils.isEmpty(digit3) ? View.GONE : View.VISIBLE);

        txtIntTwo.setVisibility(TextUtils.isEmpty(x) ? View.GONE : View.VISIBLE);
        txtMTwo.setVisibility(TextUtils.isEmpty(digit4) ? View.GONE : View.VISIBLE);
        txtZTwo.setVisibility(TextUtils.isEmpty(digit5) ? View.GONE : View.VISIBLE);

        // These settings replace the earlier integer-slot visibility: "0" is hidden too, so
        // callers can pass raw zero whole parts and put "-" there for negative proper fractions.
        txtInt.setVisibility(TextUtils.isEmpty(digit1) || digit1.equals("0") ? View.GONE : View.VISIBLE);
        txtIntTwo.setVisibility(TextUtils.isEmpty(x) || x.equals("0") ? View.GONE : View.VISIBLE);
        // The lay_one group of each operand is hidden when its numerator is empty or "0", so a
        // whole number such as 5 with numerator 0 shows only its integer slot.
        f11.setVisibility(TextUtils.isEmpty(digit3) || digit3.equals("0") ? View.GONE : View.VISIBLE);
        f22.setVisibility(TextUtils.isEmpty(digit5) || digit5.equals("0") ? View.GONE : View.VISIBLE);

        txtSymbol.setText(symbol);

        txtInt.setText(digit1);
        txtM.setText(digit2);
        txtZ.setText(digit3);

        txtIntTwo.setText(x);
        txtMTwo.setText(digit4);
        txtZTwo.setText(digit5);
    }

    /**
     * Adds the rows for types 3 and 4: the same optional gcd reduction as addOperationSteps, then
     * a row of products, a row of their values and addReductionRow. Type 3 multiplies numerators
     * and denominators; type 4 multiplies the first numerator by the second denominator and the
     * first denominator by the second numerator. Example 2/3 with type 4 and 4/5: products 2 times
     * 5 over 3 times 4, values 10 over 12, reduced to 5/6.
     */
    private void addMultiplyDivideSteps(Fraction fraction) {
        // 拆分
        int type = 3;
        String stepSymbol = FractionCalculator.operatorSymbol(type);

        long stepOne = Math.abs(fraction.getFirstInt()) * fraction.getFirstM() + fraction.getFirstZ();
        if (fraction.getFirstInt() < 0 || (fraction.getFirstInt() == 0 && fraction.getFirstMinus())) {
            stepOne *= -1;
        }
        long digit2 = fraction.getFirstM();
        long d12 = FractionCalculator.gcd(digit2, Math.abs(stepOne));

        long digit3 = Math.abs(fraction.getSecondInt()) * fraction.getSecondM() + fraction.getSecondZ();
        if (fraction.getSecondInt() < 0 || (fraction.getSecondInt() == 0 && fraction.getSecondMinus())) {
            digit3 *= -1;
        }
        long digit4 = fraction.getSecondM();
        long d34 = FractionCalculator.gcd(digit4, Math.abs(digit3));

        long stepTwo = stepOne;
        long stepThree = digit2;
        long stepFour = digit3;
        long stepFive = digit4;

        // 分子、分母的显示
        String stepOneOne = "";
        String stepOneTwo = "";

        // 拆分
        if (d12 > 1 || d34 > 1) {
            // Only the two reduction rows show the fraction's own operator between the operands;
            // stepSymbol is reset to type 3's below.
            stepSymbol = FractionCalculator.operatorSymbol(fraction.getType());

            // 第一步 拆分分子分母
            stepOne = stepOne / d12;
            String stepTwoTwo = stepOne + FractionCalculator.operatorSymbol(type) + d12;
            digit2 = digit2 / d12;
            String stepThreeOne = digit2 + FractionCalculator.operatorSymbol(type) + d12;

            if (d12 == 1) {
                stepTwoTwo = stepOne + "";
                stepThreeOne = digit2 + "";
            }

            digit3 = digit3 / d34;
            String stepThreeTwo = digit3 + FractionCalculator.operatorSymbol(type) + d34;
            digit4 = digit4 / d34;
            String stepThreeThree = digit4 + FractionCalculator.operatorSymbol(type) + d34;

            if (d34 == 1) {
                stepThreeTwo = digit3 + "";
                stepThreeThree = digit4 + "";
            }

            addDivider(R.drawable.divider_diagonal);
            View row = addRow();

            bindRow(row, "", stepThreeOne, stepTwoTwo, stepSymbol, "", stepThreeThree, stepThreeTwo);

            stepOneOne = stepOne + "";
            stepOneTwo = digit2 + "";
            String stepFourOne = digit3 + "";
            String stepFourTwo = digit4 + "";

            addDivider(R.drawable.divider_diagonal);
            row = addRow();

            bindRow(row, "", stepOneTwo, stepOneOne, stepSymbol, "", stepFourTwo, stepFourOne);

            stepTwo = stepOne;
            stepThree = digit2;
            stepFour = digit3;
            stepFive = digit4;
        }

        stepSymbol = FractionCalculator.operatorSymbol(type);
        long digit1;
        // stepTwo and stepFour are the numerators, stepThree and stepFive the denominators, after
        // any reduction.
        if (fraction.getType() == type) {
            // 分子乘分子，分母乘分母
            digit1 = stepTwo * stepFour;
            stepOneTwo = stepThree + stepSymbol + stepFive;
            stepOneOne = stepTwo + stepSymbol + stepFour;
            digit2 = stepThree * stepFive;
        } else if (fraction.getType() == 4) {
            // 交叉相乘
            digit1 = stepFive * stepTwo;
            // For type 4 the first denominator pairs with the second numerator, so a negative
            // second operand makes digit2 negative, which addReductionRow normalises.
            stepOneTwo = stepThree + stepSymbol + stepFour;
            stepOneOne = stepTwo + stepSymbol + stepFive;
            digit2 = stepThree * stepFour;
        } else {
            digit1 = 0;
            digit2 = 0;
        }

        addDivider(R.drawable.divider_diagonal);
        View row = addRow();
        // Single-operand row holding the product texts; bindRow hides the symbol because the
        // second operand is empty.
        bindRow(row, "", stepOneTwo, stepOneOne, stepSymbol, "", "", "");

        // 做算 分子 分母
        stepOneTwo = digit2 + "";
        stepOneOne = digit1 + "";
        addDivider(R.drawable.divider_diagonal);
        row = addRow();
        bindRow(row, "", stepOneTwo, stepOneOne, stepSymbol, "", "", "");

        // 化简
        addReductionRow(digit1, digit2);
    }

    /**
     * Inflated with a null parent and appended at once, so rows appear in call order; callers bind
     * the returned view straight after.
     */
    private View addRow() {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_step_two, null);
        container.addView(row);
        return row;
    }

    @Override
    public void onClick(View view) {
        // Only the txt_step header is registered, and nothing happens until setController supplies
        // a controller.
        if (view.getId() == R.id.txt_step && controller != null) {
            controller.onStepClick(this);
        }
    }

    /**
     * null clears the previous solution and shows nothing; any other Fraction triggers a full
     * rebuild through renderSteps, which may set a whole-number operand's denominator to 1 on the
     * object passed in.
     */
    public void setData(Fraction fraction) {
        if (fraction == null) {
            container.removeAllViews();
        } else {
            renderSteps(fraction);
        }
    }

    /**
     * May be null or replaced at any time; onClick reads the field when the tap arrives.
     */
    public void setController(StepController controller) {
        this.controller = controller;
    }
}
