package com.google.android.vending.expansion.downloader;

/**
 * Stand-in for the APK expansion downloader library (no registry here serves it): bytes to
 * download in all and bytes downloaded so far.
 */
public class DownloadProgressInfo {
    /**
     * Lacks the library's time-remaining and speed fields.
     */
    public long mOverallTotal;
    public long mOverallProgress;
}
