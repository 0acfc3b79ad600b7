/*
 * Builds the lists of menu modules the app shows, and gives each module ID a display title and an
 * icon. The list methods return a new ArrayList of ModuleInfo on every call. Some entries are
 * always present; others are added only when a FeatureVisibility or StringResources feature check
 * passes, or when the current account is non-null and active. getModuleTitle maps an ID to a
 * localized string and falls back to a fixed English literal when that string is blank.
 * createModuleIcon looks the ID up in the static moduleTitleIds map, which is built once when the
 * class is initialized. It draws the glyph found there with the typeface from getTypeface.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import app.address.Account;
import app.data.FeatureVisibility;
import app.font.FontManager;
import app.font.IconDrawable;
import app.modules.ModuleInfo;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * A holder with no state of its own: every method is static and reads only moduleTitleIds, the
 * feature and string singletons, and the GlobalAccess context.
 */
public final class ModuleMenu {
   /**
    * Kept for callers that reach the methods through an instance. The private constructor does
    * nothing, so building this before moduleTitleIds is assigned in the static block below does no
    * harm.
    */
   public static final ModuleMenu INSTANCE = new ModuleMenu();
   /**
    * Despite its name, the values are string resource IDs of icon glyphs, not titles.
    * createModuleIcon reads them, and getModuleTitleIds hands out this same map. The field is
    * assigned once, in the static block at the end of the class.
    */
   private static final Map<String, Integer> moduleTitleIds;

   /**
    * Private so that INSTANCE stays the only instance.
    */
   private ModuleMenu() {
   }

   /**
    * Checks a fixed sequence of feature keys and adds one ModuleInfo for each check that returns
    * true. The list order follows the order of the checks, not the order of any settings. For
    * example, if only the "Usage" and "Billing.PayBill" checks return true, the result is [USAGE,
    * PAY_BILL]. getBillingUsageOutageModules searches this list by ID.
    */
   public static final ArrayList<ModuleInfo> enabledModules() {
      ArrayList<ModuleInfo> modules = new ArrayList<>();
      FeatureVisibility visibility = FeatureVisibility.INSTANCE;
      // Each module is added exactly when isFeatureHidden returns true for its key; nothing else
      // filters the entry.
      if(visibility.isFeatureHidden("MyAccount")) {
         modules.add(new ModuleInfo("MY_ACCOUNT"));
      }

      if(visibility.isFeatureHidden("Billing")) {
         modules.add(new ModuleInfo("BILLING"));
      }

      if(visibility.isFeatureHidden("Usage")) {
         modules.add(new ModuleInfo("USAGE"));
      }

      if(visibility.isFeatureHidden("ConnectMe")) {
         modules.add(new ModuleInfo("CONNECT_ME"));
      }

      // OUTAGE is the one entry gated by a StringResources feature path rather than by
      // FeatureVisibility, so it can appear or be missing independently of the other flags.
      if(StringResources.instance.hasFeature("Outage.ViewOutage.ViewOutageOnMap")) {
         modules.add(new ModuleInfo("OUTAGE"));
      }

      if(visibility.isFeatureHidden("Notification")) {
         modules.add(new ModuleInfo("NOTIFICATION"));
      }

      if(visibility.isFeatureHidden("Services")) {
         modules.add(new ModuleInfo("SERVICES"));
      }

      if(visibility.isFeatureHidden("Compare")) {
         modules.add(new ModuleInfo("COMPARE"));
      }

      if(visibility.isFeatureHidden("SmartHome")) {
         modules.add(new ModuleInfo("SMART_HOME"));
      }

      if(visibility.isFeatureHidden("EV")) {
         modules.add(new ModuleInfo("ELECTRIC_VEHICLE"));
      }

      if(visibility.isFeatureHidden("Efficiency")) {
         modules.add(new ModuleInfo("EFFICIENCY"));
      }

      if(visibility.isFeatureHidden("FootPrint")) {
         modules.add(new ModuleInfo("FOOTPRINT"));
      }

      // PAY_BILL is checked last, so when present it is always the final element.
      if(visibility.isFeatureHidden("Billing.PayBill")) {
         modules.add(new ModuleInfo("PAY_BILL"));
      }

      // The list is empty if every check fails; callers get an empty ArrayList, never null.
      return modules;
   }

   /**
    * Linear scan that returns the first module whose ID matches, so with duplicate IDs the earlier
    * entry wins. Returns null when the list is empty or has no match.
    */
   private static final ModuleInfo findModuleById(String moduleId, ArrayList<ModuleInfo> modules) {
      Iterator<ModuleInfo> iterator = modules.iterator();

      ModuleInfo module;
      while(true) {
         if(!iterator.hasNext()) {
            // Reached only when the iterator runs out, so a null result always means no match.
            module = null;
            break;
         }

         module = iterator.next();
         // areEqual compares with equals and tolerates a null on either side, so a module with a
         // null ID simply does not match.
         if(Intrinsics.areEqual(moduleId, module.getModuleId())) {
            break;
         }
      }

      return module;
   }

   /**
    * Fixed billing sub-menu with no feature or account checks. The list is new on each call, so a
    * caller that edits it does not affect later calls.
    */
   public static final ArrayList<ModuleInfo> getBillingModules() {
      ArrayList<ModuleInfo> modules = new ArrayList<>();
      modules.add(new ModuleInfo("BILLING_UTILITY_BILL"));
      modules.add(new ModuleInfo("BILLING_AUTO_PAY"));
      modules.add(new ModuleInfo("BILLING_HISTORY"));
      modules.add(new ModuleInfo("BILLING_EQUAL_PAYMENT_PLAN"));
      return modules;
   }

   /**
    * Picks BILLING, USAGE and OUTAGE, in that fixed order, from whatever enabledModules yields and
    * skips any that are absent. For example, if only OUTAGE and BILLING pass their checks, the
    * result is [BILLING, OUTAGE].
    */
   public static final ArrayList<ModuleInfo> getBillingUsageOutageModules() {
      ArrayList<ModuleInfo> modules = new ArrayList<>();
      // Computed once and reused for all three lookups, so all three see the same flag state. The
      // returned entries are the same ModuleInfo objects held in this list.
      ArrayList<ModuleInfo> enabled = enabledModules();
      ModuleInfo module = findModuleById("BILLING", enabled);
      if(module != null) {
         modules.add(module);
      }

      module = findModuleById("USAGE", enabled);
      if(module != null) {
         modules.add(module);
      }

      module = findModuleById("OUTAGE", enabled);
      if(module != null) {
         modules.add(module);
      }

      return modules;
   }

   /**
    * Fixed savings menu of six entries. BILLING_AUTO_PAY also appears in getBillingModules, so the
    * two lists share that ID.
    */
   public static final ArrayList<ModuleInfo> getSavingsModules() {
      ArrayList<ModuleInfo> modules = new ArrayList<>();
      modules.add(new ModuleInfo("BILLING_PAPERLESS"));
      modules.add(new ModuleInfo("BILLING_AUTO_PAY"));
      modules.add(new ModuleInfo("REBATE_PROGRAMS"));
      modules.add(new ModuleInfo("DEMAND_RESPONSE"));
      modules.add(new ModuleInfo("SAVING_TIPS"));
      modules.add(new ModuleInfo("EDUCATION_TIPS"));
      return modules;
   }

   /**
    * Resolves a font resource from FontManager's map, falls back to the default font, and loads it
    * through the GlobalAccess context. createModuleIcon calls this on every invocation.
    */
   public static final Typeface getTypeface() {
      Context context = GlobalAccess.Companion.getContext();
      FontManager fontManager = FontManager.INSTANCE;
      // Looks up the map entry stored under key 2; a missing entry yields null here rather than an
      // exception.
      Integer fontRes = fontManager.getFontMap().get(Integer.valueOf(2));
      int resolvedFontRes;
      // With no entry for that key, the default font resource from FontManager is used instead.
      if(fontRes == null) {
         resolvedFontRes = fontManager.getDefaultFontRes();
      } else {
         resolvedFontRes = fontRes.intValue();
      }

      Typeface typeface = ResourcesCompat.getFont(context, resolvedFontRes);
      // If ResourcesCompat.getFont returns null, this throws instead of returning a null Typeface.
      // Callers can therefore rely on a non-null result.
      Intrinsics.checkNotNull(typeface);
      return typeface;
   }

   /**
    * Fixed action row with no checks, ending with MENU. Every ID here has both a title case and an
    * icon entry in moduleTitleIds.
    */
   public static final ArrayList<ModuleInfo> getServiceActionModules() {
      ArrayList<ModuleInfo> modules = new ArrayList<>();
      modules.add(new ModuleInfo("PAY_BILL"));
      modules.add(new ModuleInfo("START_SERVICE"));
      modules.add(new ModuleInfo("STOP_SERVICE"));
      modules.add(new ModuleInfo("TRANSFER_SERVICE"));
      modules.add(new ModuleInfo("PRE_OUTAGE"));
      modules.add(new ModuleInfo("MENU"));
      return modules;
   }

   /**
    * The profile menu always contains MY_PROFILE, NOTIFICATION, GUEST_USER, SERVICES and
    * CONTACT_SUPPORT. Two optional items are inserted at fixed positions, so with no feature and
    * no active account the list has five entries, and with both it has seven.
    */
   public static final ArrayList<ModuleInfo> getProfileModules() {
      ArrayList<ModuleInfo> modules = new ArrayList<>();
      modules.add(new ModuleInfo("MY_PROFILE"));
      StringResources.Companion resources = StringResources.instance;
      // PAYMENT_METHODS depends only on this feature path, not on the account.
      if(resources.hasFeature("Billing.PaymentMethods.ToViewPaymentMethod")) {
         modules.add(new ModuleInfo("PAYMENT_METHODS"));
      }

      modules.add(new ModuleInfo("NOTIFICATION"));
      Account account = resources.getCurrentAccount();
      // A null account counts the same as an inactive one, so NOTIFICATION_PREFF is left out in
      // both cases.
      if(account != null && account.isActive()) {
         modules.add(new ModuleInfo("NOTIFICATION_PREFF"));
      }

      modules.add(new ModuleInfo("GUEST_USER"));
      modules.add(new ModuleInfo("SERVICES"));
      modules.add(new ModuleInfo("CONTACT_SUPPORT"));
      return modules;
   }

   /**
    * Fixed three-entry message folder list; each of its IDs has a title case in getModuleTitle.
    */
   public static final ArrayList<ModuleInfo> getMessageModules() {
      ArrayList<ModuleInfo> modules = new ArrayList<>();
      modules.add(new ModuleInfo("MESSAGE_INBOX"));
      modules.add(new ModuleInfo("MESSAGE_STARRED"));
      modules.add(new ModuleInfo("MESSAGE_TRASHED"));
      return modules;
   }

   /**
    * Returns an IconDrawable for IDs present in moduleTitleIds and null for any other ID. Callers
    * must therefore handle null. For example, BILLING_HISTORY has a title but no icon entry, so it
    * gets null.
    */
   public static final Drawable createModuleIcon(String moduleID) {
      Intrinsics.checkNotNullParameter(moduleID, "moduleID");
      // The typeface is loaded before the key check, so even an unmapped ID goes through font
      // loading. Any failure inside getTypeface propagates from here.
      Typeface typeface = getTypeface();
      Map<String, Integer> iconIds = moduleTitleIds;
      IconDrawable icon = null;
      // containsKey is the only gate; an ID with no entry skips the drawable and falls through to
      // return null.
      if(iconIds.containsKey(moduleID)) {
         IconDrawable.Companion iconCompanion = IconDrawable.Companion;
         GlobalAccess.Companion globalAccess = GlobalAccess.Companion;
         Context context = globalAccess.getContext();
         Context stringContext = globalAccess.getContext();
         Integer iconId = iconIds.get(moduleID);
         int glyphRes;
         // Falls back to the home glyph resource if the map yields null for a key it contains.
         if(iconId == null) {
            glyphRes = R.string.scm_home_icon;
         } else {
            glyphRes = iconId.intValue();
         }

         // The map value is a string resource, and the text of that string is the glyph the
         // drawable renders.
         String glyph = stringContext.getString(glyphRes);
         Intrinsics.checkNotNullExpressionValue(glyph, "GlobalAccess.getGlobalAp\u2026me_icon\n                )");
         icon = new IconDrawable(context, glyph, typeface, 0, 8, null);
      }

      // Null here means the ID has no entry in moduleTitleIds.
      return icon;
   }

   /**
    * Returns the field itself rather than a copy, so every caller shares the map that
    * createModuleIcon reads.
    */
   public static final Map<String, Integer> getModuleTitleIds() {
      return moduleTitleIds;
   }

   /**
    * A null ID throws at the parameter check before the switch, so the switch never sees null.
    * Most cases read a string and return it unless ViewUtilsKt.isNotBlank rejects it, in which
    * case a fixed English literal is returned. For example, if the ML_DASHBOARD_Lbl_Usage string
    * is blank, USAGE yields "Usage".
    */
   public static final String getModuleTitle(String moduleID) {
      Intrinsics.checkNotNullParameter(moduleID, "moduleID");
      String title;
      // The case order has no effect on the result, because a String switch matches by value.
      // Labels stacked on one branch share one title. For example, CONTACT_US and
      // PRE_CONTACT_SUPPORT both resolve through contact_and_support.
      switch(moduleID) {
      case "FOOTPRINT":
         title = StringResources.instance.localizedString(R.string.ML_DASHBOARD_Lbl_GreenFootprint);
         // This check-then-fallback pattern repeats in nearly every case below. The fallback is
         // used only when isNotBlank returns false for the fetched string.
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Footprint";
      case "SERVICES":
         title = StringResources.instance.localizedString(R.string.ML_Notification_Cell_Label_Service);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Services";
      case "PAY_BILL":
         title = StringResources.instance.localizedString(R.string.ML_MakePayment);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Make a Payment";
      case "MESSAGE_STARRED":
         title = StringResources.instance.localizedString(R.string.ML_Starred);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Saved";
      case "BILL_DONATE_ENERGY_PRE_LOGIN":
      case "BILL_ENROLL_DONATE_ENERGY":
         title = StringResources.instance.localizedString(R.string.ML_ES_Enroll_Header);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Donate to Energy Share";
      case "SERVICE_ACCOUNTS":
         title = StringResources.instance.localizedString(R.string.ML_YourAccount);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Your Account";
      // No string lookup is made here, so this title is the literal in every locale; the same
      // holds for START_SERVICE, LEGAL and STOP_SERVICE.
      case "TRANSFER_SERVICE":
         return "Transfer Service";
      case "BILLING_QUERIES":
         title = StringResources.instance.localizedString(R.string.ML_BILLING_Navigation_ConnectMe);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Billing Queries";
      case "OUTAGE":
         title = StringResources.instance.localizedString(R.string.ML_DASHBOARD_Anchor_Outages);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Outages";
      case "LOC_SERVICE":
         title = StringResources.instance.localizedString(R.string.ML_LOC);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Letter of Credit";
      case "BILLING_HISTORY":
         title = StringResources.instance.localizedString(R.string.ML_BILLING_Navigation_BillingHistory);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "History";
      case "PREF_OUTAGE_NOTIFICATION":
         title = StringResources.instance.localizedString(R.string.ML_OutageNotifications);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Outage";
      case "VOS_SERVICE":
         title = StringResources.instance.localizedString(R.string.ML_VOS);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Verification of Service";
      case "MESSAGE_INBOX":
         title = StringResources.instance.localizedString(R.string.ML_Notification_lbl_Inbox);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Inbox";
      case "APP_SETTING":
         // This case reads through getString rather than localizedString, as do MY_PROFILE, the
         // contact cases, PAYMENT_METHODS and SELECT_THERMOSTAT. So the two lookup paths are mixed
         // across cases.
         title = StringResources.instance.getString(R.string.app_settings);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "App Settings";
      case "MY_PROFILE":
         title = StringResources.instance.getString(R.string.my_profile);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "My Profile";
      case "NOTIFICATION":
         title = StringResources.instance.localizedString(R.string.ML_DASHBOARD_Lbl_Notifications);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Notifications";
      case "USAGE_SNAPSHOT":
         title = StringResources.instance.localizedString(R.string.select_thermostat);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Snapshot";
      case "SMART_HOME": {
         StringResources.Companion resources = StringResources.instance;
         // Customer type 1 is titled Smart Home, any other Smart Building
         if(resources.getCustomerType() == 1) {
            title = resources.localizedString(R.string.ML_DASHBOARD_Lbl_SmartHome);
            if(ViewUtilsKt.isNotBlank(title)) {
               return title;
            }
            return "Smart Home";
         }
         // Any customer type other than 1, for example 2, reaches this Smart Building branch,
         // which has its own fallback literal.
         title = resources.localizedString(R.string.ML_SmartBuildng_div_SB);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Smart Building";
      }
      case "BILLING_PAYMENT_ARRANGEMENT":
         title = StringResources.instance.localizedString(R.string.ML_PaymentArrangements);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Payment Arrangements";
      case "GUEST_USER":
         title = StringResources.instance.localizedString(R.string.ML_MYACCOUNT_InviteGuestUser);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Guest User";
      case "MESSAGE_TRASHED":
         title = StringResources.instance.localizedString(R.string.ML_Trash);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Trash";
      case "BILLING_SET_BILL_ALERTS":
         title = StringResources.instance.localizedString(R.string.ML_SetBillAlert);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Set Bill Alerts";
      case "PREF_QUIET_HOURS":
         title = StringResources.instance.localizedString(R.string.ML_QuietHours);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Quiet Hours";
      case "START_SERVICE":
         return "Start Service";
      case "USAGE_OVERVIEW":
         title = StringResources.instance.localizedString(R.string.ML_UsageOverview);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Usage Overview";
      case "PRE_CONTACT_SUPPORT":
      case "CONTACT_US":
         title = StringResources.instance.getString(R.string.contact_and_support);
         // The test is inverted compared with the other cases, but the result is the same: "Help"
         // when the string is blank, otherwise the string.
         if(!ViewUtilsKt.isNotBlank(title)) {
            return "Help";
         }
         return title;
      case "REBATE_PROGRAMS":
         title = StringResources.instance.localizedString(R.string.ML_Rebates_Program);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Rebates & Programs";
      case "BILLING_PAYMENT_LOCATION":
         title = StringResources.instance.localizedString(R.string.ML_PaymentLocations);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Payment Locations";
      case "PAYMENT_METHODS":
         title = StringResources.instance.getString(R.string.payment_methods);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Payment Methods";
      case "DEMAND_RESPONSE":
         title = StringResources.instance.localizedString(R.string.ML_DemandResponse);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Demand Response";
      case "SERVICE_REQUEST_TRACKER":
         title = StringResources.instance.localizedString(R.string.ML_SERVICE_REQUEST_TRACKER);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Service Request Tracker";
      case "BILLING_PAPERLESS":
         title = StringResources.instance.localizedString(R.string.ML_PaperlessBilling);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Paperless Billing";
      case "EV_CHARGING_STATION":
         title = StringResources.instance.localizedString(R.string.ML_ChargingStations);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Charging Stations";
      case "USAGE_ENERGY_USAGE_DATA":
         title = StringResources.instance.localizedString(R.string.select_thermostat);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Energy Usage Data";
      case "EDUCATION_TIPS":
         title = StringResources.instance.localizedString(R.string.ML_EducationTips);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Education Tips";
      case "CONNECT_ME":
         title = StringResources.instance.localizedString(R.string.ML_DASHBOARD_Lbl_ConnectMe);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Connect Me";
      case "BILLING_BUDGET_MY_BILL":
         title = StringResources.instance.localizedString(R.string.ML_Title_Budget_My_Bill);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Budget My Bill";
      case "BILLING_EQUAL_PAYMENT_PLAN":
         title = StringResources.instance.localizedString(R.string.ML_EPP);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Equal Payment Plan";
      case "HOME":
         title = StringResources.instance.localizedString(R.string.ML_Home);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Home";
      case "MENU":
         title = StringResources.instance.localizedString(R.string.ML_More);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "More";
      case "PRE_OUTAGE":
         title = StringResources.instance.localizedString(R.string.ML_OutageMap);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Outage Map";
      case "SPECIAL_PROGRAMS":
         title = StringResources.instance.localizedString(R.string.ML_SpecialPrograms);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Special Programs and Helpful Links";
      case "INBOX":
         title = StringResources.instance.localizedString(R.string.ML_Notification_lbl_Inbox);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Inbox";
      // LEGAL also returns a fixed literal with no lookup.
      case "LEGAL":
         return "Legal";
      case "BILL_DONATE_ENERGY":
         title = StringResources.instance.localizedString(R.string.ML_DonateRenvoNor);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Donate to Energy Share";
      case "USAGE":
         title = StringResources.instance.localizedString(R.string.ML_DASHBOARD_Lbl_Usage);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Usage";
      case "PRE_LOGIN_CARE":
      case "BILL_CARE":
         title = StringResources.instance.localizedString(R.string.ML_CareProgram);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "CARE Program(CA)";
      case "PRE_LOGIN_LIRA":
      case "BILL_LIRA":
         title = StringResources.instance.localizedString(R.string.ML_LiraProgram);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "LIRA Program(AZ)";
      case "SELECT_THERMOSTAT":
         title = StringResources.instance.getString(R.string.select_thermostat);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Select Thermostate";
      case "PREF_PROGRAM_PRODUCT_INFO":
         title = StringResources.instance.localizedString(R.string.ML_ProgramProductInfo);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Programs & Product Information";
      case "CONTACT_SUPPORT":
         title = StringResources.instance.getString(R.string.contact_and_support);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Help";
      case "BILLING_PAYMENT_LOCATION_DETAIL":
         title = StringResources.instance.localizedString(R.string.ML_LocationDetails);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Location Details";
      case "FEEDBACK":
         title = StringResources.instance.localizedString(R.string.ML_Feedback);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "feedback";
      case "USAGE_HISTORY":
         title = StringResources.instance.localizedString(R.string.select_thermostat);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Usage History";
      case "BILLING":
         title = StringResources.instance.localizedString(R.string.ML_DASHBOARD_Lbl_Billing);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Billing";
      case "USAGE_COMPARE":
         title = StringResources.instance.localizedString(R.string.ML_UsageCompare);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Usage Compare";
      case "BILLING_RATE_ANALYSIS":
         title = StringResources.instance.localizedString(R.string.ML_Billing_lbl_RateAnalysis);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Rate Analysis";
      case "BILLING_UTILITY_BILL":
         title = StringResources.instance.localizedString(R.string.ML_CurrentBill);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Current Bill";
      case "PREF_BILLING_PAYMENT":
         title = StringResources.instance.localizedString(R.string.ML_BillingPayments);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Billing & Payment";
      case "MESSAGE_SENT":
         title = StringResources.instance.localizedString(R.string.ML_Sent);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Sent";
      case "STOP_SERVICE":
         return "Stop Service";
      case "ELECTRIC_VEHICLE":
         title = StringResources.instance.localizedString(R.string.ML_DASHBOARD_Lbl_ElectricVehicle);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Electric Vehicle";
      case "BILL_SUMMARY":
         title = StringResources.instance.localizedString(R.string.ML_BillSummary);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Bill Summary";
      case "NOTIFICATION_PREFF":
         title = StringResources.instance.localizedString(R.string.ML_MYACCOUNT_NotificationPreference);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Notification Preferences";
      case "MESSAGE_NEW":
         title = StringResources.instance.localizedString(R.string.ML_NewMessage);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "New Message";
      case "EFFICIENCY":
         title = StringResources.instance.localizedString(R.string.ML_DASHBOARD_Anchor_Efficiency);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Efficiency";
      case "SAVING_TIPS":
         title = StringResources.instance.localizedString(R.string.ML_SavingTips);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Saving Tips & Goals";
      case "COMPARE":
         title = StringResources.instance.localizedString(R.string.ML_DASHBOARD_Lbl_CompareSpending);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Compare";
      case "BILLING_TEXT_TO_PAY":
         title = StringResources.instance.localizedString(R.string.ML_BILLING_TextToPay);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Text to Pay";
      case "BILLING_LEVEL_PAY":
         title = StringResources.instance.localizedString(R.string.ML_LevelPlay_Heading);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Level Pay";
      case "MY_ACCOUNT":
         title = StringResources.instance.localizedString(R.string.ML_DASHBOARD_Lbl_MyAccount);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "My Account";
      case "BILLING_AUTO_PAY":
         title = StringResources.instance.localizedString(R.string.ML_Billing_RecurringBill_Title);
         if(ViewUtilsKt.isNotBlank(title)) {
            return title;
         }
         return "Automatic Payment Plan";
      // Unknown IDs get an empty string rather than null or an exception, so callers must treat ""
      // as having no title.
      default:
         return "";
      }
   }

   /**
    * Fixed pre-login menu of five entries with no feature or account checks, since no account is
    * consulted here.
    */
   public static final ArrayList<ModuleInfo> getPreLoginModules() {
      ArrayList<ModuleInfo> modules = new ArrayList<>();
      modules.add(new ModuleInfo("PRE_LOGIN_CARE"));
      modules.add(new ModuleInfo("PRE_LOGIN_LIRA"));
      modules.add(new ModuleInfo("BILL_DONATE_ENERGY_PRE_LOGIN"));
      modules.add(new ModuleInfo("BILLING_PAYMENT_LOCATION"));
      modules.add(new ModuleInfo("PRE_CONTACT_SUPPORT"));
      return modules;
   }

   /**
    * Builds the services menu from feature paths. Stop, transfer, and the letter and verification
    * entries also need a non-null, active current account; start and the request tracker need only
    * their feature. For example, with every feature on but an inactive account, the result is
    * [START_SERVICE, SERVICE_REQUEST_TRACKER].
    */
   public static final ArrayList<ModuleInfo> getServiceModules() {
      ArrayList<ModuleInfo> modules = new ArrayList<>();
      StringResources.Companion resources = StringResources.instance;
      // START_SERVICE is added on the feature alone, so it can appear for a null or inactive
      // account.
      if(resources.hasFeature("Services.StartService.RequestStartService")) {
         modules.add(new ModuleInfo("START_SERVICE"));
      }

      if(resources.hasFeature("Services.StopService.RequestStopService")) {
         // The account is read again at each check rather than once at the top, so each check uses
         // the value getCurrentAccount returns at that moment.
         Account account = resources.getCurrentAccount();
         if(account != null && account.isActive()) {
            modules.add(new ModuleInfo("STOP_SERVICE"));
         }
      }

      if(resources.hasFeature("Services.Transferservice.RequestTransferService")) {
         Account account = resources.getCurrentAccount();
         if(account != null && account.isActive()) {
            modules.add(new ModuleInfo("TRANSFER_SERVICE"));
         }
      }

      // The tracker entry depends only on this feature path.
      if(resources.hasFeature("Services.Serviceoverview/Tracker.ViewServiceOrderTracking")) {
         modules.add(new ModuleInfo("SERVICE_REQUEST_TRACKER"));
      }

      // One feature adds LOC_SERVICE and VOS_SERVICE together, so the list holds both of them or
      // neither.
      if(resources.hasFeature("Services.LetterofCredit.ToDownloadLetterOfCredit&VerificationOfService")) {
         Account account = resources.getCurrentAccount();
         if(account != null && account.isActive()) {
            modules.add(new ModuleInfo("LOC_SERVICE"));
            modules.add(new ModuleInfo("VOS_SERVICE"));
         }
      }

      // Returns an empty list when no feature passes; it is never null.
      return modules;
   }

   /**
    * Fixed two-entry usage menu; both IDs have title cases but no entry in moduleTitleIds, so
    * createModuleIcon returns null for them.
    */
   public static final ArrayList<ModuleInfo> getUsageModules() {
      ArrayList<ModuleInfo> modules = new ArrayList<>();
      modules.add(new ModuleInfo("USAGE_OVERVIEW"));
      modules.add(new ModuleInfo("USAGE_COMPARE"));
      return modules;
   }

   static {
      // These locals capture a glyph resource ID the first time it is used, so later pairs can
      // reuse it. For example, LOC_SERVICE, SERVICE_REQUEST_TRACKER and FEEDBACK all get the menu
      // glyph, and PAYMENT_METHODS shares the card glyph with PAY_BILL. SERVICES is listed twice,
      // so lookups see scm_services, not scm_maintenance.
      Integer menuIcon;
      Integer billingIcon;
      Integer connectMeIcon;
      Integer bellIcon;
      Integer cardIcon;
      Integer helpIcon;
      Integer careIcon;
      Integer liraIcon;
      // Icon glyph string per module ID; a later duplicate key replaces the earlier one
      moduleTitleIds = MapsKt.mapOf(new Pair<>("HOME", R.string.scm_home_icon), new Pair<>("MENU", menuIcon = R.string.scm_menu),
            new Pair<>("MY_ACCOUNT", R.string.scm_my_account),
            new Pair<>("BILLING", billingIcon = R.string.scm_billing), new Pair<>("USAGE", R.string.scm_usage),
            new Pair<>("CONNECT_ME", connectMeIcon = R.string.scm_connect_me),
            new Pair<>("OUTAGE", R.string.scm_outage), new Pair<>("PRE_OUTAGE", R.string.scm_icon_map_view),
            new Pair<>("NOTIFICATION", bellIcon = R.string.scm_bell),
            new Pair<>("SERVICES", R.string.scm_maintenance), new Pair<>("COMPARE", R.string.scm_compare_new),
            new Pair<>("SMART_HOME", R.string.scm_smart_home),
            new Pair<>("ELECTRIC_VEHICLE", R.string.scm_electric_vehicle),
            new Pair<>("EFFICIENCY", R.string.scm_efficiency), new Pair<>("FOOTPRINT", R.string.scm_footprint),
            new Pair<>("PAY_BILL", cardIcon = R.string.scm_payment_method_card),
            new Pair<>("MY_PROFILE", R.string.scm_profile), new Pair<>("PAYMENT_METHODS", cardIcon),
            new Pair<>("INBOX", bellIcon), new Pair<>("SERVICES", R.string.scm_services),
            new Pair<>("NOTIFICATION_PREFF", R.string.scm_notification_preferences),
            new Pair<>("GUEST_USER", R.string.scm_guest_users),
            new Pair<>("CONTACT_SUPPORT", helpIcon = R.string.scm_help_icon),
            new Pair<>("PRE_CONTACT_SUPPORT", helpIcon), new Pair<>("APP_SETTING", R.string.scm_setting),
            new Pair<>("START_SERVICE", R.string.scm_power_icon),
            new Pair<>("STOP_SERVICE", R.string.scm_cross_icon),
            new Pair<>("TRANSFER_SERVICE", R.string.scm_transfer_service),
            new Pair<>("BILLING_PAYMENT_LOCATION", R.string.scm_location), new Pair<>("CONTACT_US", connectMeIcon),
            new Pair<>("BILL_CARE", careIcon = R.string.scm_care),
            new Pair<>("BILL_LIRA", liraIcon = R.string.scm_lira), new Pair<>("PRE_LOGIN_CARE", careIcon),
            new Pair<>("PRE_LOGIN_LIRA", liraIcon), new Pair<>("BILL_DONATE_ENERGY", billingIcon),
            new Pair<>("LOC_SERVICE", menuIcon), new Pair<>("VOS_SERVICE", R.string.scm_check),
            new Pair<>("BILL_ENROLL_DONATE_ENERGY", R.string.scm_billing_bold),
            new Pair<>("BILL_DONATE_ENERGY_PRE_LOGIN", R.string.scm_dollar_filled),
            new Pair<>("SERVICE_REQUEST_TRACKER", menuIcon), new Pair<>("FEEDBACK", menuIcon));
   }
}
