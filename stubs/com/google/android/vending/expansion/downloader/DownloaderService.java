package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * Stand-in for the APK expansion downloader library's service (no registry here serves it; the
 * real one downloads from the store after a licence check). When started it asks its licence
 * check, which here always refuses, and reports the failed-unlicensed state to the connected
 * clients. Nothing passes the check and no key is made for it.
 */
public abstract class DownloaderService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isLicensed()) {
            for (IDownloaderClient client : new ArrayList<>(DownloaderClientMarshaller.clientsOf(getClass()))) {
                client.onDownloadStateChanged(IDownloaderClient.STATE_FAILED_UNLICENSED);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** The licence server's stand-in: it always refuses. */
    private boolean isLicensed() {
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, whereas the library's service hands clients a Messenger binder.
        return null;
    }
}
