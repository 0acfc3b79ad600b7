/*
 * Shows the details of one service address passed in through the fragment arguments and lets the
 * user edit its nickname, mailing address, paperless billing and simplified bill format, make it
 * the default address, or remove it. onSetup must run first, because it creates the three lateinit
 * view models. onInit then registers observers, and onViewCreated reads the arguments, draws a
 * first list and starts the account and billing requests. Every observer updates local state and
 * then rebuilds the whole RecyclerView adapter from buildDetailItems. Some results start further
 * requests: account details trigger the bill format fetch, and the CIS paperless update triggers
 * the second paperless update.
 */
package app.account2

import app.account.Account
import app.account.Address
import app.account.FormField
import app.account3.AccountViewModel
import verifiedaddress.AddressListAdapter
import verifiedaddress.DefaultAddressAdapter
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.extension.viewmodel.AccountViewModel as BillingViewModel
import app.billing2.AccountField
import app.billing2.BillingStatusManager
import app.data.ServiceAddressRepository
import app.form.AccountMaintenanceEvents
import app.form.RegistrationEvents
import app.map.SingleTextFieldDialogFragment
import app.preferences2.PreferenceViewModel
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.DelegateManager
import app.ui.delegate.ListItem
import app.util.RoleLabelProvider
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.StringResources
import app.util.emptyIfBlank
import app.util.hide
import app.util.isBlank
import app.util.isNotBlank
import app.util.isTrue
import app.util.parseLongOrDefault
import app.util.show
import app.util.trimOrEmpty
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import app.address.Account as ServiceAddress
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.swg.R
import decoration.DividerDecoration

/**
 * Holds the address and the server results as mutable fields, and rebuilds the list from them on
 * each change rather than patching rows.
 */
class ServiceAccountDetailFragment : BaseFragment() {
    /**
     * Null until readArguments finds a ServiceAddress under the argument key; buildDetailItems
     * dereferences it with !!, so it must be set before any list is built.
     */
    private var serviceAddress: ServiceAddress? = null
    /**
     * Filled by the accountById observer; its paperless flag is then flipped locally each time
     * paperlessUpdated reports success.
     */
    private var accountInfo: Account? = null
    /**
     * Filled by the billFormat observer; isBfs is flipped locally only after billFormatSetResult
     * reports true.
     */
    private var billFormat: Address? = null
    /**
     * The nickname edit dialog, handed back on submit and kept so it can be dismissed later,
     * either when the value is unchanged or when nickNameResult arrives.
     */
    private var dialog: DialogFragment? = null
    private lateinit var viewModel: AccountViewModel
    private lateinit var prefViewModel: PreferenceViewModel
    private lateinit var billingViewModel: BillingViewModel
    /**
     * The value last submitted; it is copied into serviceAddress only after the server confirms
     * the change.
     */
    private var nickname = ""
    /**
     * Replaced in full on each accountStatus emission; the recurring bill and EPP rows appear only
     * while it is non-empty.
     */
    private val serviceAccounts = ArrayList<AccountField>()
    /**
     * Built once on first access through the adapter getter and reused as delegate 1 on every
     * refresh; its click listener keeps a reference to this fragment.
     */
    private val lazyAdapter: AddressListAdapter by lazy {
        AddressListAdapter(ItemClickListener(this))
    }

    // Item types: 11 nickname, 12 read-only detail, 13 mailing address, 14 paperless billing,
    // 15 simplified bill, 16 recurring bill, 17 EPP
    private fun buildDetailItems(): ArrayList<FormField> {
        // Rows are appended in a fixed order. Example: an owner with no bpName or coAppName, no
        // billing accounts and a non-AZ address gets rows 11, 12 (account number), 12 (service
        // address), 13 and 14.
        val list = ArrayList<FormField>()
        val address = serviceAddress
        list.add(FormField(11, getMlString(R.string.ML_AccountNickname), address?.nickName.emptyIfBlank(), true, "Please enter Nick Name."))
        if (isNotBlank(address?.bpName)) {
            list.add(FormField(12, getMlString(R.string.ML_CustomerName), address?.bpName.toString()))
        }
        if (isNotBlank(address?.coAppName)) {
            list.add(FormField(12, getMlString(R.string.ML_CoAppName), address?.coAppName.toString()))
        }
        list.add(FormField(12, getMlString(R.string.ML_AccountNumber), address?.serviceAccountNumber.toString()))
        list.add(FormField(12, getMlString(R.string.ML_ServiceAddress), address?.toString() ?: ""))
        // Throws if serviceAddress is null. Because the mailing row is only added for owner/admin,
        // the editable flag passed to it is always true here.
        if (RoleLabelProvider.INSTANCE.isOwnerOrAdmin(address!!.roleId)) {
            list.add(FormField(13, getMlString(R.string.ML_MailingAddress), accountInfo?.mailingAddress?.toString() ?: "", RoleLabelProvider.INSTANCE.isOwnerOrAdmin(address.roleId)))
        }
        if (serviceAccounts.isNotEmpty()) {
            list.add(FormField(16, getMlString(R.string.ML_Billing_RecurringBill_Title), if (BillingStatusManager.INSTANCE.isAppEnrolledIn(serviceAccounts)) getMlString(R.string.ML_Enrolled) else getMlString(R.string.ML_NotEnrolled), false))
            list.add(FormField(17, getMlString(R.string.ML_EPP), if (BillingStatusManager.INSTANCE.isEppEnabledIn(serviceAccounts)) getMlString(R.string.ML_Enrolled) else getMlString(R.string.ML_NotEnrolled), false))
        }
        // The paperless row is always present; only owner/admin may act on it, and the click
        // handler checks the role again.
        list.add(FormField(14, getMlString(R.string.ML_PaperlessBilling), if (accountInfo?.paperless == true) getMlString(R.string.ML_Enrolled) else getMlString(R.string.ML_NotEnrolled), RoleLabelProvider.INSTANCE.isOwnerOrAdmin(address.roleId)))
        // All three conditions must hold: the format is eligible, the state is exactly "AZ" and
        // the address is active. Editability then comes from a separate feature check on the role.
        if (billFormat?.isBfsEligible == true && serviceAddress?.state == "AZ" && serviceAddress?.isActive == true) {
            list.add(FormField(15, getMlString(R.string.ML_SimplifiedBill), if (billFormat?.isBfs == true) getMlString(R.string.ML_Enrolled) else getMlString(R.string.ML_NotEnrolled), StringResources.isFeatureAllowed(serviceAddress!!.roleId, "Account.AccountOverview.EditBillFormat"), "", "", true))
        }
        return list
    }

    private val adapter: AddressListAdapter get() = lazyAdapter

    /**
     * A new manager is built on each refresh, so the footer listener reflects the current value of
     * isAddressLocked.
     */
    private fun buildAdapterItems(): DelegateManager<List<ListItem>> {
        val manager = DelegateManager<List<ListItem>>()
        manager.addDelegate(1, adapter)
        // For an address already flagged as default the listener is null, so the footer offers no
        // set-as-default action. The confirm action runs only with a signed-in account and sends
        // "" when there is no account number.
        val addressListener: DefaultAddressAdapter.DefaultAddressListener? = if (!isAddressLocked) {
            object : DefaultAddressAdapter.DefaultAddressListener {
                override fun onSetAsDefault() {
                    ScmAlertDialog.Launcher.show(
                        message = getMlString(R.string.ML_MakeDefaultConfirmationMsg),
                        activity = requireActivity(),
                        title = getMlString(R.string.ML_MakeDefault),
                        positiveText = getMlString(R.string.ML_MakeDefault),
                        positiveListener = { SessionManager.getAccount()?.let { trackScreen(); viewModel.putDefaultServiceAddress(serviceAddress?.serviceAccountNumber ?: "", it.id.parseLongOrDefault()) } },
                        negativeText = getMlString(R.string.ML_OTP_Btn_Cancel)
                    )
                }
            }
        } else null
        manager.addDelegate(2, DefaultAddressAdapter(addressListener))
        return manager
    }

    /**
     * Checking the type before the cast means a missing or differently typed extra leaves
     * serviceAddress null instead of throwing.
     */
    private fun readArguments() {
        arguments?.let {
            if (it.getSerializable("com.pelnelio.scm.SERVICE_ADDRESS") is ServiceAddress) {
                serviceAddress = it.getSerializable("com.pelnelio.scm.SERVICE_ADDRESS") as ServiceAddress
            }
        }
    }

    /**
     * Does nothing unless both the address and a signed-in account exist; the reply lands in the
     * accountById observer.
     */
    private fun loadServiceAddressInfo() {
        serviceAddress?.let { address ->
            SessionManager.getAccount()?.let { user ->
                trackScreen()
                viewModel.fetchAccountById(address.serviceAccountNumber, user.id.parseLongOrDefault())
            }
        }
    }

    /**
     * The reply lands in the accountStatus observer, which fills serviceAccounts.
     */
    private fun refreshBilling() {
        serviceAddress?.let { address ->
            billingViewModel.fetchAccountStatus(address.serviceAccountNumber, address.customerNumber)
        }
    }

    /**
     * Requests the bill format. It is called from the accountById observer, so this request always
     * waits until the account details have arrived.
     */
    private fun requestAccountInfo() {
        val target = serviceAddress
        if (target != null) {
            trackScreen()
            viewModel.fetchBillFormat(target.serviceAccountNumber, target.customerNumber)
        }
    }

    /**
     * Only layout and decoration are set here; refreshList assigns a new adapter each time.
     */
    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rcvServiceAccountList)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@ServiceAccountDetailFragment.context)
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(DividerDecoration(context))
        }
    }

    /**
     * Deletion waits for the user to confirm in showRemoveDialog.
     */
    private fun setupRemoveButton() {
        requireView().findViewById<SCMButton>(R.id.btnRemove)?.setOnClickListener {
            showRemoveDialog()
        }
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData {
        // The remove button is hidden for a locked address and for the address whose account
        // number matches the current account.
        if (isAddressLocked || isDefaultAddress) {
            view?.findViewById<SCMButton>(R.id.btnRemove)?.let { hide(it) }
        } else {
            view?.findViewById<SCMButton>(R.id.btnRemove)?.let { show(it) }
        }
        // Hiding or showing the remove button is a side effect of building the toolbar, so the
        // button updates only when this runs.
        return getCommonToolBar(getMlString(R.string.ML_MyProfile))
    }

    /**
     * Marks the address as the default; this nulls the footer listener and hides the remove
     * button.
     */
    private val isAddressLocked get() = serviceAddress?.isDefaultAccount.isTrue()

    /**
     * A null compared with a null is true, so when both account numbers are absent this address
     * counts as the default.
     */
    private val isDefaultAddress get() = serviceAddress?.serviceAccountNumber == StringResources.getCurrentAccount()?.serviceAccountNumber

    /**
     * setDismissDialog(false) keeps the dialog open after submit; this fragment dismisses it
     * itself through the stored dialog field.
     */
    private fun showEditDialog(item: FormField) {
        SingleTextFieldDialogFragment.Builder()
            .setFieldLabel(item.title)
            .setFieldValue(if (item.subTitle.isBlank()) "" else item.subTitle)
            .setDismissDialog(false)
            .setFieldType(SingleTextFieldDialogFragment.FieldType.TEXT_CAP_WORDS)
            .setBlankMessage(item.blankErrorMessage)
            .setInvalidMessage(item.invalidErrorMessage)
            .show(childFragmentManager, object : SingleTextFieldDialogFragment.SingleTextFieldListener {
                // Stores the dialog before updateNickname runs, so either of its branches and the
                // later nickNameResult observer can dismiss it.
                override fun onFieldSubmitted(itemType: String, value: String, dialogFragment: DialogFragment) {
                    this@ServiceAccountDetailFragment.dialog = dialogFragment
                    updateNickname(value)
                }
            })
    }

    /**
     * A null current nickname counts as "". For example, null versus a submitted "" is equal, so
     * the dialog closes with no request; a different value is posted and the dialog stays open
     * until the result.
     */
    private fun updateNickname(value: String) {
        nickname = value
        if (value != serviceAddress?.nickName ?: "") {
            serviceAddress?.let { address ->
                trackScreen()
                viewModel.postNickName(address.serviceAccountNumber, value)
            }
        } else {
            dialog?.dismiss()
        }
    }

    /**
     * The current enrollment decides which action is offered: an enrolled account is offered
     * unenroll (false) and any other state is offered enroll (true).
     */
    private fun showPaperlessDialog() {
        if (accountInfo?.paperless == true) {
            ScmAlertDialog.Launcher.show(
                message = getMlString(R.string.ML_PaperlessUnEnrollConfirmationMessage),
                activity = requireActivity(),
                title = getMlString(R.string.ML_PaperlessUnEnrollConfirmationTitle),
                positiveText = getMlString(R.string.ML_UnEnroll),
                positiveListener = { enrollPaperless(false) },
                negativeText = getMlString(R.string.ML_OTP_Btn_Cancel)
            )
        } else {
            ScmAlertDialog.Launcher.show(
                message = getMlString(R.string.ML_PaperlessEnrollConfirmationMessage),
                activity = requireActivity(),
                title = getMlString(R.string.ML_PaperlessEnrollConfirmationTitle),
                positiveText = getMlString(R.string.ML_Enroll),
                positiveListener = { enrollPaperless(true) },
                negativeText = getMlString(R.string.ML_OTP_Btn_Cancel)
            )
        }
    }

    /**
     * First step of a two-request chain. The cisPaperlessUpdated observer then calls
     * updateMailingEnroll, and paperlessUpdated finally flips the local flag.
     */
    private fun enrollPaperless(accepted: Boolean) {
        trackScreen()
        viewModel.updateCisPaperless(accountInfo?.accountNumber ?: "", serviceAddress?.customerNumber ?: "", accepted)
    }

    /**
     * Second paperless request; it is skipped when no account is signed in.
     */
    private fun updateMailingEnroll(enrolled: Boolean) {
        SessionManager.getAccount()?.let { user ->
            trackScreen()
            viewModel.updatePaperless(accountInfo?.accountNumber ?: "", user.id.parseLongOrDefault(), enrolled)
        }
    }

    /**
     * On confirm, deletion needs both the address and a signed-in account; the outcome is handled
     * by the deleteAccountResult observer.
     */
    private fun showRemoveDialog() {
        ScmAlertDialog.Launcher.show(
            message = getMlString(R.string.ML_AccountRemoveConfirmationMessage),
            activity = requireActivity(),
            title = getMlString(R.string.ML_AccountRemoveConfirmationTitle),
            positiveText = getMlString(R.string.ML_Continue),
            positiveListener = {
                serviceAddress?.let { address ->
                    SessionManager.getAccount()?.let { user ->
                        trackScreen()
                        viewModel.deleteAccount(address.serviceAccountNumber, user.id.parseLongOrDefault())
                    }
                }
            },
            negativeText = getMlString(R.string.ML_OTP_Btn_Cancel)
        )
    }

    /**
     * An empty list keeps the current adapter. buildDetailItems always adds at least four rows, so
     * a refresh always replaces it, with the default-address footer appended last.
     */
    private fun refreshList(items: ArrayList<FormField>) {
        if (items.size > 0) {
            val delegateItems = ArrayList<ListItem>()
            for (item in items) {
                delegateItems.add(AddressListAdapter.AddressItemModule.AddressItemData(item))
            }
            delegateItems.add(DefaultAddressAdapter.DefaultAddressModule.DefaultAddressData(isAddressLocked))
            view?.findViewById<RecyclerView>(R.id.rcvServiceAccountList)?.adapter = DelegateAdapter(delegateItems, buildAdapterItems())
        }
    }

    /**
     * Called after a successful toggle, so it sends the already-flipped isBfs value.
     */
    private fun saveBillFormat() {
        billFormat?.let {
            viewModel.sendBillFormatEmail(it.accountNumber, it.isBfs, it.email, it.accountNumberAlt, it.city, it.region, it.postalCode)
        }
    }

    private fun showBillFormatDetail() {
        BillFormatDetailFragment.factory.newInstance().show(childFragmentManager, "BillFormatDetailDialogFragment")
    }

    /**
     * Requests the opposite of the current isBfs; the local value is left unchanged until
     * billFormatSetResult reports true.
     */
    private fun toggleBillFormat() {
        val fmt = billFormat
        if (fmt != null) {
            trackScreen()
            viewModel.setBillFormat(fmt.accountNumber, fmt.customerNumber, !fmt.isBfs)
        }
    }

    /**
     * All three view models are scoped to this fragment and must exist before onInit or
     * onViewCreated touches them.
     */
    override fun onSetup() {
        viewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
        prefViewModel = ViewModelProvider(this).get(PreferenceViewModel::class.java)
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
    }

    override fun onInit() {
        // The list is cleared and refilled rather than reassigned, because the field is a val.
        billingViewModel.accountStatus().observe(this) { data ->
            serviceAccounts.clear()
            serviceAccounts.addAll(data)
            refreshList(buildDetailItems())
        }
        // Order matters: the nickname is applied locally before the list is rebuilt and the
        // address is saved to the repository. serviceAddress must be non-null here.
        viewModel.nickNameResult.observe(this) {
            resetSession()
            serviceAddress?.setAccountNickName(nickname)
            dialog?.dismiss()
            showToolbar()
            refreshList(buildDetailItems())
            ServiceAddressRepository.INSTANCE.saveServiceAddress(serviceAddress!!)
            ScmAlertDialog.Launcher.show(
                message = getMlString(R.string.ML_NickNameUpdateSuccessMessage),
                activity = requireActivity()
            )
        }
        // Setting isDefaultAccount makes isAddressLocked true, so the rebuilt footer gets no
        // listener and the toolbar hides the remove button.
        viewModel.defaultServiceAddressResult.observe(this) {
            resetSession()
            serviceAddress?.isDefaultAccount = true
            showToolbar()
            refreshList(buildDetailItems())
            ServiceAddressRepository.INSTANCE.selectAddress(serviceAddress!!)
            ScmAlertDialog.Launcher.show(
                message = getMlString(R.string.ML_AccountUpdateSuccessMessage),
                activity = requireActivity()
            )
        }
        // Storing the account details lets the mailing and paperless rows show real values, and
        // then starts the bill format request.
        viewModel.accountById.observe(this) {
            resetSession()
            accountInfo = it
            refreshList(buildDetailItems())
            requestAccountInfo()
        }
        // The alias update and the navigation back wait for the user to tap the success dialog.
        // The ticket and the preference update below run at once, whether or not the activity is
        // attached.
        viewModel.deleteAccountResult.observe(this) {
            resetSession()
            if (activity != null) {
                ScmAlertDialog.Launcher.show(
                    message = getMlString(R.string.ML_AccountRemoveSuccessMessage),
                    activity = requireActivity(),
                    positiveListener = {
                        ServiceAddressRepository.INSTANCE.setAlias(serviceAddress?.serviceAccountNumber, serviceAddress?.customerNumber)
                        goBack()
                    }
                )
            }
            // Both numbers are trimmed and become "" when absent.
            val unlinkTicket = trimOrEmpty(serviceAddress?.serviceAccountNumber)
            viewModel.createTicket(
                trimOrEmpty(serviceAddress?.customerNumber),
                unlinkTicket,
                "Registration",
                "My Service Addresses",
                RegistrationEvents.instance.unlinkedAccountSuccessful,
                null, null, "CA of unlinked account: $unlinkTicket",
                "", true
            )
            // Sends a one-element list holding the removed address together with the signed-in
            // user's id.
            serviceAddress?.let { removed ->
                val updated = arrayListOf(removed)
                val uid = SessionManager.getAccount()?.id.parseLongOrDefault()
                prefViewModel.updateServiceAccounts(updated, uid, removed.isOwnerRole)
            }
        }
        // Passes the negated current flag: an enrolled account sends false, and a false or null
        // flag sends true.
        viewModel.cisPaperlessUpdated.observe(this) {
            resetSession()
            updateMailingEnroll(accountInfo?.paperless != true)
        }
        viewModel.paperlessUpdated.observe(this) {
            resetSession()
            // Flips the local flag: true becomes false, and false or null becomes true.
            accountInfo?.paperless = accountInfo?.paperless != true
            val enrolled = accountInfo?.paperless!!
            // The ticket numbers come from the globally selected service account, not from
            // serviceAddress.
            val ctSa = trimOrEmpty(StringResources.getSelectedServiceAccount()?.serviceAccountNumber)
            val ticketNr = trimOrEmpty(StringResources.getSelectedServiceAccount()?.customerNumber)
            val category = if (enrolled) {
                AccountMaintenanceEvents.instance.paperlessBillingAdded
            } else {
                AccountMaintenanceEvents.instance.paperlessBillingRemoved
            }
            viewModel.createTicket(
                ticketNr, ctSa, "MyAccount", "My Service Addresses",
                category,
                null, null,
                "Contract Account: $ctSa",
                "", true
            )
            // The message is chosen from the flag after the flip, so a new enrollment shows the
            // enroll success text.
            ScmAlertDialog.Launcher.show(
                message = getMlString(
                    if (accountInfo?.paperless == true) R.string.ML_PaperlessEnrollSuccessMessage
                    else R.string.ML_PaperlessUnEnrollSuccessMessage
                ),
                activity = requireActivity()
            )
            refreshList(buildDetailItems())
        }
        // A new bill format can add or remove the simplified bill row, because that row depends on
        // isBfsEligible.
        viewModel.billFormat.observe(this) {
            resetSession()
            billFormat = it
            refreshList(buildDetailItems())
        }
        // Only a true result flips the flag, logs a ticket, confirms to the user and emails the
        // format; the list is rebuilt in either case.
        viewModel.billFormatSetResult.observe(this) { result ->
            resetSession()
            if (result) {
                // For example, isBfs false becomes true, which selects the
                // arizonaDetailedBillingAdded category below.
                billFormat?.let { it.isBfs = !it.isBfs }
                val billSet = billFormat?.isBfs == true
                val ctSa = trimOrEmpty(StringResources.getSelectedServiceAccount()?.serviceAccountNumber)
                val ctNr = trimOrEmpty(StringResources.getSelectedServiceAccount()?.customerNumber)
                val category = if (billSet) {
                    AccountMaintenanceEvents.instance.arizonaDetailedBillingAdded
                } else {
                    AccountMaintenanceEvents.instance.arizonaDetailedBillingRemoved
                }
                viewModel.createTicket(
                    ctNr, ctSa, "MyAccount", "My Service Addresses",
                    category,
                    null, null,
                    "Contract Account: $ctSa",
                    "", true
                )
                // The dialog is skipped when the fragment is detached, but the email below is
                // still sent.
                activity?.let {
                    ScmAlertDialog.Launcher.show(
                        message = "Bill format for your account has been successfully updated.",
                        activity = it
                    )
                }
                saveBillFormat()
            }
            refreshList(buildDetailItems())
        }
        // Two request tags get fixed messages; every other error shows its own message text.
        viewModel.state.observe(this) { error ->
            resetSession()
            when (error.requestTag) {
                "CIS_UPDATE_PAPERLESS" ->
                    ScmAlertDialog.Launcher.show(activity = requireActivity(), message = "There was an error saving your preference.")
                "PUT_DEFAULT_SERVICE_ADDRESS" ->
                    ScmAlertDialog.Launcher.show(activity = requireActivity(), message = "Your profile was not updated. Please try again, or for immediate assistance contact Customer Solutions at 800-555-0100. Hearing impaired, use 711.")
                else -> ScmAlertDialog.Launcher.show(activity = requireActivity(), message = error.message)
            }
        }
        // The billing state is observed with an empty body.
        billingViewModel.state.observe(this) {
            // Billing errors are not shown on this screen.
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.service_account_detail_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * readArguments must come before buildDetailItems, which needs serviceAddress. The first list
     * shows only the rows derived from the address, and the fetches that follow fill in the rest.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupRemoveButton()
        setupRecyclerView()
        refreshList(buildDetailItems())
        loadServiceAddressInfo()
        refreshBilling()
    }

    /**
     * Dispatches on the item type number that buildDetailItems passes first to FormField; rows 12,
     * 16 and 17 have no action.
     */
    class ItemClickListener(private val fragment: ServiceAccountDetailFragment) : AddressListAdapter.AddressItemClickListener {
        override fun onPrimaryAction(item: FormField) {
            when (item.position) {
                11 -> fragment.showEditDialog(item)
                // A null address falls back to role id 0 when the role is checked at click time.
                13 -> if (RoleLabelProvider.INSTANCE.isOwnerOrAdmin(fragment.serviceAddress?.roleId ?: 0)) {
                    (fragment.activity as? navigation.FragmentNavigator)?.navigateTo("SERVICE_MAILING_ADDRESS", MailingAddressFragment.companion.createArguments(fragment.accountInfo?.accountNumber ?: "", fragment.serviceAddress?.customerNumber ?: "", fragment.accountInfo?.mailingAddress))
                }
                14 -> if (RoleLabelProvider.INSTANCE.isOwnerOrAdmin(fragment.serviceAddress?.roleId ?: 0)) {
                    fragment.showPaperlessDialog()
                }
                // Toggles without a role check at click time.
                15 -> fragment.toggleBillFormat()
            }
        }

        /**
         * Only the simplified bill row responds to the secondary action, which opens the detail
         * dialog.
         */
        override fun onSecondaryAction(item: FormField) {
            if (item.position == 15) {
                fragment.showBillFormatDetail()
            }
        }
    }

    companion object {
        /**
         * The key must match the one readArguments looks up, or the fragment starts with a null
         * address.
         */
        fun createArguments(serviceAddress: ServiceAddress): Bundle {
            val bundle = Bundle()
            bundle.putSerializable("com.pelnelio.scm.SERVICE_ADDRESS", serviceAddress)
            return bundle
        }

        /**
         * A null bundle leaves arguments unset, so serviceAddress stays null.
         */
        fun newInstance(bundle: Bundle?): ServiceAccountDetailFragment {
            val fragment = ServiceAccountDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
