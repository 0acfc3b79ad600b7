/*
 * Shows the address list given in the fragment's arguments, lets the user pick one row, and
 * returns that choice as an activity result. onViewCreated runs its steps in a fixed order: the
 * arguments are read before the adapter is built, and the RecyclerView is configured before the
 * adapter is attached. The adapter is given the same list object as selectableAddresses, so the
 * selection and any typed address live in that list. Done reads the flagged item, validates it if
 * it is an other-address entry, and then either sends it or rebinds the list.
 */
package app.outage.reportoutage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.swg.R
import app.ui.decoration.SpacingItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.SCMButton
import listeners.SelectionListener
import app.outage.model.ResultWrapper
import app.util.StringResources
import app.util.ThemeHelper
import app.form.FormValidator as BaseValidationModel

/**
 * Fragment displaying a list of addresses to choose from. After the
 * user picks an address and taps Done, the fragment returns it to its
 * caller.
 */
 class ChooseAddressFragment : BaseFragment() {

    companion object {
        private const val ADDRESS_LIST_KEY = "ADDRESS_LIST_KEY"

        /**
         * The list may be null. The key is then stored with no list, and no adapter is created.
         */
        fun newArguments(list: ArrayList<ResultWrapper>?): Bundle = Bundle().apply {
            putSerializable(ADDRESS_LIST_KEY, list)
        }

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment [ChooseAddressFragment].
         */
        fun newInstance(args: Bundle?) = ChooseAddressFragment().apply {
             // args may be null, which leaves selectableAddresses null.
             arguments = args
         }
    }

    /**
     * Null when the arguments are missing or hold no ArrayList. In that case setupAdapter attaches
     * nothing.
     */
    private var selectableAddresses: ArrayList<ResultWrapper>? = null
    /**
     * These getters look the view up on every access and need a created view: requireView throws
     * before onCreateView or after onDestroyView.
     */
    private val btnCancel get() = requireView().findViewById<SCMButton>(R.id.btnCancel)!!
    private val btnDone get() = requireView().findViewById<SCMButton>(R.id.btnDone)!!
    private val rcvAddressList get() = requireView().findViewById<RecyclerView>(R.id.rcvAddressList)!!

    override fun onInit() {
        // Not used
    }

    override fun onSetup() {
        // Not used
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData {
        return getCommonToolBar(StringResources.getLabel(R.string.ML_selectAccount))
    }

   override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.report_outage_choose_address, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupAdapter, which only builds an adapter when selectableAddresses is
        // set.
        readArguments()
        hideButton()
        setDoneButtonText()
        setupRecyclerView()
        setupAdapter()
        setupDoneClick()
        focusList()
    }

    private fun readArguments() {
        if (arguments !== null) {
            selectableAddresses =
                if (arguments?.getSerializable(ADDRESS_LIST_KEY) is ArrayList<*>) {
                    arguments?.getSerializable(ADDRESS_LIST_KEY) as ArrayList<ResultWrapper>?
                } else {
                    null
                }
        }
    }

    private fun hideButton() {
        btnCancel.visibility = View.GONE
    }

    private fun setDoneButtonText() {
        btnDone.text = StringResources.getLabel(R.string.ML_Common_Done)
    }

    private fun setupDoneClick() {
        btnDone.setOnClickListener { submitSelection() }
    }

    private fun setupAdapter() {
        selectableAddresses?.let {
            rcvAddressList.adapter =
                ChooseAddressAdapter(activity!!, it, object : SelectionListener {
                    override fun onItemSelected(which: Int) {
                        // onItemSelected is called from bindCell while rows are being bound, so
                        // the scroll is posted to run after the current pass.
                        rcvAddressList.post {
                            rcvAddressList.scrollToPosition(which)
                        }
                    }
                })
        }
    }

    private fun setupRecyclerView() {
        rcvAddressList.setHasFixedSize(true)
        rcvAddressList.layoutManager = LinearLayoutManager(context)
        rcvAddressList.itemAnimator = DefaultItemAnimator()
        rcvAddressList.addItemDecoration(
            SpacingItemDecoration(
                ThemeHelper.getDimensionPx(R.dimen.horizontal_vertical_cell_spacing)
            )
        )
    }

    private fun focusList() {
        rcvAddressList.requestFocus()
        StringResources.focusView(rcvAddressList)
    }

    /**
     * Done handler. A null or invalid selection sends nothing and keeps the fragment open.
     */
    private fun submitSelection() {
        val adapter = rcvAddressList.adapter as? ChooseAddressAdapter
        val selectedItem = adapter?.getSelectedAddress()
        if (isSelectable(selectedItem)) {
            val intent = Intent().apply {
                // The caller reads the chosen wrapper under this key.
                putExtra("SELECTED_ITEM_KEY", selectedItem)
            }
            sendResult(Activity.RESULT_OK, intent)
        } else {
            // Nothing is returned. All rows are rebound so they redraw from the current model
            // state.
            rcvAddressList?.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * No selection gives false, an account row gives true, and an other-address row gives the
     * result of validateAddress. For example, a flagged PAYLOAD_ACCOUNT item is sent without any
     * checks.
     */
    private fun isSelectable(address: ResultWrapper?): Boolean {
        var selectable = false

        if (address !== null) {
            selectable = true
            if (address.kind == ResultWrapper.PAYLOAD_OTHER_ACCOUNT) {
                selectable = validateAddress(address)
            }
        }

        return selectable
    }

    /**
     * Only a payload that is a FormValidator can pass. Any other payload, including null, counts
     * as invalid. The answer is the return value of validateBlocking, run with the list's context.
     */
    private fun validateAddress(address: ResultWrapper?): Boolean {
        var valid = false
        val payload = address?.payload
        if (payload is BaseValidationModel) {
            val context = rcvAddressList.context
            valid = payload.validateBlocking(context)
        }
        return valid
    }
}
