/*
 * Holds one charging station's coordinates, name, address and numeric type, exposes them to map
 * clustering as position, title and snippet, and converts stations to and from JSON. toJsonString
 * writes the five fields under capitalized keys. The companion's toJsonArray serializes each
 * station and reparses it into an array, while fromJsonArray and fromJsonObject rebuild stations
 * from such objects, starting from the defaults of the no-argument constructor.
 */
package app.chargingstation;

import com.google.android.gms.maps.model.LatLng;

import app.util.ViewUtilsKt;

import cluster.ClusterItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple charging station data class.
 */
public final class ChargingStation implements ClusterItem {
  /**
   * The constructor taking a DefaultConstructorMarker exists so this static field can be created
   * from outside the private constructor.
   */
  public static final Companion Companion = new Companion(null);

  private double latitude;
  private double longitude;
  private String name;
  private String address;
  private int stationType;

  /**
   * Defaults are a fixed coordinate pair, type 1 and a sample name and address; fromJsonObject
   * overwrites each of these.
   */
  public ChargingStation() {
    this.latitude = 28.535517d;
    this.longitude = 77.391029d;
    this.name = "";
    this.address = "";
    this.stationType = 1;
    this.name = "Riverside Plaza";
    this.address = "12 Example Street, Springfield, 000000";
  }

  @Override
  public String getSnippet() {
    return this.address;
  }

  @Override
  public LatLng getPosition() {
    // A new LatLng is built on every call, so later setter changes are reflected.
    return new LatLng(this.latitude, this.longitude);
  }

  @Override
  public String getTitle() {
    return this.name;
  }

  public final String toJsonString() throws JSONException {
    JSONObject jsonObject = new JSONObject();
    // Coordinates are written as JSON numbers; fromJsonObject reads them back through optString,
    // which turns the number into its string form before it is parsed.
    jsonObject.put("Latitude", this.latitude);
    jsonObject.put("Longitude", this.longitude);
    jsonObject.put("Name", this.name);
    jsonObject.put("Address", this.address);
    jsonObject.put("StationType", this.stationType);
    String jSONObject = jsonObject.toString();
    Intrinsics.checkNotNullExpressionValue(jSONObject, "jsonObject.toString()");
    return jSONObject;
  }

  public final LatLng toLatLng() {
    return new LatLng(this.latitude, this.longitude);
  }

  public final String getAddress() {
    return this.address;
  }

  public final String getName() {
    return this.name;
  }

  public final int getStationType() {
    return this.stationType;
  }

  public final void setAddress(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.address = str;
  }

  public final void setLatitude(double v) {
    this.latitude = v;
  }

  public final void setLongitude(double v) {
    this.longitude = v;
  }

  public final void setName(String str) {
    Intrinsics.checkNotNullParameter(str, "<set-?>");
    this.name = str;
  }

  public final void setStationType(int i) {
    this.stationType = i;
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

    public final String toJsonArray(ArrayList<ChargingStation> arrayList) {
      try {
        Intrinsics.checkNotNullParameter(arrayList, "stations");
        JSONArray jSONArray = new JSONArray();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
          // Each station is serialized to text and reparsed into a JSONObject; any JSONException
          // raised here is rethrown unchecked below.
          jSONArray.put(i, new JSONObject(arrayList.get(i).toJsonString()));
        }
        String jSONArray2 = jSONArray.toString();
        Intrinsics.checkNotNullExpressionValue(jSONArray2, "jsonArray.toString()");
        return jSONArray2;
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }

    public final ArrayList<ChargingStation> fromJsonArray(JSONArray jSONArray) {
      Intrinsics.checkNotNullParameter(jSONArray, "jsonArray");
      ArrayList<ChargingStation> arrayList = new ArrayList<>();
      int length = jSONArray.length();
      for (int i = 0; i < length; i++) {
        JSONObject optJSONObject = jSONArray.optJSONObject(i);
        // optJSONObject returns null for an entry that is not an object, so this check makes such
        // an entry fail instead of being skipped.
        Intrinsics.checkNotNullExpressionValue(optJSONObject, "jsonArray.optJSONObject(i)");
        arrayList.add(fromJsonObject(optJSONObject));
      }
      return arrayList;
    }

    public final ChargingStation fromJsonObject(JSONObject jSONObject) {
      Intrinsics.checkNotNullParameter(jSONObject, "jsonObject");
      ChargingStation chargingStation = new ChargingStation();
      // A missing key gives an empty string from optString, which is passed to the parser with 0.0
      // as the fallback.
      chargingStation.setLatitude(ViewUtilsKt.parseDoubleOrDefault(jSONObject.optString("Latitude"), 0.0d));
      chargingStation.setLongitude(ViewUtilsKt.parseDoubleOrDefault(jSONObject.optString("Longitude"), 0.0d));
      String optString = jSONObject.optString("Address");
      Intrinsics.checkNotNullExpressionValue(optString, "jsonObject.optString(KEY_ADDRESS)");
      chargingStation.setAddress(optString);
      String optString2 = jSONObject.optString("Name");
      Intrinsics.checkNotNullExpressionValue(optString2, "jsonObject.optString(KEY_NAME)");
      chargingStation.setName(optString2);
      // A missing or non-numeric StationType falls back to 1, matching the constructor default;
      // missing Name and Address become empty strings.
      chargingStation.setStationType(jSONObject.optInt("StationType", 1));
      return chargingStation;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at the call site, so the checked exception escapes
      // without a throws clause; the cast is erased at runtime and the original throwable
      // propagates unchanged.
      throw (T) thrown;
    }
  }
}
