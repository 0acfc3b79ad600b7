/*
 * Shows a list of address choices in which each row is either a saved account address or an
 * editable "other address" form. Selection is kept in the isFlagged field of the ResultWrapper
 * items themselves. onCreateViewHolder picks a layout by the item's kind, and onBindViewHolder
 * casts the holder and calls the matching bind. Each bind fills in the row's text and then calls
 * the shared bindCell to style the row. A click calls selectItem and then refresh, so the flags
 * change before a full rebind restyles every row.
 */
package app.outage.reportoutage

import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.swg.R
import app.address.Account as ServiceAddress
import listeners.SelectionListener
import app.outage.model.AddressInput as ReportOutageOtherAddress
import app.outage.model.ResultWrapper
import ui.textfield.InputFieldController
import app.util.ColorHelper
import app.util.StringResources
import app.util.ThemeHelper
import app.util.addAfterTextChangedListener
import app.util.isNotBlank

 class ChooseAddressAdapter (
    val context: Context,
    var addressList: ArrayList<ResultWrapper>,
    private val listener: SelectionListener?
) : RecyclerView.Adapter<ChooseAddressAdapter.BaseAddressViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * Built once per adapter and assigned to every flagged row.
     */
    private val selectedBackground = ThemeHelper.createThemeCardDrawable()
    private val defaultBackground = ThemeHelper.cardBackground(context)

    override fun getItemCount() = addressList.size

    /**
     * The view type is the item's kind, so onCreateViewHolder and onBindViewHolder both branch on
     * the same value.
     */
    override fun getItemViewType(position: Int): Int = addressList[position].kind

    /**
     * Returns null when no item is flagged. Because selectItem leaves at most one item flagged,
     * this is normally the clicked row.
     */
    fun getSelectedAddress(): ResultWrapper? = addressList.firstOrNull { it.isFlagged }

    fun refresh() = notifyDataSetChanged()
    
    /**
     * Flags only index which and clears all the others. For example, which=2 on four items gives
     * false, false, true, false, and an out-of-range index clears every flag. This does not notify
     * the view, so callers follow it with refresh.
     */
    fun selectItem(which: Int) {
        for (i in addressList.indices) {
            addressList[i].isFlagged = i == which
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAddressViewHolder {
        return when (viewType) {
            ResultWrapper.PAYLOAD_ACCOUNT -> {
                val view = inflater.inflate(R.layout.report_outage_service_address_cell, parent, false)
                ServiceAddressViewHolder(view)
            }
            ResultWrapper.PAYLOAD_OTHER_ACCOUNT -> {
                val view = inflater.inflate(R.layout.report_outage_other_service_address_cell, parent,false)
                OtherAddressViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.report_outage_service_address_cell, parent, false)
                ServiceAddressViewHolder(view)
            }
        }
    }

    /**
     * A kind that matches neither branch is left as inflated and is never bound.
     */
    override fun onBindViewHolder(holder: BaseAddressViewHolder, position: Int) {
        val kind = addressList[position].kind
        when (kind) {
            ResultWrapper.PAYLOAD_ACCOUNT -> {
                val view = holder as ServiceAddressViewHolder
                view.bind(addressList[position], position)
            }
            ResultWrapper.PAYLOAD_OTHER_ACCOUNT -> {
                val view = holder as OtherAddressViewHolder
                view.bind(addressList[position], position)
            }
        }
    }

    /**
     * The views are looked up once per holder. They are nullable, so a layout without one of these
     * ids simply skips that styling.
     */
    open class BaseAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioButton: SCMRadioButton? = itemView.findViewById(R.id.rbOption)
        val titleView: TextView? = itemView.findViewById(R.id.tvTitle)
        val subtitleView: TextView? = itemView.findViewById(R.id.tvSubTitle)
        val itemContainer: CardView? = itemView.findViewById(R.id.itemContainer)
    }

    /**
     * The background is cleared first and then set to the selected or the default drawable. The
     * listener is called on every bind of a flagged row, not only on a click, so each refresh
     * reports the current selection again.
     */
    fun bindCell(addressData: ResultWrapper, baseViewHolder: BaseAddressViewHolder, pos: Int) {
        baseViewHolder.itemContainer?.background = null
        baseViewHolder.radioButton?.isChecked = addressData.isFlagged
        if (addressData.isFlagged) {
            baseViewHolder.titleView?.setTextColor(ColorHelper.getColorResource(R.color.white))
            baseViewHolder.subtitleView?.setTextColor(ColorHelper.getColorResource(R.color.white))
            baseViewHolder.itemContainer?.background = selectedBackground
            listener ?.onItemSelected(pos)
        } else {
            baseViewHolder.titleView?.setTextColor(ColorHelper.getThemeColor(context, R.attr.scmTextColorSecondary))
            baseViewHolder.subtitleView?.setTextColor(ColorHelper.getThemeColor(context, R.attr.scmTextColorSecondary))
            baseViewHolder.itemContainer?.background = defaultBackground
        }
    }

    inner class ServiceAddressViewHolder(itemView: View) : BaseAddressViewHolder(itemView) {
        fun bind(addressData: ResultWrapper, pos: Int) {
            // Throws ClassCastException if the payload of a PAYLOAD_ACCOUNT item is not an
            // Account.
            val payload = addressData.payload as ServiceAddress
            titleView?.text = payload.accountId.toString()
            subtitleView?.text = payload.toString()
            bindCell(addressData, this, pos)
            // The position is captured at bind time. It stays current because every click triggers
            // refresh, which rebinds all rows.
            itemContainer?.setOnClickListener { selectItem(pos); refresh() }
        }
    }

    inner class OtherAddressViewHolder(itemView: View) : BaseAddressViewHolder(itemView) {
        /**
         * The !! means the other-address layout must contain these ids, or building the holder
         * throws.
         */
        private val streetField = InputFieldController(context, itemView.findViewById<View>(R.id.eltStreetAddress)!!).setInputType(InputType.TYPE_CLASS_TEXT)
        private val buildingField = InputFieldController(context, itemView.findViewById<View>(R.id.eltBuildingNumber)!!).setHint(StringResources.getString(R.string.apt_suit_building)).setInputType(InputType.TYPE_CLASS_TEXT)
        private val zipField = InputFieldController(context, itemView.findViewById<View>(R.id.eltZipCode)!!).setRangeFilter(3, 6).setLengthLimit(StringResources.getMaxLength())
        private val otherAddressLayout = itemView.findViewById<View>(R.id.llOtherAddress)!!
        /**
         * The model that the text listeners write into. It is null while bind loads the fields, so
         * setText does not push text into the old or the new payload.
         */
        private var boundPayload: ReportOutageOtherAddress? = null

        init {
            // These listeners are registered once per holder and write to whichever payload is
            // bound at the moment.
            streetField.editText.addAfterTextChangedListener { boundPayload?.setStreet(it) }
            buildingField.editText.addAfterTextChangedListener { boundPayload?.setCity(it) }
            zipField.editText.addAfterTextChangedListener { boundPayload?.setZip(it) }
        }

        fun bind(addressData: ResultWrapper, pos: Int) {
            titleView?.text = StringResources.getString(R.string.other_address)
            // A missing or wrong-typed payload is replaced by a new empty one, which the last line
            // of bind stores back into the list.
            val payload = addressData.payload as? ReportOutageOtherAddress ?: ReportOutageOtherAddress()
            // The address text is shown only if it has characters other than spaces and commas.
            // For example, ", , " shows the enter-address prompt instead.
            val text = if (payload.toString().replace(" ", "").replace(",", "").isNotBlank()) payload.toString() else StringResources.getString(R.string.enter_address)
            subtitleView?.text = text

            boundPayload = null
            streetField.setText(payload.street)
            buildingField.setText(payload.city)
            zipField.setText(payload.zip)

            streetField.addValidationList(payload.streetValidators)
            zipField.addValidationList(payload.zipValidators)

            // Auto-fill receives the field validators and runs before boundPayload is linked again
            // below.
            if (payload.isAutoFillEnabled) {
                payload.autoFill(itemView.context, streetField.validator, zipField.validator)
            }

            // Observe text changes to update the model
            boundPayload = payload

            bindCell(addressData, this, pos)

            // The form fields are shown only on the selected row.
            otherAddressLayout.visibility = if (!addressData.isFlagged) View.GONE else View.VISIBLE
            itemContainer?.setOnClickListener { selectItem(pos); refresh() } // selects when clicked
            addressList[pos].payload = payload // store the current payload in the model
        }
    }
}
