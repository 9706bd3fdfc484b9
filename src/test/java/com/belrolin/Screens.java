/*
 * Shared helper for the Robolectric suites. reset clears static state, and launch builds an
 * activity with a full setup. follow reads the intent a screen last started and launches it, so
 * flows chain from screen to screen. tap clicks a view and then runs the main looper, so posted
 * work finishes before the next assertion. personList, addPerson, myVerses and verse compose these
 * steps into the common journeys. Each call launches fresh activities, so data carries over only
 * through Paper storage.
 */
package com.belrolin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.battlegearapps.pet_mem.R;
import com.belrolin.activity.MemoryActivity;
import com.belrolin.activity.MyVersesActivity;
import com.belrolin.activity.PersonListActivity;
import com.belrolin.activity.SplashActivity;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import io.paperdb.Paper;

/**
 * Drives the app's screens as a user does: starts them as Android would, taps views, follows the
 * screens they open.
 */
public final class Screens {

    /**
     * The host's part before each test: Robolectric's MediaPlayer decodes nothing, so it is told
     * the media; Paper's book, LocalBroadcastManager and the downloader's clients, static across
     * tests, start empty as in a new process.
     */
    public static void reset() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Paper.book().destroy();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(DownloaderClientMarshaller.class, "CLIENTS").clear();
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent());
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // Gives the intent the explicit component that a real start would carry, so that classOf
        // and getComponent work on it later.
        intent.setClassName("com.battlegearapps.pet_mem", screen.getName());
        // setup drives create, start, post-create, resume and visible, so the returned screen is
        // ready to tap.
        return (T) Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that the given one opened last, started as Android starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so a second follow from the
        // same screen reads the one started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) launch(classOf(intent), intent);
    }

    public static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Clicks often post work or send broadcasts; idling lets their effects land before the
        // caller asserts.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Splash, Get Started: the person list as a user reaches it. */
    public static PersonListActivity personList() {
        SplashActivity splash = launch(SplashActivity.class);
        tap(splash, R.id.tvGetStarted);
        return follow(splash);
    }

    /**
     * Add, type the name, KJV, Done; the list gets the result as Android hands it back.
     *
     * @return the Add screen, finished when the person was saved
     */
    public static Activity addPerson(PersonListActivity list, String name) {
        tap(list, R.id.tvAddPerson);
        // The Add screen is started for a result, so its intent sits in the for-result queue
        // rather than the plain one that follow reads.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        Activity add = launch(classOf(request.intent), request.intent);
        ((EditText) add.findViewById(R.id.etName)).setText(name);
        tap(add, R.id.tvKjv);
        tap(add, R.id.tvDone);
        // Only an Add screen that finished, because it accepted the input, sends a result back.
        // Otherwise the list is left untouched, and the caller can inspect the screen that is
        // still open.
        if (add.isFinishing()) {
            // Robolectric does not deliver results between activities here, so the list's
            // onActivityResult is fed the Add screen's code and data by hand.
            shadowOf(list).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            idle();
        }
        return add;
    }

    /** Splash, Get Started, the first person, the verse at this flat position of My verses. */
    public static MemoryActivity verse(int flatPosition) {
        MyVersesActivity verses = myVerses(personList(), 0);
        ((ExpandableListView) verses.findViewById(R.id.expandableListView)).performItemClick(null, flatPosition, 0);
        return follow(verses);
    }

    public static MyVersesActivity myVerses(PersonListActivity list, int row) {
        ((RecyclerView) list.findViewById(R.id.recyclerViewNavapp)).getChildAt(row)
                .findViewById(R.id.flPersonSelected).performClick();
        return follow(list);
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A component class that cannot be found fails the test at once instead of yielding
            // null.
            throw new AssertionError(e);
        }
    }
}
