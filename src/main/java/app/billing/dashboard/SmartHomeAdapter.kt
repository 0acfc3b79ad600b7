/*
 * Shows smart-home device rows in a RecyclerView list of ListItem, and claims only entries that
 * are SmartHomeCellModule.ModuleData. The adapter delegate builds a single cell module and gives
 * that same module to every view holder, so the module's cached view fields point at whichever
 * cell was bound or clicked last. Binding fills the temperature and device-name text, tints the
 * mode icons, and sets click handlers. These handlers flip mode flags directly on the DeviceData,
 * open a room-type chooser, or pass the device to the DeviceSelectListener.
 */
package app.billing.dashboard

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.itemselection.DismissListener
import app.itemselection.ItemSelectionDialogFragment
import app.itemselection.OptionClickListener
import app.ui.delegate.AdapterDelegate
import app.ui.delegate.BaseModule
import app.ui.delegate.BaseViewHolder
import app.ui.delegate.ListItem
import app.util.ColorHelper
import app.util.StringResources
import app.util.ThemeHelper
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.chooser.OptionItemImpl
import com.pelnelio.scm.module.smart_home.model.DeviceData
import com.pelnelio.swg.R

class SmartHomeAdapter(
    private val callback: DeviceSelectListener
) : AdapterDelegate<List<ListItem>>() {

    /**
     * Because of lazy, the module is created on the first onCreateViewHolder call, and that one
     * instance is then shared by every CellViewHolder this delegate creates.
     */
    private val moduleLazy = lazy { SmartHomeCellModule() }

    private val module: SmartHomeCellModule
        get() = moduleLazy.value

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = module.createView(LayoutInflater.from(parent.context), parent)
        return CellViewHolder(view, module)
    }

    /**
     * Only the runtime type of the item decides the match, so any ModuleData in the list is drawn
     * by this delegate.
     */
    override fun isForViewType(items: List<ListItem>, position: Int): Boolean {
        return items[position] is SmartHomeCellModule.ModuleData
    }

    /**
     * Payloads are ignored, so every bind redraws the whole cell; the two casts rely on
     * isForViewType having matched this position.
     */
    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as CellViewHolder).bind(items[position] as SmartHomeCellModule.ModuleData, callback)
    }

    /**
     * Each holder keeps its own itemView but forwards binding to the shared module, which rebinds
     * its view fields to that itemView.
     */
    class CellViewHolder(itemView: View, private val module: SmartHomeCellModule) :
        BaseViewHolder(itemView, module) {
        fun bind(data: SmartHomeCellModule.ModuleData, callback: DeviceSelectListener) {
            module.bind(itemView, data, callback)
        }
    }

    class SmartHomeCellModule : BaseModule() {

        /**
         * Wraps a DeviceData so it can sit in the ListItem list; data-class equality compares the
         * wrapped DeviceData.
         */
        data class ModuleData(val data: DeviceData) : ListItem

        /**
         * These fields hold views from the cell most recently passed to bindViews, not from any
         * fixed cell. Each use is guarded with ?., because findViewById yields null when an id is
         * missing from the layout.
         */
        private var temperatureView: TextView? = null
        private var outsideTemperatureView: TextView? = null
        private var humidityView: TextView? = null
        private var roomTypeView: TextView? = null
        private var roomTypeLayout: View? = null

        private var heatIcon: TextView? = null
        private var fanIcon: TextView? = null
        private var ecoIcon: TextView? = null
        private var coolIcon: TextView? = null
        private var adjustLayout: View? = null
        private var deviceNameView: TextView? = null

        override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
            return layoutInflater.inflate(
                R.layout.dashboard_smart_home_cell_item,
                parent,
                false
            )
        }

        private fun bindViews(view: View) {
            temperatureView = view.findViewById(R.id.txtTemperature)
            outsideTemperatureView= view.findViewById(R.id.txtOutsideTemperature)
            roomTypeView = view.findViewById(R.id.txtRoomType)
            roomTypeLayout = view.findViewById(R.id.rlRoomType)
            heatIcon = view.findViewById(R.id.icHeat)
            fanIcon = view.findViewById(R.id.icFan)
            ecoIcon = view.findViewById(R.id.icEco)
            coolIcon = view.findViewById(R.id.icCool)
            adjustLayout = view.findViewById(R.id.llAdjustThermostat)
            deviceNameView = view.findViewById(R.id.txtDeviceName)
        }

        // Active modes are drawn in the theme color, inactive ones in the divider color.
        private fun tintIcon(view: TextView, active: Boolean) {
            val color = if (active) {
                // Color.parseColor throws IllegalArgumentException if the theme color string
                // cannot be parsed.
                Color.parseColor(ThemeHelper.getThemeColor())
            } else {
                ColorHelper.getColorFromAttr(view.context, R.attr.lineDividerColor)
            }
            view.setTextColor(color)
        }

        /**
         * Redraws from the four mode flags and the selected room type; a null room type sets null
         * text, which the TextView shows as empty.
         */
        private fun updateStatus(data: DeviceData) {
            heatIcon?.let { tintIcon(it, data.isHeatOn) }
            fanIcon?.let { tintIcon(it, data.isFanOn) }
            ecoIcon?.let { tintIcon(it, data.isEcoOn) }
            coolIcon?.let { tintIcon(it, data.isCoolOn) }
            roomTypeView?.text = data.selectedRoomType?.title
        }

        private fun showRoomTypeDialog(view: View,
            data: DeviceData,
        ) {
            val list = DeviceData.roomTypeList

            // Opens a single-choice chooser with the current room type preselected. Showing it
            // requires the view's context to be a FragmentActivity, otherwise the cast throws
            // ClassCastException.
            ItemSelectionDialogFragment.Builder()
                .setTitle("Select Area")
                .setButtonLabel(StringResources.getLabelText(R.string.ML_UserRegistration_Btn_Next))
                .singleChoice(
                    list!!,
                    object : OptionClickListener {
                        override fun onOptionClicked(item: OptionItem) {
                            // The cast throws ClassCastException if the chooser hands back an
                            // OptionItem that is not an OptionItemImpl.
                            data.selectedRoomType = item as OptionItemImpl?
                            updateStatus(data)
                        }
                    },
                    data.selectedRoomType,
                    object : DismissListener {
                        override fun onDismiss() {
                        }
                    })
                .show((view.context as FragmentActivity).supportFragmentManager)
        }

        /**
         * Fields are re-pointed at this cell first, so the text and status updates below land on
         * the view being bound.
         */
        fun bind(view: View, data: ModuleData, callback: DeviceSelectListener) {
            bindViews(view)
            val device = data.data
            temperatureView?.text =
                ThemeHelper.buildSizedText(device.tempValue.toString(), device.unit)
            // With outSideTemp 72 and unit "F", this yields "Outside 72" followed by ThemeHelper's
            // degree symbol and then "F".
            outsideTemperatureView?.text ="Outside "+device.outSideTemp+ThemeHelper.getDegreeSymbol()+device.unit
            deviceNameView?.text=device.selectedDevice?.title
            humidityView?.text = "Inside Humidity ${device.insideHumidity}%"
            updateStatus(device)
            // The toggle changes the DeviceData directly. bindViews runs again because another
            // cell may have been bound since, leaving the shared fields pointing at that cell's
            // icons.
            heatIcon?.setOnClickListener {
                device.isHeatOn = !device.isHeatOn
                bindViews(view)
                updateStatus(device)
            }
            fanIcon?.setOnClickListener {
                device.isFanOn = !device.isFanOn
                bindViews(view)
                updateStatus(device)
            }
            ecoIcon?.setOnClickListener {
                device.isEcoOn = !device.isEcoOn
                bindViews(view)
                updateStatus(device)
            }
            coolIcon?.setOnClickListener {
                device.isCoolOn = !device.isCoolOn
                bindViews(view)
                updateStatus(device)
            }
            roomTypeLayout?.setOnClickListener {
                showRoomTypeDialog(view, device)
            }
            // The thermostat-adjust area hands the current device to the callback supplied to the
            // adapter.
            adjustLayout?.setOnClickListener {
                callback.onSelect(device)
            }
        }

    }

    /**
     * Receives the DeviceData of the cell whose adjust area was clicked.
     */
    interface DeviceSelectListener {
        fun onSelect(data: DeviceData)
    }
}
