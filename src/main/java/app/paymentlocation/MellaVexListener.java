package app.paymentlocation;

import java.util.ArrayList;

import app.billing2.MellaVex;

/**
 * Callback pair for a screen that loads payment locations.
 */
public interface MellaVexListener {

    /**
     * Receives the loaded payment locations as one list.
     */
    void onLocationsLoaded(ArrayList<MellaVex> locations);

    void onRetry();
}
