/*
 * Forwards each broadcast it receives, whatever its action, to
 * NetworkSyncManager.onNetworkChanged; the intent itself is ignored.
 */
package com.belrolin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrolin.util.NetworkSyncManager;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkSyncManager.onNetworkChanged(context);
    }
}
