/*
 * Serves as the shared base for the app's screens. It ties each fragment to the activity
 * lifecycle, the event bus and the back stack, builds and binds its toolbar, shows loading, error
 * and address dialogs, and routes media and document picks back to the caller. onAttach registers
 * an address-change observer and a back-stack listener, and onDetach removes both. onCreate runs
 * onSetup and then onInit. onResume binds whatever getToolbar returns, so a subclass only supplies
 * ToolbarData. A pick stores its callback in mediaCallback, launches a picker, and
 * onActivityResult hands the items to that callback.
 */
package com.pelnelio.scm.application.baseview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.account.AddressRange
import app.account2.ServiceAddressFragment
import app.account2.VerifiedAddressSelectionDialog
import app.address.MailingAddress
import app.billing2.BillingStatusManager
import app.mediapicker.MediaPicker
import app.network3.ApiError
import app.util.ColorHelper
import app.util.LoadingDialogManager
import app.util.LogUtils
import app.util.ScmAlertDialog
import app.util.StringResources
import app.util.ThemeHelper
import app.util.isNotBlank
import app.util.nullToEmpty
import app.util.parseIntOrDefault
import callback.EligibilityPresenter as ChangePageCallback
import callback.FragmentCommListener
import overlay.OverlayFragment as OverlayHost
import callbacks.LoadListener
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.baseview.ToolbarBinder.ToolbarData
import com.pelnelio.scm.module.service.model.ValidateMailingAddressData
import com.pelnelio.scm.module.switch_account.view.ServiceAccountActivity
import com.pelnelio.swg.R
import dialogs.NoConnectionDialogFragment
import events.EventBus.instance as EventBus
import events.EventObserver
import events.SCMEvent
import config.CaptureConfig
import model.MediaItem

/**
 * Subclasses must implement getToolbar and may override the open hooks. The dialog and toolbar
 * helpers dereference context!! or activity!!, so they expect the fragment to be attached.
 */
abstract class BaseFragment : Fragment(), BaseLayoutHooks, OverlayHost {
    /**
     * Set by showAttachmentPicker or showMediaSourceDialog and read in onActivityResult. It stays
     * set after a result is delivered, so a later pick reuses it unless a new callback replaces
     * it.
     */
    private var mediaCallback: ItemListCallback? = null
    /**
     * Recorded in onAttach only when the context is an Activity. The toolbar back clicks and the
     * account click go through it and do nothing while it is null.
     */
    private var hostActivity: Activity? = null
    /**
     * Emptied by clearViews, which onDestroyView calls, so cached views don't outlive the
     * fragment's view.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Hides the shared loading dialog. The hide-style aliases below all route here, so overriding
     * this one method changes all of them.
     */
    open fun resetSession() {
        LoadingDialogManager.hideLoading()
    }

    // The other names screens hide the loading dialog and hand back a result by.
    open fun hideLoader() = resetSession()
    open fun hideProgress() = resetSession()
    open fun dismissLoading() = resetSession()
    /**
     * Does nothing when detached, because activity is null then.
     */
    open fun showProgress() { activity?.let { LoadingDialogManager.showLoading(it) } }
    open fun showLoader() = showProgress()
    fun returnResultToCaller(resultCode: Int, data: Intent?) = sendResult(resultCode, data)

    override fun isOverlayEnabled(): Boolean = false

    /**
     * Checks the parent fragment first, then the activity, for a StepperCommunicationListener and
     * returns its stepperData. Returns null when neither implements it.
     */
    open val stepperData: Any?
        get() {
            return when {
                parentFragment is StepperCommunicationListener -> parentFragment
                activity is StepperCommunicationListener -> activity
                else -> null
            }?.let { (it as StepperCommunicationListener).stepperData }
        }

    /**
     * Also reached through resumeListener, so the toolbar is rebound on back-stack changes as well
     * as on a normal resume.
     */
    override fun onResume() {
        super.onResume()
        showToolbar()
        // Logs the concrete subclass name, not BaseFragment.
        LogUtils.logInfo("Current_Fragment: ", "(" + this.javaClass.simpleName + ".kt:0)")
    }

    /**
     * Returning null leaves the activity's current toolbar as it is, because showToolbar then
     * binds nothing.
     */
    abstract fun getToolbar(): ToolbarData?

    fun showToolbar() {
        // Binding needs a non-null toolbar and an attached activity. getToolbar is called a second
        // time for the bind, and a plain ToolbarData is the fallback if that second call returns
        // null.
        if (getToolbar() != null) {
            activity?.let { scopedActivity ->
                ToolbarBinder.bindToolbar(scopedActivity, getToolbar() ?: ToolbarData(context!!))
            }
        }
    }

    /**
     * Empty hook that addressChangeListener calls after the billing status list has been cleared.
     * Override it to reload address-dependent data.
     */
    open fun onDefaultAddressChanged() {}

    /**
     * onSetup and then onInit run after the framework's onCreate and before onCreateView, so they
     * run before any view of this fragment exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onSetup()
        onInit()
    }

    /**
     * Registered for subject 0 in onAttach and removed in onDetach. It clears the cached billing
     * statuses before calling the hook, so the hook runs with that list already empty.
     */
    private val addressChangeListener = object : EventObserver() {
        override fun onEvent(event: SCMEvent) {
            // Only subject 0, which is logged as a default-address change, is acted on. Any other
            // subject is ignored.
            when (event.subject) {
                0 -> {
                    LogUtils.logDebug("BaseFragment", getFragmentName() + ": Default Address Changed")
                    BillingStatusManager.INSTANCE.statusList.clear()
                    onDefaultAddressChanged()
                }
            }
        }
    }

    /**
     * Views cached in viewCache belong to the destroyed view, so they are dropped here. The
     * fragment itself may live on and create a new view later.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Both registrations below follow super.onAttach, once parentFragmentManager is available.
     * They are paired with the removals in onDetach.
     */
    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        if (context is android.app.Activity) {
            hostActivity = context
        }
        EventBus.observe(0, this, addressChangeListener)
        parentFragmentManager.addOnBackStackChangedListener(resumeListener)
    }

    /**
     * Logs the subclass name and then shows the loading dialog. A caller must hide it later
     * through resetSession or one of its aliases.
     */
    open fun trackScreen() {
        val className = this::class.java.simpleName
        LogUtils.logInfo("ClassName", className)
        activity?.let { currentActivity ->
            LoadingDialogManager.showLoading(currentActivity)
        }
    }

    /**
     * Undoes both registrations made in onAttach, so the bus and the fragment manager stop calling
     * into a detached fragment.
     */
    override fun onDetach() {
        super.onDetach()
        LogUtils.logError("Fragment", "Detached")
        EventBus.removeObserver(0, addressChangeListener)
        parentFragmentManager.removeOnBackStackChangedListener(resumeListener)
    }

    /**
     * Also written into outgoing intents as CALLING_FRAGMENT and used in the address-change log
     * line.
     */
    open fun getFragmentName(): String = this.javaClass.simpleName

    /**
     * Shows the ApiError's message in an ScmAlertDialog. Nothing is shown while detached.
     */
    fun showErrorMessage(error: ApiError) {
        activity?.let { scopedActivity ->
            ScmAlertDialog.Launcher.buildAndShow(
                message = error.message,
                context = scopedActivity,
            )
        }

    }

    fun showMessage(message: String) {
        activity?.let { scopedActivity ->
            ScmAlertDialog.Launcher.buildAndShow(
                message = message,
                context = scopedActivity,
            )
        }
    }

    /**
     * Uses childFragmentManager, so the dialog belongs to this fragment rather than to the
     * activity.
     */
    protected fun showFragmentDialog(listener: NoConnectionDialogFragment.RetryListener) {
        ThemeHelper.showNoConnectionDialog(childFragmentManager, listener)
    }
    fun showError(error: ApiError) = showErrorMessage(error)
    protected fun showNoConnectionDialog(listener: NoConnectionDialogFragment.RetryListener) = showFragmentDialog(listener)

    /**
     * Builds a MailingAddress from getMailingAddressData and shows it beside the verified
     * candidates. The listener is set on the dialog before show, so it receives what the dialog
     * reports.
     */
    fun showVerifiedAddressDialog(
        verifiedAddresses: ArrayList<AddressRange>,
        verifiedAddressListener: VerifiedAddressSelectionDialog.VerifiedAddressListener
    ) {
        val address = MailingAddress()
        val mailingAddressData = getMailingAddressData()
        address.addressType = mailingAddressData.addressType.nullToEmpty()
        // Address type 1 puts the PO box in address1. Every other parsed value puts the house
        // number there instead.
        when (address.addressType.parseIntOrDefault()) {
            1 -> {
                address.address1 = mailingAddressData.poBox
            }
            else -> {
                address.address1 = mailingAddressData.houseNumber
            }
        }

        // Street and apartment fill address2 and address3, whichever branch ran above.
        address.address2 = mailingAddressData.street
        address.address3 = mailingAddressData.apartmentNumber
        address.postalCode = mailingAddressData.postalCode
        address.city = mailingAddressData.city
        address.state = mailingAddressData.region
        address.country = mailingAddressData.country
        address.district = mailingAddressData.region
        address.region = mailingAddressData.country

        val verifiedAddressSelectionDialog = VerifiedAddressSelectionDialog.newInstance(
            address,
            verifiedAddresses
        )
        verifiedAddressSelectionDialog.setListener(verifiedAddressListener)
        // The tag lets the dialog be found again in childFragmentManager.
        verifiedAddressSelectionDialog.show(childFragmentManager, "VerifiedAddressSelectionDialogFragment")
    }

    /**
     * Shared by the dashboard toolbar for both its right icon and its whole-toolbar click.
     */
    private val toolbarClickListener = View.OnClickListener {
        onAccountClick(it)
    }

    /**
     * Opens ServiceAccountActivity with ServiceAddressFragment's arguments. Nothing happens if no
     * Activity was recorded on attach.
     */
    private fun onAccountClick(view: View) {
        hostActivity?.let { currentActivity ->
            val arguments = ServiceAddressFragment.createArguments()
            val intent = ServiceAccountActivity.newIntent(arguments, currentActivity)
            currentActivity.startActivity(intent)
        }
    }

    /**
     * Works only when the host is a BaseActivity. Under any other activity the call does nothing.
     */
    fun navigateWithResult(requestCode: Int, calledFragment: BaseFragment) {
        val scopedActivity = activity as? BaseActivity
        scopedActivity?.navigateForResult(requestCode, this, calledFragment)
    }

    /**
     * With a target fragment, this page is popped from the target's manager and the target
     * receives onActivityResult with its request code. popBackStack is asynchronous, so that
     * callback runs before the pop takes effect. Without a target, the activity finishes instead.
     */
    fun sendResult(resultCode: Int, data: Intent?) {
        if (targetFragment != null) {
            targetFragment?.parentFragmentManager?.popBackStack()
            targetFragment?.onActivityResult(targetRequestCode, resultCode, data)
        } else {
            // Only hand a result back when this activity was started for one
            if (activity?.callingActivity != null) {
                activity?.setResult(resultCode, data)
            }
            activity?.finish()
        }
    }


    /**
     * Open so subclasses that hold their own view references can drop them too. An override should
     * call super to keep the cache cleared.
     */
    open fun clearViews() {
        viewCache.clear()
    }

    /**
     * Calls onPlaceholder only when hosted by a BaseActivity.
     */
    protected open fun resetActivityState() {
        val currentActivity = activity as? BaseActivity
        currentActivity?.onPlaceholder()
    }

    /**
     * By default reads the stored mailing address via fromSharedPrefs(null). Override it to give
     * showVerifiedAddressDialog a form's current values instead.
     */
    open fun getMailingAddressData(): ValidateMailingAddressData {
        return ValidateMailingAddressData.fromSharedPrefs(null)
    }

    /**
     * Resolves the resource through the application context, then passes that text as a key to
     * StringResources.getLabelText and returns the result.
     */
    fun getMlString(resId: Int): String {
        val string = GlobalAccess.getAppContext().getString(resId)
        return getLabelText(string)
    }

    fun getLabel(resId: Int): String = StringResources.getLabel(resId)

    fun getLabelText(mlKey: String): String {
        return StringResources.getLabelText(mlKey)
    }

    /**
     * Same as getCommonToolBar with every default argument.
     */
    fun createToolbar(title: String): ToolbarData = getCommonToolBar(title)

    /** A title with the back arrow, or with the given right-hand icons. */
    fun buildToolbar(title: String, rightIcons: ArrayList<ToolbarBinder.RightIconData>? = null): ToolbarData =
        if (rightIcons == null) getCommonToolBar(title) else getToolbarForMultipleRightIcon(title, rightIcons)

    /**
     * Builds a back-arrow toolbar whose left icon calls onLeftIconClick, which presses back on
     * hostActivity. Passing shadowRes false removes elevation. The companion's c mirrors these
     * defaults for Java callers.
     */
    fun getCommonToolBar(
        centerText: String,
        leftIconString: String = ThemeHelper.getStringRes(R.string.scm_arrow_left),
        iconLabel: String = StringResources.getStringResource(R.string.go_back),
        shadowRes: Boolean = true
    ): ToolbarData {
        val toolbar = ToolbarData(context!!)
            .withLeftIcon(leftIconString, View.OnClickListener { onLeftIconClick(it) }, View.IMPORTANT_FOR_ACCESSIBILITY_YES, iconLabel)
            .withCenterText(centerText).withAccessibilityLabel(centerText)
        if (!shadowRes) {
            toolbar.resetElevation()
        }
        return toolbar
    }

    private fun onLeftIconClick(view: android.view.View) {
        hostActivity?.onBackPressed()
    }



    /**
     * Like getCommonToolBar, but with a fixed arrow and label and a text colour resolved from the
     * activity. The activity!! there requires the fragment to be attached.
     */
    fun getToolbarForPreLogin(
        centerText: String,
        shadowRes: Boolean = true,
    ): ToolbarData {

        val toolbar = ToolbarData(context!!)
            .withLeftIcon(GlobalAccess.getAppContext().getString(R.string.scm_arrow_left), { onBackClick(it) }, View.IMPORTANT_FOR_ACCESSIBILITY_YES, StringResources.getStringResource(R.string.go_back))
            .withCenterText(centerText).withAccessibilityLabel(centerText)
            .withTextColor(ColorHelper.resolveActivityTextColor(activity!!))
        if (!shadowRes) {
            toolbar.resetElevation()
        }
        return toolbar
    }


    private fun onBackClick(view: android.view.View) {
        hostActivity?.onBackPressed()
    }

    /**
     * Open so subclasses can intercept back navigation started from code. It uses activity, not
     * hostActivity.
     */
    protected open fun goBack() {
        activity?.onBackPressed()
    }


    /**
     * Stores the callback, then asks for Image or Video. Each choice opens the media picker for
     * that type with the camera off.
     */
    protected fun showAttachmentPicker(callback: ItemListCallback) {
        mediaCallback = callback
        ScmAlertDialog.Launcher.buildAndShow(
            message = "Attachment Type",
            context = activity!!,
            title = "",
            cancelable = true,
            positiveButton = "Image",
            onPositive = View.OnClickListener { onImageClick(it) },
            negativeButton = "Video",
            onNegative = View.OnClickListener { onVideoClick(it) }
        )
    }

    private fun onImageClick(view: android.view.View) {
        showMediaPicker(true, false)
    }

    private fun onVideoClick(view: android.view.View) {
        showMediaPicker(false, false)
    }

    /**
     * Opens a PDF chooser. Request code 104 is the one onActivityResult matches. The call goes
     * through this class's startActivityForResult, so the activity starts it rather than the
     * fragment.
     */
    private fun openDocumentPicker() {
        val intent = android.content.Intent(android.content.Intent.ACTION_GET_CONTENT)
        intent.type = "application/pdf" // Set MIME type to PDF
        intent.flags = android.content.Intent.FLAG_ACTIVITY_NO_HISTORY
        startActivityForResult(android.content.Intent.createChooser(intent, "Select Document"), 104)
    }

    /**
     * Index 0 opens the image picker without the camera, index 1 opens it with the camera, and any
     * other index opens the PDF chooser. Cancel only closes the dialog.
     */
    protected fun showMediaSourceDialog(callback: ItemListCallback) {
        mediaCallback = callback
        val options = arrayOf("Gallery", "Camera", "Document")

        val dialogBuilder = AlertDialog.Builder(activity!!)
            .setTitle("Please select Type") // Set title for the dialog
            .setItems(options) { dialog, which ->
                when (which) {
                    0 -> showMediaPicker(true, false)
                    1 -> showMediaPicker(true, true)
                    else -> openDocumentPicker()
                }
            }
            .setNegativeButton(getMlString(R.string.cancel), null)

        val dialog = dialogBuilder.create()
        dialog.show()
    }

    /**
     * isImage selects media type 1 or 2 and the matching labels, and showCameraFirst becomes
     * setAllowCamera. Request code 100 routes the result to the first branch of onActivityResult.
     */
    private fun showMediaPicker(isImage: Boolean, showCameraFirst: Boolean) {
        MediaPicker.from(this)
            .setGalleryEnabled(true)
            .setCaptureConfig(CaptureConfig.defaultConfig())
            .setTag("SWG")
            .setCropEnabled(false)
            .setMediaType(if (isImage) 1 else 2)
            .setFirstLabel(if (isImage) "Select Images" else "Select Videos")
            .setSecondLabel(if (!isImage) "Select Videos" else "Select Images")
            .setShowOptions(true)
            .setLimit(10)
            .setHint("You can select up to 10 ${if (isImage) "images" else "videos"}")
            .setRequestCode(100)
            .setAllowCamera(showCameraFirst)
            .launch()
    }

    /**
     * Any result other than RESULT_OK, including a cancel, is dropped before the request code is
     * checked, so mediaCallback is not called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        if (resultCode != android.app.Activity.RESULT_OK) return

        // 100: media picker result, 104: document chooser result
        when (requestCode) {
            100 -> {
                val mediaList = MediaPicker.getMedia(data)
                mediaCallback?.onItemsReady(mediaList)
            }
            // For 104, the returned URI is loaded asynchronously through MediaPicker.loadFrom. The
            // items reach mediaCallback in onSuccess, and a failure is only logged.
            101, 104 -> {
                if (requestCode == 101) {
                    val mediaList = MediaPicker.getMedia(data)
                    mediaCallback?.onItemsReady(mediaList)
                }

                val uri = data?.data
                MediaPicker.loadFrom(uri, context!!, object : LoadListener {
                    override fun onError(t: Throwable) {
                        LogUtils.logError("Error", t.localizedMessage ?: "Unknown Error")
                    }

                    override fun onSuccess(media: ArrayList<MediaItem>) {
                        mediaCallback?.onItemsReady(media)
                    }
                })
            }
        }
    }

    /**
     * Adds the fragment name as the CALLING_FRAGMENT extra and starts from the activity, so the
     * result arrives at the activity's onActivityResult. A null intent gets no extra.
     */
    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        intent?.putExtra("CALLING_FRAGMENT", this.getFragmentName())
        activity?.startActivityForResult(intent, requestCode)
    }

    /**
     * Same lookup as getChangePageCallback. The JVM name keeps this getter's signature apart from
     * that method.
     */
    protected val changePageCallback: ChangePageCallback? @JvmName("changePageCallbackOf") get() = getChangePageCallback()

    /**
     * The parent fragment wins over the host context. Returns null when neither implements the
     * callback.
     */
    protected fun getChangePageCallback(): ChangePageCallback? {
        return when {
            parentFragment is ChangePageCallback -> parentFragment as ChangePageCallback
            context is ChangePageCallback -> context as ChangePageCallback
            else -> null
        }?.let { it as ChangePageCallback }
    }

    /**
     * Runs onResume on every change to the parent manager's back stack, including changes for
     * other fragments, so showToolbar reruns each time.
     */
    private val resumeListener = FragmentManager.OnBackStackChangedListener {
        onResume()
    }

    /** The data of the flow this page belongs to: the parent's (or host's) ValueSource value. */
    open fun getValue2(): Any? = ((parentFragment ?: activity) as? ValueSource<*>)?.value
    /**
     * pageData, screenData and value2 all perform the same lookup as getValue2.
     */
    val pageData: Any? get() = getValue2()
    val screenData: Any? get() = getValue2()
    /**
     * The JVM name avoids a clash with the getValue2 method.
     */
    val value2: Any? @JvmName("value2Of") get() = getValue2()

    /**
     * Builds a bare toolbar with no title. showClear only toggles whether the left icon is
     * visible.
     */
    fun createPlainToolbar(showClear: Boolean = false): ToolbarData = ToolbarData(requireContext()).withLeftIconVisible(showClear)

    fun getNavigator(): FragmentCommListener? = getFragmentCommListener()

    /**
     * Checks the parent fragment first, then the host context. Returns null if neither is a
     * FragmentCommListener.
     */
    protected fun getFragmentCommListener(): FragmentCommListener? = when {
        parentFragment is FragmentCommListener -> parentFragment
        context is FragmentCommListener -> context
        else -> null
    }?.let { it as FragmentCommListener }


    /**
     * Builds a back-arrow toolbar with right-hand icons. Here the centre text is marked important
     * for accessibility.
     */
    fun getToolbarForMultipleRightIcon(
        centerText: String,
        rightIconList: ArrayList<ToolbarBinder.RightIconData>,
        shadow: Boolean = true,
    ): ToolbarData {
        val toolbar = ToolbarData(context!!)
            .withLeftIcon(GlobalAccess.getAppContext().getString(R.string.scm_arrow_left), { onArrowBackClicked(it)}, View.IMPORTANT_FOR_ACCESSIBILITY_YES, StringResources.getStringResource(R.string.go_back))
            .withCenterText(centerText, View.IMPORTANT_FOR_ACCESSIBILITY_YES).withRightIcons(rightIconList).withAccessibilityLabel(centerText)
        if (!shadow) {
            toolbar.resetElevation()
        }
        return toolbar
    }


    /**
     * Builds the dashboard header: a home icon with no click handler that is hidden from
     * accessibility, the account title, and a right arrow. Both the arrow and the whole toolbar
     * open the account screen.
     */
    fun getTabBarForDashboardFragments(gradient: Boolean = false, shadow: Boolean = true): ToolbarData {
        val toolbar = ToolbarData(context!!)
            .withGradientBackground(gradient)
            .withLeftIcon(GlobalAccess.getAppContext().getString(R.string.scm_home_icon), null, View.IMPORTANT_FOR_ACCESSIBILITY_NO, "", 20)
            .withLeftHeader(getToolbarTitle(), View.IMPORTANT_FOR_ACCESSIBILITY_YES).
            withRightIcon(GlobalAccess.getAppContext().getString(R.string.scm_arrow_right), toolbarClickListener)
            .withAccessibilityLabel(getMlString(R.string.ML_BILLING_Lbl_AccountInfo)).withToolbarClickListener(toolbarClickListener)

        // With gradient on, the background and text colour are also set from ToolbarBinder and
        // ColorHelper, on top of withGradientBackground above.
        if(gradient){
            toolbar.withBackgroundColor(ToolbarBinder.getGradientDrawable(GlobalAccess.getAppContext()))
            toolbar.withTextColor( ColorHelper.resolveTextColor(GlobalAccess.getAppContext()))
        }

        if (!shadow) {
            toolbar.resetElevation()
        }
        return toolbar
    }

    /**
     * Uses the current account's nickname when it is not blank. Otherwise it uses "My Home - #"
     * followed by the service account number.
     */
    private fun getToolbarTitle(): String {
        val account = StringResources.getCurrentAccount()
        val title = if (account?.nickName.isNotBlank()) {
            account?.nickName.toString()
        } else {
            "My Home - #" + account?.serviceAccountNumber.toString()
        }
        return title
    }


    private fun onArrowBackClicked(view: android.view.View) {
        hostActivity?.onBackPressed()
    }

    /** Java forms of the toolbar builders' default-argument calls: k is the mask of defaults. */
    companion object {
        /**
         * Maps the mask to defaults: bit 2 resets the left icon, bit 4 resets the icon label, and
         * bit 8 forces the shadow on. A null l or i also falls back to its default. Example: k = 6
         * with s = false gives the default arrow and label and no shadow.
         */
        private fun c(f: BaseFragment, t: String, l: String?, i: String?, s: Boolean, k: Int) = f.getCommonToolBar(t,
            if (k and 2 != 0 || l == null) ThemeHelper.getStringRes(R.string.scm_arrow_left) else l,
            if (k and 4 != 0 || i == null) StringResources.getStringResource(R.string.go_back) else i, k and 8 != 0 || s)
        /**
         * Every overload in this group ignores o and forwards to c, so each name behaves the same
         * way.
         */
        @JvmStatic fun `createToolbarData`(f: BaseFragment, t: String, l: String?, i: String?, s: Boolean, k: Int, o: Any?) = c(f, t, l, i, s, k)
        @JvmStatic fun `createToolbarData$default`(f: BaseFragment, t: String, l: String?, i: String?, s: Boolean, k: Int, o: Any?) = c(f, t, l, i, s, k)
        @JvmStatic fun `buildToolbar`(f: BaseFragment, t: String, l: String?, i: String?, s: Boolean, k: Int, o: Any?) = c(f, t, l, i, s, k)
        @JvmStatic fun `buildToolbar$default`(f: BaseFragment, t: String, l: String?, i: String?, s: Boolean, k: Int, o: Any?) = c(f, t, l, i, s, k)
        @JvmStatic fun `createToolbar`(f: BaseFragment, t: String, l: String?, i: String?, s: Boolean, k: Int, o: Any?) = c(f, t, l, i, s, k)
        @JvmStatic fun `createToolbar$default`(f: BaseFragment, t: String, l: String?, i: String?, s: Boolean, k: Int, o: Any?) = c(f, t, l, i, s, k)
        @JvmStatic fun `createToolbarBuilder$default`(f: BaseFragment, t: String, l: String?, i: String?, s: Boolean, k: Int, o: Any?) = c(f, t, l, i, s, k)
        @JvmStatic fun `showFragmentScreen$default`(f: BaseFragment, t: String, l: String?, i: String?, s: Boolean, k: Int, o: Any?) = c(f, t, l, i, s, k)
        @JvmStatic fun `createToolbarDefaults$default`(f: BaseFragment, t: String, l: String?, i: String?, s: Boolean, k: Int, o: Any?) = c(f, t, l, i, s, k)
        @JvmStatic fun `createToolbarDataDefaults$default`(f: BaseFragment, t: String, l: String?, i: String?, s: Boolean, k: Int, o: Any?) = c(f, t, l, i, s, k)
        @JvmStatic fun `createCommonToolbar$default`(f: BaseFragment, t: String, l: String?, i: String?, s: Boolean, k: Int, o: Any?) = c(f, t, l, i, s, k)
        @JvmStatic fun `buildToolbarWithDefaults$default`(f: BaseFragment, t: String, l: String?, i: String?, s: Boolean, k: Int, o: Any?) = c(f, t, l, i, s, k)
        @JvmStatic fun `buildToolbarData`(f: BaseFragment, t: String, l: String?, i: String?, s: Boolean, k: Int, o: Any?) = c(f, t, l, i, s, k)
        @JvmStatic fun `buildToolbarData$default`(f: BaseFragment, t: String, l: String?, i: String?, s: Boolean, k: Int, o: Any?) = c(f, t, l, i, s, k)
        @JvmStatic fun `buildTitleToolbar`(f: BaseFragment, t: String, l: String?, i: String?, s: Boolean, k: Int, o: Any?) = c(f, t, l, i, s, k)
        /**
         * Pre-login form: bit 2 of k forces the shadow on, and otherwise s is used. Example: k = 0
         * with s = false gives no elevation.
         */
        @JvmStatic fun `createToolbar$default`(f: BaseFragment, t: String, s: Boolean, k: Int, o: Any?) = f.getToolbarForPreLogin(t, k and 2 != 0 || s)
        @JvmStatic fun `createToolbarData`(f: BaseFragment, t: String, s: Boolean, k: Int, o: Any?) = f.getToolbarForPreLogin(t, k and 2 != 0 || s)
        @JvmStatic fun `createToolbarDataFor$default`(f: BaseFragment, t: String, s: Boolean, k: Int, o: Any?) = f.getToolbarForPreLogin(t, k and 2 != 0 || s)
        @JvmStatic fun `buildBackToolbar$default`(f: BaseFragment, t: String, s: Boolean, k: Int, o: Any?) = f.getToolbarForPreLogin(t, k and 2 != 0 || s)
        /**
         * Right-icon form: bit 4 of k forces the shadow on, and the icon list is passed through as
         * given.
         */
        @JvmStatic fun `buildToolbar$default`(f: BaseFragment, t: String, r: ArrayList<ToolbarBinder.RightIconData>, s: Boolean, k: Int, o: Any?) = f.getToolbarForMultipleRightIcon(t, r, k and 4 != 0 || s)
    }
}
