/*
 * Holds the totals of one category for a report and implements Parcelable, nesting its bills in
 * the same parcel. writeToParcel and the Parcel constructor use one order: name, imageId, money,
 * percent, then the bill list.
 */
package com.rallara.supercaculator.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rallara.supercaculator.db.model.Bill;

import java.util.ArrayList;
import java.util.List;

/**
 * 月报表里的一个类别：类别名称和编号，该类别当月的账单、合计金额和占总额的比例。
 */
public class BillTypeModel implements Parcelable {

    private String name;
    private int imageId;
    private double money;
    private double percent;
    private List<Bill> bills;

    public BillTypeModel() {
    }

    protected BillTypeModel(Parcel in) {
        name = in.readString();
        imageId = in.readInt();
        money = in.readDouble();
        percent = in.readDouble();
        // createTypedArrayList reads the count written by writeTypedList and rebuilds each bill
        // with Bill.CREATOR; a list written as null comes back null, and an empty one comes back
        // as an empty ArrayList.
        bills = in.createTypedArrayList(Bill.CREATOR);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public List<Bill> getBills() {
        return bills;
    }

    public void setBills(List<Bill> bills) {
        this.bills = bills;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(imageId);
        dest.writeDouble(money);
        dest.writeDouble(percent);
        // writeTypedList calls each bill's writeToParcel, so any change to the Bill parcel layout
        // carries into this one; it must stay the last write to match the constructor's reads.
        dest.writeTypedList(bills);
    }

    public static final Creator<BillTypeModel> CREATOR = new Creator<BillTypeModel>() {
        @Override
        public BillTypeModel createFromParcel(Parcel in) {
            return new BillTypeModel(in);
        }

        @Override
        public BillTypeModel[] newArray(int size) {
            return new BillTypeModel[size];
        }
    };
}
