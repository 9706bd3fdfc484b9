package com.belrolin.service;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The service that downloads the app's expansion files; FileAlarmReceiver and NetworkSyncManager
 * hand it to the downloader.
 */
public class FileDownloaderService extends DownloaderService {
}
