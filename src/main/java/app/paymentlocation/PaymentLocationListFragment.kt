/*
 * Shows a list of payment locations from the fragment arguments and lets the user pick one.
 * onAttach captures the PaymentLocationHolder host, which supplies the current selection and
 * receives new choices. onViewCreated reads the arguments, configures the RecyclerView and calls
 * onRetry, which wraps each location in a cell and installs a fresh DelegateAdapter backed by the
 * lazily built PaymentLocationAdapter. Locations passed to onLocationsLoaded are only stored and
 * appear on the next onRetry.
 */
package app.paymentlocation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.view.PaymentLocationAdapter
import app.billing2.PaymentLocation
import app.ui.attrs.ViewIds
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.DelegateManager
import app.ui.delegate.ListItem
import app.util.ThemeHelper
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.swg.R
import app.ui.decoration.SpacingItemDecoration

class PaymentLocationListFragment : BaseFragment(), PaymentLocationListener {
    companion object {
        /**
         * Stores the list under the key that loadArguments reads. A null list leads to no adapter
         * being installed.
         */
        fun createArguments(locations: ArrayList<PaymentLocation>?): Bundle {
            val arguments = Bundle()
            arguments.putParcelableArrayList("EXTRA_PAYMENT_LOCATION", locations)
            return arguments
        }

        fun newInstance(arguments: Bundle?): PaymentLocationListFragment {
            val fragment = PaymentLocationListFragment()
            arguments?.let {
                fragment.arguments = it
            }
            return fragment
        }
    }

    /**
     * Built on first use, so it takes callback's current location as its initial selection and
     * should first be touched after onAttach has set callback. On a row tap it reports the choice
     * to the host, marks it selected and rebinds every row so each one reflects the new selection.
     */
    private val presenter: PaymentLocationAdapter by lazy {
        PaymentLocationAdapter(object :
            PaymentLocationAdapter.OnStationSelectedListener {
            override fun onStationSelected(location: PaymentLocation) {
                callback?.setLocation(location)
                presenter.setSelectedLocation(location)
                val recyclerView = findViewCached(ViewIds.paymentLocationList) as RecyclerView?
                recyclerView?.adapter?.notifyDataSetChanged()
            }
        }, callback?.getLocation())
    }
    private var callback: PaymentLocationHolder? = null
    private var selectedLocations: ArrayList<PaymentLocation>? = null

    override fun getToolbar(): ToolbarBinder.ToolbarData? = null

    private fun createItemsHolder(): DelegateManager<List<ListItem>> {
        val manager = DelegateManager<List<ListItem>>()
        manager.addDelegate(0x1, presenter)
        return manager
    }

    override fun onSetup() {}

    private fun loadArguments() {
        selectedLocations = arguments?.getParcelableArrayList("EXTRA_PAYMENT_LOCATION")
    }

    private fun setupPlaceholder() {}

    private fun showLocations(location: ArrayList<PaymentLocation>?
    ) {
        // The selection is refreshed from the host on each call, even when the list is null and
        // nothing else changes.
        presenter.setSelectedLocation(callback?.getLocation())
        if (location == null) {
            return
        } else {
            val list = location
            val items = mutableListOf<ListItem>()
            list.forEach { item ->
                items.add(PaymentLocationAdapter.CellModule.CellData(item))
            }
            val recyclerView = findViewCached(ViewIds.paymentLocationList) as RecyclerView?
            if (recyclerView != null) {
                // Each call builds a new delegate manager and adapter, replacing any previous
                // adapter instead of updating it.
                val delegateManager = createItemsHolder()
                val adapter = DelegateAdapter(ArrayList(items), delegateManager)
                recyclerView.adapter = adapter
            }

        }
    }

    private fun setupRecyclerView() {
        (findViewCached(ViewIds.paymentLocationList) as RecyclerView?)?.setHasFixedSize(true)
        // Kept in a local so its orientation can be passed to the spacing decoration below.
        // LinearLayoutManager defaults to vertical.
        val layoutManager = LinearLayoutManager(context)
        (findViewCached(ViewIds.paymentLocationList) as RecyclerView?)?.setLayoutManager(layoutManager)
        (findViewCached(ViewIds.paymentLocationList) as RecyclerView?)?.itemAnimator = DefaultItemAnimator()
        (findViewCached(ViewIds.paymentLocationList) as RecyclerView?)?.addItemDecoration(
            SpacingItemDecoration(
                ThemeHelper.getDimensionPx(R.dimen.margin_16dp),
                layoutManager.getOrientation()
            )
        )
    }

    override fun onInit() {}

    override fun onLocationsLoaded(locations: ArrayList<PaymentLocation>?) {
        selectedLocations = locations
    }

    override fun onRetry() {
        showLocations(selectedLocations)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment wins over the host activity. If neither implements
        // PaymentLocationHolder, callback stays null and selections are not reported.
        val holder = when {
            parentFragment is PaymentLocationHolder -> parentFragment

            context is PaymentLocationHolder -> context

            else -> return
        }
        callback = holder as PaymentLocationHolder
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.payment_location_list_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache keeps views of the destroyed layout from being returned after the
        // view is recreated.
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments must be loaded and the RecyclerView configured before onRetry, which reads
        // selectedLocations and the cached list view.
        loadArguments()
        setupPlaceholder()
        setupRecyclerView()
        onRetry()
    }

    // Looks up a view of the fragment's layout once and caches it by id
    fun findViewCached(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            // A missing view or a fragment without a view returns null without caching, so a later
            // call looks it up again.
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    override fun clearViews() {
        viewCache.clear()
    }
}
