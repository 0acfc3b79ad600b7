/*
 * Shows a two-tab list of energy-saving content, where the tips tab lists ten default tips and the
 * goal tab shows one fixed sample goal followed by a rank item. onViewCreated builds the tabs,
 * configures the RecyclerView, attaches the tab listener and then shows the tips. Each tab
 * selection stores the tab in selectedTab and then replaces the RecyclerView adapter with a new
 * DelegateAdapter. That adapter's delegates come from buildItems, which reads selectedTab, so the
 * field must be set before the list is built. Views are looked up through findCachedView, whose
 * cache is emptied when the view is destroyed.
 */
package app.energy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.savings.GoalDefaults
import app.savings.GoalProgress
import app.savings.SavingsTab
import app.savings.SavingsTip
import app.ui.attrs.ViewIds
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.DelegateManager
import app.ui.delegate.ListItem
import app.util.SnackBarManager
import app.util.StringResources
import app.util.ThemeHelper
import app.util.applyForegroundStyle
import com.google.android.material.tabs.TabLayout
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.swg.R
import app.ui.decoration.SpacingItemDecoration
import efficiency.cards.EfficiencyTipDelegate
import efficiency.cards.GoalAdapter
import efficiency.cards.RankAdapter

class SavingTipsFragment : BaseFragment() {


    /**
     * Read by buildItems and setupTabs. It defaults to TIPS, so the tab that starts selected
     * matches the tips list that onViewCreated shows.
     */
    private var selectedTab: SavingsTab = SavingsTab.TIPS

    /**
     * Created on first use and then reused by every adapter rebuild. The JvmName keeps this
     * property's generated getter from clashing on the JVM with the getTipListener() function
     * below.
     */
    @get:JvmName("tipListenerLazy") private val tipListener: EfficiencyTipDelegate.TipClickListener by lazy { TipItemListener(this) }
    @get:JvmName("goalListenerLazy") private val goalListener: GoalAdapter.GoalClickListener by lazy { GoalItemListener() }

    /**
     * Registers delegates for the current tab only: key 3 for tips, or keys 4 and 5 for the goal
     * and rank items. Any other tab value gets an empty manager.
     */
    private fun buildItems(): DelegateManager<List<ListItem>> {
        val delegates = DelegateManager<List<ListItem>>()
        when (selectedTab) {
            SavingsTab.TIPS -> {
                delegates.addDelegate(3, EfficiencyTipDelegate(getTipListener()))
            }
            SavingsTab.GOAL -> {
                delegates.addDelegate(4, GoalAdapter(getGoalListener()))
                delegates.addDelegate(5, RankAdapter())
            }
            else -> {
            }
        }
        return delegates
    }

    /**
     * Returns a new list of ten default-constructed tips on each call.
     */
    private fun createTips(): ArrayList<SavingsTip> {
        val tips = ArrayList<SavingsTip>()
        for (i in 1..10) {
            tips.add(SavingsTip())
        }
        return tips
    }

    private fun getGoalListener(): GoalAdapter.GoalClickListener {
        return goalListener
    }

    private fun getTipListener(): EfficiencyTipDelegate.TipClickListener {
        return tipListener
    }

    /**
     * selectedTab is assigned first because showTips and showGoal call buildItems, which reads it.
     * Without that, the new adapter would get the previous tab's delegates.
     */
    private fun showTab(tab: SavingsTab) {
        selectedTab = tab
        when (tab) {
            SavingsTab.TIPS -> showTips(createTips())
            SavingsTab.GOAL -> showGoal()
            else -> {
            }
        }
    }

    /**
     * Selecting or reselecting a tab rebuilds its list, and unselecting does nothing. The
     * SavingsTab comes from the tag set in setupTabs.
     */
    private fun setupTabListener() {
        val tabs = findCachedView(ViewIds.tabLayout) as TabLayout?
        tabs?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val savingsTab = tab?.tag as SavingsTab
                showTab(savingsTab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {
                val savingsTab = tab?.tag as SavingsTab
                showTab(savingsTab)
            }
        })
    }

    /**
     * Builds a fixed sample goal (goal amount 134.0, saved 70.0, count 4) plus a rank item from
     * GoalDefaults. It replaces the whole adapter rather than updating the existing one.
     */
    private fun showGoal() {
        val items = ArrayList<ListItem>()
        val sampleGoal = GoalProgress()
        sampleGoal.goalName = StringResources.getLabel(R.string.ML_Annual_Goal)
        sampleGoal.goalAmount = 134.0
        sampleGoal.savedAmount = 70.0
        sampleGoal.goalCount = 4
        items.add(GoalAdapter.GoalModule.GoalItem(sampleGoal))
        items.add(RankAdapter.RankModule.RankItem(GoalDefaults()))

        val rv = findCachedView(ViewIds.recyclerView) as RecyclerView?
        rv?.adapter = DelegateAdapter(items, buildItems())
    }

    private fun showTips(list: ArrayList<SavingsTip>) {
        // An empty list returns early, so the adapter that is already shown stays in place.
        if (list.size > 0) {
            val list1 = ArrayList<ListItem>()
            for (model in list) {
                list1.add(EfficiencyTipDelegate.TipModule.TipModuleData(model))
            }
            val rv = findCachedView(ViewIds.recyclerView) as RecyclerView?
            rv?.adapter = DelegateAdapter(list1, buildItems())
        }
    }

    /**
     * Each step looks the view up again, and every lookup after the first is served from
     * viewCache. If no RecyclerView is found, every step is skipped.
     */
    private fun setupRecyclerView() {
        findCachedView(ViewIds.recyclerView)?.let {
            (it as RecyclerView).setHasFixedSize(true)
        }
        findCachedView(ViewIds.recyclerView)?.let {
            (it as RecyclerView).layoutManager = LinearLayoutManager(context)
        }
        findCachedView(ViewIds.recyclerView)?.let {
            (it as RecyclerView).itemAnimator = DefaultItemAnimator()
        }
        findCachedView(ViewIds.recyclerView)?.let {
            (it as RecyclerView).addItemDecoration(SpacingItemDecoration(ThemeHelper.getDimensionPx(R.dimen.horizontal_vertical_cell_spacing)))
        }
    }

    /**
     * Adds TIPS and then GOAL, and the second argument of each addTab selects whichever one equals
     * selectedTab. This runs before setupTabListener, so this first selection never reaches
     * showTab.
     */
    private fun setupTabs() {
        val tabs = findCachedView(ViewIds.tabLayout) as TabLayout?
        tabs?.addTab(
            tabs.newTab()
                .setText(SavingsTab.TIPS.getLabel())
                .setContentDescription(SavingsTab.TIPS.getLabel())
                .setTag(SavingsTab.TIPS),
            selectedTab == SavingsTab.TIPS
        )
        (findCachedView(ViewIds.tabLayout) as TabLayout?)
            ?.addTab(
                (findCachedView(ViewIds.tabLayout) as TabLayout).newTab()
                    .setText(SavingsTab.GOAL.getLabel())
                    .setContentDescription(SavingsTab.GOAL.getLabel())
                    .setTag(SavingsTab.GOAL),
                selectedTab == SavingsTab.GOAL
            )
        val tabLayout = findCachedView(ViewIds.tabLayout) as TabLayout?
        tabLayout?.let {
            it.applyForegroundStyle()
        }
    }

    /**
     * Goal clicks are accepted but have no effect.
     */
    class GoalItemListener : GoalAdapter.GoalClickListener {
        override fun onGoalClick(item: GoalProgress) {
        }
    }

    /**
     * onAddToGoal shows a snackbar with the tip title on the container view. onViewDetail opens
     * the tip detail screen with arguments built by TipDetailFragment.factory, and does nothing
     * when getNavigator returns null.
     */
    inner class TipItemListener(private val fragment: SavingTipsFragment) : EfficiencyTipDelegate.TipClickListener {
        override fun onAddToGoal(item: SavingsTip) {
            SnackBarManager.showOnView(fragment.findCachedView(ViewIds.container) as CoordinatorLayout, "Add to Goal: " + item.title)
        }

        override fun onShare(item: SavingsTip) {
        }

        override fun onViewDetail(item: SavingsTip) {
            val navigator = fragment.getNavigator()
            navigator?.navigateTo("EFFICIENCY_TIP_DETAIL", TipDetailFragment.factory.createArguments(item))
        }
    }

    /**
     * Checks the cache first and then the current view hierarchy. It returns null before the view
     * exists or when the id is absent, and null results are not cached, so later calls search
     * again.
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

    override fun onInit() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_efficiency_tips, container, false)
    }

    /**
     * The cache is cleared after the view is torn down, so a later view hierarchy is never served
     * views from the old one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Order matters: tabs and list setup come before the listener, and the initial tips are shown
     * directly because adding the tabs does not fire showTab.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
        setupRecyclerView()
        setupTabListener()
        showTips(createTips())
    }

    override fun onSetup() {}

    companion object {
        /**
         * Arguments are attached only when a non-null Bundle is given.
         */
        fun newInstance(args: Bundle?): SavingTipsFragment {
            val fragment = SavingTipsFragment()
            if (args != null) fragment.arguments = args
            return fragment
        }
    }

    /**
     * The toolbar title comes from the ML_SavingTips label.
     */
    override fun getToolbar(): ToolbarBinder.ToolbarData? = buildToolbar(StringResources.getLabel(R.string.ML_SavingTips))
}
