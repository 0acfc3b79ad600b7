/*
 * Reports a selection change together with its geocoded address and incident.
 */
package outage;

import app.outage.model.GeocodedAddress;
import app.outage.model.Incident;

public interface ItemSelectionListener {
    void onItemSelected(boolean selected, GeocodedAddress geocodedAddress, Incident incident);
}
