/*
 * Validation rule that accepts a date string only when the age from that date to now, as
 * DateUtils.yearsBetween counts it, is at least 18.
 */
package form;

import app.error.ValidationRule;
import app.util.DateUtils;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import java.util.Date;

public final class CoApplicantDobRule extends ValidationRule {
  CoApplicantDobRule() {
    super("Co-Applicant must be 18+ years");
  }
  
  @Override
  public boolean validate(String value) {
    // A blank value fails before any parsing is tried, so parseDate never sees it.
    if (ViewUtilsKt.isBlank(value))
      return false; 
    DateUtils dateUtils = DateUtils.INSTANCE;
    Date date = dateUtils.parseDate(ViewUtilsKt.valueOrDefault(value, ""), StringResources.Companion.getDatePattern());
    Date now = new Date();
    int ageYears = dateUtils.yearsBetween(date, now);
    return (ageYears >= 18);
  }
}
