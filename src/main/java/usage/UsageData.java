/*
 * Holds one usage reading parsed from JSON and passes it between Android components as a
 * Parcelable. Creator.parse copies each known key into a field and keeps the source object.
 * writeToParcel sends only that JSON string, and createFromParcel runs parse on it again to
 * rebuild the reading. parseList applies parse to every object element of an array. The reading
 * dates stay as the raw strings from the JSON.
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

public final class UsageData implements Parcelable {
    private String accountNumber = "";
    private String meterNumber = "";

    /**
     * Starts at 0.0, but parse stores optDouble, which is NaN when the key is missing or not
     * numeric.
     */
    private double usageValue;
    private String readingDate = "";

    private String readingFrom = "";

    private String readingTo = "";

    private double usageCost;

    /**
     * The source object from parse and the only state a parcel carries. Values set through setters
     * without setJson are not carried across a parcel.
     */
    private JSONObject json;
    public UsageData() {
    }

    public final void setAccountNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.accountNumber = str;
    }

    public final void setJson(JSONObject jsonObject) {
        this.json = jsonObject;
    }

    public final void setMeterNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.meterNumber = str;
    }

    public final void setReadingDate(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.readingDate = str;
    }

    public final void setReadingFrom(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.readingFrom = str;
    }

    public final void setReadingTo(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.readingTo = str;
    }

    public final void setUsageCost(double d) {
        this.usageCost = d;
    }

    public final void setUsageValue(double d) {
        this.usageValue = d;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public final String getReadingDate() {
        return this.readingDate;
    }

    public final String getReadingFrom() {
        return this.readingFrom;
    }

    public final String getReadingTo() {
        return this.readingTo;
    }

    public final double getUsageCost() {
        return this.usageCost;
    }

    public final double getUsageValue() {
        return this.usageValue;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        JSONObject jsonObject = this.json;
        // A null json writes a null string, which createFromParcel turns into an empty object.
        parcel.writeString(jsonObject != null ? jsonObject.toString() : null);
    }

    public static final Creator CREATOR = new Creator(null);
    public static final class Creator implements Parcelable.Creator<UsageData> {
        private Creator() {
        }

        public Creator(DefaultConstructorMarker marker) {
            this();
        }

        @Override // android.os.Parcelable.Creator
        public UsageData createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            String readString = parcel.readString();
            // An empty object still parses: the strings come back as "" and the two amounts as
            // NaN.
            if (readString == null) {
                readString = "{}";
            }
            try {
                return parse(new JSONObject(readString));
            } catch (JSONException e) {
                // Invalid JSON text reaches callers of createFromParcel as an undeclared
                // JSONException.
                throw sneakyThrow(e);
            }
        }

        @Override // android.os.Parcelable.Creator
        public UsageData[] newArray(int size) {
            return new UsageData[size];
        }

        /**
         * No key is required: missing strings become "" and missing numbers become NaN. A partial
         * object therefore yields a UsageData rather than an exception.
         */
        public final UsageData parse(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            UsageData usageData = new UsageData();
            String accountNumber = jsonObject.optString("accountNumber");
            Intrinsics.checkNotNullExpressionValue(accountNumber, "jsonObject.optString(\"accountNumber\")");
            usageData.setAccountNumber(accountNumber);
            String meterNumber = jsonObject.optString("meterNumber");
            Intrinsics.checkNotNullExpressionValue(meterNumber, "jsonObject.optString(\"meterNumber\")");
            usageData.setMeterNumber(meterNumber);
            usageData.setUsageValue(jsonObject.optDouble("usageValue"));
            String readingDate = jsonObject.optString("readingDate");
            Intrinsics.checkNotNullExpressionValue(readingDate, "jsonObject.optString(\"readingDate\")");
            usageData.setReadingDate(readingDate);
            String readingFrom = jsonObject.optString("readingFrom");
            Intrinsics.checkNotNullExpressionValue(readingFrom, "jsonObject.optString(\"readingFrom\")");
            usageData.setReadingFrom(readingFrom);
            String readingTo = jsonObject.optString("readingTo");
            Intrinsics.checkNotNullExpressionValue(readingTo, "jsonObject.optString(\"readingTo\")");
            usageData.setReadingTo(readingTo);
            usageData.setUsageCost(jsonObject.optDouble("usageCost"));
            // Kept so the reading can be re-sent unchanged through writeToParcel.
            usageData.setJson(jsonObject);
            return usageData;
        }

        public final ArrayList<UsageData> parseList(JSONArray jsonArray) {
            Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
            // Starts at capacity 0 and grows as items are added. An empty array, or one with no
            // objects, returns an empty list.
            ArrayList<UsageData> arrayList = new ArrayList<>(0);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                // Non-object elements are skipped, so list positions need not match array indexes.
                // For example, [{...}, 5, {...}] gives two readings.
                if (jsonArray.opt(i) instanceof JSONObject) {
                    JSONObject itemObject = jsonArray.optJSONObject(i);
                    Intrinsics.checkNotNullExpressionValue(itemObject, "jsonArray.optJSONObject(index)");
                    arrayList.add(parse(itemObject));
                }
            }
            return arrayList;
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
