package app.form;

import app.util.SessionManager;

/**
 * Interface fields are implicitly public static final, so callers reach the one catalog through
 * EVENT_CATALOG.
 */
public interface AnalyticsEvents {
    EventCatalog EVENT_CATALOG = EventCatalog.INSTANCE;
    EventCatalog INSTANCE = EVENT_CATALOG, instance = EVENT_CATALOG;

    /**
     * Holds every TicketCategory as a constant. All are built once in the static block, and the
     * getters only return them.
     */
    public static final class EventCatalog {
        /**
         * Static initializers run in source order. Because this line comes before the static
         * block, INSTANCE is already set when that block calls createEvent on it.
         */
        static final EventCatalog INSTANCE = new EventCatalog();

        /**
         * These static finals have no initializer, so the compiler requires the static block to
         * assign each exactly once.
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
        private static final TicketCategory CONVENIENCE_FEE_ELIGIBLE;
        private static final TicketCategory CONVENIENCE_FEE_FAILED;
        private static final TicketCategory BANK_ELIGIBLE_PASSED;
        private static final TicketCategory BANK_ELIGIBLE_FAILED;
        private static final TicketCategory CARD_ELIGIBLE_PASSED;
        private static final TicketCategory CARD_ELIGIBLE_FAILED;
        private static final TicketCategory PAYMENT_SUCCESS;
        private static final TicketCategory PAYMENT_FAILED;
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
         * Private, so INSTANCE stays the only catalog.
         */
        private EventCatalog() {
        }

        /**
         * The bank, card, convenience fee and payment getters return events whose Auth or Un Auth
         * name was fixed at class load, not at call time.
         */
        public final TicketCategory getBankEligiblePassed() {
            return BANK_ELIGIBLE_PASSED;
        }

        public final TicketCategory getBankEligibleFailed() {
            return BANK_ELIGIBLE_FAILED;
        }

        public final TicketCategory getCardEligiblePassed() {
            return CARD_ELIGIBLE_PASSED;
        }

        public final TicketCategory getCardEligibleFailed() {
            return CARD_ELIGIBLE_FAILED;
        }

        public final TicketCategory getPaymentSuccess() {
            return PAYMENT_SUCCESS;
        }

        public final TicketCategory getPaymentFailed() {
            return PAYMENT_FAILED;
        }

        public final TicketCategory getCareEnrollmentSuccessful() {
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
            return UNAUTH_ACCOUNT_ELIGIBLE;
        }

        public final TicketCategory getUnauthAccountValidationFailed() {
            return UNAUTH_ACCOUNT_VALIDATION_FAILED;
        }

        public final TicketCategory getConvenienceFeeEligible() {
            return CONVENIENCE_FEE_ELIGIBLE;
        }

        public final TicketCategory getConvenienceFeeFailed() {
            return CONVENIENCE_FEE_FAILED;
        }

        public final TicketCategory getAddRenvoNorDonation() {
            return ADD_ENERGY_SHARE_DONATION;
        }

        /**
         * The getter names drop "Donation" but return the *_DONATION constants.
         */
        public final TicketCategory getEditRecurringRenvoNor() {
            return EDIT_RECURRING_ENERGY_SHARE_DONATION;
        }

        public final TicketCategory getRemoveRecurringRenvoNor() {
            return REMOVE_RECURRING_ENERGY_SHARE_DONATION;
        }

        public final TicketCategory getAppEnrollmentFailed() {
            return APP_ENROLLMENT_FAILED;
        }

        public final TicketCategory getAppUnenrollmentFailed() {
            return APP_UNENROLLMENT_FAILED;
        }

        // The 4th and 5th arguments are passed to TicketCategory in swapped order.
        private final TicketCategory createEvent(String str, String str2, String str3, String str4, String str5, int i, int i2, String str6) {
            // Example: createEvent(name, "IR_01_02", cat, "IR_01_02_18", "Cancel APP", ...) builds
            // TicketCategory(name, "IR_01_02", cat, "Cancel APP", "IR_01_02_18", ...).
            return new TicketCategory(str, str2, str3, str5, str4, i, i2, str6);
        }

        static {
            // Each local carries one branch result into a single createEvent call; str13 and str14
            // serve both payment events.
            String str;
            String str2;
            String str3;
            String str4;
            String str5;
            String str6;
            String str7;
            String str8;
            String str9;
            String str10;
            String str11;
            String str12;
            String str13;
            String str14;
            EventCatalog eventCatalog = INSTANCE;
            // Login state is read only during class initialization. The chosen name and code then
            // stay fixed for the life of the process, whatever the session does later.
            if (SessionManager.INSTANCE.isUserLoggedIn()) {
                str = "Auth Make Payment - get Convenience Fee eligible";
                // Logged-in codes follow BL_MP_01_01_0n and logged-out codes BL_MP_02_02_0n. Both
                // branches of one event share the same n.
                str2 = "BL_MP_01_01_01";
            } else {
                str = "Un Auth Make Payment - get Convenience Fee eligible";
                str2 = "BL_MP_02_02_01";
            }
            CONVENIENCE_FEE_ELIGIBLE = eventCatalog.createEvent(str, "", "get Convenience Fee successfully", str2, "", 0, 0, "");
            EventCatalog eventCatalog2 = INSTANCE;
            if (SessionManager.INSTANCE.isUserLoggedIn()) {
                str3 = "Auth Make Payment - get Convenience Fee eligible";
                str4 = "BL_MP_01_01_02";
            } else {
                str3 = "Un Auth Make Payment - get Convenience Fee eligible";
                str4 = "BL_MP_02_02_02";
            }
            CONVENIENCE_FEE_FAILED = eventCatalog2.createEvent(str3, "", "get Convenience Fee fail", str4, "", 0, 0, "");
            EventCatalog eventCatalog3 = INSTANCE;
            if (SessionManager.INSTANCE.isUserLoggedIn()) {
                str5 = "Auth Make Payment - Bank eligible";
                str6 = "BL_MP_01_01_03";
            } else {
                str5 = "Un Auth Make Payment - Bank eligible";
                str6 = "BL_MP_02_02_03";
            }
            BANK_ELIGIBLE_PASSED = eventCatalog3.createEvent(str5, "", "Bank validation Passed", str6, "", 0, 0, "");
            EventCatalog eventCatalog4 = INSTANCE;
            if (SessionManager.INSTANCE.isUserLoggedIn()) {
                str7 = "Auth Make Payment - Bank eligible";
                str8 = "BL_MP_01_01_04";
            } else {
                str7 = "Un Auth Make Payment - Bank eligible";
                str8 = "BL_MP_02_02_04";
            }
            BANK_ELIGIBLE_FAILED = eventCatalog4.createEvent(str7, "", "Bank validation Fail", str8, "", 0, 0, "");
            EventCatalog eventCatalog5 = INSTANCE;
            if (SessionManager.INSTANCE.isUserLoggedIn()) {
                str9 = "Auth Make Payment - Card eligible";
                str10 = "BL_MP_01_01_05";
            } else {
                str9 = "Un Auth Make Payment - Card eligible";
                str10 = "BL_MP_02_02_05";
            }
            CARD_ELIGIBLE_PASSED = eventCatalog5.createEvent(str9, "", "Card validation Passed", str10, "", 0, 0, "");
            EventCatalog eventCatalog6 = INSTANCE;
            if (SessionManager.INSTANCE.isUserLoggedIn()) {
                str11 = "Auth Make Payment - Card eligible";
                str12 = "BL_MP_01_01_06";
            } else {
                str11 = "Un Auth Make Payment - Card eligible";
                str12 = "BL_MP_02_02_06";
            }
            CARD_ELIGIBLE_FAILED = eventCatalog6.createEvent(str11, "", "Card validation Fail", str12, "", 0, 0, "");
            EventCatalog eventCatalog7 = INSTANCE;
            if (SessionManager.INSTANCE.isUserLoggedIn()) {
                str13 = "Auth Make Payment - Payment success";
                // Payment outcome codes use BL_MP_01_02_0n when logged in and BL_MP_02_03_0n when
                // not.
                str14 = "BL_MP_01_02_01";
            } else {
                str13 = "Un Auth Make Payment - Payment success";
                str14 = "BL_MP_02_03_01";
            }
            PAYMENT_SUCCESS = eventCatalog7.createEvent(str13, "", "payment success", str14, "", 0, 0, "");
            EventCatalog eventCatalog8 = INSTANCE;
            if (SessionManager.INSTANCE.isUserLoggedIn()) {
                // Reassigning str13 and str14 leaves PAYMENT_SUCCESS unchanged, since createEvent
                // already received the previous string references.
                str13 = "Auth Make Payment - Payment fail";
                str14 = "BL_MP_01_02_02";
            } else {
                str13 = "Un Auth Make Payment - Payment fail";
                str14 = "BL_MP_02_03_02";
            }
            PAYMENT_FAILED = eventCatalog8.createEvent(str13, "", "payment Fail", str14, "", 0, 0, "");
            // CARE and LIRA events differ only by name. All share category "Billing", empty codes
            // and the trailing 6, 7, "ZIR".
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
            // Each code here extends the group code passed second, e.g. "IR_01_02" and
            // "IR_01_02_18". Because of the swap, the label after the code ends up in
            // TicketCategory's fourth parameter.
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
            // These two always use the Un Auth name and fixed codes, whatever the login state,
            // unlike the payment events above.
            UNAUTH_ACCOUNT_ELIGIBLE = INSTANCE.createEvent("Un Auth Make Payment - Account eligible", "", "Account Validation Passed", "BL_MP_01_01_01", "", 0, 0, "");
            UNAUTH_ACCOUNT_VALIDATION_FAILED = INSTANCE.createEvent("Un Auth Make Payment - Account eligible", "", "Account Validation Failed", "BL_MP_01_01_02", "", 0, 0, "");
            // Energy share events use the "SR_01_01" group and trailing 1, 3, "SRRQ" instead of 6,
            // 7, "ZIR".
            ADD_ENERGY_SHARE_DONATION = INSTANCE.createEvent("Add Energy Share Donation", "SR_01_01", "Auto - Billing/Credit Related", "SR_01_01_04", "Added Energy Share", 1, 3, "SRRQ");
            EDIT_RECURRING_ENERGY_SHARE_DONATION = INSTANCE.createEvent("Edit Recurring Energy Share Donation", "SR_01_01", "Auto - Billing/Credit Related", "SR_01_01_07", "Edit Energy Share", 1, 3, "SRRQ");
            REMOVE_RECURRING_ENERGY_SHARE_DONATION = INSTANCE.createEvent("Remove Recurring Energy Share Donation", "SR_01_01", "Auto - Billing/Credit Related", "SR_01_01_05", "Removed Energy Share", 1, 3, "SRRQ");
            // The two APP failure events each have their own group: "APP_01_02" for enrolment and
            // "APP_01_01" for unenrolment.
            APP_ENROLLMENT_FAILED = INSTANCE.createEvent("APP Enrollment Failed", "APP_01_02", "Auto - Billing/Credit Related", "APP_01_02_01", "Enroll APP", 6, 7, "ZIR");
            APP_UNENROLLMENT_FAILED = INSTANCE.createEvent("APP UnEnrollment Failed", "APP_01_01", "Auto - Billing/Credit Related", "APP_01_01_01", "Cancel APP", 6, 7, "ZIR");
        }

        // Names the CARE/LIRA enrolment screens use: E enrol, R review/reactivate (recertify), U update/user (unenrol).
        public TicketCategory careEnrollSuccess() { return CARE_ENROLLMENT_SUCCESSFUL; }
        public TicketCategory careEnrollFailure() { return CARE_ENROLLMENT_FAILED; }
        public TicketCategory getCareEnrollSucceeded() { return CARE_ENROLLMENT_SUCCESSFUL; }
        public TicketCategory getCareEnrollFailed() { return CARE_ENROLLMENT_FAILED; }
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
