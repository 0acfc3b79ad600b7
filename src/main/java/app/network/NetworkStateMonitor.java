/*
 * Tracks the default network through the callback API. currentState reads the capabilities of the
 * active network. Between onActivate and onDeactivate a callback publishes a connected state
 * carrying the new capabilities on each change, and a disconnected state when the network is lost.
 */
package app.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;

import app.observer.ConnectivityMonitor;
import app.observer.StateDispatcher;

public final class NetworkStateMonitor extends StateDispatcher {
    private final ConnectivityManager connectivityManager;
    @NonNull
    private final DefaultNetworkCallback networkCallback;

    public NetworkStateMonitor(@NonNull ConnectivityManager cm) {
        this.connectivityManager = cm;
        this.networkCallback = new DefaultNetworkCallback();
    }

    @NonNull
    @Override
    public ConnectivityMonitor.ConnectivityState currentState() {
        // A null result, such as when there is no active network, is reported as disconnected.
        NetworkCapabilities capabilities = this.connectivityManager.getNetworkCapabilities(this.connectivityManager.getActiveNetwork());
        return capabilities != null ? new ConnectivityMonitor.ConnectivityState.ConnectedState.CapabilitiesInfo(capabilities) : ConnectivityMonitor.ConnectivityState.DisconnectedState.INSTANCE;
    }

    @Override
    protected void onActivate() {
        // Registering the same callback twice throws, so onActivate and onDeactivate must
        // alternate.
        this.connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
    }

    @Override
    protected void onDeactivate() {
        this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
    }

    private final class DefaultNetworkCallback extends ConnectivityManager.NetworkCallback {

        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities capabilities) {
            // Every capability change is reported as connected; only onLost reports disconnected.
            NetworkStateMonitor.this.publish(new ConnectivityMonitor.ConnectivityState.ConnectedState.CapabilitiesInfo(capabilities));
        }

        @Override
        public void onLost(@NonNull Network network) {
            NetworkStateMonitor.this.publish(ConnectivityMonitor.ConnectivityState.DisconnectedState.INSTANCE);
        }
    }
}
