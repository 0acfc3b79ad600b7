/*
 * Shows a filter screen with category chips and a single-choice date list, and returns the choices
 * to the screen that opened it. onViewCreated first reads the incoming category filter from the
 * arguments and builds the category and date lists from it. It then turns those lists into chips
 * and a RecyclerView and wires the buttons. The chip listener and the date callback keep the
 * MessageCategory isSelected flags and selectedDates in step with the UI. On Done, applyFilter
 * packs the selected categories and the date option id into an Intent under the same keys that
 * toBundle and fromIntent use.
 */
package app.messaging

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.itemselection.ItemSelectionAdapter
import app.itemselection.OptionClickListener
import app.messages.MessageCategory
import app.messages.MessageCategoryList
import app.messages.MessageCategoryProvider
import app.ui.attrs.ViewIds
import app.ui.decoration.SpacingItemDecoration
import app.util.ColorHelper
import app.util.StringResources
import app.util.ThemeHelper
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.chooser.OptionItemImpl
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.swg.R

class FilterFragment : BaseFragment() {

    /**
     * Stays null until bindChipGroup runs, which is why every use goes through a null-safe call or
     * populateChips' early return.
     */
    private var chipGroup: ChipGroup? = null
    /**
     * Created in setupRecyclerView, so the date callback and Clear handler reach it through
     * null-safe calls.
     */
    private var adapter: ItemSelectionAdapter? = null

    // --- Filter State ---
    private var filterOptions: ArrayList<MessageCategory> = ArrayList()
    /**
     * Holds the fixed date choices shown by the RecyclerView; rebuilt from scratch on each
     * initDateOptions call.
     */
    private var dateOptions: ArrayList<OptionItem> = ArrayList(0)

    /**
     * Holds the chosen date option; dateSelectionCallback keeps it at no more than one entry, and
     * applyFilter reads only its first item.
     */
    private var selectedDates: ArrayList<OptionItem> = ArrayList(0)

    /**
     * Holds category ids taken from the FILTER argument; initCategoryOptions uses it to decide
     * which categories start selected.
     */
    private var selectedIds: ArrayList<Int> = ArrayList(0)

    /**
     * Lazy, so the object already exists when its own body re-attaches it to the "All" chip.
     */
    private val chipCheckedListener: CompoundButton.OnCheckedChangeListener by lazy {
            object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    val tag = buttonView!!.getTag()

                    // Chips are tagged with their MessageCategory in populateChips, so the tag
                    // leads back to the model object to update.
                    if (tag is MessageCategory) {
                        val selected: MessageCategory = (tag as MessageCategory)
                        selected.isSelected = isChecked

                        // If "All" (ID 0) is toggled
                        if (selected.categoryId == 0) {
                            // Update all other categories
                            for (category: MessageCategory in filterOptions) {
                                // The "All" entry's own flag was already set above; only the other
                                // categories are forced to match it.
                                if (category.categoryId != 0) {
                                    category.isSelected = isChecked
                                }
                                // The chip is looked up by its tag, the same category object set
                                // on it in populateChips.
                                val cb: Chip? =
                                        chipGroup?.findViewWithTag<Chip>(category)
                                if (cb == null) continue

                                // CompoundButton only notifies when the state actually changes, so
                                // already-matching chips, including "All" itself, cause no further
                                // callback.
                                cb.setChecked(isChecked)
                            }
                        } else {
                            // If any other category is changed, check if "All" should be updated
                            var allChecked: Boolean = true
                            // The loop walks backwards so "All", which initCategoryOptions puts at
                            // index 0, is reached last, after allChecked has been ANDed over every
                            // other category. Example: with [All, A=true, B=false], allChecked
                            // ends false and the "All" chip is unchecked.
                            for (i: Int in filterOptions.size - 1 downTo 0) {
                                if (filterOptions[i].categoryId == 0) {
                                    val allCb: Chip? =
                                            chipGroup?.findViewWithTag<Chip>(filterOptions[i])
                                    // Without detaching, setting "All" would re-enter the
                                    // listener's "All" branch and push that state onto every other
                                    // category.
                                    allCb?.setOnCheckedChangeListener(null) // Prevent recursion
                                    allCb?.setChecked(allChecked)
                                    filterOptions[i].isSelected = allChecked
                                    allCb?.setOnCheckedChangeListener(chipCheckedListener) // Re-add
                                } else {
                                    allChecked = allChecked and filterOptions[i].isSelected
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Makes the date list single-choice: any click replaces the previous selection.
     */
    private val dateSelectionCallback: OptionClickListener by lazy {
            object : OptionClickListener {
                override fun onOptionClicked(item: OptionItem) {
                    selectedDates.clear()
                    selectedDates.add(item)
                    // Refreshes the whole list so both the old and new selection rows redraw.
                    adapter?.notifyDataSetChanged()
                }
            }
    }

    /**
     * Populates the date options list with static data.
     */
    private fun initDateOptions() {
        dateOptions.clear()
        dateOptions.add(OptionItemImpl("1", "This Week"))
        dateOptions.add(OptionItemImpl("2", "This Month"))
        dateOptions.add(OptionItemImpl("3", "This Year"))
        dateOptions.add(OptionItemImpl("4", "All Time"))
        // The choice the list is filtered by starts selected.
        selectedDates.clear()
        // Compares against the DATE_FILTER string argument; if it is missing or matches no id, no
        // date starts selected.
        selectedDates.addAll(dateOptions.filter { it.getOptionId() == arguments?.getString("com.pelnelio.scm.DATE_FILTER") })
    }

    /**
     * Rebuilds the category list with a synthetic "All" entry (id 0) at index 0, which the chip
     * listener's reverse loop relies on. Example: selectedIds [0, 3] marks "All" and the category
     * with id 3 as selected.
     */
    private fun initCategoryOptions() {
        filterOptions.clear()
        filterOptions.add(MessageCategory(0, "All"))
        filterOptions.addAll(MessageCategoryProvider.INSTANCE.getDefaultCategories())
        for (category: MessageCategory in filterOptions) {
            category.isSelected = selectedIds.contains(category.categoryId)
        }
    }

    /**
     * Finds and stores a reference to the ChipGroup.
     */
    private fun bindChipGroup(view: View) {
        chipGroup = view.findViewById<ChipGroup>(R.id.cgCategory)
    }

    /**
     * Adds the ids of every category in the FILTER argument to selectedIds; a missing argument or
     * null category list leaves it untouched.
     */
    private fun readFilterArguments() {
        // Check if arguments passed from the calling fragment
        val filter: MessageCategoryList? = getArguments()?.getParcelable("com.pelnelio.scm.FILTER")

        // Populate selectedIds based on the passed filter
        val categories = filter?.categories
        if (categories != null) {
            for (category: MessageCategory in categories) {
                selectedIds.add(category.categoryId)
            }
        }
    }

    // --- Button Handling ---
    private fun setupButtons() {
        // Both buttons are looked up through the fragment's view, so this must run after
        // onCreateView has returned.
        val btnDone: SCMButton? =
                view?.findViewById<SCMButton?>(ViewIds.btnDone)
        if (btnDone != null)
                btnDone.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                onDoneClicked(v)
                            }
                        }
                )

        val btnClear: SCMButton? =
                view?.findViewById<SCMButton?>(ViewIds.btnClear)
        if (btnClear != null)
                btnClear.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                onClearClicked(v)
                            }
                        }
                )
    }

    /**
     * Called when the "Done" button is clicked. Collects selections and returns them to the
     * caller.
     */
    private fun onDoneClicked(view: View?) {
        applyFilter()
    }

    /** Called when the "Clear" button is clicked. Resets all filter selections. */
    private fun onClearClicked(view: View?) {
        // Clear dates
        selectedDates.clear()

        // Notify UI updates
        adapter?.notifyDataSetChanged()
        // Dates are cleared in the backing list itself; for categories only the ChipGroup's
        // clearCheck is called here.
        chipGroup?.clearCheck()
    }

    override fun onSetup() {}

    private fun setButtonLabels() {
        val btnDone: SCMButton? =
                view?.findViewById<SCMButton?>(ViewIds.btnDone)
        if (btnDone != null)
                btnDone.setText(
                        StringResources.getLocalizedString(
                                R.string.ML_Common_Done
                        )
                )

        val btnClear: SCMButton? =
                view?.findViewById<SCMButton?>(ViewIds.btnClear)
        if (btnClear != null)
                btnClear.setText(
                        StringResources.getLocalizedString(
                                R.string.ML_Clear
                        )
                )
    }

    /**
     * Clears the ChipGroup and adds a chip for each category.
     */
    private fun populateChips() {
        // Returns without adding chips if bindChipGroup found no ChipGroup.
        if (chipGroup == null) return

        chipGroup!!.removeAllViews()
        val inflater: LayoutInflater = LayoutInflater.from(chipGroup!!.getContext())
        for (category: MessageCategory in filterOptions) {
            val chip: Chip =
                    inflater.inflate(R.layout.choice_chip, chipGroup, false) as Chip
            // Color.parseColor throws IllegalArgumentException if the theme color string is not a
            // valid color.
            val themeColor: Int = Color.parseColor(ThemeHelper.getThemeColor())
            val backgroundStateList: ColorStateList =
                    ColorHelper.createStateColors(
                            themeColor,
                            ColorHelper.getBackgroundStates(
                                    requireContext()
                            )
                    )
            val strokeStateList: ColorStateList =
                    ColorHelper.createStateColors(
                            themeColor,
                            ColorHelper.getStrokeStates(
                                    requireContext()
                            )
                    )
            chip.setChipBackgroundColor(backgroundStateList)

            chip.setChipStrokeColor(strokeStateList)
            chip.setText(category.label)
            // The ripple uses the theme color passed through ThemeHelper.adjustAlpha with a factor
            // of 0.2f.
            chip.setRippleColor(
                    ColorStateList.valueOf(
                            ThemeHelper.adjustAlpha(
                                    Color.parseColor(ThemeHelper.getThemeColor()),
                                    0.2f
                            )
                    )
            )
            chip.setTag(category)
            // The checked state is set before the listener is attached, so the initial state does
            // not run the "All" syncing logic.
            chip.setChecked(category.isSelected)
            chip.setOnCheckedChangeListener(chipCheckedListener)
            chipGroup?.addView(chip)
        }
    }

    private fun setupRecyclerView() {
        // The same RecyclerView is looked up three times; each step silently does nothing if it is
        // absent.
        val layoutManager: LinearLayoutManager = LinearLayoutManager(getContext())
        val recyclerView: RecyclerView? =
                view?.findViewById<RecyclerView?>(ViewIds.rvDateFilter)
        recyclerView?.layoutManager = layoutManager
        val spacing: Int =
                ThemeHelper.getDimensionPx(
                        R.dimen.margin_16dp
                )
        view
                ?.findViewById<RecyclerView?>(ViewIds.rvDateFilter)
                ?.addItemDecoration(SpacingItemDecoration(spacing))
        // The adapter receives dateOptions and selectedDates, which initDateOptions must have
        // filled before this runs.
        adapter = ItemSelectionAdapter(dateOptions, selectedDates, dateSelectionCallback)
        view?.findViewById<RecyclerView?>(ViewIds.rvDateFilter)?.setAdapter(adapter)
    }

    /**
     * Applies the selected category filters and returns to the caller,
     */
    private fun applyFilter() {
        val intent: Intent = Intent()
        val selected: MessageCategoryList = MessageCategoryList()
        val selectedList: ArrayList<MessageCategory> = ArrayList()
        // The result includes the "All" entry when it is selected, and the chosen date option's id.
        for (category: MessageCategory in filterOptions) {
            // Only the isSelected flags decide the result; the chips are not read here.
            if (category.isSelected) {
                selectedList.add(category)
            }
        }
        selected.categories = selectedList
        intent.putExtra("com.pelnelio.scm.FILTER", selected)
        // Puts a null extra when no date option is selected.
        intent.putExtra("com.pelnelio.scm.DATE_FILTER", selectedDates.firstOrNull()?.getOptionId())
        sendResult(Activity.RESULT_OK, intent)
    }

    // --- Companion Object ---
    companion object {
        /**
         * Builds arguments under the FILTER key that readFilterArguments reads; a null filter
         * yields an empty Bundle.
         */
        fun toBundle(filter: MessageCategoryList?): Bundle {
            val bundle: Bundle = Bundle()
            if (filter != null) {
                bundle.putParcelable("com.pelnelio.scm.FILTER", (filter))
            }
            return bundle
        }

        /**
         * Returns null for a null Intent or when the FILTER extra is absent.
         */
        fun fromIntent(intent: Intent?): MessageCategoryList? {
            var result: MessageCategoryList? = null
            if (intent != null) {
                result =
                        intent.getParcelableExtra<MessageCategoryList>("com.pelnelio.scm.FILTER")
            }

            return result
        }

        /**
         * Copies the given data into a new Bundle, so the fragment always has non-null arguments,
         * even for null input.
         */
        fun newInstance(initialData: Bundle?): FilterFragment {
            val fragment: FilterFragment = FilterFragment()
            val args: Bundle = Bundle() // pass to arguments

            if (initialData != null) args.putAll(initialData)
            fragment.setArguments(args)
            return fragment
        }
    }

    // --- Fragment Lifecycle ---
    override fun onInit() {}

    /**
     * Builds the toolbar with a localized title, a cross icon and a localized close label.
     */
    override fun getToolbar(): ToolbarBinder.ToolbarData {
        return getCommonToolBar(
                StringResources.getLocalizedString(R.string.ML_Filter),
                ThemeHelper.getStringRes(R.string.scm_cross_icon),
                StringResources.getLocalizedString(R.string.ML_Common_PopUP_Close)
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_message_filter, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sets up UI components like the date RecyclerView and category ChipGroup.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // readFilterArguments must run before initCategoryOptions, which needs selectedIds.
        // bindChipGroup must come before populateChips, and initDateOptions before
        // setupRecyclerView.
        readFilterArguments()
        initCategoryOptions()
        initDateOptions()
        bindChipGroup(view)
        populateChips()
        setupRecyclerView()
        setButtonLabels()
        setupButtons()
    }
}
