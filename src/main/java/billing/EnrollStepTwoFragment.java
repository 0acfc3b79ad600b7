/*
 * Runs the second enrollment screen, where the user picks a donation type and a donation amount.
 * Both choices are kept in the DonationOptions singleton, which step one also writes. Tapping a
 * section opens its picker: an ItemSelectionDialogFragment for the type, reporting through
 * optionClickListener, and an EnergyShareAmountDialogFragment for the amount, reporting through
 * onAmountSelected. Both callbacks store the choice in DonationOptions and call bindSubtitles,
 * which redraws the section subtitles from that singleton. Next and Cancel forward to the
 * navigator, and errors from EnergyShareViewModel reset the session and are shown to the user.
 */
package billing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import billing.extension.viewmodel.EnergyShareViewModel;
import app.billing2.DonationOptions;
import app.itemselection.ItemSelectionDialogFragment;
import app.itemselection.OptionClickListener;
import app.network3.ApiError;
import app.ui.attrs.ViewIds;
import app.util.AmountFormatter;

import pageflow.BillingFragmentCallback;
import callback.EligibilityPresenter;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.chooser.OptionItem;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.util.ViewUtilsKt;

/**
 * Step two for energy share enrollment.
 */
public final class EnrollStepTwoFragment
    extends BaseFragment
    implements BillingFragmentCallback, EnergyShareAmountDialogFragment.EnergyShareAmountListener {

  /**
   * Shared factory instance used to create this fragment.
   */
  public static final Factory FACTORY = new Factory();

  /**
   * Assigned in onSetup and observed in onInit, so onSetup must run first.
   */
  private EnergyShareViewModel viewModel;
  private EligibilityPresenter navigator;
  /**
   * Views found by findCachedView, cleared in onDestroyView along with the view hierarchy.
   */
  public Map<Integer, View> viewCache = new LinkedHashMap<>();

  /** Stores the chosen donation type and refreshes the subtitles. */
  private final OptionClickListener optionClickListener = new OptionClickListener() {
    @Override
    public void onOptionClicked(@NonNull OptionItem item) {
      // Runs when an option is picked in the type dialog; the pick is stored globally, then the
      // subtitles are redrawn from it.
      DonationOptions.INSTANCE.setSelectedOption(item);
      bindSubtitles();
    }
  };

  public String screenNamePageTrack() {
    return "Donation Details";
  }

  @Nullable
  @Override
  public ToolbarBinder.ToolbarData getToolbar() {
    return null;
  }

  @Override
  public void onSetup() {
    viewModel = new ViewModelProvider(this).get(EnergyShareViewModel.class);
  }

  @Override
  public void onInit() {
    // Only errors are observed here; this screen reacts to no success LiveData.
    viewModel.getErrorLiveData().observe(this, error -> onDonationLoaded(this, error));
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    navigator = getChangePageCallback();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_enroll_energy_share_step_two, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViews();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Styles the sections, sets titles and initial subtitles, then wires clicks, so the sections
    // show their current values before they can be tapped.
    hideSections();
    setupLabels();
    bindClicks();
  }

  /** Returns the view with the given id, caching it after the first lookup. */
  public View findCachedView(int id) {
    Map<Integer, View> map = viewCache;
    View view = map.get(id);
    // Only non-null hits are cached; a missing id returns null and is looked up again on the next
    // call.
    if (view == null) {
      View root = getView();
      if (root != null) {
        view = root.findViewById(id);
        if (view != null) {
          map.put(id, view);
          return view;
        }
      }
      view = null;
    }
    return view;
  }

  @Override
  public void clearViews() {
    viewCache.clear();
  }

  private void hideSections() {
    // Applies the foreground style to the type and amount sections; neither is hidden here.
    View section = findCachedView(ViewIds.layoutDonationType);
    if (section != null) {
      ViewUtilsKt.applyForegroundStyle(section);
    }
    section = findCachedView(ViewIds.layoutDonationAmount);
    if (section != null) {
      ViewUtilsKt.applyForegroundStyle(section);
    }
  }

  private void bindSubtitles() {
    TextView amount = null;
    // Each section has its own tvSubTitle, so the subtitle is looked up inside that section. The
    // amount subtitle shows the selected type value, set by onAmountSelected, formatted through
    // AmountFormatter.
    View view = findCachedView(ViewIds.layoutDonationAmount);
    if (view != null) {
      amount = view.findViewById(R.id.tvSubTitle);
    }
    if (amount != null) {
      amount.setText(AmountFormatter.INSTANCE.format(DonationOptions.INSTANCE.getSelectedType()));
    }

    amount = null;
    view = findCachedView(ViewIds.layoutDonationType);
    if (view != null) {
      amount = view.findViewById(R.id.tvSubTitle);
    }
    if (amount != null) {
      // The type subtitle shows the Select hint whenever its text is empty.
      amount.setHint(getMlString(R.string.ML_Select));
    }

    TextView option = null;
    view = findCachedView(ViewIds.layoutDonationType);
    if (view != null) {
      option = view.findViewById(R.id.tvSubTitle);
    }
    if (option != null) {
      // getSelectedOption is dereferenced directly, so DonationOptions must already hold a
      // selected option when subtitles are bound.
      option.setText(DonationOptions.INSTANCE.getSelectedOption().getTitle());
    }
  }

  private void bindClicks() {
    SCMButton button = (SCMButton) findCachedView(ViewIds.btnNext);
    if (button != null) {
      // Next moves forward through navigator.next.
      button.setOnClickListener(view -> onBackClick(this, view));
    }
    button = (SCMButton) findCachedView(ViewIds.btnCancel);
    if (button != null) {
      button.setOnClickListener(view -> onCancelClick(this, view));
    }
    View section = findCachedView(ViewIds.layoutDonationAmount);
    if (section != null) {
      // Tapping the amount section opens the amount dialog, and tapping the type section opens the
      // item-selection dialog.
      section.setOnClickListener(view -> onDonationTypeClick(this, view));
    }
    section = findCachedView(ViewIds.layoutDonationType);
    if (section != null) {
      section.setOnClickListener(view -> onAmountClick(this, view));
    }
  }

  private static void onBackClick(EnrollStepTwoFragment this$0, View it) {
    if (this$0.navigator != null) {
      this$0.navigator.next();
    }
  }

  private static void onCancelClick(EnrollStepTwoFragment this$0, View it) {
    if (this$0.navigator != null) {
      this$0.navigator.cancel();
    }
  }

  private static void onDonationTypeClick(EnrollStepTwoFragment this$0, View it) {
    this$0.showAmountDialog();
  }

  private static void onAmountClick(EnrollStepTwoFragment this$0, View it) {
    this$0.showTypeDialog();
  }

  private static void onDonationLoaded(EnrollStepTwoFragment this$0, ApiError it) {
    this$0.resetSession();
    // Resets the session, then shows the ApiError through showErrorMessage.
    this$0.showErrorMessage(it);
  }

  private void setupLabels() {
    SCMButton next = (SCMButton) findCachedView(ViewIds.btnNext);
    if (next != null) {
      // Next takes its label from an ML key instead of plain text.
      next.setMLKey(R.string.ML_UserRegistration_Btn_Next);
    }

    View section = findCachedView(ViewIds.layoutDonationType);
    TextView label = null;
    if (section != null) {
      label = section.findViewById(R.id.lblTitle);
    }
    if (label != null) {
      label.setText(getMlString(R.string.ML_ENROLL_ES_DONATION_TYPE));
    }

    label = null;
    section = findCachedView(ViewIds.layoutDonationAmount);
    if (section != null) {
      label = section.findViewById(R.id.lblTitle);
    }
    if (label != null) {
      label.setText(getMlString(R.string.ML_ENROLL_ES_Donation_Amount));
    }

    // Fills the subtitles once the titles are set, so current DonationOptions values appear as
    // soon as the view is created.
    bindSubtitles();
  }

  private void showAmountDialog() {
    // Uses the child fragment manager; this fragment implements EnergyShareAmountListener, and the
    // chosen amount is handled in onAmountSelected.
    EnergyShareAmountDialogFragment.Factory.newInstance(1).show(getChildFragmentManager(), "EnergyShareAmountDialogFragment");
  }

  private void showTypeDialog() {
    ItemSelectionDialogFragment.Builder builder = new ItemSelectionDialogFragment.Builder()
        .setTitle("Edit Donation Type")
        .setButtonLabel("Update")
        .setCancelButtonLabel("No");

    ArrayList<OptionItem> donationTypes = DonationOptions.INSTANCE.getOptions();
    // Preselect the option whose id matches the currently selected donation type.
    OptionItem selected = null;
    // Objects.equals lets two null ids match. If no option matches, selected stays null and null
    // is passed as the preselection.
    for (OptionItem item : DonationOptions.INSTANCE.getOptions()) {
      if (Objects.equals(item.getOptionId(), DonationOptions.INSTANCE.getSelectedOption().getOptionId())) {
        selected = item;
        break;
      }
    }

    // Picks from the DonationOptions list are reported to optionClickListener.
    builder.singleChoice(donationTypes, optionClickListener,
        selected, null)
        .show(getChildFragmentManager());
  }

  @Override
  public void onAmountSelected(int donationAmount) {
    // Stores the amount through setSelectedType; bindSubtitles then shows it formatted in the
    // amount section.
    DonationOptions.INSTANCE.setSelectedType(donationAmount);
    bindSubtitles();
  }

  /** Creates a fragment with a copy of the given arguments. */
  public static final class Factory {
    private Factory() {
    }

    public final EnrollStepTwoFragment newInstance(Bundle bundle) {
      EnrollStepTwoFragment fragment = new EnrollStepTwoFragment();
      // Copies into a new Bundle so later changes to the caller's bundle do not reach the
      // fragment; a null bundle gives empty arguments.
      Bundle args = new Bundle();
      if (bundle != null) {
        args.putAll(bundle);
      }
      fragment.setArguments(args);
      return fragment;
    }
  }
}
