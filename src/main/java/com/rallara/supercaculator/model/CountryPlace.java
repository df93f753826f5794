/*
 * Holds one world-time place so it can be passed between Android components as a Parcel.
 * writeToParcel writes country, zone and piny in that order. The protected constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package com.rallara.supercaculator.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 世界时间里的一个地点（assets/worldtime.json 的一项）
 */
public class CountryPlace implements Parcelable {

    /** 地点名，如 "北京" */
    private String country;
    /** 时区 ID，如 "Asia/Shanghai" */
    private String zone;
    /** 地点名拼音的首字母，列表按它分组 */
    private String piny;

    /**
     * Reads the three strings in the order writeToParcel wrote them. Changing one order without
     * the other would swap the fields.
     */
    protected CountryPlace(Parcel in) {
        country = in.readString();
        zone = in.readString();
        piny = in.readString();
    }

    public String getCountry() {
        return country;
    }

    public String getZone() {
        return zone;
    }

    public String getPiny() {
        return piny;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(zone);
        dest.writeString(piny);
    }

    public static final Creator<CountryPlace> CREATOR = new Creator<CountryPlace>() {
        @Override
        public CountryPlace createFromParcel(Parcel in) {
            return new CountryPlace(in);
        }

        @Override
        public CountryPlace[] newArray(int size) {
            return new CountryPlace[size];
        }
    };
}
