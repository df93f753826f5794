package com.rallara.supercaculator.model;

/**
 * A row of the city picker: the city's name and the index label of its group ("热" for the hot
 * cities, else the first letter of its pinyin).
 */
public class City {

    private String cityName;
    private String cityNameIndex;

    public City(String cityName, String cityNameIndex) {
        this.cityName = cityName;
        this.cityNameIndex = cityNameIndex;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityNameIndex() {
        return cityNameIndex;
    }
}
