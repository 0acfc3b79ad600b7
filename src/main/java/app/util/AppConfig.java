package app.util;

import java.util.ArrayList;

import app.error.ValidationRule;

/** The input rules the field binders read (InputConfig, ValidationRules); provider is the one instance. */
public final class AppConfig {
    public static final AppConfigProvider provider = new AppConfigProvider();

    public static final class AppConfigProvider extends StringResources {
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
