/*
 * Adapter for a RecyclerView that holds a list of ListItem rows and leaves each per-row decision
 * to a delegate manager. It reports the list size itself, and asks the manager for each position's
 * view type, for a new holder of a given type, and to bind a position.
 */
package app.ui.delegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   private ArrayList<ListItem> items;
   private final DelegateManager<List<ListItem>> delegates;

   public DelegateAdapter(ArrayList<ListItem> items, DelegateManager<List<ListItem>> delegates) {
      Intrinsics.checkNotNullParameter(items, "items");
      Intrinsics.checkNotNullParameter(delegates, "delegates");
      this.items = items;
      this.delegates = delegates;
   }

   /**
    * Returns the live list, not a copy; the adapter calls no notify method itself, so callers that
    * change the list must tell the RecyclerView.
    */
   public final ArrayList<ListItem> getItems() {
      return this.items;
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public int getItemViewType(int position) {
      return this.delegates.getItemViewType(this.items, position);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      // The manager gets the whole list plus the position, not the single item.
      this.delegates.bindViewHolder(this.items, position, holder);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
      RecyclerView.ViewHolder holder = this.delegates.createViewHolder(viewGroup, viewType);
      // Throws if the manager returns null, since a holder is required here.
      Intrinsics.checkNotNullExpressionValue(holder, "delegates.onCreateViewHolder(viewGroup, viewType)");
      return holder;
   }
}
