/*
 * Collects a credit application's primary applicant, co-applicant, address and three flags through
 * chained with-setters, then turns them into a nested JSON request. Each setter overwrites its
 * fields and returns the same builder, so calls can come in any order or be repeated, and the last
 * call wins. toJson reads the flags to decide what goes in: coApplicant picks the infoId1 item,
 * jointApplication sets addOns.joint and adds a secondaryApplicant, and includeSsn decides whether
 * the primary SSN is sent. toMap exposes the top-level entries of that JSON as a map. Text fields
 * never set, other than the date of birth, are sent as empty strings.
 */
package app.application;

import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import app.util.StringResources;
import app.util.DateUtils;

/**
 * Builder to help build application request
 */

public final class ApplicationBuilder {

    /**
     * Only toJson reads this, where it picks the infoId1 item: true sends "2" and false sends "1".
     * On its own it does not add a secondaryApplicant block.
     */
    private boolean coApplicant;
    /**
     * When false, toJson sends an empty string for the primary SSN even if withSsn stored one. It
     * has no effect on the co-applicant SSN.
     */
    private boolean includeSsn;
    /**
     * Drives two parts of toJson: addOns.joint becomes "Y" or "N", and when true a
     * secondaryApplicant block with the co-applicant's name and SSN is added.
     */
    private boolean jointApplication;

    // Primary applicant

    private String firstName = "";
    private String middleName = "";
    private String lastName = "";
    /**
     * Held in the format from StringResources.getDateFormat(). toJson converts it to MMddyyyy,
     * while getDob and getDateOfBirth return it unconverted.
     */
    private String dob = "";
    private String ssn = "";

    @NotNull
    public final String getDob() {
        return this.dob;
    }

    @NotNull
    public final String getCoDob() {
        return this.coDob;
    }

    @NotNull
    public final String getPrimaryEmail() {
        return this.primaryEmail;
    }

    @NotNull
    public final String getPrimaryPhone() {
        return this.primaryPhone;
    }

    @NotNull
    public final String getSecondaryPhone() {
        return this.secondaryPhone;
    }

    @NotNull
    public final String getFirstName() {
        return this.firstName;
    }

    @NotNull
    public final String getMiddleName() {
        return this.middleName;
    }

    @NotNull
    public final String getLastName() {
        return this.lastName;
    }

    @NotNull
    public final String getCoFirstName() {
        return this.coFirstName;
    }

    @NotNull
    public final String getCoMiddleName() {
        return this.coMiddleName;
    }

    @NotNull
    public final String getCoLastName() {
        return this.coLastName;
    }

    public final boolean isCoApplicant() {
        return this.coApplicant;
    }

    /** A credit check runs on the SSN, so it is asked for exactly when the SSN is included. */
    public final boolean isCreditCheck() { return includeSsn; }

    /**
     * getEmail, getCoPrimaryPhone, getDateOfBirth and getCoDateOfBirth are aliases that return the
     * same fields as the getters they call.
     */
    public final String getEmail() { return getPrimaryEmail(); }

    public final String getCoPrimaryPhone() { return getCoPhone(); }

    public final String getDateOfBirth() { return getDob(); }

    public final String getCoDateOfBirth() { return getCoDob(); }

    @NotNull
    public final String getCoPhone() {
        return this.coPhone;
    }

    @NotNull
    public final String getCoSecondaryPhone() {
        return this.coSecondaryPhone;
    }

    @NotNull
    public final String getCoEmail() {
        return this.coEmail;
    }

    // Address

    private String address1 = "";
    private String address2 = "";
    private String city = "";
    private String zipCode = "";
    private String state = "";

    // Coapplicant application

    private String coFirstName = "";
    private String coMiddleName = "";
    private String coLastName = "";
    private String coSsn = "";
    /**
     * The co-applicant date of birth, email and both phones are stored and readable through
     * getters, but toJson sends only the co-applicant name and SSN.
     */
    private String coDob = "";
    private String coEmail = "";
    private String coPhone = "";
    private String coSecondaryPhone = "";

    // Consumer

    private String primaryEmail = "";
    private String primaryPhone = "";
    private String secondaryPhone = "";
    private String selectionCriteria = "NO_CO_APP_SSN_NO_CREDIT";

    @NotNull
    public final ApplicationBuilder withSelectionCriteria(@NotNull String currentUserSelectionCriteria) {
        // checkNotNullParameter throws at once when a Java caller passes null, so the string
        // fields never hold null and toJson never writes a JSON null for them.
        Intrinsics.checkNotNullParameter(currentUserSelectionCriteria, "currentUserSelectionCriteria");
        this.selectionCriteria = currentUserSelectionCriteria;
        return this;
    }

    @NotNull
    public final ApplicationBuilder withFlags(boolean coApplicant, boolean includeSsn, boolean joint) {
        this.coApplicant = coApplicant;
        this.includeSsn = includeSsn;
        this.jointApplication = joint;
        return this;
    }

    @NotNull
    public final ApplicationBuilder withAddress(@NotNull String address1, @NotNull String address2, @NotNull String city, @NotNull String state, @NotNull String zipCode) {
        Intrinsics.checkNotNullParameter(address1, "address1");
        Intrinsics.checkNotNullParameter(address2, "address2");
        Intrinsics.checkNotNullParameter(city, "city");
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(zipCode, "zipCode");
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.state = state;
        this.zipCode = zipCode;
        return this;
    }

    @NotNull
    public final ApplicationBuilder withPrimaryApplicant(@NotNull String firstName, @NotNull String lastName, @NotNull String middleName, @NotNull String dob, @NotNull String primaryEmail, @NotNull String primaryPhone, @NotNull String secondaryPhone) {
        Intrinsics.checkNotNullParameter(firstName, "firstName");
        Intrinsics.checkNotNullParameter(lastName, "lastName");
        Intrinsics.checkNotNullParameter(middleName, "middleName");
        Intrinsics.checkNotNullParameter(dob, "dob");
        Intrinsics.checkNotNullParameter(primaryEmail, "primaryEmail");
        Intrinsics.checkNotNullParameter(primaryPhone, "primaryPhone");
        Intrinsics.checkNotNullParameter(secondaryPhone, "secondaryPhone");
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.dob = dob;
        this.primaryEmail = primaryEmail;
        this.primaryPhone = primaryPhone;
        this.secondaryPhone = secondaryPhone;

        return this;
    }

    @NotNull
    public final ApplicationBuilder withSsn(@NotNull String ssn) {
        Intrinsics.checkNotNullParameter(ssn, "ssn");
        this.ssn = ssn;
        return this;
    }

    @NotNull
    public final ApplicationBuilder withCoApplicant(@NotNull String firstName, @NotNull String lastName, @NotNull String middleName, @NotNull String ssn, @NotNull String coapplicantdob, @NotNull String coapplicantprimaryEmail, @NotNull String coapplicantphone, @NotNull String coapplicantsecondaryphone) {
        Intrinsics.checkNotNullParameter(firstName, "firstName");
        Intrinsics.checkNotNullParameter(lastName, "lastName");
        Intrinsics.checkNotNullParameter(middleName, "middleName");
        Intrinsics.checkNotNullParameter(ssn, "ssn");
        Intrinsics.checkNotNullParameter(coapplicantdob, "coapplicantdob");
        Intrinsics.checkNotNullParameter(coapplicantprimaryEmail, "coapplicantprimaryEmail");
        Intrinsics.checkNotNullParameter(coapplicantphone, "coapplicantphone");
        Intrinsics.checkNotNullParameter(coapplicantsecondaryphone, "coapplicantsecondaryphone");
        this.coFirstName = firstName;
        this.coMiddleName = middleName;
        this.coLastName = lastName;
        this.coSsn = ssn;
        this.coDob = coapplicantdob;
        this.coEmail = coapplicantprimaryEmail;
        this.coPhone = coapplicantphone;
        this.coSecondaryPhone = coapplicantsecondaryphone;
        return this;
    }

    /**
     * Serializes to json
     */
    public final JSONObject toJson() {
        // All the building sits in one try block, so any exception from put, including the checked
        // JSONException, is rethrown unchanged through sneakyThrow without being declared or
        // wrapped.
        try {
            JSONObject payload = new JSONObject();
            JSONObject infoItem = new JSONObject();
            JSONArray arrayItems = new JSONArray();
            // A one-element array holding "2" for a co-applicant application and "1" otherwise.
            arrayItems.put(coApplicant ? "2" : "1");
            infoItem.put("item", arrayItems);
            payload.put("infoId1", infoItem);

            JSONObject addOns = new JSONObject();
            addOns.put("joint", jointApplication ? "Y" : "N");
            payload.put("addOns", addOns);

            // Object to hold payload
            JSONObject info = new JSONObject();
            // primary
            JSONObject primary = new JSONObject();
            // consumerPii is attached while still empty. org.json keeps the same object rather
            // than a copy, so the puts that follow still show up in payload; the same holds for
            // primary and its four child objects.
            payload.put("consumerPii", info);

            // name, dob, ssn, currentAddress
            JSONObject primaryName = new JSONObject();
            JSONObject primaryDob = new JSONObject();
            JSONObject primarySsn = new JSONObject();
            JSONObject currentAddress = new JSONObject();

            info.put("primaryApplicant", primary);
            primary.put("name", primaryName);
            primary.put("dob", primaryDob);
            primary.put("ssn", primarySsn);
            primary.put("currentAddress", currentAddress);

            // Fill with payload
            primaryName.put("firstName", this.firstName);
            primaryName.put("lastName", this.lastName);
            primaryName.put("middleName", this.middleName);
            // MMddyyyy
            DateUtils dateUtils = DateUtils.INSTANCE;
            // Converts dob from the app's display format to eight digits: two for the month, two
            // for the day and four for the year.
            String dbDate = DateUtils.convertDateFormatDefaults(dateUtils, this.dob, StringResources.Companion.getDateFormat(), "MMddyyyy", false, 8, (Object) null);
            primaryDob.put("dob", dbDate);
            // Sends an empty string rather than leaving the key out when includeSsn is false, so
            // the ssn object always has an ssn entry.
            primarySsn.put("ssn", includeSsn ? this.ssn : "");
            currentAddress.put("line1", address1);
            currentAddress.put("line2", address2);
            currentAddress.put("city", city);
            currentAddress.put("state", state);
            currentAddress.put("zipCode", zipCode);

            // Depends on jointApplication, not coApplicant. With coApplicant true and joint false,
            // the request carries item "2" but no secondaryApplicant.
            if (jointApplication) {
                // Object to hold payload
                JSONObject secondary = new JSONObject();
                info.put("secondaryApplicant", secondary);

                // name, ssn
                JSONObject secName = new JSONObject();
                JSONObject secSsn = new JSONObject();
                secondary.put("name", secName);
                secondary.put("ssn", secSsn);

                secName.put("firstName", this.coFirstName);
                secName.put("lastName", this.coLastName);
                secName.put("middleName", this.coMiddleName);
                // Sent as stored; includeSsn does not apply to the co-applicant SSN.
                secSsn.put("ssn", this.coSsn);
            }

            return payload;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that this path
            // ends.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Top-level entries of toJson() as a map
     */
    public final HashMap<String, Object> toMap() {

        // Each value is the nested JSONObject from toJson itself, so the map gets three entries:
        // infoId1, addOns and consumerPii. HashMap does not keep their insertion order.
        HashMap<String, Object> dataMap = new HashMap<>();
        // Builds fresh JSON on each call, so builder changes made after this call do not reach a
        // map that was already returned.
        JSONObject jsonObject = this.toJson();

        Iterator iter = jsonObject.keys();

        while(iter.hasNext()) {
            String it = (String)iter.next();
            Object value = jsonObject.opt(it);
            // The fallback means no null is ever stored in the map; an empty JSONObject takes its
            // place.
            if (value == null) {
                value = new JSONObject();
            }
            dataMap.put(it, value);
        }

        return dataMap;
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
