/*
 * A mortgage calculator screen that holds three input panels, and a title radio group picks which
 * one is visible. The business panel is the default, the public panel is shown for rb_title_middle
 * and the group panel for rb_title_last. Each amount, years and rate field gets its own
 * RangeTextWatcher, which caps the value and the number of decimals as the user types. The calc
 * button reads only the visible panel, rejects empty or zero input and starts ResultActivity with
 * the raw field text as extras. A menu item opens RateActivity.
 */
package com.rallara.supercaculator.activity.mortgage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.ModuleActivity;
import com.rallara.supercaculator.utils.AppUtils;

/**
 * 商业贷款|公积金贷款|公积金+商业贷款计算
 *
 */
public class MCAtivity extends ModuleActivity implements View.OnClickListener {

    /**
     * Its checked id decides both which layout is visible and which branch onClick takes, so the
     * two switches must keep the same cases.
     */
    private RadioGroup titleGroup;
    private EditText money, years, rate, groupYears;
    private LinearLayout businessLayout;
    private LinearLayout groupLayout, publicLayout;
    private Button calcButton;
    private RadioGroup methodGroup, publicMethodGroup, groupMethodGroup;
    private EditText publicMoney, publicYears, publicRate;
    private EditText groupPublicMoney, groupPublicRate, groupBusinessMoney, groupBusinessRate;
    private RelativeLayout mainLayout;
    private ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById would otherwise find no
        // views.
        setContentView(R.layout.activity_main_mc);
        initViews();
        // bindListeners dereferences the fields that initViews assigns, so it has to run second.
        bindListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_rate, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only action_rate is handled here. Every item still goes on to the superclass, including
        // this one after RateActivity is started.
        if (id == R.id.action_rate) {
            Intent intent = new Intent(this, RateActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        initToolbar();

        setTitle(R.string.mc);

        titleGroup = (RadioGroup) findViewById(R.id.rg_title_button);
        money = (EditText) findViewById(R.id.et_money);
        years = (EditText) findViewById(R.id.et_years);
        rate = (EditText) findViewById(R.id.et_rate);
        groupYears = (EditText) findViewById(R.id.et_group_years);
        businessLayout = (LinearLayout) findViewById(R.id.ll_business);
        groupLayout = (LinearLayout) findViewById(R.id.ll_group);
        publicLayout = (LinearLayout) findViewById(R.id.ll_public);
        calcButton = (Button) findViewById(R.id.btn_calc);
        methodGroup = (RadioGroup) findViewById(R.id.rg_method);

        publicMethodGroup = (RadioGroup) findViewById(R.id.rg_public_method);
        groupMethodGroup = (RadioGroup) findViewById(R.id.rg_group_method);

        publicMoney = (EditText) findViewById(R.id.et_public_money);
        publicYears = (EditText) findViewById(R.id.et_public_years);
        publicRate = (EditText) findViewById(R.id.et_public_rate);

        groupPublicMoney = (EditText) findViewById(R.id.et_group_public_money);
        groupPublicRate = (EditText) findViewById(R.id.et_group_public_rate);

        groupBusinessMoney = (EditText) findViewById(R.id.et_group_business_money);
        groupBusinessRate = (EditText) findViewById(R.id.et_group_business_rate);
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        container = (ViewGroup) findViewById(R.id.container);
        // The button's clicks reach this activity's onClick, which dispatches on the current title
        // selection.
        calcButton.setOnClickListener(this);
        setButtonBg(calcButton);
    }

    private void bindListeners() {
        // Tapping the background of the main layout hides the soft keyboard through AppUtils.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(MCAtivity.this);
            }
        });
        titleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the last or middle button falls to default, including -1 when
                // nothing is checked. Exactly one of the three layouts is left visible.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_title_last:
                        businessLayout.setVisibility(View.GONE);
                        groupLayout.setVisibility(View.VISIBLE);
                        publicLayout.setVisibility(View.GONE);
                        break;

                    case R.id.rb_title_middle:
                        businessLayout.setVisibility(View.GONE);
                        groupLayout.setVisibility(View.GONE);
                        publicLayout.setVisibility(View.VISIBLE);
                        break;

                    default:
                        businessLayout.setVisibility(View.VISIBLE);
                        groupLayout.setVisibility(View.GONE);
                        publicLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // 商业贷款：贷款限额
        money.addTextChangedListener(new RangeTextWatcher(money, 10000));
        // 商业贷款：贷款年限
        years.addTextChangedListener(new RangeTextWatcher(years, 30));
        // 商业贷款：贷款利率
        rate.addTextChangedListener(new RangeTextWatcher(rate, 100));

        // 公积金贷款：贷款限额
        publicMoney.addTextChangedListener(new RangeTextWatcher(publicMoney, 10000));
        // 公积金贷款：贷款年限
        publicYears.addTextChangedListener(new RangeTextWatcher(publicYears, 30));
        // 公积金贷款：贷款利率
        publicRate.addTextChangedListener(new RangeTextWatcher(publicRate, 100));

        // 商业+公积金：公积金贷款额度
        groupPublicMoney.addTextChangedListener(new RangeTextWatcher(groupPublicMoney, 10000));
        // 商业+公积金：商业贷款额度
        groupBusinessMoney.addTextChangedListener(new RangeTextWatcher(groupBusinessMoney, 10000));
        // 商业+公积金：还款年限
        groupYears.addTextChangedListener(new RangeTextWatcher(groupYears, 30));
        // 商业+公积金：商业贷款利率(%)
        groupBusinessRate.addTextChangedListener(new RangeTextWatcher(groupBusinessRate, 100));
        // 商业+公积金：公积金贷款利率(%)
        groupPublicRate.addTextChangedListener(new RangeTextWatcher(groupPublicRate, 100));
    }

    @Override
    public void onClick(View v) {

        // This is the same radio group that sets which layout is visible, so only the fields the
        // user can see are read.
        switch (titleGroup.getCheckedRadioButtonId()) {
            case R.id.rb_title_last:
                // mode is 0 when rb_group_same_interest is checked and 1 otherwise, which includes
                // the case where nothing is checked.
                int mode = groupMethodGroup.getCheckedRadioButtonId() == R.id.rb_group_same_interest ? 0 : 1;
                // If any of the five fields is empty, the click is ignored with no message.
                if (TextUtils.isEmpty(groupBusinessMoney.getText())
                        || TextUtils.isEmpty(groupBusinessRate.getText())
                        || TextUtils.isEmpty(groupPublicMoney.getText())
                        || TextUtils.isEmpty(groupPublicRate.getText())
                        || TextUtils.isEmpty(groupYears.getText())) {
                    return;
                } else if ("0.".equals(groupPublicRate.getText().toString())
                        || Double.parseDouble(groupPublicRate.getText().toString()) == 0) {
                    // The checks run in order: public rate, then business rate, then years. Only
                    // the first failure shows a toast, so "0" in both rate fields reports only the
                    // public rate.
                    Toast.makeText(this, "公积金贷款利率不能为0", Toast.LENGTH_SHORT).show();
                } else if ("0.".equals(groupBusinessRate.getText().toString())
                        || Double.parseDouble(groupBusinessRate.getText().toString()) == 0) {
                    Toast.makeText(this, "商业贷款利率不能为0", Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(groupYears.getText().toString()) == 0) {
                    Toast.makeText(this, "贷款年限不能为0", Toast.LENGTH_SHORT).show();
                } else {
                    // All loan figures go as the text typed, for example "50.5". Only mode and
                    // loan_type are ints.
                    Intent intent = new Intent(MCAtivity.this, ResultActivity.class);
                    intent.putExtra("gjjLoan", groupPublicMoney.getText()
                            .toString());
                    intent.putExtra("gjjYearInterestRate", groupPublicRate
                            .getText().toString());
                    intent.putExtra("syLoan", groupBusinessMoney.getText()
                            .toString());
                    intent.putExtra("syYearInterestRate", groupBusinessRate
                            .getText().toString());
                    intent.putExtra("yearLife", groupYears.getText()
                            .toString());
                    intent.putExtra("mode", mode);
                    // loan_type is set only on this combined path. startResultIfValid never puts
                    // it.
                    intent.putExtra("loan_type", 1);
                    startActivity(intent);
                }
                break;

            case R.id.rb_title_middle:
                // mode was declared in the first case. A local declared in a switch is in scope
                // for the whole block, but it is not initialized in this case, so it must be
                // assigned before use.
                mode = publicMethodGroup.getCheckedRadioButtonId() == R.id.rb_public_same_interest ? 0 : 1;
                startResultIfValid(mode, publicMoney, publicYears, publicRate);
                break;

            default:
                mode = methodGroup.getCheckedRadioButtonId() == R.id.rb_same_interest ? 0 : 1;
                startResultIfValid(mode, money, years, rate);
                break;
        }
    }

    /**
     * This method is shared by the middle and default panels. Its parameters shadow the fields
     * money, years and rate, so it reads whichever EditTexts it is given.
     */
    private void startResultIfValid(int mode, EditText money, EditText years,
                                    EditText rate) {
        if (TextUtils.isEmpty(money.getText()) || TextUtils.isEmpty(years.getText())
                || TextUtils.isEmpty(rate.getText())) {
            // As in the combined branch, an empty field ends the click silently.
            return;
        }

        // Years are checked before the rate here, the reverse of the combined branch. For example,
        // "0" years with "0" rate shows only the years toast.
        if (Double.parseDouble(years.getText().toString()) == 0) {
            Toast.makeText(this, "贷款年限不能为0", Toast.LENGTH_SHORT).show();
        } else if ("0.".equals(rate.getText().toString()) || Double.parseDouble(rate.getText().toString()) == 0) {
            Toast.makeText(this, "贷款利率不能为0", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(MCAtivity.this, ResultActivity.class);

            // The keys are loan, yearLife and yearInterestRate, which differ from the gjj/sy keys
            // used on the combined path.
            intent.putExtra("loan", money.getText().toString());
            intent.putExtra("yearLife", years.getText().toString());
            intent.putExtra("yearInterestRate", rate.getText().toString());
            intent.putExtra("mode", mode);
            startActivity(intent);
        }
    }

    /**
     * 限制额度大小
     */
    private class RangeTextWatcher implements TextWatcher {
        /**
         * 原字符
         */
        String previousText = "";
        /**
         * 控制的EditText
         */
        private EditText editText;
        /**
         * 最大值
         */
        private int maxValue;

        /**
         * Each EditText gets its own instance, so previousText belongs to a single field and never
         * mixes values between fields.
         */
        public RangeTextWatcher(EditText editText, int maxValue) {
            this.editText = editText;
            this.maxValue = maxValue;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // This saves the text as it was before every edit, so onTextChanged can put it back
            // when the new text breaks a rule.
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // An empty field is always allowed, so the user can delete everything.
            if (TextUtils.isEmpty(s)) {
                return;
            }

            String contnet = s.toString();
            if (contnet.contains(".")) {
                // A number with a trailing dot, for example "12.", is parsed by parseFloat as 12.
                if (contnet.endsWith(".")) {
                    if (!TextUtils.isEmpty(previousText) && !".".equals(contnet)) {
                        // A value ending in a dot is checked as it stands and the previous text
                        // is restored when it is above the limit.
                        if (Float.parseFloat(contnet) > maxValue) {
                            // For example, with maxValue 30, changing "300" to "300." gives 300,
                            // which is over 30, so "300" is restored.
                            editText.setText(previousText);
                        }
                    } else {
                        // The field was empty, or only "." is left. That cannot be parsed as a
                        // number, so the field is cleared instead.
                        editText.setText("");
                    }
                } else {
                    // This takes everything after the first dot. For "3.1415926" it is "1415926".
                    String decimals = contnet.substring(contnet.indexOf(".")
                            + 1, contnet.length());

                    // More than six decimals restores the previous text. The seven-digit example
                    // above falls back to "3.141592".
                    if (decimals.length() > 6) {
                        editText.setText(previousText);
                    } else {
                        // With six or fewer decimals, the whole value is still checked against the
                        // limit. For example, "100.5" against 100 is rejected.
                        if (Float.parseFloat(contnet) > maxValue) {
                            editText.setText(previousText);
                        }
                    }
                }
            } else {
                // For a value with no dot, for example typing "31" into a field capped at 30: 31
                // is over 30, so the field goes back to "3".
                if (Float.parseFloat(contnet) > maxValue) {
                    editText.setText(previousText);
                }
            }
            // Calling setText inside onTextChanged fires this watcher again, and that nested pass
            // sees text that has already passed the check. The cursor is moved to the end only when
            // the text was put back, because setText would otherwise leave it at the start.
            if (!contnet.equals(editText.getText().toString())) {
                // For example, after "31" is reverted to "3", the cursor is placed after the "3"
                // instead of at position 0.
                editText.setSelection(editText.length());
            }
        }

        /**
         * Nothing is needed here, because all checking and restoring happens in onTextChanged.
         */
        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
