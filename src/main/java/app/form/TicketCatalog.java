/*
 * Maps form events in the start, stop and transfer service flows to ticket categories. The
 * interface's static shortcuts forward to the single CategoryRegistry, whose fields hold either
 * one fixed TicketCategory or a Function0 that builds a fresh one per call. Every registry
 * category is built through createCategory. The Function0 fields and the two selectConnectCheck
 * methods read SessionManager's login state each time they run, so their results can differ
 * between calls, while the fixed fields are created once, during class initialization, and shared.
 */
package app.form;

import app.util.SessionManager;

import kotlin.jvm.functions.Function0;

/**
 * Each static method forwards to one CategoryRegistry getter under a different name. For example,
 * serviceRequestCategory returns the start-service account-eligible category, and addressNotFound
 * and getCurrent both return the start-service address-ineligible one. The interface has no
 * shortcuts for transfer categories or the username checks, which are reached only through
 * REGISTRY.
 */
public interface TicketCatalog {

    /**
     * Reading REGISTRY, which every shortcut does, initializes CategoryRegistry and so builds all
     * of its fixed categories in one go.
     */
    TicketCatalog.CategoryRegistry REGISTRY = TicketCatalog.CategoryRegistry.INSTANCE;
    /**
     * Most shortcuts, this one included, are backed by a Function0 field: each call builds a new
     * TicketCategory from the login state at that moment, so a result kept across a login or
     * logout still carries the old state's ID.
     */
    static TicketCategory startServiceEligible() { return REGISTRY.getStartServicePremiseEligible(); }
    static TicketCategory startServiceNotEligible() { return REGISTRY.getStartServicePremiseIneligible(); }
    static TicketCategory serviceRequestCategory() { return REGISTRY.getStartServiceAccountEligible(); }
    /**
     * Returns one shared instance built at class initialization, as do executeCategory,
     * stopServiceSubmitted, stopServiceFailed, accountValidated, accountValidationFailed and
     * premiseInfoLoaded; their IDs do not change with login.
     */
    static TicketCategory submitCategory() { return REGISTRY.getStartServiceRequestSubmitted(); }
    static TicketCategory preferredDateCategory() { return REGISTRY.getStartServicePreferredDate(); }
    /**
     * Returns START_SERVICE_REQUEST_INELIGIBLE, incident ID IR_01_17_03, not a category of its
     * own.
     */
    static TicketCategory executeCategory() { return REGISTRY.getStartServiceRequestIneligible(); }
    static TicketCategory addressNotFound() { return REGISTRY.getStartServiceAddressIneligible(); }
    static TicketCategory addressVerified() { return REGISTRY.getStartServiceAddressEligible(); }
    /**
     * Same Function0-built category as addressNotFound, so for the same login state the two give
     * equal field values but distinct objects.
     */
    static TicketCategory getCurrent() { return REGISTRY.getStartServiceAddressIneligible(); }
    /**
     * The mailing-address pair maps to the stop-service address categories: SO_ST_01_03_01 or _02
     * logged in, SO_ST_02_04_01 or _02 logged out.
     */
    static TicketCategory mailingAddressVerified() { return REGISTRY.getStopServiceAddressEligible(); }
    static TicketCategory mailingAddressNotFound() { return REGISTRY.getStopServiceAddressIneligible(); }
    static TicketCategory stopServiceSubmitted() { return REGISTRY.getStopServiceRequestSubmitted(); }
    static TicketCategory stopServiceFailed() { return REGISTRY.getStopServiceRequestIneligible(); }
    /**
     * The un-auth validation pair is fixed: SO_ST_02_01_01 on success and SO_ST_02_01_02 on
     * failure, whatever the login state.
     */
    static TicketCategory accountValidated() { return REGISTRY.getUnauthStopValidateSuccess(); }
    static TicketCategory accountValidationFailed() { return REGISTRY.getUnauthStopValidateFailed(); }
    static TicketCategory addressEligible() { return REGISTRY.getStopServicePremiseEligible(); }
    static TicketCategory addressNotEligible() { return REGISTRY.getStopServicePremiseIneligible(); }
    /**
     * stopDateAvailable and stopDateUnavailable return the stop-service account categories;
     * preferredDateSelected is the stop-service preferred date.
     */
    static TicketCategory stopDateAvailable() { return REGISTRY.getStopServiceAccountEligible(); }
    static TicketCategory stopDateUnavailable() { return REGISTRY.getStopServiceAccountIneligible(); }
    /**
     * Returns the fixed confirm-address category, SO_ST_02_02_01 in both login states.
     */
    static TicketCategory premiseInfoLoaded() { return REGISTRY.getStopServiceConfirmAddress(); }
    static TicketCategory preferredDateSelected() { return REGISTRY.getStopServicePreferredDate(); }
    /**
     * applicationType becomes the registry's currentCriteria and only matters when no user is
     * logged in; a null value throws before the login check. Example: logged out with
     * CO_APP_SSN_CREDIT gives SO_SS_02_02_09 here and SO_SS_02_02_10 from verificationFailed.
     */
    static TicketCategory verificationPassed(String applicationType) { return REGISTRY.selectConnectCheckEligible(applicationType); }
    static TicketCategory verificationFailed(String applicationType) { return REGISTRY.selectConnectCheckIneligible(applicationType); }

    /**
     * Holds one TicketCategory per form event. Most incident category IDs are chosen by login
     * state when a getter is called, not when this class is initialized.
     */
    public static final class CategoryRegistry {

        /**
         * Declared before every other static field because the fixed categories below call
         * INSTANCE.createCategory during class initialization. Static fields are set in source
         * order, so moving this line below them would make those calls run on null.
         */
        static final TicketCatalog.CategoryRegistry INSTANCE = new TicketCatalog.CategoryRegistry();
        // Miscellaneous
        private static final TicketCategory CONSENT_GRANTED_CREDIT_VERIFICATION = INSTANCE.createCategory(
                "Consent Granted for Credit Verification",
                "IR_01_22",
                "Auto - Credit Verification",
                "IR_01_22_01",
                "Consent Granted",
                6,
                3,
                "ZIR"
        );

        // Miscellaneous
        private static final TicketCategory SO_CANCELED_FROM_REMINDER = INSTANCE.createCategory(
                "SO Canceled from Reminder Notification",
                "SR_01_11",
                "Auto - Service Request",
                "SR_01_11_03",
                "SO Canceled",
                1,
                1,
                "SRRQ"
        );
        // Miscellaneous
        private static final TicketCategory SO_RESCHEDULED_FROM_REMINDER = INSTANCE.createCategory(
                "SO Reschedule from Reminder Notification",
                "SR_01_11",
                "Auto - Service Request",
                "SR_01_11_04",
                "SO Rescheduled",
                1,
                1,
                "SRRQ"
        );


        // Start Service Request
        private static final TicketCategory START_SERVICE_REQUEST_SUBMITTED = INSTANCE.createCategory(
                "Start Service Request Submitted",
                "IR_01_17",
                "Auto - Service Request",
                "IR_01_17_04",
                "Svc Req Submitted Move In",
                6,
                7,
                "ZIR"
        );

        /**
         * Fixed category with full ticket data. The six service-request categories share category
         * IR_01_17, priority 6, urgency 7 and type ZIR, and differ only in the incident label and
         * the last two digits of the incident ID: stop ineligible 01, transfer ineligible 02,
         * start ineligible 03, start submitted 04, stop submitted 05, transfer submitted 06.
         */
        private static final TicketCategory START_SERVICE_REQUEST_INELIGIBLE = INSTANCE.createCategory(
                "Start Service Request Ineligible",
                "IR_01_17",
                "Auto - Service Request",
                "IR_01_17_03",
                "Svc Req Submitted Move In Ineligible",
                6,
                7,
                "ZIR"
        );

        // Stop Service Request
        private static final TicketCategory STOP_SERVICE_REQUEST_SUBMITTED = INSTANCE.createCategory(
                "Stop Service Request Submitted",
                "IR_01_17",
                "Auto - Service Request",
                "IR_01_17_05",
                "Svc Req Submitted Move Out",
                6,
                7,
                "ZIR"
        );


        /**
         * Incident ID IR_01_17_01 is lower than the stop-submitted _05 declared before it; these
         * numbers do not follow declaration order.
         */
        private static final TicketCategory STOP_SERVICE_REQUEST_INELIGIBLE = INSTANCE.createCategory(
                "Stop Service Request Ineligible",
                "IR_01_17",
                "Auto - Service Request",
                "IR_01_17_01",
                "Svc Req Submitted Move Out Ineligible",
                6,
                7,
                "ZIR"
        );


        // Transfer Service Request
        private static final TicketCategory TRANSFER_SERVICE_REQUEST_SUBMITTED = INSTANCE.createCategory(
                "Transfer Service Request Submitted",
                "IR_01_17",
                "Auto - Service Request",
                "IR_01_17_06",
                "Svc Req Submitted Transfer",
                6,
                7,
                "ZIR"
        );


        /**
         * Reached only through getTransferServiceRequestIneligible, since TicketCatalog has no
         * transfer shortcuts.
         */
        private static final TicketCategory TRANSFER_SERVICE_REQUEST_INELIGIBLE = INSTANCE.createCategory(
                "Transfer Service Request Ineligible",
                "IR_01_17",
                "Auto - Service Request",
                "IR_01_17_02",
                "Svc Req Submitted Transfer Ineligible",
                6,
                7,
                "ZIR"
        );


        // Start Service Categories
        private static final Function0<TicketCategory> START_SERVICE_PREMISE_INELIGIBLE = () -> INSTANCE.createCategory(
                "Start Service - Premise in-eligibile",
                "",
                "Start Service - Premise eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_SS_01_01_02" : "SO_SS_02_01_02",
                "",
                0,
                0,
                ""
        );

        /**
         * The login check in this initializer runs on every call of its getter, so a user who
         * logs in or out later gets the ID of the new state. Logged-in IDs
         * have 01 as the second number and logged-out ones 02, e.g. SO_SS_01_01_01 versus
         * SO_SS_02_01_01.
         */
        private static final Function0<TicketCategory> START_SERVICE_PREMISE_ELIGIBLE = () -> INSTANCE.createCategory(
                "Start Service - Premise eligibile",
                "",
                "Start Service - Premise eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_SS_01_01_01" : "SO_SS_02_01_01",
                "",
                0,
                0,
                ""
        );

        /**
         * Like every Function0 field, this passes empty strings for category ID, incident category
         * and ticket type and zero for priority and urgency, so only subject, category name and
         * incident category ID carry data.
         */
        private static final Function0<TicketCategory> START_SERVICE_ADDRESS_ELIGIBLE = () -> INSTANCE.createCategory(
                "Start Service - Address eligibile",
                "",
                "Start Service - Address eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_SS_01_01_03" : "SO_SS_02_01_03",
                "",
                0,
                0,
                ""
        );

        /**
         * Logged in SO_SS_01_01_04, logged out SO_SS_02_01_04. In the start-service group the
         * third number marks the step (01 premise and address, 02 account, 03 preferred date) and
         * the last marks the outcome.
         */
        private static final Function0<TicketCategory> START_SERVICE_ADDRESS_INELIGIBLE = () -> INSTANCE.createCategory(
                "Start Service - Address in-eligibile",
                "",
                "Start Service - Address eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_SS_01_01_04" : "SO_SS_02_01_04",
                "",
                0,
                0,
                ""
        );

        /**
         * Here the logged-out ID differs in its last number as well: SO_SS_01_02_01 logged in but
         * SO_SS_02_02_17 logged out.
         */
        private static final Function0<TicketCategory> START_SERVICE_ACCOUNT_ELIGIBLE = () -> INSTANCE.createCategory(
                "Start Service - Account eligible",
                "",
                "Start Service - Account eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_SS_01_02_01" : "SO_SS_02_02_17",
                "",
                0,
                0,
                ""
        );

        /**
         * Logged out this takes SO_SS_02_02_18, right after the sixteen connect-check IDs
         * SO_SS_02_02_01 to _16 produced by the two selectConnectCheck methods, so the logged-out
         * 02_02 group runs from 01 to 18 without gaps.
         */
        private static final Function0<TicketCategory> START_SERVICE_ACCOUNT_INELIGIBLE = () -> INSTANCE.createCategory(
                "Start Service - Account in-eligible",
                "",
                "Start Service - Account eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_SS_01_02_02" : "SO_SS_02_02_18",
                "",
                0,
                0,
                ""
        );

        /**
         * SO_SS_01_03_01 logged in, SO_SS_02_03_01 logged out.
         */
        private static final Function0<TicketCategory> START_SERVICE_PREFERRED_DATE = () -> INSTANCE.createCategory(
                "Start Service - Preferred Date",
                "",
                "Start Service - Preferred Date",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_SS_01_03_01" : "SO_SS_02_03_01",
                "",
                0,
                0,
                ""
        );

        // Transfer Service Categories
        private static final Function0<TicketCategory> TRANSFER_MOVE_OUT_PREMISE_ELIGIBLE = () -> INSTANCE.createCategory(
                "Transfer Service - Move-Out Premise eligibility",
                "",
                "Transfer Service - Move-Out Premise eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_TS_01_01_01" : "SO_TS_02_01_03",
                "",
                0,
                0,
                ""
        );

        /**
         * SO_TS_02_01_01 and _02 belong to the fixed un-auth transfer validation categories, so
         * the logged-out move-out IDs begin at _03. Premise ineligible is therefore SO_TS_01_01_02
         * logged in and SO_TS_02_01_04 logged out.
         */
        private static final Function0<TicketCategory> TRANSFER_MOVE_OUT_PREMISE_INELIGIBLE = () -> INSTANCE.createCategory(
                "Transfer Service - Move-Out Premise in-eligible",
                "",
                "Transfer Service - Move-Out Premise eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_TS_01_01_02" : "SO_TS_02_01_04",
                "",
                0,
                0,
                ""
        );

        /**
         * SO_TS_01_01_03 logged in, SO_TS_02_01_05 logged out; the offset of two from the premise
         * pair carries on here.
         */
        private static final Function0<TicketCategory> TRANSFER_MOVE_OUT_ACCOUNT_ELIGIBLE = () -> INSTANCE.createCategory(
                "Transfer Service - Move-Out Account eligibile",
                "",
                "Transfer Service - Move-Out Account eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_TS_01_01_03" : "SO_TS_02_01_05",
                "",
                0,
                0,
                ""
        );

        /**
         * SO_TS_01_01_04 logged in, SO_TS_02_01_06 logged out, ending the SO_TS_02_01 group that
         * starts with the un-auth validation IDs.
         */
        private static final Function0<TicketCategory> TRANSFER_MOVE_OUT_ACCOUNT_INELIGIBLE = () -> INSTANCE.createCategory(
                "Transfer Service - Move-Out Account in-eligibile",
                "",
                "Transfer Service - Move-Out Account eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_TS_01_01_04" : "SO_TS_02_01_06",
                "",
                0,
                0,
                ""
        );

        /**
         * SO_TS_01_02_01 or SO_TS_02_02_01; the move-out preferred date has its own third number,
         * while premise and account share 01.
         */
        private static final Function0<TicketCategory> TRANSFER_MOVE_OUT_PREFERRED_DATE = () -> INSTANCE.createCategory(
                "Transfer Service - Move-Out Preferred Date",
                "",
                "Transfer Service - Move-Out Preferred Date",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_TS_01_02_01" : "SO_TS_02_02_01",
                "",
                0,
                0,
                ""
        );

        /**
         * The move-in steps use third numbers 03 for premise and address, 04 for account and 05
         * for preferred date in both states, giving SO_TS_01_03_01 or SO_TS_02_03_01 here.
         */
        private static final Function0<TicketCategory> TRANSFER_MOVE_IN_PREMISE_ELIGIBLE = () -> INSTANCE.createCategory(
                "Transfer Service - Move-In Premise eligibility",
                "",
                "Transfer Service - Move-In Premise eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_TS_01_03_01" : "SO_TS_02_03_01",
                "",
                0,
                0,
                ""
        );

        /**
         * SO_TS_01_03_02 logged in, SO_TS_02_03_02 logged out.
         */
        private static final Function0<TicketCategory> TRANSFER_MOVE_IN_PREMISE_INELIGIBLE = () -> INSTANCE.createCategory(
                "Transfer Service - Move-In Premise in-eligible",
                "",
                "Transfer Service - Move-In Premise eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_TS_01_03_02" : "SO_TS_02_03_02",
                "",
                0,
                0,
                ""
        );

        /**
         * SO_TS_01_04_01 or SO_TS_02_04_01. SO_TS_01_04_03 and _04 from the same logged-in group
         * are used by the transfer co-applicant categories in their logged-out branch.
         */
        private static final Function0<TicketCategory> TRANSFER_MOVE_IN_ACCOUNT_ELIGIBLE = () -> INSTANCE.createCategory(
                "Transfer Service - Move-In Account eligibile",
                "",
                "Transfer Service - Move-In Account eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_TS_01_04_01" : "SO_TS_02_04_01",
                "",
                0,
                0,
                ""
        );

        private static final Function0<TicketCategory> TRANSFER_MOVE_IN_ACCOUNT_INELIGIBLE = () -> INSTANCE.createCategory(
                "Transfer Service - Move-In Account in-eligibile",
                "",
                "Transfer Service - Move-In Account eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_TS_01_04_02" : "SO_TS_02_04_02",
                "",
                0,
                0,
                ""
        );

        /**
         * Placed above the field it reads, which works because getters run only after class
         * initialization has set every static field.
         */
        public final TicketCategory getTransferMoveInPreferredDate() {
            return TRANSFER_MOVE_IN_PREFERRED_DATE.invoke();
        }

        public final TicketCategory getTransferMoveOutPreferredDate() {
            return TRANSFER_MOVE_OUT_PREFERRED_DATE.invoke();
        }

        /**
         * SO_TS_01_05_01 logged in, SO_TS_02_05_01 logged out.
         */
        private static final Function0<TicketCategory> TRANSFER_MOVE_IN_PREFERRED_DATE = () -> INSTANCE.createCategory(
                "Transfer Service - Move-in Preferred Date",
                "",
                "Transfer Service - Move-in Preferred Date",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_TS_01_05_01" : "SO_TS_02_05_01",
                "",
                0,
                0,
                ""
        );

        /**
         * Fixed ID SO_TS_02_06_02, used whatever the login state; together with
         * TRANSFER_CHECK_USERNAME at SO_TS_02_06_01 it makes up the 02_06 group.
         */
        private static final TicketCategory TRANSFER_USER_ALREADY_REGISTERED = INSTANCE.createCategory(
                "Transfer Service - User Already Registered",
                "",
                "Transfer Service - User Already Registered",
                "SO_TS_02_06_02",
                "",
                0,
                0,
                ""
        );

        /**
         * The address pair continues the move-in premise group at SO_TS_01_03_05 and _06 when
         * logged in, but at SO_TS_02_03_03 and _04 when logged out, so the last numbers differ
         * between the two states.
         */
        private static final Function0<TicketCategory> TRANSFER_MOVE_IN_ADDRESS_ELIGIBLE = () -> INSTANCE.createCategory(
                "Transfer Service - Move-in Address eligibile",
                "",
                "Transfer Service - Move-in Address eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_TS_01_03_05" : "SO_TS_02_03_03",
                "",
                0,
                0,
                ""
        );

        private static final Function0<TicketCategory> TRANSFER_MOVE_IN_ADDRESS_INELIGIBLE = () -> INSTANCE.createCategory(
                "Transfer Service - Move-in Address in-eligibile",
                "",
                "Transfer Service - Move-in Address eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_TS_01_03_06" : "SO_TS_02_03_04",
                "",
                0,
                0,
                ""
        );

        // Stop Service Categories
        private static final Function0<TicketCategory> STOP_SERVICE_PREMISE_ELIGIBLE = () -> INSTANCE.createCategory(
                "Stop Service - Premise eligibile",
                "",
                "Stop Service - Premise eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_ST_01_01_01" : "SO_ST_02_01_03",
                "",
                0,
                0,
                ""
        );

        /**
         * Fixed ID SO_ST_02_02_01 in both states. The logged-out stop IDs skip the 02_02 group
         * elsewhere: the preferred date uses SO_ST_02_03_01 and the address pair uses SO_ST_02_04.
         */
        private static final TicketCategory STOP_SERVICE_CONFIRM_ADDRESS = INSTANCE.createCategory(
                "Stop Service - Confirm Stop Service Address",
                "",
                "Stop Service - Confirm Stop Service Address",
                "SO_ST_02_02_01",
                "",
                0,
                0,
                ""
        );

        /**
         * SO_ST_02_01_01 and _02 belong to the fixed un-auth stop validation categories, so the
         * logged-out premise and account IDs start at _03. Premise ineligible is SO_ST_01_01_02
         * logged in and SO_ST_02_01_04 logged out.
         */
        private static final Function0<TicketCategory> STOP_SERVICE_PREMISE_INELIGIBLE = () -> INSTANCE.createCategory(
                "Stop Service - Premise in-eligibile",
                "",
                "Stop Service - Premise eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_ST_01_01_02" : "SO_ST_02_01_04",
                "",
                0,
                0,
                ""
        );

        /**
         * SO_ST_01_03_01 or _02 logged in, SO_ST_02_04_01 or _02 logged out.
         */
        private static final Function0<TicketCategory> STOP_SERVICE_ADDRESS_ELIGIBLE = () -> INSTANCE.createCategory(
                "Stop Service - Address eligibile",
                "",
                "Stop Service - Address eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_ST_01_03_01" : "SO_ST_02_04_01",
                "",
                0,
                0,
                ""
        );

        private static final Function0<TicketCategory> STOP_SERVICE_ADDRESS_INELIGIBLE = () -> INSTANCE.createCategory(
                "Stop Service - Address in-eligibile",
                "",
                "Stop Service - Address eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_ST_01_03_02" : "SO_ST_02_04_02",
                "",
                0,
                0,
                ""
        );

        /**
         * SO_ST_01_01_03 or SO_ST_02_01_05; account shares third number 01 with premise in both
         * states.
         */
        private static final Function0<TicketCategory> STOP_SERVICE_ACCOUNT_ELIGIBLE = () -> INSTANCE.createCategory(
                "Stop Service - Account eligible",
                "",
                "Stop Service - Account eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_ST_01_01_03" : "SO_ST_02_01_05",
                "",
                0,
                0,
                ""
        );

        /**
         * SO_ST_01_01_04 logged in, SO_ST_02_01_06 logged out.
         */
        private static final Function0<TicketCategory> STOP_SERVICE_ACCOUNT_INELIGIBLE = () -> INSTANCE.createCategory(
                "Stop Service - Account in-eligible",
                "",
                "Stop Service - Account eligibility",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_ST_01_01_04" : "SO_ST_02_01_06",
                "",
                0,
                0,
                ""
        );

        /**
         * SO_ST_01_02_01 logged in, SO_ST_02_03_01 logged out.
         */
        private static final Function0<TicketCategory> STOP_SERVICE_PREFERRED_DATE = () -> INSTANCE.createCategory(
                "Stop Service - Preferred Date",
                "",
                "Stop Service - Preferred Date",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_ST_01_02_01" : "SO_ST_02_03_01",
                "",
                0,
                0,
                ""
        );

        /**
         * Same ID for any login state; TicketCatalog exposes it as accountValidated.
         */
        private static final TicketCategory UNAUTH_STOP_VALIDATION_SUCCESS = INSTANCE.createCategory(
                "Un-Auth Stop Service - Account Validation Success",
                "",
                "Un-Auth Stop Service - Account Validation",
                "SO_ST_02_01_01",
                "",
                0,
                0,
                ""
        );

        private static final TicketCategory UNAUTH_STOP_VALIDATION_FAILED = INSTANCE.createCategory(
                "Un-Auth Stop Service - Account Validation Failed",
                "",
                "Un-Auth Stop Service - Account Validation",
                "SO_ST_02_01_02",
                "",
                0,
                0,
                ""
        );

        /**
         * No TicketCatalog shortcut; reached only through getUnauthTransferValidateSuccess.
         */
        private static final TicketCategory UNAUTH_TRANSFER_VALIDATE_SUCCESS = INSTANCE.createCategory(
                "Un-Auth Transfer Service - Account Validate Success",
                "",
                "Un-Auth Transfer Service - Account Validation",
                "SO_TS_02_01_01",
                "",
                0,
                0,
                ""
        );

        private static final TicketCategory UNAUTH_TRANSFER_VALIDATE_FAILED = INSTANCE.createCategory(
                "Un-Auth Transfer Service - Account Validate Failed",
                "",
                "Un-Auth Transfer Service - Account Validation",
                "SO_TS_02_01_02",
                "",
                0,
                0,
                ""
        );

        // SSN Co-Applicant Categories
        private static final TicketCategory START_SERVICE_SSN_COAPPLICANT_INELIGIBLE = INSTANCE.createCategory(
                "Start Service - Connect Check with SSN For Co-Applicant in-eligible",
                "",
                "Start Service - Connect Check with SSN For Co-Applicant",
                "SO_SS_01_02_04",
                "",
                0,
                0,
                ""
        );
        /**
         * Returned by selectConnectCheckEligible for every logged-in call, whatever the criteria,
         * just as its ineligible partner SO_SS_01_02_04 is by selectConnectCheckIneligible. Both
         * follow the account pair SO_SS_01_02_01 and _02.
         */
        private static final TicketCategory START_SERVICE_SSN_COAPPLICANT_ELIGIBLE = INSTANCE.createCategory(
                "Start Service - Connect Check with SSN For Co-Applicant eligible",
                "",
                "Start Service - Connect Check with SSN For Co-Applicant ",
                "SO_SS_01_02_03",
                "",
                0,
                0,
                ""
        );

        /**
         * Fixed SO_SS_02_04_01 in both states; no TicketCatalog shortcut, only
         * getStartServiceCheckUsername.
         */
        private static final TicketCategory START_SERVICE_CHECK_USERNAME = INSTANCE.createCategory(
                "Start Service - Check Username Available",
                "",
                "Start Service - Check Username Available",
                "SO_SS_02_04_01",
                "",
                0,
                0,
                ""
        );

        /**
         * Fixed SO_TS_02_06_01 in both states, reached through getTransferCheckUsername.
         */
        private static final TicketCategory TRANSFER_CHECK_USERNAME = INSTANCE.createCategory(
                "Transfer Service - Check Username Available",
                "",
                "Transfer Service - Check Username Available",
                "SO_TS_02_06_01",
                "",
                0,
                0,
                ""
        );

        /**
         * Both branches keep 01 as the second number and change the prefix instead, SO_SS_01_04_02
         * logged in and SO_TS_01_04_04 logged out, unlike the 01 versus 02 split in the other
         * Function0 fields.
         */
        private static final Function0<TicketCategory> TRANSFER_SSN_COAPPLICANT_INELIGIBLE = () -> INSTANCE.createCategory(
                "Transfer Service - Connect Check with SSN For Co-Applicant in-eligible",
                "",
                "Transfer Service - Connect Check with SSN For Co-Applicant",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_SS_01_04_02" : "SO_TS_01_04_04",
                "",
                0,
                0,
                ""
        );
        /**
         * SO_SS_01_04_01 logged in, SO_TS_01_04_03 logged out.
         */
        private static final Function0<TicketCategory> TRANSFER_SSN_COAPPLICANT_ELIGIBLE = () -> INSTANCE.createCategory(
                "Transfer Service - Connect Check with SSN For Co-Applicant eligible",
                "",
                "Transfer Service - Connect Check with SSN For Co-Applicant ",
                SessionManager.INSTANCE.isLoggedIn() ? "SO_SS_01_04_01" : "SO_TS_01_04_03",
                "",
                0,
                0,
                ""
        );


        /**
         * Private, so INSTANCE is the only registry object.
         */
        private CategoryRegistry() {
        }

        /**
         * Parameter order differs from the TicketCategory constructor: here the incident category
         * ID comes before the incident category name.
         */
        private final TicketCategory createCategory(
                String subject, String categoryId, String categoryName,
                String incidentCategoryId, String incidentCategory,
                int priorityCode, int urgencyCode, String ticketType
        ) {
            // Swaps those two arguments back into the constructor's order. Both are String, so a
            // mismatch between the two signatures would store the ID as the name without any
            // compile error.
            return new TicketCategory(subject, categoryId, categoryName, incidentCategory, incidentCategoryId, priorityCode, urgencyCode, ticketType);
        }

        // Getter methods
        public final TicketCategory getTransferMoveInAccountEligible() {
            // Each Function0-backed getter builds a new TicketCategory per call from the current
            // login state.
            return TRANSFER_MOVE_IN_ACCOUNT_ELIGIBLE.invoke();
        }

        public final TicketCategory getTransferMoveInAccountIneligible() {
            return TRANSFER_MOVE_IN_ACCOUNT_INELIGIBLE.invoke();
        }

        public final TicketCategory getTransferMoveOutAccountEligible() {
            return TRANSFER_MOVE_OUT_ACCOUNT_ELIGIBLE.invoke();
        }

        public final TicketCategory getTransferMoveOutAccountIneligible() {
            return TRANSFER_MOVE_OUT_ACCOUNT_INELIGIBLE.invoke();
        }

        public final TicketCategory getTransferMoveInPremiseEligible() {
            return TRANSFER_MOVE_IN_PREMISE_ELIGIBLE.invoke();
        }

        public final TicketCategory getTransferMoveInPremiseIneligible() {
            return TRANSFER_MOVE_IN_PREMISE_INELIGIBLE.invoke();
        }

        public final TicketCategory getTransferMoveOutPremiseEligible() {
            return TRANSFER_MOVE_OUT_PREMISE_ELIGIBLE.invoke();
        }

        public final TicketCategory getTransferMoveOutPremiseIneligible() {
            return TRANSFER_MOVE_OUT_PREMISE_INELIGIBLE.invoke();
        }

        /**
         * Fixed-field getters return the same shared instance on every call; TicketCategory's
         * fields are final, so no caller can change what others receive.
         */
        public final TicketCategory getTransferServiceRequestIneligible() {
            return TRANSFER_SERVICE_REQUEST_INELIGIBLE;
        }

        public final TicketCategory getTransferServiceRequestSubmitted() {
            return TRANSFER_SERVICE_REQUEST_SUBMITTED;
        }

        public final TicketCategory getTransferCheckUsername() {
            return TRANSFER_CHECK_USERNAME;
        }

        public final TicketCategory getTransferMoveInAddressEligible() {
            return TRANSFER_MOVE_IN_ADDRESS_ELIGIBLE.invoke();
        }

        public final TicketCategory getTransferMoveInAddressIneligible() {
            return TRANSFER_MOVE_IN_ADDRESS_INELIGIBLE.invoke();
        }

        public final TicketCategory getTransferUserAlreadyRegistered() {
            return TRANSFER_USER_ALREADY_REGISTERED;
        }

        public final TicketCategory getUnauthTransferValidateSuccess() {
            return UNAUTH_TRANSFER_VALIDATE_SUCCESS;
        }
        public final TicketCategory getUnauthTransferValidateFailed() {
            return UNAUTH_TRANSFER_VALIDATE_FAILED;
        }

        public final TicketCategory getStopServiceConfirmAddress() {
            return STOP_SERVICE_CONFIRM_ADDRESS;
        }

        /**
         * For a logged-in user this returns the shared START_SERVICE_SSN_COAPPLICANT_ELIGIBLE.
         * Otherwise each call builds a new TicketCategory, so two results are never the same
         * object, and TicketCategory defines no equals to compare them by value. As for the
         * fields with a login check, the login state is read on every call.
         */
        public final TicketCategory selectConnectCheckEligible(String currentCriteria) {
            // Runs before the login check, so a null criteria throws even for a logged-in user,
            // whose criteria is otherwise ignored.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(currentCriteria, "currentCriteria");
            if (SessionManager.INSTANCE.isLoggedIn()) {
                return START_SERVICE_SSN_COAPPLICANT_ELIGIBLE;
            } else {
                // The default name and subject are kept for the four criteria without a
                // co-applicant, including those with NO_SSN or CREDIT; only the incident ID
                // changes for them.
                String categoryName = "Start Service - Connect Check with SSN";
                String subject = "Start Service - Connect Check with SSN eligible";
                String incidentCategoryId;

                // Maps each of the eight criteria to an odd incident ID from SO_SS_02_02_01 to
                // _15, and selectConnectCheckIneligible gives the next even number for the same
                // criteria. Example: CO_APP_NO_SSN_CREDIT gives SO_SS_02_02_13 with the Connect
                // Check Plus with no SSN and Co-applicant name here, and _14 when ineligible.
                switch (currentCriteria) {
                    case "NO_CO_APP_SSN_CREDIT":
                        incidentCategoryId = "SO_SS_02_02_03";
                        break;
                    case "CO_APP_SSN_CREDIT":
                        categoryName = "Start Service - Connect Check Plus with SSN and Co-applicant";
                        subject = "Start Service - Connect Check Plus with SSN and Co-applicant  eligible";
                        incidentCategoryId = "SO_SS_02_02_09";
                        break;
                    case "NO_CO_APP_SSN_NO_CREDIT":
                        incidentCategoryId = "SO_SS_02_02_01";
                        break;
                    case "NO_CO_APP_NO_SSN_CREDIT":
                        incidentCategoryId = "SO_SS_02_02_07";
                        break;
                    case "CO_APP_SSN_NO_CREDIT":
                        categoryName = "Start Service - Connect Check with SSN and Co-applicant";
                        subject = "Start Service - Connect Check with SSN and Co-applicant eligible";
                        incidentCategoryId = "SO_SS_02_02_11";
                        break;
                    case "CO_APP_NO_SSN_CREDIT":
                        categoryName = "Start Service - Connect Check Plus with no SSN and Co-applicant";
                        subject = "Start Service - Connect Check Plus with no SSN and Co-applicant  eligible";
                        incidentCategoryId = "SO_SS_02_02_13";
                        break;
                    case "NO_CO_APP_NO_SSN_NO_CREDIT":
                        incidentCategoryId = "SO_SS_02_02_05";
                        break;
                    case "CO_APP_NO_SSN_NO_CREDIT":
                        categoryName = "Start Service - Connect Check with no SSN and Co-applicant";
                        subject = "Start Service - Connect Check with no SSN and Co-applicant eligible";
                        incidentCategoryId = "SO_SS_02_02_15";
                        break;
                    // An unknown criteria is not rejected: it yields a category with the default
                    // name and subject and an empty incident ID.
                    default:
                        incidentCategoryId = "";
                }
                // Category ID, incident category and ticket type stay empty and both codes are
                // zero, as in the Function0 fields.
                return createCategory(subject, "", categoryName, incidentCategoryId, "", 0, 0, "");
            }
        }

        /**
         * Mirrors selectConnectCheckEligible with the same criteria strings and name changes, but
         * subjects end in in-eligible and each incident ID is one higher. For example,
         * NO_CO_APP_SSN_NO_CREDIT gives SO_SS_02_02_02 here against _01 there.
         */
        public final TicketCategory selectConnectCheckIneligible(String currentCriteria) {
            // Also throws on null before the login state is read.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(currentCriteria, "currentCriteria");
            if (SessionManager.INSTANCE.isLoggedIn()) {
                return START_SERVICE_SSN_COAPPLICANT_INELIGIBLE;
            } else {
                String categoryName = "Start Service - Connect Check with SSN";
                String subject = "Start Service - Connect Check with SSN in-eligible";
                String incidentCategoryId;

                switch (currentCriteria) {
                    case "NO_CO_APP_SSN_CREDIT":
                        incidentCategoryId = "SO_SS_02_02_04";
                        break;
                    case "CO_APP_SSN_CREDIT":
                        categoryName = "Start Service - Connect Check Plus with SSN and Co-applicant";
                        subject = "Start Service - Connect Check Plus with SSN and Co-applicant in-eligible";
                        incidentCategoryId = "SO_SS_02_02_10";
                        break;
                    case "NO_CO_APP_SSN_NO_CREDIT":
                        incidentCategoryId = "SO_SS_02_02_02";
                        break;
                    case "NO_CO_APP_NO_SSN_CREDIT":
                        incidentCategoryId = "SO_SS_02_02_08";
                        break;
                    case "CO_APP_SSN_NO_CREDIT":
                        categoryName = "Start Service - Connect Check with SSN and Co-applicant";
                        subject = "Start Service - Connect Check with SSN and Co-applicant in-eligible";
                        incidentCategoryId = "SO_SS_02_02_12";
                        break;
                    case "CO_APP_NO_SSN_CREDIT":
                        categoryName = "Start Service - Connect Check Plus with no SSN and Co-applicant";
                        subject = "Start Service - Connect Check Plus with no SSN and Co-applicant in-eligible";
                        incidentCategoryId = "SO_SS_02_02_14";
                        break;
                    case "NO_CO_APP_NO_SSN_NO_CREDIT":
                        incidentCategoryId = "SO_SS_02_02_06";
                        break;
                    case "CO_APP_NO_SSN_NO_CREDIT":
                        categoryName = "Start Service - Connect Check with no SSN and Co-applicant";
                        subject = "Start Service - Connect Check with no SSN and Co-applicant in-eligible";
                        incidentCategoryId = "SO_SS_02_02_16";
                        break;
                    // An unknown criteria yields an empty incident ID here too.
                    default:
                        incidentCategoryId = "";
                }
                return createCategory(subject, "", categoryName, incidentCategoryId, "", 0, 0, "");
            }
        }

        /**
         * The seven start-service step getters build a new object per call; the request and
         * username getters further down return shared instances.
         */
        public final TicketCategory getStartServiceAccountEligible() {
            return START_SERVICE_ACCOUNT_ELIGIBLE.invoke();
        }

        public final TicketCategory getStartServiceAddressEligible() {
            return START_SERVICE_ADDRESS_ELIGIBLE.invoke();
        }

        public final TicketCategory getStartServicePremiseEligible() {
            return START_SERVICE_PREMISE_ELIGIBLE.invoke();
        }

        public final TicketCategory getStartServiceAccountIneligible() {
            return START_SERVICE_ACCOUNT_INELIGIBLE.invoke();
        }

        public final TicketCategory getStartServiceAddressIneligible() {
            return START_SERVICE_ADDRESS_INELIGIBLE.invoke();
        }

        public final TicketCategory getStartServicePremiseIneligible() {
            return START_SERVICE_PREMISE_INELIGIBLE.invoke();
        }

        public final TicketCategory getStartServicePreferredDate() {
            return START_SERVICE_PREFERRED_DATE.invoke();
        }

        public final TicketCategory getStartServiceRequestIneligible() {
            return START_SERVICE_REQUEST_INELIGIBLE;
        }

        public final TicketCategory getStartServiceRequestSubmitted() {
            return START_SERVICE_REQUEST_SUBMITTED;
        }

        public final TicketCategory getStartServiceCheckUsername() {
            return START_SERVICE_CHECK_USERNAME;
        }


        /**
         * Stop-service getters follow the same split: steps are backed by Function0, while the
         * request and validation categories are fixed.
         */
        public final TicketCategory getStopServiceAccountEligible() {
            return STOP_SERVICE_ACCOUNT_ELIGIBLE.invoke();
        }

        public final TicketCategory getStopServiceAddressEligible() {
            return STOP_SERVICE_ADDRESS_ELIGIBLE.invoke();
        }

        public final TicketCategory getStopServicePremiseEligible() {
            return STOP_SERVICE_PREMISE_ELIGIBLE.invoke();
        }

        public final TicketCategory getStopServiceAccountIneligible() {
            return STOP_SERVICE_ACCOUNT_INELIGIBLE.invoke();
        }

        public final TicketCategory getStopServiceAddressIneligible() {
            return STOP_SERVICE_ADDRESS_INELIGIBLE.invoke();
        }

        public final TicketCategory getStopServicePremiseIneligible() {
            return STOP_SERVICE_PREMISE_INELIGIBLE.invoke();
        }

        public final TicketCategory getStopServicePreferredDate() {
            return STOP_SERVICE_PREFERRED_DATE.invoke();
        }

        public final TicketCategory getStopServiceRequestIneligible() {
            return STOP_SERVICE_REQUEST_INELIGIBLE;
        }

        public final TicketCategory getStopServiceRequestSubmitted() {
            return STOP_SERVICE_REQUEST_SUBMITTED;
        }

        public final TicketCategory getUnauthStopValidateSuccess() {
            return UNAUTH_STOP_VALIDATION_SUCCESS;
        }

        public final TicketCategory getUnauthStopValidateFailed() {
            return UNAUTH_STOP_VALIDATION_FAILED;
        }

        /**
         * The only access to the transfer co-applicant categories; each call builds a new object
         * from the current login state.
         */
        public final TicketCategory getTransferSsnCoApplicantEligible() {
            return TRANSFER_SSN_COAPPLICANT_ELIGIBLE.invoke();
        }

        public final TicketCategory getTransferSsnCoApplicantIneligible() {
            return TRANSFER_SSN_COAPPLICANT_INELIGIBLE.invoke();
        }
    }
}
