package app.paymentlocation;

import app.billing2.MellaVex;

/**
 * Read and write access to one current payment location.
 */
public interface MellaVexHolder {

    void setLocation(MellaVex location);

    MellaVex getLocation();
}
