/*
 * Builds a ConnectCheckReport from a connect-check JSON response: a list of ConnectCheckEntry
 * records, a list of RiskModel records and one consumer identifier string. The outer
 * Companion.parse walks the "connectCheck" and "riskModel" arrays and hands each element to the
 * nested Companion.parse of ConnectCheckEntry or RiskModel. RiskModel's parser in turn hands each
 * "scoreFactors" element to ScoreFactor's parser. Every parser puts an empty JSONObject in place
 * of a null argument and uses the opt* lookups, so absent keys and arrays give empty strings and
 * empty lists instead of exceptions. The results are mutable holders whose string and list setters
 * reject null.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ViewUtilsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A report made with the no-arg constructor has empty lists, an empty consumer id and a null
 * rawJson until a parser or setter fills them.
 */
public final class ConnectCheckReport {

    /**
     * Stateless home of the report parser, reached through the static Companion field of
     * ConnectCheckReport.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * This public constructor lets the static field create the one instance; its marker
         * argument is passed as null and never read.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Makes three independent reads over the same input: the entry array, the risk-model array
         * and the consumer id. For example
         * {"connectCheck":[{},{}],"uniqueConsumerIdentifier":{"value":"x"}} gives two entries with
         * empty fields, zero risk models and an id taken from "x" through trimOrEmpty. A null
         * argument gives a report with empty lists, and the same lookups then run against empty
         * objects.
         */
        public final ConnectCheckReport parse(JSONObject connectCheckObject) {
            ConnectCheckReport data = new ConnectCheckReport();
            // json is also what gets stored as rawJson at the end; the report's setRawJson rejects
            // null, so the substitute, not the raw argument, has to be stored.
            JSONObject json = connectCheckObject != null ? connectCheckObject : new JSONObject();
            // optJSONArray yields null when the key is missing or its value is not an array, for
            // instance a string, and the fallback below turns that into zero entries.
            JSONArray connectJsonArray = json.optJSONArray("connectCheck");
            JSONArray connectArray = connectJsonArray != null ? connectJsonArray : new JSONArray();
            // Presized to the array length because exactly one entry is added per element.
            ArrayList<ConnectCheckEntry> arraylist = new ArrayList<>(connectArray.length());
            int i = 0;
            int connectSize = connectArray.length();
            while (i < connectSize) {
                // Adding at index i is the same as appending, since i climbs from 0 with no gaps.
                // optJSONObject gives null for an element that is not an object, and the entry
                // parser treats that as an empty object, so the list length always matches the
                // array length and the indexes line up.
                arraylist.add(i, ConnectCheckEntry.Companion.parse(connectArray.optJSONObject(i)));
                i++;
            }
            data.setConnectChecks(arraylist);
            // The null fallback is applied again here, so a null argument makes a second, separate
            // empty object; only the first one, json, ends up in rawJson.
            JSONObject json2 = connectCheckObject;
            JSONObject json3 = json2 != null ? json2 : new JSONObject();
            JSONArray riskModelJsonArray = json3.optJSONArray("riskModel");
            JSONArray riskModelArray = riskModelJsonArray != null ? riskModelJsonArray : new JSONArray();

            ArrayList<RiskModel> riskModels = new ArrayList<>(riskModelArray.length());
            int i2 = 0;
            int riskModelSize = riskModelArray.length();
            while (i2 < riskModelSize) {
                // Same per-element scheme as the entry loop: a non-object element still yields a
                // RiskModel with empty strings and no score factors, which keeps positions aligned
                // with the array.
                riskModels.add(i2, RiskModel.Companion.parse(riskModelArray.optJSONObject(i2)));
                i2++;
            }
            data.setRiskModels(riskModels);
            JSONObject json4 = connectCheckObject;
            JSONObject json5 = json4 != null ? json4 : new JSONObject();
            // Only the nested "value" string of this object is read; a missing object and a
            // missing value both lead to the same lookup on an empty object.
            JSONObject uniqueConsumerIdentifierJsonObject = json5.optJSONObject("uniqueConsumerIdentifier");
            JSONObject uniqueConsumerIdJson = uniqueConsumerIdentifierJsonObject != null ? uniqueConsumerIdentifierJsonObject : new JSONObject();
            data.setUniqueConsumerId(ViewUtilsKt.trimOrEmpty(uniqueConsumerIdJson.optString("value")));
            // Stored last, after both lists are built. When an input object was given, this is
            // that same object, so later changes to it show through the public rawJson field.
            data.setRawJson(json);
            return data;
        }
    }

    /**
     * This class is used to wrap data related to connect a check like inputType, idMatchCondition, etc
     * @property inputType {@link String}
     * @property idMatchCondition {@link String}
     * @property creditClassCode {@link String}
     * @property highRiskAddressAlert {@link String}
     * @property addlNameAddrMatchConditionC {@link String}
     * @property score {@link String}
     * @property fullCreditReportDesc {@link String}
     * @property publicRecordAlertBankruptcy {@link String}
     * @property publicRecordAlertJudgment {@link String}
     * @property publicRecordAlertTaxLien {@link String}
     * @property publicRecordAlertBankruptcyDismissed {@link String}
     * @property publicRecordAlertJudgmentSatisfied {@link String}
     * @property publicRecordAlertTaxLienReleased {@link String}
     * @property lengthOriginalInputName {@link String}
     * @property originalInputNameText {@link String}
     * @property lengthOfSalesMessage {@link String}
     * @property customerSalesMessage {@link String}
     */
    public static final class ConnectCheckEntry {

        /**
         * Stateless home of the entry parser; ConnectCheckReport's parser calls it once per
         * "connectCheck" element.
         */
        public static final class Companion {
            private Companion() {
            }

            public /* synthetic */ Companion(
                DefaultConstructorMarker defaultConstructorMarker
            ) {
                this();
            }

            /**
             * Reads seventeen string keys, each through optString and trimOrEmpty, so a missing
             * key never throws. optString also turns a non-string value, such as the number 700,
             * into its text form "700".
             */
            public final ConnectCheckEntry parse(JSONObject innerJsonObject) {
                ConnectCheckEntry data = new ConnectCheckEntry();
                JSONObject json = innerJsonObject != null ? innerJsonObject : new JSONObject();
                data.setInputType(ViewUtilsKt.trimOrEmpty(json.optString("inputType")));
                // The JSON key is spelled "iDMatchCondition" with a capital D; optString lookups
                // are case sensitive, so it has to match the payload exactly.
                data.setIdMatchCondition(ViewUtilsKt.trimOrEmpty(json.optString("iDMatchCondition")));
                data.setCreditClassCode(ViewUtilsKt.trimOrEmpty(json.optString("creditClassCode")));
                data.setHighRiskAddressAlert(ViewUtilsKt.trimOrEmpty(json.optString("highRiskAddressAlert")));
                data.setAddlNameAddrMatchConditionC(ViewUtilsKt.trimOrEmpty(json.optString("addlNameAddrMatchConditionC")));
                data.setScore(ViewUtilsKt.trimOrEmpty(json.optString("score")));
                data.setFullCreditReportDesc(ViewUtilsKt.trimOrEmpty(json.optString("fullCreditReportDesc")));
                data.setPublicRecordAlertBankruptcy(ViewUtilsKt.trimOrEmpty(json.optString("publicRecordAlertBankruptcy")));
                data.setPublicRecordAlertJudgment(ViewUtilsKt.trimOrEmpty(json.optString("publicRecordAlertJudgment")));
                data.setPublicRecordAlertTaxLien(ViewUtilsKt.trimOrEmpty(json.optString("publicRecordAlertTaxLien")));
                data.setPublicRecordAlertBankruptcyDismissed(ViewUtilsKt.trimOrEmpty(json.optString("publicRecordAlertBankruptcyDismissed")));
                data.setPublicRecordAlertJudgmentSatisfied(ViewUtilsKt.trimOrEmpty(json.optString("publicRecordAlertJudgmentSatisfied")));
                data.setPublicRecordAlertTaxLienReleased(ViewUtilsKt.trimOrEmpty(json.optString("publicRecordAlertTaxLienReleased")));
                data.setLengthOriginalInputName(ViewUtilsKt.trimOrEmpty(json.optString("lengthOriginalInputName")));
                data.setOriginalInputNameText(ViewUtilsKt.trimOrEmpty(json.optString("originalInputNameText")));
                // The key is "lengthofSalesMessage" with a lowercase "of", unlike the field name;
                // renaming it to match the field would stop the value from being found.
                data.setLengthOfSalesMessage(ViewUtilsKt.trimOrEmpty(json.optString("lengthofSalesMessage")));
                data.setCustomerSalesMessage(ViewUtilsKt.trimOrEmpty(json.optString("customerSalesMessage")));
                // Stores the argument itself rather than the empty substitute, so an entry parsed
                // from null keeps a null rawJson; this setter, unlike the string setters, accepts
                // null.
                data.setRawJson(innerJsonObject);
                return data;
            }
        }

        /**
         * The one shared Companion instance, used as ConnectCheckEntry.Companion.parse(obj).
         */
        public static final Companion Companion = new Companion(null);

        /**
         * Every string field starts as "" so an entry built without parse still returns non-null
         * values from its getters.
         */
        private String inputType = "";
        private String idMatchCondition = "";
        private String creditClassCode = "";
        private String highRiskAddressAlert = "";
        private String addlNameAddrMatchConditionC = "";
        private String score = "";
        private String fullCreditReportDesc = "";
        private String publicRecordAlertBankruptcy = "";
        private String publicRecordAlertJudgment = "";
        private String publicRecordAlertTaxLien = "";
        private String publicRecordAlertBankruptcyDismissed = "";
        private String publicRecordAlertJudgmentSatisfied = "";
        private String publicRecordAlertTaxLienReleased = "";
        private String lengthOriginalInputName = "";
        private String originalInputNameText = "";
        private String lengthOfSalesMessage = "";
        private String customerSalesMessage = "";
        private JSONObject rawJson;

        public final String getCustomerSalesMessage() {
            return this.customerSalesMessage;
        }

        /** The kind of check ("C": a consumer check). */
        public final String getCheckType() {
            // Returns the value parsed from the "inputType" key, under a different getter name.
            return this.inputType;
        }

        public final String getIdMatchCondition() {
            return this.idMatchCondition;
        }

        /**
         * Sets inputType
         * @param inputType {@link String}
         */
        public final void setInputType(String inputType) {
            // Kotlin's parameter check throws on null, so callers must pass "" for an absent
            // value; every string setter in this file follows the same rule.
            Intrinsics.checkNotNullParameter(inputType, "<set-?>");
            this.inputType = inputType;
        }

        /**
         * Sets the createClassCode
         * @param createClassCode {@link String}
         */
        public final void setCreditClassCode(String createClassCode) {
            Intrinsics.checkNotNullParameter(createClassCode, "<set-?>");
            this.creditClassCode = createClassCode;
        }

        /**
         * Sets highRiskAddressAlert
         * @param highRiskAddressAlert {@link String}
         */
        public final void setHighRiskAddressAlert(String highRiskAddressAlert) {
            Intrinsics.checkNotNullParameter(highRiskAddressAlert, "<set-?>");
            this.highRiskAddressAlert = highRiskAddressAlert;
        }

        /**
         * Sets addlNameAddrMatchConditionC
         * @param addlNameAddrMatchConditionC {@link String}
         */
        public final void setAddlNameAddrMatchConditionC(String addlNameAddrMatchConditionC) {
            Intrinsics.checkNotNullParameter(addlNameAddrMatchConditionC, "<set-?>");
            this.addlNameAddrMatchConditionC = addlNameAddrMatchConditionC;
        }

        /**
         * Sets score
         * @param score {@link String}
         */
        public final void setScore(String score) {
            Intrinsics.checkNotNullParameter(score, "<set-?>");
            this.score = score;
        }

        public final JSONObject getRawJson() {
            return this.rawJson;
        }

        /**
         * Sets fullCreditReportDesc
         * @param fullCreditReportDesc {@link String}
         */
        public final void setFullCreditReportDesc(String fullCreditReportDesc) {
            Intrinsics.checkNotNullParameter(fullCreditReportDesc, "<set-?>");
            this.fullCreditReportDesc = fullCreditReportDesc;
        }

        public final void setRawJson(JSONObject rawJson) {
            // No null guard here, matching the parser's habit of storing a possibly null argument.
            this.rawJson = rawJson;
        }

        /**
         * Sets publicRecordAlertBankruptcy
         * @param publicRecordAlertBankruptcy {@link String}
         */
        public final void setPublicRecordAlertBankruptcy(String publicRecordAlertBankruptcy) {
            Intrinsics.checkNotNullParameter(publicRecordAlertBankruptcy, "<set-?>");
            this.publicRecordAlertBankruptcy = publicRecordAlertBankruptcy;
        }

        /**
         * Sets publicRecordAlertJudgment
         * @param publicRecordAlertJudgment {@link String}
         */
        public final void setPublicRecordAlertJudgment(String publicRecordAlertJudgment) {
            Intrinsics.checkNotNullParameter(publicRecordAlertJudgment, "<set-?>");
            this.publicRecordAlertJudgment = publicRecordAlertJudgment;
        }

        /**
         * Sets publicRecordAlertTaxLien
         * @param publicRecordAlertTaxLien {@link String}
         */
        public final void setPublicRecordAlertTaxLien(String publicRecordAlertTaxLien) {
            Intrinsics.checkNotNullParameter(publicRecordAlertTaxLien, "<set-?>");
            this.publicRecordAlertTaxLien = publicRecordAlertTaxLien;
        }

        /**
         * Sets publicRecordAlertBankruptcyDismissed
         * @param publicRecordAlertBankruptcyDismissed {@link String}
         */
        public final void setPublicRecordAlertBankruptcyDismissed(String publicRecordAlertBankruptcyDismissed) {
            Intrinsics.checkNotNullParameter(publicRecordAlertBankruptcyDismissed, "<set-?>");
            this.publicRecordAlertBankruptcyDismissed = publicRecordAlertBankruptcyDismissed;
        }

        /**
         * Sets publicRecordAlertJudgmentSatisfied
         * @param publicRecordAlertJudgmentSatisfied {@link String}
         */
        public final void setPublicRecordAlertJudgmentSatisfied(String publicRecordAlertJudgmentSatisfied) {
            Intrinsics.checkNotNullParameter(publicRecordAlertJudgmentSatisfied, "<set-?>");
            this.publicRecordAlertJudgmentSatisfied = publicRecordAlertJudgmentSatisfied;
        }

        /**
         * Sets publicRecordAlertTaxLienReleased
         * @param publicRecordAlertTaxLienReleased {@link String}
         */
        public final void setPublicRecordAlertTaxLienReleased(String publicRecordAlertTaxLienReleased) {
            Intrinsics.checkNotNullParameter(publicRecordAlertTaxLienReleased, "<set-?>");
            this.publicRecordAlertTaxLienReleased = publicRecordAlertTaxLienReleased;
        }

        /**
         * Sets lengthOriginalInputName
         * @param lengthOriginalInputName {@link String}
         */
        public final void setLengthOriginalInputName(String lengthOriginalInputName) {
            Intrinsics.checkNotNullParameter(lengthOriginalInputName, "<set-?>");
            this.lengthOriginalInputName = lengthOriginalInputName;
        }

        /**
         * Sets originalInputNameText
         * @param originalInputNameText {@link String}
         */
        public final void setOriginalInputNameText(String originalInputNameText) {
            Intrinsics.checkNotNullParameter(originalInputNameText, "<set-?>");
            this.originalInputNameText = originalInputNameText;
        }

        /**
         * Sets lengthOfSalesMessage
         * @param lengthOfSalesMessage {@link String}
         */
        public final void setLengthOfSalesMessage(String lengthOfSalesMessage) {
            Intrinsics.checkNotNullParameter(lengthOfSalesMessage, "<set-?>");
            this.lengthOfSalesMessage = lengthOfSalesMessage;
        }

        /**
        * Sets idMatchCondition
         * @param idMatchCondition {@link String}
         */
        public final void setIdMatchCondition(String idMatchCondition) {
            Intrinsics.checkNotNullParameter(idMatchCondition, "<set-?>");
            this.idMatchCondition = idMatchCondition;
        }

        /**
         * Sets customerSalesMessage
         * @param customerSalesMessage {@link String}
         */
        public final void setCustomerSalesMessage(String customerSalesMessage) {
            Intrinsics.checkNotNullParameter(customerSalesMessage, "<set-?>");
            this.customerSalesMessage = customerSalesMessage;
        }
    }

    /**
     * This class is used to wrap data related to risk model like evaluation, indicator, etc
     * @property evaluation {@link String}:
     * @property modelIndicator {@link String}: the modelIndicator
     * @property score {@link String}: the score
     * @property scoreFactors {@link ArrayList<ScoreFactor>}
     */
    public static final class RiskModel {

        public static final class Companion {
            private Companion() {
            }

            public /* synthetic */ Companion(
                DefaultConstructorMarker defaultConstructorMarker
            ) {
                this();
            }

            /**
             * Fills evaluation, modelIndicator and score from their keys, then builds one
             * ScoreFactor per "scoreFactors" element; no rawJson is kept for a risk model.
             */
            public final RiskModel parse(JSONObject riskModelJsonObject) {
                RiskModel riskModel = new RiskModel();
                JSONObject json = riskModelJsonObject != null ? riskModelJsonObject : new JSONObject();
                riskModel.setEvaluation(ViewUtilsKt.trimOrEmpty(json.optString("evaluation")));
                riskModel.setModelIndicator(ViewUtilsKt.trimOrEmpty(json.optString("modelIndicator")));
                riskModel.setScore(ViewUtilsKt.trimOrEmpty(json.optString("score")));
                JSONArray jsonArray = json.optJSONArray("scoreFactors");
                JSONArray scoreFactorsArray = jsonArray != null ? jsonArray : new JSONArray();
                // A fresh list replaces the default before filling, so each parse starts from an
                // empty list; the loop then adds through getScoreFactors, which hands back this
                // same list.
                riskModel.setScoreFactors(new ArrayList<>(scoreFactorsArray.length()));
                int size = scoreFactorsArray.length();
                for (int i = 0; i < size; i++) {
                    // A non-object element gives a ScoreFactor whose importance and code are read
                    // from an empty object.
                    riskModel.getScoreFactors().add(ScoreFactor.Companion.parse(scoreFactorsArray.optJSONObject(i)));
                }
                return riskModel;
            }
        }

        /**
         * Shared Companion instance, used as RiskModel.Companion.parse(obj).
         */
        public static final Companion Companion = new Companion(null);

        /**
         * This class is used to wrap data related to score factors like importance and code
         * @property importance {@link String}: the importance
         * @property code {@link String}: the code
         */
        public static final class ScoreFactor {

            public static final class Companion {
                private Companion() {
                }

                public /* synthetic */ Companion(
                    DefaultConstructorMarker defaultConstructorMarker
                ) {
                    this();
                }

                /**
                 * Reads just "importance" and "code"; a null argument gives the same result as an
                 * empty object.
                 */
                public final ScoreFactor parse(JSONObject scoreFactorsJsonObject) {
                    ScoreFactor scoreFactor = new ScoreFactor();
                    JSONObject json = scoreFactorsJsonObject != null ? scoreFactorsJsonObject : new JSONObject();
                    scoreFactor.setImportance(ViewUtilsKt.trimOrEmpty(json.optString("importance")));
                    scoreFactor.setCode(ViewUtilsKt.trimOrEmpty(json.optString("code")));
                    return scoreFactor;
                }
            }

            /**
             * Shared Companion instance, used as ScoreFactor.Companion.parse(obj).
             */
            public static final Companion Companion = new Companion(null);

            private String importance = "";
            private String code = "";

            public final String getCode() {
                return this.code;
            }

            public final String getImportance() {
                return this.importance;
            }

            public final void setCode(String code) {
                Intrinsics.checkNotNullParameter(code, "<set-?>");
                this.code = code;
            }

            public final void setImportance(String importance) {
                Intrinsics.checkNotNullParameter(importance, "<set-?>");
                this.importance = importance;
            }
        }

        private String evaluation = "";
        private String modelIndicator = "";
        private String score = "";
        /**
         * Starts empty, so a model built without parse reports no score factors rather than null.
         */
        private ArrayList<ScoreFactor> scoreFactors = new ArrayList<>();

        public final String getScore() {
            return this.score;
        }

        /**
         * Returns the live list, not a copy; adding or removing through it changes this model,
         * which parse itself relies on.
         */
        public final ArrayList<ScoreFactor> getScoreFactors() {
            return this.scoreFactors;
        }

        /**
         * Sets evaluation
         * @param evaluation {@link String}:
         */
        public final void setEvaluation(String evaluation) {
            Intrinsics.checkNotNullParameter(evaluation, "<set-?>");
            this.evaluation = evaluation;
        }

        /**
         * Sets modelIndicator
         * @param modelIndicator {@link String}: the modelIndicator
         */
        public final void setModelIndicator(String modelIndicator) {
            Intrinsics.checkNotNullParameter(modelIndicator, "<set-?>");
            this.modelIndicator = modelIndicator;
        }

        /**
         * Sets score
         * @param score {@link String}: the score
         */
        public final void setScore(String score) {
            Intrinsics.checkNotNullParameter(score, "<set-?>");
            this.score = score;
        }

        /**
         * Sets scoreFactors
         * @param scoreFactors {@link ArrayList<ScoreFactor>}:
         */
        public final void setScoreFactors(ArrayList<ScoreFactor> scoreFactors) {
            Intrinsics.checkNotNullParameter(scoreFactors, "<set-?>");
            this.scoreFactors = scoreFactors;
        }
    }

    /**
     * Shared Companion instance; ConnectCheckReport.Companion.parse(obj) is the entry point for
     * the whole structure.
     */
    public static final Companion Companion = new Companion(null);
       /**
        * The defaults keep the getters non-null for a report that was never parsed.
        */
       private ArrayList<ConnectCheckEntry> connectChecks = new ArrayList<>();
        private ArrayList<RiskModel> riskModels = new ArrayList<>();
        private String uniqueConsumerId = "";
        /**
         * Public and stored by reference; parse sets it to the input object, or to an empty object
         * when the input was null.
         */
        public JSONObject rawJson;

        /**
         * Returns the live list, so changes made through it affect the report.
         */
        public final ArrayList<ConnectCheckEntry> getConnectChecks() {
            return this.connectChecks;
        }

        public final ArrayList<RiskModel> getRiskModels() {
            return this.riskModels;
        }

        public final String getUniqueConsumerId() {
            return this.uniqueConsumerId;
        }

        /** The verified person's id: blank when the ID check failed. */
        public final String getSubtitle() {
            // Returns the same uniqueConsumerId as getUniqueConsumerId and getAccountNumber, so it
            // carries whatever parse read from uniqueConsumerIdentifier.value.
            return this.uniqueConsumerId;
        }

        /**
         * A third accessor for uniqueConsumerId; this report has no separate account-number field.
         */
        public final String getAccountNumber() {
            return this.uniqueConsumerId;
        }

        /**
         * Sets the value of connectChecks
         * @param connectChecks {@link ArrayList <ConnectCheckEntry>}
         */
        public final void setConnectChecks(ArrayList<ConnectCheckEntry> connectChecks) {
            Intrinsics.checkNotNullParameter(connectChecks, "<set-?>");
            // The list is stored as given, not copied, so the caller and the report share it
            // afterwards.
            this.connectChecks = connectChecks;
        }

        /**
         * Sets the value of rawJson
         * @param rawJson {@link JSONObject}:
         */
        public final void setRawJson(JSONObject rawJson) {
            Intrinsics.checkNotNullParameter(rawJson, "<set-?>");
            // Rejects null, which is why parse passes its substituted object rather than the raw
            // argument.
            this.rawJson = rawJson;
        }

        /**
         * Sets the value of riskModels
         * @param riskModels {@link ArrayList<RiskModel>}:
         */
        public final void setRiskModels(ArrayList<RiskModel> riskModels) {
            Intrinsics.checkNotNullParameter(riskModels, "<set-?>");
            this.riskModels = riskModels;
        }

        /**
         * Sets the value of uniqueConsumerId
         * @param uniqueConsumerId {@link String}:
         */
        public final void setUniqueConsumerId(String uniqueConsumerId) {
            Intrinsics.checkNotNullParameter(uniqueConsumerId, "<set-?>");
            this.uniqueConsumerId = uniqueConsumerId;
        }
    }
