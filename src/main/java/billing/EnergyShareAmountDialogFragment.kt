/*
 * Shows a full-screen dialog for choosing a donation amount from three fixed rows or a custom row
 * with a text field, and reports the choice to a listener. onAttach takes the listener from the
 * parent fragment or the host context. onViewCreated then reads the starting amount from the
 * arguments, styles the rows and binds the clicks. Each row click changes selectedAmount and calls
 * updateSelectionUi, which keeps the row highlights, radio buttons and custom field in step with
 * that one value. The Done button turns selectedAmount, or the typed text, into a dollar amount,
 * then dismisses the dialog and notifies the listener.
 */
package billing

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.AppCompatRadioButton
import app.inputfilter.DecimalInputFilter
import app.ui.attrs.ViewIds
import app.util.AmountFormatter
import app.util.ScmAlertDialog
import app.util.StringResources
import app.util.ThemeHelper
import app.util.hide
import app.util.hideViewKeyboard
import app.util.isNotBlank
import app.util.parseIntOrDefault
import app.util.show
import app.util.showKeyboard
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMEditText
import com.pelnelio.swg.R

/**
 * Fragment displaying amount selection for Energy Share.
 */
class EnergyShareAmountDialogFragment : BaseFullScreenDialogFragment() {
    /**
     * Callback for the chosen amount in whole dollars, so the ten dollar row reports 10 rather
     * than its internal code 4.
     */
    interface EnergyShareAmountListener {
        fun onAmountSelected(amount: Int)
    }

    /**
     * Holds looked-up views by id for the current view hierarchy; clearViews empties it when the
     * view is destroyed so a recreated layout is not served old views.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Returns null while getView() is null, for example before onCreateView or after
     * onDestroyView; misses are not cached, so a later call looks the id up again.
     */
    fun findViewCached(viewId: Int): View? {
        var view: View? = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    private var listener: EnergyShareAmountListener? = null

    // 1 and 5 are the one and five dollar options, 4 stands for the ten dollar option;
    // any other value means the custom amount is selected.
    private var selectedAmount: Int = 1
    /**
     * Last custom amount in whole dollars; zero means none was given, which leaves the field empty
     * and showing its hint.
     */
    private var enteredAmount: Int = 0

    companion object Factory {
        /**
         * Lives in the companion object, so a value set by one instance is seen by every later
         * instance. It is the selectedAmount value that marks the custom row as chosen.
         */
        private var defaultOtherAmount = 10
        fun newInstance(amount: Int): EnergyShareAmountDialogFragment {
            return EnergyShareAmountDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("com.pelnelio.scm.KEY_AMOUNT", amount)
                }
            }
        }
    }

    /**
     * A missing bundle falls back to 1. Any other value becomes both the custom marker and the
     * prefilled text: newInstance(25) gives selectedAmount 25, defaultOtherAmount 25 and
     * enteredAmount 25, so the custom row opens selected with "25" in it.
     */
    private fun readArguments() {
        selectedAmount = arguments?.getInt("com.pelnelio.scm.KEY_AMOUNT") ?: 1
        if (selectedAmount != 1 && selectedAmount != 5 && selectedAmount != 4) {
            defaultOtherAmount = selectedAmount
            enteredAmount = selectedAmount
        }
    }

    override fun clearViews() {
        viewCache.clear()
    }

    private fun setupViews(root: View) {
        val title = StringResources.getLocalized("Edit Donation Amount")
        ToolbarBinder.bindToolbarView(
            context as Activity,
            ToolbarBinder.ToolbarData(root.context)
                .withRightIcon(
                    GlobalAccess.getGlobalAppContext().getString(R.string.scm_arrow_left),
                    { dismiss() },
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES,
                    StringResources.getResourceString(R.string.go_back)
                )
                .withLeftHeader(title)
                .withToolbarAccessibilityText(title),
            root
        )
        (findViewCached(ViewIds.tvOtherAmount) as SCMEditText?)?.filters =
            arrayOf<InputFilter>(DecimalInputFilter(maxDecimalDigits = 5))
        (findViewCached(ViewIds.tvOtherAmount) as SCMEditText?)?.hint =
            AmountFormatter.format(0.0)
        // Only positive amounts are written into the field; at zero the formatted zero hint stays
        // visible.
        if (enteredAmount > 0) {
            (findViewCached(ViewIds.tvOtherAmount) as SCMEditText?)?.setText(enteredAmount.toString())
        }
        // Each row gets its own themed card drawable, built from that row's context.
        findViewCached(ViewIds.clDollarOne)?.background = (findViewCached(ViewIds.clDollarOne)?.context)?.let {
            ThemeHelper.createThemedCard(it)
        }
        findViewCached(ViewIds.clDollarFive)?.background = (findViewCached(ViewIds.clDollarFive)?.context)?.let {
            ThemeHelper.createThemedCard(it)
        }
        findViewCached(ViewIds.clDollarTen)?.background = (findViewCached(ViewIds.clDollarTen)?.context)?.let {
            ThemeHelper.createThemedCard(it)
        }
        findViewCached(ViewIds.clOtherAmount)?.background = (findViewCached(ViewIds.clOtherAmount)?.context)?.let {
            ThemeHelper.createThemedCard(it)
        }
        // Runs last so the highlight, radio buttons and field visibility match the selectedAmount
        // that readArguments set.
        updateSelectionUi()
    }

    private fun bindClickListeners(root: View) {
        root.findViewById<Button>(R.id.btnDone)?.setOnClickListener {
            var amount = 1
            val amountEditText = (findViewCached(ViewIds.tvOtherAmount) as SCMEditText?)
            val amountStr = amountEditText?.text?.toString()
            // The field text is parsed with the current enteredAmount passed as the fallback. With
            // selectedAmount 25 and "30" typed, the else branch yields 30.
            enteredAmount = parseIntOrDefault(amountStr, enteredAmount)
            when (selectedAmount) {
                1 -> amount = 1
                5 -> amount = 5
                4 -> amount = 10
                else -> {
                    amount = enteredAmount
                }
            }
            // A zero or negative result shows an alert and leaves the dialog open. Otherwise the
            // dialog is dismissed before the listener is notified.
            if (amount > 0) {
                dismiss()
                listener?.onAmountSelected(amount)
            } else {
                activity?.let { ScmAlertDialog.show("Please enter amount.", it) }
            }
        }
        (findViewCached(ViewIds.btnClose) as SCMButton?)?.setOnClickListener { dismiss() }
        root.findViewById<View>(R.id.clDollarOne)
            ?.setOnClickListener {
                if (selectedAmount != 1) {
                    selectedAmount = 1
                    updateSelectionUi()
                }
            }
        root.findViewById<View>(R.id.clDollarFive)
            ?.setOnClickListener {
                if (selectedAmount != 5) {
                    selectedAmount = 5
                    updateSelectionUi()
                }
            }
        root.findViewById<View>(R.id.clDollarTen)
            ?.setOnClickListener {
                if (selectedAmount != 4) {
                    selectedAmount = 4
                    updateSelectionUi()
                }
            }
        root.findViewById<View>(R.id.clOtherAmount)
            ?.setOnClickListener {
                // A first click selects the custom row. A second click on the already selected row
                // only refocuses the field and brings the keyboard back.
                if (selectedAmount != defaultOtherAmount) {
                    selectedAmount = defaultOtherAmount
                    updateSelectionUi()
                } else {
                    (findViewCached(ViewIds.tvOtherAmount) as SCMEditText?)?.requestFocus()
                    (findViewCached(ViewIds.tvOtherAmount) as SCMEditText?)?.showKeyboard(context)
                }
            }
        // Returning true consumes the long press, so the field's default long-press handling does
        // not run.
        root.findViewById<EditText>(R.id.tvOtherAmount)?.setOnLongClickListener { true }
    }

    private fun updateSelectionUi() {
        findViewCached(ViewIds.clDollarOne)?.isSelected = selectedAmount == 1
        findViewCached(ViewIds.clDollarFive)?.isSelected = selectedAmount == 5
        findViewCached(ViewIds.clDollarTen)?.isSelected = selectedAmount == 4
        findViewCached(ViewIds.clOtherAmount)?.isSelected = selectedAmount == defaultOtherAmount

        (findViewCached(ViewIds.rbDollarOne) as AppCompatRadioButton?)?.isChecked = selectedAmount == 1
        (findViewCached(ViewIds.rbDollarFive) as AppCompatRadioButton?)?.isChecked = selectedAmount == 5
        (findViewCached(ViewIds.rbDollarTen) as AppCompatRadioButton?)?.isChecked = selectedAmount == 4
        (findViewCached(ViewIds.rbOtherAmount) as AppCompatRadioButton?)?.isChecked = selectedAmount == defaultOtherAmount
        // Selecting the custom row shows the field, focuses it and opens the keyboard. Any other
        // row hides the field and closes the keyboard.
        if (selectedAmount == defaultOtherAmount) {
            (findViewCached(ViewIds.tvOtherAmount) as SCMEditText?)?.let { show(it) }
            (findViewCached(ViewIds.tvOtherAmount) as SCMEditText?)?.requestFocus()
            // When the field already has text, the cursor is moved to the end of it so typing
            // continues after the existing digits.
            if ((findViewCached(ViewIds.tvOtherAmount) as SCMEditText?)?.text.toString().isNotBlank()) {
                (findViewCached(ViewIds.tvOtherAmount) as SCMEditText?)?.setSelection((findViewCached(ViewIds.tvOtherAmount) as SCMEditText?)?.text?.toString()!!.length)
            }
            (findViewCached(ViewIds.tvOtherAmount) as SCMEditText?)?.showKeyboard(context)
        } else {
            (findViewCached(ViewIds.tvOtherAmount) as SCMEditText?)?.let { hide(it) }
            (findViewCached(ViewIds.tvOtherAmount) as SCMEditText?)?.hideViewKeyboard(context)
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked before the host context. If neither implements the
        // interface, the method returns early and listener keeps its earlier value, which is null
        // on a fresh instance.
        listener = when {
            parentFragment is EnergyShareAmountListener -> parentFragment as EnergyShareAmountListener
            context is EnergyShareAmountListener -> context
            else -> return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is set before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_energy_share_amount_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the view cache once the view hierarchy is torn down.
        clearViews()
    }

    override fun onStart() {
        super.onStart()
        // Sizing the window in onStart makes the dialog fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // readArguments must run first, because setupViews and updateSelectionUi read
        // selectedAmount, enteredAmount and defaultOtherAmount.
        readArguments()
        setupViews(view)
        bindClickListeners(view)
    }
}
