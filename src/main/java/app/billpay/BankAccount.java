/*
 * Holds one bank account's details as nine strings that all start empty. Creator has two JSON
 * readers: parse for "Id"-style keys with "countryCode", and parseLegacy for "ID"-style keys with
 * "countryID"; both fill the same fields. parseList applies parse to each object element of an
 * array. The Parcel constructor and writeToParcel share a fixed field order. equals and hashCode
 * are not overridden, so two instances are equal only when they are the same object.
 */
package app.billpay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BankAccount implements Parcelable {

    public static final Creator CREATOR = new Creator();
    private String accountHolder;
    private String accountId;
    private String bankAccountId;
    private String bankAccountName;
    private String bankAccountNo;
    private String bankId;
    private String controlKey;
    private String countryCode;
    private String iban;

    public static final class Creator implements Parcelable.Creator<BankAccount> {

        @Override
        public BankAccount createFromParcel(Parcel parcel) {
            return new BankAccount(parcel);
        }

        /**
         * Walks the array by index, so order is kept; elements that are not JSON objects (strings,
         * numbers, nulls) are skipped without error, so [{...}, "x", {...}] gives two accounts and
         * an empty array gives an empty list.
         */
        public final List<BankAccount> parseList(JSONArray jsonArray) {
            List<BankAccount> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object opt = jsonArray.opt(i);
                // The cast-or-null expression is only a type test; the element is fetched again
                // with optJSONObject for parsing.
                if ((opt instanceof JSONObject ? (JSONObject) opt : null) != null) {
                    list.add(parse(jsonArray.optJSONObject(i)));
                }
            }
            return list;
        }

        // Reads the variant that uses "ID"-suffixed keys and "countryID".
        public final BankAccount parseLegacy(JSONObject jsonObject) {
            BankAccount bankAccountNew = new BankAccount();
            // Only the four id and country keys differ from parse; bankAccountNo, bankAccountName,
            // accountHolder, iban and controlKey use the same key names, and any missing key
            // leaves an empty string.
            bankAccountNew.setAccountId(jsonObject.optString("accountID"));
            bankAccountNew.setBankAccountId(jsonObject.optString("bankAccountID"));
            bankAccountNew.setBankId(jsonObject.optString("bankID"));
            bankAccountNew.setBankAccountNo(jsonObject.optString("bankAccountNo"));
            bankAccountNew.setBankAccountName(jsonObject.optString("bankAccountName"));
            bankAccountNew.setAccountHolder(jsonObject.optString("accountHolder"));
            bankAccountNew.setIban(jsonObject.optString("iban"));
            bankAccountNew.setControlKey(jsonObject.optString("controlKey"));
            // The "countryID" value lands in the countryCode field, so code reading the result
            // cannot tell which variant filled it.
            bankAccountNew.setCountryCode(jsonObject.optString("countryID"));
            return bankAccountNew;
        }

        /**
         * Every key is read with optString, so a sparse object such as {"accountId":"A1"} gives
         * accountId "A1" and all other fields empty; nothing here throws on missing keys.
         */
        public final BankAccount parse(JSONObject jsonObject) {
            BankAccount bankAccountNew = new BankAccount();
            bankAccountNew.setAccountId(jsonObject.optString("accountId"));
            bankAccountNew.setBankAccountId(jsonObject.optString("bankAccountId"));
            bankAccountNew.setBankId(jsonObject.optString("bankId"));
            bankAccountNew.setBankAccountNo(jsonObject.optString("bankAccountNo"));
            bankAccountNew.setAccountHolder(jsonObject.optString("accountHolder"));
            bankAccountNew.setBankAccountName(jsonObject.optString("bankAccountName"));
            bankAccountNew.setIban(jsonObject.optString("iban"));
            bankAccountNew.setControlKey(jsonObject.optString("controlKey"));
            bankAccountNew.setCountryCode(jsonObject.optString("countryCode"));
            return bankAccountNew;
        }

        @Override
        public BankAccount[] newArray(int size) {
            return new BankAccount[size];
        }

        private Creator() {
        }
    }

    /**
     * Empty defaults keep the getters from returning null for a freshly built account.
     */
    public BankAccount() {
        this.accountId = "";
        this.bankAccountId = "";
        this.bankId = "";
        this.bankAccountNo = "";
        this.accountHolder = "";
        this.bankAccountName = "";
        this.iban = "";
        this.controlKey = "";
        this.countryCode = "";
    }

    /**
     * The reads follow the order of writeToParcel one for one, and any null is replaced with an
     * empty string.
     */
    public BankAccount(Parcel parcel) {
        this();
        String accountId = parcel.readString();
        this.accountId = accountId == null ? "" : accountId;
        String bankAccountId = parcel.readString();
        this.bankAccountId = bankAccountId == null ? "" : bankAccountId;
        String bankId = parcel.readString();
        this.bankId = bankId == null ? "" : bankId;
        String bankAccountNo = parcel.readString();
        this.bankAccountNo = bankAccountNo == null ? "" : bankAccountNo;
        String accountHolder = parcel.readString();
        this.accountHolder = accountHolder == null ? "" : accountHolder;
        String bankAccountName = parcel.readString();
        this.bankAccountName = bankAccountName == null ? "" : bankAccountName;
        String iban = parcel.readString();
        this.iban = iban == null ? "" : iban;
        String controlKey = parcel.readString();
        this.controlKey = controlKey == null ? "" : controlKey;
        String countryCode = parcel.readString();
        this.countryCode = countryCode == null ? "" : countryCode;
    }

    public final String getAccountHolder() {
        return this.accountHolder;
    }

    public final String getAccountId() {
        return this.accountId;
    }

    public final String getBankAccountId() {
        return this.bankAccountId;
    }

    public final String getBankAccountName() {
        return this.bankAccountName;
    }

    public final void setAccountHolder(String str) {
        this.accountHolder = str;
    }

    public final void setAccountId(String str) {
        this.accountId = str;
    }

    public final void setBankAccountId(String str) {
        this.bankAccountId = str;
    }

    public final void setBankAccountName(String str) {
        this.bankAccountName = str;
    }

    public final void setBankAccountNo(String str) {
        this.bankAccountNo = str;
    }

    public final void setBankId(String str) {
        this.bankId = str;
    }

    public final void setControlKey(String str) {
        this.controlKey = str;
    }

    public final void setCountryCode(String str) {
        this.countryCode = str;
    }

    public final void setIban(String str) {
        this.iban = str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.accountId);
        parcel.writeString(this.bankAccountId);
        parcel.writeString(this.bankId);
        parcel.writeString(this.bankAccountNo);
        parcel.writeString(this.accountHolder);
        parcel.writeString(this.bankAccountName);
        parcel.writeString(this.iban);
        parcel.writeString(this.controlKey);
        parcel.writeString(this.countryCode);
    }
}
