/*
 * Renders payment method rows in a RecyclerView list as an adapter delegate, claiming each
 * ListItem that is a PaymentMethodModule.ModuleData. The delegate owns one lazily created
 * PaymentMethodModule that inflates every row and is handed to every ModuleViewHolder, so all
 * holders share it, and its view fields point at whichever row was bound last. Binding passes from
 * the delegate to the holder to module.bindItem. bindItem fills in the title, default badge,
 * expiry line and type icon. It then sets up either a whole-row select click (selectable mode) or
 * an overflow action menu gated by feature flags. Chosen menu actions go to ActionListener and row
 * picks go to SelectListener.
 */
package payment

import android.app.Activity
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billpay.PaymentMethod
import app.drawable.ShapeBuilder
import app.ui.delegate.AdapterDelegate
import app.ui.delegate.BaseModule
import app.ui.delegate.BaseViewHolder
import app.ui.delegate.ListItem
import app.util.ColorHelper
import app.util.DateUtils
import app.util.ScmAlertDialog
import app.util.ThemeHelper
import app.util.StringResources as Utility
import app.util.hide
import app.util.makeInvisible
import app.util.show
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.swg.R
import menu.SCMMenuItem as MenuItem
import menu.MenuPopup

class PaymentMethodDelegate(
    private val listener: ActionListener? = null,
    private var selectable: Boolean = false,
    private var clickListener: SelectListener? = null
) : AdapterDelegate<List<ListItem>>() {

    /**
     * Compared by id against each row only when that row is bound, so a change shows only on rows
     * bound afterwards.
     */
    private var selected: PaymentMethod? = null

    /**
     * One instance is shared by every view holder this delegate creates.
     */
    private val module by lazy { PaymentMethodModule() }

    fun setSelected(selected: PaymentMethod?) {
        this.selected = selected
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = module.createView(LayoutInflater.from(parent.context), parent)
        return ModuleViewHolder(view, module)
    }

    override fun isForViewType(items: List<ListItem>, position: Int): Boolean {
        return items[position] is PaymentMethodModule.ModuleData
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        (holder as ModuleViewHolder).bind(
            items[position] as PaymentMethodModule.ModuleData,
            listener,
            selectable,
            selected,
            clickListener
        )
    }

    /**
     * Holds no state of its own; bind just forwards to the shared module with the delegate's
     * current settings.
     */
    class ModuleViewHolder(
        itemView: View,
        private val module: PaymentMethodModule
    ) : BaseViewHolder(itemView, module) {

        fun bind(
            data: PaymentMethodModule.ModuleData,
            listener: ActionListener?,
            selectable: Boolean,
            selected: PaymentMethod?,
            clickListener: SelectListener?
        ) {
            module.bindItem(itemView, data, listener, selectable, selected, clickListener)
        }
    }

    /**
     * The view fields are overwritten by bindViews on every bind. They describe only the row
     * passed to the most recent bindItem call.
     */
    class PaymentMethodModule : BaseModule() {
        private var rootView: View? = null
        private var titleView: TextView? = null
        private var subtitleView: TextView? = null
        private var typeIcon: IconTextView? = null
        private var defaultView: TextView? = null
        private var moreView: View? = null
        private var expiredView: View? = null

        data class ModuleData(val data: PaymentMethod) : ListItem

        override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup?): View {
            val view = layoutInflater.inflate(R.layout.payment_method_delegate_item_view, parent, false)
            // Saves the subtitle's original color list in its tag. A recycled row that was turned
            // red for expiry can then get its normal color back in bindItem.
            view.findViewById<TextView>(R.id.tvSubTitle)?.let { it.tag = it.textColors }
            return view
        }

        private fun bindViews(view: View) {
            rootView = view
            titleView = view.findViewById(R.id.tvTitle)
            defaultView = view.findViewById(R.id.tvDefault)
            subtitleView = view.findViewById(R.id.tvSubTitle)
            typeIcon = view.findViewById(R.id.icProfileType)
            moreView = view.findViewById(R.id.icMore)
            expiredView = view.findViewById(R.id.icExpired)
        }

        fun bindItem(
            view: View,
            data: ModuleData,
            listener: ActionListener?,
            selectable: Boolean,
            selected: PaymentMethod?,
            clickListener: SelectListener?
        ) {
            // Must run before anything else here. Until this call reassigns them from view, the
            // fields still point at the previously bound row.
            bindViews(view)
            val profile = data.data
            if (selectable) {
                with(view) {
                    // A null selection never matches, so no row is marked as selected.
                    isSelected = profile.id == selected?.id
                    background = ThemeHelper.createThemedCard(context)
                }
                // Selectable rows offer no action menu. Tapping anywhere on the row reports the
                // profile to clickListener instead.
                moreView?.makeInvisible()
                view.setOnClickListener {
                    notifySelected(clickListener, profile, view)
                }
            } else {
                // The action menu is only reachable when at least one of its actions is enabled
                if (Utility.isFeatureEnabled("Billing.PaymentMethods.ToEditPaymentMethod")
                    || Utility.isFeatureEnabled("Billing.PaymentMethods.ToRemovePaymentMethod")
                    || Utility.isFeatureEnabled("Billing.PaymentMethods.SETDEFAULT")
                ) {
                    moreView?.show()
                } else {
                    moreView?.makeInvisible()
                }
            }
            // Only CARD profiles whose isExpiryValid is true get the warning icon and a red
            // subtitle. Every other case hides the icon and restores the color saved in
            // createView.
            if (profile.type == "CARD" && profile.isExpiryValid) {
                expiredView?.show()
                subtitleView?.setTextColor(ColorHelper.getColor(R.color.red))
            } else {
                expiredView?.hide()
                (subtitleView?.tag as? ColorStateList)?.let { subtitleView?.setTextColor(it) }
            }
            // The click listener is attached even when the icon is hidden.
            expiredView?.setOnClickListener { showExpiredMessage(view) }
            titleView?.text = profile.nickname

            if (profile.isDefault) {
                defaultView?.show()
                // A zero stroke width and a 100dp corner radius give the default badge a fully
                // rounded background.
                defaultView?.background = ShapeBuilder()
                    .setStrokeWidth(0)
                    .setCornerRadius(ThemeHelper.getDimensionPx(R.dimen.margin_100dp))
                    .setStrokeColor(ColorHelper.getColor(R.color.huc_color))
                    .build()
            } else {
                defaultView?.hide()
            }
            if (profile.type == "CARD") {
                subtitleView?.show()
                typeIcon?.setText(R.string.scm_payment_method_card)
                // Expiry is stored as yyyyMM and shown as MM/yy, so 202512 is displayed as 12/25.
                subtitleView?.text = Utility.getLabelText(R.string.ML_Expiry) + ": " +
                        DateUtils.convertDateFormat(profile.expiryDate, "yyyyMM", "MM/yy", false)
            } else {
                // Any type other than CARD, not just BANK, gets the bank icon and no subtitle.
                subtitleView?.hide()
                typeIcon?.setText(R.string.scm_payment_method_bank)
            }
            // In selectable mode the menu icon is invisible, and no listener is set on it here.
            if (!selectable) {
                moreView?.setOnClickListener { v ->
                    showActionMenu(profile, listener, v)
                }
            }
        }

        private fun notifySelected(clickListener: SelectListener?, profile: PaymentMethod, view: View) {
            // Does nothing when no SelectListener was supplied.
            clickListener?.onSelect(profile)
        }

        private fun showExpiredMessage(view: View) {
            // Needs the row's context to be an Activity to host the dialog.
            ScmAlertDialog.buildAndShow("Your card has been expired.", view.context as Activity)
        }

        private fun showActionMenu(profile: PaymentMethod, listener: ActionListener?, view: View) {
            // Built anew on every tap from the same three flags that decide the icon's visibility
            // in bindItem. Each id string must match a branch in onItemClick below.
            val items = ArrayList<MenuItem>()
            if (Utility.isFeatureEnabled("Billing.PaymentMethods.ToEditPaymentMethod")) {
                items.add(MenuItem("edit", Utility.getLabelText(R.string.ML_Edit)))
            }
            if (Utility.isFeatureEnabled("Billing.PaymentMethods.ToRemovePaymentMethod")) {
                items.add(MenuItem("remove", Utility.getLabelText(R.string.ML_Remove)))
            }
            if (Utility.isFeatureEnabled("Billing.PaymentMethods.SETDEFAULT")) {
                // Set-default is offered for a non-default BANK, or for a non-default CARD whose
                // isExpiryValid is false. Other types never get it.
                if (profile.type == "BANK") {
                    if (!profile.isDefault) {
                        items.add(MenuItem("set_default", Utility.getLabelText(R.string.ML_SetAsDefault)))
                    }
                } else if (profile.type == "CARD") {
                    if (!profile.isExpiryValid && !profile.isDefault) {
                        items.add(MenuItem("set_default", Utility.getLabelText(R.string.ML_SetAsDefault)))
                    }
                }
            }
            MenuPopup(view.context, view).run {
                setItems(items)
                setItemClickListener(object : MenuPopup.ItemClickListener {
                    override fun onItemClick(item: MenuItem) {
                        // With a null listener, the chosen entry is ignored.
                        when (item.id) {
                            "edit" -> listener?.onEdit(profile)
                            "remove" -> listener?.onRemove(profile)
                            "set_default" -> listener?.onSetDefault(profile)
                        }
                    }
                })
                show()
            }
        }
    }

    /**
     * Receives the profile of the row whose menu entry was chosen.
     */
    interface ActionListener {
        fun onEdit(method: PaymentMethod)
        fun onRemove(method: PaymentMethod)
        fun onSetDefault(method: PaymentMethod)
    }

    /**
     * Receives the tapped profile, only when the delegate is selectable.
     */
    interface SelectListener {
        fun onSelect(method: PaymentMethod)
    }
}
