/*
 * Central routing for in-app screens and external apps: each static method builds an Intent for an
 * app activity, the in-app browser, a custom tab, a map app or an attachment viewer, and starts
 * it. The reset flows (registration, home, login) clear the task and finish the caller's affinity,
 * so the new screen starts a fresh back stack. navigateToLogin also ends the session through
 * SessionManager before the new screen starts. Methods that start an intent without a caller
 * context use the application context from GlobalAccess, so they add FLAG_ACTIVITY_NEW_TASK.
 * navigateToModule maps a module id string to the activity that owns it and passes the id and
 * bundle along.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.google.android.gms.maps.model.LatLng;
import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.scm.module.billing.view.BillingActivity;
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity;
import com.pelnelio.scm.module.common.view.AttachmentViewerActivity;
import com.pelnelio.scm.module.common.view.CommonActivity;
import com.pelnelio.scm.module.dashboard.view.DashboardActivity;
import com.pelnelio.scm.module.efficiency.view.EfficiencyActivity;
import com.pelnelio.scm.module.electric_vehicle.view.EVActivity;
import com.pelnelio.scm.module.feedback.view.FeedbackActivity;
import com.pelnelio.scm.module.guest_user.view.GuestUserActivity;
import com.pelnelio.scm.module.login.view.LoginActivity;
import com.pelnelio.scm.module.message.view.MessagingActivity;
import com.pelnelio.scm.module.my_profile.view.MyProfileActivity;
import com.pelnelio.scm.module.notificationpreff.view.NotificationfPreffActivity;
import com.pelnelio.scm.module.outage.view.OutageActivity;
import com.pelnelio.scm.module.payment_method.view.ManagePaymentMethodActivity;
import com.pelnelio.scm.module.registration.view.LegacyUserRegistrationActivity;
import com.pelnelio.scm.module.service.view.ServiceActivity;
import com.pelnelio.scm.module.smart_home.view.SmartHomeActivity;
import com.pelnelio.scm.module.splash.view.ActTermsAndCondition;
import com.pelnelio.scm.module.usage.view.UsageActivity;
import com.pelnelio.swg.R;

import app.messages.Attachment;
import app.preferences.PreferenceHelper;
import app.profile.name.MyProfileFragment;

import java.io.File;

import androidx.browser.customtabs.CustomTabsIntent;

import kotlin.text.StringsKt;

public final class Navigator {
    /**
     * All methods are static; the instance exists for callers that go through INSTANCE and for the
     * $default helpers, which take a Navigator argument.
     */
    public static final Navigator INSTANCE = new Navigator();
    // The callers' other names for the instance.
    public static final Navigator Companion = INSTANCE, companion = INSTANCE;

    private Navigator() {
    }

    /**
     * Starts registration as the root of a new task: NEW_TASK with CLEAR_TASK removes the task's
     * existing activities, and finishAffinity finishes the caller and the activities below it in
     * its affinity, so back cannot return to the old screens.
     */
    public static final void navigateToRegistration(Activity activity) {
        Intent createIntent = LegacyUserRegistrationActivity.FACTORY.createIntent(activity, null);
        createIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(createIntent);
        activity.finishAffinity();
    }

    /**
     * Opens the dashboard with module id HOME and no bundle, clearing the back stack the same way
     * as navigateToRegistration.
     */
    public static final void navigateToHome(Activity activity) {
        Intent createIntent = DashboardActivity.intentFactory.createIntent(activity, "HOME", null);
        createIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(createIntent);
        activity.finishAffinity();
    }

    /**
     * Default-argument helper: when bit 4 of mask is set, the bundle is replaced by null before
     * delegating, so a caller that omits it reaches navigateToModule with null.
     */
    public static void navigateToModule$default(Navigator navigator, Context context, String moduleId, Bundle bundle, int mask, Object marker) {
        if ((mask & 4) != 0) {
            bundle = null;
        }
        navigator.navigateToModule(context, moduleId, bundle);
    }

    /**
     * Default-argument helper: when bit 2 of mask is set, isFromSplash becomes false; otherwise
     * the passed value is used.
     */
    public static void navigateToLogin$default(Navigator navigator, Activity activity, boolean isFromSplash, int mask, Object marker) {
        if ((mask & 2) != 0) {
            isFromSplash = false;
        }
        navigator.navigateToLogin(activity, isFromSplash);
    }

    public static final void navigateToLogin(Activity activity, boolean isFromSplash) {
        Intent createIntentWithDefaults;
        LogUtils.INSTANCE.log("ClearLogin", "NavUtils");
        // Logout runs before the new screen starts, so the login or terms screen already sees
        // cleared tokens, login data and service addresses.
        SessionManager.INSTANCE.logout();
        createIntentWithDefaults = LoginActivity.Companion.createIntent(activity, null, false);
        // If the terms flag in preferences is not set, the login intent is discarded and the terms
        // activity starts instead; both intents get the same extras and flags below.
        if (!PreferenceHelper.getBooleanPreference("terms_and_condition_accepted_new")) {
            createIntentWithDefaults = new Intent(activity, ActTermsAndCondition.class);
        }
        createIntentWithDefaults.putExtra("email", "");
        createIntentWithDefaults.putExtra("IsFromSplash", isFromSplash);
        // Clearing the task and finishing the affinity leaves the login or terms screen as the
        // only activity, so back cannot reach screens from the ended session.
        createIntentWithDefaults.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(createIntentWithDefaults);
        activity.finishAffinity();
    }

    /**
     * The attachment type picks the path: types 1 and 2 open the in-app viewer, type 3 goes to an
     * external app, and any other type does nothing.
     */
    public static final void openAttachment(Attachment attachment) {
        LogUtils.INSTANCE.log("Attachment", attachment.toString());
        int attachmentType = attachment.getAttachmentType();
        if (attachmentType == 1 || attachmentType == 2) {
            AttachmentViewerActivity.companion.start(GlobalAccess.Companion.getContext(), attachment);
        } else if (attachmentType != 3) {
        } else {
            // For type 3, a blank URL opens nothing.
            if (ViewUtilsKt.isNotBlank(attachment.getAttachmentUrl())) {
                // Any exception from parsing, FileProvider or starting the activity is caught and
                // ignored, so on failure nothing is shown to the user.
                try {
                    Uri parse = Uri.parse(attachment.getAttachmentUrl());
                    // The prefix test is case-sensitive and matches both http and https; a scheme
                    // written in capitals is handled as a file path.
                    String scheme = parse.getScheme();
                    // anything that is not a web link is treated as a local file path
                    if (!(scheme == null ? false : StringsKt.startsWith(scheme, "http", false))) {
                        // FileProvider wraps the path in a content URI that other apps can read;
                        // it throws for a file outside its configured roots, and the catch above
                        // absorbs that.
                        parse = FileProvider.getUriForFile(GlobalAccess.Companion.getContext(), FileHelper.instance.getFileProviderAuthority(), new File(attachment.getAttachmentUrl()));
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    // NEW_TASK is required because the intent starts from the application context;
                    // the read grant lets the receiving app open the content URI.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    GlobalAccess.Companion companion = GlobalAccess.Companion;
                    // When no installed app handles the URI, the method returns without starting
                    // anything and avoids ActivityNotFoundException.
                    if (intent.resolveActivity(companion.getContext().getPackageManager()) == null) {
                        return;
                    }
                    companion.getContext().startActivity(intent);
                } catch (Exception unused) {
                }
            }
        }
    }

    /**
     * Opens the URL in the in-app browser with the given title, started from the application
     * context.
     */
    public static final void openBrowser(String webUrl, String title) {
        SCMBrowserActivity.launcher.start(GlobalAccess.Companion.getContext(), webUrl, title);
    }

    /**
     * The custom tab's toolbar uses the theme colour of the given context and shows the page
     * title; launchUrl starts it from that same context.
     */
    public static final void openCustomTab(Context context, String webUrl) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ColorHelper.INSTANCE.getThemeColor(context));
        builder.setShowTitle(true);
        CustomTabsIntent tabIntent = builder.build();
        tabIntent.launchUrl(context, Uri.parse(webUrl));
    }

    /**
     * Hands the URL to any app that handles VIEW for it. NEW_TASK is needed from the application
     * context; an exception, such as no matching app or a null URL, is caught and nothing happens.
     */
    public static final void openUrlInBrowser(String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GlobalAccess.Companion.getContext().startActivity(intent);
        } catch (Exception unused) {
        }
    }

    /**
     * For latitude 37.5 and longitude -122.25, the URI is google.navigation:q=37.5,-122.25&mode=d;
     * when no app resolves it, the method returns silently.
     */
    public static final void openMapNavigation(LatLng destination) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("google.navigation:q=" + destination.latitude + "," + destination.longitude + "&mode=d"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalAccess.Companion companion = GlobalAccess.Companion;
        if (intent.resolveActivity(companion.getContext().getPackageManager()) == null) {
            return;
        }
        companion.getContext().startActivity(intent);
    }

    /**
     * Opens the fixed privacy policy page in the in-app browser under the caller's title.
     */
    public static final void openPrivacyPolicy(Context context, String title) {
        SCMBrowserActivity.launcher.start(context, "https://www.utility.example/en/privacy-policy", title);
    }

    /**
     * A string switch on moduleId picks the activity, which gets an intent carrying the id and
     * bundle. A null moduleId makes the switch throw NullPointerException; an unknown id leaves
     * the intent null and nothing starts.
     */
    public static final void navigateToModule(Context context, String moduleId, Bundle bundle) {
        Intent createIntent;
        switch (moduleId) {
            // Routing follows this table, not the id's prefix: BILLING_PAPERLESS and
            // ENROLL_PAPERLESS_BILLING, for example, open EfficiencyActivity further down.
            case "PAY_BILL":
            case "BILL_DONATE_ENERGY_PRE_LOGIN":
            case "BILLING_QUERIES":
            case "BILLING_HISTORY":
            case "BILLING_PAYMENT_ARRANGEMENT":
            case "BILLING_SET_BILL_ALERTS":
            case "BILLING_PAYMENT_LOCATION":
            case "PRE_LOGIN_ENROLL_CARE_LIRA":
            case "REQUEST_EXTENSION":
            case "BILL_ENROLL_DONATE_ENERGY":
            case "ENROLL_CARE_LIRA":
            case "BILLING_BUDGET_MY_BILL":
            case "BILLING_EQUAL_PAYMENT_PLAN":
            case "SPECIAL_PROGRAMS":
            case "BILL_DONATE_ENERGY":
            case "PRE_LOGIN_CARE":
            case "PRE_LOGIN_LIRA":
            case "ENROLL_AUTO_PAY":
            case "BILL_CARE":
            case "BILL_LIRA":
            case "BILLING_INSTALLMENT_PLAN":
            case "BILLING":
            case "REQUEST_INSTALLMENT_PLAN":
            case "BILLING_RATE_ANALYSIS":
            case "BILLING_UTILITY_BILL":
            case "ENROLL_TEXT_TO_PAY":
            case "BILL_SUMMARY":
            case "BILLING_PAYMENT_EXTENSION":
            case "PRE_LOGIN_UNENROLL_CARE_LIRA":
            case "BILLING_TEXT_TO_PAY":
            case "BILLING_LEVEL_PAY":
            case "BILLING_AUTO_PAY":
                createIntent = BillingActivity.Companion.createIntent(context, moduleId, bundle);
                break;
            case "SERVICES":
            case "TRANSFER_SERVICE":
            case "START_SERVICE":
            case "SERVICE_REQUEST_TRACKER":
            case "STOP_SERVICE":
                createIntent = ServiceActivity.Companion.createIntent(context, moduleId, bundle);
                break;
            case "OUTAGE":
            case "PRE_OUTAGE":
            case "OUTAGE_DETAIL":
            case "OUTAGE_REPORT":
                createIntent = OutageActivity.Companion.createIntent(context, moduleId, bundle);
                break;
            case "APP_SETTING":
            case "PRE_CONTACT_SUPPORT":
            case "LEGAL":
            case "CONTACT_SUPPORT":
                createIntent = CommonActivity.companion.createIntent(context, moduleId, bundle);
                break;
            case "MY_PROFILE":
                // MY_PROFILE ignores the passed bundle and uses fresh profile fragment arguments.
                createIntent = MyProfileActivity.Companion.createIntent(context, "MY_PROFILE", MyProfileFragment.Companion.createArguments());
                break;
            case "NOTIFICATION":
            case "INBOX":
            case "CONTACT_US":
            case "MESSAGE_NEW":
                createIntent = MessagingActivity.Companion.createIntent(context, moduleId, bundle);
                break;
            case "USAGE_SNAPSHOT":
            case "USAGE_OVERVIEW":
            case "USAGE_ENERGY_USAGE_DATA":
            case "USAGE":
            case "USAGE_HISTORY":
            case "USAGE_COMPARE":
                createIntent = UsageActivity.Companion.createIntent(context, moduleId, bundle);
                break;
            case "SMART_HOME":
            case "SELECT_THERMOSTAT":
            case "ADD_THERMOSTAT_DEVICE":
                createIntent = SmartHomeActivity.Companion.newIntent(context, moduleId, bundle);
                break;
            case "GUEST_USER":
                createIntent = GuestUserActivity.Companion.createIntent(context, moduleId, bundle);
                break;
            case "PAYMENT_METHODS":
                // The payment methods screen receives neither the module id nor the bundle.
                createIntent = ManagePaymentMethodActivity.Companion.createIntent(context);
                break;
            case "DEMAND_RESPONSE":
            case "EFFICIENCY_TIP_DETAIL":
            case "BILLING_PAPERLESS":
            case "ENROLL_PAPERLESS_BILLING":
            case "EFFICIENCY":
            case "SAVING_TIPS":
                createIntent = EfficiencyActivity.intentFactory.createIntent(context, moduleId, bundle);
                break;
            case "FEEDBACK":
                createIntent = FeedbackActivity.Companion.createIntent(context, moduleId, bundle);
                break;
            case "ELECTRIC_VEHICLE":
                createIntent = EVActivity.Companion.createIntent(context, moduleId, bundle);
                break;
            case "NOTIFICATION_PREFF":
                createIntent = NotificationfPreffActivity.Companion.createIntent(context, moduleId, bundle);
                break;
            default:
                createIntent = null;
                break;
        }
        if (createIntent != null) {
            // Starting an activity from a non-Activity context requires NEW_TASK, so the flag is
            // added only then; from an Activity, the screen joins the caller's task.
            if (!(context instanceof Activity)) {
                createIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(createIntent);
        }
    }

    /**
     * Opens the link returned by StringResources in a custom tab tinted with the caller's theme
     * colour.
     */
    public static final void openWebLink(Context context) {
        openCustomTab(context, StringResources.Companion.getWebLink(StringResources.Companion, 0, null, 0, 7, null));
    }

    public static final void openTermsAndConditions(Context context) {
        SCMBrowserActivity.launcher.startWithMode(context, StringResources.Companion.getString(R.string.ML_TermsAndConditions), "0", "0");
    }
}
