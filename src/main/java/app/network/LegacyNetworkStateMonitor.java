/*
 * Reports connectivity through the older NetworkInfo API. currentState asks ConnectivityManager
 * for the active network info and treats any non-null value as connected. Between onActivate and
 * onDeactivate a receiver listens for the CONNECTIVITY_CHANGE broadcast and publishes a freshly
 * computed state for each one. The two calls must alternate, because unregistering a receiver that
 * is not registered throws.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import app.observer.ConnectivityMonitor;
import app.observer.StateDispatcher;

public final class LegacyNetworkStateMonitor extends StateDispatcher {
    @NonNull
    private final Context context;
    @NonNull
    private final ConnectivityManager connectivityManager;
    @NonNull
    private final ConnectivityReceiver connectivityReceiver;

    public LegacyNetworkStateMonitor(@NonNull Context context, @NonNull ConnectivityManager cm) {
        this.context = context;
        this.connectivityManager = cm;
        this.connectivityReceiver = new ConnectivityReceiver();
    }

    @NonNull
    @Override
    public ConnectivityMonitor.ConnectivityState currentState() {
        // Unlike the receiver, this makes no isConnectedOrConnecting check, so an existing but
        // disconnected network still counts as connected.
        NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();
        return networkInfo != null ? new ConnectivityMonitor.ConnectivityState.ConnectedState.ConnectionInfo(networkInfo) : ConnectivityMonitor.ConnectivityState.DisconnectedState.INSTANCE;
    }

    @Override
    protected void onActivate() {
        this.context.registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onDeactivate() {
        this.context.unregisterReceiver(this.connectivityReceiver);
    }

    private final class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(@NonNull Context c, @NonNull Intent intent) {
            // Reads both the current active info and the info carried by the broadcast; either may
            // be null.
            NetworkInfo activeNetworkInfo = LegacyNetworkStateMonitor.this.connectivityManager.getActiveNetworkInfo();
            NetworkInfo extraNetworkInfo = intent.getParcelableExtra("networkInfo");

            // Checked in order: a connected or connecting active network wins; otherwise, if both
            // exist and disagree, the broadcast's info wins, e.g. active disconnected with extra
            // connecting gives extra; otherwise whichever exists, active first; with neither,
            // disconnected.
            ConnectivityMonitor.ConnectivityState newState =
                    activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()
                            ? new ConnectivityMonitor.ConnectivityState.ConnectedState.ConnectionInfo(activeNetworkInfo)
                            : activeNetworkInfo != null && extraNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() != extraNetworkInfo.isConnectedOrConnecting()
                                    ? new ConnectivityMonitor.ConnectivityState.ConnectedState.ConnectionInfo(extraNetworkInfo)
                                    : activeNetworkInfo != null || extraNetworkInfo != null
                                    ? new ConnectivityMonitor.ConnectivityState.ConnectedState.ConnectionInfo(activeNetworkInfo != null ? activeNetworkInfo : extraNetworkInfo)
                                    : ConnectivityMonitor.ConnectivityState.DisconnectedState.INSTANCE;

            LegacyNetworkStateMonitor.this.publish(newState);
        }
    }
}
