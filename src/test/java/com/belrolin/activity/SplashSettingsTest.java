/*
 * Checks the splash screen's first and later runs, the settings toggles and reminder bar, and the
 * reminder alarm. The alarm is inspected through Robolectric's alarm manager shadow. alarm() peeks
 * at the next scheduled alarm without removing it, so repeated calls see the current schedule. The
 * last test fires that alarm and reads the notification manager shadow to see whether a reminder
 * was posted.
 */
package com.belrolin.activity;

import static com.belrolin.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.SeekBar;

import com.battlegearapps.pet_mem.R;
import com.belrolin.Screens;
import com.belrolin.model.JohnAppData.Datum;
import com.belrolin.model.JohnAppData.JohnJsonData;
import com.belrolin.receiver.AlarmReceiver;
import com.belrolin.storage.PaperStorage;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.InputStreamReader;
import java.util.Calendar;

/** The splash, the settings and the daily reminder. */
@RunWith(RobolectricTestRunner.class)
public class SplashSettingsTest {

    /**
     * One day in milliseconds, 86,400,000, the repeat interval the reminder uses per day.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void setUp() {
        Screens.reset();
    }

    @Test
    public void firstRunShowsAVerseStoresDefaultsAndSchedulesTheReminderAtSeven() throws Exception {
        // Which verse the splash shows is not fixed here, so the loop accepts any verse from the
        // asset in the screen's format. That format is the translation, a blank line, then the
        // text with each "/" as a line break.
        SplashActivity splash = launch(SplashActivity.class);
        String shown = text(splash, R.id.tvJohnVerse);
        boolean found = false;
        for (Datum verse : verses()) {
            found |= shown.equals(verse.getVerseTranslation() + "\n\n" + verse.getVerseText().replace("/", "\n") + "\n");
        }
        assertTrue(shown, found);
        assertEquals("Yes", PaperStorage.getSound());
        assertEquals("Yes", PaperStorage.getReminder());
        assertEquals(1, PaperStorage.getReminderInterval());

        // The first run sets a repeating wake-up alarm, once a day at 7:00 local time, aimed at
        // AlarmReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = alarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // getNextStartedActivity takes each started intent off the queue, so each check sees only
        // the screen its tap opened.
        tap(splash, R.id.tvSettings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        tap(splash, R.id.tvInfo);
        assertEquals(InfoActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        tap(splash, R.id.tvGetStarted);
        assertEquals(PersonListActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunsKeepTheStoredChoicesAndRescheduleWithTheStoredInterval() {
        launch(SplashActivity.class);
        // The first launch stored the defaults; these changed values must survive the second
        // launch.
        PaperStorage.saveSound("No");
        PaperStorage.saveReminderInterval(3);
        launch(SplashActivity.class);
        assertEquals("No", PaperStorage.getSound());
        assertEquals(3, PaperStorage.getReminderInterval());
        // One alarm after two launches means the second schedule replaced the first instead of
        // adding to it.
        assertEquals(1, shadowOf(alarmManager()).getScheduledAlarms().size());
        assertEquals(3 * DAY, alarm().getIntervalMs());
    }

    @Test
    public void settingsSaveTheTogglesAndShowThemWhenReopened() {
        launch(SplashActivity.class);
        SettingsActivity settings = launch(SettingsActivity.class);
        assertEquals("Yes", text(settings, R.id.tvSoundValue));
        // Each tap flips its setting from Yes to No. Turning the reminder off also stores an
        // interval of 0 and leaves an alarm with a 0 interval.
        tap(settings, R.id.tvChangeSound);
        tap(settings, R.id.tvChangeReminder);
        assertEquals("No", PaperStorage.getSound());
        assertEquals("No", PaperStorage.getReminder());
        assertEquals(0, PaperStorage.getReminderInterval());
        assertEquals(0, alarm().getIntervalMs());

        settings = launch(SettingsActivity.class);
        assertEquals("No", text(settings, R.id.tvSoundValue));
        assertEquals("No", text(settings, R.id.tvReminderValue));
        // The send-reminder row is hidden while the reminder is off.
        assertFalse(settings.findViewById(R.id.llSendReminder).isShown());
        // Tapping again turns the reminder back on.
        tap(settings, R.id.tvChangeReminder);
        tap(settings, R.id.tvChangeSound);
        assertEquals("Yes", PaperStorage.getReminder());
        assertEquals("Yes", text(launch(SettingsActivity.class), R.id.tvSoundValue));
    }

    @Test
    public void reminderIntervalIsOneToSevenDaysAndReschedulesOnRelease() {
        launch(SplashActivity.class);
        SettingsActivity settings = launch(SettingsActivity.class);
        SeekBar days = settings.findViewById(R.id.seekBar);
        // The bar runs 0 to 7: progress 3 means 3 days and progress 0 means 1 day, so the interval
        // stays between one and seven days.
        assertEquals(7, days.getMax());
        days.setProgress(3);
        assertEquals("Send a reminder every 3 days", text(settings, R.id.tvReminder));
        assertEquals(3, PaperStorage.getReminderInterval());
        // setProgress saves the interval but does not reschedule. The listener's stop-tracking
        // call, made directly because setProgress does not fire it, sets the 3-day alarm.
        shadowOf(days).getOnSeekBarChangeListener().onStopTrackingTouch(days);
        assertEquals(3 * DAY, alarm().getIntervalMs());

        // Off and on again, without touching the bar, brings back the interval it shows.
        tap(settings, R.id.tvChangeReminder);
        tap(settings, R.id.tvChangeReminder);
        assertEquals(3, PaperStorage.getReminderInterval());
        assertEquals(3 * DAY, alarm().getIntervalMs());

        days.setProgress(0);
        assertEquals("Send a reminder every 1 day", text(settings, R.id.tvReminder));
        assertEquals(1, PaperStorage.getReminderInterval());
    }

    @Test
    public void theAlarmPostsTheReminderOnlyWhileNoScreenOfTheAppIsStarted() {
        // setup() leaves the splash created, started and resumed, so the fired alarm posts
        // nothing.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(alarmManager()).fireAlarm(alarm());
        idle();
        assertEquals(0, shadowOf(notifications).size());

        // Once the only screen is stopped, the same alarm posts the reminder.
        splash.pause().stop();
        shadowOf(alarmManager()).fireAlarm(alarm());
        idle();
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("It's time for Bible memory!  Just a friendly reminder.", shadowOf(reminder).getContentText().toString());
        // Tapping the reminder opens the splash.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        // Android 8 and later drop a notification without a channel.
        assertNotNull(notifications.getNotificationChannel(reminder.getChannelId()));
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
    }

    private static ShadowAlarmManager.ScheduledAlarm alarm() {
        return shadowOf(alarmManager()).peekNextScheduledAlarm();
    }

    private static Iterable<Datum> verses() throws Exception {
        // Parses the bundled john_verses.json asset with Gson into JohnJsonData and returns its
        // verse list.
        return new Gson().fromJson(new InputStreamReader(context().getAssets().open("john_verses.json"), "UTF-8"),
                JohnJsonData.class).getData();
    }
}
