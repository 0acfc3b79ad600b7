/*
 * Collects a payment card on a form, checks its fields, and then does one of two things: it hands
 * the resulting PaymentMethod to the attached ActionCallback, or it saves the card as a profile
 * through PaymentViewModel. onViewCreated wires the buttons and the view model's results. When the
 * arguments carry a saved method, it prefills the form and leaves only nickname and expiry
 * editable. submit validates the form and stores the built card in the field method, which save()
 * then reads; save() may first request a payment token, whose arrival calls save() again. A
 * finished add reports the new profile to the listener, while a finished update shows a success
 * alert before reporting method.
 */
package payment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.actions.ActionCallback
import app.payment.ExpiryDatePickerDialog
import app.billpay.PaymentArgs
import app.billpay.PaymentMethod
import app.data.ServiceAddressRepository
import app.payment2.PaymentViewModel
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.hide
import app.util.parseLongOrDefault
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.swg.R
import payment.cards.CardType
import java.util.Calendar

/**
 * Card counterpart of BankDetailFragment: takes a card (number, name, expiry MMYY, CVV, nickname). With action 2 (wallet)
 * the card is saved as a payment profile first; otherwise it goes back to the payment flow as entered. A saved card handed
 * in (Edit) is shown masked, and only its nickname and expiry are updated.
 */
class CardDetailFragment : BaseFragment() {
    /**
     * Scoped to this fragment in onViewCreated; its LiveData results drive the whole save flow.
     */
    private lateinit var viewModel: PaymentViewModel
    private var listener: ActionCallback? = null
    /**
     * The card built by submit, or the saved card it edited; save() and the update alert both read
     * it, so submit must set it before either runs.
     */
    private var method: PaymentMethod? = null

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle?) = CardDetailFragment().apply { arguments = args }
    }

    override fun onInit() {}

    override fun onSetup() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Prefers a parent fragment implementing ActionCallback over the host activity; with
        // neither, results and cancel reach no one.
        listener = (parentFragment as? ActionCallback) ?: (context as? ActionCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_card_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[PaymentViewModel::class.java]
        // A newly fetched payment token retries save(), which had returned early because the
        // session was not valid.
        viewModel.getPaymentToken().observe(viewLifecycleOwner) { save() }
        viewModel.getPaymentProfile().observe(viewLifecycleOwner) { listener?.onAction(it) }
        viewModel.getUpdateProfileResult().observe(viewLifecycleOwner) {
            ScmAlertDialog.buildAndShow(getMlString(R.string.ML_UpdatePaymentMethodSuccess), requireActivity(), { listener?.onAction(method!!) })
        }
        viewModel.getState().observe(viewLifecycleOwner) { showErrorMessage(it) }
        view.findViewById<View>(R.id.SavePaymentMethod)?.setOnClickListener { submit(view) }
        view.findViewById<View>(R.id.cancelPaymentMethod)?.setOnClickListener { listener?.onDismiss() }
        view.findViewById<EditText>(R.id.eltExpiry).setOnClickListener { pickExpiry(it as EditText, 1) }
        // A saved expiry is stored year first, e.g. 202703: drop(4) gives the month 03 and
        // drop(2).take(2) the year 27, so the field shows 0327, the MMYY form that submit reads
        // back.
        PaymentArgs.getPaymentMethodData(arguments)?.let { saved ->
            mapOf(R.id.eltCardNumber to saved.maskedNumber, R.id.eltName to saved.cardholderName, R.id.eltNickName to saved.nickname,
                R.id.eltExpiry to saved.expiryDate.drop(4) + saved.expiryDate.drop(2).take(2)).forEach { (id, value) -> view.findViewById<EditText>(id).setText(value) }
            // For a saved card only nickname and expiry stay editable; CVV, ZIP and the default
            // box are hidden, as the update call in save() sends none of them.
            listOf(R.id.eltCardNumber, R.id.eltName).forEach { view.findViewById<View>(it).isEnabled = false }
            listOf(R.id.eltCvv, R.id.eltZipCode, R.id.cbMakeDefaultMethod).forEach { view.findViewById<View>(it).hide() }
            view.findViewById<Button>(R.id.SavePaymentMethod).text = getMlString(R.string.ML_Update)
        }
    }

    /** The expiry sheet: the month (type 1, all twelve: it is handed no year), then the year (type 2); the field shows them as MMYY, as the form reads it; a pick clears its error. */
    private fun pickExpiry(input: EditText, type: Int) {
        val expiry = input.text.toString()
        // The month comes from the first two characters; the year is read only on the second step,
        // from the rest, and widened by 2000 (27 becomes 2027); -1 means no preselection.
        ExpiryDatePickerDialog.newInstance(type, expiry.take(2).toIntOrNull() ?: -1, expiry.drop(2).toIntOrNull()?.takeIf { type == 2 }?.plus(2000) ?: -1).apply {
            listener = object : ExpiryDatePickerDialog.OnDateSelectedListener {
                // Keeps whatever year was typed, then opens the year step, which re-reads the
                // field and so sees the new month.
                override fun onMonthSelected(month: Int, monthName: String) = input.setText("%02d".format(month) + expiry.drop(2)).also { pickExpiry(input, 2) }
                override fun onYearSelected(year: Int, yearString: String) = input.setText(expiry.take(2) + yearString.takeLast(2)).also { input.error = null }
            }
        }.show(childFragmentManager, null)
    }

    /**
     * Shows or clears the field's error and returns the trimmed text only when valid, so a null in
     * submit marks a failed field.
     */
    private fun field(view: View, id: Int, valid: Boolean, error: String): String? {
        val input = view.findViewById<EditText>(id)!!
        input.error = if (valid) null else error
        return if (valid) input.text.toString().trim() else null
    }

    private fun submit(view: View) {
        val text = { id: Int -> view.findViewById<EditText>(id)?.text.toString().trim() }
        val number = text(R.id.eltCardNumber).replace(" ", "")
        val brand = CardType.detector.detectCardType(number)
        val expiry = text(R.id.eltExpiry)
        val now = Calendar.getInstance()
        // Compares month counts, with Calendar.MONTH zero-based: 0327 gives 2027*12+3 = 24327, and
        // in March 2027 now gives 2027*12+2+1 = 24327, so a card stays valid through its expiry
        // month.
        val expOk = Regex("(0[1-9]|1[0-2])\\d{2}").matches(expiry) &&
            (2000 + expiry.substring(2).toInt()) * 12 + expiry.substring(0, 2).toInt() >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1
        PaymentArgs.getPaymentMethodData(arguments)?.let { saved ->
            if (field(view, R.id.eltExpiry, expOk, getMlString(R.string.ML_InvalidExpiry)) == null) return
            method = saved.apply { nickname = text(R.id.eltNickName).ifEmpty { nickname }; expiryDate = "20" + expiry.substring(2) + expiry.substring(0, 2) }
            return save()
        }
        // listOf evaluates every field, so all invalid fields show their errors at once instead of
        // stopping at the first; the indices used below follow this order.
        val values = listOf(
            field(view, R.id.eltCardNumber, brand != null && number.length in 13..19, getMlString(R.string.ML_InvalidCardNumber)),
            field(view, R.id.eltName, text(R.id.eltName).isNotEmpty(), getMlString(R.string.ML_EmptyCardName)),
            field(view, R.id.eltExpiry, expOk, getMlString(R.string.ML_InvalidExpiry)),
            field(view, R.id.eltCvv, Regex("\\d{3,4}").matches(text(R.id.eltCvv)), getMlString(R.string.ML_InvalidCvv)),
            field(view, R.id.eltZipCode, Regex("\\d{5}").matches(text(R.id.eltZipCode)), getMlString(R.string.ML_InvalidZipCode))
        )
        if (values.any { it == null }) return
        method = PaymentMethod("CARD", "").apply {
            cardNumber = number
            cardholderName = values[1]
            expiryDate = "20" + expiry.substring(2) + expiry.substring(0, 2)
            cvv = values[3]
            this.brand = brand!!.displayName
            // Without a typed nickname, it defaults to the brand's display name, a space and the
            // last four digits.
            nickname = text(R.id.eltNickName).ifEmpty { brand.displayName + " " + number.takeLast(4) }
            setDefaultPayment = view.findViewById<CheckBox>(R.id.cbMakeDefaultMethod)?.isChecked == true
            bpNumber = ServiceAddressRepository.INSTANCE.selectedAddress?.customerNumber ?: ""
            setServiceAccountNumber(ServiceAddressRepository.INSTANCE.selectedAddress?.serviceAccountNumber ?: "")
        }
        // Action 2 saves the card as a profile first; any other action returns the unsaved method
        // straight to the listener.
        if (PaymentArgs.getAction(arguments) == 2) save() else listener?.onAction(method!!)
    }

    /** Saves the card as a profile (a saved card: updates it), first getting a payment token when the session has none. */
    private fun save() {
        // Both a built card and a selected service address are required; without either nothing is
        // sent.
        val card = method ?: return
        val address = ServiceAddressRepository.INSTANCE.selectedAddress ?: return
        if (!SessionManager.isSessionValid()) return viewModel.fetchPaymentToken()
        // Arguments holding a saved method update that profile's nickname and expiry; otherwise a
        // new card profile is added.
        if (PaymentArgs.hasPaymentMethodData(arguments)) return viewModel.updatePaymentProfileWithDate(address.customerNumber ?: "", card.paymentTokenId,
            card.customerRefNum, SessionManager.getAccount()?.id.parseLongOrDefault(), card.paymentTypeCode, card.nickname, card.expiryDate.parseLongOrDefault(), SessionManager.getSession()?.accessToken ?: "")
        viewModel.addCardProfile(card, ServiceAddressRepository.INSTANCE.toCustomerProfile(address), SessionManager.getSession()?.accessToken ?: "", null)
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData? = buildToolbar(getMlString(R.string.ML_CreditDebitCard))
}
