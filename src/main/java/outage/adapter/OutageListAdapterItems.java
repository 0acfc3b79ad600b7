/*
 * Renders detail rows in a delegate-based RecyclerView. isForViewType claims positions that hold a
 * DetailItem, onCreateViewHolder inflates the detail cell, and onBindViewHolder copies the wrapped
 * CardItem's icon, title and subtitle into three TextViews.
 */
package outage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.outage.model.CardItem;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.ListItem;

import com.pelnelio.swg.R;

import java.util.List;

/** The rows of an outage's detail: icon, title and value. */
public final class OutageListAdapterItems extends AdapterDelegate<List<ListItem>> {

    public static final class Row {
        /**
         * Wraps a CardItem so the list can mix it with other ListItem types; the card is fixed at
         * construction.
         */
        public static final class DetailItem implements ListItem {
            private final CardItem card;

            public DetailItem(CardItem card) {
                this.card = card;
            }

            public CardItem getCard() {
                return card;
            }
        }
    }

    @Override
    protected boolean isForViewType(List<ListItem> items, int position) {
        // onBindViewHolder casts without checking and relies on this test.
        return items.get(position) instanceof Row.DetailItem;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.outage_detail_cell, parent, false);
        // An anonymous subclass, because ViewHolder is abstract. Views are found again on each
        // bind rather than cached.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    protected void onBindViewHolder(List<ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        // Payloads are ignored, so every bind rewrites all three texts.
        CardItem card = ((Row.DetailItem) items.get(position)).getCard();
        ((TextView) holder.itemView.findViewById(R.id.tvIcon)).setText(card.getIcon());
        ((TextView) holder.itemView.findViewById(R.id.tvTitle)).setText(card.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tvSubTitle)).setText(card.getSubTitle());
    }
}
