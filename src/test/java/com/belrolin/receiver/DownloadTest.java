/*
 * Checks the two broadcasts that start FileDownloaderService: the downloader's alarm, and a
 * connectivity change while a network is connected. Robolectric records a started service without
 * running it, so the first test builds the service from the recorded intent. It then follows the
 * service's failure to the splash screen, where a dialog appears and dismissing it gives the
 * splash a new sound object.
 */
package com.belrolin.receiver;

import static com.belrolin.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.battlegearapps.pet_mem.R;
import com.belrolin.Screens;
import com.belrolin.activity.SplashActivity;
import com.belrolin.service.FileDownloaderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The expansion download, started by the downloader's alarm or a network change. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private Application app;

    @Before
    public void setUp() {
        Screens.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theDownloadersAlarmStartsTheServiceWhoseUnlicensedStateReachesTheSplash() {
        SplashActivity splash = launch(SplashActivity.class);
        // The splash's sound object is kept to show that dismissing the dialog replaces it.
        Object themePlayer = ReflectionHelpers.getField(splash, "sound");
        // An explicit intent to FileAlarmReceiver, as the downloader's alarm would deliver it.
        app.sendBroadcast(new Intent(app, FileAlarmReceiver.class));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FileDownloaderService.class.getName(), started.getComponent().getClassName());

        // Android runs the started service.
        Robolectric.buildService(FileDownloaderService.class, started).create().startCommand(0, 1);
        idle();
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        assertEquals("Downloading the app's files failed.", ((TextView) failed.findViewById(R.id.tvMessage)).getText().toString());
        // The positive button closes the dialog, and the splash ends up holding a different sound
        // object.
        failed.findViewById(R.id.btnPositive).performClick();
        assertFalse(failed.isShowing());
        assertNotSame(themePlayer, ReflectionHelpers.getField(splash, "sound"));
    }

    @Test
    public void aNetworkChangeResumesTheDownloadOnlyWhenConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity broadcast starts no service.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNull(shadowOf(app).getNextStartedService());

        // A connected Wi-Fi network makes the same broadcast start the downloader service.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(FileDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
