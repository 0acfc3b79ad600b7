/*
 * Renders payment-location rows in a delegated list: the adapter claims positions holding
 * CellData, inflates the row layout through a lazily built CellModule and binds each row via its
 * ItemViewHolder. One CellModule is shared by every holder this adapter creates, and on each bind
 * it looks up the row's views again before filling the name, distance, description and marker
 * text. The currently selected location is read at bind time to choose the marker background, and
 * taps report the row's location to the listener.
 */
package app.billing.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.billing2.PaymentLocation;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.ViewUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.swg.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter delegate that binds payment location items in a list.
 */
public final class PaymentLocationAdapter extends AdapterDelegate<List<? extends ListItem>> {

    /**
     * Receives tap events; may be null, in which case taps are ignored.
     */
    private final OnStationSelectedListener listener;
    /**
     * Built on the first getModule call and then reused, so every view holder from this adapter
     * shares one CellModule.
     */
    private final Lazy moduleLazy = LazyKt.lazy(ModuleFactory.INSTANCE);
    /**
     * Read on every bind to pick which row's marker is highlighted.
     */
    private PaymentLocation selectedLocation;

    public PaymentLocationAdapter(OnStationSelectedListener listener, PaymentLocation selectedLocation) {
        this.listener = listener;
        this.selectedLocation = selectedLocation;
    }

    private CellModule getModule() {
        return (CellModule) this.moduleLazy.getValue();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Both getModule calls in this method return the same lazily created instance.
        CellModule module = getModule();
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(from, "from(parent.context)");
        return new ItemViewHolder(getModule().createView(from, parent), module);
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Accepting only CellData here is what makes the casts in onBindViewHolder valid for the
        // items this delegate handles.
        return items.get(position) instanceof CellModule.CellData;
    }

    @Override
    protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        ((ItemViewHolder) holder).bind((CellModule.CellData) items.get(position), listener, selectedLocation);
    }

    /**
     * Only changes state; rows already on screen keep their old highlight until they are bound
     * again.
     */
    public final void setSelectedLocation(PaymentLocation selectedLocation) {
        this.selectedLocation = selectedLocation;
    }

    public interface OnStationSelectedListener {
        void onStationSelected(PaymentLocation location);
    }

    public static final class ItemViewHolder extends BaseViewHolder {

        /**
         * The adapter's shared module; binding is delegated to it together with this holder's root
         * view.
         */
        private final CellModule module;

        public ItemViewHolder(View itemView, CellModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(CellModule.CellData data, OnStationSelectedListener listener, PaymentLocation selectedLocation) {
            Intrinsics.checkNotNullParameter(data, "data");
            CellModule cellModule = module;
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            cellModule.bindData(data, view, listener, selectedLocation);
        }
    }

   public static final class CellModule extends BaseModule {
        private TextView descriptionText;
        private TextView amuText;
        private TextView titleText;
        private ConstraintLayout container;
        private View fwIcon;
        private View markerContainer;

        /**
         * Static helper behind the click lambda; a null listener turns the tap into a no-op.
         */
        private static void onItemClicked(OnStationSelectedListener listener, CellData data, View it) {
            Intrinsics.checkNotNullParameter(data, "$data");
            if (listener != null) {
                listener.onStationSelected(data.getStation());
            }
        }

        /**
         * Because the module is shared, these fields are repointed at the given row's views on
         * every bind and afterwards refer to the last row bound; a view absent from the layout
         * leaves its field null, which bindData checks before use.
         */
        private void bindViews(View view) {
            container = (ConstraintLayout) view.findViewById(R.id.clOutageListItem);
            descriptionText = (TextView) view.findViewById(R.id.description);
            titleText = (TextView) view.findViewById(R.id.title);
            fwIcon = view.findViewById(R.id.fwIcon);
            amuText = (TextView) view.findViewById(R.id.amu_text);
            markerContainer = view.findViewById(R.id.markerContainer);

        }

        /**
         * Order matters: bindViews must run first so the text and marker updates reach this row
         * rather than the previously bound one.
         */
        public final void bindData(CellData data, View itemView, OnStationSelectedListener listener, PaymentLocation selectedLocation) {
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            bindViews(itemView);
            TextView textView = titleText;
            if (textView != null) {
                // Title shape is the station name followed, in parentheses, by its distance
                // formatted with a precision argument of 1 and its distance unit.
                textView.setText(data.getStation().getName() + " (" + (data.getStation() != null ? ViewUtilsKt.formatDouble(data.getStation().getDistance(), 1) : null) + " " + (data.getStation() != null ? data.getStation().getDistanceUnit() : null ) + ")");
            }
            TextView textView2 = descriptionText;
            if (textView2 != null) {
                // The description shows PaymentLocation's own toString output.
                textView2.setText(data.getStation().toString());
            }
            TextView textView3 = amuText;
            if (textView3 != null) {
                textView3.setText(data.getStation().getMarkerText());
            }
            ViewUtilsKt.applyForegroundStyle(itemView);
            // The lambda captures this row's data and listener, so a recycled view is rewired to
            // its new station on each bind.
            itemView.setOnClickListener((view -> onItemClicked(listener, data, view)));

            // Highlight the marker of the selected location
            if (markerContainer != null) {
                // Reset to the default pin first so a recycled view that was highlighted earlier
                // does not keep the selected background.
                markerContainer.setBackgroundResource(R.drawable.ic_payment_location_pin);
            }
            // Rows match the selection by id rather than by object equality; with no selection
            // every row keeps the default pin.
            if (selectedLocation != null && (data.getStation().getId() == selectedLocation.getId())) {
                if (markerContainer != null) {
                    markerContainer.setBackgroundResource(R.drawable.greater_8888);
                }
            }

        }

        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            // attachToRoot is false: the parent only supplies layout parameters, and the
            // RecyclerView attaches the row itself.
            View inflate = layoutInflater.inflate(R.layout.payment_location_listview_cell, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R…view_cell, parent, false)");
            return inflate;
        }

        /**
         * List item wrapping one non-null PaymentLocation; equality and hashing depend only on
         * that location.
         */
        public static final class CellData implements ListItem {
            private PaymentLocation station;

            public CellData(PaymentLocation station) {
                Intrinsics.checkNotNullParameter(station, "data");
                this.station = station;
            }

            public final PaymentLocation getStation() {
                return this.station;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof CellData)) {
                    return false;
                }
                CellData cellData = (CellData) obj;
                // Two CellData are equal exactly when their stations are equal by
                // PaymentLocation.equals.
                return Intrinsics.areEqual(this.station, cellData.station);
            }

            @Override
            public int hashCode() {
                // The constructor rejects a null station and the field is never reassigned, so
                // this cannot dereference null.
                return this.station.hashCode();
            }

            @Override
            public String toString() {
                return "ModuleData(data=" + this.station + ")";
            }
        }
    }
}
