/*
 * Holds one person's record for passing between Android components as a Parcel: a name, a
 * translation and its type, a point total, a list of VerseGroup entries and a NoahGame. Callers
 * fill it through the setters after the no-argument constructor. writeToParcel flattens the fields
 * in a fixed order, and the protected Parcel constructor, reached through CREATOR, reads them back
 * in that same order to rebuild an equal object.
 */
package com.belrolin.model.Person;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrolin.model.NoahGame;

import java.util.ArrayList;
import java.util.List;

public class PersonList implements Parcelable {

    public PersonList() {
    }

    /**
     * Android looks up this static field by name to recreate PersonList objects from a Parcel; it
     * only delegates to the protected constructor.
     */
    public static final Creator<PersonList> CREATOR = new Creator<PersonList>() {
        @Override
        public PersonList createFromParcel(Parcel in) {
            return new PersonList(in);
        }

        @Override
        public PersonList[] newArray(int size) {
            return new PersonList[size];
        }
    };
    private NoahGame noahGame;
    private String personName;
    private String personTranslation;

    private String personTranslationType;
    private int personPoints;

    private List<VerseGroup> verseGroupList;

    public NoahGame getNoahGame() {
        return noahGame;
    }


    public String getPersonName() {
        return personName;
    }

    public int getPersonPoints() {
        return personPoints;
    }

    public String getPersonTranslation() {
        return personTranslation;
    }

    public String getPersonTranslationType() {
        return personTranslationType;
    }

    public List<VerseGroup> getVerseGroupList() {
        return verseGroupList;
    }


    public void setNoahGame(NoahGame noahGame) {
        this.noahGame = noahGame;
    }


    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPersonPoints(int personPoints) {
        this.personPoints = personPoints;
    }

    public void setPersonTranslation(String personTranslation) {
        this.personTranslation = personTranslation;
    }

    public void setPersonTranslationType(String personTranslationType) {
        this.personTranslationType = personTranslationType;
    }

    public void setVerseGroupList(List<VerseGroup> verseGroupList) {
        this.verseGroupList = verseGroupList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.personName);
        dest.writeString(this.personTranslation);
        dest.writeString(this.personTranslationType);
        dest.writeInt(this.personPoints);
        dest.writeList(this.verseGroupList);
        dest.writeParcelable(this.noahGame, flags);
    }

    protected PersonList(Parcel in) {
        this.personName = in.readString();
        this.personTranslation = in.readString();
        this.personTranslationType = in.readString();
        this.personPoints = in.readInt();
        // readList appends into an existing list rather than returning one, so a fresh ArrayList
        // is made first; the VerseGroup class loader lets the parcel recreate the VerseGroup
        // entries.
        this.verseGroupList = new ArrayList<VerseGroup>();
        in.readList(this.verseGroupList, VerseGroup.class.getClassLoader());
        // Read last because it was written last; writeParcelable records the class so
        // readParcelable can recreate it with this loader.
        this.noahGame = in.readParcelable(NoahGame.class.getClassLoader());
    }
}
