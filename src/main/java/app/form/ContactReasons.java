/*
 * Defines the fixed ticket categories for contact-us reasons and document uploads, built once by
 * the nested catalog and read through its getters. Reading the interface constant initializes
 * ContactReasonCatalog. Its INSTANCE field is set first, and the static block then calls
 * createReason on it for each of the twenty-seven entries. createReason moves the incident name
 * ahead of the incident id before calling the TicketCategory constructor. Each getter returns the
 * static field that block filled, so repeated calls yield the same object.
 */
package app.form;

import org.jetbrains.annotations.NotNull;

/**
 * Exposes only the instance constant, with no alias or static shortcuts. The catalog's own
 * INSTANCE field is package-private, so code outside app.form reaches the entries through this
 * constant.
 */
public interface ContactReasons {

    /**
     * Reading this constant initializes the catalog class, which runs its static block and builds
     * all twenty-seven entries before the value is returned.
     */
    @NotNull
    ContactReasonCatalog instance = ContactReasonCatalog.INSTANCE;

    /**
     * The explicit static is redundant, since a type nested in an interface is implicitly public
     * and static. Being final, with a private constructor, it has INSTANCE as the only object the
     * shown code creates.
     */
    static final class ContactReasonCatalog {

        /**
         * Must stay above the static block. Static initializers run in textual order, and the
         * block dereferences INSTANCE for every createReason call, so INSTANCE must already hold
         * the object. A simple-name use before this declaration would be rejected as a forward
         * reference.
         */
        static final ContactReasonCatalog INSTANCE = new ContactReasonCatalog();

        /**
         * Each blank static final must be assigned exactly once in the static block or compilation
         * fails. A new reason needs a field here, one assignment below and a getter.
         */
        private static final TicketCategory billingQuestion;
        private static final TicketCategory deleteProfileRequest;
        private static final TicketCategory contractorReferral;
        private static final TicketCategory customerService;
        private static final TicketCategory myAccountQuestion;
        private static final TicketCategory nonEmergencySafety;
        private static final TicketCategory otherQuestion;
        private static final TicketCategory paymentQuestion;
        private static final TicketCategory rateInformation;
        private static final TicketCategory uploadAppApplication;
        private static final TicketCategory uploadLandlordAgreement;
        private static final TicketCategory uploadMedicalBaseline;
        private static final TicketCategory uploadHealthCertification;
        private static final TicketCategory uploadLiraApplication;
        private static final TicketCategory uploadCareApplication;
        private static final TicketCategory uploadLeaseAlternative;
        private static final TicketCategory uploadSummaryBilling;
        private static final TicketCategory uploadThirdPartyNotification;
        private static final TicketCategory uploadProofOfResidency;
        private static final TicketCategory uploadIdTheftPacket;
        private static final TicketCategory uploadLetterOfAuthorization;
        private static final TicketCategory uploadBankruptcy;
        private static final TicketCategory uploadGuardianship;
        private static final TicketCategory uploadReceiver;
        private static final TicketCategory uploadPowerOfAttorney;
        private static final TicketCategory uploadCustomerIdentification;
        private static final TicketCategory uploadLetterOfCredit;

        static {
            // The first nine entries share category SR_01_06 named "Auto - Contact Us", priority 1
            // and type "SRRQ". Their incident ids cover SR_01_06_01 through SR_01_06_09 in a
            // different order from the block. Each has its own subject.
            billingQuestion = INSTANCE.createReason(
                "Contact Us: Billing",
                "SR_01_06",
                "Auto - Contact Us",
                "SR_01_06_01",
                "Billing Question",
                1,
                3,
                "SRRQ"
            );
            // Urgency is 1 here rather than the 3 used by the other eight SR_01_06 reasons.
            deleteProfileRequest = INSTANCE.createReason(
                "Contact Us: Delete MyAccount Profile Request",
                "SR_01_06",
                "Auto - Contact Us",
                "SR_01_06_07",
                "CCPA / NPA",
                1,
                1,
                "SRRQ"
            );
            contractorReferral = INSTANCE.createReason(
                "Contact Us: Contractor Referrals",
                "SR_01_06",
                "Auto - Contact Us",
                "SR_01_06_05",
                "Contractor Referral Question",
                1,
                3,
                "SRRQ"
            );
            customerService = INSTANCE.createReason(
                "Contact Us: Customer Service",
                "SR_01_06",
                "Auto - Contact Us",
                "SR_01_06_04",
                "Customer Service Question",
                1,
                3,
                "SRRQ"
            );
            myAccountQuestion = INSTANCE.createReason(
                "Contact Us: MyAccount",
                "SR_01_06",
                "Auto - Contact Us",
                "SR_01_06_03",
                "MyAccount Question",
                1,
                3,
                "SRRQ"
            );
            nonEmergencySafety = INSTANCE.createReason(
                "Contact Us: Non-emergency Safety",
                "SR_01_06",
                "Auto - Contact Us",
                "SR_01_06_09",
                "Non-emergency Safety Question",
                1,
                3,
                "SRRQ"
            );
            // Incident id SR_01_06_06, between the customer service id 04 and the payment id 02 in
            // neither block nor numeric order. Lookups should go by the getter, not by position.
            otherQuestion = INSTANCE.createReason(
                "Contact Us: Other",
                "SR_01_06",
                "Auto - Contact Us",
                "SR_01_06_06",
                "Other Question",
                1,
                3,
                "SRRQ"
            );
            paymentQuestion = INSTANCE.createReason(
                "Contact Us: Payment",
                "SR_01_06",
                "Auto - Contact Us",
                "SR_01_06_02",
                "Payment Question",
                1,
                3,
                "SRRQ"
            );
            rateInformation = INSTANCE.createReason(
                "Contact Us: Rate Information",
                "SR_01_06",
                "Auto - Contact Us",
                "SR_01_06_08",
                "Rate Question",
                1,
                3,
                "SRRQ"
            );
            // Every entry from here on uses category SR_01_28 named "Auto - Uploaded Documents"
            // and the same subject, "Contact Us: Upload Document". A ticket's subject alone
            // therefore cannot tell the eighteen document kinds apart; the incident id and name
            // do. The ids run SR_01_28_01 to SR_01_28_18 in block order.
            uploadAppApplication = INSTANCE.createReason(
                "Contact Us: Upload Document",
                "SR_01_28",
                "Auto - Uploaded Documents",
                "SR_01_28_01",
                "App Application",
                1,
                3,
                "SRRQ"
            );
            uploadLandlordAgreement = INSTANCE.createReason(
                "Contact Us: Upload Document",
                "SR_01_28",
                "Auto - Uploaded Documents",
                "SR_01_28_02",
                "Landlord Agreement",
                1,
                3,
                "SRRQ"
            );
            uploadMedicalBaseline = INSTANCE.createReason(
                "Contact Us: Upload Document",
                "SR_01_28",
                "Auto - Uploaded Documents",
                "SR_01_28_03",
                "Medical Baseline",
                1,
                3,
                "SRRQ"
            );
            uploadHealthCertification = INSTANCE.createReason(
                "Contact Us: Upload Document",
                "SR_01_28",
                "Auto - Uploaded Documents",
                "SR_01_28_04",
                "Certification of Health",
                1,
                3,
                "SRRQ"
            );
            uploadLiraApplication = INSTANCE.createReason(
                "Contact Us: Upload Document",
                "SR_01_28",
                "Auto - Uploaded Documents",
                "SR_01_28_05",
                "LIRA Application",
                1,
                3,
                "SRRQ"
            );
            uploadCareApplication = INSTANCE.createReason(
                "Contact Us: Upload Document",
                "SR_01_28",
                "Auto - Uploaded Documents",
                "SR_01_28_06",
                "CARE Application",
                1,
                3,
                "SRRQ"
            );
            // Urgency 1 instead of 3, as for the proof of residency, ID theft packet and customer
            // identification uploads below; priority stays 1 for all eighteen uploads.
            uploadLeaseAlternative = INSTANCE.createReason(
                "Contact Us: Upload Document",
                "SR_01_28",
                "Auto - Uploaded Documents",
                "SR_01_28_07",
                "Lease Alternative",
                1,
                1,
                "SRRQ"
            );
            uploadSummaryBilling = INSTANCE.createReason(
                "Contact Us: Upload Document",
                "SR_01_28",
                "Auto - Uploaded Documents",
                "SR_01_28_08",
                "Summary Billing Agreement",
                1,
                3,
                "SRRQ"
            );
            uploadThirdPartyNotification = INSTANCE.createReason(
                "Contact Us: Upload Document",
                "SR_01_28",
                "Auto - Uploaded Documents",
                "SR_01_28_09",
                "Third-Party Notification",
                1,
                3,
                "SRRQ"
            );
            // Incident id SR_01_28_10, the first two-digit id in the upload group; the ids keep
            // counting up by one from here to 18.
            uploadProofOfResidency = INSTANCE.createReason(
                "Contact Us: Upload Document",
                "SR_01_28",
                "Auto - Uploaded Documents",
                "SR_01_28_10",
                "Proof of Residency",
                1,
                1,
                "SRRQ"
            );
            uploadIdTheftPacket = INSTANCE.createReason(
                "Contact Us: Upload Document",
                "SR_01_28",
                "Auto - Uploaded Documents",
                "SR_01_28_11",
                "ID Theft Packet",
                1,
                1,
                "SRRQ"
            );
            uploadLetterOfAuthorization = INSTANCE.createReason(
                "Contact Us: Upload Document",
                "SR_01_28",
                "Auto - Uploaded Documents",
                "SR_01_28_12",
                "Letter of Authorization",
                1,
                3,
                "SRRQ"
            );
            uploadBankruptcy = INSTANCE.createReason(
                "Contact Us: Upload Document",
                "SR_01_28",
                "Auto - Uploaded Documents",
                "SR_01_28_13",
                "Bankruptcy",
                1,
                3,
                "SRRQ"
            );
            uploadGuardianship = INSTANCE.createReason(
                "Contact Us: Upload Document",
                "SR_01_28",
                "Auto - Uploaded Documents",
                "SR_01_28_14",
                "Guardianship",
                1,
                3,
                "SRRQ"
            );
            uploadReceiver = INSTANCE.createReason(
                "Contact Us: Upload Document",
                "SR_01_28",
                "Auto - Uploaded Documents",
                "SR_01_28_15",
                "Receiver",
                1,
                3,
                "SRRQ"
            );
            uploadPowerOfAttorney = INSTANCE.createReason(
                "Contact Us: Upload Document",
                "SR_01_28",
                "Auto - Uploaded Documents",
                "SR_01_28_16",
                "Power Of Attorney",
                1,
                3,
                "SRRQ"
            );
            uploadCustomerIdentification = INSTANCE.createReason(
                "Contact Us: Upload Document",
                "SR_01_28",
                "Auto - Uploaded Documents",
                "SR_01_28_17",
                "Customer Identification",
                1,
                1,
                "SRRQ"
            );
            // Last entry assigned. Once this line runs, every blank final declared above holds a
            // value and class initialization can finish.
            uploadLetterOfCredit = INSTANCE.createReason(
                "Contact Us: Upload Document",
                "SR_01_28",
                "Auto - Uploaded Documents",
                "SR_01_28_18",
                "Letter of Credit",
                1,
                3,
                "SRRQ"
            );
        }

        /**
         * Runs once while INSTANCE is being assigned, before the static block, so every
         * TicketCategory field is still null here; it reads none of them.
         */
        private ContactReasonCatalog() {
            super();
        }

        // region Reason Factory

        // The constructor takes the incident category before its id.
        @NotNull
        private final TicketCategory createReason(
            @NotNull String subject,
            @NotNull String categoryId,
            @NotNull String categoryName,
            @NotNull String incidentCategoryId,
            @NotNull String incidentCategory,
            int priorityCode,
            int urgencyCode,
            @NotNull String ticketType
        ) {
            // For uploadLetterOfCredit the caller passes "SR_01_28_18" fourth and "Letter of
            // Credit" fifth. This line sends "Letter of Credit" to the constructor's fourth
            // parameter and "SR_01_28_18" to its fifth, leaving the other six arguments where they
            // are. No instance state is read, so calling it through INSTANCE only requires
            // INSTANCE to be non-null.
            return new TicketCategory(subject, categoryId, categoryName, incidentCategory, incidentCategoryId, priorityCode, urgencyCode, ticketType);
        }

        // endregion

        public final TicketCategory getUploadSummaryBilling() {
            // The getters follow neither field order nor block order. Each is an instance method
            // returning a static field, so every catalog reference yields the same object per
            // entry. Incident SR_01_28_08.
            return uploadSummaryBilling;
        }

        public final TicketCategory getUploadThirdPartyNotification() {
            // Incident SR_01_28_09.
            return uploadThirdPartyNotification;
        }

        public final TicketCategory getBillingQuestion() {
            // Incident SR_01_06_01.
            return billingQuestion;
        }

        public final TicketCategory getDeleteProfileRequest() {
            // Incident SR_01_06_07, the only contact-us reason with urgency 1.
            return deleteProfileRequest;
        }

        public final TicketCategory getContractorReferral() {
            // Incident SR_01_06_05.
            return contractorReferral;
        }

        public final TicketCategory getCustomerService() {
            // Incident SR_01_06_04.
            return customerService;
        }

        public final TicketCategory getMyAccountQuestion() {
            // Incident SR_01_06_03.
            return myAccountQuestion;
        }

        public final TicketCategory getNonEmergencySafety() {
            // Incident SR_01_06_09, the highest id in the contact-us group.
            return nonEmergencySafety;
        }

        public final TicketCategory getOtherQuestion() {
            // Incident SR_01_06_06.
            return otherQuestion;
        }

        public final TicketCategory getPaymentQuestion() {
            // Incident SR_01_06_02.
            return paymentQuestion;
        }

        public final TicketCategory getRateInformation() {
            // Incident SR_01_06_08.
            return rateInformation;
        }

        public final TicketCategory getUploadAppApplication() {
            // Incident SR_01_28_01, the first upload entry.
            return uploadAppApplication;
        }

        public final TicketCategory getUploadBankruptcy() {
            // Incident SR_01_28_13.
            return uploadBankruptcy;
        }

        public final TicketCategory getUploadCareApplication() {
            // Incident SR_01_28_06.
            return uploadCareApplication;
        }

        public final TicketCategory getUploadCustomerIdentification() {
            // Incident SR_01_28_17, one of the four uploads with urgency 1.
            return uploadCustomerIdentification;
        }

        public final TicketCategory getUploadGuardianship() {
            // Incident SR_01_28_14.
            return uploadGuardianship;
        }

        public final TicketCategory getUploadHealthCertification() {
            // Incident SR_01_28_04.
            return uploadHealthCertification;
        }

        public final TicketCategory getUploadIdTheftPacket() {
            // Incident SR_01_28_11, urgency 1.
            return uploadIdTheftPacket;
        }

        public final TicketCategory getUploadLiraApplication() {
            // Incident SR_01_28_05.
            return uploadLiraApplication;
        }

        public final TicketCategory getUploadLandlordAgreement() {
            // Incident SR_01_28_02.
            return uploadLandlordAgreement;
        }

        public final TicketCategory getUploadLeaseAlternative() {
            // Incident SR_01_28_07, urgency 1.
            return uploadLeaseAlternative;
        }

        public final TicketCategory getUploadLetterOfAuthorization() {
            // Incident SR_01_28_12.
            return uploadLetterOfAuthorization;
        }

        public final TicketCategory getUploadLetterOfCredit() {
            // Incident SR_01_28_18, the last upload id.
            return uploadLetterOfCredit;
        }

        public final TicketCategory getUploadMedicalBaseline() {
            // Incident SR_01_28_03.
            return uploadMedicalBaseline;
        }

        public final TicketCategory getUploadPowerOfAttorney() {
            // Incident SR_01_28_16.
            return uploadPowerOfAttorney;
        }

        public final TicketCategory getUploadProofOfResidency() {
            // Incident SR_01_28_10, urgency 1.
            return uploadProofOfResidency;
        }

        public final TicketCategory getUploadReceiver() {
            // Incident SR_01_28_15.
            return uploadReceiver;
        }
    }
}
