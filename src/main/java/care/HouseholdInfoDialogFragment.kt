/*
 * Shows a full-screen dialog that edits either the household income or the counts of adults and
 * children, with the mode set by a type number in its arguments. The companion factories store the
 * mode and starting values in the arguments bundle. onViewCreated then reads the mode, binds the
 * toolbar, shows only the matching fields, attaches validating controllers and pre-fills positive
 * starting values. On save, the visible fields' validation rules go to PermissionRequest, and its
 * success callback parses the field text, reports it to the listener found in onAttach, and
 * dismisses.
 */
package care

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.swg.R
import permission.PermissionRequest
import app.error.ValidationRule
import ui.textfield.InputFieldController
import app.util.StringResources
import app.util.hide
import app.util.parseIntOrDefault
import app.util.parseLongOrDefault
import app.util.show
import app.validation.NotAllZerosValidator
import app.validation.NotEmptyValidator
import app.ui.attrs.ViewIds

class HouseholdInfoDialogFragment : BaseFullScreenDialogFragment() {

    /**
     * Set in onAttach and null when neither the parent fragment nor the host context implements
     * the interface; saving then still dismisses but reports nothing.
     */
    private var listener: HouseholdInfoListener? = null
    /**
     * Any value other than TYPE_INCOME selects counts mode; newInstanceWithCounts stores 2.
     */
    private var dialogType = TYPE_INCOME
    /**
     * The controllers are created in setupFields, so the non-null assertions in onSaveClicked
     * depend on the view having been created first.
     */
    private var householdIncomeValidator: InputFieldController? = null
    private var adultsValidator: InputFieldController? = null
    private var childrenValidator: InputFieldController? = null

    interface HouseholdInfoListener {
        fun onIncomeChanged(income: Long)
        fun onCountsChanged(adultsCount: Int, childrenCount: Int)
    }

    /**
     * readArguments must run before setupFields, which picks the title and the visible fields from
     * dialogType.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupFields(view)
        setupButtons(view)
    }

    private fun readArguments() {
        // Without this key dialogType keeps its default, so a fragment built without a factory
        // opens in income mode.
        if (arguments != null && requireArguments().containsKey("com.pelnelio.scm.TYPE")) {
            dialogType = requireArguments().getInt("com.pelnelio.scm.TYPE")
        }
    }

    private fun setupFields(view: View) {
        val title = if (dialogType == TYPE_INCOME) StringResources.getLabelText(R.string.ML_HouseholdIncome)
                    else StringResources.getLabelText(R.string.ML_PersonsLivingInHousehold)
        val toolbarData = ToolbarBinder.ToolbarData(view.context)
            .withRightIcon(
                GlobalAccess.getAppContext().getString(R.string.scm_arrow_left),
                { dismiss() },
                View.IMPORTANT_FOR_ACCESSIBILITY_YES,
                StringResources.getAccessibilityText(R.string.go_back))
            .withLeftHeader(title)
            .withToolbarAccessibilityText(title)
        // Requires the host context to be an Activity, otherwise this cast throws.
        ToolbarBinder.bindToolbarView(context as Activity, toolbarData, view)

        // Hidden fields are not validated on save, so they never block saving in the other mode.
        if (dialogType == TYPE_INCOME) {
            view.findViewById<ExSCMEditText>(ViewIds.eltHouseholdIncome)?.show()
            view.findViewById<ExSCMEditText>(ViewIds.eltAdultsCount)?.hide()
            view.findViewById<ExSCMEditText>(ViewIds.eltChildCount)?.hide()
        } else {
            view.findViewById<ExSCMEditText>(ViewIds.eltHouseholdIncome)?.hide()
            view.findViewById<ExSCMEditText>(ViewIds.eltAdultsCount)?.show()
            view.findViewById<ExSCMEditText>(ViewIds.eltChildCount)?.show()
        }

        // The seven-character limit caps typed income at 9999999; the currency prefix is shown by
        // the layout and is not part of the text.
        householdIncomeValidator = InputFieldController(
            view.context,
            view.findViewById(ViewIds.eltHouseholdIncome)
        ).setLengthLimit(7)
         .setInputTypeDefaults(3)
         .addValidations(NotEmptyValidator("Please enter Household Income."))
         .addValidations(NotAllZerosValidator("Please enter valid Household Income."))
        // Income is shown with the currency symbol as prefix
        householdIncomeValidator?.inputLayout?.prefixText = StringResources.getCurrencySymbol()

        // Two characters cap the count at 99, and the all-zeros rule rejects an entry of 0 adults.
        adultsValidator = InputFieldController(
            view.context,
            view.findViewById(ViewIds.eltAdultsCount)
        ).setLengthLimit(2)
         .setInputTypeDefaults(3)
         .addValidations(NotEmptyValidator("Please enter Number of Adults."))
         .addValidations(NotAllZerosValidator("Please enter valid Number of Adults."))

        // There is no all-zeros rule here, so 0 children passes validation, unlike adults.
        childrenValidator = InputFieldController(
            view.context,
            view.findViewById(ViewIds.eltChildCount)
        ).setLengthLimit(2)
         .setInputTypeDefaults(3)
         .addValidations(NotEmptyValidator("Please enter Number of Children."))

        // A missing bundle or key reads as 0; the counts factory never stores an income, so income
        // reads 0 in counts mode.
        val income = arguments?.getLong("com.pelnelio.scm.HOUSEHOLD_INCOME", 0L) ?: 0L
        val adults = arguments?.getInt("com.pelnelio.scm.ADULTS_COUNT", 0) ?: 0
        val children = arguments?.getInt("com.pelnelio.scm.CHILDREN_COUNT", 0) ?: 0
        // Values of zero or less leave the field empty, so NotEmptyValidator fails until the user
        // types something; for example, newInstanceWithCounts(2, 0) fills adults with "2" and
        // leaves children blank.
        if (income > 0) householdIncomeValidator?.setText(income.toString())
        if (adults > 0) adultsValidator?.setText(adults.toString())
        if (children > 0) childrenValidator?.setText(children.toString())
    }

    private fun setupButtons(view: View) {
        // Both button lookups are null-safe, so a layout without one of these buttons simply gets
        // no handler for it.
        view.findViewById<Button>(R.id.btnNext)?.apply {
            text = StringResources.getLabelText(R.string.ML_Save)
            setOnClickListener { onSaveClicked(it) }
        }
        view.findViewById<SCMButton>(ViewIds.btnCancel)?.apply {
            setOnClickListener { onCloseClicked(it) }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is preferred when both it and the context implement the listener;
        // otherwise onAttach returns early and listener keeps its previous value.
        listener = when {
            parentFragment is HouseholdInfoListener -> parentFragment as HouseholdInfoListener
            context is HouseholdInfoListener -> context
            else -> return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_household_info_dialog, container, false)
    }

    override fun onDestroyView() { super.onDestroyView() }

    override fun onStart() {
        super.onStart()
        // Makes the dialog window match the parent in both directions each time the fragment
        // starts.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onSaveClicked(view: View) {
        // Holds only the rules for the fields of the current mode, matching what setupFields made
        // visible.
        val requestPermission: ArrayList<ValidationRule> = ArrayList()
        if (dialogType == TYPE_INCOME) {
            requestPermission.add(householdIncomeValidator!!.validator)
        } else {
            requestPermission.add(adultsValidator!!.validator)
            requestPermission.add(childrenValidator!!.validator)
        }

        PermissionRequest
            .create(view.context)
            .let { request ->
                request.withCallback(object : PermissionRequest.PermissionCallback {
                // Runs only when the request succeeds; the field text is parsed through the
                // OrDefault helpers, so text that does not parse gives their fallback value.
                override fun onSuccess(values: List<String>) {
                    if (dialogType == TYPE_INCOME) {
                        listener?.onIncomeChanged(householdIncomeValidator?.value.parseLongOrDefault())
                    } else {
                        listener?.onCountsChanged(
                            adultsValidator?.value.parseIntOrDefault(),
                            childrenValidator?.value.parseIntOrDefault()
                        )
                    }
                    // dismiss is called only here in the save path, so a request that does not
                    // succeed leaves the dialog open for correction.
                    dismiss()
                }
            })
            }
            .request(requestPermission)
    }

    companion object {
        private const val TYPE_INCOME = 1

        /**
         * Builds an income-mode dialog; the saved value is reported through onIncomeChanged.
         */
        fun newInstanceWithIncome(income: Long): HouseholdInfoDialogFragment {
            return HouseholdInfoDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong("com.pelnelio.scm.HOUSEHOLD_INCOME", income)
                    putInt("com.pelnelio.scm.TYPE", TYPE_INCOME)
                }
            }
        }

        /**
         * Builds a counts-mode dialog; the saved values are reported together through
         * onCountsChanged.
         */
        fun newInstanceWithCounts(adults: Int, children: Int): HouseholdInfoDialogFragment {
            return HouseholdInfoDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("com.pelnelio.scm.ADULTS_COUNT", adults)
                    putInt("com.pelnelio.scm.CHILDREN_COUNT", children)
                    putInt("com.pelnelio.scm.TYPE", 2)
                }
            }
        }
    }
}
