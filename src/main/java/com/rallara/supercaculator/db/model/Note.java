/*
 * Holds one note and implements Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor share one order: a presence byte with the optional id,
 * then content, then time.
 */
package com.rallara.supercaculator.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 备忘录（表 NOTE）：内容和最后保存的时间（DateFormatter 的存储格式）。
 */
public class Note implements Parcelable {

    private Long id;
    private String content;
    private String time;

    public Note() {
    }

    protected Note(Parcel in) {
        // A byte of 0 stands for a null id, so an unsaved note keeps a null id after the round
        // trip instead of getting 0.
        id = in.readByte() == 0 ? null : in.readLong();
        content = in.readString();
        time = in.readString();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(content);
        dest.writeString(time);
    }

    /**
     * Android rebuilds notes from a Parcel through this field; newArray only allocates the array.
     */
    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel in) {
            return new Note(in);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };
}
