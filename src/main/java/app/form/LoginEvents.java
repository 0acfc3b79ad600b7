/*
 * Defines four login-related ticket categories, built once in the catalog's static block and
 * returned by its getters through the shared instance constant. The block calls the TicketCategory
 * constructor directly, with no reordering factory, so each argument lands in the constructor's
 * own order: the fourth is the incident name and the fifth the incident id.
 */
package app.form;

import org.jetbrains.annotations.NotNull;

public interface LoginEvents {

    @NotNull
    LoginEventCatalog instance = LoginEventCatalog.INSTANCE;

    final class LoginEventCatalog {

        /**
         * The static block below never reads INSTANCE, so unlike the other catalogs its position
         * relative to the block does not affect initialization.
         */
        static final LoginEventCatalog INSTANCE = new LoginEventCatalog();

        private static final TicketCategory loginAttemptFailed;
        private static final TicketCategory loginSuccessful;
        private static final TicketCategory tfaLoginSuccessful;
        private static final TicketCategory userLogout;

        static {
            // The three login entries share "Login" for both name fields and id "LOGIN_01_01_01",
            // with an empty category id; they differ only in subject.
            loginSuccessful = new TicketCategory(
                "Login Successful",
                "",
                "Login",
                "Login",
                "LOGIN_01_01_01",
                6,
                7,
                "ZIR"
            );
            tfaLoginSuccessful = new TicketCategory(
                "TFA Log In Successful",
                "",
                "Login",
                "Login",
                "LOGIN_01_01_01",
                6,
                7,
                "ZIR"
            );
            loginAttemptFailed = new TicketCategory(
                "Login Attempt Failed",
                "",
                "Login",
                "Login",
                "LOGIN_01_01_01",
                6,
                7,
                "ZIR"
            );
            // Uses "MyAccount" for both name fields and passes an empty incident id.
            userLogout = new TicketCategory(
                "User Logout",
                "",
                "MyAccount",
                "MyAccount",
                "",
                6,
                7,
                "ZIR"
            );
        }

        private LoginEventCatalog() {
            super();
        }

        public final TicketCategory getLoginAttemptFailed() {
            return loginAttemptFailed;
        }

        public final TicketCategory getLoginSuccessful() {
            return loginSuccessful;
        }

        public final TicketCategory getUserLogout() {
            return userLogout;
        }

        public final TicketCategory getTfaLoginSuccessful() {
            return tfaLoginSuccessful;
        }
    }
}
