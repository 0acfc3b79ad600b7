/*
 * A full-screen dialog for choosing a payment date from three options: today, the due date passed
 * in the arguments, or another date between the two. onViewCreated reads the argument bundle,
 * builds the toolbar, labels and calendar bounds, then wires the click handlers. Each option click
 * stores the choice in selectedOption and redraws the cards and radio buttons through
 * updateSelectionUi. Choosing the other-date option opens a picker whose result lands in
 * pickedDate. Done turns the current option into a date, dismisses the dialog and hands the date
 * to the listener found in onAttach.
 */
package billing

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CalendarView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.ui.attrs.ViewIds
import app.util.DateUtils
import app.util.LogUtils
import app.util.ScmAlertDialog
import app.util.StringResources
import app.util.ThemeHelper
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.swg.R
import java.util.Calendar
import java.util.Date

class PaymentDateDialogFragment : BaseFullScreenDialogFragment() {

    /**
     * Set in onAttach; stays null when neither the parent fragment nor the host context implements
     * PaymentDateListener, and then Done just dismisses without reporting a date.
     */
    private var listener: PaymentDateListener? = null

    // Today's date; the earliest selectable day
    private var dueDate: Date = Date()
    // The due date passed in the arguments; the latest selectable day
    private var selectedDateLimit: Date = Date()
    /**
     * Always one of the three OPTION_ constants. It starts at today, so the dialog opens with the
     * today card selected and no picker shown.
     */
    private var selectedOption: Int = OPTION_TODAY

    /**
     * Result of the date picker, null until the user picks a day. If it is still null when Done is
     * pressed with the other-date option active, an alert is shown and the dialog stays open.
     */
    private var pickedDate: Date? = null
    /**
     * Starts as the current time, is replaced by the selected-date argument when present, and is
     * updated on each calendar tap; it feeds the tvSelectedDate label.
     */
    private var chosenDate: Date = Date()

    /**
     * Implemented by the parent fragment or the host context; onDateSelected is called after the
     * dialog has been dismissed.
     */
    fun interface PaymentDateListener {
        fun onDateSelected(date: Date)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_payment_date_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments must be read first, because setupViews builds the labels and calendar bounds
        // from selectedDateLimit and chosenDate.
        readArguments()
        setupViews(view)
        setupListeners(view)
    }

    private fun readArguments() {
        // Each key is checked with containsKey because getLong returns 0 for a missing key, which
        // would turn into the epoch date; without the key the field keeps its current-time
        // default.
        arguments?.let {
            if (it.containsKey(ARG_DUE_DATE)) {
                selectedDateLimit = Date(it.getLong(ARG_DUE_DATE))
            }
        }
        arguments?.let {
            if (it.containsKey(ARG_SELECTED_DATE)) {
                chosenDate = Date(it.getLong(ARG_SELECTED_DATE))
            }
        }
    }

    private fun setupViews(view: View) {

        val ml_ChoosePaymentDate = StringResources.getMlText(R.string.ML_ChoosePaymentDate)

        val toolbarData = ToolbarBinder.ToolbarData(view.context)
            .withRightIcon(GlobalAccess.getAppContext().getString(R.string.scm_arrow_left), View.OnClickListener(::onCloseClick), View.IMPORTANT_FOR_ACCESSIBILITY_YES, StringResources.getResString(R.string.go_back))
            .withLeftHeader(ml_ChoosePaymentDate)
            .withCenterText(ml_ChoosePaymentDate)

        ToolbarBinder.bindToolbarView(context as Activity, toolbarData, view)

        view.findViewById<SCMTextView>(ViewIds.tvStartDate)?.text = DateUtils.formatDate(dueDate)
        view.findViewById<SCMTextView>(ViewIds.tvEndDate)?.text = DateUtils.formatDate(selectedDateLimit)
        view.findViewById<SCMTextView>(ViewIds.tvBeforeDate)?.text =
            "Before " + DateUtils.formatDate(selectedDateLimit)
        view.findViewById<SCMTextView>(ViewIds.tvSelectedDate)?.text = DateUtils.formatMillisAsDate(chosenDate.time)

        // Restricts the calendar to today through the due date: if today is the 3rd and the due
        // date the 20th, only the 3rd through the 20th can be tapped.
        view.findViewById<CalendarView>(ViewIds.calendarView)?.apply {
            maxDate = selectedDateLimit.time
            minDate = dueDate.time
        }

        view.findViewById<ConstraintLayout>(ViewIds.clTodayCard)?.let { it.background = ThemeHelper.createThemedCard(it.context) }
        view.findViewById<ConstraintLayout>(ViewIds.clDueDateCard)?.let { it.background = ThemeHelper.createThemedCard(it.context) }
        view.findViewById<ConstraintLayout>(ViewIds.clOtherDateCard)?.let { it.background = ThemeHelper.createThemedCard(it.context) }


        // Draws the initial selection; since selectedOption starts at today, this call does not
        // open the picker.
        updateSelectionUi()
    }

    private fun setupListeners(view: View) {
        view.findViewById<Button>(R.id.btnDone)?.setOnClickListener(::onDoneClick)
        view.findViewById<View>(R.id.clToday)?.setOnClickListener(::onTodayClick)
        view.findViewById<View>(R.id.clDueDate)?.setOnClickListener(::onDueDateClick)
        view.findViewById<View>(R.id.clOtherDate)?.setOnClickListener(::onOtherDateClick)
        view.findViewById<CalendarView>(ViewIds.calendarView)?.setOnDateChangeListener(::onCalendarDateChanged)

    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onTodayClick(v: View) {
        // Clicking the option that is already active does nothing, so the cards are not redrawn.
        if (selectedOption == OPTION_TODAY) return
        selectedOption = OPTION_TODAY
        updateSelectionUi()
    }

    private fun onDueDateClick(v: View) {
        if (selectedOption == OPTION_DUE_DATE) return
        selectedOption = OPTION_DUE_DATE
        updateSelectionUi()
    }

    private fun onOtherDateClick(v: View) {
        // The picker opens on both paths: directly when this option is already active, or through
        // updateSelectionUi when switching to it.
        if (selectedOption == OPTION_OTHER_DATE) {
            showDatePicker()
        } else {
            selectedOption = OPTION_OTHER_DATE
            updateSelectionUi()
        }
    }

    private fun onCalendarDateChanged(calendarView: CalendarView, year: Int, month: Int, dayOfMonth: Int) {
        // Calendar.getInstance keeps the current time of day, and only year, month and day are
        // replaced. The month arrives zero-based from CalendarView, which matches Calendar.MONTH.
        // clear() runs after calendar.time has produced a separate Date, so chosenDate keeps its
        // value.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        chosenDate = calendar.time
        calendar.clear()
        view?.findViewById<SCMTextView>(ViewIds.tvSelectedDate)?.text = DateUtils.formatMillisAsDate(chosenDate.time)
    }

    private fun showDatePicker() {
        // Returns early when the fragment is detached, since the picker needs the child fragment
        // manager.
        if (context == null) return

        // Bounds the picker to today through the due date, and passes pickedDate as the
        // preselection so reopening shows the last pick (null the first time).
        DateUtils.showDatePicker(
            childFragmentManager,
            ::onDatePicked,
            "Choose Payment Date",
            dueDate,
            selectedDateLimit,
            pickedDate,
            null
        )
    }

    /**
     * selection is in epoch milliseconds; it is both stored and shown on the tvBeforeDate label.
     */
    private fun onDatePicked(selection: Long) {
        LogUtils.logError("DatePicker Activity", "Date String = ${Date(selection)}")
        pickedDate = Date(selection)
        view?.findViewById<SCMTextView>(ViewIds.tvBeforeDate)?.text = DateUtils.formatDate(pickedDate!!)
    }

    /**
     * Each card and radio button is set from its own comparison with selectedOption, so exactly
     * one of the three is selected and checked. When the view is gone, every lookup is skipped.
     */
    private fun updateSelectionUi() {
        view?.findViewById<ConstraintLayout>(ViewIds.clTodayCard)?.isSelected = selectedOption == OPTION_TODAY
        view?.findViewById<ConstraintLayout>(ViewIds.clDueDateCard)?.isSelected = selectedOption == OPTION_DUE_DATE
        view?.findViewById<ConstraintLayout>(ViewIds.clOtherDateCard)?.isSelected = selectedOption == OPTION_OTHER_DATE
        view?.findViewById<AppCompatRadioButton>(ViewIds.rbToday)?.isChecked = selectedOption == OPTION_TODAY
        view?.findViewById<AppCompatRadioButton>(ViewIds.rbDueDate)?.isChecked = selectedOption == OPTION_DUE_DATE
        view?.findViewById<AppCompatRadioButton>(ViewIds.rbOtherDate)?.isChecked = selectedOption == OPTION_OTHER_DATE

        // Because the picker is opened here, every switch to the other-date option opens it.
        if (selectedOption == OPTION_OTHER_DATE) {
            showDatePicker()
        }
    }

    private fun onDoneClick(v: View) {
        // The today option returns dueDate, which was captured when the fragment was created. The
        // due-date option returns selectedDateLimit, and any other option returns pickedDate,
        // which may still be null.
        val date = when(selectedOption){
            OPTION_TODAY -> dueDate
            OPTION_DUE_DATE  -> selectedDateLimit
            else -> pickedDate
        }

        if (date != null) {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closing.
            dismiss()
            listener?.onDateSelected(date)
        } else {
            activity?.let {
                ScmAlertDialog.buildAndShow("Please select date.", it)
            }
        }
    }

    override fun clearViews() {
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then; MATCH_PARENT for both sides
        // makes it fill the screen.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked first, so it wins when both it and the host context
        // implement the listener.
        when {
            parentFragment is PaymentDateListener -> listener = parentFragment as? PaymentDateListener
            context is PaymentDateListener -> listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme)
    }

    companion object {
        internal const val ARG_DUE_DATE = "com.pelnelio.scm.DUE_DATE"
        internal const val ARG_SELECTED_DATE = "com.pelnelio.scm.SELECTED_DATE"

        private const val OPTION_TODAY = 1
        private const val OPTION_DUE_DATE = 2
        private const val OPTION_OTHER_DATE = 3

        /**
         * Builds the fragment itself, not just a bundle. Both dates are stored as epoch
         * milliseconds, which readArguments turns back into Date objects.
         */
        fun createArguments(dueDate: Date, selectedDate: Date): PaymentDateDialogFragment {
            val fragment = PaymentDateDialogFragment()
            val args = Bundle()
            args.putLong(ARG_DUE_DATE, dueDate.time)
            args.putLong(ARG_SELECTED_DATE, selectedDate.time)
            fragment.arguments = args
            return fragment
        }
    }

}
