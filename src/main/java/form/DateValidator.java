/*
 * Date picker constraint that forwards each candidate day to a DateFilter together with a
 * FormField. isValid converts the picker's millisecond value to a local Calendar time and asks the
 * filter, returning false when no filter is set. Parceling writes nothing, and the CREATOR builds
 * a new instance with no filter and no field.
 */
package form;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.datepicker.CalendarConstraints;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DateValidator implements CalendarConstraints.DateValidator {
  public static final DateValidatorCompanion factory = new DateValidatorCompanion(null);
  
  public static final Parcelable.Creator<DateValidator> CREATOR = new Parcelable.Creator<DateValidator>() {
    @Override
    public DateValidator createFromParcel(Parcel source) {
      Intrinsics.checkNotNullParameter(source, "source");
      return new DateValidator(null, null, 3, null);
    }
    
    @Override
    public DateValidator[] newArray(int size) {
      return new DateValidator[size];
    }
  };
  
  private final Calendar calendar;
  
  private final DateFilter filter;
  
  private final FormField field;
  
  public DateValidator(DateFilter filter, FormField field) {
    this.filter = filter;
    this.field = field;
    this.calendar = Calendar.getInstance();
  }
  
  public DateValidator(DateFilter filter, FormField field, int mask, DefaultConstructorMarker marker) {
    // Bit 1 of mask drops filter and bit 2 drops field, so mask 3, as the CREATOR passes, yields
    // null for both.
    this((mask & 1) != 0 ? null : filter, (mask & 2) != 0 ? null : field);
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[0]);
  }
  
  @Override
  public boolean isValid(long date) {
    // The picker reports UTC midnight; shift it into the local time zone.
    date -= TimeZone.getDefault().getOffset(date);
    // In a UTC+2 zone the offset is 7,200,000 ms, so UTC midnight minus it is 22:00 UTC the day
    // before, which is local midnight of the picked date.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(date);
    DateFilter dateFilter = this.filter;
    if (dateFilter != null) {
      Date date2 = calendar.getTime();
      Intrinsics.checkNotNullExpressionValue(date2, "calendar.time");
      return dateFilter.accepts(date2, this.field);
    } 
    return false;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    Intrinsics.checkNotNullParameter(dest, "dest");
  }
  
  public static final class DateValidatorCompanion {
    private DateValidatorCompanion() {}
    
    public DateValidatorCompanion(DefaultConstructorMarker marker) {
      this();
    }
  }
  
  public static interface DateFilter {
    boolean accepts(Date date, FormField field);
  }
}
