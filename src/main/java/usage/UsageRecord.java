/*
 * One month of usage for an account: amount, consumption, month, year and the reading-from and
 * reading-to strings. Creator.parse builds it from a JSON object, which the record keeps.
 * Parceling writes only that kept JSON as a string, and createFromParcel parses it back. Values
 * changed through setters after parsing, and records made by copy, therefore do not survive
 * parceling as they are. parseList turns a JSON array into records and skips elements that are not
 * objects.
 */
package usage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UsageRecord implements Parcelable {
    public static final Creator CREATOR = new Creator(null);
    private double amount;
    private double consumption;

    private String month;

    private String readingFrom;

    private String readingTo;

    private String year;
    /**
     * Source object from parse; it is null for records built with the constructor or with copy.
     */
    private JSONObject json;

    private String accountNumber;

    /**
     * Strings start as "" and amount and consumption as 0.0; json stays null.
     */
    public UsageRecord() {
        String str = "";
        this.month = str;
        this.year = str;
        this.readingFrom = str;
        this.readingTo = str;
        this.accountNumber = str;
    }

    public final void setMonth(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.month = str;
    }

    public final void setReadingFrom(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.readingFrom = str;
    }

    public final void setReadingTo(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.readingTo = str;
    }

    public final void setAmount(double d) {
        this.amount = d;
    }

    public final void setConsumption(double d) {
        this.consumption = d;
    }

    public final void setYear(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.year = str;
    }

    /**
     * Copies only the string fields, so amount and consumption stay 0.0 and json stays null.
     * UsageHistory.parse uses this to fill a month that is missing from one list.
     */
    public final UsageRecord copy() {
        UsageRecord usageRecord = new UsageRecord();
        usageRecord.month = this.month;
        usageRecord.year = this.year;
        usageRecord.accountNumber = this.accountNumber;
        usageRecord.readingFrom = this.readingFrom;
        usageRecord.readingTo = this.readingTo;
        return usageRecord;
    }

    public final String getMonth() {
        return this.month;
    }

    public final String getReadingFrom() {
        return this.readingFrom;
    }

    @Override
    public int describeContents() {
        // Returns 0: the parcel carries only a string, with no file descriptors.
        return 0;
    }

    public final String getReadingTo() {
        return this.readingTo;
    }

    public final double getAmount() {
        return this.amount;
    }

    public final double getConsumption() {
        return this.consumption;
    }

    public final String getYear() {
        return this.year;
    }

    public final void setAccountNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.accountNumber = str;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        JSONObject json = this.json;
        // A null json is written as a null string. createFromParcel reads that back as "{}", which
        // gives a record with empty strings and NaN amount and consumption.
        parcel.writeString(json == null ? null : json.toString());
    }

    public final void setJson(JSONObject json) {
        this.json = json;
    }

    public static final class Creator implements Parcelable.Creator<UsageRecord> {
        private Creator() {
        }

        public Creator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override // android.os.Parcelable.Creator
        public UsageRecord createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // A null string, written for records that have no json, is parsed as an empty object.
            String readString = parcel.readString();
            if (readString == null) {
                readString = "{}";
            }
            try {
                return parse(new JSONObject(readString));
            } catch (JSONException e) {
                // Malformed text surfaces as the original JSONException, although this method
                // declares no checked exception.
                throw sneakyThrow(e);
            }
        }

        public final ArrayList<UsageRecord> parseList(JSONArray jsonArray) {
            Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
            ArrayList<UsageRecord> arrayList = new ArrayList<>(0);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                // Elements that are not JSON objects, such as numbers, strings or nulls, are
                // skipped, so the result can be shorter than the array. An empty array gives an
                // empty list.
                if (jsonArray.opt(i) instanceof JSONObject) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    Intrinsics.checkNotNullExpressionValue(item, "jsonArray.optJSONObject(index)");
                    arrayList.add(parse(item));
                }
            }
            return arrayList;
        }

        public final UsageRecord parse(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            UsageRecord usageRecord = new UsageRecord();
            String accountNumber = jsonObject.optString("accountNumber");
            Intrinsics.checkNotNullExpressionValue(accountNumber, "jsonObject.optString(\"accountNumber\")");
            usageRecord.setAccountNumber(accountNumber);
            // optDouble without a fallback gives NaN when the key is missing or not numeric, so
            // consumption, and amount below, can be NaN.
            usageRecord.setConsumption(jsonObject.optDouble("consumption"));
            // The month and year are read from the keys "mod" and "yod".
            String month = jsonObject.optString("mod");
            Intrinsics.checkNotNullExpressionValue(month, "jsonObject.optString(\"mod\")");
            usageRecord.setMonth(month);
            String year = jsonObject.optString("yod");
            Intrinsics.checkNotNullExpressionValue(year, "jsonObject.optString(\"yod\")");
            usageRecord.setYear(year);
            usageRecord.setAmount(jsonObject.optDouble("amount"));
            String readingFrom = jsonObject.optString("readingFrom");
            Intrinsics.checkNotNullExpressionValue(readingFrom, "jsonObject.optString(\"readingFrom\")");
            usageRecord.setReadingFrom(readingFrom);
            String readingTo = jsonObject.optString("readingTo");
            Intrinsics.checkNotNullExpressionValue(readingTo, "jsonObject.optString(\"readingTo\")");
            usageRecord.setReadingTo(readingTo);
            // Keeps the source object so that writeToParcel can write it out unchanged.
            usageRecord.setJson(jsonObject);
            return usageRecord;
        }

        @Override // android.os.Parcelable.Creator
        public UsageRecord[] newArray(int i) {
            return new UsageRecord[i];
        }

        // Rethrows a checked exception unchanged without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            // The cast is unchecked and erased, so it never fails. T is inferred as
            // RuntimeException at the call site, which lets the checked exception pass without a
            // throws clause. The method never returns normally.
            throw (T) throwable;
        }
    }
}
