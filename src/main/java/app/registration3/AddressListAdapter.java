/*
 * Shows a list of service addresses as RecyclerView rows, each row reusing a generic option layout
 * with only its subtitle visible. The adapter inflates a row per view holder and binds one
 * ServiceAddress per position. A tap on a row goes back through the AddressClickListener given at
 * construction, carrying the address that row currently shows.
 */
package app.registration3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ServiceAddress;

import com.pelnelio.swg.R;

import java.util.ArrayList;

public final class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder> {
    /**
     * The caller's list is stored as given, not copied here; item count and binding read it again
     * on every call.
     */
    private final ArrayList<ServiceAddress> addressList;
    private final Context context;
    private final AddressClickListener clickListener;
    /**
     * Built once from the constructor context and reused for every row inflation.
     */
    private final LayoutInflater inflater;

    public AddressListAdapter(Context context, ArrayList<ServiceAddress> arrayList, AddressClickListener addressClickListener) {
        this.context = context;
        this.addressList = arrayList;
        this.clickListener = addressClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    public final AddressClickListener getClickListener() {
        return this.clickListener;
    }

    @Override
    public int getItemCount() {
        return this.addressList.size();
    }

    @Override
    public void onBindViewHolder(AddressViewHolder addressViewHolder, int position) {
        addressViewHolder.bind(this.addressList.get(position));
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so the layout's params resolve, but attachToRoot is false because
        // RecyclerView attaches rows itself.
        return new AddressViewHolder(this.inflater.inflate(R.layout.option_item_view, viewGroup, false));
    }

    public final class AddressViewHolder extends RecyclerView.ViewHolder {
        private final View checkView;
        private final TextView subtitleView;
        private final TextView titleView;

        /**
         * The check view and title are hidden on every bind, so a recycled row never shows them;
         * only the formatted address stays visible.
         */
        public final void bind(final ServiceAddress serviceAddress) {
            this.subtitleView.setText(serviceAddress.getFormattedAddress());
            this.checkView.setVisibility(View.GONE);
            this.titleView.setVisibility(View.GONE);
            View view = this.itemView;
            final AddressListAdapter addressListAdapter = AddressListAdapter.this;
            // The listener is replaced on each bind and captures this call's address, so a
            // recycled holder reports the row it now shows, not one bound earlier.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    AddressListAdapter.AddressViewHolder.onItemClicked$lambda$0(addressListAdapter, serviceAddress, clickedView);
                }
            });
        }

        public AddressViewHolder(View view) {
            super(view);
            this.checkView = view.findViewById(R.id.rlCheckView);
            this.subtitleView = (TextView) view.findViewById(R.id.tvSubtitle);
            this.titleView = (TextView) view.findViewById(R.id.tvOptionTitle);
        }

        private static final void onItemClicked$lambda$0(AddressListAdapter addressListAdapter, ServiceAddress serviceAddress, View view) {
            addressListAdapter.getClickListener().onAddressSelected(serviceAddress);
        }
    }

    /**
     * Implemented by the host to react to a row tap; it receives the same ServiceAddress object
     * that is held in the list.
     */
    public interface AddressClickListener {
        void onAddressSelected(ServiceAddress serviceAddress);
    }
}
