package app.ui.delegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Handles one row type: it claims positions, creates holders and binds them.
 */
public abstract class AdapterDelegate<T> {
  protected abstract boolean isForViewType(T items, int position);

  protected abstract void onBindViewHolder(T items, int position,
      RecyclerView.ViewHolder viewTypes, List<Object> position2);

  protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewTypes);
}
