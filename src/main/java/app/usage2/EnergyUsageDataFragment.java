/*
 * Shows a form with a meter row, a from-date row and a till-date row, and keeps the chosen meter
 * and dates. onViewCreated resolves the row views and their title and subtitle text views, labels
 * the next button and wires the row clicks. A meter click opens a single-choice dialog over the
 * meters list. A date-row click opens a date picker whose positive-button callback stores the
 * picked milliseconds in fromDate or tillDate and writes the formatted date into that row's
 * subtitle. Views are looked up through findViewCached, whose id-keyed cache is emptied in
 * onDestroyView so a recreated view hierarchy never gets views from the old one.
 */
package app.usage2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import pageflow.BillingFragmentCallback;

import app.itemselection.DismissListener;
import app.itemselection.ItemSelectionDialogFragment;
import app.itemselection.OptionClickListener;
import app.ui.attrs.ViewIds;
import app.util.DateUtils;
import app.util.LogUtils;
import app.util.ModuleMenu;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.chooser.OptionItem;
import com.pelnelio.scm.application.chooser.OptionItemImpl;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.swg.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EnergyUsageDataFragment extends BaseFragment implements BillingFragmentCallback {
    /**
     * Shared Factory instance used to create the fragment and read its tag; the marker argument
     * only routes to the private constructor.
     */
    public static final Factory Factory = new Factory(null);
    private static final String TAG = "EnergyUsageDataFragment";

    /**
     * Both dates start as the moment the fragment is constructed and change only in the picker
     * callbacks; each is handed to its picker when that picker is opened.
     */
    private Date fromDate = new Date();
    private Date tillDate = new Date();
    /**
     * Starts empty and is passed as is to the meter chooser, so the dialog lists exactly what this
     * field holds at that moment.
     */
    private ArrayList<OptionItem> meters = new ArrayList<>();
    /**
     * Stays null until a meter is picked, and then updateMeterText shows the prompt text; when the
     * chooser is reopened this item is pre-selected.
     */
    private OptionItemImpl selectedMeter;

    private View meterRow;
    private TextView meterTitle;
    private TextView meterSubtitle;

    private View tillDateRow;
    private TextView tillDateTitle;
    private TextView tillDateValue;

    private View fromDateRow;
    private TextView fromDateTitle;
    private TextView fromDateValue;

    /**
     * Filled by findViewCached and emptied by clearViews.
     */
    public Map<Integer, View> viewCache;

    public EnergyUsageDataFragment() {
        viewCache = new LinkedHashMap<>();
    }

    public static final String getFragmentTag() {
        return TAG;
    }

    public static final void onMeterSelected(EnergyUsageDataFragment fragment, OptionItem item) {
        fragment.selectMeter(item);
    }

    private final void setupEmptyState() {
    }

    /**
     * Must run after the view exists, because findViewCached reads getView(). Each row has its own
     * lblTitle and tvSubTitle children, so the same ids are looked up inside each row. A missing
     * row leaves its fields null, and every later use checks them for null.
     */
    private final void bindViews() {
        meterRow = findViewCached(ViewIds.METER_ROW);
        meterTitle = meterRow == null ? null : (TextView) meterRow.findViewById(R.id.lblTitle);
        meterSubtitle = meterRow == null ? null : (TextView) meterRow.findViewById(R.id.tvSubTitle);

        tillDateRow = findViewCached(ViewIds.TILL_DATE_ROW);
        tillDateTitle = tillDateRow == null ? null : (TextView) tillDateRow.findViewById(R.id.lblTitle);
        tillDateValue = tillDateRow == null ? null : (TextView) tillDateRow.findViewById(R.id.tvSubTitle);

        fromDateRow = findViewCached(ViewIds.FROM_DATE_ROW);
        fromDateTitle = fromDateRow == null ? null : (TextView) fromDateRow.findViewById(R.id.lblTitle);
        fromDateValue = fromDateRow == null ? null : (TextView) fromDateRow.findViewById(R.id.tvSubTitle);

        if (meterRow != null) {
            ViewUtilsKt.applyForegroundStyle(meterRow);
        }
        if (fromDateRow != null) {
            ViewUtilsKt.applyForegroundStyle(fromDateRow);
        }
        if (tillDateRow != null) {
            ViewUtilsKt.applyForegroundStyle(tillDateRow);
        }

        // Starting texts only; the meter subtitle is later replaced by updateMeterText and the
        // date subtitles by the picker callbacks.
        if (meterTitle != null) {
            meterTitle.setText("Select Meter");
        }
        if (meterSubtitle != null) {
            meterSubtitle.setText("Electric 888-888-8888");
        }
        if (fromDateTitle != null) {
            fromDateTitle.setText("From Date");
        }
        if (fromDateValue != null) {
            fromDateValue.setText("1 May 2019");
        }
        if (tillDateTitle != null) {
            tillDateTitle.setText("Till Date");
        }
        if (tillDateValue != null) {
            tillDateValue.setText("30 Jun 2019");
        }
    }

    /**
     * Joins title and subtitle with one space, so title "Electric" and subtitle "12" give
     * "Electric 12". Only the subtitle view changes; the row title keeps its label.
     */
    private final void updateMeterText() {
        String value = selectedMeter != null
                ? Intrinsics.stringPlus(
                        selectedMeter.getTitle(),
                        Intrinsics.stringPlus(" ", selectedMeter.getSubtitle()))
                : "Select Meter";
        if (meterSubtitle != null) {
            meterSubtitle.setText(value);
        }
    }

    private final void showFromDatePicker() {
        // Does nothing when the fragment has no context. The picker goes on the child fragment
        // manager, so it is owned by this fragment.
        if (getContext() != null) {
            DateUtils dateUtils = DateUtils.INSTANCE;
            FragmentManager childFragmentManager = getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            MaterialPickerOnPositiveButtonClickListener<Long> listener =
                    selection -> onFromDateSelected(this, selection);
            DateUtils.showDatePickerDefaults(dateUtils, childFragmentManager,
                    listener, "Choose From Date", null, null, fromDate,
                    null, 88, null);
        }
    }

    /**
     * The selection is epoch milliseconds; it is wrapped in a new Date, stored, and formatted into
     * the from-date row.
     */
    private static final void onFromDateSelected(EnergyUsageDataFragment fragment, Long date) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        LogUtils.Logger logger = LogUtils.Companion;
        Intrinsics.checkNotNullExpressionValue(date, "it");
        logger.logError("DatePicker Activity", Intrinsics.stringPlus("Date String = ", new Date(date)));
        // The text goes to the row that opened this picker: fromDateRow's click calls
        // showFromDatePicker.
        fragment.fromDate = new Date(date);
        if (fragment.fromDateValue != null) {
            fragment.fromDateValue.setText(DateUtils.INSTANCE.formatDate(fragment.fromDate));
        }
    }

    private final void showTillDatePicker() {
        if (getContext() != null) {
            DateUtils dateUtils = DateUtils.INSTANCE;
            FragmentManager childFragmentManager = getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            MaterialPickerOnPositiveButtonClickListener<Long> listener =
                    selection -> onTillDateSelected(this, selection);
            // Works like the from-date picker, but fromDate is also passed, in the slot before the
            // current tillDate.
            DateUtils.showDatePickerDefaults(dateUtils, childFragmentManager,
                    listener, "Choose Till Date", fromDate, null, tillDate,
                    null, 80, null);
        }
    }

    private static final void onTillDateSelected(EnergyUsageDataFragment fragment, Long date) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        LogUtils.Logger logger = LogUtils.Companion;
        Intrinsics.checkNotNullExpressionValue(date, "it");
        logger.logError("DatePicker Activity", Intrinsics.stringPlus("Date String = ", new Date(date)));
        // Stored before the text is set, so the row always shows the stored value.
        fragment.tillDate = new Date(date);
        // The text goes to the row that opened this picker: tillDateRow's click calls
        // showTillDatePicker.
        if (fragment.tillDateValue != null) {
            fragment.tillDateValue.setText(DateUtils.INSTANCE.formatDate(fragment.tillDate));
        }
    }

    private final void setClickListeners() {
        if (meterRow != null) {
            // Each lambda captures this, and the static handlers take the fragment explicitly, so
            // a click reaches the instance that set the listener.
            meterRow.setOnClickListener(view -> onMeterClicked(this, view));
        }
        // The "From Date" row opens the from-date picker and the "Till Date" row the till-date picker.
        if (fromDateRow != null) {
            fromDateRow.setOnClickListener(view -> onFromClicked(this, view));
        }
        if (tillDateRow != null) {
            tillDateRow.setOnClickListener(view -> onTillClicked(this, view));
        }
    }

    /**
     * The clicked view is not used; the handler only opens the chooser.
     */
    private static final void onMeterClicked(EnergyUsageDataFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.showMeterChooser();
    }

    private static final void onTillClicked(EnergyUsageDataFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.showTillDatePicker();
    }

    private static final void onFromClicked(EnergyUsageDataFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.showFromDatePicker();
    }

    private final void setButtonLabel() {
        // The button's text is set through a localization key, not a literal string.
        SCMButton button = (SCMButton) findViewCached(ViewIds.BUTTON_NEXT);
        if (button != null) {
            button.setMLKey(R.string.ML_UserRegistration_Btn_Next);
        }
    }

    /**
     * Throws a NullPointerException if the fragment has no activity. The dialog is shown on the
     * activity's fragment manager, with the current selectedMeter pre-selected.
     */
    private final void showMeterChooser() {
        OptionClickListener listener = new OptionClickListener() {
            @Override
            public void onOptionClicked(OptionItem item) {
                Intrinsics.checkNotNullParameter(item, "item");
                EnergyUsageDataFragment.onMeterSelected(EnergyUsageDataFragment.this, item);
            }
        };
        ItemSelectionDialogFragment.Builder builder = new ItemSelectionDialogFragment.Builder()
                .setTitle("Choose Meter")
                .setButtonLabel(StringResources.Companion.getMlString(R.string.ML_Common_Done));
        ArrayList<OptionItem> arrayList = this.meters;
        Intrinsics.checkNotNull(arrayList);
        // singleChoice receives the list, the click listener, the current selection to pre-select,
        // and a dismiss listener.
        ItemSelectionDialogFragment.Builder builder2 = builder.singleChoice(arrayList, listener, this.selectedMeter, new NoOpCallback());
        FragmentActivity fragmentActivity = getActivity();
        Intrinsics.checkNotNull(fragmentActivity);
        FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "activity!!.supportFragmentManager");
        builder2.show(supportFragmentManager);
    }

    /**
     * A null item is ignored. Any other item is cast to OptionItemImpl, so an OptionItem of
     * another class throws ClassCastException.
     */
    private final void selectMeter(OptionItem optionItem) {
        if (optionItem != null) {
            this.selectedMeter = (OptionItemImpl) optionItem;
            updateMeterText();
        }
    }

    /**
     * Its onDismiss does nothing, so closing the chooser without a pick leaves selectedMeter and
     * the row text as they were.
     */
    public static final class NoOpCallback implements DismissListener {
        NoOpCallback() {
        }

        @Override
        public void onDismiss() {
        }
    }

    @Override
    public String getPageTitle() {
        return "Energy Usage Data";
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // The title comes from the module menu entry keyed USAGE_ENERGY_USAGE_DATA.
        return buildToolbarData(this, ModuleMenu.INSTANCE.getModuleTitle("USAGE_ENERGY_USAGE_DATA"), null, null, false, 14, null);
    }

    // Finds a view in the fragment's root view, caching every hit by id.
    public View findViewCached(int id) {
        // Only non-null results are cached. An id absent from the layout is searched again on
        // every call. Before the view exists, getView() is null, and null is returned without
        // caching.
        View view = this.viewCache.get(id);
        View view2 = null;
        if (view == null) {
            view = getView();
            if (view != null) {
                view2 = view.findViewById(id);
            }
            if (view2 != null) {
                this.viewCache.put(id, view2);
            }
            return view2;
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
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.energy_usage_data_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after super so the next onViewCreated resolves fresh views instead of ones from
        // the destroyed hierarchy.
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first: setClickListeners uses the row fields it sets. Both it and
        // setButtonLabel depend on getView(), which now returns the inflated root.
        bindViews();
        setupEmptyState();
        setButtonLabel();
        setClickListeners();
    }

    @Override
    public void onSetup() {
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final String getTag() {
            return EnergyUsageDataFragment.getFragmentTag();
        }

        /**
         * Arguments are attached only when non-null; otherwise the fragment has no arguments
         * bundle.
         */
        public final EnergyUsageDataFragment newInstance(Bundle args) {
            EnergyUsageDataFragment fragment = new EnergyUsageDataFragment();
            if (args != null) {
                fragment.setArguments(args);
            }
            return fragment;
        }
    }
}
