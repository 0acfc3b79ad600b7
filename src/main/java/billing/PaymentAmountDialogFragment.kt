/*
 * Shows a full-screen dialog where the user picks one of three payment amounts: the total balance,
 * the amount due, or a typed other amount. It then reports that choice to a listener. newInstance
 * packs the amounts and the starting choice into arguments, and onViewCreated reads them back into
 * fields, fills the views and wires the clicks, in that order. The chosen option lives in
 * amountType; the card click handlers change it, and updateSelection mirrors it onto the cards,
 * radio buttons, input visibility and keyboard. On Done, only a positive amount dismisses the
 * dialog and reaches the listener, together with its type.
 */
package billing

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import app.font.FontManager
import app.font.IconDrawable
import app.inputfilter.DecimalInputFilter
import app.util.AmountFormatter
import app.util.ScmAlertDialog
import app.util.StringResources
import app.util.ThemeHelper
import app.util.AmountFormatter.formatAmount
import app.util.hide
import app.util.hideViewKeyboard
import app.util.isBlank
import app.util.isNotBlank
import app.util.parseDoubleOrDefault
import app.util.show
import app.util.showKeyboard

import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.baseview.ToolbarBinder.ToolbarData
import com.pelnelio.scm.application.widget.SCMEditText
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.swg.R

/**
 * Instances are meant to be built through newInstance, because every value the dialog shows comes
 * from its arguments bundle.
 */
class PaymentAmountDialogFragment : BaseFullScreenDialogFragment() {

    /**
     * Holds one of the AMOUNT_TYPE_* codes: 1 for total balance, 2 for due amount, 3 for other
     * amount. The click handlers change it, and it is passed back unchanged in onAmountConfirmed.
     */
    private var amountType: Int = AMOUNT_TYPE_TOTAL_BALANCE
    private var totalAmount: Double = 0.0
    private var dueAmount: Double = 0.0
    /**
     * Starts as the argument value and is overwritten from the input field only when Done is
     * pressed.
     */
    private var otherAmount: Double = 0.0

    /**
     * Stays null if neither the parent fragment nor the host implements the interface; a valid
     * Done then only dismisses the dialog.
     */
    private var listener: PaymentAmountListener? = null

    interface PaymentAmountListener {
        fun onAmountConfirmed(amount: Double, amountType: Int)
    }

    /**
     * The parent fragment is checked first, so a listening parent wins over a listening activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = parentFragment
        if (parent is PaymentAmountListener) {
            listener = parent
        } else if (context is PaymentAmountListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it sits in onCreate and not
        // in a later callback.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_payment_amount_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The window only exists once the dialog is started, so the full-screen size is applied
        // here rather than in onCreateView.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fields must be loaded before setupViews runs, because it formats the amounts and
        // calls updateSelection from them.
        loadArguments()
        setupViews(view)
        bindClickListeners(view)
    }

    private fun loadArguments() {
        // The elvis defaults apply only when there is no arguments bundle at all. For a bundle
        // that lacks a key, the Bundle getters return 0 or 0.0.
        amountType = arguments?.getInt(ARG_AMOUNT_TYPE) ?: AMOUNT_TYPE_TOTAL_BALANCE
        totalAmount = arguments?.getDouble(ARG_TOTAL_AMOUNT) ?: 0.0
        dueAmount = arguments?.getDouble(ARG_DUE_AMOUNT) ?: 0.0
        otherAmount = arguments?.getDouble(ARG_OTHER_AMOUNT) ?: 0.0
    }

    private fun setupViews(view: View) {
        // Toolbar
        val title = StringResources.getLabelText(R.string.ML_PaymentAmount)
        val text = view.context
        val toolbarData = ToolbarData(text)
            .withRightIcon(
                GlobalAccess.getGlobalAppContext().getString(R.string.scm_arrow_left),
                View.OnClickListener { view2 -> onBackClick(view2) },
                View.IMPORTANT_FOR_ACCESSIBILITY_YES,
                StringResources.getAccessibilityText(R.string.go_back)
            )
            .withLeftHeader(title)
            .withToolbarAccessibilityText(title)
        val activity = this.context as Activity
        // Fills the toolbar inside this dialog's own layout. The back icon's click handler
        // dismisses the dialog without reporting an amount.
        ToolbarBinder.bindToolbarView(activity, toolbarData, view)

        // Total Balance — show stored amount
        this.view?.findViewById<SCMTextView?>(R.id.totalAmountText)?.text =
            AmountFormatter.format(totalAmount)

        // Payment Due — always show stored amount
        this.view?.findViewById<SCMTextView?>(R.id.dueAmountText)?.text =
            AmountFormatter.format(dueAmount)

        // Other amount input
        this.view?.findViewById<SCMEditText?>(R.id.otherAmountInput)?.filters =
            arrayOf<InputFilter>(DecimalInputFilter(maxIntegerDigits = 9))
        this.view?.findViewById<SCMEditText?>(R.id.otherAmountInput)?.hint = "0.00"

        // Restore previously entered other amount
        if (otherAmount > 0) {
            this.view?.findViewById<SCMEditText?>(R.id.otherAmountInput)
                ?.setText(formatAmount(otherAmount))
        }

        // Themed card backgrounds
        this.view?.findViewById<ConstraintLayout?>(R.id.clTotalBalance)?.background =
            ThemeHelper.createThemedCard(this.view!!.findViewById<ConstraintLayout>(R.id.clTotalBalance).context)
        this.view?.findViewById<ConstraintLayout?>(R.id.clPaymentDue)?.background =
            ThemeHelper.createThemedCard(this.view!!.findViewById<ConstraintLayout>(R.id.clPaymentDue).context)
        this.view?.findViewById<ConstraintLayout?>(R.id.clOtherAmount)?.background =
            ThemeHelper.createThemedCard(this.view!!.findViewById<ConstraintLayout>(R.id.clOtherAmount).context)

        // Update selection UI
        updateSelection()

        // Dollar icon as the field's left drawable
        val drawable = IconDrawable(
            requireContext(),
            getString(R.string.scm_dollar),
            ResourcesCompat.getFont(requireContext(), FontManager.getDefaultFontRes())!!,
            Color.WHITE
        ).apply {
            setSize(IconDrawable.defaultIconSize())
        }
        // setCompoundDrawables draws with the drawable's own bounds rather than its intrinsic
        // size, so the size is set in apply before it is attached.
        this.view?.findViewById<SCMEditText?>(R.id.otherAmountInput)
            ?.setCompoundDrawables(drawable, null, null, null)
    }

    private fun onBackClick(view: View) {
        dismiss()
    }

    private fun bindClickListeners(view: View) {
        view.findViewById<Button?>(R.id.btnDone)?.setOnClickListener { view2 ->
            onDoneClick(view2)
        }

        view.findViewById<View?>(R.id.clTotalBalance)?.setOnClickListener { view2 ->
            onTotalBalanceClick(view2)
        }

        view.findViewById<View?>(R.id.clPaymentDue)?.setOnClickListener { view2 ->
            onDueAmountClick(view2)
        }

        view.findViewById<View?>(R.id.clOtherAmount)?.setOnClickListener { view2 ->
            onOtherAmountClick(view2)
        }

        view.findViewById<EditText?>(R.id.otherAmountInput)?.setOnLongClickListener { view2 ->
            onOtherAmountLongClick(view2)
        }
    }

    /**
     * Reads the field first so that a typed value counts even if the user never left the field.
     * The selected type then decides which stored amount is used. For example, with type 2 and
     * dueAmount 40.0, the result is 40.0 whatever the field holds. With type 3 and the field
     * showing "25.50", the result comes from the field's parsed text, and the previous otherAmount
     * is the fallback.
     */
    private fun onDoneClick(view: View) {
        val text = this.view?.findViewById<SCMEditText?>(R.id.otherAmountInput)?.text?.toString()
        // Updating the field keeps the typed value stored even when validation later fails.
        otherAmount = parseDoubleOrDefault(text, otherAmount)
        val filledAmount: Double = when (amountType) {
            AMOUNT_TYPE_TOTAL_BALANCE -> totalAmount
            AMOUNT_TYPE_DUE_AMOUNT -> dueAmount
            else -> otherAmount
        }

        // Zero and negative amounts are rejected: an alert is shown and the dialog stays open.
        if (filledAmount <= 0.0) {
            val message = when {
                // For the other-amount option, the alert tells an empty field apart from a value
                // that is filled in but not positive.
                amountType == AMOUNT_TYPE_OTHER_AMOUNT -> {
                    val enteredText = this.view?.findViewById<SCMEditText?>(R.id.otherAmountInput)?.text?.toString()
                    if (isBlank(enteredText))
                        StringResources.getLabelText(R.string.ML_EmptyOtherAmount)
                    else
                        StringResources.getLabelText(R.string.ML_InvalidPaymentAmount)
                }
                filledAmount != 0.0 -> StringResources.getLabelText(R.string.ML_EmptyPaymentAmount)
                else -> StringResources.getLabelText(R.string.ML_InvalidPaymentAmount)
            }
            activity?.let { ScmAlertDialog.showAlert(message, it) }
            return
        }

        // The listener is called only after a positive amount; closing any other way reports
        // nothing.
        dismiss()
        listener?.onAmountConfirmed(filledAmount, amountType)
    }

    private fun onTotalBalanceClick(view: View) {
        // The check avoids re-running updateSelection, and with it the keyboard toggling, when the
        // card is already selected.
        if (amountType != AMOUNT_TYPE_TOTAL_BALANCE) {
            amountType = AMOUNT_TYPE_TOTAL_BALANCE
            updateSelection()
        }
    }

    private fun onDueAmountClick(view: View) {
        if (amountType != AMOUNT_TYPE_DUE_AMOUNT) {
            amountType = AMOUNT_TYPE_DUE_AMOUNT
            updateSelection()
        }
    }

    /**
     * The first tap selects the option, and updateSelection already shows the field and keyboard.
     * A later tap on the same card only refocuses the field and reopens the keyboard.
     */
    private fun onOtherAmountClick(view: View) {
        if (amountType != AMOUNT_TYPE_OTHER_AMOUNT) {
            amountType = AMOUNT_TYPE_OTHER_AMOUNT
            updateSelection()
        } else {
            // Already selected, focus the EditText and show the keyboard
            this.view?.findViewById<SCMEditText?>(R.id.otherAmountInput)?.requestFocus()
            this.view?.findViewById<SCMEditText?>(R.id.otherAmountInput)?.let { editText ->
                showKeyboard(editText, context)
            }
        }
    }

    /**
     * Returning true marks the long press as handled, so the field's own long-press handling does
     * not run.
     */
    private fun onOtherAmountLongClick(view: View): Boolean {
        // Consumes long presses on the field
        return true
    }

    /**
     * Each card and radio button is set from the same comparison, so for types 1 to 3 exactly one
     * option is marked.
     */
    private fun updateSelection() {
        // Visual selection state of the option cards
        this.view?.findViewById<ConstraintLayout?>(R.id.clTotalBalance)?.apply {
            isSelected = amountType == AMOUNT_TYPE_TOTAL_BALANCE
        }
        this.view?.findViewById<ConstraintLayout?>(R.id.clPaymentDue)?.apply {
            isSelected = amountType == AMOUNT_TYPE_DUE_AMOUNT
        }
        this.view?.findViewById<ConstraintLayout?>(R.id.clOtherAmount)?.apply {
            isSelected = amountType == AMOUNT_TYPE_OTHER_AMOUNT
        }

        // Radio buttons
        this.view?.findViewById<AppCompatRadioButton?>(R.id.rbTotalBalance)?.apply {
            isChecked = amountType == AMOUNT_TYPE_TOTAL_BALANCE
        }
        this.view?.findViewById<AppCompatRadioButton?>(R.id.rbPaymentDue)?.apply {
            isChecked = amountType == AMOUNT_TYPE_DUE_AMOUNT
        }
        this.view?.findViewById<AppCompatRadioButton?>(R.id.rbOtherAmount)?.apply {
            isChecked = amountType == AMOUNT_TYPE_OTHER_AMOUNT
        }

        // Toggle EditText visibility and manage keyboard
        if (amountType == AMOUNT_TYPE_OTHER_AMOUNT) {
            // Show editText and request focus
            this.view?.findViewById<SCMEditText?>(R.id.otherAmountInput)?.let { editText ->
                show(editText)
            }
            // Focus is requested before the keyboard is shown so that the keyboard attaches to
            // this field.
            this.view?.findViewById<EditText?>(R.id.otherAmountInput)?.requestFocus()

            // Move the cursor to the end of any entered text
            val text = this.view?.findViewById<SCMEditText?>(R.id.otherAmountInput)?.text
            if (isNotBlank(text.toString())) {
                // Placing the selection at the text length puts the cursor after the last
                // character. For "25.50", it goes to index 5.
                this.view?.findViewById<EditText?>(R.id.otherAmountInput)?.setSelection(
                    this.view?.findViewById<SCMEditText?>(R.id.otherAmountInput)?.text?.toString()!!.length
                )
            }

            // Auto-show keyboard
            this.view?.findViewById<SCMEditText?>(R.id.otherAmountInput)?.let { editText ->
                showKeyboard(editText, getContext())
            }
        } else {
            // Hide editText and dismiss keyboard
            this.view?.findViewById<SCMEditText?>(R.id.otherAmountInput)?.let { editText ->
                hide(editText)
            }
            // The keyboard is closed as well as the field being hidden, because a hidden field
            // could otherwise still own an open keyboard.
            this.view?.findViewById<SCMEditText?>(R.id.otherAmountInput)?.let { editText ->
                hideViewKeyboard(editText, context)
            }
        }
    }

    companion object {
        /**
         * These keys are private, so the bundle can only be filled through newInstance.
         */
        private const val ARG_AMOUNT_TYPE = "com.pelnelio.scm.AMOUNT_TYPE"
        private const val ARG_TOTAL_AMOUNT = "com.pelnelio.scm.TOTAL_AMOUNT"
        private const val ARG_DUE_AMOUNT = "com.pelnelio.scm.DUE_AMOUNT"
        private const val ARG_OTHER_AMOUNT = "com.pelnelio.scm.OTHER_AMOUNT"

        private const val AMOUNT_TYPE_TOTAL_BALANCE = 1
        private const val AMOUNT_TYPE_DUE_AMOUNT = 2
        private const val AMOUNT_TYPE_OTHER_AMOUNT = 3

        /**
         * The three amounts are stored as given; only the starting type may be adjusted.
         */
        fun newInstance(
            totalAmount: Double,
            dueAmount: Double,
            otherAmount: Double,
            amountType: Int
        ): PaymentAmountDialogFragment {
            return PaymentAmountDialogFragment().apply {
                arguments = Bundle().apply {
                    // If the total is zero, start on the other-amount option
                    val effectiveType = if (amountType == AMOUNT_TYPE_TOTAL_BALANCE && totalAmount == 0.0)
                        AMOUNT_TYPE_OTHER_AMOUNT else amountType
                    putInt(ARG_AMOUNT_TYPE, effectiveType)
                    putDouble(ARG_TOTAL_AMOUNT, totalAmount)
                    putDouble(ARG_DUE_AMOUNT, dueAmount)
                    putDouble(ARG_OTHER_AMOUNT, otherAmount)
                }
            }
        }
    }
}
