package com.google.android.vending.expansion.downloader;

import android.content.Context;

/**
 * Stand-in for the APK expansion downloader library (no registry here serves it): attaches a
 * client to the download service's reports while the client's screen is started.
 */
public interface IStub {
    /**
     * No getMessenger, unlike the library.
     */
    void connect(Context context);

    void disconnect(Context context);
}
