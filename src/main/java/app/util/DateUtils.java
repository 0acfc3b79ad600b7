/*
 * Date helpers that parse, format and compare dates with SimpleDateFormat and Calendar, and open a
 * Material date picker. Most formatting builds a fresh SimpleDateFormat per call in the default
 * locale and time zone. When no pattern is given, the app-wide date pattern from StringResources
 * is used, while month names use the locale from getLanguageLocale. The parsing helpers catch
 * their exceptions and fall back to the input string, the current date, null, an empty string or
 * zero, depending on the method. The static methods that take a mask and a trailing handler pick
 * default arguments by bit, then call the full form through INSTANCE.
 */
package app.util;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.pelnelio.swg.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import daterange.DateRange;
import form.DateValidator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DateUtils {
    /**
     * Sole instance; the mask-taking helpers receive it as their first argument and call the full
     * methods through it.
     */
    public static final DateUtils INSTANCE = new DateUtils();

    private DateUtils() {
    }

    /** The current time in UTC in the given pattern. */
    public static final String getUtcTimestamp(String pattern) {
        // Same result as getCurrentUtcDate: US locale and UTC zone.
        return getCurrentUtcDate(pattern);
    }

    /** A time in milliseconds as a date in the app's date format. */
    public static final String formatMillisAsDate(long millis) {
        return formatDate(new Date(millis));
    }

    public static final String formatDate(Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        // Output follows the app-wide pattern from StringResources, so it changes whenever that
        // setting does.
        SimpleDateFormat sdf = new SimpleDateFormat(StringResources.INSTANCE.getDateFormat(), Locale.getDefault());
        String formatted = sdf.format(date);
        Intrinsics.checkNotNullExpressionValue(formatted, "sdf.format(date)");
        return formatted;
    }

    public static final String formatDateOrDefault(Date date, String dateFormat) {
        Intrinsics.checkNotNullParameter(date, "date");
        // A blank pattern falls back to the app-wide date pattern.
        SimpleDateFormat sdf = ViewUtilsKt.isNotBlank(dateFormat) ? new SimpleDateFormat(dateFormat, Locale.getDefault()) : new SimpleDateFormat(StringResources.INSTANCE.getDateFormat(), Locale.getDefault());
        try {
            String format = sdf.format(date);
            Intrinsics.checkNotNullExpressionValue(format, "{\n            sdf.format(date)\n        }");
            return format;
        } catch (Exception e) {
            // A failure while formatting yields an empty string instead of an exception.
            return "";
        }
    }

    public static final Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        // A null date leaves the calendar at the current time, so callers such as getYearsBetween
        // treat a missing date as now.
        if (date != null) {
            cal.setTime(date);
        }
        Intrinsics.checkNotNullExpressionValue(cal, "cal");
        return cal;
    }

    public static final Calendar getCurrentCalendar() {
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(calendar, "getInstance()");
        return calendar;
    }

    public static final int getYear(Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    public static final int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(calendar, "getInstance()");
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Compares month and year only, so the day in the string is ignored and a date is not expired
     * during its own month: expiry at month index 2 of year Y while now is month index 3 of Y
     * gives true, expiry at month index 3 of Y gives false.
     */
    public static final boolean isExpired(String expiryDate, String format) {
        Intrinsics.checkNotNullParameter(expiryDate, "expiryDate");
        Intrinsics.checkNotNullParameter(format, "format");
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            Date date = sdf.parse(expiryDate);
            calendar.setTime(date == null ? new Date() : date);
        } catch (Exception e) {
        }
        // Fields 2 and 1 are Calendar.MONTH and Calendar.YEAR; if parsing failed above, the
        // calendar still holds now, which counts as not expired.
        int month = calendar.get(2);
        int year = calendar.get(1);
        Calendar now = Calendar.getInstance();
        return year < now.get(1) || (year == now.get(1) && month < now.get(2));
    }

    /**
     * Compares year first, then day-of-year within the same year.
     */
    public static final boolean isInFuture(Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        // Example: today is day 100 and the date is day 101 of the same year, so true; the same
        // day gives false even for a later hour; any later year gives true.
        return calendar.get(Calendar.YEAR) > now.get(Calendar.YEAR) || (calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) && today < day);
    }

    public static final boolean isPastDate(String givenDateString, String givenDateFormat) {
        Intrinsics.checkNotNullParameter(givenDateString, "givenDateString");
        Intrinsics.checkNotNullParameter(givenDateFormat, "givenDateFormat");
        // A string of only zeros, such as "00000000", is treated as an empty date and counts as
        // not past.
        if (isZero(givenDateString)) {
            return false;
        }
        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat(givenDateFormat, Locale.getDefault());
            Date todayWithZeroTime = new Date();
            Date otherDate = null;
            try {
                // Round-tripping now through the same pattern drops whatever the pattern does not
                // show, so with a date-only pattern today becomes midnight and a date equal to
                // today is not before it.
                todayWithZeroTime = dateFormatter.parse(dateFormatter.format(todayWithZeroTime));
                otherDate = dateFormatter.parse(givenDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing the given string failed, otherDate is null and this throws; the outer
            // catch then returns false.
            Intrinsics.checkNotNull(otherDate);
            return otherDate.before(todayWithZeroTime);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static final boolean isSameDate(Date startDateValue, Date endDateValue) {
        Intrinsics.checkNotNullParameter(startDateValue, "startDateValue");
        Intrinsics.checkNotNullParameter(endDateValue, "endDateValue");
        // Formatting both to month/day/year drops the time, so two instants on the same local
        // calendar day compare equal.
        SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        return StringsKt.equals(fmt.format(startDateValue), fmt.format(endDateValue), true);
    }

    public static final String formatWithPattern(Date date, String resultFormat) {
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(resultFormat, "resultFormat");
        SimpleDateFormat requiredFormat = new SimpleDateFormat(resultFormat, Locale.getDefault());
        String format = requiredFormat.format(date);
        Intrinsics.checkNotNullExpressionValue(format, "requiredFormat.format(date)");
        return format;
    }

    public static final String convertDateFormat(String dateStr, String sourceFormat, String requiredFormat) {
        // Parses in the default time zone.
        return convertDateFormat(dateStr, sourceFormat, requiredFormat, false);
    }

    public static final String convertDateFormat(String dateStr, String sourceFormat, String requiredFormat, boolean convertToUtc) {
        Intrinsics.checkNotNullParameter(dateStr, "dateStr");
        Intrinsics.checkNotNullParameter(sourceFormat, "sourceFormat");
        Intrinsics.checkNotNullParameter(requiredFormat, "requiredFormat");
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(sourceFormat, Locale.getDefault());
            // Only the parser uses UTC; the result is formatted in the device zone, so a UTC
            // source time is shown as local time, e.g. "10:00" becomes "12:00" on a device at
            // UTC+2.
            if (convertToUtc) {
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            Date date = sdf.parse(dateStr);
            SimpleDateFormat requiredSdf = new SimpleDateFormat(requiredFormat, Locale.getDefault());
            String format = requiredSdf.format(date);
            Intrinsics.checkNotNullExpressionValue(format, "{\n            val sdf = \u2026.format(date!!)\n        }");
            return format;
        } catch (Exception e) {
            // Any parse or format failure returns the input unchanged, so callers may get the
            // source format back.
            return dateStr;
        }
    }

    public static void showDatePickerDefaults(DateUtils dateUtils, FragmentManager fragmentManager, MaterialPickerOnPositiveButtonClickListener listener, String title, Date date, Date minDate, Date selectedDate, DateValidator dateValidator, int mask, Object handler) {
        // Each bit selects the default for one argument: 4 gives an empty title, and 8, 16, 32 and
        // 64 null out date, minDate, selectedDate and dateValidator.
        dateUtils.showDatePicker(fragmentManager, listener, (mask & 4) != 0 ? "" : title, (mask & 8) != 0 ? null : date, (mask & 16) != 0 ? null : minDate, (mask & 32) != 0 ? null : selectedDate, (mask & 64) != 0 ? null : dateValidator);
    }

    /** The date a date-of-birth picker opens on when none is chosen yet: today. */
    public static Date getMinDate() { return new Date(); }

    /**
     * The picker works in UTC days, so each bound and the selection is shifted forward by the
     * local zone offset to land on the same calendar day, and the positive-button callback shifts
     * back. Here date becomes the constraint start and minDate the end; with no validator given, a
     * DateRange is built from their unshifted millis, with 0 for any bound not supplied.
     */
    public static final void showDatePicker(FragmentManager fragmentManager, final MaterialPickerOnPositiveButtonClickListener<Long> listener, String title, Date date, Date minDate, Date selectedDate, DateValidator dateValidator) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(title, "title");
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        Intrinsics.checkNotNullExpressionValue(builder, "datePicker()");
        Calendar calendar = Calendar.getInstance();
        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
        long minDateInMillis = 0;
        long maxDateInMillis = 0;
        if (date != null) {
            calendar.setTime(date);
            long time = calendar.getTimeInMillis();
            TimeZone tz = TimeZone.getDefault();
            // Example: at UTC-5 the offset is -18,000,000 ms, so local midnight (05:00 UTC)
            // becomes 00:00 UTC of the same day.
            long offsetFromUTC = tz.getOffset(time);
            constraintsBuilder.setStart(time + offsetFromUTC);
            minDateInMillis = calendar.getTimeInMillis();
        }
        if (minDate != null) {
            calendar.setTime(minDate);
            long time2 = calendar.getTimeInMillis();
            TimeZone tz2 = TimeZone.getDefault();
            long offsetFromUTC2 = tz2.getOffset(time2);
            constraintsBuilder.setEnd(time2 + offsetFromUTC2);
            maxDateInMillis = calendar.getTimeInMillis();
        }
        // A blank title keeps the builder's own title.
        if (ViewUtilsKt.isNotBlank(title)) {
            builder.setTitleText(title);
        }
        if (dateValidator != null) {
            constraintsBuilder.setValidator(dateValidator);
        } else {
            constraintsBuilder.setValidator(new DateRange(minDateInMillis, maxDateInMillis));
        }
        if (selectedDate != null) {
            calendar.setTime(selectedDate);
            long selectedDateMillis = calendar.getTimeInMillis();
            TimeZone tz3 = TimeZone.getDefault();
            long offsetFromUTC3 = tz3.getOffset(selectedDateMillis);
            // Selection and opening month use the same shifted value, so the picker opens on the
            // month of the selected day.
            builder.setSelection(selectedDateMillis + offsetFromUTC3);
            constraintsBuilder.setOpenAt(selectedDateMillis + offsetFromUTC3);
        }
        builder.setCalendarConstraints(constraintsBuilder.build());
        builder.setTheme(R.style.HideToggleMaterialCalendarTheme);
        MaterialDatePicker<Long> picker = builder.build();
        Intrinsics.checkNotNullExpressionValue(picker, "builder.build()");
        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
            @Override
            public void onPositiveButtonClick(Long selectedDateMillis) {
                // The picker reports UTC midnight; shift it back to the local time zone
                Long adjustedMillis = selectedDateMillis;
                if (selectedDateMillis != null) {
                    TimeZone tz = TimeZone.getDefault();
                    // Example: at UTC-5, 00:00 UTC minus -18,000,000 ms gives 05:00 UTC, which is
                    // local midnight of the chosen day.
                    adjustedMillis = selectedDateMillis.longValue() - tz.getOffset(selectedDateMillis.longValue());
                }
                if (listener != null) {
                    listener.onPositiveButtonClick(adjustedMillis);
                }
            }
        });
        String it = picker.getTag();
        // A picker not yet shown has no tag, so the fixed fallback tag is used.
        picker.show(fragmentManager, it == null ? "MATERIAL_DATE_PICKER" : it);
    }

    /** The names the screens call the default-argument forms by. */
    public static String convertDateFormat$default(DateUtils d, String s, String f, String t, boolean u, int m, Object o) {
        // Each forwards its arguments unchanged; the convertDateFormat forms and
        // formatDate$default share convertDateFormatDefaults, and the display forms share
        // convertToDefaultFormatDefaults.
        return convertDateFormatDefaults(d, s, f, t, u, m, o);
    }

    public static String convertDateFormat(DateUtils d, String s, String f, String t, boolean u, int m, Object o) {
        return convertDateFormatDefaults(d, s, f, t, u, m, o);
    }

    public static String formatDate$default(DateUtils d, String s, String f, String t, boolean u, int m, Object o) {
        return convertDateFormatDefaults(d, s, f, t, u, m, o);
    }

    public static String convertDisplayDate(DateUtils d, String s, String f, String t, boolean u, int m, Object o) {
        return convertDateFormatDefaults(d, s, f, t, u, m, o);
    }

    public static String formatDisplayDate(DateUtils d, String s, String f, boolean u, int m, Object o) {
        return convertToDefaultFormatDefaults(d, s, f, u, m, o);
    }

    public static String formatDisplayDate$default(DateUtils d, String s, String f, boolean u, int m, Object o) {
        return convertToDefaultFormatDefaults(d, s, f, u, m, o);
    }

    public static String convertToDefaultFormat(DateUtils d, String s, String f, boolean u, int m, Object o) {
        return convertToDefaultFormatDefaults(d, s, f, u, m, o);
    }

    public static String convertDateFormatDefaults(DateUtils dateUtils, String dateStr, String sourceFormat, String requiredFormat, boolean convertToUtc, int mask, Object handler) {
        // Bit 8 forces convertToUtc to false; no other bit is read, so the strings are always used
        // as passed.
        return dateUtils.convertDateFormat(dateStr, sourceFormat, requiredFormat, (mask & 8) != 0 ? false : convertToUtc);
    }

    public static final Date parseDate(String dateString, String dateFormat) {
        Intrinsics.checkNotNullParameter(dateString, "dateString");
        Intrinsics.checkNotNullParameter(dateFormat, "dateFormat");
        try {
            // A blank pattern falls back to the long month-name form; an unparsable string gives
            // the current date, so a caller cannot tell a failure from today.
            SimpleDateFormat sdf = ViewUtilsKt.isNotBlank(dateFormat) ? new SimpleDateFormat(dateFormat, Locale.getDefault()) : new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
            Date date = sdf.parse(dateString);
            return date == null ? new Date() : date;
        } catch (Exception e) {
            return new Date();
        }
    }

    public static final String formatLongDate(String dateString, String dateFormat) {
        Intrinsics.checkNotNullParameter(dateString, "dateString");
        Intrinsics.checkNotNullParameter(dateFormat, "dateFormat");
        // Mask 8 turns UTC parsing off; all-zero placeholders pass through unformatted.
        return isZero(dateString) ? dateString : convertDateFormatDefaults(INSTANCE, dateString, dateFormat, "MMMM dd, yyyy", false, 8, null);
    }

    public static final String convertToDefaultFormat(String dateString, String dateFormat, boolean convertToUtc) {
        Intrinsics.checkNotNullParameter(dateString, "dateString");
        Intrinsics.checkNotNullParameter(dateFormat, "dateFormat");
        // Converts into the app-wide pattern; all-zero strings pass through unchanged.
        return isZero(dateString) ? dateString : convertDateFormat(dateString, dateFormat, StringResources.INSTANCE.getDateFormat(), convertToUtc);
    }

    public static String convertToDefaultFormatDefaults(DateUtils dateUtils, String dateString, String dateFormat, boolean convertToUtc, int mask, Object handler) {
        // Bit 4 forces convertToUtc to false.
        return dateUtils.convertToDefaultFormat(dateString, dateFormat, (mask & 4) != 0 ? false : convertToUtc);
    }

    public static final String toDefaultDateString(Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        return formatWithPattern(date, "EE MMM dd HH:mm:ss zzz yyyy");
    }

    public static String toDefaultDateStringDefaults(DateUtils dateUtils, Date date, int mask, Object handler) {
        // Bit 1 replaces the date with now, so callers may omit it.
        if ((mask & 1) != 0) {
            date = new Date();
        }
        return dateUtils.toDefaultDateString(date);
    }

    public static final String formatMonthShortYear(String dateString, String dateFormat) {
        Intrinsics.checkNotNullParameter(dateString, "dateString");
        Intrinsics.checkNotNullParameter(dateFormat, "dateFormat");
        try {
            Date date = new SimpleDateFormat(dateFormat, Locale.getDefault()).parse(dateString);
            if (date == null) {
                date = new Date();
            }
            Calendar.getInstance();
            Calendar.getInstance().setTime(date);
            // Output is the short month name in the app language, a space, an apostrophe and a
            // two-digit year; the parse uses the default locale. On any failure the input string
            // is returned.
            dateString = new SimpleDateFormat("MMM", getLanguageLocale()).format(date) + " '"
                    + new SimpleDateFormat("yy", getLanguageLocale()).format(date);
        } catch (Exception e) {
        }
        return dateString;
    }

    public static final String formatMonthDay(String dateString, String dateFormat) {
        Intrinsics.checkNotNullParameter(dateString, "dateString");
        Intrinsics.checkNotNullParameter(dateFormat, "dateFormat");
        try {
            Date date = new SimpleDateFormat(dateFormat, Locale.getDefault()).parse(dateString);
            if (date == null) {
                date = new Date();
            }
            Calendar.getInstance();
            Calendar.getInstance().setTime(date);
            // Short month and two-digit day in the app language; on failure the input string is
            // returned.
            String formatted = new SimpleDateFormat("MMM dd", getLanguageLocale()).format(date);
            Intrinsics.checkNotNullExpressionValue(formatted, "SimpleDateFormat(MONTH_D\u2026guageLocale).format(date)");
            return formatted;
        } catch (Exception e) {
            return dateString;
        }
    }

    public static final Date parseServerDate(String dateString) {
        Intrinsics.checkNotNullParameter(dateString, "dateString");
        // Blank input gives null, and a parse failure also leaves null.
        if (ViewUtilsKt.isBlank(dateString)) {
            return null;
        }
        Date date = null;
        // No zone in the pattern, so the text is read in the device zone; parse(String) ignores
        // text after the seconds, such as fractions or a zone suffix.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        try {
            Date parsed = sdf.parse(dateString);
            if (parsed != null) {
                date = parsed;
            }
        } catch (Exception e) {
        }
        return date;
    }

    public static final String getCurrentUtcDate(String givenFormat) {
        Intrinsics.checkNotNullParameter(givenFormat, "givenFormat");
        Date date = new Date();
        // US locale keeps digits and names fixed whatever the device language.
        SimpleDateFormat formatter = new SimpleDateFormat(givenFormat, Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formatted = formatter.format(date);
        Intrinsics.checkNotNullExpressionValue(formatted, "formatter.format(date)");
        return formatted;
    }

    public static final String getCurrentDateTime() {
        // 12-hour clock with an AM/PM marker, local time.
        String formatted = new SimpleDateFormat("EEE, MM/dd/yyyy hh:mm a", Locale.getDefault()).format(new Date());
        Intrinsics.checkNotNullExpressionValue(formatted, "sdf.format(Date())");
        return formatted;
    }

    public static final String getCurrentTimestamp() {
        // Local time with milliseconds and no zone designator.
        String formatted = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        Intrinsics.checkNotNullExpressionValue(formatted, "sdf.format(Date())");
        return formatted;
    }

    public static final int getDaysBetween(String startDateString, String endDateString, String dateFormat) {
        Intrinsics.checkNotNullParameter(startDateString, "startDateString");
        Intrinsics.checkNotNullParameter(endDateString, "endDateString");
        Intrinsics.checkNotNullParameter(dateFormat, "dateFormat");
        int days = 0;
        try {
            SimpleDateFormat sdf;
            // A blank pattern falls back to the server date-time pattern.
            if (ViewUtilsKt.isNotBlank(dateFormat)) {
                sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
            } else {
                sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            }
            Date parsedStart = sdf.parse(startDateString);
            Date startDate = parsedStart == null ? new Date() : parsedStart;
            // The difference is floored, not truncated: an end 2.5 days after the start gives 2,
            // half a day before gives -1; a null parse result stands in for now, and any exception
            // leaves 0.
            Date parsedEnd = sdf.parse(endDateString);
            // 86400000 ms per day
            days = (int) Math.floor((double) ((parsedEnd == null ? new Date() : parsedEnd).getTime() - startDate.getTime()) / 86400000L);
        } catch (Exception e) {
        }
        return days;
    }

    public static final Date getMinimumDate() {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        // These set the first day of January 1900; the time of day stays at the
        // current time.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.YEAR, 1900);
        Date time = cal.getTime();
        Intrinsics.checkNotNullExpressionValue(time, "cal.time");
        return time;
    }

    /**
     * Full years, minus one when the end's month and day fall before the start's: start month 6
     * day 15 of year Y and end month 6 day 14 of Y+20 give 20 - 1 = 19. A null date counts as now.
     */
    public static final int getYearsBetween(Date startDate, Date endDate) {
        Calendar start = getCalendar(startDate);
        Calendar end = getCalendar(endDate);
        int years = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        return start.get(Calendar.MONTH) > end.get(Calendar.MONTH)
                || start.get(Calendar.MONTH) == end.get(Calendar.MONTH) && start.get(Calendar.DAY_OF_MONTH) > end.get(Calendar.DAY_OF_MONTH) ? years - 1 : years;
    }

    public static final String getMonthName(Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        Calendar.getInstance();
        Calendar.getInstance().setTime(date);
        // Short month name in the app language.
        String formatted = new SimpleDateFormat("MMM", getLanguageLocale()).format(date);
        Intrinsics.checkNotNullExpressionValue(formatted, "SimpleDateFormat(MONTH_D\u2026guageLocale).format(date)");
        return formatted;
    }

    public static final String formatMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Calendar.getInstance();
        Date time = calendar.getTime();
        Intrinsics.checkNotNullExpressionValue(time, "time.time");
        // Full month name, day and year in the default locale.
        return formatWithPattern(time, "MMMM dd, yyyy");
    }

    public static final Date getDateFromNow(int months, int days) {
        Calendar calendar = Calendar.getInstance();
        // Months are added before days; Calendar clamps the day when the target month is shorter,
        // so from day 31 one month into a 30-day month gives day 30, and the days are added from
        // there.
        calendar.add(Calendar.MONTH, months);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        Date time = calendar.getTime();
        Intrinsics.checkNotNullExpressionValue(time, "calendar.time");
        return time;
    }

    public static final Locale getLanguageLocale() {
        // Lowercases the stored code; every branch builds a Locale from that code alone, with no
        // country.
        String language = LanguageManager.INSTANCE.getLanguageCode().toLowerCase();
        Intrinsics.checkNotNullExpressionValue(language, "this as java.lang.String).toLowerCase()");
        switch (language) {
            case "en":
                return new Locale(language);
            case "es":
                return new Locale(language);
            case "fr":
                return new Locale(language);
            default:
                return new Locale(language);
        }
    }

    public static final int getMonth(Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Zero-based: January is 0.
        return calendar.get(Calendar.MONTH);
    }

    public static final Date subtractMonths(Date date, int months) {
        Intrinsics.checkNotNullParameter(date, "date");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Negated, so a positive count moves back in time and a negative count moves forward.
        calendar.add(Calendar.MONTH, -months);
        Date time = calendar.getTime();
        Intrinsics.checkNotNullExpressionValue(time, "calendar.time");
        return time;
    }

    public static final int getDaysSince(String dateString, String dateFormat) {
        Intrinsics.checkNotNullParameter(dateString, "dateString");
        Intrinsics.checkNotNullParameter(dateFormat, "dateFormat");
        int days = 0;
        try {
            Date parsed = (ViewUtilsKt.isNotBlank(dateFormat) ? new SimpleDateFormat(dateFormat, Locale.getDefault())
                    : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())).parse(dateString);
            Date date = parsed == null ? new Date() : parsed;
            // Absolute value and truncation: 1.9 days earlier or later both give 1; failure gives
            // 0.
            days = Math.abs((int) ((new Date().getTime() - date.getTime()) / 86400000L));
        } catch (Exception e) {
        }
        return days;
    }

    // True when the string contains nothing but zeros
    private static final boolean isZero(String dateString) {
        // Examples: "0000" becomes "" and is true, "" is true, and "00/00/0000" becomes "//" and
        // is false, so separators stop a zero date from matching.
        return ViewUtilsKt.isBlank(StringsKt.replace(dateString, "0", "", false));
    }
    public static final Date getDateMonthsAgo(Date date, int months) {
        // Same as subtractMonths.
        return subtractMonths(date, months);
    }

    /** Whole days from today to the given date (negative once it has passed); 0 when it cannot be parsed. */
    public static final int daysSince(String dateString, String dateFormat) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
            // Today is round-tripped through the pattern, so with a date-only pattern it is
            // midnight; the division truncates toward zero, so a partial day counts as 0.
            Date today = format.parse(format.format(new Date()));
            return (int) ((format.parse(dateString).getTime() - today.getTime()) / 86400000L);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Whole years from one date to a later one (an age). */
    public static final int yearsBetween(Date from, Date to) {
        // Same as getYearsBetween, so a null date counts as now.
        return getYearsBetween(from, to);
    }

    public static final String getCurrentDisplayDateTime() {
        // 12-hour clock with an AM/PM marker.
        return formatWithPattern(new Date(), "MM/dd/yyyy hh:mm a");
    }
}
