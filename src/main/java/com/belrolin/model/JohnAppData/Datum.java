/*
 * Holds one verse record: twelve string fields that Gson fills from the JSON keys named in
 * @SerializedName, plus a numeric status and three Statuses values that track the user's progress.
 * The class is Parcelable, so a whole record, progress included, can be passed between Android
 * components. writeToParcel and the Parcel constructor must handle all sixteen fields in exactly
 * the same order, and that order differs from the declaration order.
 */
package com.belrolin.model.JohnAppData;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belrolin.model.Person.Statuses;

public class Datum implements Parcelable{

    @SerializedName("verseBook")
    @Expose
    private String verseBook;
    @SerializedName("verseGroup")
    @Expose
    private String verseGroup;
    @SerializedName("versePrerecordedContentFlags")
    @Expose
    private String versePrerecordedContentFlags;
    @SerializedName("verseRef")
    @Expose
    private String verseRef;
    @SerializedName("verseSeqNbr")
    @Expose
    private String verseSeqNbr;
    @SerializedName("verseText")
    @Expose
    private String verseText;
    @SerializedName("verseTranslation")
    @Expose
    private String verseTranslation;
    @SerializedName("verseChoice")
    @Expose
    private String verseChoice;
    @SerializedName("verseCurriculum")
    @Expose
    private String verseCurriculum;
    @SerializedName("verseHint")
    @Expose
    private String verseHint;
    @SerializedName("verseMeaning")
    @Expose
    private String verseMeaning;
    @SerializedName("verseMusicTrack")
    @Expose
    private String verseMusicTrack;

    private int statusOfVerse;
    private Statuses memorize;
    private Statuses saidTofriend;
    private Statuses review;

    public Statuses getMemorize() {
        return memorize;
    }

    public Statuses getReview() {
        return review;
    }

    public Statuses getSaidTofriend() {
        return saidTofriend;
    }

    public int getStatusOfVerse() {
        return statusOfVerse;
    }

    public String getVerseBook() {
        return verseBook;
    }

    public String getVerseChoice() {
        return verseChoice;
    }

    public String getVerseCurriculum() {
        return verseCurriculum;
    }

    public String getVerseGroup() {
        return verseGroup;
    }

    public String getVerseHint() {
        return verseHint;
    }

    public String getVerseMeaning() {
        return verseMeaning;
    }

    public String getVerseMusicTrack() {
        return verseMusicTrack;
    }

    public String getVersePrerecordedContentFlags() {
        return versePrerecordedContentFlags;
    }

    public String getVerseRef() {
        return verseRef;
    }

    public String getVerseSeqNbr() {
        return verseSeqNbr;
    }

    public String getVerseText() {
        return verseText;
    }

    public String getVerseTranslation() {
        return verseTranslation;
    }

    public void setMemorize(Statuses memorize) {
        this.memorize = memorize;
    }

    public void setReview(Statuses review) {
        this.review = review;
    }

    public void setSaidTofriend(Statuses saidTofriend) {
        this.saidTofriend = saidTofriend;
    }

    public void setStatusOfVerse(int statusOfVerse) {
        this.statusOfVerse = statusOfVerse;
    }

    public void setVerseBook(String verseBook) {
        this.verseBook = verseBook;
    }

    public void setVerseChoice(String verseChoice) {
        this.verseChoice = verseChoice;
    }

    public void setVerseCurriculum(String verseCurriculum) {
        this.verseCurriculum = verseCurriculum;
    }

    public void setVerseGroup(String verseGroup) {
        this.verseGroup = verseGroup;
    }

    public void setVerseHint(String verseHint) {
        this.verseHint = verseHint;
    }

    public void setVerseMeaning(String verseMeaning) {
        this.verseMeaning = verseMeaning;
    }

    public void setVerseMusicTrack(String verseMusicTrack) {
        this.verseMusicTrack = verseMusicTrack;
    }

    public void setVersePrerecordedContentFlags(String versePrerecordedContentFlags) {
        this.versePrerecordedContentFlags = versePrerecordedContentFlags;
    }

    public void setVerseRef(String verseRef) {
        this.verseRef = verseRef;
    }

    public void setVerseSeqNbr(String verseSeqNbr) {
        this.verseSeqNbr = verseSeqNbr;
    }

    public void setVerseText(String verseText) {
        this.verseText = verseText;
    }

    public void setVerseTranslation(String verseTranslation) {
        this.verseTranslation = verseTranslation;
    }

    /**
     * Android looks up this public static field by name to rebuild a Datum from a parcel. Each
     * record goes through the protected constructor, and newArray supplies typed arrays for
     * parcelled arrays of records.
     */
    public static final Parcelable.Creator<Datum> CREATOR = new Creator<Datum>() {
        @Override
        public Datum createFromParcel(Parcel source) {
            return new Datum(source);
        }

        @Override
        public Datum[] newArray(int size) {
            return new Datum[size];
        }
    };

    /**
     * Zero means none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel format: the twelve strings in this sequence, then the
        // int, then the three Statuses. writeString accepts null, so fields absent from the JSON
        // survive the round trip as null.
        dest.writeString(this.verseSeqNbr);
        dest.writeString(this.verseMusicTrack);
        dest.writeString(this.verseTranslation);
        dest.writeString(this.verseText);
        dest.writeString(this.verseCurriculum);
        dest.writeString(this.verseChoice);
        dest.writeString(this.verseBook);
        dest.writeString(this.versePrerecordedContentFlags);
        dest.writeString(this.verseGroup);
        dest.writeString(this.verseRef);
        dest.writeString(this.verseHint);
        dest.writeString(this.verseMeaning);
        dest.writeInt(this.statusOfVerse);
        // writeParcelable records the concrete class name before the object and writes a null
        // marker when the field is null.
        dest.writeParcelable(memorize, flags);
        dest.writeParcelable(saidTofriend, flags);
        dest.writeParcelable(review, flags);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. Swapping two string reads would
     * silently put, for example, verseText into verseTranslation, and moving the int read would
     * misalign every read after it.
     */
    protected Datum(Parcel in) {
        this.verseSeqNbr = in.readString();
        this.verseMusicTrack = in.readString();
        this.verseTranslation = in.readString();
        this.verseText = in.readString();
        this.verseCurriculum = in.readString();
        this.verseChoice = in.readString();
        this.verseBook = in.readString();
        this.versePrerecordedContentFlags = in.readString();
        this.verseGroup = in.readString();
        this.verseRef = in.readString();
        this.verseHint = in.readString();
        this.verseMeaning = in.readString();
        this.statusOfVerse = in.readInt();
        // The Statuses class loader resolves the class name that writeParcelable wrote, and a
        // field written as null comes back as null.
        this.memorize = in.readParcelable(Statuses.class.getClassLoader());
        this.saidTofriend = in.readParcelable(Statuses.class.getClassLoader());
        this.review = in.readParcelable(Statuses.class.getClassLoader());
    }

    /**
     * Gson and callers that build a record by hand use this empty constructor, and every field
     * starts as null or 0.
     */
    public Datum() {
    }
}
