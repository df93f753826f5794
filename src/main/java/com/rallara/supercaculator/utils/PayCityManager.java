package com.rallara.supercaculator.utils;

import com.google.gson.Gson;
import com.rallara.supercaculator.SuperCaculatorApplication;
import com.rallara.supercaculator.model.PayCity;
import com.rallara.supercaculator.prefs.SettingsStore;

/**
 * Keeps the rates of the custom pay city (自定义) that CustomWagesActivity edits, as JSON in the
 * settings, and finds a listed city's rates in the asset pay_city.json.
 */
public class PayCityManager {

    private static final String KEY_CUSTOM_PAY_CITY = "key_custom_pay_city";

    private static PayCityManager instance;

    private final Gson gson = new Gson();

    public static synchronized PayCityManager getInstance() {
        if (instance == null) {
            instance = new PayCityManager();
        }
        return instance;
    }

    /** The saved custom city, or null before the user has saved one. */
    public PayCity getPayCity() {
        String json = SettingsStore.getString(KEY_CUSTOM_PAY_CITY);
        return json.isEmpty() ? null : gson.fromJson(json, PayCity.class);
    }

    public void savePayCity(PayCity payCity) {
        SettingsStore.putString(KEY_CUSTOM_PAY_CITY, gson.toJson(payCity));
    }

    /**
     * The rates of the named city: for "自定义" the saved custom city, else the default rates of
     * custom_wages.json; for a listed city its entry in pay_city.json; null for an unknown name.
     */
    public PayCity getPayCity(String cityName) {
        if ("自定义".equals(cityName)) {
            PayCity custom = getPayCity();
            if (custom == null) {
                custom = gson.fromJson(AssetUtils.readAssetFile(SuperCaculatorApplication.getContext(),
                        "custom_wages.json"), PayCity.class);
            }
            return custom;
        }
        PayCity[] cities = gson.fromJson(AssetUtils.readAssetFile(SuperCaculatorApplication.getContext(),
                "pay_city.json"), PayCity[].class);
        for (PayCity city : cities) {
            if (city.getCityName().equals(cityName)) {
                return city;
            }
        }
        return null;
    }
}
