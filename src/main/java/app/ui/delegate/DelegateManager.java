/*
 * Maps view types to row delegates for a RecyclerView adapter. getItemViewType asks each delegate
 * whether it handles a position and returns the matching key. createViewHolder and bindViewHolder
 * then find the delegate again by that key. Registering two delegates under one type keeps only
 * the later one.
 */
package app.ui.delegate;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/** The row delegates of an adapter by view type; the first delegate that claims a position wins. */
public class DelegateManager<T> {
    /**
     * SparseArray iterates in ascending key order, so "first" in getItemViewType means the lowest
     * view type, not the earliest registered.
     */
    private final SparseArray<AdapterDelegate<? super T>> delegates = new SparseArray<>();

    public DelegateManager<T> addDelegate(int viewType, AdapterDelegate<? super T> delegate) {
        // Reusing a view type replaces the earlier delegate.
        delegates.put(viewType, delegate);
        return this;
    }

    public DelegateManager<T> register(int viewType, AdapterDelegate<? super T> delegate) {
        return addDelegate(viewType, delegate);
    }

    /** Kotlin's manager[viewType] = delegate (any delegate whose rows the items hold). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void set(int viewType, AdapterDelegate delegate) {
        addDelegate(viewType, delegate);
    }

    /**
     * For example, with delegates under types 5 and 2 that both claim a position, type 2 is
     * returned.
     */
    public int getItemViewType(T items, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(items, position)) {
                return delegates.keyAt(i);
            }
        }
        // A position no delegate claims fails here, at type lookup, rather than when binding.
        throw new IllegalStateException("No delegate for the item at position " + position);
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        AdapterDelegate<? super T> delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new IllegalStateException("No delegate for view type " + viewType);
        }
        return delegate.onCreateViewHolder(parent);
    }

    public void bindViewHolder(T items, int position, RecyclerView.ViewHolder holder) {
        AdapterDelegate<? super T> delegate = delegates.get(holder.getItemViewType());
        if (delegate == null) {
            throw new IllegalStateException("No delegate for view type " + holder.getItemViewType());
        }
        // Binding always passes an empty payload list, so delegates never get partial-update
        // payloads through this manager.
        delegate.onBindViewHolder(items, position, holder, Collections.emptyList());
    }
}
