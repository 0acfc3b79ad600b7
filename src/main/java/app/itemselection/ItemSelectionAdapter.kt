package app.itemselection

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.util.isNotBlank
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.swg.R
import java.util.Locale

/**
 * Data adapter used in [ItemSelectionDialogFragment] used to convert [OptionItem] to views.
 *
 * @param items list of items to display in recyclerview
 * @param selectedItems list of selected items in recyclerview, each row is bound with whether its item is selected
 * @param listener to pass item click event
 * @param orientation to provide if we want the options in horizontal layout or vertical layout, vertical layout (2) is default
 * @param isMultiChoice flag decide if we want to give user the ability to select one or multiple selection
 * @param cameFrom provides logic to browse the right view layout in recyclerview rows
 * @param showCheckmark flag passed on to each row's view holder
 */
class ItemSelectionAdapter(
    private var items: ArrayList<OptionItem>,
    private var selectedItems: ArrayList<OptionItem>,
    private var listener: OptionClickListener?,
    private var orientation: Int = 2,
    private var isMultiChoice: Boolean = false,
    private var cameFrom: String = "",
    private var showCheckmark: Boolean = true,
) : RecyclerView.Adapter<OptionViewHolder>(), Filterable {

    /**
     * Starts as the same list as items. Filtering only swaps this reference, so items always keeps
     * the full set to filter from.
     */
    private var filteredItems = items

    override fun onBindViewHolder(holder: OptionViewHolder, i: Int) {
        holder.bind(
            filteredItems[i],
            selectedItems.contains(filteredItems[i]),
            listener,
            isMultiChoice,
            showCheckmark
        )
    }


    override fun onCreateViewHolder(parent: ViewGroup, i: Int): OptionViewHolder {

        // The cameFrom value must match exactly to get the borderless row.
        // ItemSelectionDialogFragment never passes cameFrom, so it always takes the orientation
        // branch.
        val layout = when (cameFrom) {
            "CAREEligibilityOptionsDialogFragment" -> R.layout.option_item_view_borderless
            else -> {
                // 2 means the vertical row layout. Any other value, including 0, gives the
                // horizontal one.
                if (orientation == 2) {
                    R.layout.option_item_view
                } else {
                    R.layout.option_item_view_horizontal
                }
            }
        }

        return OptionViewHolder(
            LayoutInflater.from(parent.context).inflate(
                layout,
                parent,
                false
            )
        )
    }

    override fun getFilter(): Filter = filter

    override fun getItemCount() = filteredItems.size

    private val filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint?.toString()

            // Matching ignores case because both sides are lowercased in the default locale. An
            // item matches on its title or its subtitle, and a null subtitle never matches.
            // Otherwise the full list is shown again.
            val result = if (query.isNotBlank()) {
                items.filter {
                    it.title.lowercase(Locale.getDefault()).contains(query!!.lowercase(Locale.getDefault()), ignoreCase = false)
                            || (it.subtitle?.lowercase(Locale.getDefault())?.contains(query.lowercase(Locale.getDefault()), ignoreCase = false) == true)
                }
            } else {
                items
            } as ArrayList<OptionItem>

            return FilterResults().apply { values = result }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            if (results != null) {
                // Replace the shown list with the filtered result and redraw every row.
                filteredItems = results.values as ArrayList<OptionItem>
                notifyDataSetChanged()
            }
        }
    }
}
