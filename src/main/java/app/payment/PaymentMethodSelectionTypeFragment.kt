/*
 * Offers a choice between using a saved payment method and entering a new one, then reports the
 * choice to a listener. onViewCreated binds the Continue button, builds the list adapter over
 * paymentOptions and selectedOptions, then fills those lists. That order lets loadOptions notify
 * an adapter that already exists. Selection is single: selectedOptions is cleared before each add,
 * so it holds at most one item. Labels and the toolbar title follow the visibility type from the
 * arguments.
 */
package app.payment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billpay.PaymentArgs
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
import app.util.StringResources
import app.util.ThemeHelper

class PaymentMethodSelectionTypeFragment : BaseFragment(), OptionClickListener {

    /**
     * The parent fragment takes priority over the host context when looking for an implementation.
     */
    interface OnPaymentMethodSelectionTypeListener {
        fun onSavedMethodSelected()
        fun onNewMethodSelected()
    }

    private var listener: OnPaymentMethodSelectionTypeListener? = null
    private var paymentOptions = arrayListOf<OptionItem>()
    /**
     * Holds at most one option, the current choice, which loadOptions seeds with the first entry.
     */
    private var selectedOptions = arrayListOf<OptionItem>()
    private var adapter: ItemSelectionAdapter? = null

    override fun onInit() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is OnPaymentMethodSelectionTypeListener) {
            listener = parentFragment as OnPaymentMethodSelectionTypeListener
        } else if (context is OnPaymentMethodSelectionTypeListener) {
            listener = context
        }
    }

    override fun onSetup() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_payment_method_type,
            container,
            false
        )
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
        val btn = requireView().findViewById<SCMButton>(ViewIds.continueButton)
        btn?.setOnClickListener { onContinueClicked(it) }
    }

    /**
     * An optionId other than "saved" or "new", or a missing listener, leaves the tap without
     * effect.
     */
    private fun onContinueClicked(view: View) {
        if (selectedOptions.isNotEmpty()) {
            val selected = selectedOptions.first()
            when (selected.optionId) {
                "saved" -> listener?.onSavedMethodSelected()
                "new" -> listener?.onNewMethodSelected()
            }
        }
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.optionList)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addItemDecoration(SpacingItemDecoration(
            ThemeHelper.getDimensionPx(R.dimen.margin_16dp)
        ))
        
        adapter = ItemSelectionAdapter(paymentOptions, selectedOptions, this)
        recyclerView?.adapter = adapter
    }

    /**
     * The "new" option is always added, so index 0 always exists, and it is the saved option when
     * the feature flag is on. For example, visibility 1 with the flag on gives "Saved Bank
     * Account" then "Choose a New Bank Account", and the saved one starts selected. With the flag
     * off, only the new option appears and it is preselected.
     */
    private fun loadOptions() {
        paymentOptions.clear()
        
        // Saved methods are offered only when this feature is enabled
        if (StringResources.isFeatureEnabled("Billing.MakeAPayment.ToMakeATokenizedPaymentUsingSelfTokens")) {
            val savedMethodText = when (PaymentArgs.getMethodVisibility(arguments)) {
                1 -> "Saved Bank Account"
                2 -> "Saved Credit/Debit Card"
                else -> "Saved payment method"
            }
            paymentOptions.add(
                PaymentOptionItem(
                    "saved",
                    savedMethodText
                )
            )
        }
        
        val newMethodText = when (PaymentArgs.getMethodVisibility(arguments)) {
            1 -> "Choose a New Bank Account"
            2 -> "Choose a New Credit/Debit Card"
            else -> "Choose a new payment method"
        }
        paymentOptions.add(
            PaymentOptionItem(
                "new",
                newMethodText
            )
        )

        selectedOptions.clear()
        selectedOptions.add(paymentOptions[0])

        adapter?.notifyDataSetChanged()
    }

    /**
     * Replaces the previous choice and redraws every row so the old highlight clears.
     */
    override fun onOptionClicked(item: OptionItem) {
        selectedOptions.clear()
        selectedOptions.add(item)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Types 1 and 2 use the same titles as ChoosePaymentMethodFragment, while other types get the
     * choose-method title rather than the saved-method one.
     */
    override fun getToolbar(): ToolbarBinder.ToolbarData {
        // Set dynamic title based on payment visibility type
        val title = when (PaymentArgs.getMethodVisibility(arguments)) {
            2 -> getMlString(R.string.ML_SelectCard)
            1 -> getMlString(R.string.ML_SelectBankAccount)
            else -> getMlString(R.string.ML_ChoosePaymentMethod)
        }
        return buildToolbar(title)
    }

    companion object {
        fun newInstance(bundle: Bundle?): PaymentMethodSelectionTypeFragment {
            return PaymentMethodSelectionTypeFragment().apply {
                // Assigned even when the bundle is null, unlike
                // ChoosePaymentMethodFragment.newInstance.
                this.arguments = bundle
            }
        }
    }
}
