package com.google.android.vending.expansion.downloader;

/**
 * Stand-in for the APK expansion downloader library (no registry here serves it): what a screen
 * implements to hear from the download service.
 */
public interface IDownloaderClient {

    /** The licence check refused the download. */
    int STATE_FAILED_UNLICENSED = 15;

    /**
     * Has no onServiceConnected, unlike the library.
     */
    void onDownloadStateChanged(int newState);

    void onDownloadProgress(DownloadProgressInfo progress);
}
