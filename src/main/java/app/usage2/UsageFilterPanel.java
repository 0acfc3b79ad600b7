/*
 * Runs a bottom-sheet filter form for usage data. show copies a UsageFilter's unit and interval
 * into radio buttons, restores the calendar, expands the sheet and wires listeners. Apply reads
 * the checked radio ids back into that same UsageFilter object, passes it to the FilterListener
 * and collapses the sheet. A scrim view from the sheet's parent fades with the slide offset and is
 * hidden once the sheet collapses. With an AutoCloseBottomSheetBehavior, the auto-close event also
 * collapses the sheet.
 */
package app.usage2;

import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelnelio.scm.application.widget.SCMSwitchButton;
import com.pelnelio.scm.application.widget.bottomnavigation.AutoCloseBottomSheetBehavior;
import com.pelnelio.swg.R;

import app.util.ViewUtilsKt;

import usage.UsageFilter;
import usage.UsageInterval;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;

public final class UsageFilterPanel {
    private final View sheetView;
    private final View scrim;
    private final BottomSheetBehavior<View> sheetBehavior;
    private final SCMSwitchButton netUsageSwitch;
    private final CalendarView calendar;
    private final RadioGroup durationGroup;
    private final RadioGroup segmentGroup;
    private final Button applyButton;
    /**
     * Holds the object passed to show, which apply changes in place. It is null until show runs,
     * so an apply before then notifies no one.
     */
    private UsageFilter filterData;
    /**
     * Starts as the construction time, follows each calendar change, and is written back into the
     * calendar on every show.
     */
    private Date selectedDate;
    private FilterListener listener;

    /**
     * Registered only when the behavior is an AutoCloseBottomSheetBehavior. Collapsing here then
     * reaches sheetCallback, which hides the scrim.
     */
    private final AutoCloseBottomSheetBehavior.OnAutoCloseListener autoCloseCallback = new AutoCloseBottomSheetBehavior.OnAutoCloseListener() {
        @Override
        public void onAutoClose() {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    };

    private final BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            Intrinsics.checkNotNullParameter(bottomSheet, "bottomSheet");
            if (newState == BottomSheetBehavior.STATE_COLLAPSED && scrim != null) {
                ViewUtilsKt.hide(scrim);
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            Intrinsics.checkNotNullParameter(bottomSheet, "bottomSheet");
            // Between collapsed and expanded the offset runs from 0 to 1, so halfway gives a
            // half-opaque scrim; at collapsed, onStateChanged hides it.
            if (scrim != null) {
                ViewUtilsKt.show(scrim);
            }
            if (scrim != null) {
                scrim.setAlpha(slideOffset);
            }
        }
    };

    public UsageFilterPanel(View bottomSheetView, BottomSheetBehavior<View> behavior, FilterListener filterListener) {
        Intrinsics.checkNotNullParameter(bottomSheetView, "bottomSheetView");
        Intrinsics.checkNotNullParameter(behavior, "behavior");
        Intrinsics.checkNotNullParameter(filterListener, "filterListener");
        this.sheetView = bottomSheetView;
        this.sheetBehavior = behavior;
        this.listener = filterListener;
        // The scrim is looked up in the sheet's parent, not in the sheet. If the parent is not a
        // View, scrim is null and every scrim step is skipped.
        View view = bottomSheetView.getParent() instanceof View ? (View) bottomSheetView.getParent() : null;
        this.scrim = view == null ? null : view.findViewById(R.id.bg);
        this.netUsageSwitch = (SCMSwitchButton) bottomSheetView.findViewById(R.id.swNetUsage);
        this.calendar = (CalendarView) bottomSheetView.findViewById(R.id.calendarView);
        this.durationGroup = (RadioGroup) bottomSheetView.findViewById(R.id.rgDuration);
        this.segmentGroup = (RadioGroup) bottomSheetView.findViewById(R.id.segmentGroup);
        this.applyButton = (Button) bottomSheetView.findViewById(R.id.btnApplyFilters);
        if (this.calendar != null) {
            // The limit is the construction time, so later days cannot be picked in this calendar.
            this.calendar.setMaxDate(Calendar.getInstance().getTimeInMillis());
        }
        this.selectedDate = new Date();
    }

    /**
     * Each radio button is checked by an equality test against the filter, so only a matching
     * button is checked. A unit or interval that matches none of the tested values leaves those
     * buttons all unchecked.
     */
    private final void bindFilterData(UsageFilter usageFilter) {
        this.filterData = usageFilter;
        if (this.sheetBehavior instanceof AutoCloseBottomSheetBehavior) {
            ((AutoCloseBottomSheetBehavior) this.sheetBehavior).setOnAutoCloseListener(this.autoCloseCallback);
            ((AutoCloseBottomSheetBehavior) this.sheetBehavior).setTouchEnabled(true);
        }
        // Restores the last calendar pick, or the construction time if there was none.
        if (this.selectedDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.selectedDate);
            if (this.calendar != null) {
                this.calendar.setDate(calendar.getTimeInMillis());
            }
        }
        RadioGroup radioGroup = this.segmentGroup;
        RadioButton radioButton = null;
        RadioButton radioButton2 = radioGroup == null ? null : (RadioButton) radioGroup.findViewById(R.id.rbCurrency);
        if (radioButton2 != null) {
            radioButton2.setChecked(usageFilter.getUnit() == UsageFilter.UnitType.CURRENCY);
        }
        RadioGroup radioGroup2 = this.segmentGroup;
        RadioButton radioButton3 = radioGroup2 == null ? null : (RadioButton) radioGroup2.findViewById(R.id.rbUnit);
        if (radioButton3 != null) {
            radioButton3.setChecked(usageFilter.getUnit() == UsageFilter.UnitType.VALUE);
        }
        RadioGroup radioGroup3 = this.durationGroup;
        RadioButton radioButton4 = radioGroup3 == null ? null : (RadioButton) radioGroup3.findViewById(R.id.rbMonth);
        if (radioButton4 != null) {
            radioButton4.setChecked(usageFilter.getInterval() == UsageInterval.MONTHLY);
        }
        RadioGroup radioGroup4 = this.durationGroup;
        RadioButton radioButton5 = radioGroup4 == null ? null : (RadioButton) radioGroup4.findViewById(R.id.rbDay);
        if (radioButton5 != null) {
            radioButton5.setChecked(usageFilter.getInterval() == UsageInterval.DAILY);
        }
        RadioGroup radioGroup5 = this.durationGroup;
        RadioButton radioButton6 = radioGroup5 == null ? null : (RadioButton) radioGroup5.findViewById(R.id.rbHour);
        if (radioButton6 != null) {
            radioButton6.setChecked(usageFilter.getInterval() == UsageInterval.HOURLY);
        }
        RadioGroup radioGroup6 = this.durationGroup;
        radioButton = radioGroup6 != null ? (RadioButton) radioGroup6.findViewById(R.id.rbMinute) : null;
        if (radioButton == null) {
            return;
        }
        radioButton.setChecked(usageFilter.getInterval() == UsageInterval.INTERVAL);
    }

    private final void bindListeners() {
        Button button = this.applyButton;
        if (button != null) {
            button.setOnClickListener(view -> onApplyClicked(this, view));
        }
        // Removing before adding keeps a single sheetCallback registered even though show, and so
        // this method, runs on every opening. The click and date listeners are simply replaced.
        this.sheetBehavior.removeBottomSheetCallback(this.sheetCallback);
        this.sheetBehavior.addBottomSheetCallback(this.sheetCallback);
        if (this.calendar != null) {
            this.calendar.setOnDateChangeListener((view, year, month, dayOfMonth) -> onDateChanged(this, view, year, month, dayOfMonth));
        }
    }

    private static final void onApplyClicked(UsageFilterPanel usageFilterPanel, View view) {
        Intrinsics.checkNotNullParameter(usageFilterPanel, "this$0");
        RadioGroup radioGroup = usageFilterPanel.segmentGroup;
        Integer num = null;
        Integer valueOf = radioGroup == null ? null : Integer.valueOf(radioGroup.getCheckedRadioButtonId());
        // Only rbCurrency maps to CURRENCY. Any other id, including -1 when nothing is checked or
        // the group is missing, gives VALUE.
        UsageFilter.UnitType unitType = (valueOf != null && valueOf.intValue() == R.id.rbCurrency) ? UsageFilter.UnitType.CURRENCY : UsageFilter.UnitType.VALUE;
        RadioGroup radioGroup2 = usageFilterPanel.durationGroup;
        if (radioGroup2 != null) {
            num = Integer.valueOf(radioGroup2.getCheckedRadioButtonId());
        }
        // rbMonth, rbDay, rbHour and rbMinute map to MONTHLY, DAILY, HOURLY and INTERVAL. Any
        // other id, such as -1 or a missing group, falls back to MONTHLY.
        UsageInterval interval = (num != null && num.intValue() == R.id.rbMonth) ? UsageInterval.MONTHLY : (num != null && num.intValue() == R.id.rbDay) ? UsageInterval.DAILY : (num != null && num.intValue() == R.id.rbHour) ? UsageInterval.HOURLY : (num != null && num.intValue() == R.id.rbMinute) ? UsageInterval.INTERVAL : UsageInterval.MONTHLY;
        SCMSwitchButton sCMSwitchButton = usageFilterPanel.netUsageSwitch;
        if (sCMSwitchButton != null) {
            sCMSwitchButton.isChecked();
        }
        UsageFilter usageFilter = usageFilterPanel.filterData;
        if (usageFilter != null) {
            usageFilter.setInterval(interval);
        }
        UsageFilter usageFilter2 = usageFilterPanel.filterData;
        if (usageFilter2 != null) {
            usageFilter2.setUnit(unitType);
        }
        // The listener is called only when show has supplied a filter, and it gets that same
        // instance; the sheet collapses in either case.
        UsageFilter usageFilter3 = usageFilterPanel.filterData;
        if (usageFilter3 != null) {
            FilterListener filterListener = usageFilterPanel.listener;
            Intrinsics.checkNotNull(usageFilter3);
            filterListener.onFilterApplied(usageFilter3);
        }
        usageFilterPanel.collapseSheet();
    }

    private static final void onDateChanged(UsageFilterPanel usageFilterPanel, CalendarView calendarView, int year, int month, int dayOfMonth) {
        Intrinsics.checkNotNullParameter(usageFilterPanel, "this$0");
        Intrinsics.checkNotNullParameter(calendarView, "<anonymous parameter 0>");
        // month is zero-based in both CalendarView and Calendar.MONTH, so it is set unchanged. The
        // time of day stays the current one: picking a day at 14:05 stores that date at 14:05.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Date time = calendar.getTime();
        Intrinsics.checkNotNullExpressionValue(time, "calendar.time");
        usageFilterPanel.selectedDate = time;
    }

    public final void collapseSheet() {
        this.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Data is bound before the sheet expands, so the controls already show the filter when it
     * opens; listeners are attached after.
     */
    public final void show(UsageFilter usageFilter) {
        Intrinsics.checkNotNullParameter(usageFilter, "usageFilterData");
        bindFilterData(usageFilter);
        this.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bindListeners();
    }

    /**
     * Receives the UsageFilter that was passed to show, after apply has set its interval and unit.
     */
    public interface FilterListener {
        void onFilterApplied(UsageFilter usageFilter);
    }

    public UsageFilterPanel(View view, BottomSheetBehavior bottomSheetBehavior, FilterListener filterListener, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // When bit 2 of mask is set, the behavior argument is ignored and
        // BottomSheetBehavior.from(view) is used. That call throws IllegalArgumentException unless
        // view's layout params carry a BottomSheetBehavior.
        this(view, (mask & 2) != 0 ? BottomSheetBehavior.from(view) : bottomSheetBehavior, filterListener);
    }
}
