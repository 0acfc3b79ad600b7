/*
 * Holds one applicant's contact and account strings plus a list of nested co-applicants, and
 * builds them from org.json objects. The Companion factory's parse reads each field with
 * optString, passes it through ViewUtilsKt.trimOrEmpty and stores it through the setters. When the
 * object has a coAppDetails array, parseList turns each JSONObject element back into an Applicant
 * by calling parse, so co-applicants nest as deep as the JSON does. getFullName joins the name
 * parts for display. Every string field starts as an empty string and the setters reject null, so
 * the getters return non-null values.
 */
package app.model;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ViewUtilsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Applicant {
   /**
    * Single shared factory. Its public constructor takes a DefaultConstructorMarker and delegates
    * to the private no-argument one.
    */
   public static final ApplicantFactory Companion = new ApplicantFactory((DefaultConstructorMarker)null);
   private String firstName = "";
   private String middleName = "";
   private String lastName = "";
   private String emailAddress = "";
   private String alternateEmailAddress = "";
   private String primaryPhone = "";
   private String secondaryPhone = "";
   private String careOf = "";
   private String roleId = "";
   private String accountNumber = "";
   private String primaryCustomerNumber = "";
   /**
    * Starts as an empty list with capacity 0. parse replaces it only when coAppDetails holds a
    * JSONArray; otherwise it stays this empty list.
    */
   private ArrayList<Applicant> coApplicants = new ArrayList<>(0);

   @NotNull
   public final String getAlternateEmailAddress() {
      return this.alternateEmailAddress;
   }

   @NotNull
   public final String getCareOf() {
      return this.careOf;
   }

   /**
    * Returns the stored list itself, so changes made through it are seen by this Applicant.
    */
   @NotNull
   public final ArrayList<Applicant> getCoApplicants() {
      return this.coApplicants;
   }

   @NotNull
   public final String getEmailAddress() {
      return this.emailAddress;
   }

   @NotNull
   public final String getFirstName() {
      return this.firstName;
   }

   /**
    * Starts from firstName, then appends a space and middleName, then a space and lastName, each
    * only when ViewUtilsKt.isNotBlank accepts that part. For example, first Ann, middle B and last
    * Lee give Ann B Lee; if the middle part is rejected, the result is Ann Lee. firstName is taken
    * as it is, with no check.
    */
   @NotNull
   public final String getFullName() {
      String fullName = this.firstName;
      if(ViewUtilsKt.isNotBlank(this.middleName)) {
         StringBuilder withMiddle = new StringBuilder();
         withMiddle.append(fullName);
         withMiddle.append(' ');
         withMiddle.append(this.middleName);
         fullName = withMiddle.toString();
      }

      String result = fullName;
      if(ViewUtilsKt.isNotBlank(this.lastName)) {
         StringBuilder withLast = new StringBuilder();
         withLast.append(fullName);
         withLast.append(' ');
         withLast.append(this.lastName);
         result = withLast.toString();
      }

      return result;
   }

   @NotNull
   public final String getLastName() {
      return this.lastName;
   }

   @NotNull
   public final String getMiddleName() {
      return this.middleName;
   }

   @NotNull
   public final String getPrimaryCustomerNumber() {
      return this.primaryCustomerNumber;
   }

   @NotNull
   public final String getPrimaryPhone() {
      return this.primaryPhone;
   }

   @NotNull
   public final String getSecondaryPhone() {
      return this.secondaryPhone;
   }

   /**
    * The Kotlin null check throws before the field is touched. Every setter below follows the same
    * rule.
    */
   public final void setAccountNumber(@NotNull String accountNumber) {
      Intrinsics.checkNotNullParameter(accountNumber, "<set-?>");
      this.accountNumber = accountNumber;
   }

   public final void setAlternateEmailAddress(@NotNull String alternateEmailAddress) {
      Intrinsics.checkNotNullParameter(alternateEmailAddress, "<set-?>");
      this.alternateEmailAddress = alternateEmailAddress;
   }

   public final void setCareOf(@NotNull String careOf) {
      Intrinsics.checkNotNullParameter(careOf, "<set-?>");
      this.careOf = careOf;
   }

   /**
    * Stores the given list reference directly, so the caller and this Applicant share it
    * afterwards.
    */
   public final void setCoApplicants(@NotNull ArrayList<Applicant> coApplicants) {
      Intrinsics.checkNotNullParameter(coApplicants, "<set-?>");
      this.coApplicants = coApplicants;
   }

   public final void setEmailAddress(@NotNull String emailAddress) {
      Intrinsics.checkNotNullParameter(emailAddress, "<set-?>");
      this.emailAddress = emailAddress;
   }

   public final void setFirstName(@NotNull String firstName) {
      Intrinsics.checkNotNullParameter(firstName, "<set-?>");
      this.firstName = firstName;
   }

   public final void setLastName(@NotNull String lastName) {
      Intrinsics.checkNotNullParameter(lastName, "<set-?>");
      this.lastName = lastName;
   }

   public final void setMiddleName(@NotNull String middleName) {
      Intrinsics.checkNotNullParameter(middleName, "<set-?>");
      this.middleName = middleName;
   }

   public final void setPrimaryCustomerNumber(@NotNull String primaryCustomerNumber) {
      Intrinsics.checkNotNullParameter(primaryCustomerNumber, "<set-?>");
      this.primaryCustomerNumber = primaryCustomerNumber;
   }

   public final void setPrimaryPhone(@NotNull String primaryPhone) {
      Intrinsics.checkNotNullParameter(primaryPhone, "<set-?>");
      this.primaryPhone = primaryPhone;
   }

   public final void setRoleId(@NotNull String roleId) {
      Intrinsics.checkNotNullParameter(roleId, "<set-?>");
      this.roleId = roleId;
   }

   public final void setSecondaryPhone(@NotNull String secondaryPhone) {
      Intrinsics.checkNotNullParameter(secondaryPhone, "<set-?>");
      this.secondaryPhone = secondaryPhone;
   }

   /**
    * Builds Applicant objects from org.json data. parse and parseList call each other to read
    * nested co-applicants.
    */
   public static final class ApplicantFactory {
      private ApplicantFactory() {
      }

      public ApplicantFactory(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Returns a new Applicant in every case. A null json is replaced by an empty JSONObject, so
       * each field gets optString's empty default for a missing key before trimOrEmpty runs.
       */
      @NotNull
      public final Applicant parse(@Nullable JSONObject json) {
         Applicant applicant = new Applicant();
         JSONObject source = json;
         if(json == null) {
            source = new JSONObject();
         }

         applicant.setFirstName(ViewUtilsKt.trimOrEmpty(source.optString("firstName")));
         applicant.setMiddleName(ViewUtilsKt.trimOrEmpty(source.optString("middleName")));
         applicant.setLastName(ViewUtilsKt.trimOrEmpty(source.optString("lastName")));
         applicant.setEmailAddress(ViewUtilsKt.trimOrEmpty(source.optString("emailAddress")));
         applicant.setAlternateEmailAddress(ViewUtilsKt.trimOrEmpty(source.optString("alternateEmailAddress")));
         applicant.setPrimaryPhone(ViewUtilsKt.trimOrEmpty(source.optString("primaryPhone")));
         applicant.setSecondaryPhone(ViewUtilsKt.trimOrEmpty(source.optString("secondaryPhone")));
         applicant.setCareOf(ViewUtilsKt.trimOrEmpty(source.optString("careOf")));
         applicant.setRoleId(ViewUtilsKt.trimOrEmpty(source.optString("roleId")));
         applicant.setAccountNumber(ViewUtilsKt.trimOrEmpty(source.optString("accountNumber")));
         // has is checked first and the value from opt is then type-tested. A missing key, JSON
         // null or any non-array value therefore leaves coApplicants at its empty default instead
         // of throwing.
         if(source.has("coAppDetails")) {
            Object coAppDetails = source.opt("coAppDetails");
            if(coAppDetails instanceof JSONArray) {
               applicant.setCoApplicants(this.parseList((JSONArray)coAppDetails));
            }
         }

         applicant.setPrimaryCustomerNumber(ViewUtilsKt.trimOrEmpty(source.optString("primaryCustomerNumber")));
         return applicant;
      }

      /**
       * Preallocates room for every element but adds only the elements that are JSONObject.
       * Strings, numbers or JSON null are skipped, so the result can be shorter than the array;
       * for example, [{...}, 5, {...}] yields two applicants. Each element goes through parse,
       * which may recurse again for its own coAppDetails.
       */
      @NotNull
      public final ArrayList<Applicant> parseList(@NotNull JSONArray jsonArray) {
         // A null array throws here, before any element is read.
         Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
         ArrayList<Applicant> applicants = new ArrayList<>(jsonArray.length());
         int length = jsonArray.length();

         for(int index = 0; index < length; ++index) {
            Object item = jsonArray.opt(index);
            if(item instanceof JSONObject) {
               applicants.add(this.parse((JSONObject)item));
            }
         }

         return applicants;
      }
   }
}
