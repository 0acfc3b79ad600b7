/*
 * Displays a list of strings in a RecyclerView, one simple_list_item row per entry, with the text
 * placed in the row's tvLabel view. The adapter keeps the list passed to its constructor, so item
 * count and bound text follow that list; changes appear only after the caller notifies the
 * adapter.
 */
package app.billing.arrangement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.swg.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class SimpleListAdapter extends RecyclerView.Adapter<SimpleListAdapter.ListItemViewHolder> {
    private ArrayList<String> items;

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // Null if the row layout lacks tvLabel; onBindViewHolder checks for that.
            this.textView = (TextView) itemView.findViewById(R.id.tvLabel);
        }

        public final TextView getTextView() {
            return this.textView;
        }
    }

    public SimpleListAdapter(ArrayList<String> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        TextView textView = holder.getTextView();
        if (textView != null) {
            // Position i indexes items directly, so it must stay below getItemCount.
            textView.setText(this.items.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
