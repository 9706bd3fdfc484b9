/*
 * Holds game progress: a level number, three int counters and two integer lists, with getters,
 * setters and Parcelable support so the state can be passed between Android components. Both lists
 * start empty rather than null. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.belrolin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NoahGame implements Parcelable {

    private int level,
        animalsDone,
        pendingPoints,
        requiredPoints;
    /**
     * The getters return these live lists, not copies, so a caller's add or remove changes this
     * object's state directly.
     */
    private ArrayList<Integer> animalsMarked = new ArrayList<>();
    private ArrayList<Integer> noahAnimalData = new ArrayList<>();

    public static final Parcelable.Creator<NoahGame> CREATOR = new Parcelable.Creator<NoahGame>() {
        @Override
        public NoahGame createFromParcel(Parcel source) {
            return new NoahGame(source);
        }

        @Override
        public NoahGame[] newArray(int size) {
            return new NoahGame[size];
        }
    };

    public NoahGame() {
    }

    /**
     * Static accessor for the same CREATOR instance that Android finds through the field.
     */
    public static Creator<NoahGame> getCREATOR() {
        return CREATOR;
    }

    public int getAnimalsDone() {
        return animalsDone;
    }

    public ArrayList<Integer> getAnimalsMarked() {
        return animalsMarked;
    }

    public int getLevel() {
        return level;
    }

    public ArrayList<Integer> getNoahAnimalData() {
        return noahAnimalData;
    }

    public int getPendingPoints() {
        return pendingPoints;
    }

    public int getRequiredPoints() {
        return requiredPoints;
    }

    public void setAnimalsDone(int animalsDone) {
        this.animalsDone = animalsDone;
    }

    public void setAnimalsMarked(ArrayList<Integer> animalsMarked) {
        this.animalsMarked = animalsMarked;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNoahAnimalData(ArrayList<Integer> noahAnimalData) {
        this.noahAnimalData = noahAnimalData;
    }

    public void setPendingPoints(int pendingPoints) {
        this.pendingPoints = pendingPoints;
    }

    public void setRequiredPoints(int requiredPoints) {
        this.requiredPoints = requiredPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four ints go first and the two lists follow, and the constructor reads them in this
        // order.
        dest.writeInt(this.level);
        dest.writeInt(this.animalsDone);
        dest.writeInt(this.pendingPoints);
        dest.writeInt(this.requiredPoints);
        // writeList stores the list size and then each element with a type tag.
        dest.writeList(this.animalsMarked);
        dest.writeList(this.noahAnimalData);
    }

    protected NoahGame(Parcel in) {
        this.level = in.readInt();
        this.animalsDone = in.readInt();
        this.pendingPoints = in.readInt();
        this.requiredPoints = in.readInt();
        // readList appends into the list passed in, so each list is created fresh before it is
        // read.
        this.animalsMarked = new ArrayList<>();
        in.readList(this.animalsMarked, Integer.class.getClassLoader());
        this.noahAnimalData = new ArrayList<>();
        in.readList(this.noahAnimalData, Integer.class.getClassLoader());
    }
}
