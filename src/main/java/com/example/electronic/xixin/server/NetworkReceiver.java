/*
 * Broadcast receiver that shows the network-error toast whenever a broadcast arrives while the
 * device has no connected network.
 */
package com.example.electronic.xixin.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.example.xixinelectronic.R;

/**
 * Tells the user when the device loses its network connection.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A null network, or one that exists but is not connected, both count as offline; every
        // such broadcast shows the toast again.
        if (info == null || !info.isConnected()) {
            Toast.makeText(context, R.string.toastmsg, Toast.LENGTH_SHORT).show();
        }
    }
}
