/*
 * Shows and edits the notification settings of one module: a list of email contacts and a list of
 * text contacts, each with its own on/off switch. Companion.newInstance packs the module id and
 * the stored settings into the arguments. onViewCreated reads them, finds the matching preference
 * group, sets visibility and caution text, builds the two RecyclerViews and fills their backing
 * lists, and the adapter callbacks onAdd and onRemove then change those lists. Save validates the
 * switched-on lists, may ask for agreement first, and sends one rebuilt preference group through
 * the view model. The update and error results observed in onInit then file a ticket and show
 * dialogs.
 */
package app.notification.preference;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMSwitchButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.account.settings.AccountSettings;
import app.account.settings.NotificationPreference;
import app.account.settings.NotificationPreferences;
import app.account.settings.PreferenceHelper;
import app.account.settings.PrimaryContactValidation;
import app.address.Account;
import app.form.AccountMaintenanceEvents;
import app.form.FormValidator;
import app.preferences2.PreferenceViewModel;
import app.ui.attrs.ViewIds;
import app.ui.decoration.SpacingItemDecoration;
import app.util.DateUtils;
import app.util.ModuleMenu;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import app.viewmodel.BaseViewModel;
import auth.LoginCustomData;
import auth.LoginResponse;
import auth.User;
import events.EventBus;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.network3.ApiError;

/**
 * Acts as the ActionListener of both PreferenceAdapters, so their add and remove actions come back
 * here through onAdd and onRemove with type 1 for email and 2 for text.
 */
public final class NotificationPreferenceFragment extends BaseFragment implements PreferenceAdapter.ActionListener {
   /**
    * Holds the factory methods that build the argument Bundle read later by readArguments.
    */
   public static final NotificationPreferenceFragment.Companion Companion = new NotificationPreferenceFragment.Companion((DefaultConstructorMarker)null);
   /**
    * Starts as "PREF_BILLING_PAYMENT" and keeps that value when no MODULE_ID argument is present.
    * Every visibility, caption and save branch is chosen from this value.
    */
   private String moduleId;
   /**
    * Stored settings passed in as a Parcelable argument. It may be null, in which case
    * saveAndSubmitPreferences builds fresh settings instead of copying these.
    */
   private AccountSettings preferenceData;
   /**
    * The group from preferenceData whose notification type equals preferenceName, or null when
    * none matches. In that case populateAdapters falls back to one prefilled row per section.
    */
   private NotificationPreference preferenceGroup;
   /**
    * Backing rows for the email list. The same list object is given to emailAdapter and is
    * refilled or edited in place by populateAdapters, onAdd and onRemove.
    */
   private final ArrayList<PrimaryContactValidation> emailItems;
   /**
    * Backing rows for the text list, handled the same way as emailItems but through textAdapter.
    */
   private final ArrayList<PrimaryContactValidation> textItems;
   private PreferenceAdapter emailAdapter;
   private PreferenceAdapter textAdapter;
   private PreferenceViewModel viewModel;
   /**
    * Becomes true once the text switch fires a change and is never reset. onSaveClicked uses it to
    * decide whether the agree/disagree dialog must come before saving.
    */
   private boolean consentGiven;
   /**
    * Maps view ids to views already found by getCachedView. Views that were not found are never
    * stored here.
    */
   public Map<Integer, View> _$_findViewCache;
   /**
    * Notification type matched against the stored groups. It is "BillingPayment", "Outage" or, for
    * any other module id, "ProgramProduct".
    */
   private String preferenceName;

   public NotificationPreferenceFragment() {
      super();
      this.moduleId = "PREF_BILLING_PAYMENT";
      this.emailItems = new ArrayList<>(0);
      this.textItems = new ArrayList<>(0);
      this.preferenceName = "";
      this._$_findViewCache = new LinkedHashMap<>();
   }

   /**
    * Builds the ticket text for onUpdateResult. Each address is followed by a comma, so for emails
    * a@x and b@y, one phone 555 and the billing module, the result is "New email and/or phone
    * added for BillingPayment a@x,b@y, , 555,".
    */
   private final String buildChangeSummary() {
      String emailList = "";
      Iterator<PrimaryContactValidation> emailIterator = this.emailItems.iterator();

      while(emailIterator.hasNext()) {
         emailList = emailList + emailIterator.next().getAddress() + ",";
      }

      String phoneList = "";
      Iterator<PrimaryContactValidation> phoneIterator = this.textItems.iterator();

      while(phoneIterator.hasNext()) {
         phoneList = phoneList + phoneIterator.next().getAddress() + ",";
      }

      String module;
      // Maps the module id to a label. The hashCode test only narrows the candidates and equals
      // confirms the match. Any unmatched id leaves the label empty, unlike readArguments, which
      // falls back to "ProgramProduct".
      label33: {
         module = this.moduleId;
         int moduleHash = module.hashCode();
         if(moduleHash != -1544433827) {
            if(moduleHash == 330034357) {
               if(module.equals("PREF_PROGRAM_PRODUCT_INFO")) {
                  module = "ProgramProduct";
                  break label33;
               }
            } else if(moduleHash == 931713510 && module.equals("PREF_BILLING_PAYMENT")) {
               module = "BillingPayment";
               break label33;
            }
         } else if(module.equals("PREF_OUTAGE_NOTIFICATION")) {
            module = "Outage";
            break label33;
         }

         module = "";
      }

      StringBuilder sb = new StringBuilder();
      sb.append("New email and/or phone added for ");
      sb.append(module);
      sb.append(" ");
      sb.append(emailList);
      sb.append(" , ");
      sb.append(phoneList);
      return sb.toString();
   }

   /**
    * Each section is shown or hidden from a separate PreferenceHelper test on moduleId. Both
    * branches act, so calling this again after moduleId changes also hides views that were shown
    * before. Views missing from the layout are skipped.
    */
   private final void updateVisibility() {
      PreferenceHelper helper = PreferenceHelper.INSTANCE;
      if(helper.isKnownModule(this.moduleId)) {
         LinearLayout emailLayout = (LinearLayout)this.getCachedView(ViewIds.emailPreferenceLayout);
         if(emailLayout != null) {
            ViewUtilsKt.show(emailLayout);
         }
      } else {
         LinearLayout emailLayout = (LinearLayout)this.getCachedView(ViewIds.emailPreferenceLayout);
         if(emailLayout != null) {
            ViewUtilsKt.hide(emailLayout);
         }
      }

      // The additional switch is shown when isDisabledModule holds and hidden otherwise.
      if(helper.isDisabledModule(this.moduleId)) {
         SCMSwitchButton additionalSwitch = (SCMSwitchButton)this.getCachedView(ViewIds.additionalSwitch);
         if(additionalSwitch != null) {
            ViewUtilsKt.show(additionalSwitch);
         }
      } else {
         SCMSwitchButton additionalSwitch = (SCMSwitchButton)this.getCachedView(ViewIds.additionalSwitch);
         if(additionalSwitch != null) {
            ViewUtilsKt.hide(additionalSwitch);
         }
      }

      if(helper.isBillingOrOutageModule(this.moduleId)) {
         LinearLayout textLayout = (LinearLayout)this.getCachedView(ViewIds.textPreferenceLayout);
         if(textLayout != null) {
            ViewUtilsKt.show(textLayout);
         }
      } else {
         LinearLayout textLayout = (LinearLayout)this.getCachedView(ViewIds.textPreferenceLayout);
         if(textLayout != null) {
            ViewUtilsKt.hide(textLayout);
         }
      }

   }

   /**
    * Must run first in onViewCreated, because every later setup step reads moduleId,
    * preferenceName or preferenceGroup set here.
    */
   private final void readArguments() {
      Bundle arguments = this.getArguments();
      String argumentModuleId;
      if(arguments != null) {
         argumentModuleId = arguments.getString("com.pelnelio.scm.MODULE_ID", this.moduleId);
      } else {
         argumentModuleId = null;
      }

      // A null lookup result only happens when there are no arguments at all. With arguments
      // present, a missing key already returns the current moduleId as the default.
      this.moduleId = argumentModuleId == null ? this.moduleId : argumentModuleId;
      Bundle dataArguments = this.getArguments();
      this.preferenceData = dataArguments != null ? (AccountSettings)dataArguments.getParcelable("com.pelnelio.scm.PREFERENCE_DATA") : null;
      String module = this.moduleId;
      String name;
      // Any id other than billing or outage maps to "ProgramProduct", including unknown ids.
      if(Intrinsics.areEqual(module, "PREF_BILLING_PAYMENT")) {
         name = "BillingPayment";
      } else if(Intrinsics.areEqual(module, "PREF_OUTAGE_NOTIFICATION")) {
         name = "Outage";
      } else {
         name = "ProgramProduct";
      }

      this.preferenceName = name;
      NotificationPreference matchedGroup = null;
      AccountSettings settings = this.preferenceData;
      if(settings != null) {
         Iterable<NotificationPreference> groups = settings.getNotificationPreferences();
         if(groups != null) {
            // Takes the first group whose type equals preferenceName and stops there, so later
            // groups of the same type are ignored.
            for(NotificationPreference group : groups) {
               if(Intrinsics.areEqual(group.getNotificationType(), this.preferenceName)) {
                  matchedGroup = group;
                  break;
               }
            }
         }
      }

      this.preferenceGroup = matchedGroup;
   }

   /**
    * Rebuilds both row lists from preferenceGroup and sets the two switches. It needs the adapters
    * created by setupRecyclerViews, because it notifies them at the end and throws if either is
    * missing.
    */
   private final void populateAdapters() {
      this.emailItems.clear();
      this.textItems.clear();
      ArrayList<NotificationPreferences> emailPrefs = new ArrayList<>(0);
      ArrayList<NotificationPreferences> smsPrefs = new ArrayList<>(0);
      NotificationPreference group = this.preferenceGroup;
      if(group != null) {
         Iterable<NotificationPreferences> preferences = group.getPreferences();
         if(preferences != null) {
            // A preference with a non-blank email goes only to the email side, even when it also
            // has an SMS number. Only email-less entries with a non-blank SMS number reach the
            // text side.
            for(NotificationPreferences pref : preferences) {
               if(ViewUtilsKt.isNotBlank(pref.getEmail())) {
                  emailPrefs.add(pref);
               } else if(ViewUtilsKt.isNotBlank(pref.getSms())) {
                  smsPrefs.add(pref);
               }
            }
         }
      }

      boolean emailEnabled;
      if(PreferenceHelper.INSTANCE.isKnownModule(this.moduleId)) {
         // With no stored email entries, one inactive row is seeded with the signed-in account's
         // email, or an empty string. The switch starts on only for the ProgramProduct type.
         if(emailPrefs.isEmpty()) {
            emailEnabled = Intrinsics.areEqual(this.preferenceName, "ProgramProduct");
            String label = this.getMlString(R.string.ML_EmailAddress);
            User user = SessionManager.INSTANCE.getAccount();
            String email;
            if(user == null || (email = user.getEmail()) == null) {
               email = "";
            }

            this.emailItems.add(new PrimaryContactValidation(1, label, email, false, 0, 24, (DefaultConstructorMarker)null));
         } else {
            Iterator<NotificationPreferences> emailIterator = emailPrefs.iterator();
            emailEnabled = false;

            while(emailIterator.hasNext()) {
               NotificationPreferences pref = emailIterator.next();
               // Once any entry has a non-zero status the switch stays on. For statuses 0, 1, 0 it
               // ends up true, and for 0, 0 it stays false.
               if(!emailEnabled && pref.getEmailStatus() == 0) {
                  emailEnabled = false;
               } else {
                  emailEnabled = true;
               }

               String label = this.getMlString(R.string.ML_EmailAddress);
               String email = pref.getEmail();
               String address = email == null ? "" : email;
               boolean isActive = pref.getEmailStatus() != 0;
               // Each stored entry becomes one row, marked active when its status is non-zero and
               // keeping the raw status value.
               this.emailItems.add(new PrimaryContactValidation(1, label, address, isActive, pref.getEmailStatus()));
            }
         }
      } else {
         emailEnabled = false;
      }

      boolean textEnabled;
      if(PreferenceHelper.INSTANCE.isBillingOrOutageModule(this.moduleId)) {
         // Same fallback as the email side, seeding one inactive row with the phone number from
         // the login data's custom attributes, or an empty string.
         if(smsPrefs.isEmpty()) {
            textEnabled = Intrinsics.areEqual(this.preferenceName, "ProgramProduct");
            String label = this.getMlString(R.string.ML_MobilePhoneNumber);
            LoginResponse loginData = SessionManager.INSTANCE.getLoginData();
            LoginCustomData customData;
            String phoneNumber;
            if(loginData == null || (customData = loginData.getCustomAttribute()) == null || (phoneNumber = customData.getPhoneNumber()) == null) {
               phoneNumber = "";
            }

            this.textItems.add(new PrimaryContactValidation(2, label, phoneNumber, false, 0, 24, (DefaultConstructorMarker)null));
         } else {
            Iterator<NotificationPreferences> smsIterator = smsPrefs.iterator();
            textEnabled = false;

            while(smsIterator.hasNext()) {
               NotificationPreferences pref = smsIterator.next();
               // Same rule as the email switch: any non-zero SMS status turns the text switch on.
               if(!textEnabled && pref.getSmsStatus() == 0) {
                  textEnabled = false;
               } else {
                  textEnabled = true;
               }

               String label = this.getMlString(R.string.ML_MobilePhoneNumber);
               String sms = pref.getSms();
               String address = sms == null ? "" : sms;
               boolean isActive = pref.getSmsStatus() != 0;
               this.textItems.add(new PrimaryContactValidation(2, label, address, isActive, pref.getSmsStatus()));
            }
         }
      } else {
         textEnabled = false;
      }

      // The row lists were changed in place, so both adapters are refreshed before the switches
      // are set.
      PreferenceAdapter emailPreferenceAdapter = this.emailAdapter;
      if(emailPreferenceAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("emailPreferenceAdapter");
      }

      emailPreferenceAdapter.notifyDataSetChanged();
      PreferenceAdapter textPreferenceAdapter = this.textAdapter;
      if(textPreferenceAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("textPreferenceAdapter");
      }

      textPreferenceAdapter.notifyDataSetChanged();
      SCMSwitchButton emailSwitch = (SCMSwitchButton)this.getCachedView(ViewIds.emailSwitch);
      if(emailSwitch != null) {
         emailSwitch.setChecked(emailEnabled);
      }

      SCMSwitchButton textSwitch = (SCMSwitchButton)this.getCachedView(ViewIds.textSwitch);
      if(textSwitch != null) {
         textSwitch.setChecked(textEnabled);
      }

   }

   /**
    * Gives each list a linear layout manager, a 16dp spacing decoration and an adapter over the
    * matching row list. The adapter is tagged with type 1 or 2 and the module type, and the
    * fragment is registered as its listener. It runs once per created view, from onViewCreated.
    */
   private final void setupRecyclerViews() {
      LinearLayoutManager emailLayoutManager = new LinearLayoutManager(this.getContext());
      RecyclerView emailRecyclerView = (RecyclerView)this.getCachedView(ViewIds.emailRecyclerView);
      if(emailRecyclerView != null) {
         emailRecyclerView.setLayoutManager(emailLayoutManager);
      }

      RecyclerView emailDecoratedView = (RecyclerView)this.getCachedView(ViewIds.emailRecyclerView);
      if(emailDecoratedView != null) {
         emailDecoratedView.addItemDecoration(new SpacingItemDecoration(ThemeHelper.INSTANCE.getDimensionPx(R.dimen.margin_16dp), 0, 2, (DefaultConstructorMarker)null));
      }

      PreferenceHelper helper = PreferenceHelper.INSTANCE;
      PreferenceAdapter newEmailAdapter = new PreferenceAdapter(this.emailItems, 1, helper.getModuleType(this.moduleId));
      this.emailAdapter = newEmailAdapter;
      newEmailAdapter.setListener(this);
      RecyclerView emailListView = (RecyclerView)this.getCachedView(ViewIds.emailRecyclerView);
      if(emailListView != null) {
         PreferenceAdapter emailPreferenceAdapter = this.emailAdapter;
         if(emailPreferenceAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emailPreferenceAdapter");
         }

         emailListView.setAdapter(emailPreferenceAdapter);
      }

      LinearLayoutManager textLayoutManager = new LinearLayoutManager(this.getContext());
      RecyclerView textRecyclerView = (RecyclerView)this.getCachedView(ViewIds.textRecyclerView);
      if(textRecyclerView != null) {
         textRecyclerView.setLayoutManager(textLayoutManager);
      }

      RecyclerView textDecoratedView = (RecyclerView)this.getCachedView(ViewIds.textRecyclerView);
      if(textDecoratedView != null) {
         textDecoratedView.addItemDecoration(new SpacingItemDecoration(ThemeHelper.INSTANCE.getDimensionPx(R.dimen.margin_16dp), 0, 2, (DefaultConstructorMarker)null));
      }

      PreferenceAdapter newTextAdapter = new PreferenceAdapter(this.textItems, 2, helper.getModuleType(this.moduleId));
      this.textAdapter = newTextAdapter;
      newTextAdapter.setListener(this);
      RecyclerView textListView = (RecyclerView)this.getCachedView(ViewIds.textRecyclerView);
      if(textListView != null) {
         PreferenceAdapter textPreferenceAdapter = this.textAdapter;
         if(textPreferenceAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textPreferenceAdapter");
         }

         textListView.setAdapter(textPreferenceAdapter);
      }

   }

   /**
    * Wires save, cancel and the text switch. The email switch gets no listener, so only text
    * switch changes set consentGiven.
    */
   private final void setupListeners() {
      SCMButton saveButton = (SCMButton)this.getCachedView(ViewIds.saveButton);
      if(saveButton != null) {
         saveButton.setOnClickListener(view -> onSaveClicked(this, view));
      }

      CompoundButton textSwitch = (SCMSwitchButton)this.getCachedView(ViewIds.textSwitch);
      if(textSwitch != null) {
         textSwitch.setOnCheckedChangeListener((button, isChecked) -> onTextSwitchChanged(this, button, isChecked));
      }

      SCMButton cancelButton = (SCMButton)this.getCachedView(ViewIds.cancelButton);
      if(cancelButton != null) {
         cancelButton.setOnClickListener(view -> onCancelClicked(this, view));
      }

   }

   /**
    * Validation runs only for switched-on sections that this module shows. If everything passes,
    * the save goes straight through, or waits for the agree dialog in billing or outage modules
    * after the text switch was touched. If anything fails, both adapters are refreshed so the rows
    * show their errors.
    */
   private static final void onSaveClicked(NotificationPreferenceFragment this$0, View it) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      // Every item is validated so each one shows its own error state.
      boolean allValid = true;
      if(PreferenceHelper.INSTANCE.isKnownModule(this$0.moduleId)) {
         CompoundButton emailSwitch = (SCMSwitchButton)this$0.getCachedView(ViewIds.emailSwitch);
         if(emailSwitch != null && emailSwitch.isChecked()) {
            Iterator<PrimaryContactValidation> emailIterator = this$0.emailItems.iterator();

            while(emailIterator.hasNext()) {
               FormValidator validator = emailIterator.next();
               Context context = it.getContext();
               Intrinsics.checkNotNullExpressionValue(context, "it.context");
               // The validator call comes before && so that an earlier failure does not
               // short-circuit the remaining validations.
               allValid = validator.validateBlocking(context) && allValid;
            }
         }
      }

      if(PreferenceHelper.INSTANCE.isBillingOrOutageModule(this$0.moduleId)) {
         CompoundButton textSwitch = (SCMSwitchButton)this$0.getCachedView(ViewIds.textSwitch);
         if(textSwitch != null && textSwitch.isChecked()) {
            Iterator<PrimaryContactValidation> textIterator = this$0.textItems.iterator();

            while(textIterator.hasNext()) {
               FormValidator validator = textIterator.next();
               Context context = it.getContext();
               Intrinsics.checkNotNullExpressionValue(context, "it.context");
               allValid = validator.validateBlocking(context) && allValid;
            }
         }
      }

      if(allValid) {
         if(PreferenceHelper.INSTANCE.isBillingOrOutageModule(this$0.moduleId) && this$0.consentGiven) {
            this$0.showTcpaDialog();
         } else {
            this$0.saveAndSubmitPreferences();
         }
      } else {
         PreferenceAdapter emailPreferenceAdapter = this$0.emailAdapter;
         if(emailPreferenceAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emailPreferenceAdapter");
         }

         emailPreferenceAdapter.notifyDataSetChanged();
         PreferenceAdapter textPreferenceAdapter = this$0.textAdapter;
         if(textPreferenceAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textPreferenceAdapter");
         }

         textPreferenceAdapter.notifyDataSetChanged();
      }

   }

   /**
    * Ignores the new checked value. Any toggle, on or off, sets consentGiven.
    */
   private static final void onTextSwitchChanged(NotificationPreferenceFragment this$0, CompoundButton button, boolean isChecked) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      this$0.consentGiven = true;
   }

   private static final void onCancelClicked(NotificationPreferenceFragment this$0, View it) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      this$0.goBack();
   }

   /**
    * Runs for every value posted to preferenceUpdated. A ticket built from buildChangeSummary is
    * submitted whether or not the update succeeded. Only a true result shows the success dialog,
    * and closing that dialog posts event 15 and leaves the screen.
    */
   private static final void onUpdateResult(NotificationPreferenceFragment this$0, Boolean isSuccess) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      this$0.resetSession();
      StringResources.Companion resources = StringResources.Companion;
      Account serviceAccount = resources.getAccount();
      // trimOrEmpty turns a missing account or number into a usable string, so the ticket is still
      // submitted without account data.
      String serviceNumber = ViewUtilsKt.trimOrEmpty(serviceAccount != null ? serviceAccount.getServiceAccountNumber() : null);
      PreferenceViewModel preferenceViewModel = this$0.viewModel;
      if(preferenceViewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      }

      Account customerAccount = resources.getAccount();
      String accountNumber = ViewUtilsKt.trimOrEmpty(customerAccount != null ? customerAccount.getCustomerNumber() : null);
      app.form.TicketCategory eventKey = AccountMaintenanceEvents.instance.getNotificationPreferenceAdded();
      String summary = this$0.buildChangeSummary();
      PreferenceViewModel.submitTicketDefaults(preferenceViewModel, accountNumber, serviceNumber, "MyAccount", "Notification Preference", eventKey, null, null, summary, null, true, 352, null);
      this$0.resetActivityState();
      Intrinsics.checkNotNullExpressionValue(isSuccess, "it");
      if(isSuccess) {
         ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
         String message = this$0.getMlString(R.string.ML_PreferenceUpdateSuccess);
         FragmentActivity activity = this$0.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         ScmAlertDialog.Launcher.show$default(launcher, message, activity, null, false, null, view -> onSuccessDialogClosed(this$0, view), null, null, null, null, 0.0F, false, 4060, null);
      }

   }

   private static final void onSuccessDialogClosed(NotificationPreferenceFragment this$0, View it) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      EventBus.INSTANCE.send(15);
      this$0.goBack();
   }

   /**
    * Reacts only to errors tagged "UPDATE_PREFERENCE" with the failure dialog. It still resets the
    * session for every error posted to the view model state.
    */
   private static final void onErrorResult(NotificationPreferenceFragment this$0, ApiError apiError) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      this$0.resetSession();
      if(Intrinsics.areEqual(apiError.getRequestTag(), "UPDATE_PREFERENCE")) {
         ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
         String message = this$0.getMlString(R.string.ML_PreferenceUpdateFailed);
         FragmentActivity activity = this$0.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         ScmAlertDialog.Launcher.show$default(launcher, message, activity, null, false, null, null, null, null, null, null, 0.0F, false, 4092, null);
      }

   }

   /**
    * Sets the primary caution text from the module, using an empty message for unknown ids. It
    * adds a second caution only for "PREF_PROGRAM_PRODUCT_INFO", shown when non-blank and hidden
    * otherwise. The save button label is set here too.
    */
   private final void setupCautionText() {
      TextView cautionView = (SCMTextView)this.getCachedView(ViewIds.cautionText);
      String cautionText = "";
      if(cautionView != null) {
         String module = this.moduleId;
         int moduleHash = module.hashCode();
         int messageId;
         if(moduleHash != -1544433827) {
            if(moduleHash != 330034357) {
               if(moduleHash == 931713510 && module.equals("PREF_BILLING_PAYMENT")) {
                  messageId = R.string.ML_CautionBillPayPreference;
               } else {
                  messageId = 0;
               }
            } else if(module.equals("PREF_PROGRAM_PRODUCT_INFO")) {
               messageId = R.string.ML_CautionProgramPreference;
            } else {
               messageId = 0;
            }
         } else if(module.equals("PREF_OUTAGE_NOTIFICATION")) {
            messageId = R.string.ML_CautionOutagePreference;
         } else {
            messageId = 0;
         }

         String message;
         if(messageId != 0) {
            message = this.getMlString(messageId);
         } else {
            message = "";
         }

         cautionView.setText(message);
      }

      if(Intrinsics.areEqual(this.moduleId, "PREF_PROGRAM_PRODUCT_INFO")) {
         cautionText = this.getMlString(R.string.ML_CautionProgramPreference2);
      }

      TextView secondaryCautionView = (SCMTextView)this.getCachedView(ViewIds.secondaryCautionText);
      if(secondaryCautionView != null) {
         secondaryCautionView.setText(cautionText);
      }

      boolean hasCaution = ViewUtilsKt.isNotBlank(cautionText);
      SCMTextView secondaryCaution = (SCMTextView)this.getCachedView(ViewIds.secondaryCautionText);
      if(hasCaution) {
         if(secondaryCaution != null) {
            ViewUtilsKt.show(secondaryCaution);
         }
      } else if(secondaryCaution != null) {
         ViewUtilsKt.hide(secondaryCaution);
      }

      Button saveButton = (SCMButton)this.getCachedView(ViewIds.saveButton);
      if(saveButton != null) {
         saveButton.setText(this.getMlString(R.string.ML_Save));
      }

   }

   /**
    * Picks the opt-in text when the text switch is on and the opt-out text otherwise. Only the
    * agree button saves, through onTcpaAccepted. The disagree button has no callback attached, so
    * nothing is submitted from it.
    */
   private final void showTcpaDialog() {
      String tcpaTitle = this.getMlString(R.string.ML_TCPAComplianceTnC);
      String tcpaBody;
      if(((SCMSwitchButton)this.getCachedView(ViewIds.textSwitch)).isChecked()) {
         tcpaBody = this.getMlString(R.string.ML_TCPAComplianceOptIn);
      } else {
         tcpaBody = this.getMlString(R.string.ML_TCPAComplianceOptOut);
      }

      ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
      FragmentActivity activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      ScmAlertDialog.Launcher.show$default(launcher, tcpaBody, activity, tcpaTitle, false, this.getMlString(R.string.ML_IAgree), view -> onTcpaAccepted(this, view), this.getMlString(R.string.ML_IDisagree), null, null, null, 0.0F, false, 3976, null);
   }

   private static final void onTcpaAccepted(NotificationPreferenceFragment this$0, View it) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      this$0.saveAndSubmitPreferences();
   }

   /**
    * Saves only this module's preference. It works on a copy of the stored settings, or new
    * current settings when none were passed, and clears every existing group before adding a
    * single rebuilt one. The switches give one status per section, shared by every row of that
    * section.
    */
   private final void saveAndSubmitPreferences() {
      AccountSettings currentData = this.preferenceData;
      AccountSettings settingsToSave = null;
      if(currentData != null) {
         settingsToSave = currentData.copy();
      }

      if(settingsToSave == null) {
         settingsToSave = PreferenceHelper.INSTANCE.createCurrentSettings();
      }

      settingsToSave.getNotificationPreferences().clear();
      NotificationPreference pref = new NotificationPreference();
      String module = this.moduleId;
      int moduleHash = module.hashCode();
      String notificationType;
      if(moduleHash != -1544433827) {
         if(moduleHash != 330034357) {
            if(moduleHash == 931713510 && module.equals("PREF_BILLING_PAYMENT")) {
               notificationType = "BillingPayment";
            } else {
               notificationType = "";
            }
         } else if(module.equals("PREF_PROGRAM_PRODUCT_INFO")) {
            notificationType = "ProgramProduct";
         } else {
            notificationType = "";
         }
      } else if(module.equals("PREF_OUTAGE_NOTIFICATION")) {
         notificationType = "Outage";
      } else {
         notificationType = "";
      }

      pref.setNotificationType(notificationType);
      CompoundButton emailSwitch = (SCMSwitchButton)this.getCachedView(ViewIds.emailSwitch);
      int emailStatus;
      if(emailSwitch != null && emailSwitch.isChecked()) {
         emailStatus = 1;
      } else {
         emailStatus = 0;
      }

      CompoundButton textSwitch = (SCMSwitchButton)this.getCachedView(ViewIds.textSwitch);
      int smsStatus;
      if(textSwitch != null && textSwitch.isChecked()) {
         smsStatus = 1;
      } else {
         smsStatus = 0;
      }

      CompoundButton additionalSwitch = (SCMSwitchButton)this.getCachedView(ViewIds.additionalSwitch);
      if(additionalSwitch != null) {
         additionalSwitch.isChecked();
      }

      int emailCount = this.emailItems.size();
      int textCount = this.textItems.size();
      int max = Math.max(emailCount, textCount);

      // Rows are paired by index into entries. With 2 emails and 3 phones there are 3 entries, and
      // the third carries only an SMS number with its status.
      for(int i = 0; i < max; ++i) {
         NotificationPreferences np = new NotificationPreferences();
         if(i < emailCount) {
            np.setEmail(this.emailItems.get(i).getAddress());
            np.setEmailStatus(emailStatus);
         }

         if(i < textCount) {
            StringResources.Companion resources = StringResources.Companion;
            // Phone numbers are reformatted with the current country code before saving, while
            // email addresses are stored as entered.
            np.setSms(resources.formatPhoneNumber(this.textItems.get(i).getAddress(), resources.getCountryCode()));
            np.setSmsStatus(smsStatus);
         }

         pref.getPreferences().add(np);
      }

      settingsToSave.getNotificationPreferences().add(pref);
      settingsToSave.setTimestamp(DateUtils.INSTANCE.getCurrentTimestamp());
      User user = SessionManager.INSTANCE.getAccount();
      String updatedBy;
      if(user != null) {
         updatedBy = user.getEmail();
      } else {
         updatedBy = null;
      }

      // Records the signed-in user's email as the editor, or "Android" when there is no user or
      // email.
      if(updatedBy == null) {
         updatedBy = "Android";
      }

      settingsToSave.setUpdatedBy(updatedBy);
      this.trackScreen();
      PreferenceViewModel preferenceViewModel = this.viewModel;
      if(preferenceViewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      }

      PreferenceViewModel.updatePreferenceDefaults(preferenceViewModel, settingsToSave, false, null, 6, null);
   }

   /**
    * Looks the id up in _$_findViewCache first, then in the current root view. Only found views
    * are cached, so a miss is retried on the next call. It returns null before the view exists or
    * after the id is absent.
    */
   public View getCachedView(int i) {
      Map<Integer, View> viewCache = this._$_findViewCache;
      View cachedView = viewCache.get(i);
      if(cachedView == null) {
         View rootView = this.getView();
         if(rootView != null) {
            cachedView = rootView.findViewById(i);
            if(cachedView != null) {
               viewCache.put(i, cachedView);
               return cachedView;
            }
         }

         cachedView = null;
      }

      return cachedView;
   }

   @Override
   public void clearViews() {
      // Emptying the cache drops views from a destroyed hierarchy, so a recreated view is searched
      // again rather than served stale instances.
      this._$_findViewCache.clear();
   }

   @Override
   public void onInit() {
      PreferenceViewModel preferenceViewModel = this.viewModel;
      if(preferenceViewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      }

      preferenceViewModel.getPreferenceUpdated().observe(this, isSuccess -> onUpdateResult(this, isSuccess));
      BaseViewModel baseViewModel = this.viewModel;
      if(baseViewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      }

      baseViewModel.getState().observe(this, apiError -> onErrorResult(this, apiError));
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      return inflater.inflate(R.layout.notification_preff_detail_fragment, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViews();
   }

   /**
    * The order matters here. Arguments are read before any moduleId-based setup, and the adapters
    * are created before populateAdapters notifies them. Listeners are attached last, so setting
    * the switches in populateAdapters does not yet trigger onTextSwitchChanged.
    */
   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      this.readArguments();
      this.updateVisibility();
      this.setupCautionText();
      this.setupRecyclerViews();
      this.populateAdapters();
      this.setupListeners();
   }

   @Override
   public void onSetup() {
      this.viewModel = new ViewModelProvider(this).get(PreferenceViewModel.class);
   }

   @Override
   public void onAdd(int type) {
      if(type != 1) {
         if(type != 2) {
            return;
         }

         String label = this.getMlString(R.string.ML_MobilePhoneNumber);
         LoginResponse loginData = SessionManager.INSTANCE.getLoginData();
         LoginCustomData customData;
         String phoneNumber;
         if(loginData == null || (customData = loginData.getCustomAttribute()) == null || (phoneNumber = customData.getPhoneNumber()) == null) {
            phoneNumber = "";
         }

         this.textItems.add(new PrimaryContactValidation(2, label, phoneNumber, false, 0, 24, (DefaultConstructorMarker)null));
         PreferenceAdapter textPreferenceAdapter = this.textAdapter;
         if(textPreferenceAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textPreferenceAdapter");
         }

         textPreferenceAdapter.notifyDataSetChanged();
      } else {
         String label = this.getMlString(R.string.ML_EmailAddress);
         User user = SessionManager.INSTANCE.getAccount();
         String email;
         if(user == null || (email = user.getEmail()) == null) {
            email = "";
         }

         this.emailItems.add(new PrimaryContactValidation(1, label, email, false, 0, 24, (DefaultConstructorMarker)null));
         PreferenceAdapter emailPreferenceAdapter = this.emailAdapter;
         if(emailPreferenceAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emailPreferenceAdapter");
         }

         emailPreferenceAdapter.notifyDataSetChanged();
      }

   }

   @Override
   public ToolbarBinder.ToolbarData getToolbar() {
      String title;
      if(Intrinsics.areEqual(this.moduleId, "PREF_OUTAGE_NOTIFICATION")) {
         title = StringResources.Companion.getMlString(R.string.ML_Outage_notifications_txt);
      } else {
         title = ModuleMenu.INSTANCE.getModuleTitle(this.moduleId);
      }

      return ToolbarBinder.ToolbarData.withElevation$default(BaseFragment.createToolbarData$default(this, title, null, null, false, 14, null), 0.0F, 1, null);
   }

   @Override
   public void onRemove(PrimaryContactValidation preferenceItem, int type) {
      Intrinsics.checkNotNullParameter(preferenceItem, "preferenceItem");
      if(type != 1) {
         if(type != 2) {
            return;
         }

         this.textItems.remove(preferenceItem);
         PreferenceAdapter textPreferenceAdapter = this.textAdapter;
         if(textPreferenceAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textPreferenceAdapter");
         }

         textPreferenceAdapter.notifyDataSetChanged();
      } else {
         this.emailItems.remove(preferenceItem);
         PreferenceAdapter emailPreferenceAdapter = this.emailAdapter;
         if(emailPreferenceAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emailPreferenceAdapter");
         }

         emailPreferenceAdapter.notifyDataSetChanged();
      }

   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }

      /**
       * Returns an empty Bundle when settings is null, so readArguments then finds no preference
       * data.
       */
      public final Bundle createArguments(AccountSettings settings) {
         Bundle bundle = new Bundle();
         if(settings != null) {
            bundle.putParcelable("com.pelnelio.scm.PREFERENCE_DATA", settings);
         }

         return bundle;
      }

      /**
       * Caller arguments are copied first and MODULE_ID is written after them, so the moduleId
       * parameter overrides any MODULE_ID already present in args.
       */
      public final NotificationPreferenceFragment newInstance(String moduleId, Bundle args) {
         Intrinsics.checkNotNullParameter(moduleId, "moduleId");
         NotificationPreferenceFragment fragment = new NotificationPreferenceFragment();
         Bundle arguments = new Bundle();
         if(args != null) {
            arguments.putAll(args);
         }

         arguments.putString("com.pelnelio.scm.MODULE_ID", moduleId);
         fragment.setArguments(arguments);
         return fragment;
      }
   }
}
