package com.belrolin.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.battlegearapps.pet_mem.R;
import com.belrolin.receiver.AlarmReceiver;
import com.belrolin.spec.TabletSpec;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("WeakerAccess")
public final class AppUtils {

    /**
     * Day precision only; the time of day is not kept.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    /**
     * check if date is before today
     *
     * @param inputDate input date
     * @return true if the date is before today
     */
    public static boolean isDateBeforeToday(String inputDate) {
        try {
            Date date1 = dateFormat.parse(inputDate);
            // Today is formatted and parsed back so both sides are midnight; yesterday gives true,
            // today or later gives false.
            Date date2 = dateFormat.parse(getTodayDate());
            if (date1.compareTo(date2) < 0) {
                Logger.debug("--", "date2 is Greater than my date1");
                return true;
            } else {
                Logger.debug("--", "date1 is Greater than my date2");
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Unparseable input also gives false.
        return false;
    }


    /**
     * get todays date
     *
     * @return today's date
     */
    public static String getTodayDate() {
        String date = dateFormat.format(new Date());
        Logger.debug("date", "----" + date);
        return date;
    }

    /**
     * check if device is tablet
     *
     * @param activity activity instance
     * @return is device big or small
     */
    public static boolean isTablet(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixels divided by dots per inch give inches; e.g. 1080 x 2220 px at 420 dpi is about
        // 2.57 by 5.29 in, a diagonal of about 5.88, below 6.5 so not a tablet.
        float height = dm.heightPixels / dm.ydpi;
        float width = dm.widthPixels / dm.xdpi;
        double screenDiagonal = Math.sqrt((width * width) + (height * height));
        // 6.5inch device or bigger
        if (screenDiagonal >= TabletSpec.TABLET_SIZE_INCHES) {
            Logger.debug("bigger", "---");
            return true;
        } else {
            Logger.debug("smaller", "---");
            return false;
        }
    }

    //enable disable textviews via var-args

    /**
     * Enable or disable multiple text views by calling this method.
     *
     * @param enabled  make them enabled or not
     * @param textViews var-args text views
     */
    public static void setTextViewsEnabled(boolean enabled, TextView... textViews) {
        for (int i = 0; i < textViews.length; i++) {
            if (enabled) {
                textViews[i].setTextColor(textViews[i].getContext().getResources().getColor(R.color.color_blue));
            } else {
                textViews[i].setTextColor(textViews[i].getContext().getResources().getColor(R.color.gray_dark));
            }
            textViews[i].setEnabled(enabled);
        }
    }


    /**
     * Schedules a repeating broadcast to AlarmReceiver at 7:00 local time, every given number of
     * days. If 7:00 has already passed today, the first alarm fires right away. Request code 0 and
     * the same intent give the same PendingIntent, so each call replaces the earlier alarm.
     */
    public static void scheduleDailyAlarm(int days, Activity activity) {
        //set time
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,7);
        calendar.set(Calendar.MINUTE,0);
        // Milliseconds keep their current value, so the start can be up to a second past 7:00:00.
        calendar.set(Calendar.SECOND,0);
        //for repeat
        Intent notificationIntent = new Intent(activity, AlarmReceiver.class);
        // FLAG_IMMUTABLE is required when targeting API 31 or later; FLAG_UPDATE_CURRENT keeps a
        // single PendingIntent and refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        // INTERVAL_DAY is a long, so the interval cannot overflow int; e.g. 3 days is
        // 259,200,000 ms. From API 19 setRepeating delivery is inexact.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                days * AlarmManager.INTERVAL_DAY, pendingIntent);

    }


}
