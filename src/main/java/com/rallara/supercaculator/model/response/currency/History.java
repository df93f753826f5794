/*
 * One chart point with its rate kept as text. timestamp has a setter but no getter, so it can only
 * be written here.
 */
package com.rallara.supercaculator.model.response.currency;

/**
 * 走势图上的一个点：汇率和它的时间（Unix 秒）。
 */
public class History {

    private String rate;
    private Long timestamp;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
