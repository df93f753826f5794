/*
 * One series of the chart reply. The lists in indicators.quote hold close values that pair with
 * the timestamp list by index.
 */
package com.rallara.supercaculator.model.response.currency;

import java.util.List;

/**
 * 一个货币对在所选时段的走势：各点的时间（Unix 秒）和行情。
 */
public class HistoryInfo {

    private List<Long> timestamp;
    private Indicators indicators;

    public List<Long> getTimestamp() {
        return timestamp;
    }

    public Indicators getIndicators() {
        return indicators;
    }

    public static class Indicators {

        private List<HistoryRate> quote;

        public List<HistoryRate> getQuote() {
            return quote;
        }
    }
}
