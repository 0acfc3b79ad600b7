/*
 * Singleton helper that builds a fresh AccountSettings for saving from the current session and
 * answers fixed questions about preference module ids. createCurrentSettings reads the logged-in
 * user and the selected account, and stamps who made the change and when. The module methods
 * compare the id with three fixed string constants and return flags or small integer codes; any
 * other id, including an empty one, gets false or 0.
 */
package app.account.settings;

import app.address.Account;
import app.util.DateUtils;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import auth.User;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceHelper {

    public static final PreferenceHelper INSTANCE = new PreferenceHelper();

    private PreferenceHelper() {
    }

    /**
     * Without a login only updatedBy and timestamp are set; the user id stays 0 and the account
     * numbers keep their defaults.
     */
    public final AccountSettings createCurrentSettings() {
        AccountSettings accountSettings = new AccountSettings();
        SessionManager sessionManager = SessionManager.INSTANCE;
        if (sessionManager.isLoggedIn()) {
            StringResources.Companion resources = StringResources.INSTANCE;
            Account selectedAccount = resources.getSelectedAccount();
            String customerNumber = null;
            // A null selected account counts as not owner.
            boolean isOwner = ViewUtilsKt.isTrue(selectedAccount != null ? Boolean.valueOf(selectedAccount.isOwnerRole()) : null);
            Account accountForNumber = resources.getSelectedAccount();
            String utilityAccountNumber;
            // A missing account or service account number stores an empty string, because the
            // setter rejects null.
            if (accountForNumber == null || (utilityAccountNumber = accountForNumber.getServiceAccountNumber()) == null) {
                utilityAccountNumber = "";
            }
            accountSettings.setUtilityAccountNumber(utilityAccountNumber);
            User user = sessionManager.getAccount();
            accountSettings.setUserId(ViewUtilsKt.toLongOrDefault(user != null ? user.getId() : null, 0L, 1, null));
            // Owners keep a null customer number; others get their account's number passed through
            // trimOrEmpty, which receives null when the account is missing.
            if (!isOwner) {
                Account accountForCustomer = resources.getSelectedAccount();
                if (accountForCustomer != null) {
                    customerNumber = accountForCustomer.getCustomerNumber();
                }
                customerNumber = ViewUtilsKt.trimOrEmpty(customerNumber);
            }
            accountSettings.setCustomerNumber(customerNumber);
        }
        User user = sessionManager.getAccount();
        String updatedBy;
        // Falls back to the literal "Android" when there is no user or no email, whether or not
        // the session is logged in.
        if (user == null || (updatedBy = user.getEmail()) == null) {
            updatedBy = "Android";
        }
        accountSettings.setUpdatedBy(updatedBy);
        accountSettings.setTimestamp(DateUtils.INSTANCE.getCurrentTimestamp());
        return accountSettings;
    }

    public final String getTimeZoneLabel() {
        Account account = StringResources.INSTANCE.getSelectedAccount();
        // Only a selected account whose state equals "AZ" gets the MST label; a null account or
        // null state gets the PST label.
        return Intrinsics.areEqual(account != null ? account.getState() : null, "AZ") ? "(GMT-7:00) MST" : "(GMT-8:00) PST";
    }

    public final boolean isKnownModule(String moduleId) {
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        // The hash comparison picks a branch and equals confirms it, so a different string with a
        // colliding hash still returns false.
        int hashCode = moduleId.hashCode();
        if (hashCode != -1544433827) {
            if (hashCode != 330034357) {
                return hashCode == 931713510 && moduleId.equals("PREF_BILLING_PAYMENT");
            }
            return moduleId.equals("PREF_PROGRAM_PRODUCT_INFO");
        }
        return moduleId.equals("PREF_OUTAGE_NOTIFICATION");
    }

    public final boolean isDisabledModule(String moduleId) {
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        // Every id is reported as enabled.
        return false;
    }

    public final boolean isBillingOrOutageModule(String moduleId) {
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        return Intrinsics.areEqual(moduleId, "PREF_BILLING_PAYMENT") || Intrinsics.areEqual(moduleId, "PREF_OUTAGE_NOTIFICATION");
    }

    /**
     * Billing-payment and outage ids map to 2, program-product-info to 1, and every other id to 0.
     */
    public final int getModuleType(String moduleId) {
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        int hashCode = moduleId.hashCode();
        if (hashCode != -1544433827) {
            if (hashCode != 330034357) {
                if (hashCode == 931713510 && moduleId.equals("PREF_BILLING_PAYMENT")) {
                    return 2;
                }
                return 0;
            } else if (moduleId.equals("PREF_PROGRAM_PRODUCT_INFO")) {
                return 1;
            } else {
                return 0;
            }
        } else if (moduleId.equals("PREF_OUTAGE_NOTIFICATION")) {
            return 2;
        } else {
            return 0;
        }
    }

    public final int getModulePriority(String moduleId) {
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        if (Intrinsics.areEqual(moduleId, "PREF_BILLING_PAYMENT") || Intrinsics.areEqual(moduleId, "PREF_OUTAGE_NOTIFICATION")) {
            return 2;
        }
        return 0;
    }
}
