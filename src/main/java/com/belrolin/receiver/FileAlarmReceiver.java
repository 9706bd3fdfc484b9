package com.belrolin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.belrolin.service.FileDownloaderService;

import e.a.a.a.a.a.c_2;

public class FileAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent i) {
        try {
            // Passes the context, the intent and FileDownloaderService to c_2.b. A
            // NameNotFoundException is only printed.
            c_2.b(context, i, FileDownloaderService.class);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


}
