package com.belrolin.storage;

import com.belrolin.model.Person.PersonList;
import com.belrolin.model.lineWordData.LineArray;

import io.paperdb.Paper;

import java.util.List;

/**
 * Data fetching and saving with Paper
 */
public final class PaperStorage {

    /**
     * saves person list in database
     *
     * @param book person list
     */
    public static void savePersonList(List<PersonList> book) {
        Paper.book().write("paper_person_list", book);
    }

    /**
     * gets person list from database
     */
    public static List<PersonList> getPersonList() {
        // Paper returns null for a key never written; the getters pass that on, and SplashActivity
        // treats null as the first run.
        return Paper.book().read("paper_person_list");
    }

    /**
     * save line array list
     *
     * @param lineArrays line array
     */
    public static void saveLineArrays(List<LineArray> lineArrays) {
        Paper.book().write("line_array_list", lineArrays);
    }

    /**
     * get line array list
     */
    public static List<LineArray> getLineArrays() {
        return Paper.book().read("line_array_list");
    }


    /**
     * save sound
     *
     * @param sound sound
     */
    public static void saveSound(String sound) {
        Paper.book().write("paper_sound", sound);
    }


    /**
     * get sound
     */
    public static String getSound() {
        return Paper.book().read("paper_sound");
    }


    /**
     * save reminder
     *
     * @param reminder reminder
     */
    public static void saveReminder(String reminder) {
        Paper.book().write("paper_reminder", reminder);
    }

    /**
     * save reminder interval
     *
     * @param reminder interval reminder
     */
    public static void saveReminderInterval(int reminder) {
        // Stored as an Integer; SplashActivity passes it as the day count to
        // AppUtils.scheduleDailyAlarm.
        Paper.book().write("paper_reminder_interval", reminder);
    }


    /**
     * get reminder string
     */
    public static String getReminder() {
        return Paper.book().read("paper_reminder");
    }

    /**
     * get reminder interval
     */
    public static int getReminderInterval() {
        // Unboxes the stored Integer, so call this only after saveReminderInterval; SplashActivity
        // writes the interval on the first run together with the reminder.
        return Paper.book().read("paper_reminder_interval");
    }
}
