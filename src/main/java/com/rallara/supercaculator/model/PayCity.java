package com.rallara.supercaculator.model;

/**
 * A city where social insurance and the housing fund are paid, with its contribution rates and
 * bases. Read by Gson from the assets pay_city.json and custom_wages.json.
 */
public class PayCity {

    private String cityName;
    private WagesPercent rate;

    public String getCityName() {
        return cityName;
    }

    public WagesPercent getRate() {
        return rate;
    }

    public void setRate(WagesPercent rate) {
        this.rate = rate;
    }
}
