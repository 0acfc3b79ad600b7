/*
 * Renders Incident rows in the outage list and reports taps on them. The constructor takes the
 * click listener, and isForViewType claims OutageItem positions. Each bind fills in the name, the
 * affected count and the start time as received, then sets a click listener that passes that row's
 * incident on.
 */
package outageadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.outage.model.Incident;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.ListItem;

import com.pelnelio.swg.R;

import java.util.List;

/** One outage row of the outage list: name, customers affected and start time; a click opens it. */
public final class OutageDelegate extends AdapterDelegate<List<ListItem>> {
    /**
     * Held for the delegate's lifetime; each bound row calls it with its own incident.
     */
    private final OnOutageClickListener listener;

    public OutageDelegate(OnOutageClickListener listener) {
        this.listener = listener;
    }

    public interface OnOutageClickListener {
        void onOutageClick(Incident outageData);
    }

    public static final class Items {
        /**
         * Wraps an Incident so outage rows can share a list with other ListItem types.
         */
        public static final class OutageItem implements ListItem {
            private final Incident incident;

            public OutageItem(Incident incident) {
                this.incident = incident;
            }

            public Incident getIncident() {
                return incident;
            }
        }
    }

    @Override
    protected boolean isForViewType(List<ListItem> items, int position) {
        // onBindViewHolder casts without checking and relies on this test.
        return items.get(position) instanceof Items.OutageItem;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.outage_list_cell, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    protected void onBindViewHolder(List<ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        // The count is turned into a string before setText. The start time is shown unparsed,
        // exactly as it arrives.
        Incident incident = ((Items.OutageItem) items.get(position)).getIncident();
        ((TextView) holder.itemView.findViewById(R.id.tvOutageName)).setText(incident.getName());
        ((TextView) holder.itemView.findViewById(R.id.tvOutageCount)).setText(String.valueOf(incident.getAffectedCount()));
        ((TextView) holder.itemView.findViewById(R.id.tvOutageTime)).setText(incident.getStartTime());
        // The listener is replaced on each bind, so a recycled row always reports the incident it
        // currently shows.
        holder.itemView.setOnClickListener(v -> listener.onOutageClick(incident));
    }
}
