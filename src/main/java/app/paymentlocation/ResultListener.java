/*
 * Callback that receives a single geocoded address as its result.
 */
package app.paymentlocation;

import app.outage.model.GeocodedAddress;

public interface ResultListener {
    void onResult(GeocodedAddress address);
}
