/*
 * Shows a bottom-sheet list of months or of years for a card expiry date and reports the pick.
 * Companion.newInstance stores the mode and the current selection in the arguments; onCreate reads
 * them back, and onViewCreated sets the title, fills items and binds the list. Tapping an entry
 * calls the listener with the number and its label, then dismisses the sheet. The chosen year
 * limits which months appear, and the chosen month decides whether the current year appears.
 */
package app.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.attrs.ViewIds;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;
import app.util.DateUtils;
import app.util.StringResources;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

import payment.SelectableItemDelegate;

/**
 * Bottom sheet to select expiry month or year.
 */
public final class ExpiryDatePickerDialog extends BottomSheetDialogFragment {
    public static final Companion Companion = new Companion(null);

    public static ExpiryDatePickerDialog newInstance(int type, int selectedMonth, int selectedYear) {
        return Companion.newInstance(type, selectedMonth, selectedYear);
    }
    private int type = 1; // 1 for month, 2 for year
    private int selectedMonth = -1;
    /**
     * -1 means nothing is selected; months run 1 to 12, and years are full calendar years.
     */
    private int selectedYear = -1;
    private ArrayList<ListItem> items = new ArrayList<>(0);
    /**
     * The listener is a plain field and is not kept in the arguments. A fragment rebuilt by the
     * system therefore has no listener until setListener is called again, and a tap then only
     * dismisses.
     */
    private ExpiryDatePickerDialog.OnDateSelectedListener listener;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public interface OnDateSelectedListener {
        void onMonthSelected(int month, String monthName);
        void onYearSelected(int year, String yearString);
    }
    private void populateMonths() {
        this.items.clear();
        Calendar now = Calendar.getInstance();
        int currentMonth = now.get(Calendar.MONTH) + 1; // 1-based
        // Past months of the current year are left out. For example, in April Calendar.MONTH is 3,
        // so currentMonth is 4; if the selected year is this year the list runs 4 to 12 (nine
        // items), otherwise 1 to 12.
        int startMonth = (this.selectedYear == now.get(Calendar.YEAR)) ? currentMonth : 1;
        for (int m = startMonth; m < 13; m++) {
            // Day 1 is set before the month so the date cannot roll over. On the 31st, moving to a
            // shorter month such as June would otherwise land in the next month and give the wrong
            // name.
            now.set(Calendar.DAY_OF_MONTH, 1);
            now.set(Calendar.MONTH, m - 1);
            String name = DateUtils.INSTANCE.formatWithPattern(now.getTime(), "MMMM");
            boolean selected = this.selectedMonth == m;
            // The item id is the 1-based month, which onMonthSelected later receives.
            this.items.add(new SelectableItemDelegate.SelectableItemModule.SelectableItemData(m, name, selected));
        }
    }
    private void populateItems() {
        // Any type other than 1 or 2 leaves items as they are, which is empty on first display.
        int i = this.type;
        if (i != 1) {
            if (i == 2) {
                this.populateYears();
            }
        } else {
            this.populateMonths();
        }
    }
    private void populateYears() {
        this.items.clear();
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        // selectedMonth is 1-based while Calendar.MONTH is 0-based, so the current year is kept
        // when no month is chosen or when the chosen month is this month or later. For example, in
        // April (MONTH 3) month 4 gives 4 > 3 and the year is offered, while month 3 gives false
        // and the list starts at next year.
        if (this.selectedMonth == -1 || this.selectedMonth > now.get(Calendar.MONTH)) {
            this.items.add(new SelectableItemDelegate.SelectableItemModule.SelectableItemData(currentYear, String.valueOf(currentYear), this.selectedYear == currentYear));
        }
        // Then the next nine years follow, currentYear + 1 through currentYear + 9 inclusive, for
        // at most ten entries.
        int i = currentYear + 1;
        int i2 = currentYear + 9;
        if (i <= i2) {
            while (true) {
                this.items.add(new SelectableItemDelegate.SelectableItemModule.SelectableItemData(i, String.valueOf(i), this.selectedYear == i));
                if (i == i2) {
                    break;
                }
                i++;
            }
        }
    }
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(ViewIds.recyclerView);
        if (recyclerView != null) {
            recyclerView.setLayoutManager((RecyclerView.LayoutManager) layoutManager);
        }
        RecyclerView recyclerView2 = (RecyclerView) this.findCachedView(ViewIds.recyclerView);
        if (recyclerView2 != null) {
            // The adapter receives the items list already filled by populateItems, which
            // onViewCreated runs first.
            recyclerView2.setAdapter(new DelegateAdapter(this.items, this.buildAdapterDelegates()));
        }
    }
    private DelegateManager<List<ListItem>> buildAdapterDelegates() {
        DelegateManager<List<ListItem>> manager = new DelegateManager<List<ListItem>>();
        manager.addDelegate(1, new SelectableItemDelegate(new SelectableItemDelegate.SelectableItemListener() {
            @Override
            public void onItemSelected(int id, String data) {
                int i = ExpiryDatePickerDialog.this.type;
                if (i != 1) {
                    if (i == 2) {
                        OnDateSelectedListener listener = ExpiryDatePickerDialog.this.getListener();
                        if (listener != null) {
                            listener.onYearSelected(id, data);
                        }
                    }
                } else {
                    OnDateSelectedListener listener = ExpiryDatePickerDialog.this.getListener();
                    if (listener != null) {
                        listener.onMonthSelected(id, data);
                    }
                }
                ExpiryDatePickerDialog.this.dismiss();
            }
        }));
        return manager;
    }
    private void setupTitle() {
        SCMTextView titleView = (SCMTextView) this.findCachedView(ViewIds.titleText);
        if (titleView != null) {
            int i = this.type;
            // Types other than 1 or 2 get an empty title.
            String title = "";
            if (i != 1) {
                if (i == 2) {
                    title = StringResources.INSTANCE.getString(R.string.ML_ExpiryYear);
                }
            } else {
                title = StringResources.INSTANCE.getString(R.string.ML_ExpiryMonth);
            }
            titleView.setText(title);
        }
    }
    public final OnDateSelectedListener getListener() {
        return listener;
    }
    public final void setListener(OnDateSelectedListener onDateSelectedListener) {
        listener = onDateSelectedListener;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The defaults apply only when there is no arguments bundle. If a bundle lacks a key,
        // getInt returns 0, giving type 0 (no items and an empty title) or a selection of 0.
        type = args != null ? args.getInt("com.pelnelio.scm.TYPE") : 1;
        Bundle args2 = getArguments();
        selectedMonth = args2 != null ? args2.getInt("com.pelnelio.scm.SELECTED_MONTH") : -1;
        Bundle args3 = getArguments();
        selectedYear = args3 != null ? args3.getInt("com.pelnelio.scm.SELECTED_YEAR") : -1;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.expiry_date_picker_dialog, container, false);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy; clearing them makes findCachedView look
        // up fresh views when the view is created again.
        clearViewCache();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitle();
        populateItems();
        setupRecyclerView();
    }
    public void clearViewCache() {
        viewCache.clear();
    }
    // Looks a view up in the cache first, then in the fragment's view, caching what is found.
    public View findCachedView(int viewId) {
        Map<Integer, View> map = viewCache;
        View view = map.get(viewId);
        // A failed lookup is not cached, so a later call retries. null is returned before the view
        // exists or when the id is absent.
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(viewId);
                if (view != null) {
                    map.put(viewId, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    public static final class Companion {
        private Companion() {}
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        /**
         * Pass -1 for selectedMonth or selectedYear when nothing is chosen yet. All three values
         * go into the arguments, so they are restored when the fragment is recreated.
         */
        public final ExpiryDatePickerDialog newInstance(int type, int selectedMonth, int selectedYear) {
            Bundle args = new Bundle();
            args.putInt("com.pelnelio.scm.TYPE", type);
            args.putInt("com.pelnelio.scm.SELECTED_MONTH", selectedMonth);
            args.putInt("com.pelnelio.scm.SELECTED_YEAR", selectedYear);
            ExpiryDatePickerDialog fragment = new ExpiryDatePickerDialog();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
