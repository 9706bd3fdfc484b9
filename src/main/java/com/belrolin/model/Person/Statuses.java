/*
 * Holds a status flag, a date string and an int confidence, and flattens them to a Parcel in the
 * order status, date, confidence.
 */
package com.belrolin.model.Person;

import android.os.Parcel;
import android.os.Parcelable;

public class Statuses implements Parcelable {

    public Statuses() {
    }

    public static final Creator<Statuses> CREATOR = new Creator<Statuses>() {
        @Override
        public Statuses createFromParcel(Parcel in) {
            return new Statuses(in);
        }

        @Override
        public Statuses[] newArray(int size) {
            return new Statuses[size];
        }
    };

    /**
     * Boxed Boolean, so it can be null as well as true or false; confidence is a primitive and
     * defaults to 0.
     */
    private Boolean status;
    private String date;
    private int confidence;

    public int getConfidence() {
        return confidence;
    }

    public String getDate() {
        return date;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so a null status survives the round trip
        // and reads back as null rather than false.
        dest.writeValue(this.status);
        dest.writeString(this.date);
        dest.writeInt(this.confidence);
    }

    protected Statuses(Parcel in) {
        // Must stay first to match the write order above, followed by date and then confidence.
        this.status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.date = in.readString();
        this.confidence = in.readInt();
    }
}
