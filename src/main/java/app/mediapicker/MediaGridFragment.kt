/*
 * Displays the media of one bucket in a grid, sharing the activity-scoped MediaPickerViewModel
 * with the folder grid. onCreate reads the bucket id and the view model. onCreateView builds the
 * grid and subscribes to two sources: pickerState, which renderMedia filters by bucket, and
 * mediaItems, which itemsObserver takes only once. Span changes go through updateForConfiguration,
 * which swaps the spacing decoration and the span count together.
 */
package app.mediapicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mediapicker.adapter.MediaAdapter
import app.mediapicker.decoration.SpacingDecoration
import model.MediaItem
import app.mediapicker.model.PickerState
import app.mediapicker.model.Status
import util.DocumentFileResolver
import app.mediapicker.util.GridHelper
import com.pelnelio.swg.R
import com.pelnelio.mediapicker.listener.OnImageSelectListener
import com.pelnelio.mediapicker.widget.ProgressWheel

/**
 * Shows the media items inside a selected bucket in a grid.
 * Observes MediaPickerViewModel for the media list and loading state.
 */
class MediaGridFragment : CachedViewFragment() {

    private lateinit var mediaAdapter: MediaAdapter
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var itemDecoration: SpacingDecoration
    /**
     * Null when the fragment was made with newInstance, since it then has no arguments; with
     * arguments but no key, Bundle.getLong gives 0.
     */
    private var bucketId: Long? = null
    private lateinit var viewModel: MediaPickerViewModel

    companion object {
        @JvmStatic
        fun newInstance(): MediaGridFragment = MediaGridFragment()

        @JvmStatic
        fun newInstanceWithBucket(bucketId: Long): MediaGridFragment {
            val fragment = MediaGridFragment()
            val args = Bundle()
            // The key must match the one read in onCreate.
            args.putLong("BucketId", bucketId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bucketId = arguments?.getLong("BucketId")
        viewModel = ViewModelProvider(
            activity!!,
            PickerViewModelFactory(activity!!.application)
        ).get(MediaPickerViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_media_grid, container, false)
        view.setBackgroundColor(viewModel.captureConfig.backgroundColor)

        // The host activity must implement OnImageSelectListener, or this cast throws.
        mediaAdapter = MediaAdapter(
            activity!!,
            viewModel.captureConfig,
            activity as OnImageSelectListener
        )

        gridLayoutManager = GridHelper.createLayoutManager(context!!)
        val spanCount = gridLayoutManager.spanCount
        val span = gridLayoutManager.spanCount
        itemDecoration = SpacingDecoration(spanCount, span, false)

        view.findViewById<RecyclerView>(R.id.rvMedia).apply {
            layoutManager = gridLayoutManager
            setHasFixedSize(true)
            addItemDecoration(itemDecoration)
            adapter = mediaAdapter
        }

        viewModel.pickerState.observe(viewLifecycleOwner) { state ->
            renderMedia(state)
        }

        // Takes only the first media list update; the observer then removes itself
        viewModel.mediaItems.observe(viewLifecycleOwner, itemsObserver)

        return view
    }

    private fun renderMedia(state: PickerState) {
        val isLoaded = state.status is Status.Loaded
        // Items are filtered only once the status is Loaded; any other status renders as an empty
        // list.
        val items = if (isLoaded) DocumentFileResolver.filterByBucket(state.items, bucketId)
                    else arrayListOf()
        // Example: Loaded with ten items, none of them in this bucket, hides the list and shows
        // the empty text; Loading hides both and shows the wheel.
        if (isLoaded && items.isNotEmpty()) {
            mediaAdapter.setItems(items)
            requireView().findViewById<RecyclerView>(R.id.rvMedia).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<RecyclerView>(R.id.rvMedia).setVisibility(View.GONE)
        }
        // Checks the filtered items, so the empty text shows when none are in this
        // bucket.
        requireView().findViewById<TextView>(R.id.txtEmptyText).setVisibility(
            if (isLoaded && items.isEmpty()) View.VISIBLE else View.GONE
        )
        requireView().findViewById<ProgressWheel>(R.id.progressWheel).setVisibility(
            if (state.status is Status.Loading) View.VISIBLE else View.GONE
        )
    }

    /**
     * Created when the fragment is constructed, before onCreateView registers it; mediaAdapter is
     * read only when a value arrives. The adapter is fed from two paths: replaceItems from
     * mediaItems here, and setItems from pickerState in renderMedia.
     */
    private val itemsObserver = object : Observer<ArrayList<MediaItem>> {
        override fun onChanged(items: ArrayList<MediaItem>) {
            mediaAdapter.replaceItems(items)
            // Removing itself inside onChanged makes this a one-shot observer; a new view
            // registers it again in onCreateView.
            viewModel.mediaItems.removeObserver(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun updateForConfiguration() {
        // Uses false for GridHelper's flag, while the folder grid passes true.
        val spanCount = GridHelper.getSpanCount(context!!, false)
        // Removes the stored decoration before adding its replacement, so the spacing is never
        // applied twice.
        requireView().findViewById<RecyclerView>(R.id.rvMedia).removeItemDecoration(itemDecoration)
        itemDecoration = SpacingDecoration(spanCount, spanCount, false)
        gridLayoutManager.spanCount = spanCount
        requireView().findViewById<RecyclerView>(R.id.rvMedia).addItemDecoration(itemDecoration)
    }
}
