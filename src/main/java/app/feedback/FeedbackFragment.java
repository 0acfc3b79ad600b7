/*
 * Runs a feedback form. It prefills and locks the account, email, name and primary phone fields
 * from the session, collects category, contact type, comment and attachments, and submits them
 * through FeedbackViewModel, whose LiveData results drive the rest. onSetup must create the view
 * model before onInit observes it and before onViewCreated fetches categories. On submit, the
 * category and comment rules go to a PermissionRequest check. With no attachments, its success
 * callback sends the form at once. Otherwise it uploads the first file, and the upload result,
 * stored in description by its observer, triggers the same submitFeedback call. Success and API
 * errors are reported in alert dialogs.
 */
package app.feedback;

import app.validation.ValidationInput;
import permission.PermissionRequest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import overlay.OverlayFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ItemListCallback;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.chooser.OptionItem;
import com.pelnelio.scm.application.chooser.OptionItemImpl;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMRadioButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView;
import com.pelnelio.swg.R;

import feedback.FeedbackViewModel;

import app.adapters.AttachmentAdapter;
import app.address.Account;
import app.error.ValidationRule;
import app.feedback2.FeedbackCategory;
import app.itemselection.ItemSelectionDialogFragment;
import app.itemselection.OptionClickListener;
import model.MediaItem;
import app.messages.Attachment;
import app.network3.ApiError;
import app.payment.callbacks.ResultListener;
import app.validation.email.EmailRule;
import app.ui.attrs.ViewIds;
import app.util.ColorHelper;
import app.util.InputConfig;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import app.validation.NotEmptyValidator;

import auth.LoginCustomData;
import auth.LoginResponse;
import auth.User;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ui.textfield.InputFieldController;

public final class FeedbackFragment extends BaseFragment implements ItemListCallback {

    public static final Companion Companion = new Companion();
    private List<FeedbackCategory> categories;
    private OptionItem selectedCategory;
    private Account currentUser;
    /**
     * Set by the upload-result observer and sent as the last submitFeedback argument; the
     * no-attachment path sends whatever value it already holds.
     */
    private String description = "";
    /**
     * Written only by onRatingChanged, and only for changes made by the user.
     */
    private int rating;
    /**
     * Null until a contact type is known; 1 means email and 2 means phone, both in the radio
     * listener and in the submit callback.
     */
    private Integer preferredContactType;
    private FeedbackViewModel viewModel;
    /**
     * Each field controller below is created in setupValidators, so all of them are null until the
     * view has been built; code that dereferences them assumes it has.
     */
    private InputFieldController categoryValidator;
    private InputFieldController accountNumberValidator;
    private InputFieldController emailValidator;
    private InputFieldController firstNameValidator;
    private InputFieldController middleNameValidator;
    private InputFieldController lastNameValidator;
    private InputFieldController primaryPhoneValidator;
    private InputFieldController secondaryPhoneValidator;
    private InputFieldController commentValidator;
    /**
     * Receives the option picked in the category chooser.
     */
    private final OptionClickListener categoryChooserCallback;
    private AttachmentAdapter attachmentAdapter;
    private ArrayList<Attachment> attachments;
    /**
     * Chooser entries built from the loaded categories, one OptionItemImpl per category in load
     * order.
     */
    private ArrayList<OptionItem> categoryOptions;
    /**
     * Created on first use, so the adapter and any later caller share one AttachmentCallbacks
     * instance for this fragment.
     */
    private final Lazy<AttachmentCallbacks> attachmentCallbacks$delegate;
    private final View.OnClickListener categoryClickListener;
    /**
     * Views found by findCachedView, keyed by id; emptied in clearViews when the view is
     * destroyed.
     */
    public Map<Integer, View> viewCache;

    /**
     * Only sets up collections and listeners; no view or view model exists yet at this point.
     */
    public FeedbackFragment() {
        super();
        attachments = new ArrayList<>();
        categoryOptions = new ArrayList<>();
        viewCache = new LinkedHashMap<>();
        categoryClickListener = (View view) -> {
            showCategoryChooser(this, view);
        };
        categoryChooserCallback = new OptionClickListener() {
            @Override
            public void onOptionClicked(OptionItem item) {
                // The category rule only tests selectedCategory, so storing the item here is what
                // makes the field valid; the title is just mirrored into the field.
                FeedbackFragment.access$setSelectedCategory$p(FeedbackFragment.this, item);
                InputFieldController inputFieldController = FeedbackFragment.access$getCategoryValidator$p(FeedbackFragment.this);
                if (inputFieldController != null) {
                    inputFieldController.setTextInternal(item.getTitle());
                }
            }
        };
        attachmentCallbacks$delegate = LazyKt.lazy(() -> new AttachmentCallbacks(this));
    }

    /**
     * Records the screen and asks for categories; the list arrives later through the observer set
     * in onInit and fills categoryOptions.
     */
    private final void validateAndLoad() {
        trackScreen();
        viewModel.fetchFeedbackCategories();
    }

    /**
     * Fills the identity fields: account number from the current account, email and names from the
     * session user, and primary phone from the login's custom attribute. Missing data writes null
     * text rather than failing. The six fields are then disabled; secondary phone, comment and
     * category stay enabled.
     */
    private final void populateFields() {
        // str stays null when login data or its custom attribute is absent, and that null is what
        // gets written into the primary phone field.
        String str = null;
        this.currentUser = StringResources.Companion.getCurrentAccount();
        InputFieldController inputFieldController = this.accountNumberValidator;
        if (inputFieldController != null) {
            Account account = this.currentUser;
            inputFieldController.setTextInternal(account != null ? account.getServiceAccountNumber() : null);
        }
        InputFieldController inputFieldController2 = this.emailValidator;
        if (inputFieldController2 != null) {
            User user = SessionManager.INSTANCE.getAccount();
            inputFieldController2.setTextInternal(user != null ? user.getEmail() : null);
        }
        InputFieldController inputFieldController3 = this.firstNameValidator;
        if (inputFieldController3 != null) {
            User user = SessionManager.INSTANCE.getAccount();
            inputFieldController3.setTextInternal(user != null ? user.getFirstName() : null);
        }
        InputFieldController inputFieldController4 = this.middleNameValidator;
        if (inputFieldController4 != null) {
            User user = SessionManager.INSTANCE.getAccount();
            inputFieldController4.setTextInternal(user != null ? user.getMiddleName() : null);
        }
        InputFieldController inputFieldController5 = this.lastNameValidator;
        if (inputFieldController5 != null) {
            User user = SessionManager.INSTANCE.getAccount();
            inputFieldController5.setTextInternal(user != null ? user.getLastName() : null);
        }
        InputFieldController inputFieldController6 = this.primaryPhoneValidator;
        if (inputFieldController6 != null) {
            LoginResponse loginData = SessionManager.INSTANCE.getLoginData();
            if (loginData != null) {
                LoginCustomData customAttribute = loginData.getCustomAttribute();
                if (customAttribute != null) {
                    str = customAttribute.getPhoneNumber();
                }
            }
            inputFieldController6.setTextInternal(str);
        }
        InputFieldController inputFieldController7 = this.emailValidator;
        if (inputFieldController7 != null) {
            inputFieldController7.setFieldEnabled(false);
        }
        InputFieldController inputFieldController8 = this.accountNumberValidator;
        if (inputFieldController8 != null) {
            inputFieldController8.setFieldEnabled(false);
        }
        InputFieldController inputFieldController9 = this.firstNameValidator;
        if (inputFieldController9 != null) {
            inputFieldController9.setFieldEnabled(false);
        }
        InputFieldController inputFieldController10 = this.middleNameValidator;
        if (inputFieldController10 != null) {
            inputFieldController10.setFieldEnabled(false);
        }
        InputFieldController inputFieldController11 = this.lastNameValidator;
        if (inputFieldController11 != null) {
            inputFieldController11.setFieldEnabled(false);
        }
        InputFieldController inputFieldController12 = this.primaryPhoneValidator;
        if (inputFieldController12 != null) {
            inputFieldController12.setFieldEnabled(false);
        }
    }

    /**
     * Binds the attachment row, file-info icon, submit and cancel buttons, and the contact-type
     * radio group. The info icon and radio group are cast and used without a null check, so both
     * must be present in the inflated layout.
     */
    private final void setupClickListeners() {
        RelativeLayout relativeLayout = (RelativeLayout) findCachedView(ViewIds.rlAttachment);
        if (relativeLayout != null) {
            ViewUtilsKt.applyBackgroundStyle(relativeLayout);
        }
        RelativeLayout relativeLayout2 = (RelativeLayout) findCachedView(ViewIds.rlAttachment);
        if (relativeLayout2 != null) {
            relativeLayout2.setOnClickListener((View view) -> {
                onAddAttachmentClicked(this, view);
            });
        }
        ((IconTextView) findCachedView(ViewIds.ivFileInfo)).setOnClickListener((View view) -> {
            showFileExtensionHint(this, view);
        });
        SCMButton sCMButton = (SCMButton) findCachedView(ViewIds.btnSubmit);
        if (sCMButton != null) {
            sCMButton.setOnClickListener((View view) -> {
                onSubmitClicked(this, view);
            });
        }
        SCMButton sCMButton2 = (SCMButton) findCachedView(ViewIds.btnCancel);
        if (sCMButton2 != null) {
            sCMButton2.setOnClickListener((View view) -> {
                onCancelClicked(this, view);
            });
        }
        ((RadioGroup) findCachedView(ViewIds.rgContactType)).setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            onContactTypeChanged(this, group, checkedId);
        });
    }

    /**
     * Only the category and comment rules are collected; the other fields are not re-checked here,
     * yet submitFeedback later requires all their values to be non-null.
     */
    private static final void onSubmitClicked(FeedbackFragment this$0, View it) {
        final ArrayList<ValidationRule> list = new ArrayList<>();

        InputFieldController inputFieldController = this$0.categoryValidator;
        // requireNonNull throws NullPointerException if setupValidators has not built the
        // controller yet.
        Objects.requireNonNull(inputFieldController);
        list.add(inputFieldController.getValidator());

        InputFieldController inputFieldController2 = this$0.commentValidator;
        Objects.requireNonNull(inputFieldController2);
        list.add(inputFieldController2.getValidator());

        PermissionRequest.Companion companion = PermissionRequest.Companion;

        Context context = this$0.getContext();
        Objects.requireNonNull(context);
        // The rule list is handed to check; the form is sent only from onSuccess, while onFailure
        // keeps the interface's default handling.
        companion.create(context).setCallback(new PermissionRequest.PermissionCallback() {

            @Override
            public void onSuccess(List<String> values) {
                // The radio state is read again at submit time; with neither button checked,
                // preferredContactType keeps any value set earlier by the change listener.
                if (((SCMRadioButton) this$0.findCachedView(ViewIds.rbFeedBackEmail)).isChecked()) {
                    FeedbackFragment.access$setPreferredContactType$p(this$0, 1);
                } else if (((SCMRadioButton) this$0.findCachedView(ViewIds.rbFeedBackPhone)).isChecked()) {
                    FeedbackFragment.access$setPreferredContactType$p(this$0, 2);
                }
                // A null contact type means nothing was chosen, so the user gets a prompt instead
                // of a submission.
                if (FeedbackFragment.access$getPreferredContactType$p(this$0) != null) {
                    if (FeedbackFragment.access$getAttachments$p(this$0).size() == 0) {
                        FeedbackFragment.access$sendWithoutAttachments(this$0);
                    } else if (new File(FeedbackFragment.access$getAttachments$p(this$0).get(0).getAttachmentUrl()).length() > 5000000.0f) {
                        ScmAlertDialog.Launcher alertCompanion = ScmAlertDialog.Companion;
                        String string = this$0.getMlString(R.string.ML_ATTACHMENT_SIZE);
                        FragmentActivity fragmentActivity = this$0.getActivity();
                        Objects.requireNonNull(fragmentActivity);
                        ScmAlertDialog.Companion.showAlert$default(alertCompanion, string, fragmentActivity, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
                    } else {
                        // The upload result comes back through getUploadResult, whose observer
                        // stores it and then calls submitFeedback.
                        this$0.trackScreen();
                        FeedbackViewModel feedbackViewModel = FeedbackFragment.access$getViewModel$p(this$0);
                        feedbackViewModel.uploadImage(new File(FeedbackFragment.access$getAttachments$p(this$0).get(0).getAttachmentUrl()));
                    }
                } else {
                    ScmAlertDialog.Launcher alertCompanion = ScmAlertDialog.Companion;
                    FragmentActivity fragmentActivity = this$0.getActivity();
                    Objects.requireNonNull(fragmentActivity);
                    ScmAlertDialog.Companion.showAlert$default(alertCompanion, "Please select Preferred contact type.", fragmentActivity, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
                }
            }

            @Override
            public void onFailure(List<String> list) {
                PermissionRequest.PermissionCallback.DefaultImpls.onFailure(this, list);
            }
        }).check(list);
    }

    /**
     * Goes back through the activity's back handling; nothing happens when the fragment is
     * detached.
     */
    private static final void onCancelClicked(FeedbackFragment this_run, View it) {
        ComponentActivity activity = this_run.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Uses the same codes as the submit callback: 2 for phone, 1 for email. Any other id leaves
     * the value as it was.
     */
    private static final void onContactTypeChanged(FeedbackFragment this$0, RadioGroup $noName_0, int checkedId) {
        switch (checkedId) {
            case R.id.rbFeedBackPhone:
                this$0.preferredContactType = 2;
                return;
            case R.id.rbFeedBackEmail:
                this$0.preferredContactType = 1;
                return;
            default:
                return;
        }
    }

    /**
     * The adapter is built on the first click, before the media dialog opens, so it exists before
     * picked items are delivered to onItemsReady.
     */
    private static final void onAddAttachmentClicked(FeedbackFragment this_run, View it) {
        if (this_run.attachmentAdapter == null) {
            this_run.setupAttachmentList();
        }
        this_run.showMediaSourceDialog(this_run);
    }

    /**
     * requireNonNull throws if the fragment is not attached to an activity when the icon is
     * tapped.
     */
    private static final void showFileExtensionHint(FeedbackFragment this_run, View it) {
        ScmAlertDialog.Launcher companion = ScmAlertDialog.Companion;

        String string = this_run.getMlString(R.string.ML_VALIDATION_FILE_EXTENSION);
        FragmentActivity fragmentActivity = this_run.getActivity();
        Objects.requireNonNull(fragmentActivity);
        ScmAlertDialog.Companion.showAlert$default(companion, string, fragmentActivity, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
    }

    /**
     * A null list stores null categories and leaves the options unchanged. Options are appended,
     * not replaced, so each emission adds one entry per category to whatever categoryOptions
     * already holds.
     */
    private static final void onCategoriesLoaded(FeedbackFragment this$0, List<FeedbackCategory> feedbackCategories) {
        this$0.resetSession();
        this$0.categories = feedbackCategories;
        if (feedbackCategories != null) {
            for (FeedbackCategory category : feedbackCategories) {
                this$0.categoryOptions.add(new OptionItemImpl(category.getCategoryId(), category.getCategoryName(), null, 4, null));
            }
        }
    }

    /**
     * Observer of the upload result: the returned string becomes description, and the feedback is
     * submitted straight away, completing the attachment path started on submit.
     */
    private static final void onDescriptionChanged(FeedbackFragment this$0, String str) {
        this$0.resetSession();
        this$0.description = str;
        this$0.submitFeedback();
    }

    /**
     * Runs for every value emitted by getFeedbackSubmitted, whatever the Boolean holds. Nothing is
     * shown when no activity is attached; otherwise the alert gets a callback that finishes the
     * hosting activity.
     */
    private static final void onSubmitSuccess(FeedbackFragment this$0, Boolean bool) {
        this$0.resetSession();
        FragmentActivity fragmentActivity = this$0.getActivity();
        if (fragmentActivity != null) {
            String string = "Feedback is submitted successfully.";
            ScmAlertDialog.Launcher companion = ScmAlertDialog.Companion;
            ScmAlertDialog.Companion.showAlert$default(companion, string, fragmentActivity, null, false, null, view -> finishActivity(fragmentActivity, view), null, null, null, null, 0.0f, false, 4060, null);
        }
    }

    private static final void finishActivity(FragmentActivity $activity, View it) {
        $activity.finish();
    }

    /**
     * Shows the message of each ApiError emitted by getState; requireNonNull throws if the
     * fragment has no activity.
     */
    private static final void onErrorMessage(FeedbackFragment this$0, ApiError apiError) {
        this$0.resetSession();
        ScmAlertDialog.Launcher companion = ScmAlertDialog.Companion;
        String msg = apiError.getMessage();
        FragmentActivity fragmentActivity = this$0.getActivity();
        Objects.requireNonNull(fragmentActivity);
        ScmAlertDialog.Companion.showAlert$default(companion, msg, fragmentActivity, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
    }

    private final void init() {
    }

    /**
     * Labels come from the localized string sources and replace whatever text the layout sets.
     */
    private final void updateButtonLabels() {
        SCMButton sCMButton = (SCMButton) findCachedView(ViewIds.btnSubmit);
        if (sCMButton != null) {
            sCMButton.setText(getMlString(R.string.ML_ES_ENROLL_REVIEW_SUBMIT));
        }
        SCMButton sCMButton2 = (SCMButton) findCachedView(ViewIds.btnCancel);
        if (sCMButton2 != null) {
            sCMButton2.setText(StringResources.Companion.getLabel(R.string.ML_Common_Navigation_cancel));
        }
    }

    /**
     * Called only while attachmentAdapter is null; once built, the adapter is kept and reused for
     * later additions and removals.
     */
    private final void setupAttachmentList() {
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rvAttachments);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        this.attachmentAdapter = new AttachmentAdapter(this.attachments, this.getAttachmentListener(), false, 4, null);
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.rvAttachments);
        if (recyclerView2 != null) {
            recyclerView2.setAdapter(this.attachmentAdapter);
        }
    }

    /**
     * The add row is shown, with its label, only while the list is empty. Once any attachment
     * exists the row is hidden, so another can be added only after the current ones are removed
     * through the list.
     */
    private final void updateAttachmentVisibility() {
        if (attachments.isEmpty()) {
            ((RelativeLayout) findCachedView(ViewIds.rlAttachment)).setVisibility(View.VISIBLE);
            SCMTextView sCMTextView = (SCMTextView) findCachedView(ViewIds.tvAddAttachment);
            if (sCMTextView != null) {
                sCMTextView.setText(StringResources.Companion.getLabel(R.string.ML_AddAttachment));
            }
        } else {
            ((RelativeLayout) findCachedView(ViewIds.rlAttachment)).setVisibility(View.GONE);
        }
    }

    /**
     * Gathers every form value and sends them in one view-model call. Each requireNonNull throws
     * NullPointerException if the category is unpicked, a controller is missing or returns null,
     * or no contact type is set.
     */
    private final void submitFeedback() {
        trackScreen();
        int size = attachments.size();
        FeedbackViewModel feedbackViewModel = viewModel;
        OptionItem optionItem = selectedCategory;
        String str = optionItem != null ? optionItem.getOptionId() : null;
        Objects.requireNonNull(str);
        InputFieldController inputFieldController = accountNumberValidator;
        String value = inputFieldController != null ? inputFieldController.getValue() : null;
        Objects.requireNonNull(value);
        InputFieldController inputFieldController2 = emailValidator;
        String value2 = inputFieldController2 != null ? inputFieldController2.getValue() : null;
        Objects.requireNonNull(value2);
        InputFieldController inputFieldController3 = firstNameValidator;
        String value3 = inputFieldController3 != null ? inputFieldController3.getValue() : null;
        Objects.requireNonNull(value3);
        InputFieldController inputFieldController4 = middleNameValidator;
        String value4 = inputFieldController4 != null ? inputFieldController4.getValue() : null;
        Objects.requireNonNull(value4);
        InputFieldController inputFieldController5 = lastNameValidator;
        String value5 = inputFieldController5 != null ? inputFieldController5.getValue() : null;
        Objects.requireNonNull(value5);
        InputFieldController inputFieldController6 = primaryPhoneValidator;
        String value6 = inputFieldController6 != null ? inputFieldController6.getValue() : null;
        Objects.requireNonNull(value6);
        InputFieldController inputFieldController7 = secondaryPhoneValidator;
        String value7 = inputFieldController7 != null ? inputFieldController7.getValue() : null;
        Objects.requireNonNull(value7);
        Integer num = preferredContactType;
        Objects.requireNonNull(num);
        int intValue = num.intValue();
        InputFieldController inputFieldController8 = commentValidator;
        String value8 = inputFieldController8 != null ? inputFieldController8.getValue() : null;
        Objects.requireNonNull(value8);
        // Only the first attachment's name is sent; an empty list sends an empty name instead.
        if (size != 0) {
            Attachment attachment = attachments.get(0);
            feedbackViewModel.submitFeedback(str, value, value2, value3, value4, value5, value6, value7, intValue, value8, attachment.getAttachmentName(), description);
        } else {
            feedbackViewModel.submitFeedback(str, value, value2, value3, value4, value5, value6, value7, intValue, value8, "", description);
        }
    }

    /**
     * Hides the keyboard from the root layout, then opens a single-choice dialog preset to
     * selectedCategory; the pick is delivered to categoryChooserCallback.
     */
    private static final void showCategoryChooser(FeedbackFragment this$0, View view) {
        RelativeLayout relativeLayout = (RelativeLayout) this$0.findCachedView(ViewIds.rlRoot);
        if (relativeLayout != null) {
            ViewUtilsKt.hideViewKeyboard(relativeLayout, view.getContext());
        }
        ItemSelectionDialogFragment.Builder builder = new ItemSelectionDialogFragment.Builder().setTitle(this$0.getMlString(R.string.ML_Choose_Category));

        ItemSelectionDialogFragment.Builder builder2 = builder.singleChoice(this$0.categoryOptions, this$0.categoryChooserCallback, this$0.selectedCategory, null);
        builder2.show(this$0.getChildFragmentManager());
    }

    private final ResultListener getAttachmentListener() {
        return attachmentCallbacks$delegate.getValue();
    }

    /**
     * Wraps each form field in an InputFieldController with its input type, limits and rules, and
     * stores it in the matching field. It must run before populateFields and any submit, which
     * read these controllers. The casts assume each id names a view of the cast type.
     */
    @SuppressLint(value={"ClickableViewAccessibility"})
    private final void setupValidators(View view) {
        Context context = view.getContext();
        ExSCMTextView eltFeedbackCategory = (ExSCMTextView) findCachedView(ViewIds.eltFeedbackCategory);
        InputFieldController inputFieldController = new InputFieldController(context, eltFeedbackCategory);
        InputFieldController inputFieldController2 = InputFieldController.setInputTypeDefaults$default(inputFieldController, 1, 0, 2, null);
        // Clicking the category field opens the chooser through categoryClickListener.
        InputFieldController inputFieldController3 = inputFieldController2.setClickListenerWithRipple(this.categoryClickListener);
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        String arrowDown = themeHelper.getArrowDown();
        ColorHelper colorHelper = ColorHelper.INSTANCE;
        Context context2 = this.getContext();
        Objects.requireNonNull(context2);
        int themeManualColor = colorHelper.getThemeColor(context2);
        // The category is valid once an option has been picked in the chooser
        this.categoryValidator = InputFieldController.setEndIconDefaults$default(inputFieldController3, arrowDown, null, themeManualColor, 0, 10, null).addValidations(new ValidationRule("Please select category.") {
            @Override
            public boolean validate(String s) {
                return FeedbackFragment.access$getSelectedCategory$p(FeedbackFragment.this) != null;
            }
        });
        FragmentActivity activity = this.getActivity();
        Objects.requireNonNull(activity);
        ExSCMEditText eltFeedbackAccountNumber = (ExSCMEditText) findCachedView(ViewIds.eltFeedbackAccountNumber);
        InputFieldController inputFieldController4 = new InputFieldController(activity, eltFeedbackAccountNumber);
        // The account number uses the ACCOUNT_NUMBER preset and gets no rules of its own here;
        // populateFields fills and locks it later.
        this.accountNumberValidator = inputFieldController4.setIcvConfig(InputFieldController.IcvConfigType.ACCOUNT_NUMBER);
        FragmentActivity activity2 = this.getActivity();
        Objects.requireNonNull(activity2);
        ExSCMEditText eltFeedBackEmailAddress = (ExSCMEditText) findCachedView(ViewIds.eltFeedBackEmailAddress);
        InputFieldController inputFieldController5 = new InputFieldController(activity2, eltFeedBackEmailAddress).setHint(getMlString(R.string.ML_EmailAddress));
        NotEmptyValidator value2 = new NotEmptyValidator("Please enter the  Email Address.");
        EmailRule emailRule = new EmailRule("Please enter a valid Email Address.");
        // Email must be non-empty and pass EmailRule, and input is limited to the allowed email
        // characters.
        InputFieldController inputFieldController5b = InputFieldController.setInputTypeDefaults$default(inputFieldController5.addValidations(value2, emailRule), 2, 0, 2, null);
        this.emailValidator = InputFieldController.setAllowedCharactersDefaults$default(inputFieldController5b, StringResources.Companion.getEmailAllowedCharacters(), false, false, 6, null);
        FragmentActivity activity3 = this.getActivity();
        Objects.requireNonNull(activity3);
        ExSCMEditText eltFeedbackFirstName = (ExSCMEditText) findCachedView(ViewIds.eltFeedbackFirstName);
        InputFieldController inputFieldController6 = new InputFieldController(activity3, eltFeedbackFirstName).setHint(getMlString(R.string.ML_FirstName));
        String noEntry = "Please enter First Name.";
        // First, middle and last names are each capped at 40 characters and must be non-empty.
        this.firstNameValidator = InputFieldController.setInputTypeDefaults$default(inputFieldController6, 1, 0, 2, null).setLengthLimit(40).addValidations(new NotEmptyValidator(noEntry));
        FragmentActivity activity4 = this.getActivity();
        Objects.requireNonNull(activity4);
        ExSCMEditText eltFeedbackMiddleName = (ExSCMEditText) findCachedView(ViewIds.eltFeedbackMiddleName);
        InputFieldController inputFieldController7 = new InputFieldController(activity4, eltFeedbackMiddleName).setHint(getMlString(R.string.ML_Middle_Name));
        this.middleNameValidator = InputFieldController.setInputTypeDefaults$default(inputFieldController7, 1, 0, 2, null).setLengthLimit(40).addValidations(new NotEmptyValidator("Please enter Last Name."));
        FragmentActivity activity5 = this.getActivity();
        Objects.requireNonNull(activity5);
        ExSCMEditText eltFeedbackLastName = (ExSCMEditText) findCachedView(ViewIds.eltFeedbackLastName);
        InputFieldController inputFieldController8 = new InputFieldController(activity5, eltFeedbackLastName).setHint(getMlString(R.string.ML_LastName));
        this.lastNameValidator = InputFieldController.setInputTypeDefaults$default(inputFieldController8, 1, 0, 2, null).setLengthLimit(40).addValidations(new NotEmptyValidator("Please enter Last Name."));
        FragmentActivity activity6 = this.getActivity();
        Objects.requireNonNull(activity6);
        ExSCMEditText eltPrimaryPhone = (ExSCMEditText) findCachedView(ViewIds.eltPrimaryPhone);
        InputFieldController inputFieldController9 = InputFieldController.setInputTypeDefaults$default(new InputFieldController(activity6, eltPrimaryPhone), 6, 0, 2, null).setHint(StringResources.Companion.getLabel(R.string.ML_Primary_Phone));
        InputConfig inputConfig = InputConfig.INSTANCE;
        // Both phone fields share the same mask, maximum length and rule list from
        // StringResources.
        this.primaryPhoneValidator = inputFieldController9.setMask(inputConfig.getPhoneMask()).setLengthLimit(StringResources.Companion.getPhoneMaxLength()).addValidationList(StringResources.Companion.getPhoneValidations());
        FragmentActivity activity7 = this.getActivity();
        Objects.requireNonNull(activity7);
        ExSCMEditText eltSecondaryPhone = (ExSCMEditText) findCachedView(ViewIds.eltSecondaryPhone);
        InputFieldController inputFieldController10 = InputFieldController.setInputTypeDefaults$default(new InputFieldController(activity7, eltSecondaryPhone), 6, 0, 2, null);
        this.secondaryPhoneValidator = inputFieldController10.setMask(inputConfig.getPhoneMask()).setLengthLimit(StringResources.Companion.getPhoneMaxLength()).setHint(StringResources.Companion.getLabel(R.string.ML_Secondary_Phone)).addValidationList(StringResources.Companion.getPhoneValidations());
        Context context3 = view.getContext();
        // The comment field is looked up on the passed view rather than through findCachedView, so
        // it never enters viewCache.
        View findViewById = view.findViewById(R.id.eltComment);
        // Comments are limited to 500 characters, and the counter set up below uses the same
        // limit.
        InputFieldController inputFieldController11 = InputFieldController.setInputTypeDefaults$default(new InputFieldController(context3, findViewById), 9, 0, 2, null).setLengthLimit(500).addValidations(new NotEmptyValidator("Please Enter Comments"));
        this.commentValidator = inputFieldController11;
        TextInputLayout textInputLayout = inputFieldController11 != null ? inputFieldController11.getInputLayout() : null;
        if (textInputLayout != null) {
            textInputLayout.setCounterMaxLength(500);
        }
        TextInputLayout textInputLayout2 = this.commentValidator != null ? this.commentValidator.getInputLayout() : null;
        if (textInputLayout2 != null) {
            textInputLayout2.setCounterEnabled(true);
        }
        TextInputLayout textInputLayout3 = this.commentValidator != null ? this.commentValidator.getInputLayout() : null;
        if (textInputLayout3 != null) {
            ColorHelper colorHelper2 = ColorHelper.INSTANCE;
            int themeManualColor2 = colorHelper2.getThemeColor(view.getContext());
            textInputLayout3.setCounterTextColor(ColorStateList.valueOf(themeManualColor2));
        }
        // The comment box shows between four and six lines.
        EditText editText = this.commentValidator != null ? this.commentValidator.getEditText() : null;
        if (editText != null) {
            editText.setMinLines(4);
        }
        EditText editText2 = this.commentValidator != null ? this.commentValidator.getEditText() : null;
        if (editText2 != null) {
            editText2.setMaxLines(6);
        }
        if (this.commentValidator != null) {
            InputFieldController inputFieldController12 = this.commentValidator;
            inputFieldController12.setHint(StringResources.Companion.getLabel(R.string.ML_Comments));
        }
        if (this.commentValidator != null) {
            TextInputEditText textInputEditText = this.commentValidator.getEditText();
            if (textInputEditText != null) {
                ViewUtilsKt.enableNestedScroll(textInputEditText);
            }
        }
        RatingBar ratingBar = (RatingBar) findCachedView(ViewIds.ratingBar);
        if (ratingBar != null) {
            ratingBar.setOnRatingBarChangeListener((bar, v, fromUser) -> {
                onRatingChanged(this, bar, v, fromUser);
            });
        }
    }

    /**
     * Changes not made by the user are ignored; the float value is truncated, so 3.5 stars stores
     * 3.
     */
    private static final void onRatingChanged(FeedbackFragment this$0, RatingBar $noName_0, float v, boolean fromUser) {
        if (fromUser) {
            this$0.rating = (int) v;
        }
    }

    /**
     * Defers to the child in fragmentContainer when it is an OverlayFragment; with no child, or
     * one of another type, the result is false.
     */
    @Override
    public boolean isOverlayEnabled() {
        Fragment fragment = this.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragment instanceof OverlayFragment) {
            return ((OverlayFragment) fragment).isOverlayEnabled();
        }
        return false;
    }

    @Override
    public void clearViews() {
        this.viewCache.clear();
    }

    // Looks a view up by id once and keeps it for later calls.
    public View findCachedView(int id) {
        // Misses are not stored, so an absent view is looked up again on the next call; before the
        // view exists the result is null.
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        if (view == null) {
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    map.put(id, view);
                }
            }
        }
        return view;
    }

    @Override
    public void onInit() {
        FeedbackFragment this_run = this;
        // Observers use the fragment as lifecycle owner. The upload observer is the link that
        // turns a finished upload into the final submitFeedback call.
        viewModel.getFeedbackCategories().observe(this, list -> onCategoriesLoaded(this_run, list));
        viewModel.getUploadResult().observe(this, result -> onDescriptionChanged(this_run, result));
        viewModel.getFeedbackSubmitted().observe(this, submitted -> onSubmitSuccess(this_run, submitted));
        viewModel.getState().observe(this, error -> onErrorMessage(this_run, error));
    }

    @Override
    public void onItemsReady(ArrayList<MediaItem> arrayList) {
        // Converts each picked media item to an Attachment and appends it. attachmentAdapter is
        // used without a null check, so setupAttachmentList must already have run, which the
        // add-attachment click ensures. A full refresh covers several items added at once.
        for (MediaItem mediaItem : arrayList) {
            this.attachments.add(Attachment.CREATOR.fromMedia(mediaItem));
        }
        AttachmentAdapter attachmentAdapter = this.attachmentAdapter;
        attachmentAdapter.notifyDataSetChanged();
        this.updateAttachmentVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_feedback, container, false);
    }

    /**
     * Clearing the cache here stops findCachedView from returning views of the destroyed layout
     * once a new one is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViews();
    }

    /**
     * Order matters. setupValidators must precede populateFields, whose null checks would
     * otherwise skip every field. validateAndLoad needs the view model created in onSetup.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.init();
        this.setupValidators(view);
        this.validateAndLoad();
        this.populateFields();
        this.setupClickListeners();
        this.updateButtonLabels();
    }

    /**
     * ViewModelProvider returns the same FeedbackViewModel instance for this fragment across
     * configuration changes.
     */
    @Override
    public void onSetup() {
        this.viewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return BaseFragment.createToolbarData$default(this, StringResources.Companion.getLabel(R.string.ML_Feedback), null, null, false, 14, null);
    }

    /**
     * Used by the submit callback when there are no attachments. It is the same submitFeedback
     * used after an upload, so description keeps whatever value it last held.
     */
    public static final void access$sendWithoutAttachments(FeedbackFragment $this) {
        $this.submitFeedback();
    }

    /**
     * These static accessors let AttachmentCallbacks and the anonymous listeners read and write
     * this fragment's private state.
     */
    public static final AttachmentAdapter access$getAttachmentAdapter$p(FeedbackFragment $this) {
        return $this.attachmentAdapter;
    }

    public static final ArrayList<Attachment> access$getAttachments$p(FeedbackFragment $this) {
        return $this.attachments;
    }

    public static final OptionItem access$getSelectedCategory$p(FeedbackFragment $this) {
        return $this.selectedCategory;
    }

    public static final InputFieldController access$getCategoryValidator$p(FeedbackFragment $this) {
        return $this.categoryValidator;
    }

    public static final Integer access$getPreferredContactType$p(FeedbackFragment $this) {
        return $this.preferredContactType;
    }

    public static final FeedbackViewModel access$getViewModel$p(FeedbackFragment $this) {
        return $this.viewModel;
    }

    public static final void access$setSelectedCategory$p(FeedbackFragment $this, OptionItem item) {
        $this.selectedCategory = item;
    }

    public static final void access$setPreferredContactType$p(FeedbackFragment $this, Integer contactType) {
        $this.preferredContactType = contactType;
    }

    /**
     * Lets AttachmentCallbacks show the add row again once a removal empties the list.
     */
    public static final void access$refreshAttachments(FeedbackFragment $this) {
        $this.updateAttachmentVisibility();
    }

    public static final class Companion {
        private Companion() {
            super();
        }

        /**
         * Always gives the fragment a fresh Bundle: args are copied in when present, and null args
         * yield an empty one.
         */
        public final FeedbackFragment newInstance(Bundle args) {
            FeedbackFragment fragment = new FeedbackFragment();
            Bundle bundle2 = new Bundle();
            if (args != null) {
                bundle2.putAll(args);
            }
            fragment.setArguments(bundle2);
            return fragment;
        }
    }

}
