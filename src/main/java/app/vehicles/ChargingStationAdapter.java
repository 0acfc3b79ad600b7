/*
 * Adapter delegate that renders charging stations in a RecyclerView list of mixed ListItem rows.
 * It claims a row only when the item is a ModuleData. It inflates charging_station_cell through
 * one module created lazily per adapter. It binds the station's name, address and a
 * ChargingStationStyles color into that cell. Taps on a row report the wrapped ChargingStation to
 * the listener given at construction.
 */
package app.vehicles;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chargingstation.ChargingStation;
import app.chargingstation.ChargingStationStyles;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.ViewUtilsKt;

import com.pelnelio.swg.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class ChargingStationAdapter extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * May be null; taps are then ignored.
     */
    private final StationClickListener listener;
    /**
     * Built by ChargingStationModuleFactory on the first getModule call; that one module then
     * backs every view holder of this adapter.
     */
    private final Lazy moduleLazy;

    /**
     * Because one module is shared, its view fields point at whichever row was bound last. onBind
     * therefore calls bindViews before touching them, and the fields mean nothing outside a bind.
     */
    public static final class ChargingStationModule extends BaseModule {
        private TextView titleView;
        private TextView descriptionView;
        private View indicatorView;

        /**
         * Wraps one station as a list row; equality and hash follow the station's own, so wrappers
         * of equal stations compare equal.
         */
        public static final class ModuleData implements ListItem {
            private ChargingStation data;

            public ModuleData(ChargingStation chargingStation) {
                this.data = chargingStation;
            }

            public final ChargingStation getData() {
                return this.data;
            }

            @Override
            public int hashCode() {
                return this.data.hashCode();
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof ModuleData)) {
                    return false;
                }
                return Intrinsics.areEqual(this.data, ((ModuleData) obj).data);
            }

            @Override
            public String toString() {
                return "ModuleData(data=" + this.data + ")";
            }
        }

        private final void bindViews(View view) {
            this.titleView = (TextView) view.findViewById(R.id.tvTitle);
            this.descriptionView = (TextView) view.findViewById(R.id.tvDescription);
            this.indicatorView = view.findViewById(R.id.indicatorView);
            // Reapplies the shared foreground style to the row root on every bind.
            ViewUtilsKt.applyForegroundStyle(view);
        }

        /**
         * A null listener makes the tap a no-op.
         */
        private static final void onItemClick(StationClickListener stationClickListener, ModuleData moduleData, View view) {
            if (stationClickListener != null) {
                stationClickListener.onStationClick(moduleData.getData());
            }
        }

        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return layoutInflater.inflate(R.layout.charging_station_cell, viewGroup, false);
        }

        public final void onBind(ModuleData moduleData, View view, StationClickListener stationClickListener) {
            bindViews(view);
            TextView textView = this.titleView;
            if (textView != null) {
                textView.setText(moduleData.getData().getName());
            }
            TextView textView2 = this.descriptionView;
            if (textView2 != null) {
                textView2.setText(moduleData.getData().getAddress());
            }
            View view2 = this.indicatorView;
            if (view2 != null) {
                // The color from ChargingStationStyles for this station is applied as the
                // indicator's background.
                view2.setBackgroundColor(ChargingStationStyles.INSTANCE.getColorRes(moduleData.getData()));
            }
            // Replaces any earlier click listener on the recycled row, so a tap reports the
            // station bound most recently.
            view.setOnClickListener(v -> onItemClick(stationClickListener, moduleData, v));
        }
    }

    public static final class ChargingStationViewHolder extends BaseViewHolder {
        private final ChargingStationModule module;

        public ChargingStationViewHolder(View view, ChargingStationModule chargingStationModule) {
            super(view, chargingStationModule);
            this.module = chargingStationModule;
        }

        public final void bind(ChargingStationModule.ModuleData moduleData, StationClickListener stationClickListener) {
            this.module.onBind(moduleData, this.itemView, stationClickListener);
        }
    }

    public interface StationClickListener {
        void onStationClick(ChargingStation chargingStation);
    }

    public ChargingStationAdapter(StationClickListener stationClickListener) {
        this.listener = stationClickListener;
        this.moduleLazy = LazyKt.lazy(ChargingStationModuleFactory.INSTANCE);
    }

    private final ChargingStationModule getModule() {
        return (ChargingStationModule) this.moduleLazy.getValue();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        ChargingStationModule module = getModule();
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // getModule returns the same instance both times, so the new holder is tied to the one
        // shared module.
        return new ChargingStationViewHolder(module.createView(from, viewGroup), getModule());
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> list, int i11) {
        // Claims only positions holding ModuleData; the cast in onBindViewHolder relies on this
        // check.
        return list.get(i11) instanceof ChargingStationModule.ModuleData;
    }

    /**
     * Payloads in list2 are not consulted, so every bind rewrites all fields of the row.
     */
    @Override
    protected void onBindViewHolder(List<? extends ListItem> list, int i11, RecyclerView.ViewHolder viewHolder, List<Object> list2) {
        ((ChargingStationViewHolder) viewHolder).bind((ChargingStationModule.ModuleData) list.get(i11), this.listener);
    }
}
