/*
 * Generates appointment choices on the device. buildDateSlots walks forward day by day from a
 * start offset and makes one AppointmentSlot per weekday, and toAppointments turns those slots
 * into all-day Appointment objects. Both are reached through the static factory, and
 * buildDateSlotsDefaults fills in the offset and day count when the mask marks them as omitted.
 * Each slot and appointment is made by building a small JSONObject and passing it to the model's
 * own fromJson or parse2 factory.
 */
package app.application;

import kotlin.Unit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.model.AppointmentSlot;

import app.model.Appointment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds appointment slots locally for a given order type
 */
public final class AppointmentSlots {
    /**
     * One shared factory instance; the marker constructor only delegates to the private one.
     */
    public static final AppointmentSlots.SlotFactory factory = new AppointmentSlots.SlotFactory((DefaultConstructorMarker)null);

    public AppointmentSlots() {
    }

    public static final class SlotFactory {
        private SlotFactory() {
        }

        /**
         * Applies the default start offset (3 days) and number of days (30) selected by the mask
         */
        public static List buildDateSlotsDefaults(SlotFactory slotFactory, String orderType, int dayStartIndex, int numDays, int mask, Object marker) throws JSONException {
            // Bit 2 stands for dayStartIndex and bit 4 for numDays, and a set bit replaces the
            // passed value. So mask 6 uses both defaults, and mask 0 uses the arguments unchanged.
            if ((mask & 2) != 0) {
                dayStartIndex = 3;
            }

            if ((mask & 4) != 0) {
                numDays = 30;
            }

            return slotFactory.buildDateSlots(orderType, dayStartIndex, numDays);
        }

        /**
         * Collects date slots for the order type; Saturdays and Sundays are skipped
         */
        @NotNull
        public final List<AppointmentSlot> buildDateSlots(@NotNull String orderType, int dayStartIndex, int numDays) throws JSONException {
            Intrinsics.checkNotNullParameter(orderType, "orderType");
            List container = (List)(new ArrayList());
            Calendar cal = Calendar.getInstance();
            // Counting starts dayStartIndex days from now in the
            // device's default time zone.
            cal.add(Calendar.DAY_OF_MONTH, dayStartIndex);
            // Locale.ENGLISH keeps the output in plain ASCII digits on every device: two-digit
            // month and day and a four-digit year, separated by slashes.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            int i = 0;

            // numDays counts calendar days, not slots. Starting on a Monday, 30 days gives four
            // full weeks (20 weekdays) plus a Monday and Tuesday, so 22 slots; a numDays of zero
            // or less returns an empty list.
            for(int count = numDays; i < count; ++i) {
                // Weekend days still advance the calendar at the bottom of the loop; they just add
                // nothing to the list.
                if (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                    AppointmentSlot.SlotFactory slotFactory = AppointmentSlot.factory;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("orderDate", dateFormat.format(cal.getTime()));
                    jsonObject.put("orderType", orderType);
                    // schOffFlag is always sent empty for slots built here.
                    jsonObject.put("schOffFlag", "");
                    Unit unit = Unit.INSTANCE;
                    container.add(slotFactory.fromJson(jsonObject));
                }

                cal.add(Calendar.DAY_OF_MONTH, 1);
            }

            return container;
        }

        /**
         * Turns each date slot into an all-day appointment
         */
        @NotNull
        public final List<Appointment> toAppointments(@NotNull List<AppointmentSlot> dateSlots) throws JSONException {
            Intrinsics.checkNotNullParameter(dateSlots, "dateSlots");
            List container = (List)(new ArrayList());
            Iterable slots = (Iterable)dateSlots;
            Iterator iterator = slots.iterator();

            // The output keeps the order of dateSlots, with one appointment per slot. Each has the
            // fixed all-day window 07:00 to 22:00 and cost "1", and only the date and order type
            // come from the slot.
            while(iterator.hasNext()) {
                Object element = iterator.next();
                AppointmentSlot it = (AppointmentSlot)element;
                Appointment.AppointmentFactory appointmentFactory = Appointment.Companion;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appointmentDate", it.getOrderDate());
                jsonObject.put("appointmentType", "ALLDAY");
                jsonObject.put("appointmentTypeDesc", "All Day / No Specific Time");
                jsonObject.put("startTime", "07:00");
                jsonObject.put("endTime", "22:00");
                jsonObject.put("appointmentCost", "1");
                jsonObject.put("orderType", it.getOrderType());
                Unit unit = Unit.INSTANCE;
                container.add(appointmentFactory.parse2(jsonObject));
            }

            return container;
        }

        public SlotFactory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
