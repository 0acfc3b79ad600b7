/*
 * Something that holds one payment location, which can be set and read back.
 */
package app.paymentlocation;

import app.billing2.PaymentLocation;

public interface PaymentLocationHolder {

    void setLocation(PaymentLocation location);

    PaymentLocation getLocation();
}
