/*
 * Shows the pre-login menu as a full-screen dialog, with a toolbar that has a back icon, footer
 * text, and a list of modules from ModuleMenu. loadOptions turns each module into a ListItem, and
 * setupRecyclerView wraps these as delegate list items. The single MenuListAdapter delegate sends
 * clicks to openOption, which navigates by item id. onViewCreated binds the toolbar and the list
 * only after the view exists, because both look it up through requireView.
 */
package app.prelogin

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.menu.MenuListAdapter
import app.model2.ListItem
import app.ui.attrs.ViewIds
import androidx.recyclerview.widget.DividerItemDecoration
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.DelegateManager
import app.util.ModuleMenu
import app.util.Navigator
import app.util.StringResources
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.baseview.ToolbarBinder.ToolbarData
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.swg.R
import java.util.ArrayList

class MoreOptionsFragment : BaseFullScreenDialogFragment() {

    /**
     * Reused across calls of loadOptions, which clears it first, so rebuilding the view does not
     * duplicate entries.
     */
    private val items = ArrayList<ListItem>()

    companion object {
        fun newInstance(): MoreOptionsFragment = MoreOptionsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_pre_login_more_option, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view)
        setupRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the dialog window exists by then; it makes the window fill the
        // screen in both directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupToolbar(view: View) {
        val title = StringResources.getLabelText(R.string.ML_More)
        // The title fills both the center and the left header text, and tapping the back glyph on
        // the right dismisses the dialog.
        val data = ToolbarData(view.context)
            .withRightIcon(
                GlobalAccess.getAppContext().getString(R.string.scm_arrow_left),
                { dismiss() },
                1,
                StringResources.getAccessibilityLabel(R.string.go_back)
            )
            .withCenterText(title)
            .withLeftHeaderText(title)
            .withElevation()
        // The context must be an Activity for this cast to succeed.
        ToolbarBinder.bindToolbarView(context as Activity, data, view)

        requireView().findViewById<SCMTextView?>(ViewIds.txtFooterMessage)?.text = StringResources.getFooterMessage()
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView?>(ViewIds.rcvOptions)?.setHasFixedSize(true)
        requireView().findViewById<RecyclerView?>(ViewIds.rcvOptions)?.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView?>(ViewIds.rcvOptions)?.itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView?>(ViewIds.rcvOptions)?.addItemDecoration(
            DividerItemDecoration(requireView().findViewById<RecyclerView?>(ViewIds.rcvOptions)!!.context, DividerItemDecoration.VERTICAL)
        )

        val options = loadOptions()
        // With no modules, the list gets no adapter and stays empty.
        if (options.isNotEmpty()) {
            // Converts from app.model2.ListItem to the delegate package's ListItem by wrapping
            // each item in ModuleData.
            val menu = options.mapTo(ArrayList<app.ui.delegate.ListItem>()) { MenuListAdapter.MenuModule.ModuleData(it) }
            requireView().findViewById<RecyclerView?>(ViewIds.rcvOptions)?.adapter =
                DelegateAdapter(menu, createAdapter())
        }
    }

    private fun createAdapter(): DelegateManager<List<app.ui.delegate.ListItem>> {
        val adapter = DelegateManager<List<app.ui.delegate.ListItem>>()
        // Registers MenuListAdapter as the only delegate, under key 1, and routes its clicks to
        // openOption.
        adapter.addDelegate(
            1,
            MenuListAdapter(object : MenuListAdapter.ItemClickListener {
                override fun onItemClick(clickedItem: ListItem) {
                    openOption(clickedItem)
                }
            })
        )
        return adapter
    }

    private fun loadOptions(): ArrayList<ListItem> {
        items.clear()
        // Each module yields a ListItem built from its id, name and position plus the value from
        // getOptionValue; the list keeps ModuleMenu's order.
        ModuleMenu.getPreLoginModules().forEach { module ->
            items.add(
                ListItem(module.moduleId, module.name, getOptionValue(module.moduleId), module.position, true)
            )
        }
        return items
    }

    private fun getOptionValue(moduleId: String): String {
        // Ignores moduleId, so every option gets the same value.
        return ""
    }

    private fun openOption(option: ListItem) {
        // Navigates by the item's id, with null as the third argument.
        Navigator.navigateToModule(requireContext(), option.itemId, null)
    }
}
