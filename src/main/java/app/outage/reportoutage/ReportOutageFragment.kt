/*
 * Screen where the user picks a property address, enters a name and phone number, and submits an
 * outage report. onViewCreated builds the address list, wires the validators and click handlers,
 * then shows the preselected address. The address field opens ChooseAddressFragment with request
 * code 1001, and its result comes back through onActivityResult into selectedAddress; both the
 * displayed text and the address validation read that field. Submitting passes the three
 * validators to PermissionRequest, whose granted callback shows a success dialog that closes this
 * screen when done.
 */
package app.outage.reportoutage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.address.Account
import app.data.ServiceAddressRepository
import app.form.DialogCallback
import permission.PermissionRequest
import navigation.FragmentNavigator
import app.outage.model.AddressInput
import app.outage.model.ResultWrapper
import app.success.SuccessBuilder
import app.success.SuccessDialogFragment
import app.ui.attrs.ViewIds
import app.util.InputConfig
import app.util.SessionManager
import app.util.StringResources
import app.util.ThemeHelper
import app.validation.NotEmptyValidator
import app.error.ValidationRule
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.swg.R
import ui.textfield.InputFieldController

class ReportOutageFragment : BaseFragment() {
    private var addressValidator: InputFieldController? = null
    private var nameValidator: InputFieldController? = null
    private var phoneValidator: InputFieldController? = null
    private var callbacks: FragmentNavigator? = null
    /**
     * Options handed to the address picker, rebuilt by populateAddresses each time the view is
     * created; the manual entry is always last.
     */
    private var addresses: ArrayList<ResultWrapper>? = null
    /**
     * Address currently shown and validated; it stays null until one is preselected or returned by
     * the picker.
     */
    private var selectedAddress: ResultWrapper? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callbacks = context as? FragmentNavigator
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData {
        val stringResources = StringResources
        return getCommonToolBar(
            stringResources.getString(R.string.ML_Outage_span_Report_Outage)
        )
    }

    override fun onInit() {
    }

    override fun onSetup() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.report_outage_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first, because findSelectedAddress scans the list this builds.
        populateAddresses()
        setNextButtonText()
        // Validators must exist before setupListeners and showSelectedAddress run. Those reach
        // addressValidator through safe calls and would silently do nothing if it were still null.
        setupValidators()
        setupListeners()
        showSelectedAddress(findSelectedAddress())
        focusAddressField()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each service address becomes a first-kind entry, flagged if it is the default account; a
     * logged-out user gets only the manual entry.
     */
    private fun populateAddresses() {
        addresses = ArrayList()
        var count = 0
        if (SessionManager.isLoggedIn()) {
            val serviceAddresses: List<Account> = ServiceAddressRepository.INSTANCE.getServiceAddresses()
            for (i in 0 until serviceAddresses.size) {
                count++
                addresses?.add(
                    ResultWrapper(
                        ResultWrapper.getKindFirst(),
                        serviceAddresses[i],
                        serviceAddresses[i].isDefaultAccount()
                    )
                )
            }
        }
        // The manual address entry is preselected only when there are no service addresses
        addresses?.add(
            ResultWrapper(
                ResultWrapper.getKindSecond(),
                AddressInput(),
                count == 0
            )
        )
    }

    /**
     * An address already chosen wins; otherwise the first flagged entry is used. Example: logged
     * in with accounts A and B where B is the default, B is returned; logged out, only the manual
     * entry exists and it is flagged, so it is returned.
     */
    private fun findSelectedAddress(): ResultWrapper? {
        if (selectedAddress == null) {
            if (addresses != null) {
                for (i in 0 until addresses!!.size) {
                    if (addresses!![i].isFlagged()) {
                        return addresses!![i]
                    }
                }
            }
        }
        return selectedAddress
    }

    private fun setupValidators() {
        addressValidator =
            InputFieldController(activity!!, requireView().findViewById<ExSCMTextView>(ViewIds.eltPropertyAddress)!!)
                .setEndIcon(ThemeHelper.getArrowRight())
                .addValidations(object : ValidationRule("Please select property address.") {
                    // Passes for any service address, passes for a manual address only once its
                    // AddressInput is complete, and fails when nothing is selected; the typed text
                    // itself is ignored.
                    override fun validate(input: String): Boolean {
                        return if (selectedAddress?.kind == ResultWrapper.getKindSecond()) {
                            val input = (selectedAddress?.payload as? AddressInput)?.isComplete ?: false
                            input
                        } else if (selectedAddress?.kind == ResultWrapper.getKindFirst()) {
                            true
                        } else {
                            false
                        }
                    }
                })
        // The field shows selectedAddress only: a restored view state would put back the address shown before the
        // picker, over the one chosen there.
        addressValidator?.editText?.isSaveEnabled = false

        val editText: ExSCMEditText = requireView().findViewById(ViewIds.eltYourName)!!
        nameValidator = InputFieldController(activity!!, editText)
            .setInputType(1)
            .addValidations(NotEmptyValidator("Please enter you name."))

        // This runs after setInputType(1), so the field ends up as plain text with each word
        // capitalized.
        nameValidator?.editText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS

        phoneValidator =
            InputFieldController(activity!!, requireView().findViewById<ExSCMEditText>(ViewIds.eltPhone)!!)
                .setRangeFilter(6, 6)
                .setLengthLimit(StringResources.getPhoneLength())
                .setMask(InputConfig.INSTANCE.phoneMask)
                .addValidationList(StringResources.getPhoneValidations())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply to request code 1001 is handled; the code must match the one
        // in launchAddressPicker.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            handleAddressResult(data)
            focusAddressField()
        }
    }

    private fun handleAddressResult(intent: Intent?) {
        // A null intent leaves the current selection unchanged, since showSelectedAddress ignores
        // null. A non-null intent must carry a ResultWrapper under SELECTED_ITEM_KEY, or the cast
        // throws.
        val resultWrapper = if (intent === null) {
            null
        } else {
            intent.getSerializableExtra("SELECTED_ITEM_KEY") as ResultWrapper
        }
        showSelectedAddress(resultWrapper)
    }

    /**
     * Called at view creation and after each picker result, so the keyboard opens on the address
     * field both times.
     */
    private fun focusAddressField() {
        addressValidator?.editText?.requestFocus()
        StringResources.showKeyboard(addressValidator?.editText)
    }

    private fun setupListeners() {
        addressValidator?.setClickListenerWithRipple(this::launchAddressPicker)
        requireView().findViewById<SCMButton>(ViewIds.btnBack)?.setOnClickListener(this::navigateBack)
        requireView().findViewById<SCMButton>(ViewIds.btnNext)?.setOnClickListener(this::submitForm)
    }

    private fun launchAddressPicker(v: View) {
        // The picker receives the same list built by populateAddresses, manual entry included.
        var arguments = ChooseAddressFragment.newArguments(addresses)
        navigateWithResult(1001, ChooseAddressFragment.newInstance(arguments))
    }

    private fun navigateBack(v: View?) {
        activity?.onBackPressed()
    }

    private fun submitForm(v: View) {
        // Only onGranted is handled. The success dialog appears only while the fragment is still
        // attached to an activity, and its onDone goes back just as the Back button does.
        PermissionRequest.from(v.context).withCallback(object : PermissionRequest.PermissionCallback {
            override fun onGranted(values: List<String>) {
                if (activity != null) {
                    var dataBundle = SuccessBuilder().withTransactionId("Confirmation#: 0000888")
                        .withTransactionStatusLabel("Success!")
                        .withTransactionMessage("Thank You! We will be in touch soon if we need more information")
                        .build()
                    SuccessDialogFragment.show(
                        childFragmentManager,
                        dataBundle, object : DialogCallback {
                        override fun onDone() {
                            activity?.onBackPressed()
                        }
                    })
                }
            }
        }
        ).request(
            addressValidator!!.validator,
            nameValidator!!.validator,
            phoneValidator!!.validator
        )
    }

    /**
     * Null results are ignored. Any other result becomes selectedAddress, but an incomplete manual
     * address leaves the field text as it was, so the address validation fails until that address
     * is completed.
     */
    private fun showSelectedAddress(result: ResultWrapper?) {
        if (result === null) {
            return
        }
        selectedAddress = result
        if (result.kind == ResultWrapper.getKindFirst()) {
            // First-kind entries must carry an Account payload, or this cast throws.
            addressValidator?.setText((result.payload as Account).toString())
        } else if (result.kind == ResultWrapper.getKindSecond()) {
            val input = result.payload as AddressInput
            if (!input.isComplete) {
                return
            } else {
                addressValidator?.setText(input.toString())
            }
        }
    }

    private fun setNextButtonText() {
        requireView().findViewById<SCMButton>(ViewIds.btnNext)
            ?.setText(StringResources.getString(R.string.ML_UserRegistration_Btn_Next))
    }

    companion object {
        /**
         * Sets args as the fragment's arguments; newArguments supplies an empty Bundle for this.
         */
        fun instance(args: Bundle?): ReportOutageFragment {
            val reportOutageFragment = ReportOutageFragment()
            reportOutageFragment.setArguments(args)
            return reportOutageFragment
        }

        fun newArguments(): Bundle {
            return Bundle()
        }
    }
}
