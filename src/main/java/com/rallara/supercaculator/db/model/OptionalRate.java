/*
 * Holds one chosen currency, its code and its price kept as strings, and implements Parcelable.
 * writeToParcel and the Parcel constructor keep the same order: id, code, price.
 */
package com.rallara.supercaculator.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自选货币：货币代码和它的价格（一美元可换的数量）。表里的第一行是换算的基准货币。
 */
public class OptionalRate implements Parcelable {

    private Long id;
    private String code;
    private String price;

    public OptionalRate() {
    }

    /**
     * Sets all three fields at once; the no-argument constructor leaves them null.
     */
    public OptionalRate(Long id, String code, String price) {
        this.id = id;
        this.code = code;
        this.price = price;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    protected OptionalRate(Parcel in) {
        // readValue pairs with writeValue, which stores a type tag before the value, so a null id
        // comes back as null without the presence byte that Bill and Note write by hand.
        id = (Long) in.readValue(Long.class.getClassLoader());
        code = in.readString();
        price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(code);
        dest.writeString(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OptionalRate> CREATOR = new Creator<OptionalRate>() {
        @Override
        public OptionalRate createFromParcel(Parcel in) {
            return new OptionalRate(in);
        }

        @Override
        public OptionalRate[] newArray(int size) {
            return new OptionalRate[size];
        }
    };
}
