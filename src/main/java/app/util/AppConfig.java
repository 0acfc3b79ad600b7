/*
 * Gives Java code static access to the selected account, labels and fragment replacement by
 * forwarding each call to provider. Provider is a StringResources subclass that adds a few
 * input-rule getters backed by InputConfig and ValidationRules. It is its own instance, separate
 * from the StringResources companion, but it reads the same stores, so both see the same account
 * and labels.
 */
package app.util;

import java.util.ArrayList;

import app.error.ValidationRule;

/** The input rules the field binders read (InputConfig, ValidationRules); provider is the one instance. */
public final class AppConfig {
    public static final AppConfigProvider provider = new AppConfigProvider();

    public static app.address.Account getAccount() {
        return provider.getAccount();
    }

    public static String getResourceString(int id) {
        return provider.getResourceString(id);
    }

    public static String getMlString(int id) {
        return provider.getMlString(id);
    }

    /**
     * Always replaces what the container holds rather than adding to it, and commits allowing
     * state loss, as StringResources.replaceFragment does.
     */
    public static void commitFragment(androidx.fragment.app.FragmentManager fm, int containerId, androidx.fragment.app.Fragment fragment, String tag, boolean addToBackStack, boolean animate) {
        provider.replaceFragment(fm, containerId, fragment, tag, addToBackStack, animate);
    }

    public static final class AppConfigProvider extends StringResources {
        /**
         * Gives the account number's maximum length, not its minimum.
         */
        public int getAccountNumberLength() {
            return InputConfig.INSTANCE.getAccountNumberMaxLength();
        }

        public String getAccountNumberMask() {
            return InputConfig.INSTANCE.getCardNumberMask();
        }

        public String getPasswordAllowedCharacters() {
            return getEmailAllowedCharacters();
        }

        public int getPasswordMaxLength() {
            return passwordMaxLength();
        }

        public String getNameAllowedCharacters() {
            return InputConfig.INSTANCE.getNameSeparators();
        }

        public ArrayList<ValidationRule> getUserIdValidations() {
            return ValidationRules.INSTANCE.usernameRules();
        }
    }
}
