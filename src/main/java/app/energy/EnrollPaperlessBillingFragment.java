/*
 * Hosts a two-step paperless-billing enrollment inside a child fragment container: step one
 * collects contact details and step two shows a review of them. The step counter, the stepper
 * widget and the child back stack move together. onNext stores the current child's data, raises
 * the counter and replaces the child with the review screen. goBackStep pops the back stack,
 * lowers the counter and pushes the stored data back into the restored child. The shared
 * TextContent holds the email in its title and the mobile number in its description, and
 * buildContactList turns it into rows for the review screen and the success dialog.
 */
package app.energy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMStepper;
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity;
import com.pelnelio.swg.R;

import app.address.UtilityConfig;
import app.data.UtilityStore;
import app.form.DialogCallback;
import app.map.ReviewDetailsFragment;
import review.ReviewItem;
import app.savings.TextContent;
import callback.DataFragment;
import callback.EligibilityPresenter;
import app.success.SuccessBuilder;
import app.success.SuccessDialogFragment;
import app.tracking.NoOpTracker;
import app.ui.attrs.ViewIds;
import app.util.StringResources;
import app.util.ThemeHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EnrollPaperlessBillingFragment extends BaseFragment implements EligibilityPresenter, ReviewDetailsFragment.ReviewCallback {

    public static final Factory FACTORY = new Factory(null);
    private NoOpTracker viewModel;
    /**
     * Current step, starting at 1. onNext raises it, goBackStep lowers it, and updateStepper maps
     * it onto the stepper, which setupStepper configures with two states.
     */
    private int step = 1;
    /**
     * Last contact data read from the child step. It stays null until onNext or onNextFromStep
     * finds a DataFragment, and while it is null buildContactList returns no rows.
     */
    private TextContent data;
    private Fragment currentFragment;

    /**
     * Views found by findViewCached, keyed by id; emptied when the view is destroyed.
     */
    public Map<Integer, View> viewCache;

    public static final class Factory {
        private Factory() {
        }

        public /* synthetic */ Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Copies any given bundle into a fresh arguments bundle, so a null bundle still yields
         * empty, non-null arguments.
         */
        public final EnrollPaperlessBillingFragment create(Bundle bundle) {
            EnrollPaperlessBillingFragment fragment = new EnrollPaperlessBillingFragment();
            Bundle args = new Bundle();
            if (bundle != null) {
                args.putAll(bundle);
            }
            fragment.setArguments(args);
            return fragment;
        }
    }

    
public EnrollPaperlessBillingFragment() {
    super();
                    this.viewCache = new LinkedHashMap<>();
}

    @Override
    public boolean isOverlayEnabled() {
        // Past step one, this steps back and returns true; on step one it returns false and
        // changes nothing.
        if (step > 1) {
            goBackStep();
            return true;
        }
        return false;
    }

    @Override
    public void onNext() {
        // The data is read before the child is replaced, because afterwards the container holds
        // the review screen rather than the step that owns the entered values.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragment instanceof DataFragment) {
            DataFragment dataFragment = (DataFragment) fragment;
            data = (TextContent) dataFragment.getData();
        }
        // The counter goes up before the review is shown and the stepper refreshed, so the stepper
        // shows step 2 at once.
        step++;
        showReviewDetails();
        updateStepper();
    }

    @Override
    public void onNextFromStep() {
        // Saves the step's values first so pushDataToStep can restore them after a pop. On step
        // one with an empty back stack, goBackStep finishes the activity instead.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragment instanceof DataFragment) {
            DataFragment dataFragment = (DataFragment) fragment;
            data = (TextContent) dataFragment.getData();
        }
        goBackStep();
    }

    @Override
    public void onBack() {
        goBackStep();
    }

    @Override
    public void onTermsClicked() {
        String title = StringResources.INSTANCE.getMlString(R.string.ML_CommonTermsAndConditions);
        UtilityConfig config = UtilityStore.getUtility$default(UtilityStore.instance, 0, 1, null);
        // Falls back to an empty URL when no utility config is found or it carries no value.
        String url = "";
        String url2 = config != null ? config.getPrivacyPolicy() : null;
        if (url2 != null) {
            url = url2;
        }
        SCMBrowserActivity.BrowserLauncher browserLauncher = SCMBrowserActivity.launcher;
        Context context = getContext();
        // Throws if the fragment is no longer attached, since the browser launch needs a context.
        Intrinsics.checkNotNull(context);
        browserLauncher.start(context, url, title);
    }

    @Override
    public void onSubmit() {
        Context ctx = getContext();
        // Without a context nothing is shown and the activity stays open.
        if (ctx != null) {
            Bundle snapshot = new SuccessBuilder()
                    .withItems(buildContactList())
                    .withTransactionId("Confirmation#: 0000888")
                    .withTransactionStatusLabel("Success!")
                    .withTransactionMessage("Thank you! You have successfully enrolled in Paperless Billing")
                    .build();
            // The dialog callback finishes the activity when the user is done, ending the whole
            // flow.
            SuccessDialogFragment.Companion.show$default(SuccessDialogFragment.Companion, getFragmentManager(), snapshot, new DialogCallback() {
                @Override
                public void onDone() {
                    Activity activity = EnrollPaperlessBillingFragment.this.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }, null, 8, null);
        }
    }

    private final void goBackStep() {
        // An entry here means a later step sits above an earlier one. For example, on the review
        // screen with step 2, this pops back to step one, sets step to 1 and refills its fields.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            step--;
            getChildFragmentManager().popBackStackImmediate();
            updateStepper();
            // Runs after popBackStackImmediate, so the child found in the container is the
            // restored step rather than the one just removed.
            pushDataToStep();
        } else {
            // No earlier step remains, so leaving means closing the host activity.
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private final void showReviewDetails() {
        // The review rows come from the data captured just before, in onNext.
        ReviewDetailsFragment fragment = ReviewDetailsFragment.Companion.newInstance("ENROLL_TEXT_TO_PAY", buildContactList());
        StringResources.Companion2 companion = StringResources.INSTANCE;
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        // Unlike showStepOne, both trailing flags are true here. goBackStep can return to step one
        // only if this replacement leaves a back stack entry.
        companion.replaceFragment(childFragmentManager, R.id.fragmentContainer, fragment, "ReviewDetailsFragment", true, true);
        currentFragment = fragment;
    }

    private final ArrayList<ReviewItem> buildContactList() {
        ArrayList<ReviewItem> mList = new ArrayList<>();
        // With no captured data the list is empty. Otherwise it has exactly two rows, email then
        // mobile, and missing values are shown as empty strings.
        if (data != null) {
            String texts = getString(R.string.scm_mail);
            Intrinsics.checkNotNullExpressionValue(texts, "getString(R.string.scm_mail)");
            String labels = StringResources.INSTANCE.getMlString(R.string.ML_EmailAddress);
            TextContent textContent = data;
            String title = textContent != null ? textContent.getTitle() : null;
            if (title == null) {
                title = "";
            }
            mList.add(new ReviewItem(texts, labels, title));

            String texts2 = getString(R.string.scm_phone);
            Intrinsics.checkNotNullExpressionValue(texts2, "getString(R.string.scm_phone)");
            String labels2 = StringResources.INSTANCE.getMlString(R.string.ML_Mobile);
            TextContent textContent2 = data;
            String description = textContent2 != null ? textContent2.getDescription() : null;
            if (description == null) {
                description = "";
            }
            mList.add(new ReviewItem(texts2, labels2, description));
        }
        return mList;
    }

    private final void setupStepper(View v) {
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        // Two states, starting on the first, matching step's initial value of 1.
        SCMStepper.StepState stepCount = SCMStepper.StepState.TWO;
        SCMStepper.StepState startStep = SCMStepper.StepState.ONE;
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "this.childFragmentManager");
        ThemeHelper.setupStepper$default(themeHelper, v, stepCount, startStep, childFragmentManager, false, 16, null);
    }

    private final void showStepOne() {
        EnrollPaperlessBillingStepOneFragment fragment = EnrollPaperlessBillingStepOneFragment.FACTORY.create(null);
        StringResources.Companion2 companion = StringResources.INSTANCE;
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        companion.replaceFragment(childFragmentManager, R.id.fragmentContainer, fragment, "EnrollPaperlessBillingStepOneFragment", false, false);
        currentFragment = fragment;
        // Resyncs the stepper with step once the first child is placed.
        updateStepper();
    }

    private final void updateStepper() {
        // If the stepper is absent or the view does not exist yet, the update is skipped.
        SCMStepper stepper = (SCMStepper) findViewCached(ViewIds.stepper);
        if (stepper != null) {
            stepper.setCurrentStateNumber(SCMStepper.StepStateMapper.fromNumber(step));
        }
    }

    private final void pushDataToStep() {
        // Hands the saved data to whichever child is now shown, if it accepts data. While data is
        // still null, the child receives null.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragment instanceof DataFragment) {
            DataFragment dataFragment = (DataFragment) fragment;
            dataFragment.setData(data);
        }
    }

    // Looks up a view in this fragment's layout, caching views that were found.
    public View findViewCached(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        // Only found views are cached. A miss, or a call before the view exists or after it is
        // destroyed, returns null and is looked up again next time.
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

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return BaseFragment.createToolbarData$default(this, "Enroll in Paperless Billing", null, null, false, 14, null);
    }

    @Override
    
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    return inflater.inflate(R.layout.fragment_enroll, container, false);
}

    @Override
    
public void onDestroyView() {
    super.onDestroyView();
    // Clearing the cache with the view keeps later lookups from returning views of the destroyed
    // layout.
    clearViews();
}

    @Override
    
public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    // The stepper is set up before step one is shown, because showStepOne ends by updating that
    // stepper.
    setupStepper(view);
    showStepOne();
}

    @Override
    
public void onSetup() {
    this.viewModel = new ViewModelProvider(this).get(NoOpTracker.class);
}
}
