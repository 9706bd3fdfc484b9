/*
 * Called with a context when connectivity changes. It reads the active network from
 * ConnectivityManager and returns unless one is connected. When a network is connected, it asks
 * the downloader library to start FileDownloaderService, passing an intent for SplashActivity.
 */
package com.belrolin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrolin.activity.SplashActivity;
import com.belrolin.service.FileDownloaderService;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * Network work of the app: the expansion download, resumed when the device gets connected.
 */
public final class NetworkSyncManager {

    public static void onNetworkChanged(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, means there is nothing to start, so
        // the method returns before touching the downloader.
        if (network == null || !network.isConnected()) {
            return;
        }
        try {
            // The same call as FileAlarmReceiver: starts FileDownloaderService while the download
            // is not complete.
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context,
                    new Intent(context, SplashActivity.class), FileDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package entry is only logged, and the method returns normally.
            e.printStackTrace();
        }
    }
}
