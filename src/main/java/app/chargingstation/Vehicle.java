/*
 * Holds a vehicle's battery level, manufacturer, model, license plate and last charge date, and
 * converts it to and from JSON. New instances start with a random battery level and fixed sample
 * details. fromJson builds such an instance and then overwrites every field from the keys that
 * toJsonString writes.
 */
package app.chargingstation;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.util.ViewUtilsKt;

import org.json.JSONObject;

import kotlin.random.Random;

/**
 * A simple vehicle data class.
 */
public final class Vehicle {
  public static final Companion Companion = new Companion(null);

  /**
   * Exposed as RemainingBattery through the getter, the setter and the JSON key.
   */
  private double batteryLevel;
  private String manufacturer;
  private String model;
  private String licensePlate;
  private String lastChargeDate;

  public Vehicle() {
    this.manufacturer = "";
    this.model = "";
    this.licensePlate = "";
    this.lastChargeDate = "";
    // The upper bound of nextDouble is exclusive, so the initial level lies in [10, 100).
    this.batteryLevel = Random.Default.nextDouble(10.0d, 100.0d);
    this.manufacturer = "Tesla";
    this.model = "Model S";
    this.licensePlate = "JD8 908";
    this.lastChargeDate = "Today, 10:14am";
  }

  public final String toJsonString() {
    try {
      JSONObject jsonObject = new JSONObject();
      // JSON key names differ from the field names, and fromJson reads these same keys back.
      jsonObject.put("RemainingBattery", this.batteryLevel);
      jsonObject.put("Manufacturer", this.manufacturer);
      jsonObject.put("Model", this.model);
      jsonObject.put("LicensePlateNumber", this.licensePlate);
      jsonObject.put("LastChargeDate", this.lastChargeDate);
      String jSONObject = jsonObject.toString();
      Intrinsics.checkNotNullExpressionValue(jSONObject, "jsonObject.toString()");
      return jSONObject;
    } catch (Throwable thrown) {
      // A JSONException from put is rethrown unchecked through sneakyThrow, so callers need no
      // throws clause.
      throw sneakyThrow(thrown);
    }
  }

  public final String getLastChargeDate() {
    return this.lastChargeDate;
  }

  public final String getLicensePlate() {
    return this.licensePlate;
  }

  public final String getManufacturer() {
    return this.manufacturer;
  }

  public final String getModel() {
    return this.model;
  }

  public final double getRemainingBattery() {
    return this.batteryLevel;
  }

  public final void setLastChargeDate(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.lastChargeDate = str;
  }

  public final void setLicensePlate(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.licensePlate = str;
  }

  public final void setManufacturer(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.manufacturer = str;
  }

  public final void setModel(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.model = str;
  }

  public final void setRemainingBattery(double v) {
    this.batteryLevel = v;
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so the caught throwable leaves exactly as it was thrown.
    throw (T) thrown;
  }

  /**
   * Companion object for utility methods.
   */
  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public final Vehicle fromJson(JSONObject jSONObject) {
      Intrinsics.checkNotNullParameter(jSONObject, "jsonObject");
      Vehicle vehicle = new Vehicle();
      // The constructor's random level never survives here: a missing key yields an empty string,
      // which is parsed with a 0.0 fallback.
      vehicle.setRemainingBattery(ViewUtilsKt.parseDoubleOrDefault(jSONObject.optString("RemainingBattery"), 0.0d));
      String optString = jSONObject.optString("Model");
      Intrinsics.checkNotNullExpressionValue(optString, "jsonObject.optString(KEY_MODEL)");
      vehicle.setModel(optString);
      String optString2 = jSONObject.optString("Manufacturer");
      Intrinsics.checkNotNullExpressionValue(optString2, "jsonObject.optString(KEY_MANUFACTURER)");
      vehicle.setManufacturer(optString2);
      String optString3 = jSONObject.optString("LicensePlateNumber");
      Intrinsics.checkNotNullExpressionValue(optString3, "jsonObject.optString(KEY_LICENSE_PLATE_NUMBER)");
      vehicle.setLicensePlate(optString3);
      // As with the other string fields, a missing key stores an empty string, since optString
      // returns one by default.
      String optString4 = jSONObject.optString("LastChargeDate");
      Intrinsics.checkNotNullExpressionValue(optString4, "jsonObject.optString(KEY_LAST_CHARGE_DATE)");
      vehicle.setLastChargeDate(optString4);
      return vehicle;
    }
  }
}
