/*
 * Supplies one shared catalog of analytics event descriptors of type TicketCategory, reached
 * through interface constants that all point at a single EventCatalog. The fixed events (CARE and
 * LIRA outcomes, plan enrolments, payment-method changes, donations and APP failures) are built
 * once when EventCatalog is first loaded. Plain getters and the name aliases at the end of the
 * class return them. Make Payment events are instead built on every getter call by
 * createPaymentEvent, which asks SessionManager whether the user is logged in and picks the Auth
 * or Un Auth name and code. Every event passes through createEvent, which reorders two arguments
 * before calling the TicketCategory constructor.
 */
package app.form;

import app.util.SessionManager;

public interface AnalyticsEvents {
    /**
     * Interface fields are implicitly public static final. The first read of this constant loads
     * EventCatalog, which runs its static block and builds all the fixed events.
     */
    EventCatalog EVENT_CATALOG = EventCatalog.INSTANCE;
    /**
     * These are two more names for the same singleton, so EVENT_CATALOG, INSTANCE and instance are
     * one object. EventCatalog.INSTANCE itself is package-private, so code outside app.form
     * reaches the catalog through these fields.
     */
    EventCatalog INSTANCE = EVENT_CATALOG, instance = EVENT_CATALOG;

    /**
     * Holds the TicketCategory constants, all built once in the static block. The payment getters
     * build their events at call time instead.
     */
    public static final class EventCatalog {
        /**
         * This must stay declared above the static block. Static initializers run in source order,
         * and the block calls INSTANCE.createEvent, which would throw NullPointerException if
         * INSTANCE were still null.
         */
        static final EventCatalog INSTANCE = new EventCatalog();

        /**
         * These are blank static finals, so Java requires each to be assigned exactly once in the
         * static block below. After class initialization, each fixed getter returns the same
         * object on every call.
         */
        private static final TicketCategory APP_ENROLLMENT_FAILED;
        private static final TicketCategory APP_UNENROLLMENT_FAILED;
        private static final TicketCategory UNENROLLED_IN_APP;
        private static final TicketCategory UNENROLLED_EQUAL_PAYMENT_PLAN;
        private static final TicketCategory ENROLLED_IN_INSTALLMENT_PLAN;
        private static final TicketCategory PAYMENT_EXTENSION_DENIED;
        private static final TicketCategory PAYMENT_EXTENSION_GRANTED;
        private static final TicketCategory UNAUTHENTICATED_PAYMENT_MADE;
        private static final TicketCategory REMOVE_RECURRING_ENERGY_SHARE_DONATION;
        private static final TicketCategory EDIT_RECURRING_ENERGY_SHARE_DONATION;
        private static final TicketCategory DELETED_PAYMENT_METHOD;
        private static final TicketCategory ADD_ENERGY_SHARE_DONATION;
        private static final TicketCategory NEW_PAYMENT_METHOD_ADDED;
        private static final TicketCategory EDITED_PAYMENT_METHOD;
        private static final TicketCategory ENROLLED_IN_APP;
        private static final TicketCategory ENROLLED_IN_EQUAL_PAYMENT_PLAN;
        private static final TicketCategory UNAUTH_ACCOUNT_ELIGIBLE;
        private static final TicketCategory UNAUTH_ACCOUNT_VALIDATION_FAILED;
        private static final TicketCategory CARE_ENROLLMENT_SUCCESSFUL;
        private static final TicketCategory CARE_ENROLLMENT_FAILED;
        private static final TicketCategory CARE_UNENROLLMENT_SUCCESSFUL;
        private static final TicketCategory CARE_UNENROLLMENT_FAILED;
        private static final TicketCategory CARE_RECERTIFICATION_SUCCESSFUL;
        private static final TicketCategory CARE_RECERTIFICATION_FAILED;
        private static final TicketCategory LIRA_ENROLLMENT_SUCCESSFUL;
        private static final TicketCategory LIRA_ENROLLMENT_FAILED;
        private static final TicketCategory LIRA_UNENROLLMENT_SUCCESSFUL;
        private static final TicketCategory LIRA_UNENROLLMENT_FAILED;
        private static final TicketCategory LIRA_RECERTIFICATION_SUCCESSFUL;
        private static final TicketCategory LIRA_RECERTIFICATION_FAILED;

        /**
         * The constructor is private, so INSTANCE is the only EventCatalog. Because createEvent is
         * an instance method, even the static block goes through that object.
         */
        private EventCatalog() {
        }

        /**
         * The bank, card, convenience fee and payment getters build events whose Auth or Un Auth
         * name is chosen at call time, not at class load.
         */
        public final TicketCategory getBankEligiblePassed() {
            // When logged in, this builds TicketCategory("Auth Make Payment - Bank eligible", "",
            // "Bank validation Passed", "", "BL_MP_01_01_03", 0, 0, ""). When logged out, the name
            // starts with "Un Auth" and the code is BL_MP_02_02_03.
            return createPaymentEvent("Make Payment - Bank eligible", "Bank validation Passed", "BL_MP_01_01_03", "BL_MP_02_02_03");
        }

        public final TicketCategory getBankEligibleFailed() {
            // This shares its name with getBankEligiblePassed; only the label and the two codes
            // differ.
            return createPaymentEvent("Make Payment - Bank eligible", "Bank validation Fail", "BL_MP_01_01_04", "BL_MP_02_02_04");
        }

        public final TicketCategory getCardEligiblePassed() {
            // The card codes continue the bank pair, ending _05 and _06 in both the Auth and the
            // Un Auth series.
            return createPaymentEvent("Make Payment - Card eligible", "Card validation Passed", "BL_MP_01_01_05", "BL_MP_02_02_05");
        }

        public final TicketCategory getCardEligibleFailed() {
            return createPaymentEvent("Make Payment - Card eligible", "Card validation Fail", "BL_MP_01_01_06", "BL_MP_02_02_06");
        }

        public final TicketCategory getPaymentSuccess() {
            // Each call returns a new TicketCategory. A value kept across a login or logout keeps
            // the name and code chosen when it was built.
            return createPaymentEvent("Make Payment - Payment success", "payment success", "BL_MP_01_02_01", "BL_MP_02_03_01");
        }

        public final TicketCategory getPaymentFailed() {
            return createPaymentEvent("Make Payment - Payment fail", "payment Fail", "BL_MP_01_02_02", "BL_MP_02_03_02");
        }

        public final TicketCategory getCareEnrollmentSuccessful() {
            // The CARE and LIRA getters return the shared instances that the alias methods at the
            // end of the class also return.
            return CARE_ENROLLMENT_SUCCESSFUL;
        }

        public final TicketCategory getCareEnrollmentFailed() {
            return CARE_ENROLLMENT_FAILED;
        }

        public final TicketCategory getCareUnenrollmentSuccessful() {
            return CARE_UNENROLLMENT_SUCCESSFUL;
        }

        public final TicketCategory getCareUnenrollmentFailed() {
            return CARE_UNENROLLMENT_FAILED;
        }

        public final TicketCategory getCareRecertificationSuccessful() {
            return CARE_RECERTIFICATION_SUCCESSFUL;
        }

        public final TicketCategory getCareRecertificationFailed() {
            return CARE_RECERTIFICATION_FAILED;
        }

        public final TicketCategory getLiraEnrollmentSuccessful() {
            return LIRA_ENROLLMENT_SUCCESSFUL;
        }

        public final TicketCategory getLiraEnrollmentFailed() {
            return LIRA_ENROLLMENT_FAILED;
        }

        public final TicketCategory getLiraUnenrollmentSuccessful() {
            return LIRA_UNENROLLMENT_SUCCESSFUL;
        }

        public final TicketCategory getLiraUnenrollmentFailed() {
            return LIRA_UNENROLLMENT_FAILED;
        }

        public final TicketCategory getLiraRecertificationSuccessful() {
            return LIRA_RECERTIFICATION_SUCCESSFUL;
        }

        public final TicketCategory getLiraRecertificationFailed() {
            return LIRA_RECERTIFICATION_FAILED;
        }

        public final TicketCategory getUnenrolledInApp() {
            // The plan, extension, unauthenticated-payment and payment-method getters return
            // objects built with group IR_01_02, category text "Auto - Billing/Credit Related",
            // and 6, 7, "ZIR".
            return UNENROLLED_IN_APP;
        }

        public final TicketCategory getUnenrolledEqualPaymentPlan() {
            return UNENROLLED_EQUAL_PAYMENT_PLAN;
        }

        public final TicketCategory getPaymentExtensionDenied() {
            return PAYMENT_EXTENSION_DENIED;
        }

        public final TicketCategory getPaymentExtensionGranted() {
            return PAYMENT_EXTENSION_GRANTED;
        }

        public final TicketCategory getUnauthenticatedPaymentMade() {
            // This event is fixed at class load, so its name never changes with the session,
            // unlike the Make Payment getters.
            return UNAUTHENTICATED_PAYMENT_MADE;
        }

        public final TicketCategory getNewPaymentMethodAdded() {
            return NEW_PAYMENT_METHOD_ADDED;
        }

        public final TicketCategory getEditedPaymentMethod() {
            return EDITED_PAYMENT_METHOD;
        }

        public final TicketCategory getEnrolledInApp() {
            return ENROLLED_IN_APP;
        }

        public final TicketCategory getDeletedPaymentMethod() {
            return DELETED_PAYMENT_METHOD;
        }

        public final TicketCategory getEnrolledEqualPaymentPlan() {
            return ENROLLED_IN_EQUAL_PAYMENT_PLAN;
        }

        public final TicketCategory getEnrolledInstallmentPlan() {
            return ENROLLED_IN_INSTALLMENT_PLAN;
        }

        public final TicketCategory getUnauthAccountEligible() {
            // These two events are also fixed at class load and always carry the Un Auth name,
            // whatever the session state when they are read.
            return UNAUTH_ACCOUNT_ELIGIBLE;
        }

        public final TicketCategory getUnauthAccountValidationFailed() {
            return UNAUTH_ACCOUNT_VALIDATION_FAILED;
        }

        public final TicketCategory getConvenienceFeeEligible() {
            // This uses codes _01 and _02, which come before the bank codes (_03, _04) and the
            // card codes (_05, _06) in the same two series.
            return createPaymentEvent("Make Payment - get Convenience Fee eligible", "get Convenience Fee successfully", "BL_MP_01_01_01", "BL_MP_02_02_01");
        }

        public final TicketCategory getConvenienceFeeFailed() {
            return createPaymentEvent("Make Payment - get Convenience Fee eligible", "get Convenience Fee fail", "BL_MP_01_01_02", "BL_MP_02_02_02");
        }

        public final TicketCategory getAddEnergyShareDonation() {
            // Donation events use group SR_01_01 with 1, 3 and "SRRQ", instead of the 6, 7 and
            // "ZIR" used by most fixed events.
            return ADD_ENERGY_SHARE_DONATION;
        }

        public final TicketCategory getEditRecurringEnergyShare() {
            return EDIT_RECURRING_ENERGY_SHARE_DONATION;
        }

        public final TicketCategory getRemoveRecurringEnergyShare() {
            return REMOVE_RECURRING_ENERGY_SHARE_DONATION;
        }

        public final TicketCategory getAppEnrollmentFailed() {
            // The APP failure events sit in their own groups: APP_01_02 for enrolment and
            // APP_01_01 for unenrolment.
            return APP_ENROLLMENT_FAILED;
        }

        public final TicketCategory getAppUnenrollmentFailed() {
            return APP_UNENROLLMENT_FAILED;
        }

        // The 4th and 5th arguments are passed to TicketCategory in swapped order.
        private final TicketCategory createEvent(String str, String str2, String str3, String str4, String str5, int i, int i2, String str6) {
            // Each caller in this class that has an underscore code (IR_, SR_, APP_ or BL_MP_)
            // passes it as str4, and any short label as str5. As a result, the code always reaches
            // TicketCategory's fifth parameter.
            return new TicketCategory(str, str2, str3, str5, str4, i, i2, str6);
        }

        // Builds a payment event named and coded for the login state at the time of the call.
        private TicketCategory createPaymentEvent(String name, String label, String authCode, String unauthCode) {
            // The session is read on every call rather than once, so the same getter yields Auth
            // or Un Auth events as the login state changes.
            boolean loggedIn = SessionManager.INSTANCE.isUserLoggedIn();
            // The trailing space in each prefix separates it from the name. The label becomes the
            // third value and the chosen code goes in as str4. The remaining fields stay empty or
            // zero, matching the two fixed Un Auth account events.
            return createEvent((loggedIn ? "Auth " : "Un Auth ") + name, "", label, loggedIn ? authCode : unauthCode, "", 0, 0, "");
        }

        static {
            // CARE and LIRA events carry only a name, the category "Billing", empty codes, and 6,
            // 7, "ZIR". The same twelve objects back both their getters and the aliases.
            CARE_ENROLLMENT_SUCCESSFUL = INSTANCE.createEvent("CARE Enrollment Successful", "", "Billing", "", "", 6, 7, "ZIR");
            CARE_ENROLLMENT_FAILED = INSTANCE.createEvent("CARE Enrollment Failed", "", "Billing", "", "", 6, 7, "ZIR");
            CARE_UNENROLLMENT_SUCCESSFUL = INSTANCE.createEvent("CARE UnEnrollment Successful", "", "Billing", "", "", 6, 7, "ZIR");
            CARE_UNENROLLMENT_FAILED = INSTANCE.createEvent("CARE UnEnrollment Failed", "", "Billing", "", "", 6, 7, "ZIR");
            CARE_RECERTIFICATION_SUCCESSFUL = INSTANCE.createEvent("CARE Recertification Successful", "", "Billing", "", "", 6, 7, "ZIR");
            CARE_RECERTIFICATION_FAILED = INSTANCE.createEvent("CARE Recertification Failed", "", "Billing", "", "", 6, 7, "ZIR");
            LIRA_ENROLLMENT_SUCCESSFUL = INSTANCE.createEvent("LIRA Enrollment Successful", "", "Billing", "", "", 6, 7, "ZIR");
            LIRA_ENROLLMENT_FAILED = INSTANCE.createEvent("LIRA Enrollment Failed", "", "Billing", "", "", 6, 7, "ZIR");
            LIRA_UNENROLLMENT_SUCCESSFUL = INSTANCE.createEvent("LIRA UnEnrollment Successful", "", "Billing", "", "", 6, 7, "ZIR");
            LIRA_UNENROLLMENT_FAILED = INSTANCE.createEvent("LIRA UnEnrollment Failed", "", "Billing", "", "", 6, 7, "ZIR");
            LIRA_RECERTIFICATION_SUCCESSFUL = INSTANCE.createEvent("LIRA Recertification Successful", "", "Billing", "", "", 6, 7, "ZIR");
            LIRA_RECERTIFICATION_FAILED = INSTANCE.createEvent("LIRA Recertification Failed", "", "Billing", "", "", 6, 7, "ZIR");
            // For example, this call becomes TicketCategory("Unenrolled in APP", "IR_01_02", "Auto
            // - Billing/Credit Related", "Cancel APP", "IR_01_02_18", 6, 7, "ZIR") once
            // createEvent swaps the last two strings.
            UNENROLLED_IN_APP = INSTANCE.createEvent("Unenrolled in APP", "IR_01_02", "Auto - Billing/Credit Related", "IR_01_02_18", "Cancel APP", 6, 7, "ZIR");
            UNENROLLED_EQUAL_PAYMENT_PLAN = INSTANCE.createEvent("Unenrolled Equal Payment Plan", "IR_01_02", "Auto - Billing/Credit Related", "IR_01_02_20", "Cancel EPP", 6, 7, "ZIR");
            ENROLLED_IN_APP = INSTANCE.createEvent("Enrolled in APP", "IR_01_02", "Auto - Billing/Credit Related", "IR_01_02_17", "Enroll APP", 6, 7, "ZIR");
            ENROLLED_IN_EQUAL_PAYMENT_PLAN = INSTANCE.createEvent("Enrolled in Equal Payment Plan", "IR_01_02", "Auto - Billing/Credit Related", "IR_01_02_19", "Enroll EPP", 6, 7, "ZIR");
            PAYMENT_EXTENSION_DENIED = INSTANCE.createEvent("Payment extension denied", "IR_01_02", "Auto - Billing/Credit Related", "IR_01_02_22", "Payment arrangement denied", 6, 7, "ZIR");
            PAYMENT_EXTENSION_GRANTED = INSTANCE.createEvent("Payment extension granted", "IR_01_02", "Auto - Billing/Credit Related", "IR_01_02_21", "Payment arrangement granted", 6, 7, "ZIR");
            UNAUTHENTICATED_PAYMENT_MADE = INSTANCE.createEvent("Unauthenticated payment made", "IR_01_02", "Auto - Billing/Credit Related", "IR_01_02_16", "Payment initiated", 6, 7, "ZIR");
            NEW_PAYMENT_METHOD_ADDED = INSTANCE.createEvent("New payment method added", "IR_01_02", "Auto - Billing/Credit Related", "IR_01_02_24", "Added payment method", 6, 7, "ZIR");
            EDITED_PAYMENT_METHOD = INSTANCE.createEvent("Edited payment method", "IR_01_02", "Auto - Billing/Credit Related", "IR_01_02_25", "Edited payment method", 6, 7, "ZIR");
            DELETED_PAYMENT_METHOD = INSTANCE.createEvent("Deleted payment method", "IR_01_02", "Auto - Billing/Credit Related", "IR_01_02_26", "Removed payment method", 6, 7, "ZIR");
            ENROLLED_IN_INSTALLMENT_PLAN = INSTANCE.createEvent("Enrolled in Installment Plan", "IR_01_02", "Auto - Billing/Credit Related", "IR_01_02_23", "Installment plan granted", 6, 7, "ZIR");
            // These two share one name and differ only in label and code. Like the payment events,
            // they use 0, 0 and empty strings for the remaining fields.
            UNAUTH_ACCOUNT_ELIGIBLE = INSTANCE.createEvent("Un Auth Make Payment - Account eligible", "", "Account Validation Passed", "BL_MP_01_01_01", "", 0, 0, "");
            UNAUTH_ACCOUNT_VALIDATION_FAILED = INSTANCE.createEvent("Un Auth Make Payment - Account eligible", "", "Account Validation Failed", "BL_MP_01_01_02", "", 0, 0, "");
            ADD_ENERGY_SHARE_DONATION = INSTANCE.createEvent("Add Energy Share Donation", "SR_01_01", "Auto - Billing/Credit Related", "SR_01_01_04", "Added Energy Share", 1, 3, "SRRQ");
            EDIT_RECURRING_ENERGY_SHARE_DONATION = INSTANCE.createEvent("Edit Recurring Energy Share Donation", "SR_01_01", "Auto - Billing/Credit Related", "SR_01_01_07", "Edit Energy Share", 1, 3, "SRRQ");
            REMOVE_RECURRING_ENERGY_SHARE_DONATION = INSTANCE.createEvent("Remove Recurring Energy Share Donation", "SR_01_01", "Auto - Billing/Credit Related", "SR_01_01_05", "Removed Energy Share", 1, 3, "SRRQ");
            APP_ENROLLMENT_FAILED = INSTANCE.createEvent("APP Enrollment Failed", "APP_01_02", "Auto - Billing/Credit Related", "APP_01_02_01", "Enroll APP", 6, 7, "ZIR");
            APP_UNENROLLMENT_FAILED = INSTANCE.createEvent("APP UnEnrollment Failed", "APP_01_01", "Auto - Billing/Credit Related", "APP_01_01_01", "Cancel APP", 6, 7, "ZIR");
        }

        // Names the CARE/LIRA enrolment screens use: E enrol, R review/reactivate (recertify), U update/user (unenrol).
        public TicketCategory careEnrollSuccess() { return CARE_ENROLLMENT_SUCCESSFUL; }
        /**
         * Each alias returns the very object of the matching getCare or getLira getter above, so
         * events from either naming are the same instance.
         */
        public TicketCategory careEnrollFailure() { return CARE_ENROLLMENT_FAILED; }
        public TicketCategory getCareEnrollSucceeded() { return CARE_ENROLLMENT_SUCCESSFUL; }
        public TicketCategory getCareEnrollFailed() { return CARE_ENROLLMENT_FAILED; }
        /**
         * Review and reactivate both map onto the recertification pair; this class has no separate
         * reactivation event.
         */
        public TicketCategory careReviewSuccess() { return CARE_RECERTIFICATION_SUCCESSFUL; }
        public TicketCategory careReviewFailure() { return CARE_RECERTIFICATION_FAILED; }
        public TicketCategory careReactivateSuccess() { return CARE_RECERTIFICATION_SUCCESSFUL; }
        public TicketCategory careReactivateFailure() { return CARE_RECERTIFICATION_FAILED; }
        public TicketCategory getCareReviewSucceeded() { return CARE_RECERTIFICATION_SUCCESSFUL; }
        public TicketCategory getCareReviewFailed() { return CARE_RECERTIFICATION_FAILED; }
        public TicketCategory careUpdateSuccess() { return CARE_UNENROLLMENT_SUCCESSFUL; }
        public TicketCategory careUpdateFailure() { return CARE_UNENROLLMENT_FAILED; }
        public TicketCategory careUserSuccess() { return CARE_UNENROLLMENT_SUCCESSFUL; }
        public TicketCategory careUserFailure() { return CARE_UNENROLLMENT_FAILED; }
        public TicketCategory getCareUpdateSucceeded() { return CARE_UNENROLLMENT_SUCCESSFUL; }
        public TicketCategory getCareUpdateFailed() { return CARE_UNENROLLMENT_FAILED; }
        /**
         * The LIRA aliases repeat the CARE pattern one for one, returning the LIRA constants.
         */
        public TicketCategory liraEnrollSuccess() { return LIRA_ENROLLMENT_SUCCESSFUL; }
        public TicketCategory liraEnrollFailure() { return LIRA_ENROLLMENT_FAILED; }
        public TicketCategory getLiraEnrollSucceeded() { return LIRA_ENROLLMENT_SUCCESSFUL; }
        public TicketCategory getLiraEnrollFailed() { return LIRA_ENROLLMENT_FAILED; }
        public TicketCategory liraReviewSuccess() { return LIRA_RECERTIFICATION_SUCCESSFUL; }
        public TicketCategory liraReviewFailure() { return LIRA_RECERTIFICATION_FAILED; }
        public TicketCategory liraReactivateSuccess() { return LIRA_RECERTIFICATION_SUCCESSFUL; }
        public TicketCategory liraReactivateFailure() { return LIRA_RECERTIFICATION_FAILED; }
        public TicketCategory getLiraReviewSucceeded() { return LIRA_RECERTIFICATION_SUCCESSFUL; }
        public TicketCategory getLiraReviewFailed() { return LIRA_RECERTIFICATION_FAILED; }
        public TicketCategory liraUpdateSuccess() { return LIRA_UNENROLLMENT_SUCCESSFUL; }
        public TicketCategory liraUpdateFailure() { return LIRA_UNENROLLMENT_FAILED; }
        public TicketCategory liraUserSuccess() { return LIRA_UNENROLLMENT_SUCCESSFUL; }
        public TicketCategory liraUserFailure() { return LIRA_UNENROLLMENT_FAILED; }
        public TicketCategory getLiraUpdateSucceeded() { return LIRA_UNENROLLMENT_SUCCESSFUL; }
        public TicketCategory getLiraUpdateFailed() { return LIRA_UNENROLLMENT_FAILED; }
    }
}
