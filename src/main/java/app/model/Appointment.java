/*
 * Holds one appointment's date, time window, type, cost and order type as strings.
 * AppointmentFactory.parse2 fills these from a JSONObject and also keeps the source object in
 * rawJson. getDate turns the stored date text into a java.util.Date. getSummary joins date, start
 * time, end time and order type into one line, which getSlotId reuses as an identifier. Values
 * read in parse2 pass through ViewUtilsKt.trimOrEmpty before the setters store them.
 */
package app.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import app.util.ViewUtilsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Appointment {
   public static final AppointmentFactory Companion = new AppointmentFactory((DefaultConstructorMarker)null);
   private String appointmentDate = "";
   private String startTime = "";
   private String endTime = "";
   private String appointmentType = "";
   private String appointmentCost = "";
   private String orderType = "";
   private String appointmentTypeDesc = "";
   /**
    * Public and unset until setRawJson runs, so an Appointment built without parse2 holds null
    * here. parse2 stores the very JSONObject it read, not a copy.
    */
   public JSONObject rawJson;

   @NotNull
   public final String getAppointmentDate() {
      return this.appointmentDate;
   }

   @NotNull
   public final String getAppointmentType() {
      return this.appointmentType;
   }

   @NotNull
   public final String getAppointmentTypeDesc() {
      return this.appointmentTypeDesc;
   }

   /**
    * Parses appointmentDate as month/day/four-digit year, using a new SimpleDateFormat on each
    * call and the default locale. The format is lenient by default, so an out-of-range month or
    * day rolls over rather than failing. Text that cannot be parsed makes parse throw
    * ParseException; sneakyThrow passes that exception on to the caller unchanged, even though
    * this method declares no checked exception.
    */
   @NotNull
   public final Date getDate() {
      try {
         SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
         Date parsed = format.parse(this.appointmentDate);
         Date date = parsed;
         // Falls back to the current time if parse yields null.
         if(parsed == null) {
            date = new Date();
         }

         return date;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   public final String getOrderType() {
      return this.orderType;
   }

   /**
    * Separates the four parts with single spaces even when a part is empty. A date D, start S, end
    * E and order type O give "D S E O".
    */
   @NotNull
   public final String getSummary() {
      StringBuilder summary = new StringBuilder();
      summary.append(this.appointmentDate);
      summary.append(' ');
      summary.append(this.startTime);
      summary.append(' ');
      summary.append(this.endTime);
      summary.append(' ');
      summary.append(this.orderType);
      return summary.toString();
   }

   public final void setAppointmentCost(@NotNull String appointmentCost) {
      Intrinsics.checkNotNullParameter(appointmentCost, "<set-?>");
      this.appointmentCost = appointmentCost;
   }

   public final void setAppointmentDate(@NotNull String appointmentDate) {
      Intrinsics.checkNotNullParameter(appointmentDate, "<set-?>");
      this.appointmentDate = appointmentDate;
   }

   public final void setAppointmentType(@NotNull String appointmentType) {
      Intrinsics.checkNotNullParameter(appointmentType, "<set-?>");
      this.appointmentType = appointmentType;
   }

   public final void setAppointmentTypeDesc(@NotNull String appointmentTypeDesc) {
      Intrinsics.checkNotNullParameter(appointmentTypeDesc, "<set-?>");
      this.appointmentTypeDesc = appointmentTypeDesc;
   }

   public final void setEndTime(@NotNull String endTime) {
      Intrinsics.checkNotNullParameter(endTime, "<set-?>");
      this.endTime = endTime;
   }

   public final void setRawJson(@NotNull JSONObject rawJson) {
      Intrinsics.checkNotNullParameter(rawJson, "<set-?>");
      this.rawJson = rawJson;
   }

   public final void setOrderType(@NotNull String orderType) {
      Intrinsics.checkNotNullParameter(orderType, "<set-?>");
      this.orderType = orderType;
   }

   public final void setStartTime(@NotNull String startTime) {
      Intrinsics.checkNotNullParameter(startTime, "<set-?>");
      this.startTime = startTime;
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original Throwable, checked or not, is
      // thrown as it is. The RuntimeException return type lets callers write throw
      // sneakyThrow(...), so the calling method needs no return statement after it.
      throw (T) thrown;
   }

   public static final class AppointmentFactory {
      private AppointmentFactory() {
      }

      public AppointmentFactory(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * A null json is swapped for an empty JSONObject, which then also becomes rawJson. Missing
       * keys read as optString's empty default. Each call returns a new Appointment.
       */
      @NotNull
      public final Appointment parse2(@Nullable JSONObject json) {
         Appointment appointment = new Appointment();
         if(json == null) {
            json = new JSONObject();
         }

         appointment.setAppointmentDate(ViewUtilsKt.trimOrEmpty(json.optString("appointmentDate")));
         appointment.setStartTime(ViewUtilsKt.trimOrEmpty(json.optString("startTime")));
         appointment.setEndTime(ViewUtilsKt.trimOrEmpty(json.optString("endTime")));
         appointment.setAppointmentType(ViewUtilsKt.trimOrEmpty(json.optString("appointmentType")));
         appointment.setAppointmentCost(ViewUtilsKt.trimOrEmpty(json.optString("appointmentCost")));
         appointment.setOrderType(ViewUtilsKt.trimOrEmpty(json.optString("orderType")));
         appointment.setAppointmentTypeDesc(ViewUtilsKt.trimOrEmpty(json.optString("appointmentTypeDesc")));
         appointment.setRawJson(json);
         return appointment;
      }
   }
   /** Id of the time-slot option built from this appointment (its summary). */
   public final String getSlotId() { return getSummary(); }
   /** Appointment type code sent as the requested time slot (e.g. ALLDAY). */
   public final String getTimeSlot() { return getAppointmentType(); }
}
