/*
 * Hosts the billing area as a tab strip, with one tab per billing module from ModuleMenu, above a
 * child container whose content is swapped to match the chosen module. Construction goes through
 * the companion, which stores a checked module id in the arguments. onViewCreated reads that id
 * back into selectedModuleId, builds the tabs, attaches tabListener and then routes to that
 * module. navigateToModule is the one routing path: it serves the initial module, tabListener when
 * the user picks a tab, and outside callers through FragmentNavigator. It selects the matching tab
 * with the listener detached, so the selection does not route a second time, and then replaces the
 * child fragment.
 */
package billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.billing.arrangement.PaymentArrangementFragment
import app.billinghistory.BillingHistoryFragment
import app.epp.EppFragment
import app.modules.ModuleInfo
import app.ui.attrs.ViewIds
import app.util.LogUtils
import app.util.ModuleMenu
import app.util.StringResources
import util.setupTabLayoutMode
import navigation.FragmentNavigator
import com.google.android.material.tabs.TabLayout
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.PlaceholderFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.swg.R

class BillingFragment : BaseFragment(), FragmentNavigator {

    /**
     * factory exposes the companion object itself as a static field, so Java callers can reach
     * create and newInstance through it.
     */
    companion object Factory {
        @JvmField val factory = this
        fun create(extras: Bundle?, moduleId: String) = newInstance(extras, moduleId)
        fun newInstance(
            extras: Bundle?,
            moduleId: String
        ): BillingFragment {
            // An id the billing menu does not list is replaced by BILLING_UTILITY_BILL. For
            // example, BILLING_HISTORY is kept when the menu lists it, while an unlisted id opens
            // the utility bill; an empty menu always falls back.
            var selectedModuleId = moduleId
            val menuIndexFound = ModuleMenu.getBillingModules().indexOfFirst {
                it.getModuleId() == moduleId
            } != -1
            if (!menuIndexFound) {
                selectedModuleId = "BILLING_UTILITY_BILL"
            }
            val frag = BillingFragment()
            val arguments = Bundle()
            arguments.putString("com.pelnelio.scm.KEY_MODULE_ID", selectedModuleId)
            // Extras are copied after the module id, so an extras bundle that carries the same key
            // overrides the checked id.
            if (extras != null) {
                arguments.putAll(extras)
            }
            frag.arguments = arguments
            return frag
        }
    }
    /**
     * Default value that loadModuleIdFromArguments overwrites in onViewCreated before any tab or
     * routing code reads it.
     */
    private var selectedModuleId: String = "BILLING_UTILITY_BILL"

    override fun onInit() {
    }

    override fun onSetup() {
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData = createPlainToolbar(showClear = false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.billing_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Safely finds the TabLayout.Tab based on the ModuleInfo's moduleId tag.
     * Returns the Tab object if found, null otherwise.
     */
    private fun findTabForModule(moduleId: String): TabLayout.Tab? {
        // Determine the number of tabs using the safe call to the view:
        val tabCount = view?.findViewById<TabLayout>(ViewIds.tabLayout)?.tabCount ?: 0
        // No view or an empty tab strip yields null, which navigateToModule treats as a module
        // this fragment cannot show.
        if (tabCount == 0) return null

        // Scans in tab order and returns the first tab whose ModuleInfo tag has the id, so with
        // duplicate ids the earliest tab wins; tabs whose tag is not a ModuleInfo are skipped.
        for (i in 0 until tabCount) {
            // Re-find the tab layout for each index
            val tab = view?.findViewById<TabLayout>(ViewIds.tabLayout)?.getTabAt(i)

            // Cast the tag to ModuleInfo
            val tag = tab?.tag as? ModuleInfo

            // Return the found tab
            if (tag != null && tag.getModuleId() == moduleId) return tab
        }
        return null
    }

    private fun loadModuleIdFromArguments() {
        // A missing arguments bundle or a missing key falls back to the same default the companion
        // uses for unlisted ids.
        selectedModuleId = arguments?.getString("com.pelnelio.scm.KEY_MODULE_ID") ?: "BILLING_UTILITY_BILL"
    }
    /**
     * Runs inside the post queued by navigateToModule. Detaching tabListener around select keeps
     * onTabSelected from calling navigateToModule again, which would replace the content a second
     * time for the same module.
     */
    private fun selectTabAfterPost(tab: TabLayout.Tab) {
        // Remove the listener temporarily to prevent it from firing when we select the tab programmatically
        // Use safe call ?. in case the view was destroyed
        view?.findViewById<TabLayout>(ViewIds.tabLayout)?.removeOnTabSelectedListener(tabListener)

        tab.select()
        // Re-add the listener
        view?.findViewById<TabLayout>(ViewIds.tabLayout)?.addOnTabSelectedListener(tabListener)
    }

    private fun setupTabs() {
        val billingModules = ModuleMenu.getBillingModules()

        var tabLayout: TabLayout? = null

        // Each module becomes one tab tagged with its ModuleInfo; findTabForModule and tabListener
        // read that tag back to map a tab to a module id.
        for (module in billingModules) {
            // SAFE CALL: Ensure view is available before searching
            tabLayout = view?.findViewById<TabLayout>(ViewIds.tabLayout)

            tabLayout?.addTab(
                tabLayout.newTab()
                    .setText(module.getName())
                    .setContentDescription(module.getName())
                    .setTag(module)
            )
        }

        // Adjust the tab layout mode once all tabs are added
        view?.findViewById<TabLayout>(ViewIds.tabLayout)?.let { it.setupTabLayoutMode() }

        // Set listener safely
        view?.findViewById<TabLayout>(ViewIds.tabLayout)?.apply {
            // The listener is attached only after all tabs exist, so adding the tabs triggers no
            // routing; the initial content comes from the explicit navigateToModule call below.
            addOnTabSelectedListener(tabListener)
        }

        // Initial navigation
        if (billingModules.isNotEmpty()) {
            // Use the fragment's arguments (safe via getArguments())
            navigateToModule(selectedModuleId, arguments)
        }
    }

    /**
     * Routes only when a tab becomes selected. Reselecting the active tab is just logged and
     * leaves the content as it is, and a tab without a ModuleInfo tag is logged with a null name
     * and ignored.
     */
    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            val module = tab?.tag as? ModuleInfo
            // Safe access to module properties (module may be null)
            LogUtils.Companion.logDebug("BillingFragment", "Tab Selected: ${module?.getName()}")
            if (module != null) {
                navigateToModule(module.getModuleId(), null)
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            val module = tab?.tag as? ModuleInfo
            LogUtils.Companion.logDebug("BillingFragment", "Tab ReSelected: ${module?.getName()}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadModuleIdFromArguments()
        setupTabs()
    }

    /**
     * The tab is selected later through post, while the content swap below happens at once, so the
     * child fragment changes before the tab indicator moves.
     */
    override fun navigateToModule(moduleId: String, extras: Bundle?) {
        // 1. Tab Selection Logic
        // Find the tab based on the target module ID using the safe helper method
        val targetTab = findTabForModule(moduleId)

        if (targetTab != null) {
            // Use SAFE CALL (?.) to get TabLayout instance
            view?.findViewById<TabLayout>(ViewIds.tabLayout)?.post {
                // Select the tab without triggering the listener
                selectTabAfterPost(targetTab)
            }
        } else {
            // The module has no tab here: hand the request to the host
            if (context != null) {
                // Ids with no tab here go to the host listener, and only while the fragment has a
                // context; the method then returns without touching the child container.
                getFragmentCommListener()?.navigateToModule(moduleId, extras)
            }
            return
        }

        // 2. Fragment Content Transition Logic
        when (moduleId) {
            "BILLING_UTILITY_BILL" -> {
                // Each known id replaces the container content with its own screen. An id that has
                // a tab but no branch here moves the tab selection and leaves the current content
                // in place.
                StringResources.replaceFragment(
                    childFragmentManager,
                    R.id.fragmentContainer,
                    CurrentBillFragment.FACTORY.newInstance(extras),
                    "CurrentBillFragment",
                    false,
                    false
                )
            }
            "BILLING_TEXT_TO_PAY" -> {
                StringResources.replaceFragment(
                    childFragmentManager,
                    R.id.fragmentContainer,
                    TextToPayFragment.newInstance(extras),
                    "TextToPayFragment",
                    false,
                    false
                )
            }
            "BILLING_HISTORY" -> {
                StringResources.replaceFragment(
                    childFragmentManager,
                    R.id.fragmentContainer,
                    BillingHistoryFragment.Companion.newInstance(extras),
                    "BillingHistoryFragment",
                    false,
                    false
                )
            }
            "BILLING_AUTO_PAY" -> {
                StringResources.replaceFragment(
                    childFragmentManager,
                    R.id.fragmentContainer,
                    AutoPayFragment.newInstance(extras),
                    "AutoPayFragment",
                    false,
                    false
                )
            }
            "BILLING_QUERIES",
            "BILLING_LEVEL_PAY",
            "BILLING_RATE_ANALYSIS",
            "BILLING_BUDGET_MY_BILL",
            "BILLING_PAYMENT_LOCATION",
            "BILLING_SET_BILL_ALERTS" -> {
                // These ids share one generic screen, which receives the module id itself.
                StringResources.replaceFragment(
                    childFragmentManager,
                    R.id.fragmentContainer,
                    PlaceholderFragment.newInstance(moduleId, extras),
                    "PlaceholderFragment",
                    false,
                    false
                )
            }
            "BILLING_PAYMENT_ARRANGEMENT" -> {
                StringResources.replaceFragment(
                    childFragmentManager,
                    R.id.fragmentContainer,
                    PaymentArrangementFragment.newInstance(extras),
                    "PaymentArrangementFragment",
                    false,
                    false
                )
            }
            "BILL_DONATE_ENERGY" -> {
                StringResources.replaceFragment(
                    childFragmentManager,
                    R.id.fragmentContainer,
                    EnergyShareFragment.factory.newInstance(extras),
                    "EnergyShareFragment",
                    false,
                    false
                )
            }
            "BILLING_EQUAL_PAYMENT_PLAN" -> {
                StringResources.replaceFragment(
                    childFragmentManager,
                    R.id.fragmentContainer,
                    EppFragment.newInstance(extras),
                    "EPPFragment",
                    false,
                    false
                )
            }
        }
    }
}
