/*
 * Defines nine registration and account-linking ticket categories, built once in the nested
 * catalog's static block and read through the shared instance constant. The catalog's INSTANCE is
 * assigned first so the block can call createEvent on it. createEvent moves each incident name
 * ahead of its incident id before calling the TicketCategory constructor. Each getter returns the
 * static field set in that block, so every call yields the same object.
 */
package app.form;

import org.jetbrains.annotations.NotNull;

public interface RegistrationEvents {

    @NotNull
    RegistrationEventCatalog instance = RegistrationEventCatalog.INSTANCE;

    final class RegistrationEventCatalog {

        /**
         * Must stay above the static block, because static initializers run in textual order and
         * every createEvent call below dereferences INSTANCE. A simple-name read before this
         * declaration would also be rejected as a forward reference.
         */
        static final RegistrationEventCatalog INSTANCE = new RegistrationEventCatalog();

        /**
         * Blank static finals, each assigned exactly once in the static block; missing or doubled
         * assignments fail compilation.
         */
        private static final TicketCategory accountValidationFailed;
        private static final TicketCategory accountValidationSuccess;
        private static final TicketCategory failedRegistration;
        private static final TicketCategory linkNewAccountFailed;
        private static final TicketCategory linkNewAccountSuccessful;
        private static final TicketCategory registrationSuccessful;
        private static final TicketCategory unlinkedAccountSuccessful;
        private static final TicketCategory usernameCheckFailed;
        private static final TicketCategory usernameCheckSuccess;

        static {
            // The first five entries use category IR_01_14, priority 6, urgency 3 and type "ZIR".
            registrationSuccessful = INSTANCE.createEvent(
                "Successful registration",
                "IR_01_14",
                "Auto - Registration/Log In",
                "IR_01_14_04",
                "Registration Failed",
                6,
                3,
                "ZIR"
            );
            failedRegistration = INSTANCE.createEvent(
                "Failed registration",
                "IR_01_14",
                "Auto - Registration/Log In",
                "IR_01_14_04",
                "Registration Failed",
                6,
                3,
                "ZIR"
            );
            unlinkedAccountSuccessful = INSTANCE.createEvent(
                "Successful unlinked account",
                "IR_01_14",
                "Auto - Registration and log in",
                "IR_01_14_01",
                "Unlinked Account",
                6,
                3,
                "ZIR"
            );
            linkNewAccountSuccessful = INSTANCE.createEvent(
                "Successful new linked account",
                "IR_01_14",
                "Auto - Registration/Log In",
                "IR_01_14_02",
                "Link Account Successful ",
                6,
                3,
                "ZIR"
            );
            linkNewAccountFailed = INSTANCE.createEvent(
                "Failed to link new account",
                "IR_01_14",
                "Auto - Registration/Log In",
                "IR_01_14_03",
                "Link Account Failed",
                6,
                3,
                "ZIR"
            );
            // The four validation and username-check entries pass an empty category id, incident
            // name and ticket type, with both codes 0. After the swap in createEvent, their REG
            // ids reach the constructor's fifth parameter, the same slot the IR_01_14 ids fill.
            // Account validation uses REG_01_01_01 and 02; the username check uses REG_01_02_01
            // and 02.
            accountValidationSuccess = INSTANCE.createEvent(
                "Registration - Account Validation Success",
                "",
                "Registration - Account Validation",
                "REG_01_01_01",
                "",
                0,
                0,
                ""
            );
            accountValidationFailed = INSTANCE.createEvent(
                "Registration - Account Validation Failed",
                "",
                "Registration - Account Validation",
                "REG_01_01_02",
                "",
                0,
                0,
                ""
            );
            usernameCheckSuccess = INSTANCE.createEvent(
                "Registration - Username Check success",
                "",
                "Registration - Username Check",
                "REG_01_02_01",
                "",
                0,
                0,
                ""
            );
            usernameCheckFailed = INSTANCE.createEvent(
                "Registration - Username Check Failed",
                "",
                "Registration - Username Check",
                "REG_01_02_02",
                "",
                0,
                0,
                ""
            );
        }

        /**
         * Runs once during the INSTANCE assignment, before the static block, while every
         * TicketCategory field is still null; it reads none of them.
         */
        private RegistrationEventCatalog() {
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
            // For linkNewAccountFailed the caller passes "IR_01_14_03" then "Link Account Failed".
            // The constructor receives "Link Account Failed" fourth and "IR_01_14_03" fifth. No
            // instance state is read, so calling it through INSTANCE only needs INSTANCE to be
            // non-null.
            return new TicketCategory(subject, categoryId, categoryName, incidentCategory, incidentCategoryId, priorityCode, urgencyCode, ticketType);
        }

        // endregion

        public final TicketCategory getAccountValidationFailed() {
            // Getters are instance methods over static fields, so any catalog reference returns
            // the one object per entry built in the static block.
            return accountValidationFailed;
        }

        public final TicketCategory getFailedRegistration() {
            return failedRegistration;
        }

        public final TicketCategory getUsernameCheckFailed() {
            return usernameCheckFailed;
        }

        public final TicketCategory getLinkNewAccountFailed() {
            return linkNewAccountFailed;
        }

        public final TicketCategory getLinkNewAccountSuccessful() {
            return linkNewAccountSuccessful;
        }

        public final TicketCategory getAccountValidationSuccess() {
            return accountValidationSuccess;
        }

        public final TicketCategory getRegistrationSuccessful() {
            return registrationSuccessful;
        }

        public final TicketCategory getUsernameCheckSuccess() {
            return usernameCheckSuccess;
        }

        public final TicketCategory getUnlinkedAccountSuccessful() {
            return unlinkedAccountSuccessful;
        }
    }
}
