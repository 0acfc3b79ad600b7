/*
 * Shows a full-screen dialog that lists option items for single or multiple choice, with an
 * optional search box that filters the list. The nested Builder collects items, preselection,
 * labels and listeners. It puts everything except the listeners into the fragment's arguments and
 * shows the fragment. onViewCreated reads those arguments back, sets up the toolbar and buttons,
 * and attaches an ItemSelectionAdapter that shares the fragment's selectedItems list. Row taps
 * return through onOptionClicked, which edits that shared list, refreshes the adapter and, in
 * single-choice mode, clicks submit at once. Done reports through the listener for the current
 * mode; cancel and back report through dismissListener.
 */
package app.itemselection

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.decoration.SpacingItemDecoration
import app.ui.attrs.ViewIds
import app.util.ScmAlertDialog
import app.util.StringResources
import app.util.ThemeHelper
import app.util.hide
import app.util.isNotBlank
import app.util.show
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.swg.R

/**
 * A [BaseFullScreenDialogFragment] subclass, it provides a selection list
 * You can add selectionListener and dismissListener using Builder class
 */
class ItemSelectionDialogFragment : BaseFullScreenDialogFragment(), OptionClickListener {

    private var optionItems = arrayListOf<OptionItem>()
    /**
     * The adapter receives this same list instance and reads it to mark rows as selected.
     * readArguments replaces the list, so the adapter must be built after it, and every change
     * here must be followed by an adapter refresh.
     */
    private var selectedItems = arrayListOf<OptionItem>()
    private var pageTitle = ""
    private var buttonTitle = ""
    private var cancelButtonTitle = ""
    private var navButtonStyle = 1
    private var isMultiChoice = false
    private var enableSearch = false
    private var searchHint = ""

    /**
     * Assigned only in setupRecyclerView. Both searchListener and onOptionClicked read it, so they
     * depend on onViewCreated having run to its end.
     */
    private lateinit var itemAdapter: ItemSelectionAdapter
    /**
     * The value 2 selects the adapter's option_item_view row layout; any other value selects
     * option_item_view_horizontal.
     */
    private var orientation = 2

    private var selectionListener: OptionClickListener? = null
    private var multiSelectListener: OptionsCallback? = null
    private var dismissListener: DismissListener? = null

    private var searchView: SearchView? = null
    private var recyclerView: RecyclerView? = null

    companion object {
        private const val DIALOG_FRAGMENT_TAG = "ItemSelectionDialogFragment"
        private const val EXTRA_TITLE = "extra_page_title"
        private const val EXTRA_BUTTON_TITLE = "extra_button_title"
        private const val EXTRA_CANCEL_BUTTON_TITLE = "extra_cancel_button_title"
        private const val EXTRA_SEARCH_HINT = "extra_search_hint"
        private const val ITEM_NAV_BUTTON_STYLE = "extra_nav_button_style"
        private const val ITEM_ORIENTATION = "extra_orientation"
        private const val IS_MULTI_CHOICE = "extra_is_multi_choice"
        private const val ENABLE_SEARCH = "extra_enable_search"
        private const val OPTION_ITEMS = "extra_option_items"
        private const val SELECTED_ITEMS = "extra_selected_items"
    }

    /**
     * Missing keys fall back to the defaults below: empty strings, orientation 2, false flags and
     * empty lists. Lists absent from the bundle become new empty lists, so neither field is ever
     * null.
     */
    private fun readArguments() {
        arguments?.run {
            pageTitle = getString(EXTRA_TITLE, "")
            buttonTitle = getString(EXTRA_BUTTON_TITLE, "")
            cancelButtonTitle = getString(EXTRA_CANCEL_BUTTON_TITLE, "")
            searchHint = getString(EXTRA_SEARCH_HINT, "")
            // getInt without a default gives 0 when the key is absent, not the Builder's default
            // of 1.
            navButtonStyle = getInt(ITEM_NAV_BUTTON_STYLE)
            orientation = getInt(ITEM_ORIENTATION, 2)
            isMultiChoice = getBoolean(IS_MULTI_CHOICE, false)
            enableSearch = getBoolean(ENABLE_SEARCH, false)
            // get option Items arguments
            optionItems = getParcelableArrayList(OPTION_ITEMS) ?: arrayListOf()
            // get selected Items arguments
            selectedItems = getParcelableArrayList(SELECTED_ITEMS) ?: arrayListOf()
        }
    }

    private fun setupViews(v: View) {
        val toolbarModel = ToolbarBinder.ToolbarData(v.context)
            .withLeftIcon(
                GlobalAccess.getAppContext().getString(R.string.scm_arrow_left),
                { onBackClicked(it) },
                1, StringResources.getString(R.string.go_back)
            )
            .withCenterText(pageTitle)
            .withTitle(pageTitle)
        // The cast requires the fragment's context to be an Activity and throws otherwise.
        ToolbarBinder.bindToolbarView(context as Activity, toolbarModel, v)

        view?.findViewById<SCMButton>(ViewIds.buttonSubmit)?.run {
            // An empty label keeps whatever text the layout gives the submit button.
            if (buttonTitle.isNotEmpty()) {
                text = buttonTitle
            }
        }
        view?.findViewById<SCMButton>(ViewIds.buttonCancel)?.run {
            // A non-empty label shows the cancel button with that text; an empty label hides it.
            if (cancelButtonTitle.isNotEmpty()) {
                text = cancelButtonTitle
                show(this)
            } else
                hide(this)
        }
        recyclerView = v.findViewById(R.id.rvOptionItem)
        searchView = v.findViewById(R.id.searchView)
        // The query listener is attached only when search is enabled, so a hidden search view
        // never filters the list.
        if (enableSearch) {
            searchView?.let { show(it) }
            setupSearch()
        } else {
            searchView?.let { hide(it) }
        }
        // Single choice hides submit because onOptionClicked clicks it programmatically after each
        // tap; only multi-choice needs the user to confirm.
        if (!isMultiChoice) {
            view?.findViewById<SCMButton>(ViewIds.buttonSubmit)?.run { hide(this) }
        } else {
            view?.findViewById<SCMButton>(ViewIds.buttonSubmit)?.run { show(this) }
        }
    }

    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        onCancelClicked(v)
    }

    private fun onDialogKey(
        @Suppress("UNUSED_PARAMETER") dialog: DialogInterface,
        keyCode: Int,
        @Suppress("UNUSED_PARAMETER") event: KeyEvent,
    ): Boolean {
        // This runs for every back key event the dialog receives; only the release reaches
        // the listener. Returning false leaves the default back handling in place, and that closes
        // the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            dismissListener?.onDismiss()
        }
        return false
    }

    private fun bindButtons(view: View) {
        // Submit goes through onDoneClicked, which validates and reports the selection. Cancel
        // goes through onCancelClicked, which reports no selection.
        view.findViewById<Button>(ViewIds.buttonSubmit)?.setOnClickListener {
            onDoneClicked(it)
        }

        this.view?.findViewById<SCMButton>(ViewIds.buttonCancel)?.setOnClickListener {
            onCancelClicked(it)
        }
    }

    /**
     * The dialog is dismissed before the listener runs. If nothing is selected, an alert is shown
     * and the dialog stays open; for example, pressing Done in multi-choice with an empty list
     * only shows the alert.
     */
    private fun onDoneClicked(@Suppress("UNUSED_PARAMETER") view: View) {

        // displays error dialog if none is selected
        if (selectedItems.size > 0) {
            dismiss()
            if (isMultiChoice) {
                multiSelectListener?.onOptionsSelected(selectedItems)
            } else {
                // In single-choice mode, onOptionClicked clears the list before adding, so the
                // first element is the one chosen item.
                selectionListener?.onOptionClicked(selectedItems[0])
            }
        } else {
            activity?.also {
                ScmAlertDialog.Launcher.buildAndShow(
                    message = StringResources.getString(R.string.please_select_atleast_one),
                    context = it
                )
            }
        }
    }

    private fun onCancelClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // Cancel and the toolbar back icon both end here: the dialog closes and only
        // dismissListener is told.
        dismiss()
        dismissListener?.onDismiss()
    }

    private fun setupRecyclerView() {
        val layoutManager =
            LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager
        // The adapter gets the fragment's own optionItems and selectedItems lists, not copies.
        // cameFrom and showCheckmark keep their defaults, so rows use the orientation-based layout
        // with the checkmark enabled.
        itemAdapter =
            ItemSelectionAdapter(
                optionItems,
                selectedItems,
                this,
                orientation = orientation,
                isMultiChoice = isMultiChoice
            )
        // Each call adds one more decoration; it runs once per view creation, which gives a 16dp
        // spacing between rows.
        recyclerView?.addItemDecoration(
            SpacingItemDecoration(
                ThemeHelper.getDimensionPx(
                    R.dimen.margin_16dp
                )
            )
        )
        recyclerView?.adapter = itemAdapter
    }

    /**
     * Sets up search view. Adds search hint and query listener.
     */
    private fun setupSearch() {
        if (searchHint.isNotBlank()) {
            searchView?.queryHint = searchHint
        }
        searchView?.setOnQueryTextListener(searchListener)
    }

    /**
     * Every text change passes the text to the adapter's Filter. Android filters on a worker
     * thread and publishes the result on the main thread. A blank query restores the full item
     * list, and matching is case-insensitive on title and subtitle. Returning true on submit means
     * the search view takes no action of its own when the query is submitted.
     */
    private val searchListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            return true
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            itemAdapter.filter.filter(newText)
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme)
        // Recreated by the system, the dialog has lost the Builder's listeners: it closes, so that
        // no selection is made in it and dropped.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_item_selection_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, which replaces any earlier key listener on the same dialog.
        dialog?.setOnKeyListener(this::onDialogKey)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.run {
            // Done in onStart, when the dialog's window exists, so that the dialog covers the
            // whole screen in both directions.
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, // this fills the parent horizontally
                ViewGroup.LayoutParams.MATCH_PARENT // this ensures that the dialog fills the screen
            )
        }

    }

    /**
     * Order matters: the fields must be filled from the arguments before the views and the adapter
     * read them, and the adapter is created last so it shares the final selectedItems list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupViews(view)
        bindButtons(view)
        setupRecyclerView()
    }

    /**
     * Builder calls can be chained because each setter returns the Builder. Calling singleChoice
     * or multiChoice fixes the mode, and whichever is called last wins. Only show creates and
     * displays the fragment.
     */
    class Builder {
        private var title = ""
        private var buttonLabel = ""
        private var cancelButtonLabel = ""
        private var searchHint = ""
        private var selectedItems: ArrayList<out OptionItem> = arrayListOf()
        private var items: ArrayList<out OptionItem> = arrayListOf()
        private var singleListener: OptionClickListener? = null
        private var multiListener: OptionsCallback? = null
        private var dismissListener: DismissListener? = null
        private var navButtonStyle = 1
        private var orientation = 2
        private var isMultiChoice = false
        private var enableSearch = false


        /**
         * for single choice selection
         */
        fun singleChoice(
            items: ArrayList<out OptionItem>,
            listener: OptionClickListener?, selectedItem: OptionItem? = null, dismissListener: DismissListener? = null,
        ) = apply {
            this.items = items
            // A null selectedItem leaves the previous selection in place, which is empty unless
            // set earlier.
            selectedItem?.let { this.selectedItems = arrayListOf(it) }
            this.singleListener = listener
            this.dismissListener = dismissListener
            this.isMultiChoice = false
        }

        /**
         * for multi choice selection
         */
        fun multiChoice(
            items: ArrayList<out OptionItem>,
            listener: OptionsCallback?, selectedItems: ArrayList<out OptionItem>? = null,
            dismissListener: DismissListener? = null,
        ) = apply {
            this.items = items
            // A null or empty selection keeps the previous one. Otherwise the items are copied
            // into a new ArrayList, so later changes to the caller's list do not reach the dialog.
            selectedItems?.let { if (it.isNotEmpty()) this.selectedItems = ArrayList(it) }
            this.multiListener = listener
            this.dismissListener = dismissListener
            this.isMultiChoice = true
        }


        /**
         * Set the orientation for the options list rows display
         * @param orientation 2 shows the vertical row layout, any other value the horizontal one
         */
        fun setOrientation(orientation: Int) = apply {
            this.orientation = orientation
        }

        /**
         * Set the label of the Cancel button.
         * If cancelButtonLabel is empty the button is hidden.
         * @param btnCancelLabel button label of the Cancel button.
         */
        fun setCancelButtonLabel(btnCancelLabel: String) = apply {
            this.cancelButtonLabel = btnCancelLabel
        }

        /**
         * Set the label for the dialog submit button
         * @param btnLabel button label of the submit button.
         */
        fun setButtonLabel(btnLabel: String) = apply {
            this.buttonLabel = btnLabel
        }

        /**
         * Set the title of the selection screen
         */
        fun setTitle(title: String) = apply {
            this.title = title
        }

        /**
         * Finalisation of all the setters, shows the dialog if there are items to select
         */
        fun show(fragmentManager: FragmentManager) {
            // With no items, nothing is created or shown and no listener is ever called.
            if (items.isNotEmpty()) {
                val dialogFragment = ItemSelectionDialogFragment()

                val bundle = Bundle().apply {
                    putString(EXTRA_TITLE, title)
                    putString(EXTRA_BUTTON_TITLE, buttonLabel)
                    putString(EXTRA_CANCEL_BUTTON_TITLE, cancelButtonLabel)
                    putParcelableArrayList(OPTION_ITEMS, items)
                    putParcelableArrayList(SELECTED_ITEMS, selectedItems)
                    putBoolean(IS_MULTI_CHOICE, isMultiChoice)
                    putInt(ITEM_NAV_BUTTON_STYLE, navButtonStyle)
                    putInt(ITEM_ORIENTATION, orientation)
                    putBoolean(ENABLE_SEARCH, enableSearch)
                    putString(EXTRA_SEARCH_HINT, searchHint)

                }
                dialogFragment.arguments = bundle

                // Only the listener for the current mode is passed on. Listeners are set on the
                // instance rather than stored in the arguments, so a fragment recreated by the
                // system has none and closes itself in onCreate.
                if (isMultiChoice) {
                    // Only the listener for the current mode is given to the fragment, so a
                    // listener set for the other mode never fires.
                    dialogFragment.multiSelectListener = multiListener
                } else {
                    dialogFragment.selectionListener = singleListener
                }
                dialogFragment.dismissListener = dismissListener
                dialogFragment.show(fragmentManager, DIALOG_FRAGMENT_TAG)
            }
        }
    }

    /**
     * A tap toggles the selection. In single choice with [A] selected, tapping B clears the list
     * and adds B to give [B], then submit reports B. Tapping A again keeps [A] and still submits.
     * In multi-choice, tapping A removes it, giving []. contains and remove depend on how
     * OptionItem defines equality.
     */
    override fun onOptionClicked(item: OptionItem) {
        if (selectedItems.contains(item)) {
            if (isMultiChoice) {
                selectedItems.remove(item)
            }
        } else {
            if (!isMultiChoice) {
                selectedItems.clear()
            }

            selectedItems.add(item)
        }

        // The whole list is refreshed because in single-choice mode a tap can also unselect
        // another row.
        itemAdapter.notifyDataSetChanged()

        if (!isMultiChoice) {
            view?.findViewById<SCMButton>(ViewIds.buttonSubmit)?.performClick()
        }
    }
}
