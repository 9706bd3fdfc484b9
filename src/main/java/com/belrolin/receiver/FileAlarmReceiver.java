/*
 * Reacts to an alarm broadcast by handing the context and received intent to
 * DownloaderClientMarshaller, which decides whether the expansion-file download service needs
 * starting.
 */
package com.belrolin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.belrolin.service.FileDownloaderService;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class FileAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent i) {
        // The intent is passed through unchanged.
        try {
            // Starts FileDownloaderService while the expansion download is not complete. A
            // NameNotFoundException is only printed.
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, i, FileDownloaderService.class);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


}
