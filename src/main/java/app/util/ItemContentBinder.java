/*
 * Sets up an InputFieldController for one kind of form field. bind picks a per-type routine. Each
 * routine chains validators, input type, length limits, masks, a password visibility toggle and
 * allowed-character sets onto the controller passed in, taking most values from
 * AppConfig.provider. The chained calls return controllers, and each routine keeps configuring the
 * one returned.
 */
package app.util;

import com.pelnelio.swg.R;

import app.validation.NotEmptyValidator;
import kotlin.jvm.internal.Intrinsics;
import ui.textfield.InputFieldController;

public final class ItemContentBinder {
   public static final ItemContentBinder instance = new ItemContentBinder();

   private ItemContentBinder() {
   }

   /**
    * Account numbers get the configured validation list, maximum length and input mask from
    * AppConfig.
    */
   private final void setAccountNumberContent(InputFieldController itemContentView) {
      InputFieldController withInputType = InputFieldController.setInputTypeDefaults$default(itemContentView, 3, 0, 2, null);
      AppConfig.AppConfigProvider config = AppConfig.provider;
      withInputType.addValidationList(config.getAccountNumberValidations()).setLengthLimit(config.getAccountNumberLength()).setMask(config.getAccountNumberMask());
   }

   /**
    * Adds a not-empty check, the visibility toggle and the password character set. The toggle uses
    * the configured eye icons, ColorHelper's icon color and the textSize_22sp dimension. Unlike
    * the other password routines, it adds no password rule and no length limit.
    */
   private final void setConfirmPasswordContent(InputFieldController itemContentView) {
      InputFieldController withValidations = itemContentView.setRangeLimits(5, 6).addValidations(new NotEmptyValidator("Please confirm password."));
      AppConfig.AppConfigProvider config = AppConfig.provider;
      String eyeIconOff = config.getString(R.string.scm_eye_icon_off);
      ColorHelper colorHelper = ColorHelper.INSTANCE;
      InputFieldController.setAllowedCharactersDefaults$default(withValidations.enablePasswordToggle(eyeIconOff, colorHelper.getIconColor(itemContentView.getContext()), config.getString(R.string.scm_eye_icon_on), colorHelper.getIconColor(itemContentView.getContext()), ThemeHelper.getDimensionPx(R.dimen.textSize_22sp)), config.getPasswordAllowedCharacters(), true, false, 4, null);
   }

   /**
    * Adds the configured email validations first, then the input type and the allowed email
    * characters.
    */
   private final void setEmailContent(InputFieldController itemContentView) {
      AppConfig.AppConfigProvider config = AppConfig.provider;
      InputFieldController.setAllowedCharactersDefaults$default(InputFieldController.setInputTypeDefaults$default(itemContentView.addValidationList(config.getEmailValidations()), 2, 0, 2, null), config.getEmailAllowedCharacters(), false, false, 6, null);
   }

   /**
    * Sets only the input type and the allowed name characters; no validations are added.
    */
   private final void setNameContent(InputFieldController itemContentView) {
      InputFieldController.setAllowedCharactersDefaults$default(InputFieldController.setInputTypeDefaults$default(itemContentView, 12, 0, 2, null), AppConfig.provider.getNameAllowedCharacters(), false, false, 6, null);
   }

   /**
    * Adds a not-empty check and NewPasswordRule, and caps length at the configured password
    * maximum before adding the toggle and allowed characters.
    */
   private final void setNewPasswordContent(InputFieldController itemContentView) {
      InputFieldController withValidations = itemContentView.setRangeLimits(5, 5).addValidations(new NotEmptyValidator("Please enter new password."), new NewPasswordRule());
      AppConfig.AppConfigProvider config = AppConfig.provider;
      InputFieldController withLengthLimit = withValidations.setLengthLimit(config.getPasswordMaxLength());
      String eyeIconOff = config.getString(R.string.scm_eye_icon_off);
      ColorHelper colorHelper = ColorHelper.INSTANCE;
      InputFieldController.setAllowedCharactersDefaults$default(withLengthLimit.enablePasswordToggle(eyeIconOff, colorHelper.getIconColor(itemContentView.getContext()), config.getString(R.string.scm_eye_icon_on), colorHelper.getIconColor(itemContentView.getContext()), ThemeHelper.getDimensionPx(R.dimen.textSize_22sp)), config.getPasswordAllowedCharacters(), true, false, 4, null);
   }

   /**
    * Like setNewPasswordContent but with PasswordRule, and here the length cap is applied after
    * the toggle.
    */
   private final void setPasswordContent(InputFieldController itemContentView) {
      InputFieldController withValidations = itemContentView.setRangeLimits(5, 5).addValidations(new NotEmptyValidator("Please enter password.")).addValidations(new NotEmptyValidator("Please enter password."), new PasswordRule());
      AppConfig.AppConfigProvider config = AppConfig.provider;
      String eyeIconOff = config.getString(R.string.scm_eye_icon_off);
      ColorHelper colorHelper = ColorHelper.INSTANCE;
      InputFieldController.setAllowedCharactersDefaults$default(withValidations.enablePasswordToggle(eyeIconOff, colorHelper.getIconColor(itemContentView.getContext()), config.getString(R.string.scm_eye_icon_on), colorHelper.getIconColor(itemContentView.getContext()), ThemeHelper.getDimensionPx(R.dimen.textSize_22sp)).setLengthLimit(config.getPasswordMaxLength()), config.getPasswordAllowedCharacters(), true, false, 4, null);
   }

   private final void setPhoneNumberContent(InputFieldController itemContentView) {
   }

   /**
    * Calls the controller directly instead of chaining; the length cap reuses the maximum email
    * length from InputConfig.
    */
   private final void setUserIdContent(InputFieldController itemContentView) {
      AppConfig.AppConfigProvider initialConfig = AppConfig.provider;
      itemContentView.addValidationList(initialConfig.getUserIdValidations());
      itemContentView.setLengthLimit(InputConfig.INSTANCE.getMaxEmailLength());
      InputFieldController.setAllowedCharactersDefaults$default(itemContentView, initialConfig.getUserIdAllowedCharacters(), true, false, 4, null);
   }

   private final void setZipCodeContent(InputFieldController itemContentView) {
   }

   /**
    * Dispatches on the field type; any type without a case falls to default and leaves the
    * controller unchanged.
    */
   public final void bind(InputFieldController itemContentView, InputFieldController.IcvConfigType icvType) {
      Intrinsics.checkNotNullParameter(itemContentView, "itemContentView");
      Intrinsics.checkNotNullParameter(icvType, "icvType");
      switch (icvType) {
         case NAME:
            this.setNameContent(itemContentView);
            break;
         case EMAIL:
            this.setEmailContent(itemContentView);
            break;
         case PASSWORD:
            this.setPasswordContent(itemContentView);
            break;
         case NEW_PASSWORD:
            this.setNewPasswordContent(itemContentView);
            break;
         case CONFIRM_PASSWORD:
            this.setConfirmPasswordContent(itemContentView);
            break;
         case ACCOUNT_NUMBER:
            this.setAccountNumberContent(itemContentView);
            break;
         case PHONE_NUMBER:
            this.setPhoneNumberContent(itemContentView);
            break;
         case ZIP_CODE:
            this.setZipCodeContent(itemContentView);
            break;
         case USER_ID:
            this.setUserIdContent(itemContentView);
            break;
         default:
            break;
      }

   }
}
