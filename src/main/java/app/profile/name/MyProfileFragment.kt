/*
 * Shows the signed-in user's profile as a list of editable rows and sends each edit to a view
 * model, then reacts to the LiveData results. onSetup creates three view models, onInit observes
 * them, and onViewCreated sets up the list and asks for the user detail, whose arrival builds the
 * adapter rows. Tapping a row opens a dialog chosen by the row's maxLength. Submitted values go to
 * the view model, and the success observers update profileModel, SessionManager and the row, often
 * only after an alert's OK dismisses the dialog kept in dialogFragment. Fields such as username,
 * email and phoneType hold the last request's input so handleTag can resend it on retry, and all
 * three view models report errors to one shared observer.
 */
package app.profile.name

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account6.AccountSettingsViewModel
import app.billing2.BillingHistoryRequest
import billing.extension.viewmodel.BillingViewModel
import app.billpay.AccessToken
import app.data.ServiceAddressRepository
import app.form.AccountMaintenanceEvents
import app.form.FileData
import app.map.SingleTextFieldDialogFragment
import app.network3.ApiError
import app.payment2.PaymentViewModel
import app.preferences.PreferenceHelper
import app.profile.FormField
import app.profile.UserProfile
import app.util.DateUtils
import app.util.LogUtils
import app.util.ModuleMenu
import app.util.Navigator
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.SnackBarManager
import app.util.StringResources
import app.util.isBlank
import app.util.isNotBlank
import app.util.parseIntOrDefault
import app.util.parseLongOrDefault
import app.util.trimOrEmpty
import decoration.DividerDecoration
import permission.PermissionHelper
import changepassword.ChangePasswordDialog
import changephone.ChangePhoneDialog
import dialogs.NoConnectionDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.swg.R

/**
 * Screen controller for the profile list, built on BaseFragment's onSetup, onInit and getToolbar
 * hooks.
 */
class MyProfileFragment : BaseFragment() {

    private lateinit var myProfileViewModel: AccountSettingsViewModel
    private lateinit var billingHistoryViewModel: BillingViewModel
    private lateinit var paymentViewModel: PaymentViewModel
    /**
     * Last profile received from userDetail. The success handlers edit it in place so the rows and
     * later requests (phones, emails, username) see the new values without another fetch.
     */
    private var profileModel: UserProfile? = null
    /**
     * Dialog that stays open after a submit until a success alert's OK handler dismisses it. It is
     * set from the single-text-field dialog and the name dialog.
     */
    private var dialogFragment: DialogFragment? = null
    /**
     * Holds the maxLength of the email row last sent to updatePhoneOrEmail, not a phone type.
     * onEmailUpdated and handleTag reuse it to pick primary or alternate email.
     */
    private var phoneType = 0
    /**
     * Deferred work to run once a payment token arrives. -1 means none and 1 means load billing
     * history; onPaymentLoaded reads it.
     */
    private var pendingAction = -1
    /**
     * Created lazily so one listener instance is reused for every name dialog this fragment opens.
     */
    private val nameListenerLazy: Lazy<ChangeNameDialogFragment.NameChangeListener> = lazy {
        object : ChangeNameDialogFragment.NameChangeListener {
            override fun onNameChanged(firstName: String, middleName: String, lastName: String, fragment: DialogFragment) {
                // The session gets the new name at once, but profileModel is only updated when the
                // user confirms the success alert.
                SessionManager.updateName(firstName, middleName, lastName)
                dialogFragment = fragment
                // The names are kept on the fragment because showNameChangedMessage copies them
                // onto profileModel inside its OK handler.
                this@MyProfileFragment.firstName = firstName
                this@MyProfileFragment.middleName = middleName
                this@MyProfileFragment.lastName = lastName
                showNameChangedMessage()
            }
        }
    }
    /**
     * Last submitted username. handleTag resends it on retry, and onProfileUpdated writes it into
     * profileModel.
     */
    private var username: String = ""
    /**
     * Last submitted email value, primary or alternate depending on phoneType. It feeds retries,
     * the change-ticket message and showEmailUpdateSuccess.
     */
    private var email: String = ""
    private var firstName: String = ""
    private var middleName: String = ""
    private var lastName: String = ""
    /**
     * Email from the most recently loaded profile. It is used as the old value in the email
     * change-ticket message.
     */
    private var oldEmail: String? = ""

    companion object {
        /**
         * A null bundle leaves the fragment's arguments unset instead of assigning an empty one.
         */
        fun newInstance(arguments: Bundle?): MyProfileFragment = MyProfileFragment().also {
            if (arguments != null) it.arguments = arguments
        }

        fun createArguments(): Bundle = Bundle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.my_profile_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs after the view exists because both calls look up the RecyclerView through requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        loadUserDetail()
    }

    /**
     * Depends on onSetup having assigned the lateinit view models first, or any access here
     * throws. Each observer hides the loader and routes to the matching handler.
     */
    override fun onInit() {
        myProfileViewModel.userDetail.observe(this) { userProfile ->
            onProfileChanged(userProfile)
        }

        myProfileViewModel.usernameAvailable.observe(this) { isAvailable ->
            onUsernameAvailable(isAvailable)
        }

        myProfileViewModel.usernameUpdated.observe(this) { updated ->
            onProfileUpdated(updated)
        }

        myProfileViewModel.phoneEmailUpdated.observe(this) { updated ->
            onEmailUpdated(updated)
        }

        myProfileViewModel.personalInfo.observe(this) { fileData ->
            onDownloadRequested(fileData)
        }

        myProfileViewModel.forgetMeResult.observe(this) {
            onForgetMeResult()
        }

        // The payment history list decides the delete-profile flow: an empty list leads to the
        // confirmation dialog.
        billingHistoryViewModel.getHistoryData().observe(this) { accountList ->
            onFuturePaymentCheck(accountList)
        }

        paymentViewModel.paymentToken.observe(this) { token ->
            onPaymentLoaded(token)
        }

        // One observer instance is shared by all three view models' state, so any request failure
        // reaches onErrorResponse.
        val errorObserver = Observer<ApiError> { error ->
            onErrorResponse(error)
        }
        myProfileViewModel.state.observe(this, errorObserver)
        billingHistoryViewModel.state.observe(this, errorObserver)
        paymentViewModel.state.observe(this, errorObserver)
    }

    override fun onSetup() {
        // The view models are scoped to this fragment, so they survive configuration changes along
        // with it.
        myProfileViewModel = ViewModelProvider(this)[AccountSettingsViewModel::class.java]
        billingHistoryViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        paymentViewModel = ViewModelProvider(this)[PaymentViewModel::class.java]
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData {
        return getCommonToolBar(
            ModuleMenu.getModuleTitle("MY_PROFILE")
        )
    }

    /**
     * Dispatches on the row's maxLength, which acts as a row kind here. For example, the Mobile
     * Phone row built with stepTwo opens ChangePhoneDialog as primary, and the Username row
     * (levelNone) opens a text dialog of type USERID.
     */
    private fun onProfileItemClicked(profileItemsModel: FormField) {
        when (val levelType = profileItemsModel.maxLength) {
            FormField.stepOne -> {
                showNameDialog()
            }

            FormField.stepTwo, FormField.stepThree -> {
                // The boolean tells the phone dialog whether this is the primary (stepTwo) or
                // secondary (stepThree) number, and the row's stateCode and subTitle prefill it.
                ChangePhoneDialog.show(
                    childFragmentManager,
                    ChangePhoneDialog.createArguments(
                        levelType == FormField.stepTwo,
                        profileItemsModel.stateCode,
                        profileItemsModel.subTitle,
                        profileModel
                    ),
                    object : ChangePhoneDialog.PhoneChangeListener {
                        override fun onPhoneChanged(
                            newPhone: String,
                            newType: Int,
                            fragment: DialogFragment
                        ) {
                            fragment.dismiss()
                            // The chosen type is stored on the row so a reopened dialog starts
                            // from it, and the number goes to the matching phone field of
                            // profileModel.
                            profileItemsModel.stateCode = newType
                            if (profileItemsModel.maxLength == FormField.stepTwo) {
                                profileModel?.primaryPhone = newPhone
                            } else {
                                profileModel?.secondaryPhone = newPhone
                            }
                            refreshProfileItem(newPhone, profileItemsModel.maxLength)
                        }
                    }
                )
            }

            FormField.stepSeven -> {
                // The password row never shows the real value. After a change only the session
                // gets the new password, and the row keeps the fixed mask.
                ChangePasswordDialog.show(
                    this@MyProfileFragment.childFragmentManager,
                    ChangePasswordDialog.createArguments(),
                    object : ChangePasswordDialog.PasswordChangeListener {
                        override fun onPasswordChanged(
                            newPass: String,
                            fragment: DialogFragment
                        ) {
                            fragment.dismiss()
                            SessionManager.updatePassword(newPass)
                            refreshProfileItem(
                                "**********",
                                profileItemsModel.maxLength
                            )
                        }
                    }
                )
            }

            // Rows with stepEight react to taps with nothing.
            FormField.stepEight -> {
            }

            else -> {
                // Generic single-field editor for username, emails and any other row. A blank
                // subtitle is passed as an empty value so the field starts empty.
                SingleTextFieldDialogFragment
                    .Builder()
                    .setFieldLabel(profileItemsModel.title)
                    .setFieldValue(
                        if (isBlank(profileItemsModel.subTitle))
                            ""
                        else
                            profileItemsModel.subTitle
                    )
                    .setDismissDialog(false)
                    .setFieldEnabled(true)
                    .setFieldType(
                        when (profileItemsModel.maxLength) {
                            FormField.levelNone ->
                                SingleTextFieldDialogFragment.FieldType.USERID

                            FormField.stepFive, FormField.stepSix ->
                                SingleTextFieldDialogFragment.FieldType.EMAIL

                            else ->
                                SingleTextFieldDialogFragment.FieldType.TEXT
                        }
                    )
                    .setBlankMessage(profileItemsModel.blankErrorMessage)
                    .setInvalidMessage(profileItemsModel.invalidErrorMessage)
                    .show(childFragmentManager, object :
                        SingleTextFieldDialogFragment.SingleTextFieldListener {
                        override fun onFieldSubmitted(
                            fieldLabel: String,
                            value: String,
                            fragment: DialogFragment
                        ) {
                            // Stored before the request so the username or email success alert can
                            // dismiss this dialog.
                            dialogFragment = fragment
                            when (profileItemsModel.maxLength) {
                                FormField.levelNone -> {
                                    saveUsername(value)
                                }

                                FormField.stepFive, FormField.stepSix -> {
                                    updatePhoneOrEmail(
                                        value, profileItemsModel.maxLength
                                    )
                                }

                                else -> {
                                    // Rows without a server update are only changed locally: the
                                    // text goes into the row model and the whole list redraws.
                                    fragment.dismiss()
                                    profileItemsModel.subTitle = value
                                    requireView().findViewById<RecyclerView>(R.id.rcvMyAccount)!!.adapter?.notifyDataSetChanged()
                                }
                            }
                        }
                    })
            }
        }
    }


    private fun showNameDialog() {
        // Does nothing until a profile has loaded, since the dialog is prefilled from
        // profileModel's name parts.
        profileModel?.let {
            ChangeNameDialogFragment.show(
                childFragmentManager, ChangeNameDialogFragment.createArguments(
                    it.firstName, it.middleName, it.lastName
                ),
                nameListener
            )
        }
    }

    /**
     * Fetching a payment token is the path used when the session is not valid. Its result reaches
     * onPaymentLoaded, which resumes the pending action.
     */
    private fun requestPaymentData() {
        trackScreen()
        paymentViewModel.fetchPaymentToken()
    }

    private fun resumePendingAction() {
        // Only action 1 is handled. pendingAction is not reset here, so any later token arrival
        // loads billing history again.
        if (pendingAction == 1) {
            loadBillingHistory()
        }
    }

    private fun loadBillingHistory() {
        // With a valid session and a selected service address, this requests payment activity
        // between the request's default start and end dates. Both dates are formatted as
        // year-month-day with hyphens, and the session access token is trimmed or empty. With no
        // selected address it does nothing.
        if (SessionManager.isSessionValid()) {
            val currentAccount = ServiceAddressRepository.INSTANCE.selectedAddress
            currentAccount?.let {
                trackScreen()
                val request = BillingHistoryRequest().apply {
                    type = BillingHistoryRequest.HistoryType.PAYMENT_ACTIVITY
                }
                val startDate = DateUtils.formatWithPattern(request.startDate, "yyyy-MM-dd")
                val endDate = DateUtils.formatWithPattern(request.endDate, "yyyy-MM-dd")
                val sessionToken = SessionManager.getSession()?.accessToken.trimOrEmpty()
                billingHistoryViewModel.requestHistory(it.serviceAccountNumber, it.customerNumber, startDate, endDate, sessionToken)
            }
        } else {
            // Without a valid session, the history load is queued and a payment token is
            // requested. onPaymentLoaded then calls back into this method.
            pendingAction = 1
            requestPaymentData()
        }
    }

    private fun ensureDownloadPermission(fileData: FileData?) {
        // A null file result does nothing. From Android 10 (Q) the download starts directly; older
        // versions first need the permissions from PermissionHelper, and a denial silently drops
        // the download.
        if (fileData != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startDownload(fileData)
            } else {
                PermissionHelper.requestPermissions(
                    requireActivity(),
                    PermissionHelper.permissions,
                    object : PermissionHelper.Companion.PermissionCallback {
                        override fun onGranted() {
                            startDownload(fileData)
                        }

                        override fun onDenied(deniedPermissions: List<PermissionDeniedResponse>?) {}
                    })
            }
        }
    }

    /**
     * Gives access to the lazily created listener, so it is only built when the first name dialog
     * opens.
     */
    private val nameListener: ChangeNameDialogFragment.NameChangeListener
        get() = nameListenerLazy.value

    private fun setupRecyclerView() {
        // The list's fixed size and divider are set once here. The adapter is attached later by
        // bindProfileItems when the profile arrives.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rcvMyAccount)!!
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addItemDecoration(DividerDecoration(recyclerView.context))
    }

    private fun loadUserDetail() {
        // Skips the fetch when no account is in session, so the list stays without an adapter.
        if (SessionManager.getAccount() != null) {
            trackScreen()
            myProfileViewModel.fetchUserDetail(SessionManager.getAccount()!!.id)
        }
    }

    private fun loadPersonalInfo() {
        trackScreen()
        val account = SessionManager.getAccount()
        // The account id is converted to Long with parseLongOrDefault. The result comes back
        // through personalInfo to onDownloadRequested.
        myProfileViewModel.requestPersonalInfo(
            account?.id.parseLongOrDefault()
        )
    }

    private fun onDownloadRequested(fileData: FileData?) {
        hideLoader()
        ensureDownloadPermission(fileData)
    }

    /**
     * Maps a failed request's tag back to the call that made it and resends it with the values
     * cached in the fields. Unknown or null tags do nothing.
     */
    private fun handleTag(errorTag: String?) {
        when (errorTag) {
            "SET_USERNAME_TAG" -> updateUsername(username)
            "GET_USER_DETAIL_BY_ID_TAG" -> loadUserDetail()
            "TAG_FORGET_ME" -> forgetMe()
            "SET_PHONE_EMAIL_TAG" -> updatePhoneOrEmail(email, phoneType)
            "TAG_PERSONAL_INFO" -> loadPersonalInfo()
            "USERNAME_AVAILABLE_TAG" -> saveUsername(username)
        }
    }

    private fun startDownload(fileData: FileData) {
        val url = fileData.fileUrl
        val fileName = fileData.fileName

        // Downloads are always made over https
        val downloadUrl = if (!url.startsWith("https")) url.replaceFirst("http", "https") else url
        val uri: Uri = Uri.parse(downloadUrl)
        val downloadRequest: DownloadManager.Request = DownloadManager.Request(uri)
        // With a blank file name, no destination or title is set, so DownloadManager's defaults
        // apply.
        if (isNotBlank(fileName)) {
            downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            downloadRequest.setTitle(fileName)
        }

        // The system notification stays visible and notifies on completion. Metered and roaming
        // networks are allowed so the download is not held back.
        downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setAllowedOverMetered(true).setAllowedOverRoaming(true)
        // If the download service cannot be obtained, nothing is enqueued, but the log line and
        // the "download started" snackbar still run.
        val downloadManager: DownloadManager? = context?.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        downloadManager?.enqueue(downloadRequest)
        LogUtils.log("MyProfileFragment", "Downloading File")
        SnackBarManager.showOnView(
            requireView().findViewById<CoordinatorLayout>(R.id.container)!!,
            getMlString(R.string.ML_DownloadStarted), Snackbar.LENGTH_SHORT
        )
    }

    private fun onProfileChanged(userProfile: UserProfile) {
        hideLoader()
        bindProfileItems(userProfile)
        // Saved after binding so a later email change ticket can report the address as it was
        // before the edit.
        oldEmail = userProfile.email
    }

    private fun onErrorResponse(error: ApiError) {
        hideLoader()
        // Status 102 or 103 shows an indefinite snackbar with a retry action, 105 shows the
        // no-connection dialog, and any other status shows the server message in an alert. Both
        // retry paths resend the request through handleTag.
        when (error.statusCode) {
            102, 103 -> {
                activity?.let { act ->
                    SnackBarManager.show(
                        act, error.message, Snackbar.LENGTH_INDEFINITE,
                        StringResources.getString(R.string.retry),
                        { view -> onRetryClicked(error, view) }
                    )
                }
            }

            105 -> {
                showFragmentDialog(
                    object : NoConnectionDialogFragment.RetryListener {
                        override fun onRetry() {
                            handleTag(error.requestTag)
                        }
                    }
                )
            }

            else -> {
                activity?.let {
                    ScmAlertDialog.Launcher.show(
                        error.message,
                        it
                    )
                }
            }
        }
    }

    private fun onRetryClicked(error: ApiError, v: View) {
        handleTag(error.requestTag)
    }

    private fun onUsernameAvailable(available: Boolean) {
        hideLoader()
        // Only a positive availability result sends the username update. A negative one just hides
        // the loader.
        if (available) {
            updateUsername(username)
        }
    }

    private fun bindProfileItems(userProfile: UserProfile) {
        // profileModel must be set here before any row can be clicked, because the click handlers
        // and success callbacks read and change it.
        profileModel = userProfile
        val adapter = ProfileListAdapter(
            requireActivity(),
            buildProfileItems(userProfile),
            object : ProfileListAdapter.OnItemClickListener {
                override fun onProfileItemClick(profileListItem: FormField) {
                    onProfileItemClicked(profileListItem)
                }
            }
        )
        // A new adapter replaces the old one on every profile load, so any local row edits are
        // lost when the profile reloads.
        requireView().findViewById<RecyclerView>(R.id.rcvMyAccount)!!.adapter = adapter
    }

    private fun saveUsername(value: String) {
        // Stores the value first so handleTag can resend the same username if the request fails.
        username = value;
        trackScreen()
        updateUsername(username)
    }

    private fun updateUsername(value: String) {
        trackScreen()
        val account = SessionManager.getAccount()
        // Without an account in session, no update is sent and no result will arrive.
        account?.let {
            myProfileViewModel.updateUsername(it.id, value)
        }

    }

    private fun onProfileUpdated(updated: Boolean) {
        hideLoader()
        if (updated) {
            // The old name is read before profileModel is overwritten on the next line. That order
            // is what lets the ticket message show both names.
            val oldUserName = profileModel?.userName.trimOrEmpty()
            profileModel?.userName = username
            showUsernameChanged(username)
            // The new username is sent again with the profile's current phones, phone types and
            // emails. Missing types default to 0 and missing strings to empty.
            myProfileViewModel.updateUsernameCis(
                username,
                profileModel?.primaryPhone.trimOrEmpty(),
                profileModel?.primaryPhoneType.parseIntOrDefault(0),
                profileModel?.secondaryPhone.trimOrEmpty(),
                profileModel?.secondaryPhoneType.parseIntOrDefault(0),
                profileModel?.email.trimOrEmpty(),
                profileModel?.alternateEmail.trimOrEmpty(),
                false
            )

            val currentAccount = StringResources.getCurrentAccount()
            // Records the username change as an account maintenance ticket for the current
            // account. For example, old "ann" and new "ann2" gives "Old Username: ann; New
            // Username: ann2;".
            myProfileViewModel.submitTicket(
                currentAccount?.customerNumber.trimOrEmpty(),
                currentAccount?.serviceAccountNumber.trimOrEmpty(),
                "MyAccount",
                "My Profile",
                AccountMaintenanceEvents.instance.usernameUpdated,
                null,
                null,
                buildUsernameChangeMessage(oldUserName, username),
                "",
                false
            )
        }
    }

    private fun showUsernameChanged(value: String) {
        // The session is updated before the alert. The saved login username and the row only
        // change when the user presses OK.
        SessionManager.setUserName(value)
        activity?.let { activity ->
            ScmAlertDialog.Launcher.show(
                message = "Username successfully changed.",
                activity = requireActivity(),
                positiveListener = { view ->
                    PreferenceHelper.setPreference(
                        "com.pelnelio.scm.login_username",
                        value
                    )
                    dialogFragment?.dismiss()
                    refreshProfileItem(value, FormField.levelNone)
                })
        }
    }

    /**
     * maxLength picks which email is replaced. stepFive sends the value as the primary email with
     * update code 3 and keeps the alternate email. Any other value keeps the primary email and
     * sends the value as alternate with code 4.
     */
    private fun updatePhoneOrEmail(value: String, maxLength: Int) {
        // Cached for retry and for the success handler, which reads email and phoneType instead of
        // its own parameters.
        email = value;
        phoneType = maxLength;
        trackScreen()
        var type = 1
        var primaryPhone = ""
        var secondaryPhone = ""
        var secondaryPhoneType = 0
        var updateData = 4
        var existingEmail = ""
        var existingAlternateEmail = ""

        if (maxLength == FormField.stepFive) {
            updateData = 3
            // Returns with no request when there is no account in session. The cached email and
            // phoneType stay set anyway.
            val account = SessionManager.getAccount() ?: return
            profileModel?.apply {
                // Phone data is copied from the current profile so the update does not clear them.
                // For example, primaryPhoneType "2" gives type 2, and a null type falls back to 1,
                // or to 0 for the secondary type.
                type = primaryPhoneType?.parseIntOrDefault(1) ?: 1
                primaryPhone = this.primaryPhone ?: ""
                secondaryPhone = this.secondaryPhone ?: ""
                secondaryPhoneType = this.secondaryPhoneType?.parseIntOrDefault(0) ?: 0
                existingAlternateEmail = alternateEmail ?: ""
            }
            myProfileViewModel.updatePhoneEmail(
                account.id, updateData, primaryPhone, type,
                secondaryPhone, secondaryPhoneType, value, existingAlternateEmail, true
            )
        } else {
            val account = SessionManager.getAccount() ?: return
            profileModel?.apply {
                existingEmail = email ?: ""
                type = primaryPhoneType?.parseIntOrDefault(1) ?: 1
                primaryPhone = this.primaryPhone ?: ""
                secondaryPhone = this.secondaryPhone ?: ""
                secondaryPhoneType = this.secondaryPhoneType?.parseIntOrDefault(0) ?: 0
            }
            myProfileViewModel.updatePhoneEmail(
                account.id, updateData, primaryPhone, type,
                secondaryPhone, secondaryPhoneType, existingEmail, value, true
            )
        }
    }

    private fun onEmailUpdated(updated: Boolean) {
        hideLoader()
        // On success, a ticket with the new and old email is filed, then the profile and alert are
        // updated using the cached email and phoneType.
        if (updated) {
            val currentAccount = StringResources.getCurrentAccount()
            myProfileViewModel.submitTicket(
                currentAccount?.customerNumber.trimOrEmpty(),
                currentAccount?.serviceAccountNumber.trimOrEmpty(),
                "MyAccount",
                "My Profile",
                AccountMaintenanceEvents.instance.primaryEmailUpdated,
                null,
                null,
                buildEmailChangeMessage(),
                "",
                true
            )
            showEmailUpdateSuccess(email, phoneType)
        }
    }

    /**
     * Builds six rows in a fixed order: username, name, mobile phone, landline, primary email and
     * password. Each row's second argument is the maxLength that onProfileItemClicked dispatches
     * on.
     */
    private fun buildProfileItems(userProfile: UserProfile): ArrayList<FormField> {
        val items = arrayListOf<FormField>()
        items.apply {
            add(
                FormField(
                    FormField.typeOne,
                    FormField.levelNone,
                    getMlString(R.string.ML_LOGIN_Lbl_UserID),
                    userProfile.userName,
                    true,
                    "Please enter Username.",
                    "Please enter a valid Username.",
                    0
                )
            )
            add(
                FormField(
                    FormField.typeOne,
                    FormField.stepOne,
                    getMlString(R.string.ML_Name),
                    userProfile.fullName,
                    false,
                    "",
                    "",
                    0
                )
            )
            add(
                FormField(
                    FormField.typeOne,
                    FormField.stepTwo,
                    getMlString(R.string.ML_MobilePhone),
                    userProfile.primaryPhone,
                    true,
                    getMlString(R.string.ML_EmptyPrimaryPhone),
                    getMlString(R.string.ML_InvalidPrimaryPhone),
                    FormField.levelOne
                )
            )
            add(
                FormField(
                    FormField.typeOne,
                    FormField.stepThree,
                    getMlString(R.string.ML_Landline),
                    userProfile.secondaryPhone,
                    true,
                    getMlString(R.string.ML_EmptyLandline),
                    getMlString(R.string.ML_InvalidLandline),
                    FormField.levelTwo
                )
            )
            add(
                FormField(
                    FormField.typeOne,
                    FormField.stepFive,
                    getMlString(R.string.ML_PrimaryEmail),
                    userProfile.email,
                    true,
                    "Please enter email address.",
                    "Please enter a valid email address.",
                    0
                )
            )
            // The password row shows a fixed mask and never holds the real password.
            add(
                FormField(
                    FormField.typeOne,
                    FormField.stepSeven,
                    getMlString(R.string.ML_Login_Password),
                    "**********",
                    true,
                    "",
                    "",
                    0
                )
            )
        }

        return items
    }

    /**
     * Assumes bindProfileItems has already attached a ProfileListAdapter. The adapter finds the
     * row to change by its maxLength.
     */
    private fun refreshProfileItem(value: String, maxLength: Int) {
        val adapter = requireView()
            .findViewById<RecyclerView>(R.id.rcvMyAccount)!!
            .adapter as ProfileListAdapter
        adapter.updateItemValue(value, maxLength)
    }

    private fun showEmailUpdateSuccess(value: String, newType: Int) {
        // stepFive updates the primary email in both profileModel and the session. Any other type
        // only changes the alternate email on profileModel.
        if (newType == FormField.stepFive) {
            profileModel?.email = value
            SessionManager.updateEmail(value)
        } else {
            profileModel?.alternateEmail = value
        }

        // Dismissing the open edit dialog and refreshing the row wait until the user confirms the
        // alert.
        activity?.let { activity ->
            ScmAlertDialog.Launcher.show(
                message = getMlString(
                    if (newType == FormField.stepFive)
                        R.string.ML_PrimaryEmailUpdateSuccessMessage
                    else
                        R.string.ML_SecondaryEmailUpdateSuccessMessage
                ),
                activity = requireActivity(),
                positiveListener = { view ->
                    dialogFragment?.dismiss()
                    refreshProfileItem(value, newType)
                }
            )
        }
    }

    private fun buildEmailChangeMessage(): String {
        // For example, email "b" with oldEmail "a" gives "New Email: b; Old Email: a;".
        return "New Email: $email; Old Email: $oldEmail;"
    }

    private fun buildUsernameChangeMessage(oldUserName: String, userName: String): String {
        return "Old Username: $oldUserName; New Username: $userName;"
    }

    private fun showNameChangedMessage() {
        activity?.let { activity ->
            ScmAlertDialog.Launcher.show(
                message = "Name changed successfully!",
                activity = requireActivity(),
                positiveListener = { view ->
                    dialogFragment?.dismiss()
                    profileModel?.apply {
                        this.firstName = this@MyProfileFragment.firstName
                        this.middleName = this@MyProfileFragment.middleName
                        this.lastName = this@MyProfileFragment.lastName
                    }
                    refreshProfileItem(
                        profileModel?.fullName ?: "",
                        FormField.stepOne
                    )
                }
            )
        }
    }

    private fun onForgetMeResult() {
        hideLoader()
        val currentAccount = StringResources.getCurrentAccount()
        // The deletion ticket is filed without checking any result value; forgetMeResult firing is
        // treated as success.
        myProfileViewModel.submitTicket(
            currentAccount?.customerNumber.trimOrEmpty(),
            currentAccount?.serviceAccountNumber.trimOrEmpty(),
            "MyAccount",
            "My Profile",
            AccountMaintenanceEvents.instance.customerDeletedMyAccount,
            null,
            null,
            "",
            "",
            true
        )
        showDeleteSuccess()
    }


    private fun confirmDeleteProfile() {
        // Proceed sends the forget-me request. Decline just closes the alert.
        activity?.let { activity ->
            ScmAlertDialog.Launcher.show(
                message = getMlString(R.string.ML_DeleteProfile_ConfirmationMessage),
                activity = requireActivity(),
                title = getMlString(R.string.ML_DeleteProfile_ConfirmationTitle),
                positiveText = getMlString(R.string.ML_DeleteProfile_Proceed),
                positiveListener = { view ->
                    forgetMe()
                },
                negativeText = getMlString(R.string.ML_DeleteProfile_Decline)
            )
        }
    }

    private fun onFuturePaymentCheck(billHistoryDetails: ArrayList<*>) {
        hideLoader()
        // Deletion is only offered when the payment activity list is empty. Any entry shows the
        // future-payment failure message instead.
        if (billHistoryDetails.isEmpty()) {
            confirmDeleteProfile()
        } else {
            activity?.let { activity ->
                ScmAlertDialog.Launcher.show(
                    getMlString(R.string.ML_DeleteProfileFail_FuturePayment),
                    activity
                )
            }
        }
    }

    private fun forgetMe() {
        trackScreen()
        myProfileViewModel.forgetMe()
    }

    private fun showDeleteSuccess() {
        // The success text's placeholder "{customer service number}" is replaced with the
        // configured number. OK navigates to the login screen.
        activity?.let { activity ->
            ScmAlertDialog.Launcher.show(
                message = getMlString(R.string.ML_DeleteProfile_Success)
                    .replace("{customer service number}", StringResources.customerServiceNumber),
                activity = requireActivity(),
                positiveListener = { view ->
                    Navigator.navigateToLogin(activity, false)
                }
            )
        }
    }

    /**
     * The token itself is not used. Its arrival only triggers any queued action.
     */
    private fun onPaymentLoaded(accessToken: AccessToken?) {
        hideLoader()
        resumePendingAction()
    }
}
