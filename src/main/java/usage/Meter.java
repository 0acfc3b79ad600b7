/*
 * Models a utility meter that is read from a JSON object and passed between Android components as
 * a Parcelable. Creator.parse copies each known key into a field through its setter and also keeps
 * the whole source object. writeToParcel sends only that stored JSON as a string, and
 * createFromParcel rebuilds the meter by running parse on it again. parseList applies parse to
 * each object element of an array.
 */
package usage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util.ViewUtilsKt;

public final class Meter implements Parcelable {
    private String accountNumber = "";
    private String meterNumber = "";

    /**
     * -1 marks a meter that has not been filled in. parse replaces it with optLong, which gives 0
     * when the key is absent.
     */
    private long meterId = -1;

    /**
     * NONE remains only on a meter built by the no-arg constructor, because parse always picks one
     * of the four concrete types.
     */
    private MeterType meterType = MeterType.NONE;

    private boolean amiMeter;

    private long accountId = -1;

    private String latitude = "";
    private String longitude = "";

    /**
     * The source object from parse. It is the only state written to a parcel, so it must be set
     * for a meter to round-trip.
     */
    private JSONObject json;
    public Meter() {
    }

    public final void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public final void setAccountNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.accountNumber = str;
    }

    public final void setAmiMeter(boolean amiMeter) {
        this.amiMeter = amiMeter;
    }

    public final void setJson(JSONObject jsonObject) {
        this.json = jsonObject;
    }

    public final void setLatitude(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.latitude = str;
    }

    public final void setLongitude(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.longitude = str;
    }

    public final void setMeterId(long meterId) {
        this.meterId = meterId;
    }

    public final void setMeterNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.meterNumber = str;
    }

    public final void setMeterType(MeterType meterType) {
        Intrinsics.checkNotNullParameter(meterType, "<set-?>");
        this.meterType = meterType;
    }

    public final long getAccountId() {
        return this.accountId;
    }

    public final String getAccountNumber() {
        return this.accountNumber;
    }

    public final String getLatitude() {
        return this.latitude;
    }

    public final String getLongitude() {
        return this.longitude;
    }

    public final long getMeterId() {
        return this.meterId;
    }

    public final String getMeterNumber() {
        return this.meterNumber;
    }

    public final MeterType getMeterType() {
        return this.meterType;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        JSONObject jsonObject = this.json;
        parcel.writeString(jsonObject != null ? jsonObject.toString() : null);
    }

    public static final Creator CREATOR = new Creator(null);
    public static final class Creator implements Parcelable.Creator<Meter> {
        private Creator() {
        }

        public Creator(DefaultConstructorMarker marker) {
            this();
        }

        @Override // android.os.Parcelable.Creator
        public Meter createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            String readString = parcel.readString();
            // A null string becomes an empty object, so the result is a meter with parse's
            // defaults: empty number strings, ids of 0 and the ELECTRIC type.
            if (readString == null) {
                readString = "{}";
            }
            try {
                return parse(new JSONObject(readString));
            } catch (JSONException e) {
                // Text that is not valid JSON reaches the caller as the JSONException itself, with
                // no throws clause declared.
                throw sneakyThrow(e);
            }
        }

        @Override // android.os.Parcelable.Creator
        public Meter[] newArray(int size) {
            return new Meter[size];
        }

        /**
         * Elements that are not JSON objects, such as numbers, strings, nulls or nested arrays,
         * are skipped. The result can therefore be shorter than the array, but its order is kept.
         */
        public final ArrayList<Meter> parseList(JSONArray jsonArray) {
            Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
            ArrayList<Meter> arrayList = new ArrayList<>(0);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                if (jsonArray.opt(i) instanceof JSONObject) {
                    JSONObject itemObject = jsonArray.optJSONObject(i);
                    Intrinsics.checkNotNullExpressionValue(itemObject, "jsonArray.optJSONObject(index)");
                    arrayList.add(parse(itemObject));
                }
            }
            return arrayList;
        }

        public final Meter parse(JSONObject jsonObject) {
            MeterType meterType;
            // Missing keys never cause a failure: optString gives "", optLong gives 0 and
            // optBoolean gives false.
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            Meter meter = new Meter();
            String accountNumber = jsonObject.optString("accountNumber");
            Intrinsics.checkNotNullExpressionValue(accountNumber, "jsonObject.optString(\"accountNumber\")");
            meter.setAccountNumber(accountNumber);
            String meterNumber = jsonObject.optString("meterNumber");
            Intrinsics.checkNotNullExpressionValue(meterNumber, "jsonObject.optString(\"meterNumber\")");
            meter.setMeterNumber(meterNumber);
            meter.setMeterId(jsonObject.optLong("meterId"));
            String meterTypeCode = jsonObject.optString("meterType");
            if (meterTypeCode != null) {
                // Switches on the hash first and then confirms with equals. A one-character string
                // hashes to its char code, so "G" is 71, "S" is 83 and "W" is 87. Only those exact
                // codes select GAS, SOLAR and WATER; "E", lowercase letters, an empty string and
                // any other value all end up as ELECTRIC.
                switch (meterTypeCode.hashCode()) {
                    case 69:
                        meterTypeCode.equals("E");
                        meterType = MeterType.ELECTRIC;
                        break;
                    case 71:
                        if (meterTypeCode.equals("G")) {
                            meterType = MeterType.GAS;
                            break;
                        } else {
                            meterType = MeterType.ELECTRIC;
                            break;
                        }
                    case 83:
                        if (meterTypeCode.equals("S")) {
                            meterType = MeterType.SOLAR;
                            break;
                        } else {
                            meterType = MeterType.ELECTRIC;
                            break;
                        }
                    case 87:
                        if (meterTypeCode.equals("W")) {
                            meterType = MeterType.WATER;
                            break;
                        } else {
                            meterType = MeterType.ELECTRIC;
                            break;
                        }
                    default:
                        meterType = MeterType.ELECTRIC;
                        break;
                }
            } else {
                meterType = MeterType.ELECTRIC;
            }
            meter.setMeterType(meterType);
            meter.setAmiMeter(jsonObject.optBoolean("amiMeter"));
            meter.setAccountId(jsonObject.optLong("accountId"));
            // Coordinates are read from the "lattitude" and "longitude" keys. They are kept as
            // strings after passing through the trimOrEmpty and sanitize helpers.
            meter.setLatitude(ViewUtilsKt.sanitize(ViewUtilsKt.trimOrEmpty(jsonObject.optString("lattitude")), null, 1, null));
            meter.setLongitude(ViewUtilsKt.sanitize(ViewUtilsKt.trimOrEmpty(jsonObject.optString("longitude")), null, 1, null));
            // Stored last so that writeToParcel can re-send the exact source object.
            meter.setJson(jsonObject);
            return meter;
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

    /**
     * NONE is the default before parsing, and it is the value for which
     * UsageChartUtils.getMeterTypeLabel returns the ML_All string.
     */
    public enum MeterType {
        GAS,
        ELECTRIC,
        WATER,
        SOLAR,
        NONE
    }
}
