/*
 * Entries of close pair with HistoryInfo's timestamp list by position.
 */
package com.rallara.supercaculator.model.response.currency;

import java.util.List;

/**
 * 行情：各点的收盘汇率，与时间一一对应，没有数据的点为空。
 */
public class HistoryRate {

    private List<String> close;

    public List<String> getClose() {
        return close;
    }
}
