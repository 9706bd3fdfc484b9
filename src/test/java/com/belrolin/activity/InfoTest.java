/*
 * Each test starts from a cleared state and reaches Info from the splash screen. It then checks
 * what Info's buttons start: a permission request or a PDF viewer, a mail intent, the three text
 * pages and the other-apps list. The last test drives two activities directly and shows that a
 * local broadcast becomes a dialog only on the resumed screen.
 */
package com.belrolin.activity;

import static com.belrolin.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.battlegearapps.pet_mem.R;
import com.belrolin.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The workbook, feedback, the info screens and the message dialog. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Before
    public void setUp() {
        Screens.reset();
    }

    /**
     * Goes from Splash to Info the way a user does, so Info receives the intent Android would give
     * it.
     */
    private static InfoActivity info() {
        SplashActivity splash = launch(SplashActivity.class);
        tap(splash, R.id.tvInfo);
        return follow(splash);
    }

    @Test
    public void courseBookAsksForTheReadPermissionThenCopiesAndOpensTheWorkbook() throws Exception {
        InfoActivity info = info();
        tap(info, R.id.tvCourseBook);
        // Before the grant the tap stops at asking, and whatever starts next is not a VIEW intent.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(info).getLastRequestedPermission().requestedPermissions);
        assertNotEquals(Intent.ACTION_VIEW, shadowOf(info).getNextStartedActivity().getAction());

        // Granting on the application lets the permission check pass, so the second tap goes
        // straight to copying.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(info, R.id.tvCourseBook);
        // The copy lands under Documents/Pdfs in shared storage, and its bytes must equal the
        // asset's exactly.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "Pdfs/tms_course_workbook.pdf");
        try (InputStream asset = info.getAssets().open("tms_course_workbook.pdf")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        Intent viewer = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The viewer gets a file URI built from the copy's path.
        assertEquals(Uri.parse("file://" + copy.getPath()), viewer.getData());
    }

    @Test
    public void feedbackWritesAnEmailToTheFeedbackAddress() {
        InfoActivity info = info();
        tap(info, R.id.tvFeedback);
        // Feedback starts the mail intent directly, with no chooser around it, so the intent
        // itself can be inspected.
        Intent mail = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address travels in the mailto URI, while the subject and body arrive as extras.
        assertEquals(Uri.parse("mailto:feedback@example.com"), mail.getData());
        assertEquals("Feedback on the verse memory app", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello,\n\nHere is my feedback on the app:\n\n\n\nThank you.", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void infoOpensKidsAppOtherAppsPrivacyAndFaq() {
        InfoActivity info = info();
        assertEquals(View.GONE, info.findViewById(R.id.rvrLogo).getVisibility());
        assertEquals("Info", text(info, R.id.tvHeading));
        // Each row holds the Info button, then the heading and body strings that its page must
        // show.
        int[][] screens = {{R.id.tvKidsApp, R.string.kids_app, R.string.kids_app_text},
                {R.id.tvPrivacy, R.string.privacy, R.string.privacy_text}, {R.id.tvFaq, R.string.faq, R.string.faq_text}};
        for (int[] screen : screens) {
            tap(info, screen[0]);
            TextPageActivity page = follow(info);
            assertEquals(info.getString(screen[1]), text(page, R.id.tvHeading));
            assertEquals(info.getString(screen[2]), text(page, R.id.tvBody));
            // Back finishes only the page, so the loop taps the next button on the same Info
            // screen.
            tap(page, R.id.tvBack);
            assertTrue(page.isFinishing());
        }

        tap(info, R.id.tvNavApp);
        NavAppsActivity apps = follow(info);
        RecyclerView list = apps.findViewById(R.id.recyclerViewNavapp);
        // There are six rows: a header, four app rows and a footer; rows 1 and 4 are checked by
        // title.
        assertEquals(6, list.getAdapter().getItemCount());
        assertNotNull(list.getChildAt(0).findViewById(R.id.tvHeaderText));
        assertEquals("Topical verse memory", ((TextView) list.getChildAt(1).findViewById(R.id.tvNavAppText)).getText().toString());
        assertEquals("Life issues verse review", ((TextView) list.getChildAt(4).findViewById(R.id.tvNavAppText)).getText().toString());
        assertNotNull(list.getChildAt(5).findViewById(R.id.tvFooterText));
    }

    @Test
    public void aMessageBroadcastShowsInADialogOnlyOnTheScreenInFront() {
        // Splash is taken through pause and stop, so it exists but is stopped; Settings is the
        // only resumed screen.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // send idles the looper, so the broadcast reaches its receivers before the dialogs are
        // counted.
        send("Verse of the week: John 3:16");
        // Exactly one dialog appears, shown by Settings, even though the stopped Splash also
        // exists.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Verse of the week: John 3:16",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // The positive button dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        settings.pause();
        send("Not now");
        // The shown-dialog count covers every dialog ever shown, so staying at 1 proves that a
        // paused Settings showed nothing.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    private static void send(String message) {
        // The action and the extra key must match what the activities listen for.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("notification_received").putExtra("message", message));
        idle();
    }
}
