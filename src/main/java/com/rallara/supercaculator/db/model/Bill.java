/*
 * Holds one bill row and can travel between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor write and read the same fields in the same order: a presence byte with
 * the optional id, then money, type, imageId, name, time, remarks and bookid.
 */
package com.rallara.supercaculator.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一笔账单（表 BILL）：类型 0 为支出，其他为收入；imageId 是类别编号（从 1 起），time 为
 * "yyyy-MM-dd"，bookid 是所属账本的 id。
 */
public class Bill implements Parcelable {

    private Long id;
    private double money;
    private int type;
    private int imageId;
    private String name;
    private String time;
    private String remarks;
    private int bookid;

    public Bill() {
    }

    protected Bill(Parcel in) {
        // A byte of 0 marks a null id, so a bill not yet saved keeps a null id after the round
        // trip; any other byte means a long id follows.
        id = in.readByte() == 0 ? null : in.readLong();
        money = in.readDouble();
        type = in.readInt();
        imageId = in.readInt();
        name = in.readString();
        time = in.readString();
        remarks = in.readString();
        bookid = in.readInt();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes below must match the constructor's reads one for one; a mismatch shifts every
        // later read, so writing bookid before remarks would make the constructor read an int
        // where a string was written.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeDouble(money);
        dest.writeInt(type);
        dest.writeInt(imageId);
        dest.writeString(name);
        dest.writeString(time);
        dest.writeString(remarks);
        dest.writeInt(bookid);
    }

    /**
     * Android rebuilds a Bill from a Parcel through this field, and BillTypeModel uses it to read
     * its list of bills.
     */
    public static final Creator<Bill> CREATOR = new Creator<Bill>() {
        @Override
        public Bill createFromParcel(Parcel in) {
            return new Bill(in);
        }

        @Override
        public Bill[] newArray(int size) {
            return new Bill[size];
        }
    };
}
