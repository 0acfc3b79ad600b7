/*
 * Describes a vehicle by event id, manufacturer, model and a numeric license plate, and converts
 * it to and from JSON. toJson writes the four fields under capitalized keys, and
 * Companion.fromJson reads those same keys into a new instance built with the default constructor.
 */
package app.savings;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ViewUtilsKt;

public final class VehicleEvent {
    public static final Companion companion = new Companion();
    private String eventId = "";
    private String manufacturer = "";
    private String model = "";
    private int licensePlateNumber;

    public final int getLicensePlateNumber() {
        return this.licensePlateNumber;
    }

    public final String getModel() {
        return this.model;
    }

    public final String getManufacturer() {
        return this.manufacturer;
    }

    public final String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EventID", this.eventId);
            jsonObject.put("Manufacturer", this.manufacturer);
            jsonObject.put("Model", this.model);
            jsonObject.put("LicensePlateNumber", this.licensePlateNumber);
            // Gives a compact string in which LicensePlateNumber is a JSON number, not text.
            return jsonObject.toString();
        } catch (JSONException e) {
            // The JSONException thrown by put is rethrown as is, without toJson having to declare
            // it.
            throw sneakyThrow(e);
        }
    }

    public final void setLicensePlateNumber(int licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public final void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * optString returns an empty string for a missing key, so absent keys leave the string
         * fields empty.
         */
        public final VehicleEvent fromJson(JSONObject jsonObject) {
            VehicleEvent vehicleEvent = new VehicleEvent();
            vehicleEvent.setEventId(jsonObject.optString("EventID"));
            vehicleEvent.setModel(jsonObject.optString("Model"));
            vehicleEvent.setManufacturer(jsonObject.optString("Manufacturer"));
            // The plate number is read as text, even though toJson writes it as a JSON number, and
            // the ViewUtilsKt helper then parses it into an int.
            vehicleEvent.setLicensePlateNumber(ViewUtilsKt.parseIntOrDefault(jsonObject.optString("LicensePlateNumber"), 0, 1, null));
            return vehicleEvent;
        }
    }
}
