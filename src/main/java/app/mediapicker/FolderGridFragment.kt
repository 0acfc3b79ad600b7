/*
 * Displays media folders in a grid, driven by the activity-scoped MediaPickerViewModel. onCreate
 * must run first so that onCreateView can read the view model's capture config and subscribe to
 * pickerState. Each update then reaches renderState, which toggles the list, the empty text and
 * the progress wheel. The span count is held by both the layout manager and the spacing
 * decoration, so updateForConfiguration replaces the decoration and resets the span together.
 */
package app.mediapicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mediapicker.adapter.FolderAdapter
import app.mediapicker.decoration.SpacingDecoration
import app.mediapicker.model.PickerState
import app.mediapicker.model.Status
import util.DocumentFileResolver
import app.mediapicker.util.GridHelper
import com.pelnelio.swg.R
import com.pelnelio.mediapicker.listener.OnFolderClickListener
import com.pelnelio.mediapicker.widget.ProgressWheel

/**
 * Shows the list of media folders in a grid.
 * Observes MediaPickerViewModel for the folder list and loading state.
 */
class FolderGridFragment : CachedViewFragment() {

    private lateinit var folderAdapter: FolderAdapter
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var itemDecoration: SpacingDecoration
    /**
     * Nullable because onCreate sets it only when the fragment has an activity. Using the activity
     * as owner means sibling fragments of the same activity receive this same instance.
     */
    private var viewModel: MediaPickerViewModel? = null

    companion object {
        @JvmStatic
        fun newInstance(): FolderGridFragment = FolderGridFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity != null) {
            viewModel = ViewModelProvider(
                activity!!,
                PickerViewModelFactory(activity!!.application)
            ).get(MediaPickerViewModel::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_media_grid, container, false)
        view.setBackgroundColor(viewModel!!.captureConfig.backgroundColor)

        // The host activity must implement OnFolderClickListener, or this cast throws.
        folderAdapter = FolderAdapter(
            activity!!,
            activity as OnFolderClickListener
        )

        gridLayoutManager = GridHelper.createLayoutManager(context!!, true)
        val spanCount = gridLayoutManager.spanCount
        val span = gridLayoutManager.spanCount
        // Both count arguments are the layout manager's span count, matching the pair passed in
        // updateForConfiguration.
        itemDecoration = SpacingDecoration(spanCount, span, false)

        view.findViewById<RecyclerView>(R.id.rvMedia).apply {
            layoutManager = gridLayoutManager
            setHasFixedSize(true)
            addItemDecoration(itemDecoration)
            adapter = folderAdapter
        }

        // Bound to viewLifecycleOwner, so the observer stops when this view is destroyed and is
        // added again with the next view.
        viewModel?.pickerState?.observe(viewLifecycleOwner) { state ->
            renderState(state)
        }

        return view
    }

    /**
     * Example: Loaded with no items hides the list, shows the empty text and hides the wheel;
     * Loading hides the list and shows only the wheel. When the list is hidden, the adapter keeps
     * whatever items it last received.
     */
    private fun renderState(state: PickerState) {
        val isLoaded = state.status is Status.Loaded
        if (isLoaded && state.items.isNotEmpty()) {
            folderAdapter.setItems(DocumentFileResolver.toFolderList(state.items))
            requireView().findViewById<RecyclerView>(R.id.rvMedia).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<RecyclerView>(R.id.rvMedia).setVisibility(View.GONE)
        }
        requireView().findViewById<TextView>(R.id.txtEmptyText).setVisibility(
            if (isLoaded && state.items.isEmpty()) View.VISIBLE else View.GONE
        )
        requireView().findViewById<ProgressWheel>(R.id.progressWheel).setVisibility(
            if (state.status is Status.Loading) View.VISIBLE else View.GONE
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun updateForConfiguration() {
        val spanCount = GridHelper.getSpanCount(context!!, true)
        // The old decoration must be removed through its stored instance before it is replaced, or
        // the spacing of both would apply at once.
        requireView().findViewById<RecyclerView>(R.id.rvMedia).removeItemDecoration(itemDecoration)
        itemDecoration = SpacingDecoration(spanCount, spanCount, false)
        gridLayoutManager.spanCount = spanCount
        requireView().findViewById<RecyclerView>(R.id.rvMedia).addItemDecoration(itemDecoration)
    }
}
