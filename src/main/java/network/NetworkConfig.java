/*
 * A Builder collects a Context and optional pin data, and build() hands both to ApiManager as the
 * RequestDispatcher.
 */
package network;

import android.content.Context;

import app.network2.CertificatePinData;

/** Builds the app's RequestDispatcher, optionally with certificate pins for one host. */
public final class NetworkConfig {
    public static final class Builder {
        private final Context context;
        private CertificatePinData pinData;

        public Builder(Context context) {
            this.context = context;
        }

        public final Builder addCertificatePins(String host, String[] pins) {
            // Each call replaces the earlier pin data, so only the last host's pins reach build();
            // with no call, pinData stays null.
            this.pinData = new CertificatePinData(host, pins);
            return this;
        }

        public final RequestDispatcher build() {
            return new ApiManager(context, pinData);
        }
    }
}
