/*
 * Base for one kind of list row: it decides whether a position belongs to it, creates the holder
 * and binds data. The default check and bind forward to hook methods that claim nothing and bind
 * nothing, so a subclass may override either layer.
 */
package app.ui.delegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class AdapterDelegate<T> {
  protected boolean isForViewType(T items, int position) {
    return isViewType(items, position);
  }

  /** The name some delegates claim positions under. */
  protected boolean isViewType(T items, int position) {
    return false;
  }

  protected void onBindViewHolder(T items, int position,
      RecyclerView.ViewHolder viewTypes, List<Object> position2) {
    bindViewHolder(items, position, viewTypes, position2);
  }

  /** The name some delegates bind under. */
  protected void bindViewHolder(T items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
  }

  protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewTypes);
}
