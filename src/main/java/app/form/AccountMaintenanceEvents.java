/*
 * Holds the fixed set of TicketCategory values for account-maintenance events. They are built once
 * when the nested catalog class initializes and are read back through its getters. Both interface
 * constants, instance and INSTANCE, point at the catalog's single object, and two static helpers
 * are shortcuts to the primary phone and primary email entries. Initialization runs in source
 * order: the catalog's INSTANCE field is assigned first, then the static block calls createEvent
 * on it once per field. Every getter returns a static field, so repeated calls return the same
 * object.
 */
package app.form;

import org.jetbrains.annotations.NotNull;

public interface AccountMaintenanceEvents {

    /**
     * Reading this constant initializes the nested catalog class, which builds all sixteen entries
     * before the value is returned.
     */
    @NotNull
    AccountMaintenanceEventCatalog instance = AccountMaintenanceEventCatalog.INSTANCE;
    /**
     * Alias of instance that yields the very same object; it has to stay below instance because an
     * interface field initializer may not refer forward to a later field by simple name.
     */
    AccountMaintenanceEventCatalog INSTANCE = instance;

    /**
     * Delegates to the shared catalog's getter, so it returns the same reference as
     * getPrimaryContactNumberUpdated; emailChange does the same for the primary email entry.
     */
    static TicketCategory phoneNumberChange() { return instance.getPrimaryContactNumberUpdated(); }

    static TicketCategory emailChange() { return instance.getPrimaryEmailUpdated(); }

    /**
     * A type nested in an interface is implicitly public and static; being final, with a private
     * constructor, it has INSTANCE as the only object the shown code creates.
     */
    final class AccountMaintenanceEventCatalog {

        /**
         * Must stay above the static block. Static initializers run in textual order, so this
         * assignment completes before the block dereferences INSTANCE for each createEvent call.
         * Placed after the block, those simple-name reads would be rejected as forward references.
         */
        static final AccountMaintenanceEventCatalog INSTANCE = new AccountMaintenanceEventCatalog();

        /**
         * These are blank static finals: each must be assigned exactly once in the static block or
         * the class will not compile. A new event therefore needs a field here, one assignment in
         * the block and a getter.
         */
        private static final TicketCategory notificationPreferenceAdded;
        private static final TicketCategory quietHourAdded;
        private static final TicketCategory arizonaDetailedBillingAdded;
        private static final TicketCategory arizonaDetailedBillingRemoved;
        private static final TicketCategory customerDeletedMyAccount;
        private static final TicketCategory paperlessBillingAdded;
        private static final TicketCategory paperlessBillingRemoved;
        private static final TicketCategory alternateContactNumberUpdated;
        private static final TicketCategory mailingAddressUpdated;
        private static final TicketCategory primaryContactNumberUpdated;
        private static final TicketCategory primaryEmailUpdated;
        private static final TicketCategory notificationPreferenceEdited;
        private static final TicketCategory notificationPreferenceRemoved;
        private static final TicketCategory quietHourEdited;
        private static final TicketCategory tfaUpdate;
        private static final TicketCategory usernameUpdated;

        static {
            // Arguments run subject, category id, category name, incident id, incident name, the
            // two integer codes, then the ticket type. Here createEvent passes "Added Notification
            // Preferences" to the constructor ahead of "IR_01_11_09".
            notificationPreferenceAdded = INSTANCE.createEvent(
                    "Notification Preference Added",
                    "IR_01_11",
                    "Auto - MyAccount Maintenance",
                    "IR_01_11_09",
                    "Added Notification Preferences",
                    6,
                    7,
                    "ZIR"
            );
            // All sixteen entries pass priority 6, urgency 7 and type "ZIR". The fourteen that
            // have a category all use IR_01_11 named "Auto - MyAccount Maintenance", so they
            // differ only in subject and incident pair.
            quietHourAdded = INSTANCE.createEvent(
                "Quiet Hour Added",
                "IR_01_11",
                "Auto - MyAccount Maintenance",
                "IR_01_11_14",
                "Added Quiet Hours",
                6,
                7,
                "ZIR"
            );
            // Passes empty strings for every category and incident field, so only the subject, the
            // two codes and the ticket type carry values.
            tfaUpdate = INSTANCE.createEvent(
                "TFA Update",
                "",
                "",
                "",
                "",
                6,
                7,
                "ZIR"
            );
            customerDeletedMyAccount = INSTANCE.createEvent(
                "Customer Deleted MyAccount",
                "IR_01_11",
                "Auto - MyAccount Maintenance",
                "IR_01_11_04",
                "Delete MyAccount",
                6,
                7,
                "ZIR"
            );
            arizonaDetailedBillingAdded = INSTANCE.createEvent(
                "Arizona Detailed Billing Option Added",
                "IR_01_11",
                "Auto - MyAccount Maintenance",
                "IR_01_11_01",
                "Detail Bill Opt in",
                6,
                7,
                "ZIR"
            );
            arizonaDetailedBillingRemoved = INSTANCE.createEvent(
                "Arizona Detailed Billing Option Removed",
                "IR_01_11",
                "Auto - MyAccount Maintenance",
                "IR_01_11_02",
                "Detail Bill Opt out",
                6,
                7,
                "ZIR"
            );
            notificationPreferenceEdited = INSTANCE.createEvent(
                "Notification Preference Edited",
                "IR_01_11",
                "Auto - MyAccount Maintenance",
                "IR_01_11_10",
                "Edited Notification Preference",
                6,
                7,
                "ZIR"
            );
            quietHourEdited = INSTANCE.createEvent(
                "Quiet Hour Edited",
                "IR_01_11",
                "Auto - MyAccount Maintenance",
                "IR_01_11_15",
                "Edited Quiet Hours ",
                6,
                7,
                "ZIR"
            );
            paperlessBillingAdded = INSTANCE.createEvent(
                "Paperless Billing Added",
                "IR_01_11",
                "Auto - MyAccount Maintenance",
                "IR_01_11_16",
                "Paperless billing opt in",
                6,
                7,
                "ZIR"
            );
            paperlessBillingRemoved = INSTANCE.createEvent(
                "Paperless Billing Removed",
                "IR_01_11",
                "Auto - MyAccount Maintenance",
                "IR_01_11_17",
                "Paperless billing opt out",
                6,
                7,
                "ZIR"
            );
            notificationPreferenceRemoved = INSTANCE.createEvent(
                "Notification Preference Removed",
                "IR_01_11",
                "Auto - MyAccount Maintenance",
                "IR_01_11_11",
                "Removed Notification Preference",
                6,
                7,
                "ZIR"
            );
            mailingAddressUpdated = INSTANCE.createEvent(
                "Mailing Address Updated",
                "IR_01_11",
                "Auto - MyAccount Maintenance",
                "IR_01_11_08",
                "Updated Mailing Address",
                6,
                7,
                "ZIR"
            );
            // This entry and primaryContactNumberUpdated are also reached through the interface's
            // static helpers and the four alias methods further down.
            primaryEmailUpdated = INSTANCE.createEvent(
                "Primary email updated",
                "IR_01_11",
                "Auto - MyAccount Maintenance",
                "IR_01_11_06",
                "Updated Primary Email",
                6,
                7,
                "ZIR"
            );
            primaryContactNumberUpdated = INSTANCE.createEvent(
                "Primary contact number updated",
                "IR_01_11",
                "Auto - MyAccount Maintenance",
                "IR_01_11_03",
                "Updated Primary Phone Number",
                6,
                7,
                "ZIR"
            );
            alternateContactNumberUpdated = INSTANCE.createEvent(
                "Alternate contact number updated",
                "IR_01_11",
                "Auto - MyAccount Maintenance",
                "IR_01_11_05",
                "Updated Secondary Phone Number",
                6,
                7,
                "ZIR"
            );
            // Same shape as tfaUpdate: empty category and incident strings, with the subject,
            // codes and ticket type filled in.
            usernameUpdated = INSTANCE.createEvent(
                "Username Updated Successfully",
                "",
                "",
                "",
                "",
                6,
                7,
                "ZIR"
            );
        }

        /**
         * Runs once while INSTANCE is being assigned, before the static block, so every
         * TicketCategory field is still null at this point; it reads none of them.
         */
        private AccountMaintenanceEventCatalog() {
            super();
        }

        // region Event Factory

        // The constructor takes the incident category before its id.
        @NotNull
        private final TicketCategory createEvent(
            @NotNull String subject,
            @NotNull String categoryId,
            @NotNull String categoryName,
            @NotNull String incidentCategoryId,
            @NotNull String incidentCategory,
            int priorityCode,
            int urgencyCode,
            @NotNull String ticketType
        ) {
            // Swaps the fourth and fifth arguments and passes the rest unchanged. For
            // quietHourAdded, "IR_01_11_14" arrives as incidentCategoryId and "Added Quiet Hours"
            // as incidentCategory, and the constructor receives the name fourth and the id fifth.
            // No instance state is read, so calling this through INSTANCE only requires INSTANCE
            // to be non-null.
            return new TicketCategory(subject, categoryId, categoryName, incidentCategory, incidentCategoryId, priorityCode, urgencyCode, ticketType);
        }

        // endregion

        public final TicketCategory getNotificationPreferenceAdded() {
            // Each getter is an instance method that returns a static field, so any catalog
            // reference gives the one object built in the static block.
            return notificationPreferenceAdded;
        }

        public final TicketCategory getQuietHourAdded() {
            return quietHourAdded;
        }

        public final TicketCategory getArizonaDetailedBillingAdded() {
            return arizonaDetailedBillingAdded;
        }

        public final TicketCategory getArizonaDetailedBillingRemoved() {
            return arizonaDetailedBillingRemoved;
        }

        public final TicketCategory getCustomerDeletedMyAccount() {
            return customerDeletedMyAccount;
        }

        public final TicketCategory getPaperlessBillingAdded() {
            return paperlessBillingAdded;
        }

        public final TicketCategory getPaperlessBillingRemoved() {
            return paperlessBillingRemoved;
        }

        public final TicketCategory getAlternateContactNumberUpdated() {
            return alternateContactNumberUpdated;
        }

        public final TicketCategory getMailingAddressUpdated() {
            return mailingAddressUpdated;
        }

        public final TicketCategory getPrimaryContactNumberUpdated() {
            return primaryContactNumberUpdated;
        }

        // Names the CARE/LIRA enrolment screens use.
        public TicketCategory phoneUpdateCategory() { return getPrimaryContactNumberUpdated(); }
        /**
         * Delegates to the getter instead of reading the field, so both names resolve to the same
         * object.
         */
        public TicketCategory emailUpdateCategory() { return getPrimaryEmailUpdated(); }
        /**
         * The get-prefixed forms of the two methods above, returning the same references.
         */
        public TicketCategory getPhoneUpdateCategory() { return getPrimaryContactNumberUpdated(); }
        public TicketCategory getEmailUpdateCategory() { return getPrimaryEmailUpdated(); }

        public final TicketCategory getPrimaryEmailUpdated() {
            return primaryEmailUpdated;
        }

        public final TicketCategory getUsernameUpdated() {
            return usernameUpdated;
        }

        /**
         * Returns the entry whose category and incident fields were all given as empty strings.
         */
        public final TicketCategory getTfaUpdate() {
            return tfaUpdate;
        }
    }
}
