/*
 * Lets the user view and change an account's quiet-hours window (a start and stop time plus an
 * on/off checkbox) and submit it through a PreferenceViewModel. Saved settings arrive as a
 * parcelable argument and are read in onCreate. On view creation the fields are built and given
 * default times, then overwritten with the saved times, and then the listeners are attached. Save
 * and Default both pass through a permission request whose granted callback builds a settings copy
 * and sends it. The view model's LiveData then reports success, which files a ticket and shows a
 * dialog, or failure, which shows an error dialog.
 */
package app.notification.preference;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView;
import com.pelnelio.swg.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.account.settings.AccountSettings;
import app.account.settings.PreferenceHelper;
import app.account.settings.QuietHours;
import app.address.Account;
import app.error.ValidationRule;
import app.form.AccountMaintenanceEvents;
import app.network3.ApiError;
import permission.PermissionRequest;
import app.preferences2.PreferenceViewModel;
import app.ui.attrs.ViewIds;
import app.util.ColorHelper;
import app.font.IconDrawable;
import app.util.DateUtils;
import app.util.ModuleMenu;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import app.viewmodel.BaseViewModel;
import auth.User;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import ui.textfield.InputFieldController;

public final class QuietHoursFragment extends BaseFragment {
    /**
     * Static entry point for building argument bundles and new instances, so callers need not know
     * the argument key.
     */
    public static final Factory Companion = new Factory(null);
    private PreferenceViewModel viewModel;
    /**
     * Views found by id, so repeated lookups skip findViewById; emptied when the view is
     * destroyed.
     */
    public Map<Integer, View> viewCache71 = new LinkedHashMap();
    /**
     * Settings parsed from the arguments; null when no bundle or no parcelable was supplied.
     */
    private AccountSettings preferenceData;
    /**
     * Saved quiet-hour values from the arguments, used only to fill the fields when the view is
     * first populated.
     */
    private QuietHours preferenceDraft;
    /**
     * Start with the current time; the picker replaces these objects with new calendars, so each
     * holds the last chosen time for its field.
     */
    private Calendar startTimeCal = Calendar.getInstance();
    private Calendar stopTimeCal = Calendar.getInstance();
    private InputFieldController startTimePref;
    private InputFieldController stopTimePref;
    private InputFieldController timeZonePref;

    /**
     * Does nothing when the fragment is detached. The settings are not sent here; applyPreferences
     * runs only from the granted callback, and denial goes to the callback's default handling.
     */
    private final void requestPermissionsThenSave() {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        PermissionRequest permissionRequest = PermissionRequest.Companion.with(ctx).setCallback(new PermissionRequest.PermissionCallback() {
            @Override
            public void onPermissionsDenied(List<String> list) {
                PermissionRequest.PermissionCallback.DefaultImpls.onPermissionsDenied(this, list);
            }

            @Override
            public void onPermissionsGranted(List<String> values) {
                Intrinsics.checkNotNullParameter(values, "values");
                QuietHoursFragment.this.applyPreferences();
            }
        });
        InputFieldController inputFieldController = this.startTimePref;
        Intrinsics.checkNotNull(inputFieldController);
        // Requires setupTimeFields to have run; a null start controller fails the not-null check
        // here.
        permissionRequest.request(inputFieldController.getValidator());
    }

    /**
     * Builds the settings to send from the current screen state. It starts from a copy of the
     * argument settings, or fresh current settings when none were passed. It stamps time and
     * author, takes the enabled flag from the checkbox, sets the times only when enabled, and
     * hands the result to the view model.
     */
    private final void applyPreferences() {
        String email;
        String endTime;
        String str;
        CharSequence text;
        AccountSettings accountSettings = this.preferenceData;
        AccountSettings accountSettingsCopy = accountSettings != null ? accountSettings.copy() : null;
        if (accountSettingsCopy == null) {
            accountSettingsCopy = PreferenceHelper.INSTANCE.createCurrentSettings();
        }
        // The request built here carries no notification preference entries; only the quiet-hour
        // fields are filled in below.
        accountSettingsCopy.getNotificationPreferences().clear();
        accountSettingsCopy.setTimestamp(DateUtils.INSTANCE.getCurrentTimestamp());
        SessionManager sessionManager = SessionManager.INSTANCE;
        User user = sessionManager.getAccount();
        // With no signed-in user or no email, the literal "Android" is recorded as the updater.
        if (user == null || (email = user.getEmail()) == null) {
            email = "Android";
        }
        accountSettingsCopy.setUpdatedBy(email);
        QuietHours quietHours = new QuietHours();
        SCMCheckBox scmCheckBox = (SCMCheckBox) findViewCached(ViewIds.chkQuietHours);
        // A missing checkbox counts as unchecked, which also empties both times below.
        accountSettingsCopy.setQuietHourEnabled(scmCheckBox != null ? scmCheckBox.isChecked() : false);
        // With quiet hours off, both times are sent as empty strings rather than the values still
        // shown in the fields.
        if (accountSettingsCopy.isQuietHourEnabled()) {
            InputFieldController inputFieldController = this.startTimePref;
            str = ViewUtilsKt.trimOrEmpty((inputFieldController == null || (text = inputFieldController.getText()) == null) ? null : text.toString());
        } else {
            str = "";
        }
        quietHours.setStartTime(str);
        if (accountSettingsCopy.isQuietHourEnabled()) {
            InputFieldController inputFieldController2 = this.stopTimePref;
            endTime = ViewUtilsKt.trimOrEmpty((inputFieldController2 == null || (text = inputFieldController2.getText()) == null) ? null : text.toString());
        } else {
            endTime = "";
        }
        quietHours.setEndTime(endTime);
        // The timezone comes from the helper, not from the hidden timezone field.
        quietHours.setTimezone(PreferenceHelper.INSTANCE.getTimeZoneLabel());
        accountSettingsCopy.setQuietHour(quietHours);
        trackScreen();
        // onSetup must have assigned the view model first; otherwise an uninitialized-property
        // exception is thrown.
        PreferenceViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            viewModel = null;
        }
        PreferenceViewModel.updatePreferenceWithoutTokenDefaults(viewModel, accountSettingsCopy, false, 2, null);
    }

    /**
     * Builds the ticket description sent after a successful update. For account 123 and fields
     * "8:00 PM" and "6:00 AM" it gives "Contract Account: 123, New quiet hours: 8:00 PM , 6:00
     * AM".
     */
    private final String buildSummary() {
        StringResources.Companion companion = StringResources.Companion;
        CharSequence stopTime = null;
        Account account = companion.getCurrentAccount();
        String trimOrEmpty = ViewUtilsKt.trimOrEmpty(account != null ? account.getServiceAccountNumber() : null);
        StringBuilder sb = new StringBuilder();
        sb.append("Contract Account: ");
        sb.append(trimOrEmpty);
        sb.append(", New quiet hours: ");
        InputFieldController inputFieldController = this.startTimePref;
        // String.valueOf on a null field text yields the word "null" in the summary, not an empty
        // string.
        String valueOf = String.valueOf(inputFieldController != null ? inputFieldController.getText() : null);
        sb.append(valueOf);
        sb.append(" , ");
        InputFieldController inputFieldController2 = this.stopTimePref;
        if (inputFieldController2 != null) {
            stopTime = inputFieldController2.getText();
        }
        sb.append(String.valueOf(stopTime));
        return sb.toString();
    }

    /**
     * Creates the start, stop and timezone field controllers, wires each time field to open the
     * picker, and finishes by writing default times into both fields. populateFields relies on
     * this running first, because it writes into these controllers.
     */
    private final void setupTimeFields() {
        InputFieldController inputType = InputFieldController.setInputTypeDefaults$default(new InputFieldController(requireActivity(), (ExSCMTextView) findViewCached(ViewIds.edTimeStart)).setEndIcon(ThemeHelper.INSTANCE.getArrowDown(), null, ColorHelper.INSTANCE.getColorFromAttr(requireActivity(), R.attr.endIconFontResColor), IconDrawable.access$getDefaultSize$cp()), 12, 0, 2, null);
        final QuietHoursFragment quietHoursFragment = this;
        InputFieldController hint = inputType.setClickListenerWithRipple(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Calendar calendar;
                InputFieldController inputFieldController;
                // The calendar field is read when the click happens, not when the listener is
                // created, so the picker opens at the most recently chosen time.
                calendar = quietHoursFragment.startTimeCal;
                inputFieldController = quietHoursFragment.startTimePref;
                quietHoursFragment.showTimePicker(inputFieldController, calendar);
            }
        }).setHint(getMlString(R.string.ML_From));
        final String mlString = getMlString(R.string.ML_InvalidQuietHours);
        // The rule ignores its argument and reads both controllers directly. For example, "8:00
        // PM" against "8:00 pm" fails because the comparison ignores case. With no stop controller
        // the stop value is "", so any non-empty start passes.
        this.startTimePref = hint.addValidations(new ValidationRule(mlString) {
            // Valid only when a start time is set and it differs from the stop time
            @Override
            public boolean validate(String str) {
                InputFieldController inputFieldController = QuietHoursFragment.this.startTimePref;
                if (inputFieldController != null) {
                    CharSequence startTime = inputFieldController.getText();
                    if (startTime != null) {
                        String startValue = startTime.toString();
                        InputFieldController inputFieldController2 = QuietHoursFragment.this.stopTimePref;
                        CharSequence stopTime;
                        String stopValue;
                        if (inputFieldController2 == null || (stopTime = inputFieldController2.getText()) == null || (stopValue = stopTime.toString()) == null) {
                            stopValue = "";
                        }
                        if (!StringsKt.equals(startValue, stopValue, true)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        InputFieldController inputType2 = InputFieldController.setInputTypeDefaults$default(new InputFieldController(requireActivity(), (ExSCMTextView) findViewCached(ViewIds.edTimeStop)).setEndIcon(ThemeHelper.INSTANCE.getArrowDown(), null, ColorHelper.INSTANCE.getColorFromAttr(requireActivity(), R.attr.endIconFontResColor), IconDrawable.access$getDefaultSize$cp()), 12, 0, 2, null);
        final QuietHoursFragment quietHoursFragment2 = this;
        this.stopTimePref = inputType2.setClickListenerWithRipple(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Calendar calendar;
                InputFieldController inputFieldController;
                calendar = quietHoursFragment2.stopTimeCal;
                inputFieldController = quietHoursFragment2.stopTimePref;
                quietHoursFragment2.showTimePicker(inputFieldController, calendar);
            }
        }).setHint(getMlString(R.string.ML_To));
        // The timezone field is hidden before its controller is built, so the controller and its
        // hint never appear on screen.
        ExSCMTextView exSCMTextView = (ExSCMTextView) findViewCached(ViewIds.edTimeZone);
        if (exSCMTextView != null) {
            ViewUtilsKt.hide(exSCMTextView);
        }
        this.timeZonePref = new InputFieldController(requireActivity(), (ExSCMTextView) findViewCached(ViewIds.edTimeZone)).setEndIcon(ThemeHelper.INSTANCE.getArrowDown(), null, ColorHelper.INSTANCE.getColorFromAttr(requireActivity(), R.attr.endIconFontResColor), IconDrawable.access$getDefaultSize$cp()).setHint("Select TimeZone");
        updateTimeTexts();
    }

    /**
     * This does more than update text. It first resets both calendars to the defaults of 20:00 and
     * 06:00 and then writes them to the fields. The fields
     * read "8:00 PM" and "6:00 AM". Any calendar value the user picked earlier
     * is lost.
     */
    private final void updateTimeTexts() {
        // Locale.US keeps the AM/PM marker in English so populateFields can parse the text back
        // with the same pattern; the text is then uppercased in the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm aa", Locale.US);
        Calendar calendar = this.startTimeCal;
        if (calendar != null) {
            calendar.set(Calendar.HOUR_OF_DAY, 20);
        }
        Calendar calendar2 = this.startTimeCal;
        if (calendar2 != null) {
            calendar2.set(Calendar.MINUTE, 0);
        }
        Calendar calendar3 = this.stopTimeCal;
        if (calendar3 != null) {
            calendar3.set(Calendar.HOUR_OF_DAY, 6);
        }
        Calendar calendar4 = this.stopTimeCal;
        if (calendar4 != null) {
            calendar4.set(Calendar.MINUTE, 0);
        }
        InputFieldController inputFieldController = this.startTimePref;
        if (inputFieldController != null) {
            Calendar calendar5 = this.startTimeCal;
            Object startTime = calendar5 != null ? calendar5.getTime() : null;
            String format = simpleDateFormat.format(startTime == null ? "" : startTime);
            Intrinsics.checkNotNullExpressionValue(format, "sdf.format(startTimeCal?.time ?: \"\")");
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            String upperCase = format.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
            inputFieldController.setText(upperCase);
        }
        InputFieldController inputFieldController2 = this.stopTimePref;
        if (inputFieldController2 != null) {
            Calendar calendar6 = this.stopTimeCal;
            Object stopTime = calendar6 != null ? calendar6.getTime() : null;
            String format2 = simpleDateFormat.format(stopTime == null ? "" : stopTime);
            Intrinsics.checkNotNullExpressionValue(format2, "sdf.format(stopTimeCal?.time ?: \"\")");
            Locale locale2 = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale2, "getDefault()");
            String upperCase2 = format2.toUpperCase(locale2);
            Intrinsics.checkNotNullExpressionValue(upperCase2, "this as java.lang.String).toUpperCase(locale)");
            inputFieldController2.setText(upperCase2);
        }
    }

    /**
     * Attaches the Save, Default and checkbox handlers, then disables Save. This runs after
     * populateFields has set the checkbox, so filling the checkbox does not trigger the listener
     * and enable Save.
     */
    private final void setupListeners() {
        SCMButton scmButton = (SCMButton) findViewCached(ViewIds.btnSave);
        if (scmButton != null) {
            scmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    QuietHoursFragment.this.requestPermissionsThenSave();
                }
            });
        }
        SCMButton scmButton2 = (SCMButton) findViewCached(ViewIds.btnDefault);
        if (scmButton2 != null) {
            scmButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Default writes 8:00 PM and 6:00 AM into both fields before saving, so those
                    // times are what applyPreferences reads. They are still sent only if the
                    // checkbox is checked.
                    QuietHoursFragment.this.updateTimeTexts();
                    QuietHoursFragment.this.requestPermissionsThenSave();
                }
            });
        }
        SCMCheckBox scmCheckBox = (SCMCheckBox) findViewCached(ViewIds.chkQuietHours);
        if (scmCheckBox != null) {
            // Any toggle enables Save, including turning quiet hours off, which then saves empty
            // times.
            scmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    SCMButton scmButton3;
                    scmButton3 = (SCMButton) QuietHoursFragment.this.findViewCached(ViewIds.btnSave);
                    if (scmButton3 != null) {
                        scmButton3.setEnabled(true);
                    }
                }
            });
        }
        // Save starts disabled until the checkbox changes or a time is picked; the Default button
        // is never disabled here.
        SCMButton scmButton3 = (SCMButton) findViewCached(ViewIds.btnSave);
        if (scmButton3 == null) {
            return;
        }
        scmButton3.setEnabled(false);
    }

    /**
     * Sets button labels and the checkbox from the saved settings, then shows the saved times only
     * when both are non-blank. Otherwise the 8:00 PM and 6:00 AM defaults written by
     * setupTimeFields stay.
     */
    private final void populateFields() {
        SCMButton scmButton = (SCMButton) findViewCached(ViewIds.btnSave);
        if (scmButton != null) {
            scmButton.setText(getMlString(R.string.ML_Save));
        }
        SCMButton scmButton2 = (SCMButton) findViewCached(ViewIds.btnDefault);
        if (scmButton2 != null) {
            scmButton2.setText(getMlString(R.string.ML_Default));
        }
        SCMCheckBox scmCheckBox = (SCMCheckBox) findViewCached(ViewIds.chkQuietHours);
        if (scmCheckBox != null) {
            AccountSettings accountSettings = this.preferenceData;
            scmCheckBox.setChecked(ViewUtilsKt.isTrue(accountSettings != null ? Boolean.valueOf(accountSettings.isQuietHourEnabled()) : null));
        }
        QuietHours quietHours = this.preferenceDraft;
        if (quietHours != null && ViewUtilsKt.isNotBlank(quietHours.getStartTime()) && ViewUtilsKt.isNotBlank(quietHours.getEndTime())) {
            InputFieldController inputFieldController = this.startTimePref;
            if (inputFieldController != null) {
                String startTime = quietHours.getStartTime();
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                String upperCase = startTime.toUpperCase(locale);
                Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
                inputFieldController.setText(upperCase);
            }
            InputFieldController inputFieldController2 = this.stopTimePref;
            if (inputFieldController2 != null) {
                String endTime = quietHours.getEndTime();
                Locale locale2 = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale2, "getDefault()");
                String upperCase2 = endTime.toUpperCase(locale2);
                Intrinsics.checkNotNullExpressionValue(upperCase2, "this as java.lang.String).toUpperCase(locale)");
                inputFieldController2.setText(upperCase2);
            }
            // Parsing with the pattern used for display turns "8:30 PM" into a time with hour 20
            // and minute 30. Only the hour and minute matter, because the picker reads just those
            // fields.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm aa", Locale.US);
            try {
                Calendar calendar = this.startTimeCal;
                if (calendar != null) {
                    // A parse returning null leaves the calendar at the current time.
                    Date parse = simpleDateFormat.parse(quietHours.getStartTime());
                    if (parse == null) {
                        parse = new Date();
                    }
                    calendar.setTimeInMillis(parse.getTime());
                }
                Calendar calendar2 = this.stopTimeCal;
                if (calendar2 != null) {
                    Date parse2 = simpleDateFormat.parse(quietHours.getEndTime());
                    if (parse2 == null) {
                        parse2 = new Date();
                    }
                    calendar2.setTimeInMillis(parse2.getTime());
                }
            } catch (Exception unused) {
                updateTimeTexts();
            }
        }
    }

    /**
     * Opens a 12-hour time picker at the given calendar's time and writes the choice back on
     * confirm. The chosen time goes into a fresh calendar that keeps today's date.
     */
    private final void showTimePicker(final InputFieldController inputFieldController, Calendar calendar) {
        final Calendar calendar2 = Calendar.getInstance();
        calendar2.get(Calendar.HOUR_OF_DAY);
        calendar2.get(Calendar.MINUTE);
        // Holds the formatted text built inside the listener.
        final Ref.ObjectRef objectRef = new Ref.ObjectRef();
        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public final void onTimeSet(TimePicker timePicker, int i, int i2) {
                // Ignores the callback when the picker is not on screen.
                if (timePicker.isShown()) {
                    calendar2.set(Calendar.HOUR_OF_DAY, i);
                    calendar2.set(Calendar.MINUTE, i2);
                    // For example, picking hour 21 and minute 15 gives "9:15 PM".
                    objectRef.element = new SimpleDateFormat("h:mm aa", Locale.US).format(calendar2.getTime());
                    // Which calendar is replaced depends on whether the controller equals the
                    // start controller; any other controller, including null, replaces the stop
                    // calendar.
                    if (Intrinsics.areEqual(inputFieldController, QuietHoursFragment.this.startTimePref)) {
                        QuietHoursFragment.this.startTimeCal = calendar2;
                    } else {
                        QuietHoursFragment.this.stopTimeCal = calendar2;
                    }
                    if (inputFieldController != null) {
                        String str = (String) objectRef.element;
                        if (str == null) {
                            str = "";
                        }
                        Locale locale = Locale.getDefault();
                        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                        String upperCase = str.toUpperCase(locale);
                        Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
                        inputFieldController.setTextInternal(upperCase);
                    }
                    AccountSettings accountSettings = QuietHoursFragment.this.preferenceData;
                    // Save is enabled only if the settings passed in had quiet hours on, not from
                    // the checkbox's current state. When they were off, picking a time leaves Save
                    // disabled until the checkbox is toggled.
                    if (ViewUtilsKt.isTrue(accountSettings != null ? Boolean.valueOf(accountSettings.isQuietHourEnabled()) : null)) {
                        SCMButton scmButton = (SCMButton) QuietHoursFragment.this.findViewCached(ViewIds.btnSave);
                        if (scmButton != null) {
                            scmButton.setEnabled(true);
                        }
                    }
                }
            }
        };
        FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNull(calendar);
        // The picker opens at the calendar's hour and minute, in 12-hour mode (false).
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert, onTimeSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        // The dialog has its own window, so getWindow is non-null here; the background drawable
        // replaces the default dialog frame.
        Window window = timePickerDialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setBackgroundDrawableResource(R.drawable.withoutborder_rectangle);
        timePickerDialog.show();
        // The dialog buttons exist only after show(), so the recolouring has to follow it.
        Button button = timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        ColorHelper colorHelper = ColorHelper.INSTANCE;
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        button.setTextColor(colorHelper.resolveColor(requireActivity, R.attr.scmTextColorPrimary));
        Button button2 = timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        FragmentActivity requireActivity2 = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity2, "requireActivity()");
        button2.setTextColor(colorHelper.resolveColor(requireActivity2, R.attr.scmTextColorPrimary));
    }

    /**
     * The key must match the one createArguments writes; with no arguments both fields stay null
     * and the screen falls back to defaults.
     */
    private final void readArguments() {
        AccountSettings accountSettings;
        Bundle arguments = getArguments();
        if (arguments != null) {
            accountSettings = (AccountSettings) arguments.getParcelable("com.pelnelio.scm.PREFERENCE_DATA");
        } else {
            accountSettings = null;
        }
        this.preferenceData = accountSettings;
        this.preferenceDraft = accountSettings != null ? accountSettings.getQuietHour() : null;
    }

    @Override
    public void clearViews() {
        // Drops references to widgets from the destroyed view, so a recreated view is looked up
        // again instead of using stale widgets.
        this.viewCache71.clear();
    }

    /**
     * Returns the cached view, or looks it up in the root view and caches it. Misses are not
     * cached, so they are retried; null is returned before the view exists or after it is
     * destroyed.
     */
    public View findViewCached(int viewId) {
        Map<Integer, View> cache = this.viewCache71;
        View view = cache.get(Integer.valueOf(viewId));
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(viewId);
                if (view != null) {
                    cache.put(Integer.valueOf(viewId), view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    @Override
    public void onInit() {
        PreferenceViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            viewModel = null;
        }
        final QuietHoursFragment quietHoursFragment = this;
        viewModel.getPreferenceUpdated().observe(this, bool -> onPreferenceUpdated(quietHoursFragment, bool));
        BaseViewModel baseModel = this.viewModel;
        if (baseModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            baseModel = null;
        }
        baseModel.getState().observe(this, error -> onRequestFailed(quietHoursFragment, error));
    }

    /**
     * The session reset runs for every result. Only a true result files a ticket for the current
     * account and shows a success dialog whose button closes the screen; false does nothing
     * further.
     */
    private static final void onPreferenceUpdated(QuietHoursFragment this$0, Boolean bool) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.resetSession();
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        if (bool.booleanValue()) {
            StringResources.Companion companion = StringResources.Companion;
            Account account = companion.getCurrentAccount();
            String serviceAccountNumber = ViewUtilsKt.trimOrEmpty(account != null ? account.getServiceAccountNumber() : null);
            PreferenceViewModel preferenceViewModel = this$0.viewModel;
            if (preferenceViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                preferenceViewModel = null;
            }
            Account account2 = companion.getCurrentAccount();
            String customerNumber = ViewUtilsKt.trimOrEmpty(account2 != null ? account2.getCustomerNumber() : null);
            // The summary is built from the field text at the time of success, which matches what
            // was sent only if the fields have not changed since.
            PreferenceViewModel.submitTicketDefaults(preferenceViewModel, customerNumber, serviceAccountNumber, "MyAccount", "Notification Preference", AccountMaintenanceEvents.instance.getQuietHourAdded(), null, null, this$0.buildSummary(), null, true, 352, null);
            ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
            FragmentActivity requireActivity = this$0.requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            ScmAlertDialog.Launcher.show4Defaults$default(launcher, "You have successfully updated quiet hours for this account.", requireActivity, null, false, null, view -> onSuccessDialogClick(this$0, view), null, null, null, null, 0.0f, false, 4060, null);
        }
    }

    private static final void onSuccessDialogClick(QuietHoursFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.goBack();
    }

    /**
     * Resets the session for every error, but shows the failure dialog only for errors tagged
     * "UPDATE_PREFERENCE"; errors with other tags are not shown here.
     */
    private static final void onRequestFailed(QuietHoursFragment this$0, ApiError it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.resetSession();
        if (Intrinsics.areEqual(it.getRequestTag(), "UPDATE_PREFERENCE")) {
            ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
            String message = this$0.getMlString(R.string.ML_PreferenceUpdateFailed);
            FragmentActivity requireActivity = this$0.requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            ScmAlertDialog.Launcher.show4Defaults$default(launcher, message, requireActivity, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
        }
    }

    @Override
    public void onSetup() {
        // Scoped to this fragment, so the view model lasts as long as the fragment and is shared
        // by onInit and the save path.
        this.viewModel = new ViewModelProvider(this).get(PreferenceViewModel.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read once per fragment instance, before any view is created.
        readArguments();
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // The title comes from the module menu entry keyed "PREF_QUIET_HOURS".
        return ToolbarBinder.ToolbarData.withElevationDefaults$default(BaseFragment.createToolbarDataDefaults$default(this, ModuleMenu.INSTANCE.getModuleTitle("PREF_QUIET_HOURS"), null, null, false, 14, null), 0.0f, 1, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_quiet_hours, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        setupTimeFields();
        populateFields();
        setupListeners();
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * A null bundle leaves the fragment without arguments, which readArguments treats like
         * missing settings.
         */
        public final QuietHoursFragment newInstance(Bundle bundle) {
            QuietHoursFragment quietHoursFragment = new QuietHoursFragment();
            if (bundle != null) {
                quietHoursFragment.setArguments(bundle);
            }
            return quietHoursFragment;
        }

        /**
         * A null settings object gives an empty bundle, so the new fragment starts with defaults
         * and builds fresh settings on save.
         */
        public final Bundle createArguments(AccountSettings accountSettings) {
            Bundle bundle = new Bundle();
            if (accountSettings != null) {
                bundle.putParcelable("com.pelnelio.scm.PREFERENCE_DATA", accountSettings);
            }
            return bundle;
        }
    }
}
