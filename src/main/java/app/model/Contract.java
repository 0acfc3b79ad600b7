/*
 * Models one contract entry of a schedule response as plain strings read with optString from a
 * flat JSON object, together with the object itself. The static factory's fromJson fills each
 * field through the setters, which reject null, and then stores the source object. The getters
 * expose some of the fields, and the last two methods return the installation and the required
 * amount under other names.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class Contract {
    public static final Contract.ContractFactory factory = new Contract.ContractFactory((DefaultConstructorMarker)null);
    /**
     * Public and unset until setJson is called. fromJson always fills it with the object it read.
     */
    public JSONObject json;
    private String contract = "";
    private String installation = "";
    private String premiseId = "";
    private String compCode = "";
    private String division = "";
    private String reqAmount = "";
    private String currency = "";
    private String rateCategory = "";
    /**
     * Every field starts as an empty string and never becomes null, because each setter checks its
     * argument.
     */
    private String startDate = "";

    public final void setJson(JSONObject json) {
        Intrinsics.checkNotNullParameter(json, "<set-?>");
        this.json = json;
    }

    public final String getCompCode() {
        return this.compCode;
    }

    public final String getContract() {
        return this.contract;
    }

    public final String getDivision() {
        return this.division;
    }

    public final String getInstallation() {
        return this.installation;
    }

    public final String getRateCategory() {
        return this.rateCategory;
    }

    public final String getReqAmount() {
        return this.reqAmount;
    }

    public final void setCompCode(String compCode) {
        // As with every setter here, the Kotlin null check throws before the assignment.
        Intrinsics.checkNotNullParameter(compCode, "<set-?>");
        this.compCode = compCode;
    }

    public final void setContract(String contract) {
        Intrinsics.checkNotNullParameter(contract, "<set-?>");
        this.contract = contract;
    }

    public final void setCurrency(String currency) {
        Intrinsics.checkNotNullParameter(currency, "<set-?>");
        this.currency = currency;
    }

    public final void setDivision(String division) {
        Intrinsics.checkNotNullParameter(division, "<set-?>");
        this.division = division;
    }

    public final void setInstallation(String installation) {
        Intrinsics.checkNotNullParameter(installation, "<set-?>");
        this.installation = installation;
    }

    public final void setPremiseId(String premiseId) {
        Intrinsics.checkNotNullParameter(premiseId, "<set-?>");
        this.premiseId = premiseId;
    }

    public final void setRateCategory(String rateCategory) {
        Intrinsics.checkNotNullParameter(rateCategory, "<set-?>");
        this.rateCategory = rateCategory;
    }

    public final void setReqAmount(String reqAmount) {
        Intrinsics.checkNotNullParameter(reqAmount, "<set-?>");
        this.reqAmount = reqAmount;
    }

    public final void setStartDate(String startDate) {
        Intrinsics.checkNotNullParameter(startDate, "<set-?>");
        this.startDate = startDate;
    }

    public static final class ContractFactory {
        private ContractFactory() {
        }

        public ContractFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Values are stored exactly as optString returns them, with no trimming or number
         * formatting, unlike the address fields of Account and the deposit fields of
         * AppointmentSchedule.
         */
        public final Contract fromJson(JSONObject json) {
            Contract contract = new Contract();
            // A null input becomes an empty object, so every field keeps optString's fallback, and
            // that empty object is what json ends up holding.
            if (json == null) {
                json = new JSONObject();
            }

            String value = json.optString("contract");
            Intrinsics.checkNotNullExpressionValue(value, "innerJSONObject.optString(\"contract\")");
            contract.setContract(value);
            value = json.optString("installation");
            Intrinsics.checkNotNullExpressionValue(value, "innerJSONObject.optString(\"installation\")");
            contract.setInstallation(value);
            // The JSON key is premiseID, with a capital ID, while the field is premiseId.
            value = json.optString("premiseID");
            Intrinsics.checkNotNullExpressionValue(value, "innerJSONObject.optString(\"premiseID\")");
            contract.setPremiseId(value);
            value = json.optString("compCode");
            Intrinsics.checkNotNullExpressionValue(value, "innerJSONObject.optString(\"compCode\")");
            contract.setCompCode(value);
            value = json.optString("division");
            Intrinsics.checkNotNullExpressionValue(value, "innerJSONObject.optString(\"division\")");
            contract.setDivision(value);
            // The amount stays a string as received. No parsing to a number happens here, so its
            // format is whatever the response sends.
            value = json.optString("reqAmount");
            Intrinsics.checkNotNullExpressionValue(value, "innerJSONObject.optString(\"reqAmount\")");
            contract.setReqAmount(value);
            value = json.optString("currency");
            Intrinsics.checkNotNullExpressionValue(value, "innerJSONObject.optString(\"currency\")");
            contract.setCurrency(value);
            value = json.optString("rateCategory");
            Intrinsics.checkNotNullExpressionValue(value, "innerJSONObject.optString(\"rateCategory\")");
            contract.setRateCategory(value);
            value = json.optString("startDate");
            Intrinsics.checkNotNullExpressionValue(value, "innerJSONObject.optString(\"startDate\")");
            contract.setStartDate(value);
            // json is set last, after all the fields, and refers to the same object the values
            // were read from.
            contract.setJson(json);
            return contract;
        }
    }
    /**
     * These two return the installation and reqAmount values unchanged.
     */
    public final String getInstallationNumber() { return getInstallation(); }
    public final String getRequiredAmount() { return getReqAmount(); }
}
