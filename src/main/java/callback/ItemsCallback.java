/*
 * Callback interface that hands a list of charging stations to its receiver.
 */
package callback;

import app.chargingstation.ChargingStation;

import java.util.ArrayList;

public interface ItemsCallback {
    void onItems(ArrayList<ChargingStation> items);
}
