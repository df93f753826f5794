package com.rallara.supercaculator.activity.currency;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.adapter.RateIndexAdapter;
import com.rallara.supercaculator.adapter.RateListAdapter;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.OptionalRate;
import com.rallara.supercaculator.model.Rate;
import com.rallara.supercaculator.utils.DensityUtils;
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.utils.currency.CurrencyResources;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 汇率换算：第一个自选货币是基准，输入它的金额，其余自选货币显示换算后的金额。
 * 在全部货币列表里点一种货币，把它加入自选，已在自选里的则移出；点自选货币的"走势"看它对基准货币的汇率走势。
 */
public class CurrencyActivity extends BaseActivity implements RateListAdapter.ItemListener {

    /** The currency table of res/raw/currency_rates.json: the first chosen codes and every rate. */
    private static class RateFile {
        List<String> optional;
        List<Rate> rates;
    }

    private ImageView baseFlag;
    private TextView baseCode;
    private TextView baseName;
    private EditText amountEdit;
    private ListView rateList;

    private RateListAdapter rateListAdapter;
    private List<OptionalRate> optionalRates;
    private List<Rate> rates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency);
        setupToolbar(true);
        setTitle(R.string.currency_exchange);

        baseFlag = (ImageView) findViewById(R.id.iv_base_flag);
        baseCode = (TextView) findViewById(R.id.tv_base_code);
        baseName = (TextView) findViewById(R.id.tv_base_name);
        amountEdit = (EditText) findViewById(R.id.et_amount);
        rateList = (ListView) findViewById(R.id.rate_list);
        ListView optionalList = (ListView) findViewById(R.id.lv_optional);

        InputStreamReader rateReader = new InputStreamReader(
                getResources().openRawResource(R.raw.currency_rates));
        RateFile rateFile;
        try {
            rateFile = new Gson().fromJson(rateReader, RateFile.class);
        } finally {
            try {
                rateReader.close();
            } catch (IOException ignored) {
            }
        }
        rates = rateFile.rates;
        for (Rate rate : rates) {
            rate.setDrawable(CurrencyResources.currencyNameIds.get(rate.getCode()));
        }

        // 第一次打开时，自选货币从数据文件的 optional 开始
        optionalRates = DatabaseManager.getInstance().getSession().getOptionalRates();
        if (optionalRates.isEmpty()) {
            for (String code : rateFile.optional) {
                DatabaseManager.getInstance().getOptionalRateDao()
                        .insert(new OptionalRate(null, code, findRate(code).getPrice()));
            }
            optionalRates = DatabaseManager.getInstance().getSession().getOptionalRates();
        }

        // 行宽留出右侧"走势"按钮的 56dp
        int itemWidth = getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(this, 56);
        rateListAdapter = new RateListAdapter(this, optionalRates, itemWidth, amountEdit.getText().toString());
        rateListAdapter.setListener(this);
        optionalList.setAdapter(rateListAdapter);
        showBase();

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                rateListAdapter.setAmount(s.toString());
            }
        });

        rateList.setAdapter(new RateIndexAdapter(this, rates));
        rateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleRate(rates.get(position));
                rateList.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.btn_add_currency).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateList.setVisibility(View.VISIBLE);
            }
        });
    }

    private Rate findRate(String code) {
        for (Rate rate : rates) {
            if (rate.getCode().equals(code)) {
                return rate;
            }
        }
        return null;
    }

    /** Adds the currency to the chosen ones, or removes it when it is chosen already. */
    private void toggleRate(Rate rate) {
        OptionalRate chosen = null;
        for (OptionalRate optionalRate : optionalRates) {
            if (optionalRate.getCode().equals(rate.getCode())) {
                chosen = optionalRate;
            }
        }
        if (chosen == null) {
            DatabaseManager.getInstance().getOptionalRateDao()
                    .insert(new OptionalRate(null, rate.getCode(), rate.getPrice()));
        } else if (optionalRates.size() > 1) {
            DatabaseManager.getInstance().getOptionalRateDao().delete(chosen);
        } else {
            ToastUtils.show(this, getString(R.string.currency_keep_one));
            return;
        }
        optionalRates = DatabaseManager.getInstance().getSession().getOptionalRates();
        rateListAdapter.setRates(optionalRates);
        showBase();
    }

    private void showBase() {
        OptionalRate base = optionalRates.get(0);
        baseFlag.setImageResource(CurrencyResources.currencyNameIds.get(base.getCode()));
        baseCode.setText(base.getCode());
        baseName.setText(CurrencyResources.currencySymbolIds.get(base.getCode()));
    }

    @Override
    public void onBackPressed() {
        if (rateList.getVisibility() == View.VISIBLE) {
            rateList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPrimaryClick(int position) {
        Intent intent = new Intent(this, ChartActivity.class);
        intent.putExtra("optionalRate", optionalRates.get(position + 1));
        startActivity(intent);
    }

    @Override
    public void onSecondaryClick(int position) {
    }
}
