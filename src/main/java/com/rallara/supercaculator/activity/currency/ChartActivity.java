/*
 * Shows the exchange rate between two currencies and a line chart of its history. The first pair
 * comes from the first stored optional rate and the rate passed in the intent; the swap button
 * reverses them. Choosing a range, or changing the pair, fetches chart JSON for that window from a
 * finance chart endpoint. Raw responses are cached per range index until the pair changes, and
 * answers that arrive after the pair or range has moved on are dropped.
 */
package com.rallara.supercaculator.activity.currency;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.OptionalRate;
import com.rallara.supercaculator.model.response.currency.ChartResponse;
import com.rallara.supercaculator.model.response.currency.History;
import com.rallara.supercaculator.model.response.currency.HistoryInfo;
import com.rallara.supercaculator.model.response.currency.HistoryRate;
import com.rallara.supercaculator.net.RequestTaskHelper;
import com.rallara.supercaculator.utils.currency.CurrencyResources;
import com.rallara.supercaculator.view.SmoothLineChartEquallySpaced;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChartActivity extends BaseActivity implements View.OnClickListener {
    private ImageView fromIcon;
    private ImageView toIcon;
    private TextView fromCode;
    private TextView toCode;
    private TextView rateText;
    private ImageView swapButton;
    private SmoothLineChartEquallySpaced chart;
    private TextView loadingView;
    private TextView emptyView;
    private RadioGroup rangeGroup;

    private OptionalRate fromRate;
    private OptionalRate toRate;
    /**
     * Radio button id of the selected range. loadChart callbacks compare it with the id captured
     * at request time, so it must be set before loadChart is called.
     */
    private int rangeId;

    /**
     * Maps a range index (0 to 5) to the raw JSON fetched for the current pair; updateViews clears
     * it because entries are only valid for one pair.
     */
    private HashMap<Integer, String> responseCache = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

        setupToolbar(true);
        setTitle(R.string.chart);

        fromIcon = (ImageView) findViewById(R.id.iv_flag_from);
        fromCode = (TextView) findViewById(R.id.tv_currency_code_from);
        toCode = (TextView) findViewById(R.id.tv_currency_code_to);
        toIcon = (ImageView) findViewById(R.id.iv_flag_to);
        rateText = (TextView) findViewById(R.id.tv_exchange_rate);
        rangeGroup = (RadioGroup) findViewById(R.id.rg_time_range);

        chart = (SmoothLineChartEquallySpaced) findViewById(R.id.chart);
        loadingView = (TextView) findViewById(R.id.tv_loading_chart);
        emptyView = (TextView) findViewById(R.id.tv_chart_empty);

        swapButton = (ImageView) findViewById(R.id.imageView2);
        swapButton.setOnClickListener(this);

        rangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Seconds, because period1 and period2 in the request are epoch seconds.
                long currentTime = System.currentTimeMillis() / 1000;
                switch (i) {
                    case R.id.rg_day:
                        rangeId = R.id.rg_day;
                        // Windows used: 86400 s is 1 day, 432000 s is 5 days, 2592000 s is 30
                        // days, 7776000 s is 90 days, 15552000 s is 180 days and 31104000 s is 360
                        // days. The last argument is the cache index.
                        loadChart(currentTime, currentTime - 86400, "15m", 0);
                        break;
                    case R.id.rg_week:
                        rangeId = R.id.rg_week;
                        loadChart(currentTime, currentTime - 432000, "1h", 1);
                        break;
                    case R.id.rg_month:
                        rangeId = R.id.rg_month;
                        loadChart(currentTime, currentTime - 2592000, "1d", 2);
                        break;
                    case R.id.rg_3_months:
                        rangeId = R.id.rg_3_months;
                        loadChart(currentTime, currentTime - 7776000, "1d", 3);
                        break;
                    case R.id.rg_6_months:
                        rangeId = R.id.rg_6_months;
                        loadChart(currentTime, currentTime - 15552000, "1d", 4);
                        break;
                    case R.id.rg_year:
                        rangeId = R.id.rg_year;
                        loadChart(currentTime, currentTime - 31104000, "5d", 5);
                        break;
                }
            }
        });

        // Sets the pair and the default month range, then updateViews triggers the first chart
        // load.
        loadRates();
    }

    // limit is the key under which the response for this range is cached
    private void loadChart(long end, long start, String interval, final int limit) {
        // The loading view is shown even on a cache hit; renderChart hides it again.
        loadingView.setVisibility(View.VISIBLE);
        chart.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if(responseCache.containsKey(limit)) {
            renderChart(responseCache.get(limit));
        } else {
            // The pair and range are captured now so the callback can tell whether the screen
            // still shows them when the answer arrives.
            final String pairName = fromRate.getCode() + toRate.getCode();
            final int requestRange = rangeId;
            final ChartActivity activity = this;
            RequestTaskHelper requestTaskHelper = new RequestTaskHelper(activity);
            StringBuilder builder = new StringBuilder();
            builder.append("https://query1.finance.yahoo.com/v7/finance/chart/")
                    .append(pairName)
                    .append("=X?")
                    .append("period2=")
                    .append(end)
                    .append("&period1=")
                    .append(start)
                    .append("&interval=")
                    .append(interval)
                    .append("&indicators=quote&includeTimestamps=true&includePrePost=false&events=div|split|earn&corsDomain=finance.yahoo.com");
            requestTaskHelper.loadText(builder.toString(), new RequestTaskHelper.ResultCallback() {
                @Override
                public void onSuccess(String result) {
                    // Without this check a slow response for an old pair or range would replace
                    // the current chart and be cached under the wrong key.
                    if (!isStillShown()) {
                        return;
                    }
                    activity.responseCache.put(limit, result);
                    activity.renderChart(result);
                }

                @Override
                public void onError() {
                    if (isStillShown()) {
                        activity.loadingView.setVisibility(View.GONE);
                        activity.emptyView.setVisibility(View.VISIBLE);
                    }
                }

                /** Whether the pair and range of this request are still the ones on screen. */
                private boolean isStillShown() {
                    return pairName.equals(activity.fromRate.getCode() + activity.toRate.getCode())
                            && activity.rangeId == requestRange;
                }
            });
        }
    }

    private void renderChart(String result) {
        // Expects chart.result[0].indicators.quote[0]; a response without these entries makes
        // get(0) throw.
        ChartResponse response = new Gson().fromJson(result, ChartResponse.class);
        HistoryRate rates = response.getChart().getResult().get(0).getIndicators().getQuote().get(0);
        chart.setVisibility(View.VISIBLE);

        ArrayList<History> histories = new ArrayList<>();
        List<String> data = rates.getClose();
        List<Long> timeStamps = response.getChart().getResult().get(0).getTimestamp();
        List<Long> finalTimeStamps = new ArrayList<>();
        // Null timestamps, and timestamps without a close value, are dropped from the list handed
        // to the chart. The loop below still indexes the unfiltered list.
        for (int i = 0; i < timeStamps.size(); i++) {
            if (timeStamps.get(i) != null && i < data.size() && !TextUtils.isEmpty(data.get(i))) {
                finalTimeStamps.add(timeStamps.get(i));
            }
        }

        // Only non-empty close values become points, each paired with the timestamp at the same
        // index. For example, closes ["1.1", "", "1.2"] with timestamps [t0, t1, t2] give points
        // at t0 and t2, matching finalTimeStamps [t0, t2].
        for (int i = 0; i < data.size(); i++) {
            String date = data.get(i);
            if (!TextUtils.isEmpty(date)) {
                History history = new History();
                history.setRate(date);
                history.setTimestamp(timeStamps.get(i));
                histories.add(history);
            }
        }

        // A line needs at least two points, so zero or one point shows the empty view instead.
        if (histories.size() == 0 || histories.size() == 1) {
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            chart.setVisibility(View.GONE);
        } else {
            float[] dataLine = new float[histories.size()];
            for (int i = 0; i < histories.size(); i++) {
                History history = histories.get(i);
                // Close values arrive as strings and are parsed here; a non-numeric string would
                // throw NumberFormatException.
                dataLine[i] = Float.parseFloat(history.getRate());
            }

            chart.setTimeStamps(finalTimeStamps);
            chart.setData(dataLine);
            loadingView.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
        }
    }

    private void loadRates() {
        // toRate comes from the "optionalRate" extra; fromRate is the first entry of the session's
        // optional rates.
        toRate = getIntent().getParcelableExtra("optionalRate");
        fromRate = (OptionalRate) DatabaseManager.getInstance().getSession().getOptionalRates().get(0);
        rangeId = R.id.rg_month;
        updateViews();
    }

    private void updateViews() {
        fromCode.setText(fromRate.getCode());
        // The flag lookup unboxes the map value, so a code missing from currencyNameIds yields
        // null and fails.
        fromIcon.setImageResource(CurrencyResources.currencyNameIds.get(fromRate.getCode()));

        toCode.setText(toRate.getCode());
        toIcon.setImageResource(CurrencyResources.currencyNameIds.get(toRate.getCode()));

        BigDecimal rateTo = new BigDecimal(toRate.getPrice());
        BigDecimal rateFrom = new BigDecimal(fromRate.getPrice());
        // Price of the target divided by price of the source, to four places rounded half up; for
        // example 1.10 / 0.88 gives "1.2500".
        String rate = rateTo.divide(rateFrom, 4, BigDecimal.ROUND_HALF_UP).toPlainString();
        // The trailing-zero stripping runs only when there is a dot, so "1.2500" becomes "1.25"
        // and "2.0000" becomes "2." then "2", while a whole number such as "100" would keep its
        // zeros.
        if (rate.indexOf(".") > 0) {
            rate = rate.replaceAll("0+?$", "");
            rate = rate.replaceAll("[.]$", "");
        }
        rateText.setText(rate);

        // The cache is cleared here because the pair may have changed, and the current range is
        // reloaded. This mapping must stay in step with the one in the range listener.
        responseCache.clear();
        long time = System.currentTimeMillis() / 1000;
        switch (rangeId){
            case R.id.rg_day:
                loadChart(time, time - 86400, "15m", 0);
                break;
            case R.id.rg_week:
                loadChart(time, time - 432000, "1h", 1);
                break;
            case R.id.rg_month:
                loadChart(time, time - 2592000, "1d", 2);
                break;
            case R.id.rg_3_months:
                loadChart(time, time - 7776000, "1d", 3);
                break;
            case R.id.rg_6_months:
                loadChart(time, time - 15552000, "1d", 4);
                break;
            case R.id.rg_year:
                loadChart(time, time - 31104000, "5d", 5);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView2:
                // Swapping changes the pair string, so any request still in flight for the old
                // direction is ignored by its callback.
                OptionalRate temp = fromRate;
                fromRate = toRate;
                toRate = temp;
                updateViews();
                break;

        }
    }
}
