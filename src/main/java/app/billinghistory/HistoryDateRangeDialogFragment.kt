/*
 * Full-screen dialog for choosing a billing history date range on one CalendarView. The filter
 * arrives as a parcelable argument. selectionMode decides whether calendar taps write the filter's
 * start date or its end date. Tapping either date card switches the mode and moves the calendar to
 * that card's date. Done closes the dialog and hands the edited filter to the listener, which
 * onAttach takes from the parent fragment or, failing that, from the host activity.
 */
package app.billinghistory

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CalendarView
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import app.billing2.BillingHistoryRequest
import app.ui.attrs.ViewIds
import app.util.ColorHelper
import app.util.DateUtils
import app.util.StringResources
import app.util.ThemeHelper
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.swg.R
import java.util.Calendar
import java.util.Date

class HistoryDateRangeDialogFragment : BaseFullScreenDialogFragment() {

    interface HistoryFilterListener {
        fun onFilterApplied(filter: BillingHistoryRequest)
    }

    companion object {
        fun newInstance(historyFilter: BillingHistoryRequest): HistoryDateRangeDialogFragment {
            return HistoryDateRangeDialogFragment().apply {
                arguments = Bundle().apply { putParcelable("com.pelnelio.scm.FILTER", historyFilter) }
            }
        }
    }

    private var listener: HistoryFilterListener? = null
    private var filter: BillingHistoryRequest = BillingHistoryRequest()
    private var selectionMode = 1 // 1: start date, 2: end date
    /**
     * Mirrors filter.startDate or filter.endDate, depending on selectionMode; refreshCalendar
     * copies the date in, and the calendar listener fills it before it is written back.
     */
    private var selectedDate: Date = Date()
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private fun bindDateRangeView(rootView: View) {
        val title = StringResources.getMlString(R.string.ML_SelectDateRange)
        val builder = ToolbarBinder.ToolbarData(rootView.context)
            .withRightIcon(
                GlobalAccess.getGlobalAppContext().getString(R.string.scm_arrow_left),
                { dismiss() },
                1,
                StringResources.getLabel(R.string.go_back)
            )
            .withLeftHeaderText(title)
            .withCenterText(title)
            .withElevation()
        
        // The cast throws if the dialog's context is not an Activity.
        ToolbarBinder.bindToolbarView(context as Activity, builder, rootView)

        findCachedView<SCMTextView>(ViewIds.tvStartDate)?.text = DateUtils.formatDate(filter.startDate)
        findCachedView<SCMTextView>(ViewIds.tvEndDate)?.text = DateUtils.formatDate(filter.endDate)

        findCachedView<CalendarView>(ViewIds.calendarView)?.apply {
            // Limits picking to days from dueDate through anchorDate.
            maxDate = filter.anchorDate.time
            minDate = filter.dueDate.time
        }

        refreshCalendar()
    }

    private fun refreshCalendar() {
        // context!! throws if the dialog is detached; the card being edited gets the untinted
        // card, and the other card is tinted with the resolved color.
        val activeColor = ColorHelper.resolveColor(context!!)
        val dimmedDrawable = ThemeHelper.createTintedCard(context!!, activeColor)
        val activeDrawable = ThemeHelper.createTintedCard(context!!)

        if (selectionMode == 1) {
            findCachedView<RelativeLayout>(ViewIds.layoutStartDate)?.background = activeDrawable
            findCachedView<RelativeLayout>(ViewIds.layoutEndDate)?.background = dimmedDrawable
            selectedDate = filter.startDate
        } else {
            findCachedView<RelativeLayout>(ViewIds.layoutStartDate)?.background = dimmedDrawable
            findCachedView<RelativeLayout>(ViewIds.layoutEndDate)?.background = activeDrawable
            selectedDate = filter.endDate
        }

        // Scrolls the calendar to the edited date, with both the animate and center flags set.
        findCachedView<CalendarView>(ViewIds.calendarView)?.setDate(selectedDate.time, true, true)
    }

    /**
     * Writes each pick straight into filter, so Done delivers every change made since the dialog
     * opened.
     */
    private fun updateSelectedDateText() {
        if (selectionMode == 1) {
            findCachedView<SCMTextView>(ViewIds.tvStartDate)?.text = DateUtils.formatDate(selectedDate)
            filter.startDate = selectedDate
        } else {
            findCachedView<SCMTextView>(ViewIds.tvEndDate)?.text = DateUtils.formatDate(selectedDate)
            filter.endDate = selectedDate
        }
    }

    private fun bindListeners(rootView: View) {
        rootView.findViewById<Button>(R.id.btnDone)?.setOnClickListener {
            // The dialog is dismissed before the listener is called; with no listener the chosen
            // range is not delivered anywhere.
            dismiss()
            listener?.onFilterApplied(filter)
        }

        findCachedView<RelativeLayout>(ViewIds.layoutStartDate)?.setOnClickListener {
            selectionMode = 1
            refreshCalendar()
        }

        findCachedView<RelativeLayout>(ViewIds.layoutEndDate)?.setOnClickListener {
            selectionMode = 2
            refreshCalendar()
        }

        findCachedView<CalendarView>(ViewIds.calendarView)?.setOnDateChangeListener { _, year, month, dayOfMonth ->
            val cal = Calendar.getInstance()
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, month)
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            selectedDate = cal.time
            cal.clear()
            updateSelectedDateText()
        }
    }

    private fun readFilterArguments() {
        arguments?.apply {
            if (containsKey("com.pelnelio.scm.FILTER")) {
                // An absent key keeps the default BillingHistoryRequest; a present key holding
                // null makes !! throw.
                filter = getParcelable("com.pelnelio.scm.FILTER")!!
            }
        }
        // Matches the initial selectionMode of 1, so the calendar starts on the start date.
        selectedDate = filter.startDate
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked first, so it wins when both it and the activity implement
        // the interface.
        if (parentFragment is HistoryFilterListener) {
            listener = parentFragment as HistoryFilterListener
        } else if (context is HistoryFilterListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment takes its style only when setStyle is called before the dialog is
        // created, hence onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_history_date_filter_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Done in onStart, once the dialog window exists, to stretch it across the full screen
            // in both directions.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments are read first because bindDateRangeView and refreshCalendar use the
        // filter's dates.
        readFilterArguments()
        bindDateRangeView(view)
        bindListeners(view)
    }

    override fun clearViews() {
        viewCache.clear()
    }

    // Looks the view up in the fragment's view once and caches it by id
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        var cached = viewCache[id]
        if (cached == null) {
            // A missing view or id returns null without caching, so the lookup is retried on the
            // next call.
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached as T
    }
}
