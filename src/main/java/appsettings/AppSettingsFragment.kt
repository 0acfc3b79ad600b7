/*
 * Settings screen whose main job is the Touch ID toggle, backed by the boolean preference
 * "TOUCH_ENABLE", plus a language row and a back button. onViewCreated sets layout visibility,
 * creates a BiometricHelper with a callback, wires the click and switch listeners, and fills in
 * the labels. Turning the switch on starts authentication, and the callback later stores the
 * result in the preference. updateSwitch then copies the preference back onto the switch while its
 * listener is detached, so this programmatic change does not start another authentication. Tapping
 * the Touch ID row while the toggle is enabled asks for confirmation, then clears the preference
 * and goes back.
 */
package appsettings

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.constraintlayout.widget.ConstraintLayout
import biometric.BiometricHelper
import biometric.BiometricCallback
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMSwitchButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.swg.R
import app.preferences.PreferenceHelper
import app.ui.attrs.ViewIds
import app.util.LanguageManager
import app.util.ModuleMenu
import app.util.ScmAlertDialog
import app.util.hide
import app.util.makeVisible

class AppSettingsFragment : BaseFragment() {
    /**
     * Stays null if no activity is attached when setupBiometric runs. In that case switchListener
     * skips authenticate but still forces the switch off.
     */
    private var biometricHelper: BiometricHelper? = null

    /**
     * The listener is detached, the checked state is set from the preference, and the listener is
     * reattached. Without the detach, setChecked(true) would fire switchListener and call
     * authenticate again.
     */
    private fun updateSwitch() {
        findCachedView(ViewIds.touchIdSwitch)?.let {
            (it as SCMSwitchButton).setOnCheckedChangeListener(null)
        }
        findCachedView(ViewIds.touchIdSwitch)?.let {
            (it as SCMSwitchButton).setChecked(PreferenceHelper.getBooleanPreference("TOUCH_ENABLE"))
        }
        findCachedView(ViewIds.touchIdSwitch)?.let {
            (it as SCMSwitchButton).setOnCheckedChangeListener(switchListener)
        }
    }

    private fun setupBiometric() {
        val act = activity
        act?.let {
            // Success is the only outcome that stores true, while error, failure and cancellation
            // all store false. Every branch ends with updateSwitch, so the switch always reflects
            // the stored value.
            val callback = object : BiometricCallback {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    PreferenceHelper.setPreference("TOUCH_ENABLE", true)
                    updateSwitch()
                }

                override fun onAuthenticationError(errorCode: Int, errorDesc: CharSequence) {
                    PreferenceHelper.setPreference("TOUCH_ENABLE", false)
                    // Codes 1 and 2 each show their own localized alert. Any other code only
                    // stores false, with no dialog.
                    when (errorCode) {
                        1 -> {
                            ScmAlertDialog.Launcher.show(getMlString(R.string.ML_TouchIDError_NewAdded), requireActivity())
                        }
                        2 -> {
                            ScmAlertDialog.Launcher.show(getMlString(R.string.ML_TouchIDError_Common), requireActivity())
                        }
                    }
                    updateSwitch()
                }

                override fun onAuthenticationFailed() {
                    PreferenceHelper.setPreference("TOUCH_ENABLE", false)
                    updateSwitch()
                }

                override fun onAuthenticationCancelled() {
                    PreferenceHelper.setPreference("TOUCH_ENABLE", false)
                    updateSwitch()
                }
            }

            biometricHelper = BiometricHelper(it, findCachedView(ViewIds.llTouchID) as LinearLayout, callback)
            biometricHelper?.initialize()
            biometricHelper?.checkAvailability()
        }
    }

    /**
     * languageLayout and optionLayout are made visible and then hidden, so both end hidden, while
     * the Touch ID row ends visible.
     */
    private fun updateLayouts() {
        findCachedView(ViewIds.languageLayout)?.let {
            (it as ConstraintLayout).makeVisible()
        }
        findCachedView(ViewIds.optionLayout)?.let {
            (it as LinearLayout).makeVisible()
        }
        findCachedView(ViewIds.languageLayout)?.let {
            (it as ConstraintLayout).hide()
        }
        findCachedView(ViewIds.optionLayout)?.let {
            (it as LinearLayout).hide()
        }
        findCachedView(ViewIds.llTouchID)?.let {
            (it as LinearLayout).makeVisible()
        }
    }

    /**
     * The option row toggles optionSwitch, which is not the Touch ID switch. The language row
     * opens the language chooser, the Touch ID row asks before disabling, and the back button
     * leaves the screen.
     */
    private fun setupListeners() {
        findCachedView(ViewIds.optionLayout)?.let {
            (it as LinearLayout).setOnClickListener(View.OnClickListener { view -> toggleSwitch(view) })
        }
        findCachedView(ViewIds.languageLayout)?.let {
            (it as ConstraintLayout).setOnClickListener(View.OnClickListener { view -> showInfo(view) })
        }
        findCachedView(ViewIds.llTouchID)?.let {
            (it as LinearLayout).setOnClickListener(View.OnClickListener { view -> confirmDisable(view) })
        }
        findCachedView(ViewIds.backButton)?.let {
            (it as SCMButton).setOnClickListener(View.OnClickListener { view -> onBackClicked(view) })
        }
        findCachedView(ViewIds.touchIdSwitch)?.let {
            (it as SCMSwitchButton).setOnCheckedChangeListener(switchListener)
        }
    }

    /**
     * Does nothing if optionSwitch is not found.
     */
    private fun toggleSwitch(view: View) {
        findCachedView(ViewIds.optionSwitch).let {
            (it as SCMSwitchButton?)?.toggle()
        }
    }

    /**
     * The chooser opens only when the host activity is an AppCompatActivity.
     */
    private fun showInfo(view: View) {
        if (activity is AppCompatActivity) {
            LanguageManager.showLanguageChooser(getActivity() as AppCompatActivity, null)
        }
    }

    /**
     * The dialog appears only while the preference is true, and OK leads to onDisableConfirmed.
     * The tapped view's context is cast to Activity for the dialog.
     */
    private fun confirmDisable(view: View) {
        if (PreferenceHelper.getBooleanPreference("TOUCH_ENABLE")) {
            ScmAlertDialog.Launcher.show(
                message = "Are you sure you want to disable Touch ID?",
                activity = view.context as Activity,
                positiveText = getMlString(R.string.ML_Others_Span_OK),
                positiveListener = View.OnClickListener { onDisableConfirmed(it) },
                negativeText = getMlString(R.string.ML_CANCEL)
            )
        }
    }

    /**
     * Stores false and leaves the screen without calling updateSwitch.
     */
    private fun onDisableConfirmed(view: View) {
        PreferenceHelper.setPreference("TOUCH_ENABLE", false)
        goBack()
    }

    private fun onBackClicked(view: View) {
        goBack()
    }

    /**
     * Shows the current language name and then sets the switch from the stored preference.
     */
    private fun setupLabels() {
        findCachedView(ViewIds.languageTextView).let { (it as SCMTextView?)?.setText(LanguageManager.getLanguageName()) }
        updateSwitch()
    }

    /**
     * Same caching lookup as the tips screen: cache first, then the view hierarchy, and nothing is
     * cached when the view or id is missing.
     */
    fun findCachedView(viewId: Int): View? {
        val cachedView = viewCache[viewId]
        if (cachedView != null) return cachedView
        val view = view ?: return null
        val viewById = view.findViewById<View>(viewId) ?: return null
        viewCache[viewId] = viewById
        return viewById
    }

    override fun clearViews() {
        viewCache.clear()
    }

    // Turning the switch on starts authentication and leaves it off until the callback updates it.
    private val switchListener = object : CompoundButton.OnCheckedChangeListener {
        // Reacts only to the Touch ID switch. While forcing the switch back off, the listener is
        // detached so that setChecked(false) does not re-enter this method. Turning the switch off
        // stores false at once, with no confirmation.
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (buttonView == findCachedView(ViewIds.touchIdSwitch)) {
                if (isChecked) {
                    biometricHelper?.authenticate()
                    findCachedView(ViewIds.touchIdSwitch).let {
                        (it as SCMSwitchButton?)?.setOnCheckedChangeListener(null)
                    }
                    findCachedView(ViewIds.touchIdSwitch).let {
                        (it as SCMSwitchButton?)?.setChecked(false)
                    }
                    findCachedView(ViewIds.touchIdSwitch).let {
                        (it as SCMSwitchButton?)?.setOnCheckedChangeListener(this)
                    }
                } else {
                    PreferenceHelper.setPreference("TOUCH_ENABLE", false)
                }
            }
        }
    }

    override fun onInit() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_app_settings, container, false)
    }

    /**
     * The cache is cleared once the view is gone, so stale views are not reused.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * The biometric helper is created before the listeners are attached so switchListener can use
     * it. setupLabels runs last and sets the switch from the preference without triggering
     * authentication.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateLayouts()
        setupBiometric()
        setupListeners()
        setupLabels()
    }

    override fun onSetup() {}

    companion object {
        /**
         * JvmField exposes the companion object itself as a static field named companion.
         */
        @JvmField val companion = this

        /**
         * Copies the caller's bundle into a new Bundle, so later changes to the caller's bundle do
         * not reach the fragment. A null input gives an empty Bundle, so arguments is never null.
         */
        fun newInstance(bundle: Bundle?): AppSettingsFragment = AppSettingsFragment().apply {
            val args = bundle?.let {
                Bundle().apply { putAll(it) }
            } ?: Bundle()
            arguments = args
        }
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData? {
        // A toolbar is provided only when the fragment is not nested in a parent fragment. When
        // nested, null is returned.
        return if (parentFragment == null) {
            getCommonToolBar(ModuleMenu.getModuleTitle("APP_SETTING"))
        } else {
            null
        }
    }
}
