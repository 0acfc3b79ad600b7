/*
 * The delegate holds one AddressModule and sends view creation and binding for ModuleData items
 * through it. Each bind gets a recycled row ready for reuse. It detaches the watcher stored in the
 * input's tag, restores the saved address text and builds a new SsaApiClient, whose callback fills
 * the results container with one clickable row per ServiceAddress. A new watcher then posts
 * delayed searches through that client. Picking a row writes the address into the field's response
 * and replaces the text while the watcher is detached.
 */
package address.autocomplete

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.callback.ApiCallback
import app.model.Result
import app.model.ServiceAddress
import app.moveservice.SsaApiClient
import app.ui.delegate.AdapterDelegate
import app.ui.delegate.BaseModule
import app.ui.delegate.BaseViewHolder
import app.ui.delegate.ListItem
import app.util.StringResources
import app.viewmodel.BaseViewModel
import com.pelnelio.scm.application.baseview.BaseActivity
import com.pelnelio.swg.R
import form.FormField

/**
 * Form row for an "autocomplete" field: the user types a service address, the premises found for it
 * (GET_PREMISE_IDS_BY_ADDRESS, one second after the last change) are listed, and the one picked is
 * stored in the field as its FormInput address.
 */
class AddressAutocompleteDelegate : AdapterDelegate<List<ListItem>>() {
    /**
     * AddressModule has no fields. Each bind keeps its state in local captures and the input's
     * tag, so one instance can serve every holder.
     */
    private val module = AddressModule()

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(module.createView(LayoutInflater.from(parent.context), parent), module)

    override fun isForViewType(items: List<ListItem>, position: Int) = items[position] is AddressModule.ModuleData

    /**
     * Payloads are ignored, so every bind is a full rebind.
     */
    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) =
        module.bind(holder.itemView, items[position] as AddressModule.ModuleData)

    class AddressModule : BaseModule() {
        override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View =
            layoutInflater.inflate(R.layout.cell_dynamic_form_autocomplete, parent, false)

        fun bind(view: View, data: ModuleData) {
            val field = data.data
            val input = view.findViewById<EditText>(R.id.eltTextField)!!
            val results = view.findViewById<LinearLayout>(R.id.llContainer)!!
            view.findViewById<TextView>(R.id.tvLabelTitle)?.text = field.label
            (input.tag as? TextWatcher)?.let { input.removeTextChangedListener(it) }
            // The previous watcher is already removed, so restoring this text schedules no search.
            // A missing address gives an empty field.
            input.setText(StringResources.getAddressInput(field).address?.getFormattedAddress().orEmpty())
            // Drops suggestion rows left over from the row's previous binding.
            results.removeAllViews()
            // The callback captures this bind's field, input and results, so responses land in the
            // views bound here.
            val client = SsaApiClient(object : ApiCallback {
                override fun onResponse(tag: String, result: Result<*>) {
                    // Other tags and non-Success results leave the current rows untouched.
                    if (tag != "GET_PREMISE_IDS_BY_ADDRESS" || result !is Result.Success<*>) return
                    // Old rows are removed before new ones are added. Data that is not a list
                    // clears the container, and elements that are not ServiceAddress are skipped.
                    results.removeAllViews()
                    (result.data as? List<*>)?.filterIsInstance<ServiceAddress>()?.forEach { address ->
                        val row = LayoutInflater.from(view.context).inflate(android.R.layout.simple_list_item_1, results, false) as TextView
                        row.text = address.getFormattedAddress()
                        row.setOnClickListener {
                            // The FormInput is read again at click time, so it carries whatever
                            // the field holds then.
                            val formInput = StringResources.getAddressInput(field)
                            formInput.setAddress(address)
                            // The stored response is the JSON text of the updated FormInput.
                            field.setSingleResponse(field.id, formInput.json.toString())
                            // Detaching the watcher around setText stops the chosen address from
                            // posting another search.
                            val textWatcher = input.tag as? TextWatcher
                            textWatcher?.let { input.removeTextChangedListener(it) }
                            input.setText(address.getFormattedAddress())
                            textWatcher?.let { input.addTextChangedListener(it) }
                            results.removeAllViews()
                        }
                        results.addView(row)
                    }
                }
            })
            // The text is read and trimmed when the runnable runs, not when it is posted.
            val search = Runnable { client.getPremiseIdsByAddress("GET_PREMISE_IDS_BY_ADDRESS", input.text.toString().trim()) }
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Cancelling the pending search means only the last change issues a request.
                    // For example, typing "12" and then "123" half a second later sends only
                    // "123".
                    input.removeCallbacks(search)
                    // Changes made while the field has no focus, or that leave it blank, post
                    // nothing.
                    if (input.hasFocus() && !s.isNullOrBlank()) input.postDelayed(search, 1000)
                }
            }
            // The tag lets the next bind and the row click find this watcher and remove it.
            input.tag = watcher
            input.addTextChangedListener(watcher)
        }

        // bind reads only data, for the label and the stored address.
        class ModuleData(val data: FormField, val activity: BaseActivity, val viewModel: BaseViewModel, val lifecycleOwner: LifecycleOwner?) : ListItem
    }
}
