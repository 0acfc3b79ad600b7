/*
 * Defines a connectivity watcher: listeners register and unregister, currentState reports the
 * latest state, and changes reach listeners through onConnectivityChanged. Connected states carry
 * either NetworkCapabilities or NetworkInfo, while disconnection is one shared instance.
 * Factory.create picks the implementation by API level.
 */
package app.observer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import app.network.LegacyNetworkStateMonitor;
import app.network.NetworkStateMonitor;

/**
 * Watches the device's connectivity and tells its listeners when it changes.
 */
public interface ConnectivityMonitor {
    /**
     * Factory's constructor is private, so this is its only instance; call
     * ConnectivityMonitor.Companion.create(context).
     */
    Factory Companion = new Factory();

    void addListener(ConnectivityListener listener);

    void removeListener(ConnectivityListener listener);

    ConnectivityState currentState();

    interface ConnectivityListener {
        void onConnectivityChanged(ConnectivityState state);
    }

    abstract class ConnectivityState {
        public abstract boolean isConnected();

        /**
         * isConnected is fixed to true here, so callers can test connection without checking which
         * subclass they got.
         */
        public abstract static class ConnectedState extends ConnectivityState {
            @Override
            public boolean isConnected() {
                return true;
            }

            public static final class CapabilitiesInfo extends ConnectedState {
                private final NetworkCapabilities capabilities;

                public CapabilitiesInfo(NetworkCapabilities capabilities) {
                    this.capabilities = capabilities;
                }
            }

            public static final class ConnectionInfo extends ConnectedState {
                private final NetworkInfo networkInfo;

                public ConnectionInfo(NetworkInfo networkInfo) {
                    this.networkInfo = networkInfo;
                }
            }
        }

        public static final class DisconnectedState extends ConnectivityState {
            /**
             * The private constructor makes this the only instance, so a disconnected state can be
             * compared by identity.
             */
            public static final DisconnectedState INSTANCE = new DisconnectedState();

            private DisconnectedState() {
            }

            @Override
            public boolean isConnected() {
                return false;
            }
        }
    }

    final class Factory {
        private Factory() {
        }

        /** The network callback from API 24, the connectivity broadcast before. */
        public final ConnectivityMonitor create(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the older monitor also receives the Context; both share the same
            // ConnectivityManager lookup.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new NetworkStateMonitor(cm) : new LegacyNetworkStateMonitor(context, cm);
        }
    }
}
