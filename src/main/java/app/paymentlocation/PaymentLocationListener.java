/*
 * Callback that receives loaded payment locations or a retry request.
 */
package app.paymentlocation;

import java.util.ArrayList;

import app.billing2.PaymentLocation;

public interface PaymentLocationListener {

    void onLocationsLoaded(ArrayList<PaymentLocation> locations);

    void onRetry();
}
