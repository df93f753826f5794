/*
 * Mirrors the nesting of the chart reply field by field. The series sit in chart.result, one
 * HistoryInfo each.
 */
package com.rallara.supercaculator.model.response.currency;

import java.util.List;

/**
 * 汇率走势接口的应答：{"chart": {"result": [...]}}。
 */
public class ChartResponse {

    private Chart chart;

    public Chart getChart() {
        return chart;
    }

    public static class Chart {

        private List<HistoryInfo> result;

        public List<HistoryInfo> getResult() {
            return result;
        }
    }
}
