/*
 * Groups a verse string with a list of Datum entries and flattens both to a Parcel, which the
 * protected constructor reads back in the same order.
 */
package com.belrolin.model.Person;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrolin.model.JohnAppData.Datum;

import java.util.ArrayList;
import java.util.List;

public class VerseGroup implements Parcelable {

    public VerseGroup() {
    }

    public static final Creator<VerseGroup> CREATOR = new Creator<VerseGroup>() {
        @Override
        public VerseGroup createFromParcel(Parcel in) {
            return new VerseGroup(in);
        }

        @Override
        public VerseGroup[] newArray(int size) {
            return new VerseGroup[size];
        }
    };

    private String groupVerse;

    private List<Datum> filteredList;

    public List<Datum> getFilteredList() {
        return filteredList;
    }

    public String getGroupVerse() {
        return groupVerse;
    }

    public void setFilteredList(List<Datum> filteredList) {
        this.filteredList = filteredList;
    }

    public void setGroupVerse(String groupVerse) {
        this.groupVerse = groupVerse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupVerse);
        // Writes the list after the string, so the constructor must read groupVerse before
        // filteredList.
        dest.writeList(this.filteredList);
    }

    protected VerseGroup(Parcel in) {
        this.groupVerse = in.readString();
        // readList fills a list it is given, so an empty ArrayList is created first; the Datum
        // class loader is needed to recreate its entries.
        this.filteredList = new ArrayList<Datum>();
        in.readList(this.filteredList, Datum.class.getClassLoader());
    }
}
