/*
 * Asks the user whether a new payment method is a bank account or a card and passes the chosen
 * type to a listener. onViewCreated binds Continue, builds the adapter over paymentOptions and
 * selectedOptions, then fills both lists with a fixed BANK and CARD pair and preselects BANK. A
 * tap replaces the single selected option, and Continue sends its optionId. The toolbar title is
 * fixed and ignores the arguments.
 */
package app.payment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.module.payment_method.model.PaymentOptionItem
import com.pelnelio.swg.R
import app.ui.decoration.SpacingItemDecoration
import app.itemselection.ItemSelectionAdapter
import app.itemselection.OptionClickListener
import app.ui.attrs.ViewIds
import app.util.ThemeHelper

/**
 * Fragment for selecting the payment method type when adding a new payment method
 */
class PaymentMethodTypeFragment : BaseFragment(), OptionClickListener {

    /**
     * Receives "BANK" or "CARD", the optionIds created in loadOptions.
     */
    interface OnPaymentMethodTypeListener {
        fun onPaymentTypeSelected(type: String)
    }

    private var listener: OnPaymentMethodTypeListener? = null
    private var adapter: ItemSelectionAdapter? = null

    private var paymentOptions = arrayListOf<OptionItem>()
    private var selectedOptions = arrayListOf<OptionItem>()

    companion object {
        fun newInstance(bundle: Bundle?): PaymentMethodTypeFragment {
            return PaymentMethodTypeFragment().apply {
                this.arguments = bundle
            }
        }
    }

    override fun onInit() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Looks at the parent fragment first, then the host context; with neither, Continue does
        // nothing.
        if (parentFragment is OnPaymentMethodTypeListener) {
            listener = parentFragment as OnPaymentMethodTypeListener
        } else if (context is OnPaymentMethodTypeListener) {
            listener = context
        }
    }

    override fun onSetup() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_payment_method_type, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContinueButton()
        setupRecyclerView()
        loadOptions()
    }

    private fun bindContinueButton() {
        requireView().findViewById<SCMButton>(ViewIds.continueButton)?.setOnClickListener {
            onContinueClicked(it)
        }
    }

    /**
     * selectedOptions is never empty after loadOptions, so this sends "BANK" unless the user
     * tapped the card row.
     */
    private fun onContinueClicked(view: View) {
        if (selectedOptions.isNotEmpty()) {
            listener?.onPaymentTypeSelected(selectedOptions[0].optionId)
        }
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.optionList)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addItemDecoration(SpacingItemDecoration(ThemeHelper.getDimensionPx(R.dimen.margin_16dp)))
        adapter = ItemSelectionAdapter(
            paymentOptions,
            selectedOptions,
            this@PaymentMethodTypeFragment
        )
        recyclerView?.adapter = adapter
    }

    /**
     * Must run after setupRecyclerView so notifyDataSetChanged reaches a created adapter; before
     * that the adapter is null and the call is skipped.
     */
    private fun loadOptions() {
        paymentOptions.clear()

        // Create simple payment method options
        paymentOptions.add(PaymentOptionItem(
            "BANK",
            getMlString(R.string.ML_BankAccount))
        )

        paymentOptions.add(PaymentOptionItem(
            "CARD",
            getMlString(R.string.ML_CreditDebitCard)
        ))

        // Select first option by default
        selectedOptions.apply {
            clear()
            add(paymentOptions[0])
        }

        adapter?.notifyDataSetChanged()
    }

    /**
     * Clearing first keeps exactly one selected item, and every row is redrawn so the previous
     * highlight goes away.
     */
    override fun onOptionClicked(item: OptionItem) {
        selectedOptions.apply {
            clear()
            add(item)
        }
        adapter?.notifyDataSetChanged()
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData {
        return buildToolbar("Add new payment method")
    }
}
