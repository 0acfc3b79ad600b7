/*
 * Collects an email address and a mobile number for the enrollment flow, each edited in a
 * single-field dialog opened from its row, and hands them to the parent through the DataFragment
 * contract. The email and mobile strings are the state of record: dialogs and setData write them,
 * refreshFields redraws the two rows from them, and getData copies them into a TextContent with
 * the email as title and the mobile as description. Next passes only when both values are
 * non-blank, and then asks the presenter obtained in onAttach to advance; Back asks it to leave
 * through onNextFromStep. Views are bound only once the view exists, so values set earlier appear
 * when setupLabels refreshes the rows.
 */
package app.energy;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.swg.R;

import app.map.SingleTextFieldDialogFragment;
import app.savings.TextContent;
import pageflow.BillingFragmentCallback;
import callback.DataFragment;
import callback.EligibilityPresenter;
import app.tracking.NoOpTracker;
import app.ui.attrs.ViewIds;
import app.util.InputConfig;
import app.util.SnackBarManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EnrollPaperlessBillingStepOneFragment extends BaseFragment implements BillingFragmentCallback, DataFragment<TextContent> {

    public static final Factory FACTORY = new Factory(null);
    private NoOpTracker viewModel;
    /**
     * Set in onAttach; while it is null, Next and Back clicks do nothing.
     */
    private EligibilityPresenter listener;

    public Map<Integer, View> viewCache;
    /**
     * Unmasked values, starting empty. setData maps missing values to empty strings, and the
     * dialog listeners reject null values before storing.
     */
    private String email = "";
    private String mobile = "";
    /**
     * Title and value views of the two rows. They stay null until bindViews runs, or when a row is
     * missing from the layout.
     */
    private TextView emailTitle;
    private TextView mobileTitle;
    private TextView emailValue;
    private TextView mobileValue;
    private View emailRow;
    private View mobileRow;
    /**
     * TextContent shared with the parent: setData stores the parent's object, and getData writes
     * into that same object.
     */
    private TextContent stepData;

    public static final class Factory {
        private Factory() {
        }

        public /* synthetic */ Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Copies any given bundle into fresh arguments, so a null bundle yields empty arguments.
         */
        public final EnrollPaperlessBillingStepOneFragment create(Bundle bundle) {
            EnrollPaperlessBillingStepOneFragment fragment = new EnrollPaperlessBillingStepOneFragment();
            Bundle args = new Bundle();
            if (bundle != null) {
                args.putAll(bundle);
            }
            fragment.setArguments(args);
            return fragment;
        }
    }

    
public EnrollPaperlessBillingStepOneFragment() {
    super();
                    this.viewCache = new LinkedHashMap<>();
}

    // Accessors used by the dialog listeners.
    public static final void notifyChanged(EnrollPaperlessBillingStepOneFragment fragment) {
        fragment.refreshFields();
    }

    public static final void setEmail(EnrollPaperlessBillingStepOneFragment fragment, String value) {
        fragment.email = value;
    }

    public static final void setMobile(EnrollPaperlessBillingStepOneFragment fragment, String value) {
        fragment.mobile = value;
    }

    @Override
    public String getToolbarTitle() {
        return "Contact Details";
    }

    @Override
    public void setData(TextContent data) {
        // A null argument clears stepData but keeps the current email and mobile. The rows are
        // redrawn either way, which does nothing before bindViews has run.
        stepData = data;
        if (data != null) {
            // A missing title or description becomes an empty string. For example, a null title
            // with description "123" leaves email empty and sets mobile to "123".
            email = data.getTitle() == null ? "" : data.getTitle();
            mobile = data.getDescription() == null ? "" : data.getDescription();
        }
        refreshFields();
    }

    @Override
    public TextContent getData() {
        // Creates a TextContent only when none is held, then overwrites its title and description
        // with the current values. Repeated calls return the same object holding the latest
        // entries.
        if (stepData == null) {
            stepData = new TextContent();
        }
        TextContent textContent = stepData;
        if (textContent != null) {
            textContent.setTitle(email);
        }
        TextContent textContent2 = stepData;
        if (textContent2 != null) {
            textContent2.setDescription(mobile);
        }
        return stepData;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The presenter that receives Next and Back is taken on attach, so it is ready before any
        // click.
        listener = getChangePageCallback();
    }

    private final boolean validateInputs() {
        // Email is checked first, so with both blank only the email message appears. For example,
        // email "" and mobile "123" shows the email label and returns false.
        if (ViewUtilsKt.isBlank(email)) {
            SnackBarManager.Companion companion = SnackBarManager.Companion;
            ScrollView container = (ScrollView) findViewCached(ViewIds.container);
            // Throws if the container view cannot be found, for example once the view is gone.
            Intrinsics.checkNotNullExpressionValue(container, "container");
            SnackBarManager.Companion.showOnView$default(companion, container, StringResources.INSTANCE.getMlStringOrDefault(R.string.ML_EmailAddress), 0, null, null, null, null, 0, 0, 508, null);
            return false;
        } else if (ViewUtilsKt.isBlank(mobile)) {
            SnackBarManager.Companion companion2 = SnackBarManager.Companion;
            ScrollView container2 = (ScrollView) findViewCached(ViewIds.container);
            Intrinsics.checkNotNullExpressionValue(container2, "container");
            SnackBarManager.Companion.showOnView$default(companion2, container2, StringResources.INSTANCE.getMlStringOrDefault(R.string.ML_Mobile), 0, null, null, null, null, 0, 0, 508, null);
            return false;
        } else {
            return true;
        }
    }

    private final void bindViews() {
        // Each row's title and value are looked up inside that row rather than through the cache,
        // because both rows use the same child ids lblTitle and tvSubTitle.
        emailRow = findViewCached(ViewIds.emailRow);
        View view = emailRow;
        TextView textView = null;
        emailTitle = view == null ? null : (TextView) view.findViewById(R.id.lblTitle);
        View view2 = emailRow;
        emailValue = view2 == null ? null : (TextView) view2.findViewById(R.id.tvSubTitle);
        mobileRow = findViewCached(ViewIds.mobileRow);
        View view3 = mobileRow;
        mobileTitle = view3 == null ? null : (TextView) view3.findViewById(R.id.lblTitle);
        View view4 = mobileRow;
        if (view4 != null) {
            textView = (TextView) view4.findViewById(R.id.tvSubTitle);
        }
        mobileValue = textView;
        // Only rows found in the layout get the foreground style.
        if (emailRow != null) {
            ViewUtilsKt.applyForegroundStyle(emailRow);
        }
        if (mobileRow != null) {
            ViewUtilsKt.applyForegroundStyle(mobileRow);
        }
    }

    private final void showEmailDialog() {
        SingleTextFieldDialogFragment.Builder fieldLabel = new SingleTextFieldDialogFragment.Builder().setFieldLabel("Email");
        TextView textView = emailValue;
        String str = "";
        CharSequence text;
        // Prefills from the text currently shown in the email row, or an empty string when the
        // view or its text is missing.
        String charSequence = (textView == null || (text = textView.getText()) == null) ? str : text.toString();
        SingleTextFieldDialogFragment.Builder fieldType = fieldLabel.setFieldValue(charSequence).setFieldType(SingleTextFieldDialogFragment.FieldType.EMAIL).setBlankMessage("Please enter email.").setInvalidMessage("Please enter valid email.");
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        // On submit the value is stored first and the rows redrawn after, so the row shows the new
        // email.
        fieldType.show(childFragmentManager, new SingleTextFieldDialogFragment.SingleTextFieldListener() {
            @Override
            public void onFieldSubmitted(String itemType, String value, DialogFragment dialogFragment) {
                Intrinsics.checkNotNullParameter(itemType, "itemType");
                Intrinsics.checkNotNullParameter(value, "value");
                Intrinsics.checkNotNullParameter(dialogFragment, "dialogFragment");
                EnrollPaperlessBillingStepOneFragment.setEmail(EnrollPaperlessBillingStepOneFragment.this, value);
                EnrollPaperlessBillingStepOneFragment.notifyChanged(EnrollPaperlessBillingStepOneFragment.this);
            }
        });
    }

    private final void showMobileDialog() {
        SingleTextFieldDialogFragment.Builder fieldLabel = new SingleTextFieldDialogFragment.Builder().setFieldLabel("Mobile");
        // The row shows the masked mobile, so the field is prefilled from the unmasked value.
        String charSequence = mobile;
        SingleTextFieldDialogFragment.Builder invalidMessage = fieldLabel.setFieldValue(charSequence).setFieldType(SingleTextFieldDialogFragment.FieldType.PHONE).setBlankMessage("Please enter Mobile Number.").setInvalidMessage("Please enter valid 10 digit mobile number.");
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        // Same order as the email dialog: store the new mobile, then redraw the rows, where it
        // appears masked.
        invalidMessage.show(childFragmentManager, new SingleTextFieldDialogFragment.SingleTextFieldListener() {
            @Override
            public void onFieldSubmitted(String itemType, String value, DialogFragment dialogFragment) {
                Intrinsics.checkNotNullParameter(itemType, "itemType");
                Intrinsics.checkNotNullParameter(value, "value");
                Intrinsics.checkNotNullParameter(dialogFragment, "dialogFragment");
                EnrollPaperlessBillingStepOneFragment.setMobile(EnrollPaperlessBillingStepOneFragment.this, value);
                EnrollPaperlessBillingStepOneFragment.notifyChanged(EnrollPaperlessBillingStepOneFragment.this);
            }
        });
    }

    private final void refreshFields() {
        // A non-blank mobile is shown through the phone mask; a blank one shows the mask itself as
        // the hint.
        if (ViewUtilsKt.isNotBlank(mobile)) {
            TextView textView = mobileValue;
            if (textView != null) {
                textView.setText(ThemeHelper.INSTANCE.maskText(mobile, InputConfig.INSTANCE.getPhoneMask()));
            }
        } else {
            TextView textView2 = mobileValue;
            if (textView2 != null) {
                textView2.setHint(InputConfig.INSTANCE.getPhoneMask());
            }
        }
        // The email is shown as entered, or a prompt hint when blank. Null text views are skipped,
        // as happens before bindViews has run.
        if (ViewUtilsKt.isNotBlank(email)) {
            TextView textView3 = emailValue;
            if (textView3 != null) {
                textView3.setText(email);
            }
        } else {
            TextView textView4 = emailValue;
            if (textView4 != null) {
                textView4.setHint("Enter email address");
            }
        }
    }

    private final void setClickListeners() {
        // Each control is wired only if found, so a missing button or row gets no listener.
        SCMButton nextBtn = (SCMButton) findViewCached(ViewIds.nextButton);
        if (nextBtn != null) {
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onNextClicked(EnrollPaperlessBillingStepOneFragment.this, view);
                }
            });
        }
        SCMButton backBtn = (SCMButton) findViewCached(ViewIds.backButton);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onBackClicked(EnrollPaperlessBillingStepOneFragment.this, view);
                }
            });
        }
        // The rows come from bindViews, so this must run after it.
        View view = emailRow;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    onEmailClicked(EnrollPaperlessBillingStepOneFragment.this, view2);
                }
            });
        }
        View view2 = mobileRow;
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view3) {
                    onMobileClicked(EnrollPaperlessBillingStepOneFragment.this, view3);
                }
            });
        }
    }

    private void setupLabels() {
        // Labels are set from the shared string resources. refreshFields then fills in the values,
        // including any given through setData before the view existed.
        SCMButton sCMButton = (SCMButton) findViewCached(ViewIds.nextButton);
        if (sCMButton != null) {
            sCMButton.setMLKey(R.string.ML_UserRegistration_Btn_Next);
        }
        TextView textView = emailTitle;
        if (textView != null) {
            textView.setText(StringResources.INSTANCE.getMlString(R.string.ML_EmailAddress));
        }
        TextView textView2 = mobileTitle;
        if (textView2 != null) {
            textView2.setText(StringResources.INSTANCE.getMlString(R.string.ML_Mobile));
        }
        refreshFields();
    }

    // Looks up a view in this fragment's layout, caching views that were found.
    public View findViewCached(int id) {
        Map<Integer, View> cache = viewCache;
        View view = cache.get(id);
        // Misses are not cached; null comes back until the view exists and contains the id.
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    cache.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    @Override
    
public void clearViews() {
    this.viewCache.clear();
}

    @Override
    
public void onInit() {
    
}

    private static final void onNextClicked(EnrollPaperlessBillingStepOneFragment enrollPaperlessBillingStepOneFragment, View view) {
        Intrinsics.checkNotNullParameter(enrollPaperlessBillingStepOneFragment, "this$0");
        // Advancing requires both fields to be non-blank. The parent then reads getData before
        // moving on.
        if (enrollPaperlessBillingStepOneFragment.validateInputs()) {
            EligibilityPresenter eligibilityPresenter = enrollPaperlessBillingStepOneFragment.listener;
            if (eligibilityPresenter != null) {
                eligibilityPresenter.onNext();
            }
        }
    }

    private static final void onBackClicked(EnrollPaperlessBillingStepOneFragment enrollPaperlessBillingStepOneFragment, View view) {
        Intrinsics.checkNotNullParameter(enrollPaperlessBillingStepOneFragment, "this$0");
        EligibilityPresenter eligibilityPresenter = enrollPaperlessBillingStepOneFragment.listener;
        if (eligibilityPresenter != null) {
            // Back goes through onNextFromStep, so the parent saves the current values before
            // stepping back.
            eligibilityPresenter.onNextFromStep();
        }
    }

    private static final void onEmailClicked(EnrollPaperlessBillingStepOneFragment enrollPaperlessBillingStepOneFragment, View view) {
        Intrinsics.checkNotNullParameter(enrollPaperlessBillingStepOneFragment, "this$0");
        enrollPaperlessBillingStepOneFragment.showEmailDialog();
    }

    private static final void onMobileClicked(EnrollPaperlessBillingStepOneFragment enrollPaperlessBillingStepOneFragment, View view) {
        Intrinsics.checkNotNullParameter(enrollPaperlessBillingStepOneFragment, "this$0");
        enrollPaperlessBillingStepOneFragment.showMobileDialog();
    }

    @Override
    
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    return inflater.inflate(R.layout.fragment_enroll_paperless_billing_step_one, container, false);
}

    @Override
    
public void onDestroyView() {
    super.onDestroyView();
    // Dropping cached views with the layout keeps findViewCached from handing out views of a
    // destroyed layout.
    clearViews();
}

    @Override
    
public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    // bindViews must run first, because setupLabels and setClickListeners both use the rows and
    // text views it sets.
    bindViews();
    setupLabels();
    setClickListeners();
}

    @Override
    
public void onSetup() {
    this.viewModel = new ViewModelProvider(this).get(NoOpTracker.class);
}

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return null;
    }
}
