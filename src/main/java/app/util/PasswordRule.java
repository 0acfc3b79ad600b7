/*
 * A ValidationRule with a fixed message whose validate builds a new PasswordValidator on every
 * call and returns its isValid result.
 */
package app.util;

import app.error.ValidationRule;
import app.validator.PasswordValidator;

public final class PasswordRule extends ValidationRule {
   PasswordRule() {
      super("Please enter a valid password.");
   }

   @Override
   public boolean validate(String it) {
      return (new PasswordValidator(false, false, false, false, false, 31, null)).isValid(it);
   }
}
