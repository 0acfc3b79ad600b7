/*
 * Shows a full-screen dialog in which the user either skips verification of a mailing address or
 * picks one of the candidate verified addresses shown in a list. The mailing address and the
 * candidates arrive as serializable arguments and are read in onViewCreated before the header,
 * buttons and rows are built. Picking a row stores selectedAddress and clears the radio choices;
 * Save either reports the skip or checks the picked row and sends it to
 * AccountViewModel.validateAddress. Validation results come back through the view model observers,
 * which either finish with one address or replace the listed candidates.
 */
package app.account2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.AddressRange
import app.account3.AccountViewModel
import app.address.MailingAddress
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.DelegateManager
import app.ui.delegate.ListItem
import app.util.ScmAlertDialog
import app.util.StringResources
import app.util.isBlank
import app.util.isNotBlank
import app.util.parseIntOrDefault
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.swg.R
import ui.textfield.InputFieldController
import verifiedaddress.VerifiedAddressAdapter

class VerifiedAddressSelectionDialog : BaseFullScreenDialogFragment() {
    /**
     * Assigned in onSetupViews; onSetupDialog and submitAddress read it, and reading it before
     * that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: AccountViewModel
    private var addressInput: InputFieldController? = null
    /**
     * Backing list for the rows, changed in place by readArguments and showAddresses and read by
     * refreshList.
     */
    private val verifiedAddresses = ArrayList<AddressRange>()

    private var mailingAddress: MailingAddress? = null
    /**
     * Null while skip is checked or before any row is picked; Save with skip unchecked shows an
     * alert while it is null.
     */
    private var selectedAddress: AddressRange? = null
    /**
     * Set by onAttach or setListener; every call on it is null-safe, so without a listener the
     * dialog still dismisses.
     */
    private var listener: VerifiedAddressListener? = null

    interface VerifiedAddressListener {
        fun onSkipVerification()
        fun onAddressSelected(address: AddressRange, customAddress: String)
    }

    fun setListener(listener: VerifiedAddressListener?) {
        this.listener = listener
    }

    companion object {
        /**
         * Both values go into the arguments bundle under the same keys that readArguments looks
         * up.
         */
        fun newInstance(
            mailingAddress: MailingAddress,
            verifiedAddresses: ArrayList<AddressRange>
        ): VerifiedAddressSelectionDialog {
            val fragment = VerifiedAddressSelectionDialog()
            Bundle().apply {
                putSerializable("com.pelnelio.scm.NEW_MAILING_ADDRESS", mailingAddress)
                putSerializable("com.pelnelio.scm.VERIFIED_ADDRESS", verifiedAddresses)
                fragment.arguments = this
            }
            return fragment
        }
    }

    /**
     * Each key is read only when present, so a missing key leaves the field's current value. A
     * mailing address of another type becomes null through the safe cast.
     */
    private fun readArguments() {
        arguments?.takeIf { it.containsKey("com.pelnelio.scm.NEW_MAILING_ADDRESS") }?.run {
            mailingAddress = getSerializable("com.pelnelio.scm.NEW_MAILING_ADDRESS") as? MailingAddress
        }

        arguments?.takeIf { it.containsKey("com.pelnelio.scm.VERIFIED_ADDRESS") }?.run {
            val addresses = getSerializable("com.pelnelio.scm.VERIFIED_ADDRESS") as ArrayList<AddressRange>
            // Clearing first keeps rows from doubling if the arguments are read again for a new
            // view.
            verifiedAddresses.clear()
            verifiedAddresses.addAll(addresses)
        }
    }

    override fun onSetupDialog() {
        // Empty results are ignored after clearAppState. One result whose selectedLine is blank
        // ends the dialog through onAddressPicked; two results, or one with a non-blank line,
        // replace the list so the user picks again.
        viewModel.addressValidationResults.observe(this) {
            clearAppState()
            it.takeIf { it.isNotEmpty() }?.let { newAddresses ->
                if (newAddresses.size == 1 && newAddresses.first().selectedLine.isBlank()) {
                    onAddressPicked(newAddresses.first())
                } else {
                    showAddresses(newAddresses)
                }
            }
        }

        // Every state emission is shown as an alert with its message.
        viewModel.state.observe(this) {
            clearAppState()
            ScmAlertDialog.Launcher.show(
                it.message,
                requireActivity()
            )
        }
    }

    /**
     * The custom address is always passed as an empty string on this path.
     */
    private fun onAddressPicked(address: AddressRange) {
        listener?.onAddressSelected(address, "")
        dismiss()
    }

    /**
     * Builds a new DelegateManager and DelegateAdapter on every call, but registers the same lazy
     * addressAdapter under view type 3, so whatever setAddress gave it carries over to the new
     * rows.
     */
    private fun refreshList() {
        val items = arrayListOf<ListItem>()
        for (e in verifiedAddresses)
            items.add(VerifiedAddressAdapter.AddressSelectionModule.ModuleData(e))
        val adapter = DelegateManager<List<ListItem>>().apply {
            addDelegate(3, addressAdapter)
        }
        requireView().findViewById<RecyclerView>(R.id.verifiedAddressContainer)?.also {
            it.adapter = DelegateAdapter(items, adapter)
        }
    }

    /**
     * The input field shows mailingAddress.toString() as both hint and text, or an empty string
     * when there is no mailing address.
     */
    private fun setupHeader(view: View) {
        val toolbarData = view.context.run {
            ToolbarBinder.ToolbarData(this)
                .withRightIcon(
                    GlobalAccess.getGlobalAppContext().getString(R.string.scm_arrow_left),
                    {
                        dismiss()
                    },
                    1,
                    StringResources.getString(R.string.go_back)
                )
                .withLeftHeaderText("Edit Mailing Address")
                .withCenterText("Edit Mailing Address")
        }
        ToolbarBinder.bindToolbarView(context as Activity, toolbarData, view)

        addressInput = InputFieldController(
            view.context,
            requireView().findViewById<ExSCMTextView>(R.id.eltMailingAddress)!!
        )
            .setHint(
                mailingAddress?.toString().orEmpty()
            )
            .setText(
                mailingAddress?.toString().orEmpty()
            )

        requireView().findViewById<RecyclerView>(R.id.verifiedAddressContainer)?.run {
            // The layout manager is set here because onViewCreated calls setupHeader before
            // refreshList attaches the adapter.
            layoutManager = LinearLayoutManager(this@VerifiedAddressSelectionDialog.context)
        }
    }

    override fun clearViews() {
    }

    override fun onSetupViews() {
        // The view model is scoped to this fragment, so its results reach only this dialog's
        // observers.
        viewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first: setupHeader reads mailingAddress and refreshList reads
        // verifiedAddresses.
        readArguments()
        setupHeader(view)
        bindButtons(view)

        refreshList()
        // Skipping verification is the initial choice
        view.findViewById<RadioButton>(R.id.rbSkipAddressVerification)?.run {
            // bindButtons has already attached the change listener, so checking this also clears
            // selectedAddress and the adapter's selection.
            isChecked = true
        }
    }

    private fun bindButtons(
        view: View
    ) {
        view.findViewById<View>(R.id.btnCancel)?.run {
            setOnClickListener { dismiss() }
        }

        // With skip checked, Save reports the skip. With no row picked, it shows an alert. A row
        // that passes validateBlocking is submitted with its title as the custom street number;
        // otherwise the rows are redrawn.
        view.findViewById<View>(R.id.btnSave)?.run {
            setOnClickListener {
                if (view.findViewById<RadioButton>(R.id.rbSkipAddressVerification)?.isChecked == true) {
                    listener?.onSkipVerification()
                    dismiss()
                } else {
                    val address = selectedAddress
                    if (address == null) {
                        activity?.run {
                            ScmAlertDialog.Launcher.show("Please select address.", this)
                        }
                    } else if (address.validateBlocking(requireContext())) {
                        submitAddress(address, address.title)
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.verifiedAddressContainer)?.adapter?.run {
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }

        view.findViewById<RadioButton>(R.id.rbSkipAddressVerification)?.run {
            // Only the change to checked acts; unchecking through clearCheck in onAddressSelected
            // is ignored.
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectedAddress = null
                    addressAdapter.setAddress(null)
                    requireView().findViewById<RecyclerView>(R.id.verifiedAddressContainer)?.adapter?.run {
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    private fun showAddresses(addresses: List<AddressRange>) {
        verifiedAddresses.clear()
        verifiedAddresses.addAll(addresses)
        refreshList()
    }

    /**
     * Created on the first refreshList and given selectedAddress as it is at that moment, usually
     * null; later picks reach it through setAddress.
     */
    private val addressAdapter by lazy { VerifiedAddressAdapter(addressCallbackHolder, selectedAddress) }
    private val addressCallbackHolder : VerifiedAddressAdapter.AddressActionListener by lazy {
        object : VerifiedAddressAdapter.AddressActionListener {
            /**
             * A row edit sends the address for validation directly, without going through Save.
             */
            override fun onAddressUpdated(selfAddress: AddressRange, customStreetNumber: String) {
                submitAddress(selfAddress, customStreetNumber)
            }

            override fun onAddressSelected(selfAddress: AddressRange) {
                selectedAddress = selfAddress
                addressAdapter.setAddress(selectedAddress)
                requireView().findViewById<RecyclerView>(R.id.verifiedAddressContainer)?.adapter?.run {
                    notifyDataSetChanged()
                }
                // The rows are outside the choices' group: a picked row unchecks both, skip too.
                requireView().findViewById<SCMRadioButton>(R.id.rbSelectedVerifiedAddress)?.run {
                    (parent as RadioGroup).clearCheck()
                }
            }

        }
    }

    /**
     * Does nothing when mailingAddress is null. Otherwise it sends the mailing address fields plus
     * the chosen line. For example, line "A" with custom number "7" becomes "A,7", and a blank
     * custom number leaves "A".
     */
    private fun submitAddress(
        selfAddress: AddressRange,
        customStreetNumber: String
    ) {
        mailingAddress?.run {
            attachToActivity()
            viewModel.validateAddress(
                addressType.parseIntOrDefault(),
                address1ForType,
                poBoxLine,
                address3ForType,
                formattedAddress,
                city,
                district,
                region,
                postalCode,
                selfAddress.selectedLine.let {
                    if (customStreetNumber.isNotBlank())
                        "$it,$customStreetNumber"
                    else it
                }
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that implements the listener takes priority over the host activity; if
        // neither does, the listener keeps its current value.
        val parent = parentFragment
        if (parent is VerifiedAddressListener) {
            listener = parent
        } else if (context is VerifiedAddressListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the app theme in onCreate, before the dialog is built.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.AppTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.verified_address_selection_dialog,
            container,
            false
        )
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to full width and height once it is started.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs the clearViews hook after the view is destroyed; here that hook has no body.
        clearViews()
    }
}
