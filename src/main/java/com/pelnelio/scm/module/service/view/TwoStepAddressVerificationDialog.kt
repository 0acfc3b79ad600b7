/*
 * Runs a full-screen, two-step address check. Step 1 lists suggested addresses, read from JSON
 * arguments, as radio rows. Step 2 hides the list and asks for a street number, which must be
 * non-empty and inside the chosen address's numeric range. The step counter decides what the Next
 * and Back buttons do. The listener gets either the entered value with the selected address or a
 * cancel callback. The setup calls in onViewCreated read arguments first, because the title and
 * list depend on them.
 */
package com.pelnelio.scm.module.service.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import decoration.DividerDecoration
import permission.PermissionRequest
import app.ui.attrs.ViewIds
import app.util.ColorHelper
import app.util.ScmAlertDialog
import app.util.StringResources
import app.util.isBlank
import app.util.isNotBlank
import app.validation.NotEmptyValidator
import com.google.gson.Gson
import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.module.service.model.ValidateMailingAddressData
import com.pelnelio.swg.R
import ui.textfield.InputFieldController

class TwoStepAddressVerificationDialog : BaseFullScreenDialogFragment() {

    /**
     * Created only when the fragment has an activity. Step 2 reads it with !! during validation
     * and delivery.
     */
    private var addressValidator: InputFieldController? = null
    /**
     * Set only by show(). It is a plain field and is not stored in the arguments.
     */
    private var inputValueListener: InputValueListener? = null
    private var addressList: ArrayList<ValidateMailingAddressData>? = null
    /**
     * Shown as the title in step 1, and shown again when returning to step 1.
     */
    private var highlightedText: String = ""
    // 1: pick a suggested address, 2: enter the street number for it
    private var step: Int = 1

    /**
     * Keeps the selection in each item's isChecked flag rather than in the adapter. Because of
     * that, the selection lives in the shared list objects passed in.
     */
    class AddressListAdapter(mContext: Context, val addresses: ArrayList<ValidateMailingAddressData>) : RecyclerView.Adapter<AddressListAdapter.AddressViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(mContext)

        /**
         * Returns the first checked item, or null when nothing is checked, as on first display
         * unless the data arrives pre-checked.
         */
        fun getSelectedAddress(): ValidateMailingAddressData? {
            for (i in addresses.indices) {
                if (addresses[i].isChecked) {
                    return addresses[i]
                }
            }
            return null
        }


        override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
            holder.bind(addresses[position], position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
            val view: View = inflater.inflate(R.layout.edit_mailing_address_suggestion_list_item, parent, false)
            return AddressViewHolder(view)
        }

        override fun getItemCount(): Int {
            return addresses.size
        }

        inner class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val radioButton: RadioButton = itemView.findViewById(R.id.rbButton)

            /**
             * Sets exactly one item checked and clears the rest. It then rebinds every row, so the
             * previously checked radio button is cleared on screen.
             */
            private fun selectAddressAt(adapter: AddressListAdapter, index: Int, view: View) {
                for (i in adapter.addresses.indices) {
                    adapter.addresses[i].isChecked = index == i
                }
                adapter.notifyDataSetChanged()
            }

            fun bind(addressData: ValidateMailingAddressData, index: Int) {
                val context = radioButton.context
                radioButton.setTextColor(ColorHelper.getThemeColor(context, R.attr.scmTextColorPrimary))
                radioButton.text = addressData.description
                radioButton.isChecked = addressData.isChecked
                // The click is on the whole row and uses the index captured at bind time. This
                // holds because the list is never reordered or resized here.
                itemView.setOnClickListener { view -> selectAddressAt(this@AddressListAdapter, index, view) }
            }
        }


    }

    interface InputValueListener {
        fun onInputValueSelected(inputValue: String, selectedAddress: ValidateMailingAddressData?)
        fun onCancelled()
    }

    /** A listener that takes the chosen address, or on cancel keeps the default (first) address. */
    interface AddressSelectionListener : InputValueListener {
        fun onAddressSelected(inputValue: String, data: ValidateMailingAddressData?)
        fun onDefaultSelected()
        /**
         * Maps the generic callbacks onto the address-named ones, so implementers only supply
         * onAddressSelected and onDefaultSelected.
         */
        override fun onInputValueSelected(inputValue: String, selectedAddress: ValidateMailingAddressData?) = onAddressSelected(inputValue, selectedAddress)
        override fun onCancelled() = onDefaultSelected()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.two_step_address_verification_dialog_fragment, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        initAddressValidator()
        setupRecyclerView()
        showHighlightedText()
        setupAddressList(addressList)
        setClickListeners()
    }

    private fun readArguments() {
        val arguments: Bundle? = getArguments()
        if (arguments != null) {
            var addressListBundle: AddressListBundleData? = null
            val jsonString = arguments.getString(ADDRESS_LIST_KEY)
            // A missing or malformed payload leaves addressList null. In that case no adapter is
            // set, and Next in step 1 can only show the "select an address" alert.
            if (jsonString.isNotBlank()) {
                try {
                    if (jsonString.isBlank()) {
                        addressListBundle = null
                    } else {
                        // The JSON has the shape written by newArguments: an object whose
                        // validateDataList field holds the list.
                        addressListBundle = Gson().fromJson(jsonString, AddressListBundleData::class.java)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            addressList = addressListBundle?.validateDataList

            highlightedText = arguments.getString(HIGHLIGHTED_TEXT_KEY, "") ?: ""
        }
    }


    private fun getSelectedAddress(): ValidateMailingAddressData? {
        val view = requireView()
        // Reads the selection from the list's adapter, not from a field, so it reflects the latest
        // click. It returns null when no adapter was set.
        val adapter: RecyclerView.Adapter<*>? = view.findViewById<RecyclerView>(ViewIds.rcvAddressList).adapter
        return (adapter as? AddressListAdapter)?.getSelectedAddress()
    }

    private fun initAddressValidator() {
        activity?.let {
            // Wraps the street-number field with a non-empty rule. The validator exposed here is
            // what step 2 passes to PermissionRequest.validate.
            addressValidator = InputFieldController(it,
                    requireView().findViewById(ViewIds.eltStreetNumber)
            ).setInputTypeDefaults(3)
                    .addValidations(NotEmptyValidator(StringResources.getString(R.string.ML_STREET_NUMBER_EMPTY)))
        }
    }

    private fun validateStreetNumber(): Boolean {
        // With no selected address, no range check runs and the method returns false.
        getSelectedAddress()?.let { selectedAddress ->
            val min = StringResources.parseInt(selectedAddress.rangeLow)
            val max = StringResources.parseInt(selectedAddress.rangeHigh)
            val value = StringResources.parseInt(addressValidator!!.value!!)
            // The range check is inclusive at both ends. Example: rangeLow "100", rangeHigh "198"
            // and entry "150" pass. Entry "200" fails, and the alert text has [min] replaced by
            // 100 and [max] by 198.
            if (min <= value && value <= max) {
                return true
            } else {
                activity?.let {
                    var message = StringResources.getString(R.string.ML_ENTER_VALUE_IN_RANGE)
                    message = message.replace("[min]", min.toString())
                    message = message.replace("[max]", max.toString())
                    ScmAlertDialog.show(message, it)
                }
            }
        }
        return false
    }

    private fun showHighlightedText() {
        setTitle(highlightedText)
    }

    private fun setTitle(title: String) {
        val textView: SCMTextView = requireView().findViewById(ViewIds.tvTitle)
        textView.setText(title)
    }

    private fun setClickListeners() {
        requireView().findViewById<IconTextView>(ViewIds.ivBack).setOnClickListener { v -> handleBackPressed(v) }
        requireView().findViewById<SCMButton>(ViewIds.btnCancel).setOnClickListener { v -> handleCancel(v) }
        requireView().findViewById<SCMButton>(ViewIds.btnNext).setOnClickListener { v -> handleNext(v) }
    }

    private fun handleBackPressed(view: View) {
        previousStep()
    }

    private fun handleCancel(view: View) {
        // The listener is told before dismiss(), while the fragment is still attached.
        inputValueListener?.onCancelled()
        dismiss()
    }

    private fun handleNext(view: View) {
        // Step 1 advances only with a selected address, which nextStep relies on for its title.
        if (step == 1) {
            val selectedAddress = getSelectedAddress()
            if (selectedAddress != null) {
                nextStep()
            } else {
                activity?.let { activity -> ScmAlertDialog.show(StringResources.getString(R.string.ML_SELECTED_ADDRESS), activity) }
            }
        } else if (step == 2) {
            val context: Context = requireView().findViewById<SCMButton>(ViewIds.btnNext).getContext()
            // The non-empty check runs first. The range check and delivery run only in onSuccess,
            // so validateStreetNumber reads a value that passed that check.
            PermissionRequest.from(context).withCallback(object : PermissionRequest.PermissionCallback {
                override fun onFailure(errors: List<String>) {
                }

                override fun onSuccess(values: List<String>) {
                    if (validateStreetNumber()) {
                        inputValueListener?.onInputValueSelected(
                                addressValidator!!.value!!,
                                getSelectedAddress()
                        )
                        // Dismisses only when the range check passes. On failure the dialog stays
                        // on step 2 with the alert shown.
                        dismiss()
                    }
                }

            }).validate(addressValidator!!.validator)
        }

    }

    private fun setupAddressList(addressList: ArrayList<ValidateMailingAddressData>?) {
        // The adapter keeps this same list, so selection flags are written to the objects parsed
        // from the arguments.
        addressList?.let {
            val recyclerView: RecyclerView =
                    requireView().findViewById<RecyclerView>(ViewIds.rcvAddressList)
            recyclerView.adapter = AddressListAdapter(
                    recyclerView.getContext(),
                    addressList
            )
        }
    }

    /**
     * Runs before setupAddressList, so the layout manager and divider are in place when the
     * adapter is attached.
     */
    private fun setupRecyclerView() {
        val recyclerView: RecyclerView = requireView().findViewById<RecyclerView>(ViewIds.rcvAddressList)
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(getContext()))
        recyclerView.setItemAnimator(DefaultItemAnimator())
        recyclerView.addItemDecoration(DividerDecoration(recyclerView.getContext()))
    }


    private fun previousStep() {
        // From step 2 this returns to step 1 and restores the list view. From step 1 the step
        // drops to 0 and the dialog is dismissed without any listener callback.
        step--
        if (step == 1) {
            setTitle(highlightedText)
            requireView().findViewById<RecyclerView>(ViewIds.rcvAddressList).visibility = View.VISIBLE
            requireView().findViewById<ExSCMEditText>(ViewIds.eltStreetNumber).visibility = View.GONE
            requireView().findViewById<SCMTextView>(ViewIds.tvSubtitle).visibility = View.VISIBLE
        } else {
            dismiss()
        }
    }

    private fun nextStep() {
        step++
        if (step == 2) {
            val selectedAddress = getSelectedAddress()
            // Safe to dereference only because handleNext calls this after confirming a selection;
            // the title then becomes the chosen address's description.
            setTitle(selectedAddress!!.description)
            requireView().findViewById<RecyclerView>(ViewIds.rcvAddressList).visibility = View.GONE
            requireView().findViewById<ExSCMEditText>(ViewIds.eltStreetNumber).visibility = View.VISIBLE
            requireView().findViewById<SCMTextView>(ViewIds.tvSubtitle).visibility = View.GONE
        }
    }

    /**
     * Serialization wrapper. The field name is part of the JSON written by newArguments and read
     * by readArguments, so renaming it breaks both.
     */
    class AddressListBundleData {
        var validateDataList: ArrayList<ValidateMailingAddressData>? = null
    }

    companion object {
        private val TAG = "TwoStepAddressVerificationDialog"
        private val ADDRESS_LIST_KEY = "ADDDRESS_LIST_DATA_KEY"
        private val HIGHLIGHTED_TEXT_KEY = "HIGHLIGHTED_TEXT_KEY"
        private val IS_FOR_SERVICE_REQUEST_KEY = "IS_FOR_SERVICE_REQUEST"
        fun getAddressListKey(): String {
            return ADDRESS_LIST_KEY
        }

        fun getHighlightedTextKey(): String {
            return HIGHLIGHTED_TEXT_KEY
        }

        fun getTag(): String {
            return TAG
        }

        fun show(fragmentManager: FragmentManager, arguments: Bundle?, inputValueListener: InputValueListener) {
            val dialogFragment: TwoStepAddressVerificationDialog =
                    TwoStepAddressVerificationDialog()
            // Making the dialog non-cancelable means back presses and outside touches do not
            // dismiss it. Only the Back, Cancel and Next handlers close it.
            dialogFragment.isCancelable = false
            // Null arguments leave the fragment without a list, and the title falls back to the
            // empty string.
            if (arguments != null) {
                dialogFragment.setArguments(arguments)
            }
            dialogFragment.inputValueListener = inputValueListener
            dialogFragment.show(fragmentManager, TwoStepAddressVerificationDialog.getTag())
        }

        fun createArgs(validateDataList: ArrayList<ValidateMailingAddressData>, highlightedText: String) =
            newArguments(validateDataList, highlightedText)

        fun newArguments(
            validateDataList: ArrayList<ValidateMailingAddressData>,
            highlightedText: String,
        ): Bundle {
            var addressListBundle = TwoStepAddressVerificationDialog.AddressListBundleData()
            addressListBundle.validateDataList = validateDataList

            val bundle = Bundle()
            // The list is stored as JSON under the same key that readArguments parses with Gson.
            bundle.putString(TwoStepAddressVerificationDialog.getAddressListKey(), StringResources.toJson(addressListBundle))
            bundle.putString(TwoStepAddressVerificationDialog.getHighlightedTextKey(), highlightedText)
            return bundle
        }
    }
}
