/*
 * Adapter delegate that renders electric vehicles in a RecyclerView list of mixed ListItem rows.
 * It claims rows holding ElectricVehicleData and inflates electric_vehicle_cell through one lazily
 * created module shared by all view holders. Each bind fills in manufacturer, model, plate,
 * remaining charge and a battery glyph. It also sets up a usage button tinted with the theme
 * color. The button reports the vehicle and the row's adapter position, taken at bind time, to the
 * listener.
 */
package app.vehicles;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.chargingstation.Vehicle;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.ThemeHelper;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.swg.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class ElectricVehicleAdapter extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * Receives usage-button taps; may be null, in which case taps do nothing.
     */
    private ElectricVehicleClickListener listener;
    /**
     * Lazy holder for the shared module, built by ElectricVehicleModuleFactory on the first
     * getModule call.
     */
    private final Lazy moduleLazy;

    /**
     * One instance per adapter, so its view fields are overwritten on every bind and describe only
     * the row bound last. onBind refreshes them with bindViews before any use.
     */
    public static final class ElectricVehicleModule extends BaseModule {
        private View itemRootView;
        private IconTextView batteryIcon;
        private TextView manufacturerView;
        private TextView modelView;
        private TextView licensePlateView;
        private TextView remainingBatteryView;
        private Button usageButton;
        private AppCompatImageView vehicleImage;

        private void bindViews(View view) {
            this.itemRootView = view;
            // A null view leaves every field null, and each later step in onBind then skips its
            // widget.
            this.batteryIcon = view != null ? view.findViewById(R.id.icBattery) : null;
            this.manufacturerView = itemRootView != null ? itemRootView.findViewById(R.id.tvManufacturer) : null;
            this.modelView = itemRootView != null ? itemRootView.findViewById(R.id.tvModel) : null;
            this.licensePlateView = itemRootView != null ? itemRootView.findViewById(R.id.tvLicensePlate) : null;
            this.remainingBatteryView = itemRootView != null ? itemRootView.findViewById(R.id.tvRemainingBattery) : null;
            this.usageButton = itemRootView != null ? itemRootView.findViewById(R.id.btnViewUsage) : null;
            this.vehicleImage = itemRootView != null ? itemRootView.findViewById(R.id.ivVehicle) : null;
        }

        /**
         * The position argument is the value captured when the row was bound, not one looked up at
         * tap time.
         */
        private static void onUsageClick(ElectricVehicleClickListener electricVehicleClickListener, ElectricVehicleData electricVehicleData, int i11, View view) {
            if (electricVehicleClickListener != null) {
                electricVehicleClickListener.onUsageClick(electricVehicleData.getVehicle(), i11);
            }
        }

        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return layoutInflater.inflate(R.layout.electric_vehicle_cell, viewGroup, false);
        }

        public void onBind(View view, ElectricVehicleData electricVehicleData, ElectricVehicleClickListener electricVehicleClickListener, int i11) {
            bindViews(view);

            // batteryIcon is an IconTextView handled as a TextView; it is tinted here and gets its
            // glyph text at the end of onBind.
            TextView textView = this.batteryIcon;
            if (textView != null) {
                // Color.parseColor throws IllegalArgumentException if the theme color string
                // cannot be parsed as a color.
                textView.setTextColor(Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()));
            }

            TextView textView2 = this.remainingBatteryView;
            if (textView2 != null) {
                // The int cast truncates rather than rounds: 74.9 shows as "74%" and 99.99 as
                // "99%".
                textView2.setText(((int) electricVehicleData.getVehicle().getRemainingBattery()) + "%");
            }

            TextView textView3 = this.manufacturerView;
            if (textView3 != null) {
                textView3.setText(electricVehicleData.getVehicle().getManufacturer());
            }

            TextView textView4 = this.modelView;
            if (textView4 != null) {
                textView4.setText(electricVehicleData.getVehicle().getModel());
            }

            TextView textView5 = this.licensePlateView;
            if (textView5 != null) {
                textView5.setText(electricVehicleData.getVehicle().getLicensePlate());
            }

            Button button = this.usageButton;
            if (button != null) {
                button.setText(ThemeHelper.INSTANCE.getStringRes(R.string.view_usage));
            }

            Button button2 = this.usageButton;
            if (button2 != null) {
                button2.setTextColor(Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()));
            }

            Button button3 = this.usageButton;
            if (button3 != null) {
                // A new listener is set on each bind, so a recycled row reports the vehicle and
                // position of its latest bind.
                button3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        ElectricVehicleModule.onUsageClick(electricVehicleClickListener, electricVehicleData, i11, v);
                    }
                });
            }

            AppCompatImageView appCompatImageView = this.vehicleImage;
            if (appCompatImageView != null) {
                // Every vehicle gets the same drawable, whatever its manufacturer or model.
                appCompatImageView.setImageResource(R.drawable.ic_tesla);
            }

            TextView textView7 = this.batteryIcon;
            if (textView7 != null) {
                String stringRes;
                double remainingBattery = electricVehicleData.getVehicle().getRemainingBattery();
                boolean z11 = false;
                // 0 to 25 inclusive is low, above 25 up to 75 is half, and above 75 up to 100 is
                // full. The shared bounds are settled by test order, so exactly 25 is low and
                // exactly 75 is half. Anything outside 0 to 100, including negatives, values over
                // 100 and NaN, falls back to low.
                if (0.0 <= remainingBattery && remainingBattery <= 25.0) {
                    stringRes = ThemeHelper.INSTANCE.getStringRes(R.string.scm_battery_low);
                } else {
                    if (25.0 <= remainingBattery && remainingBattery <= 75.0) {
                        stringRes = ThemeHelper.INSTANCE.getStringRes(R.string.scm_battery_half);
                    } else {
                        if (75.0 <= remainingBattery && remainingBattery <= 100.0) {
                            z11 = true;
                        }
                        if (z11) {
                            stringRes = ThemeHelper.INSTANCE.getStringRes(R.string.scm_battery_full);
                        } else {
                            stringRes = ThemeHelper.INSTANCE.getStringRes(R.string.scm_battery_low);
                        }
                    }
                }
                textView7.setText(stringRes);
            }
        }

        /**
         * Wraps one vehicle as a list row; equality and hash delegate to the vehicle.
         */
        public static final class ElectricVehicleData implements ListItem {
            private final Vehicle vehicle;

            public ElectricVehicleData(Vehicle vehicle2) {
                this.vehicle = vehicle2;
            }

            public final Vehicle getVehicle() {
                return this.vehicle;
            }

            @Override
            public int hashCode() {
                return this.vehicle.hashCode();
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof ElectricVehicleData)) {
                    return false;
                }
                return Intrinsics.areEqual(this.vehicle, ((ElectricVehicleData) obj).vehicle);
            }

            @Override
            public String toString() {
                return "ModuleData(vehicle=" + this.vehicle + ")";
            }
        }
    }

    public interface ElectricVehicleClickListener {
        void onUsageClick(Vehicle vehicle, int i11);
    }

    public static final class ElectricVehicleViewHolder extends BaseViewHolder {
        private final ElectricVehicleModule module;

        public ElectricVehicleViewHolder(View view, ElectricVehicleModule electricVehicleModule) {
            super(view, electricVehicleModule);
            this.module = electricVehicleModule;
        }

        public final void bind(ElectricVehicleModule.ElectricVehicleData electricVehicleData, ElectricVehicleClickListener electricVehicleClickListener) {
            // getAdapterPosition is read at bind time; it returns RecyclerView.NO_POSITION (-1)
            // when the holder has no adapter position at that moment.
            this.module.onBind(this.itemView, electricVehicleData, electricVehicleClickListener, getAdapterPosition());
        }
    }

    /**
     * The listener may be null; the module checks for it before each call.
     */
    public ElectricVehicleAdapter(ElectricVehicleClickListener electricVehicleClickListener) {
        this.listener = electricVehicleClickListener;
        this.moduleLazy = LazyKt.lazy(ElectricVehicleModuleFactory.INSTANCE);
    }

    private ElectricVehicleModule getModule() {
        return (ElectricVehicleModule) this.moduleLazy.getValue();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        ElectricVehicleModule electricVehicleModule = getModule();
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // getModule returns the same instance both times, so every holder shares the one module.
        return new ElectricVehicleViewHolder(electricVehicleModule.createView(from, viewGroup), getModule());
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> list, int i11) {
        // Claims only positions holding ElectricVehicleData, which the cast in onBindViewHolder
        // depends on.
        return list.get(i11) instanceof ElectricVehicleModule.ElectricVehicleData;
    }

    /**
     * Payloads are not consulted; every bind is a full rebind that also reads the position passed
     * on to the listener again.
     */
    @Override
    protected void onBindViewHolder(List<? extends ListItem> list, int i11, RecyclerView.ViewHolder viewHolder, List<Object> list2) {
        ((ElectricVehicleViewHolder) viewHolder).bind((ElectricVehicleModule.ElectricVehicleData) list.get(i11), this.listener);
    }
}
