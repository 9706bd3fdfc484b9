package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the APK expansion downloader library (no registry here serves it): starts the
 * app's download service while the expansion file is missing, and joins clients to its reports.
 */
public class DownloaderClientMarshaller {

    private static final Map<Class<?>, List<IDownloaderClient>> CLIENTS = new HashMap<>();

    /**
     * Starts the given service unless the app's main expansion file is already in its OBB folder.
     *
     * @param notificationClient the screen a download notification would open; this stand-in
     *                           posts no notification
     * @return whether the service was started
     */
    public static boolean startDownloadServiceIfRequired(Context context, Intent notificationClient,
            Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        // The library returns an int code such as NO_DOWNLOAD_REQUIRED, not a boolean.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        File main = new File(context.getObbDir(), "main." + info.versionCode + "." + context.getPackageName() + ".obb");
        if (main.exists()) {
            return false;
        }
        context.startService(new Intent(context, serviceClass));
        return true;
    }

    public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
        return new IStub() {
            @Override
            public void connect(Context context) {
                // Joins a static list where the library binds to the service.
                clientsOf(serviceClass).add(client);
            }

            @Override
            public void disconnect(Context context) {
                clientsOf(serviceClass).remove(client);
            }
        };
    }

    static synchronized List<IDownloaderClient> clientsOf(Class<?> serviceClass) {
        if (!CLIENTS.containsKey(serviceClass)) {
            CLIENTS.put(serviceClass, new ArrayList<IDownloaderClient>());
        }
        return CLIENTS.get(serviceClass);
    }
}
