/*
 * Holds the scheduling data for one order, all parsed from one JSON response by
 * ScheduleFactory.build: deposit and fee values, the date window, the preferred date, the offered
 * appointment slots, their time slots and the contracts. build fills the lists first and then
 * settles the preferred date on one of the slots, generating slots locally when the response
 * carries none. It finishes by indexing the time slots by slot date and order type into
 * slotsByDate, which filterTimeSlots reads. The date helpers derive their results from the
 * time-slot dates and fall back to the current moment when there are none. The trailing one-line
 * methods mostly delegate to these helpers.
 */
package app.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.application.AppointmentSlots;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AppointmentSchedule {
    public static final AppointmentSchedule.ScheduleFactory factory = new AppointmentSchedule.ScheduleFactory((DefaultConstructorMarker)null);
    private String accountEligibility = "";
    /**
     * The response object build received, or an empty object when it got none. When the caller
     * supplied an object, build may add a corrected preferredDate to it.
     */
    private JSONObject json;
    private String depositReqFlag = "";
    private String depositAmount = "";
    private String establishFee = "";
    private String dateFrom = "";
    private String dateTo = "";
    private String preferredDate = "";
    private String currency = "";
    private ArrayList<AppointmentSlot> appointmentSlots = new ArrayList<>();
    private ArrayList<Appointment> timeSlots = new ArrayList<>();
    private ArrayList<Contract> contracts = new ArrayList<>();
    /**
     * Time slots grouped under the exact orderDate string of each appointment slot. Within this
     * class only build fills this map, so replacing the slot or time-slot lists later does not
     * refresh it.
     */
    private final HashMap<String, ArrayList<Appointment>> slotsByDate = new HashMap<>();

    // Applies the default (no order type filter) when bit 2 of the mask is set
    public static ArrayList filterTimeSlotsDefault(AppointmentSchedule schedule, AppointmentSlot slot, boolean filterByOrderType, int mask, Object unused) {
        // Default-argument bridge. For example, a mask of 2 or 3 forces false, while a mask of 0
        // or 1 keeps the caller's flag. The trailing object is ignored.
        if ((mask & 2) != 0) {
            filterByOrderType = false;
        }

        return schedule.filterTimeSlots(slot, filterByOrderType);
    }

    public final void setJson(JSONObject json) {
        this.json = json;
    }

    public final void resetDeposit() {
        // The zero amount goes through the same formatter that build uses for depositAmount, so a
        // reset value has the same shape as a parsed one.
        this.depositAmount = ViewUtilsKt.formatFixedDecimal("0.0", 2);
        this.depositReqFlag = "N";
    }

    public final void setPreferredDate(String preferredDate) {
        Intrinsics.checkNotNullParameter(preferredDate, "<set-?>");
        this.preferredDate = preferredDate;
    }

    public final void setTimeSlots(ArrayList<Appointment> timeSlots) {
        Intrinsics.checkNotNullParameter(timeSlots, "<set-?>");
        this.timeSlots = timeSlots;
    }

    public final ArrayList<Appointment> filterTimeSlots(AppointmentSlot selectedDateSlotData, boolean filterByOrderType) {
        Intrinsics.checkNotNullParameter(selectedDateSlotData, "selectedDateSlotData");
        // The lookup uses the selected slot's orderDate string exactly as stored. A date with no
        // grouped time slots gives null, not an empty list.
        ArrayList<Appointment> slotsForDate = this.slotsByDate.get(selectedDateSlotData.getOrderDate());
        ArrayList<Appointment> filtered;
        ArrayList<Appointment> result;
        // Without filtering, the list stored in slotsByDate is itself returned, so changes the
        // caller makes to it show up in later calls.
        if (filterByOrderType) {
            if (slotsForDate != null) {
                ArrayList<Appointment> matching = new ArrayList<>();
                Iterator<Appointment> iterator = slotsForDate.iterator();

                while(iterator.hasNext()) {
                    Appointment slot = iterator.next();
                    // Order types are compared with exact, case-sensitive equality. For example, a
                    // selected slot typed "MO" keeps time slots typed "MO" but not ones typed
                    // "mo".
                    if (Intrinsics.areEqual(slot.getOrderType(), selectedDateSlotData.getOrderType())) {
                        matching.add(slot);
                    }
                }

                filtered = matching;
            } else {
                filtered = null;
            }

            // Any list built above passes this check, and a missing date stays null. The result is
            // therefore either the new filtered list or null.
            if (filtered instanceof ArrayList) {
                result = filtered;
            } else {
                result = null;
            }

            slotsForDate = result;
        }

        return slotsForDate;
    }

    public final ArrayList<Contract> getContracts() {
        return this.contracts;
    }

    public final AppointmentSlot findSlotByDate(Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        // The date is formatted as MM/dd/yyyy in the US locale and compared with each slot's
        // orderDate, ignoring case. The first match wins, and null means no slot carries that day.
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Iterator<AppointmentSlot> iterator = this.appointmentSlots.iterator();

        AppointmentSlot match;
        do {
            if (!iterator.hasNext()) {
                match = null;
                break;
            }

            AppointmentSlot slot = iterator.next();
            // The pattern pads month and day to two digits, so an orderDate stored without leading
            // zeros never matches.
            if (StringsKt.equals(slot.getOrderDate(), format.format(date), true)) {
                match = slot;
                break;
            }
        } while(true);

        return match;
    }

    public final ArrayList<AppointmentSlot> getAppointmentSlots() {
        return this.appointmentSlots;
    }

    public final HashMap<String, ArrayList<Appointment>> getSlotsByDate() {
        return this.slotsByDate;
    }

    public final String getDepositAmount() {
        return this.depositAmount;
    }

    public final String getDepositRequired() {
        return this.depositReqFlag;
    }

    public final List<Date> getTimeSlotDates() {
        Iterable<Appointment> slots = this.timeSlots;
        // collectionSizeOrDefault pre-sizes the list to the slot count. The dates keep the
        // time-slot order, and duplicates are kept.
        ArrayList<Date> dates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(slots, 10));
        Iterator<Appointment> iterator = slots.iterator();

        while(iterator.hasNext()) {
            Appointment slot = iterator.next();
            dates.add(slot.getDate());
        }

        return dates;
    }

    public final String getEstablishFee() {
        return this.establishFee;
    }

    public final Date getNextAvailableDate() {
        Iterable<Appointment> slots = this.timeSlots;
        Collection<Date> dates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(slots, 10));
        Iterator<Appointment> iterator = slots.iterator();

        while(iterator.hasNext()) {
            Appointment slot = iterator.next();
            dates.add(slot.getDate());
        }

        // Sorting ascending and taking the first date strictly after the current moment gives the
        // next upcoming slot. For example, yesterday, next week and tomorrow sort to yesterday,
        // tomorrow, next week, and tomorrow is returned.
        Iterable<Date> sortedDates = (Iterable<Date>)CollectionsKt.sortedWith(dates, new DateComparatorFirst<>());
        Iterator<Date> sortedIterator = sortedDates.iterator();

        Date nextDate;
        do {
            if (!sortedIterator.hasNext()) {
                nextDate = null;
                break;
            }

            Date candidate = sortedIterator.next();
            // A slot at exactly the current instant is not after it and is skipped. A fresh Date
            // is taken for each candidate.
            if (candidate.after(new Date())) {
                nextDate = candidate;
                break;
            }
        } while(true);

        Date result = nextDate;
        // With no time slots, or with all of them in the past, the current moment is returned, so
        // callers never receive null.
        if (nextDate == null) {
            result = new Date();
        }

        return result;
    }

    public final String getPreferredDate() {
        return this.preferredDate;
    }

    public final Date getPreferredDateValue() {
        // Parses in the default locale, unlike the US-locale formatter in findSlotByDate.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

        Date date;
        try {
            // parse(String) reads only a leading match. A value it cannot read from its start
            // throws ParseException, and the catch turns that into the next available date.
            date = format.parse(this.preferredDate);
            if (date == null) {
                date = this.getNextAvailableDate();
            }
        } catch (Exception e) {
            date = this.getNextAvailableDate();
        }

        return date;
    }

    public final String formatDateFrom() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        // The display pattern comes from StringResources. dateFrom itself must be in MM/dd/yyyy
        // form to be reformatted.
        SimpleDateFormat displayFormat = new SimpleDateFormat(StringResources.Companion.getDateDisplayFormat(), Locale.getDefault());

        String formatted;
        try {
            formatted = displayFormat.format(sdf.parse(this.dateFrom));
            Intrinsics.checkNotNullExpressionValue(formatted, "{\n            sdf.format\u2026arse(dateFrom))\n        }");
        } catch (Exception e) {
            formatted = this.dateFrom;
        }

        return formatted;
    }

    public final ArrayList<Appointment> getTimeSlots() {
        return this.timeSlots;
    }

    /**
     * Collects the time-slot dates, arranges them with DateComparatorSecond and passes them to
     * CollectionsKt.F. With an empty time-slot list the current moment is returned.
     */
    public final Date getLastDate() {
        Iterable<Appointment> slots = this.timeSlots;
        Collection<Date> dates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(slots, 10));
        Iterator<Appointment> iterator = slots.iterator();

        while(iterator.hasNext()) {
            Appointment slot = iterator.next();
            dates.add(slot.getDate());
        }

        // An ascending sort followed by lastOrNull picks the latest slot date. For example,
        // yesterday, next week and tomorrow sort so that next week comes last, and next week is
        // returned.
        Date last = CollectionsKt.lastOrNull(CollectionsKt.sortedWith(dates, new DateComparatorSecond<>()));
        return last != null ? last : new Date();
    }

    public final boolean isAccountEligible() {
        // The comparison ignores case, so both "Y" and "y" count as eligible and every other value
        // does not.
        return StringsKt.equals(this.accountEligibility, "Y", true);
    }

    public final void setAccountEligibility(String accountEligibility) {
        Intrinsics.checkNotNullParameter(accountEligibility, "<set-?>");
        this.accountEligibility = accountEligibility;
    }

    public final void setContracts(ArrayList<Contract> contracts) {
        Intrinsics.checkNotNullParameter(contracts, "<set-?>");
        this.contracts = contracts;
    }

    public final void setCurrency(String currency) {
        Intrinsics.checkNotNullParameter(currency, "<set-?>");
        this.currency = currency;
    }

    public final void setDateFrom(String dateFrom) {
        Intrinsics.checkNotNullParameter(dateFrom, "<set-?>");
        this.dateFrom = dateFrom;
    }

    public final void setAppointmentSlots(ArrayList<AppointmentSlot> appointmentSlots) {
        Intrinsics.checkNotNullParameter(appointmentSlots, "<set-?>");
        this.appointmentSlots = appointmentSlots;
    }

    public final void setDateTo(String dateTo) {
        Intrinsics.checkNotNullParameter(dateTo, "<set-?>");
        this.dateTo = dateTo;
    }

    public final void setDepositAmount(String depositAmount) {
        Intrinsics.checkNotNullParameter(depositAmount, "<set-?>");
        this.depositAmount = depositAmount;
    }

    public final void setDepositRequired(String depositReqFlag) {
        Intrinsics.checkNotNullParameter(depositReqFlag, "<set-?>");
        this.depositReqFlag = depositReqFlag;
    }

    public final void setEstablishFee(String establishFee) {
        Intrinsics.checkNotNullParameter(establishFee, "<set-?>");
        this.establishFee = establishFee;
    }

    public static final class ScheduleFactory {
        private ScheduleFactory() {
        }

        public ScheduleFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * orderType must be non-null, and it is used only to generate slots when the response
         * carries none. A null json yields a schedule parsed from an empty object.
         */
        public final AppointmentSchedule build(JSONObject json, String orderType) throws JSONException {
            Intrinsics.checkNotNullParameter(orderType, "orderType");
            AppointmentSchedule schedule = new AppointmentSchedule();
            JSONObject innerJson;
            if (json == null) {
                innerJson = new JSONObject();
            } else {
                innerJson = json;
            }

            // When the caller passed an object, the stored json is that same object, so the
            // preferredDate put below also shows in it. With a null json, the substitute empty
            // object is stored and never updated.
            schedule.setJson(innerJson);
            String accountEligibility = innerJson.optString("accountEligibility");
            Intrinsics.checkNotNullExpressionValue(accountEligibility, "innerJsonObject.optString(\"accountEligibility\")");
            schedule.setAccountEligibility(accountEligibility);
            String depositReqFlag = innerJson.optString("depositReqFlag");
            Intrinsics.checkNotNullExpressionValue(depositReqFlag, "innerJsonObject.optString(\"depositReqFlag\")");
            schedule.setDepositRequired(depositReqFlag);
            // The deposit amount and the establish fee pass through formatFixedDecimal with 2
            // before storing. The other strings are kept as read.
            schedule.setDepositAmount(ViewUtilsKt.formatFixedDecimal(innerJson.optString("depositAmount"), 2));
            schedule.setEstablishFee(ViewUtilsKt.formatFixedDecimal(innerJson.optString("establishFee"), 2));
            String value = innerJson.optString("dateFrom");
            Intrinsics.checkNotNullExpressionValue(value, "innerJsonObject.optString(\"dateFrom\")");
            schedule.setDateFrom(value);
            value = innerJson.optString("dateTo");
            Intrinsics.checkNotNullExpressionValue(value, "innerJsonObject.optString(\"dateTo\")");
            schedule.setDateTo(value);
            value = innerJson.optString("preferredDate");
            Intrinsics.checkNotNullExpressionValue(value, "innerJsonObject.optString(\"preferredDate\")");
            schedule.setPreferredDate(value);
            value = innerJson.optString("currency");
            Intrinsics.checkNotNullExpressionValue(value, "innerJsonObject.optString(\"currency\")");
            schedule.setCurrency(value);
            // A missing entry, or one that is not an array, becomes an empty array and leaves the
            // list empty.
            JSONArray slotsResponse = innerJson.optJSONArray("appointmentTimeSlots");
            JSONArray responseObject;
            if (slotsResponse == null) {
                responseObject = new JSONArray();
            } else {
                responseObject = slotsResponse;
            }

            schedule.setTimeSlots(new ArrayList<>(responseObject.length()));

            for(int index = 0; index < responseObject.length(); ++index) {
                // optJSONObject yields null for an element that is not an object, and that null is
                // passed on to parse2 as is.
                schedule.getTimeSlots().add(Appointment.Companion.parse2(responseObject.optJSONObject(index)));
            }

            slotsResponse = innerJson.optJSONArray("appointmentSlots");
            if (slotsResponse == null) {
                responseObject = new JSONArray();
            } else {
                responseObject = slotsResponse;
            }

            schedule.setAppointmentSlots(new ArrayList<>(responseObject.length()));

            for(int index = 0; index < responseObject.length(); ++index) {
                // AppointmentSlot.factory.fromJson maps a null element to an empty object, so a
                // non-object element still adds a slot.
                schedule.getAppointmentSlots().add(AppointmentSlot.factory.fromJson(responseObject.optJSONObject(index)));
            }

            slotsResponse = innerJson.optJSONArray("contracts");
            if (slotsResponse == null) {
                responseObject = new JSONArray();
            } else {
                responseObject = slotsResponse;
            }

            schedule.setContracts(new ArrayList<>(responseObject.length()));

            for(int index = 0; index < responseObject.length(); ++index) {
                schedule.getContracts().add(Contract.factory.fromJson(responseObject.optJSONObject(index)));
            }

            // The preferred date must name one of the slots. When the response offers slots, the
            // first one whose orderDate is exactly equal is searched for.
            if (!schedule.getAppointmentSlots().isEmpty()) {
                Iterator<AppointmentSlot> iterator = schedule.getAppointmentSlots().iterator();

                AppointmentSlot preferredSlot;
                do {
                    if (!iterator.hasNext()) {
                        preferredSlot = null;
                        break;
                    }

                    AppointmentSlot slot = iterator.next();
                    if (Intrinsics.areEqual(slot.getOrderDate(), schedule.getPreferredDate())) {
                        preferredSlot = slot;
                        break;
                    }
                } while(true);

                // Fall back to the first slot when the preferred date has no slot
                if (preferredSlot == null) {
                    // first cannot throw here, because the list was checked non-empty above. The
                    // new preferred date is also written back into the caller's json.
                    schedule.setPreferredDate(CollectionsKt.first(schedule.getAppointmentSlots()).getOrderDate());
                    if (json != null) {
                        json.put("preferredDate", schedule.getPreferredDate());
                    }
                }
            } else {
                // No slots from the response: build them locally
                schedule.getTimeSlots().clear();
                ArrayList<AppointmentSlot> slots = schedule.getAppointmentSlots();
                AppointmentSlots.SlotFactory slotFactory = AppointmentSlots.factory;
                // buildDateSlotsDefaults is called with orderType and the arguments 0, 0, 6 and
                // null, and the generated slots are appended. toAppointments then refills the
                // just-cleared time slots from them, so no time slot from the response survives.
                slots.addAll(AppointmentSlots.SlotFactory.buildDateSlotsDefaults(slotFactory, orderType, 0, 0, 6, null));
                schedule.getTimeSlots().addAll(slotFactory.toAppointments(schedule.getAppointmentSlots()));
                // If generation produced no slot, first throws NoSuchElementException and build
                // fails. Otherwise the first generated date becomes the preferred date.
                schedule.setPreferredDate(CollectionsKt.first(schedule.getAppointmentSlots()).getOrderDate());
                if (json != null) {
                    json.put("preferredDate", schedule.getPreferredDate());
                }
            }

            // Groups the time slots under each slot's date. A time slot joins a group when both
            // its appointment date and its order type equal the slot's, ignoring case.
            for (AppointmentSlot slot : schedule.getAppointmentSlots()) {
                Collection<Appointment> matching = new ArrayList<>();

                for (Appointment appointment : schedule.getTimeSlots()) {
                    if (StringsKt.equals(appointment.getAppointmentDate(), slot.getOrderDate(), true) && StringsKt.equals(appointment.getOrderType(), slot.getOrderType(), true)) {
                        matching.add(appointment);
                    }
                }

                // A slot with no matching time slot gets no entry. When two slots share an
                // orderDate, a later non-empty put replaces the earlier one; for example, slots
                // typed A then B on the same day leave only B's matches.
                if (!matching.isEmpty()) {
                    schedule.getSlotsByDate().put(slot.getOrderDate(), new ArrayList<>(matching));
                }
            }

            return schedule;
        }
    }

    public final boolean isEligible() { return isAccountEligible(); }
    public final ArrayList<Appointment> getAllAppointments() { return getTimeSlots(); }
    public final ArrayList<Contract> getInstallations() { return getContracts(); }
    public final AppointmentSlot getSlotFor(Date date) { return findSlotByDate(date); }
    /**
     * Passes false, so the whole grouped list for the slot's date comes back unfiltered, or null
     * when that date has no entry.
     */
    public final ArrayList<Appointment> getAppointments(AppointmentSlot slot) { return filterTimeSlots(slot, false); }
    public final Date getFirstAvailableDate() { return getNextAvailableDate(); }
    /**
     * Formats the next available date, which is never null, with the display pattern from
     * StringResources.
     */
    public final String getFirstAvailableText() { return StringResources.Companion.dateToString(getFirstAvailableDate(), StringResources.Companion.getDateDisplayFormat()); }
    // The calendar (CalendarAdapterDelegate.showDatePicker) opens on and starts at the callback's max date and ends at its min date.
    public final Date getMinDate() { return getLastDate(); }
    public final Date getMaxDate() { return getFirstAvailableDate(); }

    /** The offered days, one per time slot: the stop, start and transfer calendars take only these (and the last day). */
    public final List<Date> getUnavailableDates() { return getTimeSlotDates(); }
}
