/*
 * Collects bank account details, validates them, and either hands the filled PaymentMethod
 * straight back or sends it to the server through PaymentViewModel to add a new profile or update
 * a saved one. onInit reads viewModel, which is lateinit, so onSetup must have assigned it first.
 * onViewCreated reads the arguments, builds the input controllers and sets which fields and
 * checkboxes are visible. A save click validates through PermissionRequest, copies the form into
 * paymentMethod and then branches on flow and editMode. When the session is not valid,
 * pendingAction records the interrupted step and resetState fetches a token; the token observer
 * then calls resumeAction to retry that step.
 */
package app.payment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.actions.ActionCallback
import app.billing2.BillingStatusManager
import app.billpay.AccountType
import app.billpay.PaymentArgs
import app.billpay.PaymentMethod
import app.billpay.SessionCredentials
import app.data.ServiceAddressRepository
import permission.PermissionRequest
import app.error.ValidationRule
import app.font.IconDrawable
import app.form.AnalyticsEvents
import app.itemselection.ItemSelectionDialogFragment
import app.itemselection.OptionClickListener
import app.payment2.PaymentViewModel
import app.span.ClickSpan
import app.ui.attrs.ViewIds
import app.util.ColorHelper
import app.util.Navigator
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.StringResources
import app.util.hide
import app.util.hideViewKeyboard
import app.util.isNotBlank
import app.util.parseIntOrDefault
import app.util.parseLongOrDefault
import app.util.show
import app.util.trimOrEmpty
import app.validation.LengthRangeValidator
import app.validation.NotAllZerosValidator
import app.validation.NotEmptyValidator
import app.error.ValidationRule as Validator
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.chooser.OptionItemImpl
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.swg.R
import ui.textfield.InputFieldController

class BankDetailFragment : BaseFragment() {

    /**
     * Assigned in onSetup; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: PaymentViewModel
    /**
     * onAttach takes this from the parent fragment first, then from the host activity; it stays
     * null if neither implements ActionCallback, and then cancel does nothing and deliverResult
     * only reaches a target fragment.
     */
    private var paymentMethodActionListener: ActionCallback? = null

    /**
     * These controllers are created in setupFields, and getValidationFields dereferences them with
     * !!, so validation can only run after onViewCreated.
     */
    private var accountTypeInput: InputFieldController? = null
    private var routingNumberInput: InputFieldController? = null
    private var accountHolderNameInput: InputFieldController? = null
    private var bankNicknameInput: InputFieldController? = null
    private var accountNumberInput: InputFieldController? = null
    private var confirmAccountNumberInput: InputFieldController? = null
    /**
     * readArguments replaces this default with whatever PaymentArgs returns, which may be null;
     * fillPaymentMethod creates a fresh BANK method in that case.
     */
    private var paymentMethod: PaymentMethod? = PaymentMethod("BANK")
    /**
     * True when the arguments carry payment method data. It switches the button to Update,
     * prefills the fields, skips the validators of the locked fields and sends a save to
     * saveBankAccount.
     */
    private var editMode = false
    /**
     * Rebuilt from AccountType by populateAccountTypes; each option id is the type's code as a
     * string, which fillPaymentMethod parses back.
     */
    private val accountTypeOptions: MutableList<OptionItem> = mutableListOf()
    /**
     * Null until the user picks an option in the chooser, so fillPaymentMethod falls back to the
     * existing or default type.
     */
    private var selectedAccountType: OptionItem? = null
    /**
     * Read from PaymentArgs.getAction. In flow 1 the nickname shows only while save-for-future is
     * checked, and a save delivers the result locally. In flow 2 the confirmation box must be
     * checked and the server is called.
     */
    private var flow: Int = 1
    // Action to resume once a payment token has been fetched: 1 = add profile, 2 = update profile
    private var pendingAction: Int = -1
    /**
     * Filled by the user payment tag observer. While it is null and payment security is enabled,
     * submitPaymentMethod fetches it first instead of adding the profile.
     */
    private var pendingBankSelection: SessionCredentials? = null
    /**
     * Memoises findViewById by id; onDestroyView clears it so views from a destroyed hierarchy are
     * not handed out again.
     */
    private val cachedViews: MutableMap<Int, View> = mutableMapOf()


    companion object {

        // A null bundle leaves the arguments unset, so readArguments finds no payment method data
        // and the screen opens in add mode.
        fun newInstance(paymentMethodInfo: Bundle?): BankDetailFragment {
            val fragment = BankDetailFragment()
            paymentMethodInfo?.let {
                fragment.arguments = it
            }
            return fragment
        }
    }


    override fun clearViews() {
        cachedViews.clear()
    }

    /**
     * The non-local return inside getOrPut leaves the method before anything is stored. A missing
     * view or an absent root is therefore looked up again on the next call rather than cached as
     * null.
     */
    fun findCachedView(viewId: Int): View? {
        return cachedViews.getOrPut(viewId) {
            view?.findViewById(viewId) ?: return null
        }
    }

    /**
     * A new list is built on each call. For example, add mode in flow 1 gives 5 validators with
     * save-for-future unchecked and 6 with it checked, while edit mode in flow 2 gives only the
     * nickname validator.
     */
    private fun getValidationFields(): ArrayList<ValidationRule> {

        val validationList: ArrayList<ValidationRule> =
            ArrayList(0)

        // In edit mode the bank fields hold saved, masked values, and in flow 2 they are hidden,
        // so their validators are left out.
        if (!editMode) {
            validationList.apply {
                add(accountTypeInput!!.validator)
                add(routingNumberInput!!.validator)
                add(accountHolderNameInput!!.validator)
                add(accountNumberInput!!.validator)
                add(confirmAccountNumberInput!!.validator)
            }
        }

        // In flow 1 the nickname is required only while save-for-future is checked, which matches
        // when the setup code shows the nickname field.
        if (flow == 1) {
            if ((findCachedView(ViewIds.cbSaveForFuture) as SCMCheckBox).isChecked) {
                validationList.add(bankNicknameInput!!.validator)
            }
        } else {
            validationList.add(bankNicknameInput!!.validator)
        }
        return validationList
    }

    /**
     * Each observer hides the loader first because every request path starts with trackScreen, and
     * each response or error ends that wait.
     */
    override fun onInit() {

        // Storing the tag makes pendingBankSelection non-null, so the re-entered
        // submitPaymentMethod skips fetchBankInfo and goes on to addBankProfile.
        viewModel.getUserPaymentTag().observe(this@BankDetailFragment, {
            hideLoader()
            pendingBankSelection = it
            submitPaymentMethod()
        })

        // The server's profile is delivered with the local nickname when one exists. Flow 2 also
        // logs a service ticket and waits for the success dialog's positive button before
        // delivering.
        viewModel.getPaymentProfile().observe(this@BankDetailFragment, {
            hideLoader()
            // apply changes the emitted object itself, so newMethod is the same instance the
            // LiveData holds.
            val newMethod = it.apply {
                nickname = paymentMethod?.nickname ?: it.nickname
            }
            if (flow == 2) {
                viewModel.submitServiceTicket(
                    StringResources.getDefaultServiceAddress()?.customerNumber.trimOrEmpty(),
                    StringResources.getDefaultServiceAddress()?.serviceAccountNumber.trimOrEmpty(),
                    "Billing",
                    "Payment Method",
                    AnalyticsEvents.EVENT_CATALOG.newPaymentMethodAdded,
                    null, null, "", "", true
                )
                ScmAlertDialog.buildAndShow(
                    message = getMlString(R.string.ML_NewPaymentMethodSuccess),
                    context = activity!!,
                    positiveCallback = { deliverResult(newMethod) }
                )
            } else {
                deliverResult(newMethod)
            }
        })

        // The value carried by the update result is not used. The dialog delivers the local
        // paymentMethod as fillPaymentMethod left it.
        viewModel.getUpdateProfileResult().observe(this@BankDetailFragment, {
            hideLoader()
            viewModel.submitServiceTicket(
                StringResources.getDefaultServiceAddress()?.customerNumber.trimOrEmpty(),
                StringResources.getDefaultServiceAddress()?.serviceAccountNumber.trimOrEmpty(),
                "Billing",
                "Payment Method",
                AnalyticsEvents.EVENT_CATALOG.editedPaymentMethod,
                null, null, "", "", true
            )
            ScmAlertDialog.buildAndShow(
                message = getMlString(R.string.ML_UpdatePaymentMethodSuccess),
                context = activity!!,
                positiveCallback = { deliverResult(paymentMethod!!) }
            )
        })

        // Fires after resetState's token fetch, so the add or update that stopped on an invalid
        // session runs again.
        viewModel.getPaymentToken().observe(this@BankDetailFragment, {
            hideLoader()
            resumeAction()
        })

        viewModel.getState().observe(
            this@BankDetailFragment, {
                hideLoader()
                showErrorMessage(it)
            }
        )
    }

    override fun onSetup() {

        // The view model is scoped to this fragment, so each new instance of this screen gets its
        // own copy.
        viewModel = ViewModelProvider(this)[PaymentViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bank_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // readArguments must come first, because the later steps branch on flow, editMode and
        // paymentMethod. populateFields runs last so its hiding in edit mode overrides the
        // visibility set earlier.
        readArguments()
        setupFields()
        populateAccountTypes()
        setupListeners()
        updateButtonLabels()

        if (editMode) {
            populateFields()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cached views here keeps findCachedView from returning views of the
        // destroyed layout if the view is recreated.
        clearViews()
    }

    /**
     * Any other value, including the initial -1, does nothing.
     */
    private fun resumeAction() {
        when (pendingAction) {
            1 -> submitPaymentMethod()
            2 -> saveBankAccount()
        }
    }

    /**
     * The title checks the arguments directly, so it agrees with editMode without waiting for
     * readArguments.
     */
    override fun getToolbar(): ToolbarBinder.ToolbarData {
        return buildToolbar(
            if (PaymentArgs.hasPaymentMethodData(arguments)) {
                "Edit Payment Method"
            } else {
                "Add Payment Method"
            }
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A parent fragment that implements ActionCallback takes precedence over the activity.
        if (parentFragment is ActionCallback) {
            paymentMethodActionListener = parentFragment as ActionCallback
        } else if (context is ActionCallback) {
            paymentMethodActionListener = context
        }
    }

    private fun readArguments() {

        editMode = PaymentArgs.hasPaymentMethodData(arguments)
        paymentMethod = PaymentArgs.getPaymentMethodData(arguments)
        flow = PaymentArgs.getAction(arguments)
    }

    private fun setupFields() {

        // The account type field is read-only text that opens the chooser on click; only emptiness
        // is validated, because its value always comes from the option list.
        accountTypeInput =
            InputFieldController(
                activity!!,
                findCachedView(ViewIds.eltAccountType) as ExSCMTextView
            ).addValidations(
                NotEmptyValidator(
                    getMlString(R.string.ML_EmptyAccountType)
                )
            ).setEndIcon(
                StringResources.getIconText(R.string.scm_arrow_right), null,
                ColorHelper.getThemeColor(context!!),
                IconDrawable.`access$getSmallSize$cp`()
            ).setClickListenerWithRipple {
                showAccountTypeChooser()
            }

        // Empty and all-zero routing numbers share one message. The length limit equals the
        // validator's maximum, so typing cannot exceed it, and only a too-short value fails the
        // range check.
        routingNumberInput = InputFieldController(
            activity!!,
            findCachedView(ViewIds.eltRoutingNumber) as ExSCMEditText
        ).setInputType(
            3
        ).addValidations(
            NotEmptyValidator(
                getMlString(R.string.ML_InvalidRoutingNumber)
            ),
            NotAllZerosValidator(
                getMlString(R.string.ML_InvalidRoutingNumber)
            ),
            LengthRangeValidator(
                StringResources.getRoutingNumberMinLength(),
                StringResources.getRoutingNumberMaxLength(),
                getMlString(R.string.ML_InvalidRoutingNumber_Length), true
            )
        ).setLengthLimit(StringResources.getRoutingNumberMaxLength())
            .setEndIcon(
                getString(R.string.scm_info_icon),
                View.OnClickListener {
                    // The info icon shows a popup with an image explaining where the routing
                    // number is found.
                    StringResources.showInfoPopup(
                        view = it,
                        text = "Where is my routing number?",
                        imageResourceId = R.drawable.ic_routignumber
                    )
                },
                IconDrawable.defaultIconSize()
            )

        accountHolderNameInput = InputFieldController(
            activity!!,
            findCachedView(ViewIds.eltAccountHolderName) as ExSCMEditText
        ).addValidations(
            NotEmptyValidator(
                "Please enter account holder name"
            )
        ).setInputType(
            10
        )

        bankNicknameInput = InputFieldController(
            activity!!,
            findCachedView(ViewIds.eltBankName) as ExSCMEditText
        ).setLengthLimit(
            StringResources.getBankNameMaxLength()
        ).addValidations(
            NotEmptyValidator(
                getMlString(R.string.ML_EmptyBankNickname)
            )
        ).setInputType(
            10
        )

        // The account number uses the same rules as the routing number, with its own range from
        // StringResources, and the length limit caps typing at the maximum.
        accountNumberInput = InputFieldController(
            activity!!,
            findCachedView(ViewIds.eltBankAccountNumber) as ExSCMEditText
        ).addValidations(
            NotEmptyValidator(
                getMlString(R.string.ML_EmptyBAN)
            ),
            NotAllZerosValidator(
                getMlString(R.string.ML_InvalidBAN_zero)
            ),
            LengthRangeValidator(
                StringResources.getAccountNumberMinLength(),
                StringResources.getAccountNumberMaxLength(),
                getMlString(R.string.ML_InvalidBAN_length), true
            )
        ).setInputType(
            3
        ).setLengthLimit(StringResources.getAccountNumberMaxLength())

        // The confirmation field repeats the emptiness and zero checks and adds a match check.
        // That check passes whenever the account number is blank, leaving that case to the account
        // number's own validators.
        confirmAccountNumberInput = InputFieldController(
            activity!!,
            findCachedView(ViewIds.eltConfirmBAN) as ExSCMEditText
        ).addValidations(
            NotEmptyValidator(getMlString(R.string.ML_EmptyCBAN)),
            NotAllZerosValidator(
                getMlString(R.string.ML_EmptyCBAN)
            ),
            object : Validator(getMlString(R.string.ML_CBANNotMatched)) {
                override fun validate(input: String?): Boolean {
                    return if (accountNumberInput?.value.toString().isNotBlank()) {
                        // The raw texts of both fields are compared, so in edit mode the two
                        // identical masked numbers match.
                        accountNumberInput?.text?.toString() == confirmAccountNumberInput?.text?.toString()
                    } else true
                }
            }
        ).setInputType(
            3
        ).setLengthLimit(StringResources.getAccountNumberMaxLength())

        // The default box is shown only when logged in, and it starts checked from the existing
        // method's isDefault.
        if (SessionManager.isLoggedIn()) {
            findCachedView(ViewIds.cbMakeDefaultMethod)?.show()
        } else {
            findCachedView(ViewIds.cbMakeDefaultMethod)?.hide()
        }
        (findCachedView(ViewIds.cbMakeDefaultMethod) as SCMCheckBox?)?.setChecked(
            paymentMethod?.isDefault ?: false
        )

        if (SessionManager.isLoggedIn()) {

            // For logged-in users, the confirmation box is shown only when the default service
            // address reports the primary role.
            if (StringResources.getDefaultServiceAddress()?.isPrimaryRole() == true)
                findCachedView(ViewIds.cbConfirmation)?.show()
            else
                findCachedView(ViewIds.cbConfirmation)?.hide()

            findCachedView(ViewIds.cbMakeDefaultMethod)?.show()
        } else {
            findCachedView(ViewIds.cbConfirmation)?.hide()
            findCachedView(ViewIds.cbMakeDefaultMethod)?.hide()
            findCachedView(ViewIds.cbSaveForFuture)?.hide()
        }

        // Flow 1 overrides the visibility above. The nickname is hidden, save-for-future is shown,
        // and the default box follows the save box in both enabled state and visibility.
        if (flow == 1) {
            bankNicknameInput?.apply {
                view?.apply {
                    hide()
                }
            }
            (findCachedView(ViewIds.cbSaveForFuture) as SCMCheckBox?)?.text =
                getMlString(R.string.ML_SaveBankFroFuture)
            findCachedView(ViewIds.cbConfirmation)?.hide()
            findCachedView(ViewIds.cbSaveForFuture)?.show()
            findCachedView(ViewIds.cbMakeDefaultMethod)?.isEnabled =
                (findCachedView(ViewIds.cbSaveForFuture) as SCMCheckBox).isChecked
            if (SessionManager.isLoggedIn()) {
                if ((findCachedView(ViewIds.cbSaveForFuture) as SCMCheckBox).isChecked) {
                    findCachedView(ViewIds.cbMakeDefaultMethod)?.show()
                } else {
                    findCachedView(ViewIds.cbMakeDefaultMethod)?.hide()
                }
            }
            // Without this feature flag, or when logged out, neither saving nor making the method
            // default is offered in flow 1.
            if (!StringResources.isFeatureEnabled("Billing.MakeAPayment.ToMakeATokenizedPaymentUsingSelfTokens") || !SessionManager.isLoggedIn()) {
                findCachedView(ViewIds.cbSaveForFuture)?.hide()
                findCachedView(ViewIds.cbMakeDefaultMethod)?.hide()
            }
        } else {
            // Outside flow 1 the nickname and confirmation box are always shown and
            // save-for-future is hidden.
            bankNicknameInput?.apply {
                view?.apply {
                    show()
                }
            }
            findCachedView(ViewIds.cbConfirmation)?.show()
            findCachedView(ViewIds.cbSaveForFuture)?.hide()
        }

        // Here saving is forced on and cannot be unchecked, and the nickname ends up visible after
        // the hide-then-show. Because of that, flow 1 validation also requires a nickname.
        if (PaymentArgs.getModuleFrom(arguments) == 1) {
            findCachedView(ViewIds.cbMakeDefaultMethod)?.hide()
            bankNicknameInput?.apply {
                view?.apply {
                    hide()
                }
            }

            findCachedView(ViewIds.cbSaveForFuture)?.show()
            (findCachedView(ViewIds.cbSaveForFuture) as SCMCheckBox).setChecked(true)
            (findCachedView(ViewIds.cbSaveForFuture) as SCMCheckBox).isEnabled = false
            bankNicknameInput?.apply {
                view?.apply {
                    show()
                }
            }
        }
    }

    /**
     * Clearing the list first keeps the option list from growing each time the view is recreated.
     */
    private fun populateAccountTypes() {
        accountTypeOptions.clear()
        AccountType.values().forEach {
            accountTypeOptions.add(
                OptionItemImpl(
                    it.code.toString(),
                    getMlString(it.labelResId)
                )
            )
        }
    }

    /**
     * The keyboard is closed before the dialog opens, and the current choice is passed in so it
     * shows as selected.
     */
    private fun showAccountTypeChooser() {
        findCachedView(ViewIds.chbParentLayout)?.let {
            views ->
            hideViewKeyboard(views, findCachedView(ViewIds.chbParentLayout)!!.context)
        }
        ItemSelectionDialogFragment.Builder()
            .setTitle(getMlString(R.string.ML_SelectAccountType))
            .singleChoice(
                items = ArrayList(accountTypeOptions),
                listener = object : OptionClickListener {
                    override fun onOptionClicked(selectedOption: OptionItem) {
                        selectedAccountType = selectedOption
                        updateAccountTypeLabel()
                    }
                },
                selectedItem = selectedAccountType
            )
            .show(childFragmentManager)
    }

    /**
     * A null selection clears the field's text.
     */
    private fun updateAccountTypeLabel() {
        accountTypeInput?.setText(selectedAccountType?.title ?: "")
    }

    private fun setupListeners()
    {
        // This makes the terms label inside each checkbox text a link. It relies on the text set
        // in setupFields, so it must run after that.
        StringResources.setClickableSpan(
            findCachedView(ViewIds.cbSaveForFuture) as SCMCheckBox,
            (findCachedView(ViewIds.cbSaveForFuture) as SCMCheckBox).text.toString(),
            StringResources.getLabel(R.string.ML_TermsAndConditions), TermsLinkClickListener()
        )

        StringResources.setClickableSpan(
            findCachedView(ViewIds.cbConfirmation) as SCMCheckBox,
            (findCachedView(ViewIds.cbConfirmation) as SCMCheckBox).text.toString(),
            StringResources.getLabel(R.string.ML_TermsAndConditions), SecondTermsLinkClickListener()
        )

        // validate runs every rule from getValidationFields. onSuccess is reached only when all of
        // them pass, and a failure leaves the screen as it is.
        findCachedView(ViewIds.SavePaymentMethod)?.setOnClickListener {
            PermissionRequest.from(activity?.applicationContext!!)
                .withCallback(object : PermissionRequest.PermissionCallback {
                    override fun onSuccess(values: List<String>) {
                        // The form is copied into paymentMethod before branching, so every path
                        // below works with the current input.
                        fillPaymentMethod()
                        // In flow 2 nothing is sent until the consent box is checked; otherwise a
                        // dialog asks for consent.
                        if (flow == 2) {
                            if ((findCachedView(ViewIds.cbConfirmation) as SCMCheckBox).isChecked) {
                                if (editMode) {
                                    saveBankAccount()
                                } else {
                                    submitPaymentMethod()
                                }
                            } else {
                                activity?.let { currentActivity ->
                                    ScmAlertDialog.buildAndShow(
                                        getMlString(R.string.ML_ConfirmSaveBankMethodConsent),
                                        currentActivity
                                    )
                                }
                            }
                        } else {
                            // In the other flows the locally filled method is handed back without
                            // any server call.
                            deliverResult(paymentMethod!!)
                        }
                    }
                    override fun onFailure(errors: List<String>) {
                    }
                })
                .validate(getValidationFields())
        }

        findCachedView(ViewIds.cancelPaymentMethod)?.setOnClickListener {
            paymentMethodActionListener?.onDismiss()
        }

        (findCachedView(ViewIds.cbSaveForFuture) as SCMCheckBox?)?.setOnCheckedChangeListener { _, isChecked->
            if (flow == 1)
            {
                // Unchecking save-for-future also unchecks the default box and hides it with the
                // nickname, so an unsaved method cannot be marked default.
                if (!isChecked)
                {
                    (findCachedView(ViewIds.cbMakeDefaultMethod) as SCMCheckBox?)?.setChecked(false)
                }

                findCachedView(ViewIds.cbMakeDefaultMethod)?.isEnabled = isChecked
                if (isChecked) {
                    bankNicknameInput?.apply {
                        view?.apply {
                            show()
                        }
                    }
                    if (SessionManager.isLoggedIn()) {
                        findCachedView(ViewIds.cbMakeDefaultMethod)?.show()
                    }
                } else {
                    bankNicknameInput?.apply {
                        view?.apply {
                            hide()
                        }
                    }
                    findCachedView(ViewIds.cbMakeDefaultMethod)?.hide()
                }
            }
        }
    }

    /**
     * In edit mode the save button reads Update; in every other case it reads Add.
     */
    private fun updateButtonLabels() {

        (findCachedView(ViewIds.lblSecureBankConsent) as SCMTextView?)?.apply {
            text = if (SessionManager.isLoggedIn()) {
                getMlString(R.string.ML_Bankaccount_disc)
            } else {
                getMlString(R.string.ML_Bankaccount_disc)
            }
        }

        val uiStrings = StringResources

        if (editMode) {
            (findCachedView(ViewIds.SavePaymentMethod) as SCMButton?)?.apply {
                text = uiStrings.getLabel(R.string.ML_Update)
            }
        } else {
            if (flow == 1) {
                (findCachedView(ViewIds.SavePaymentMethod) as SCMButton?)?.apply {
                    text = uiStrings.getLabel(R.string.ML_Add)
                }
            } else {
                (findCachedView(ViewIds.SavePaymentMethod) as SCMButton?)?.apply {
                    text = uiStrings.getLabel(R.string.ML_Add)
                }
            }
        }
        (findCachedView(ViewIds.cancelPaymentMethod) as SCMButton?)?.apply {
            text = StringResources.getLabel(R.string.ML_Common_Navigation_cancel)
        }
    }

    /**
     * Nothing is requested when logged out. The tag arrives through the getUserPaymentTag
     * observer, which calls submitPaymentMethod again.
     */
    private fun fetchBankInfo() {
        if (SessionManager.isLoggedIn()) {
            trackScreen()
            viewModel.fetchUserPaymentTag(
                SessionManager.getAccount()?.id,
                StringResources.getDefaultServiceAddress()?.serviceAccountNumber.trimOrEmpty()
            )
        }
    }

    /**
     * When logged out, the local method is delivered directly. With no selected address nothing
     * happens, and an invalid session parks action 1 until a token is fetched.
     */
    private fun submitPaymentMethod() {
        if (SessionManager.isLoggedIn()) {
            ServiceAddressRepository.INSTANCE.getSelectedAddress()?.let { address ->
                if (SessionManager.isSessionValid()) {
                    if (BillingStatusManager.INSTANCE.isPaymentSecurityEnabled() && pendingBankSelection == null) {
                        fetchBankInfo()
                    } else {
                        // The customer profile starts from the selected address and takes its
                        // name, email and phone from the session, using "" for any missing value.
                        val profile = ServiceAddressRepository.INSTANCE.toCustomerProfile(address).apply {
                            firstName = SessionManager.getAccount()?.fullName ?: ""
                            nameOrg1 = SessionManager.getAccount()?.fullName ?: ""
                            alternateFirstName = SessionManager.getAccount()?.firstName ?: ""
                            lastName = SessionManager.getAccount()?.lastName ?: ""
                            email = SessionManager.getAccount()?.email ?: ""
                            primary = SessionManager.getLoginData()?.customAttribute?.phoneNumber ?: ""
                        }
                        trackScreen()
                        viewModel.addBankProfile(
                            paymentMethod!!,
                            profile,
                            SessionManager.getSession()?.accessToken.trimOrEmpty(),
                            pendingBankSelection
                        )
                    }
                } else {
                    pendingAction = 1
                    trackScreen()
                    resetState()
                }
            }
        } else {
            deliverResult(paymentMethod!!)
        }
    }

    /**
     * Only the nickname comes from the form; the token id, reference and type come from the stored
     * method. A null paymentMethod makes this do nothing.
     */
    private fun saveBankAccount() {
        paymentMethod?.let { method ->
            if (SessionManager.isSessionValid()) {
                trackScreen()
                viewModel.updatePaymentProfile(
                    ServiceAddressRepository.INSTANCE.getSelectedAddress()?.customerNumber ?: "",
                    method.paymentTokenId,
                    method.customerRefNum,
                    SessionManager.getAccount()?.id.parseLongOrDefault(),
                    method.paymentTypeCode,
                    bankNicknameInput?.text?.toString() ?: "",
                    SessionManager.getSession()?.accessToken.trimOrEmpty()
                )
            } else {
                pendingAction = 2
                trackScreen()
                resetState()
            }
        }
    }

    /**
     * The form values are written into paymentMethod field by field, and the method is created
     * first if it is missing.
     */
    private fun fillPaymentMethod() {
        paymentMethod = paymentMethod ?: PaymentMethod("BANK")

        paymentMethod?.apply {
            serviceAccountNumber = ServiceAddressRepository.INSTANCE.getSelectedAddress()?.serviceAccountNumber ?: ""
        }
        paymentMethod?.apply {
            bpNumber = ServiceAddressRepository.INSTANCE.getSelectedAddress()?.customerNumber ?: ""
        }
        paymentMethod?.apply {
            routingNumber = routingNumberInput?.text.toString()
        }
        paymentMethod?.apply {
            // The holder name is stored in token, and populateFields reads it back from there into
            // the holder name field.
            token = accountHolderNameInput?.text.toString()
        }

        paymentMethod?.apply {
            // The one nickname input fills both bankName and nickname.
            bankName = bankNicknameInput?.text.toString()
        }
        paymentMethod?.apply {
            nickname = bankNicknameInput?.text.toString()
        }
        paymentMethod?.apply {
            accountNumber = accountNumberInput?.text.toString()
        }
        paymentMethod?.apply {
            accountNumber = accountNumberInput?.text.toString()
        }
        paymentMethod?.apply {
            // The method is marked verified when either the consent box or the save-for-future box
            // is checked. Both casts are non-null, so a missing checkbox throws.
            isVerified =
                (findCachedView(ViewIds.cbConfirmation) as SCMCheckBox).isChecked == true || (findCachedView(
                    ViewIds.cbSaveForFuture
                ) as SCMCheckBox).isChecked == true
        }


        paymentMethod?.apply {
            isDefault = (findCachedView(ViewIds.cbMakeDefaultMethod) as SCMCheckBox).isChecked == true
        }

        paymentMethod?.apply {
            // With no account type chosen, the existing type is kept, or PERSONAL_CHECKING is used.
            achType = AccountType.fromCode(
                selectedAccountType?.optionId?.parseIntOrDefault() ?: achType?.code ?: AccountType.PERSONAL_CHECKING.code
            )
        }
    }

    /**
     * Both number fields get the masked number, so the match validator passes. In flow 2 edit
     * mode, every bank field is disabled and hidden and only the nickname stays editable, which
     * matches what saveBankAccount sends.
     */
    private fun populateFields() {
        paymentMethod?.let { method ->
            routingNumberInput?.setText(method.routingNumber)
            accountHolderNameInput?.setText(method.token)
            bankNicknameInput?.setText(method.nickname.trimOrEmpty())
            accountNumberInput?.setText(method.maskedNumber)
            confirmAccountNumberInput?.setText(method.maskedNumber)
            if (method.achType != null) {
                accountTypeInput?.setText(
                    getMlString(method.achType!!.labelResId)
                )
            }

            if (flow == 2 && editMode) {
                accountTypeInput?.setFieldEnabled(false)
                routingNumberInput?.setFieldEnabled(false)
                accountHolderNameInput?.setFieldEnabled(false)
                accountNumberInput?.setFieldEnabled(false)
                confirmAccountNumberInput?.setFieldEnabled(false)
                accountTypeInput?.view?.hide()
                routingNumberInput?.view?.hide()
                accountHolderNameInput?.view?.hide()
                accountNumberInput?.view?.hide()
                confirmAccountNumberInput?.view?.hide()
                findCachedView(ViewIds.disclaimer)?.hide()
                findCachedView(ViewIds.cbMakeDefaultMethod)?.hide()
            }
        }
    }

    private fun deliverResult(paymentMethod: PaymentMethod) {
        // A target fragment is told only when this fragment sits inside a parent or the activity
        // was started for a result. The listener is called in addition, so both can receive the
        // same method.
        val delegate = parentFragment != null || activity?.callingActivity != null
        if (delegate) {
            returnResultToTarget(paymentMethod)
        }
        paymentMethodActionListener?.onAction(paymentMethod)
    }

    private fun returnResultToTarget(paymentMethod: PaymentMethod) {
        // The intent carries the method given to deliverResult (for an add, the one the server
        // returned).
        val intent = PaymentArgs.createIntentLite(paymentMethod)
        val target = targetFragment
        // With no target fragment this does nothing.
        target?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
    }

    /**
     * Fetching a fresh payment token is how an interrupted action resumes, because the token
     * observer calls resumeAction.
     */
    private fun resetState() {
        trackScreen()
        viewModel.fetchPaymentToken()
    }

    /**
     * Both span listeners open the same terms and conditions page from the clicked view's context.
     */
    class TermsLinkClickListener : ClickSpan.ClickListener {
        override fun onSpanClick(widget: View) {
            Navigator.openTermsAndConditions(widget.context)
        }
    }

    class SecondTermsLinkClickListener : ClickSpan.ClickListener {
        override fun onSpanClick(widget: View) {
            Navigator.openTermsAndConditions(widget.context)
        }
    }
}
