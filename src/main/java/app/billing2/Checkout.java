/*
 * Mutable holder for one checkout record: address and contact strings, two option lists, a primary
 * and a secondary Option, guest counts, an Account and a payment source. Beyond plain getters and
 * setters, its results are derived strings. getOptionSummary and getPendingSummary join Option
 * keys with '|' depending on whether currency is "LIRA", and formatAddress builds a display name
 * from the Account. A second block of accessors exposes the same fields under other names, so a
 * write through either name changes the same field. Every @NonNull String setter rejects null
 * through Intrinsics and throws.
 */
package app.billing2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.address.Account;
import app.util.ViewUtilsKt;
import form.Address;
import java.io.Serializable;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class Checkout {
    /**
     * The annotation covers every variable in the group. currency starts as "LIRA", which selects
     * the primary/secondary branch of getOptionSummary and keeps getPendingSummary empty until it
     * changes. type has no initializer and gets "E" in the constructor.
     */
    @NonNull
    private
    String currency = "LIRA", line1 = "", line2 = "",
            reference = "", region = "", type;

    @NonNull
    private String countryCode = "",
            zip = "",
            stateCode = "",
            lastName = "",
            middleName = "",
            phone = "";

    private long updatedAt;
    /**
     * selectedOptions feeds getOptionSummary and isNoIncome, while pendingOptions feeds
     * getPendingSummary and hasIncome. Both start empty and have getters but no setters, so
     * changing them means mutating the returned list.
     */
    private ArrayList<Option> selectedOptions;
    private Guests guests;
    private ArrayList<Option> pendingOptions;
    @Nullable
    private Option primaryOption;

    private Account address;
    @Nullable
    private Option secondaryOption;

    private Address paymentSource;

    private boolean active, enabled = true;

    public Checkout() {
        pendingOptions = new ArrayList<>();
        selectedOptions = new ArrayList<>();
        type = "E";
    }

    /**
     * True only when the first selected option's key, after trimOrEmpty, equals "No Income"
     * exactly; a null or empty list passes null to trimOrEmpty instead. Only the non-LIRA branch
     * of getOptionSummary consults it.
     */
    private boolean isNoIncome() {
        Option first;
        return Intrinsics.areEqual(
                ViewUtilsKt.trimOrEmpty(
                        selectedOptions != null && (first = kotlin.collections.CollectionsKt.firstOrNull(selectedOptions)) != null
                                ? first.key
                                : null
                ),
                "No Income"
        );
    }

    public void setLine2(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.line2 = str;
    }

    public void setType(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.type = str;
    }

    public void setStateCode(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.stateCode = str;
    }

    public void setRegion(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.region = str;
    }

    public void setLine1(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.line1 = str;
    }

    public void setZip(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.zip = str;
    }

    public void setUpdatedAt(long j) {
        this.updatedAt = j;
    }

    public void setReference(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.reference = str;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public void setPhone(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.phone = str;
    }

    public void setGuests(Guests guests) {
        this.guests = guests;
    }

    public void setPrimaryOption(@Nullable Option option) {
        this.primaryOption = option;
    }

    public void setCurrency(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.currency = str;
    }

    public void setSecondaryOption(@Nullable Option option) {
        this.secondaryOption = option;
    }

    public void setCountryCode(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.countryCode = str;
    }

    public void setAddress(Account account) {
        this.address = account;
    }

    public void setActive(boolean z) {
        this.active = z;
    }

    public void setLastName(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.lastName = str;
    }

    public void setMiddleName(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.middleName = str;
    }

    public void setPaymentSource(Address address) {
        this.paymentSource = address;
    }

    @NonNull
    public String getLine2() {
        return this.line2;
    }

    @NonNull
    public String getType() {
        return this.type;
    }

    @NonNull
    public String getStateCode() {
        return this.stateCode;
    }

    @NonNull
    public String getRegion() {
        return this.region;
    }

    @NonNull
    public String getLine1() {
        return this.line1;
    }

    @NonNull
    public String getZip() {
        return this.zip;
    }

    @NonNull
    public String formatAddress() {
        String firstName;
        // Starts from the Account's first name, or from empty when the Account or its first name
        // is null. The service note and the last name are each appended after a space, but only
        // when isNotBlank accepts them.
        String str = (address == null || (firstName = address.getFirstName()) == null) ? "" : firstName;
        if (ViewUtilsKt.isNotBlank(address != null ? address.getServiceNote(): null))
            str = str + ' ' + (address != null ? address.getServiceNote(): null);
        if (ViewUtilsKt.isNotBlank(address != null ? address.getLastName(): null))
            str = str + ' ' + (address != null ? address.getLastName(): null);
        // The trim removes the leading space left when the first name is empty. For example, a
        // null first name, a blank note and last name "Lee" give " Lee" and then "Lee", while
        // "Ann", a blank note and "Lee" give "Ann Lee".
        return kotlin.text.StringsKt.trim(str).toString();
    }

    /**
     * False only when the first pending key, after trimOrEmpty, is exactly "NONE"; any other first
     * key gives true. It reads pendingOptions and compares with "NONE", unlike isNoIncome, which
     * reads selectedOptions and compares with "No Income".
     */
    public boolean hasIncome() {
        Option first;
        return !Intrinsics.areEqual(
                ViewUtilsKt.trimOrEmpty(pendingOptions != null && (first = kotlin.collections.CollectionsKt.firstOrNull(pendingOptions)) != null ? first.key : null),
                "NONE"
        );
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    // For LIRA the primary and secondary keys, otherwise all selected keys, joined with '|'
    @NonNull
    public String getOptionSummary() {
        // With LIRA, primary "A" and a blank secondary give just "A". Any other currency with
        // selected keys "X" and "Y" gives "X|Y" through OptionKeyMapper, with no length limit.
        // That branch gives "" instead when the first selected key is "No Income".
        return Intrinsics.areEqual(currency, "LIRA") ? (ViewUtilsKt.isNotBlank(secondaryOption != null ? secondaryOption.key: null) ? ViewUtilsKt.trimOrEmpty(primaryOption != null ? primaryOption.key: null) + '|' + ViewUtilsKt.trimOrEmpty(secondaryOption != null ? secondaryOption.key: null) : ViewUtilsKt.trimOrEmpty(primaryOption != null ? primaryOption.key: null)) : isNoIncome() ? "" : ViewUtilsKt.trimOrEmpty(selectedOptions != null ? kotlin.collections.CollectionsKt.joinToString(selectedOptions, "|", "", "", -1, "...", OptionKeyMapper.INSTANCE): null);
    }

    @NonNull
    public String getReference() {
        return this.reference;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @NonNull
    public String getPhone() {
        return this.phone;
    }

    public Guests getGuests() {
        return this.guests;
    }

    @Nullable
    public Option getPrimaryOption() {
        return this.primaryOption;
    }

    @Nullable
    public ArrayList<Option> getSelectedOptions() {
        return this.selectedOptions;
    }

    @Nullable
    public ArrayList<Option> getPendingOptions() {
        return this.pendingOptions;
    }

    @NonNull
    public String getCurrency() {
        return this.currency;
    }

    @Nullable
    public Option getSecondaryOption() {
        return this.secondaryOption;
    }

    // Empty for LIRA or when the first pending key is "NONE"
    @NonNull
    public String getPendingSummary() {
        Option first;
        // The "NONE" test here is case-sensitive and uses the raw key, while hasIncome trims
        // first. Otherwise, pending keys "P1" and "P2" give "P1|P2" through PendingKeyMapper.
        return !Intrinsics.areEqual(currency, "LIRA") && !kotlin.text.StringsKt.equals(pendingOptions != null && (first = kotlin.collections.CollectionsKt.firstOrNull(pendingOptions)) != null
                        ? first.key: null, "NONE", false) ? ViewUtilsKt.trimOrEmpty(
                        pendingOptions != null ? kotlin.collections.CollectionsKt.joinToString(pendingOptions, "|", "", "", -1, "...", PendingKeyMapper.INSTANCE): null
                ) : "";
    }

    @NonNull
    public String getCountryCode() {
        return this.countryCode;
    }

    @Nullable
    public Account getAddress() {
        return this.address;
    }

    public boolean isActive() {
        return this.active;
    }

    @NonNull
    public String getLastName() {
        return this.lastName;
    }

    @NonNull
    public String getMiddleName() {
        return this.middleName;
    }

    @Nullable
    public Address getPaymentSource() {
        return this.paymentSource;
    }

    /**
     * Guest counts. The setters accept any int, including negatives, without checks.
     */
    // Names the enrolment host (app.care.EnrollFragment) uses for the fields above.
    public String getEmail() { return zip; }
    /**
     * Each setter alias goes through the matching checked setter, so passing null throws, while
     * each getter alias reads its field directly. For example, setEmail("x") followed by getZip()
     * returns "x".
     */
    public void setEmail(String s) { setZip(s); }
    public String getOldEmail() { return stateCode; }
    public void setOldEmail(String s) { setStateCode(s); }
    public String getOldPhone() { return region; }
    public void setOldPhone(String s) { setRegion(s); }
    public String getSecondaryPhone() { return countryCode; }
    public void setSecondaryPhone(String s) { setCountryCode(s); }
    /**
     * getAccountNumber and getAddressId both read line2, while setCustomerNumber writes line1.
     */
    public String getAccountNumber() { return line2; }
    public void setCustomerNumber(String s) { setLine1(s); }
    public String getAddressId() { return line2; }
    public void setAddressId(String s) { setLine2(s); }
    /**
     * Empty when no payment source is set; otherwise whatever the Address returns.
     */
    public String getBpNumber() { return paymentSource != null ? paymentSource.getBpNumber() : ""; }
    public Guests getHousehold() { return guests; }
    public ArrayList<Option> getPrograms() { return pendingOptions; }
    public ArrayList<Option> getIncomeSources() { return selectedOptions; }
    public Option getPrimaryIncomeSource() { return primaryOption; }
    public Option getSecondaryIncomeSource() { return secondaryOption; }
    /**
     * Returns the same string as getOptionSummary, so it also depends on currency.
     */
    public String getIncomeSource() { return getOptionSummary(); }
    /**
     * Income is stored in updatedAt, so setIncome and setUpdatedAt write the same long.
     */
    public long getIncome() { return updatedAt; }
    public void setIncome(long j) { setUpdatedAt(j); }
    public Account getAccount() { return address; }
    public void setAccount(Account a) { setAddress(a); }
    public String getProgram() { return currency; }
    public void setProgram(String s) { setCurrency(s); }
    public void setAction(String s) { setType(s); }
    /**
     * Returns the name formatted from the Account, not lastName or middleName.
     */
    public String getName() { return formatAddress(); }
    public boolean isIncomeExempt() { return hasIncome(); } // a program was chosen (first key is not NONE): no income asked

    public static final class Guests implements Serializable {

        private int adults, children;

        public int getAdults() {
            return adults;
        }

        public int getChildren() {
            return children;
        }

        public String toDisplayString() {
            // Adults are always shown, children only when the count is above zero. For example, 2
            // and 0 give "2 adults", and 2 and 1 give "2 adults, 1 children"; zero or negative
            // children are left out.
            StringBuilder stringBuilder = new StringBuilder(adults + " adults");
            if (children > 0)
                stringBuilder.append(", ").append(children).append(" children");

            return stringBuilder.toString();
        }

        public int getMemberCount() { return getTotal(); }

        public int getTotal() {
            // Plain int sum, so huge counts can overflow and negative counts subtract;
            // getMemberCount returns the same value.
            return adults + children;
        }

        public void setAdults(int i) {
            this.adults = i;
        }

        public void setChildren(int i) {
            this.children = i;
        }
    }

    /**
     * Key and label pair. Checkout reads key directly for its summaries and for the "NONE" and "No
     * Income" tests, and reads label only through getLabel.
     */
    public static final class Option implements Serializable {
        @NonNull
        private String key, label;

        public Option(@NonNull String str, @NonNull String label) {
            Intrinsics.checkNotNullParameter(str, "key");
            Intrinsics.checkNotNullParameter(label, "label");
            this.key = str;
            this.label = label;
        }

        public Option() {
            // The no-arg form gives an empty key and label rather than nulls.
            this("", "");
        }

        /**
         * getCode is another name for the key.
         */
        public String getCode() { return key; }

        @NonNull
        public String getKey() {
            return this.key;
        }

        @NonNull
        public String getLabel() {
            return this.label;
        }
    }
}
