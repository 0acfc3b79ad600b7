/*
 * Shows a form field's service address as a RecyclerView cell with the formatted address, a gas
 * meter line and a Google map centred on the address. As in the form input cell, one lazily built
 * MapModule is shared by all holders of a delegate, and its view fields are repointed at each cell
 * on bind. Binding parses the address, fills the two text views, then asks the MapView for its
 * map. Once the map is ready, its gestures are limited and its contents cleared. When the map
 * reports it has loaded, a text marker is placed and the camera moves to the location.
 */
package address.autocomplete;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.font.FontManager;
import app.font.IconDrawable;
import app.model.ServiceAddress;
import app.util.ColorHelper;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.pelnelio.swg.R;

import form.FormField;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

public final class MapCellDelegate extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * Built once by MapModuleFactory and passed to every holder, so its fields always describe the
     * most recently bound cell.
     */
    private final Lazy moduleLazy = LazyKt.lazy(MapModuleFactory.INSTANCE);

    private final MapModule getModule() {
        return (MapModule) moduleLazy.getValue();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = getModule().inflateView(LayoutInflater.from(parent.getContext()), parent);
        return new MapViewHolder(itemView, getModule());
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // position must lie inside items; only MapData items are claimed.
        return (items.get(position) instanceof MapModule.MapData);
    }

    @Override
    protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // The casts below succeed only for holders made by onCreateViewHolder and items accepted
        // by isForViewType; anything else throws ClassCastException.
        ListItem moduleData = items.get(position);
        ((MapViewHolder) viewHolder).bind((MapModule.MapData) moduleData);
    }

    public static final class MapViewHolder extends BaseViewHolder {
        private final MapModule module;

        public MapViewHolder(View itemView, MapModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(MapModule.MapData data) {
            Intrinsics.checkNotNullParameter(data, "data");
            module.bindData(itemView, data);
        }
    }

    public static final class MapModule extends BaseModule {
        private View itemView;
        private TextView addressView;
        private TextView meterNumberView;
        private MapView mapView;

        /**
         * Runs bindViews first so the text and map fields below refer to this cell; the map setup
         * then captures the address and the Activity carried in data.
         */
        public final void bindData(View itemView, MapData data) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");
            bindViews(itemView);
            FormField registrationData = data.getData();
            // The parsed address may be null; the text views, the meter label and showLocation all
            // accept that.
            ServiceAddress serviceAddress = StringResources.Companion.parseAddressDetails(registrationData).getAddress();

            if (addressView != null) {
                TextView textView = addressView;
                Intrinsics.checkNotNull(textView);
                textView.setText(serviceAddress != null ? serviceAddress.getFormattedAddress() : null);
            }

            if (meterNumberView != null) {
                TextView textView = meterNumberView;
                Intrinsics.checkNotNull(textView);
                // The prefix is fixed English text; with no address, trimOrEmpty receives null and
                // its result follows the prefix.
                textView.setText("Gas Meter: " + ViewUtilsKt.trimOrEmpty(serviceAddress != null ? serviceAddress.getMeterNumber() : null));
            }

            setupMap(serviceAddress, data.getActivity());
        }

        /**
         * Looks up the three views in this cell and forwards onCreate and then onResume to the
         * MapView, which needs those lifecycle calls before it can draw. Both run on every bind,
         * in that order, with no saved state.
         */
        public final void bindViews(View itemView) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.itemView = itemView;
            this.addressView = itemView != null ? (TextView) itemView.findViewById(R.id.txtServiceAddress) : null;
            this.meterNumberView = itemView != null ? (TextView) itemView.findViewById(R.id.txtMeterNumber) : null;
            this.mapView = itemView != null ? (MapView) itemView.findViewById(R.id.map) : null;
            if (this.mapView != null) {
                MapView mapView = this.mapView;
                Intrinsics.checkNotNull(mapView);
                mapView.onCreate(null);
            }
            if (this.mapView != null) {
                MapView mapView2 = this.mapView;
                Intrinsics.checkNotNull(mapView2);
                mapView2.onResume();
            }
        }

        public View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            View inflate = layoutInflater.inflate(R.layout.cell_dynamic_form_map, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R…_form_map, parent, false)");
            return inflate;
        }

        /**
         * Places a marker whose icon is the resource text rendered as a bitmap, and tags the
         * marker with data. Returns null if the position, icon, bitmap or map is missing. Callers
         * in this file pass null as data.
         */
        private final Marker createMarker(LatLng position, int textResId, Object data, GoogleMap googleMap, Activity activity) {
            Marker marker = null;
            if (position != null) {
                Drawable createTextIcon = createTextIcon(textResId, activity);
                if (createTextIcon == null) {
                    return null;
                }
                Bitmap bitmap = toBitmap(createTextIcon);
                if (bitmap == null) {
                    return null;
                }
                marker = googleMap != null ? googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(position)) : null;
                if (marker != null) {
                    marker.setTag(data);
                }
            }
            return marker;
        }

        /**
         * Drops one marker and centres the camera at zoom 15 on the address, or on the fixed
         * default when either coordinate is blank; a null address leaves the cleared map as it is.
         */
        private final void showLocation(final ServiceAddress addressData, MapModule map, GoogleMap googleMap, Activity activity) {
            if (addressData != null) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                LatLng latLng;
                if (ViewUtilsKt.isNotBlank(addressData.getLatitude()) && ViewUtilsKt.isNotBlank(addressData.getLongitude())) {
                    // Both strings are non-blank here, and each is parsed with 0.0 as the
                    // fallback; for example, latitude "40.5" and longitude "-73.2" give
                    // LatLng(40.5, -73.2).
                    latLng = new LatLng(ViewUtilsKt.parseDoubleOrDefault(addressData.getLatitude(), 0.0, 1, null), ViewUtilsKt.parseDoubleOrDefault(addressData.getLongitude(), 0.0, 1, null));
                    builder.include(latLng);
                    map.createMarker(latLng, R.string.scm_location, null, googleMap, activity);
                } else {
                    // Fixed default location when the address has no coordinates
                    latLng = new LatLng(34.156565d, -118.150245d);
                    builder.include(latLng);
                    map.createMarker(latLng, R.string.scm_location, null, googleMap, activity);
                }
                // Needs a non-null googleMap, which setupCamera ensures; the chosen point becomes
                // the centre of the view at zoom 15.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
            }
        }

        /**
         * Defers the marker and camera work until the map reports it has loaded, reusing the
         * address and Activity captured when the cell was bound.
         */
        private final void setupCamera(GoogleMap googleMap, ServiceAddress serviceAddress, Activity activity) {
            if (googleMap != null) {
                googleMap.setOnMapLoadedCallback(() -> {
                    showLocation(serviceAddress, this, googleMap, activity);
                });
            }
        }

        /**
         * Does nothing when the layout has no map view.
         */
        private final void setupMap(ServiceAddress serviceAddress, Activity activity) {
            MapView mapView = this.mapView;
            if (mapView != null) {
                mapView.getMapAsync(googleMap -> {
                    Intrinsics.checkNotNullParameter(this, "this$0");
                    Intrinsics.checkNotNullParameter(activity, "$activity");
                    Intrinsics.checkNotNullParameter(googleMap, "googleMap");
                    // With zoom and scroll gestures disabled, only the on-screen zoom controls can
                    // change the view.
                    googleMap.getUiSettings().setZoomGesturesEnabled(false);
                    googleMap.getUiSettings().setZoomControlsEnabled(true);
                    googleMap.getUiSettings().setScrollGesturesEnabled(false);
                    // clear removes any markers already on this map, such as those from an earlier
                    // bind of a recycled cell, so the map ends up with just the one new marker.
                    googleMap.clear();
                    MapModule.this.setupCamera(googleMap, serviceAddress, activity);
                });
            }
        }

        /**
         * Renders the given string resource as an orange text icon in the app's default font at
         * size 100; ResourcesCompat.getFont can return null, and checkNotNull then throws.
         */
        private final Drawable createTextIcon(int textResId, Activity activity) {
            Object iconCompanion = IconDrawable.Companion;
            String text = StringResources.Companion.getString(textResId);
            FontManager companion = FontManager.INSTANCE;
            Typeface typeface = ResourcesCompat.getFont(activity, companion.getDefaultFontRes());
            Intrinsics.checkNotNull(typeface);
            IconDrawable iconDrawable = new IconDrawable(activity, text, typeface, ColorHelper.INSTANCE.getColor(R.color.orange));
            iconDrawable.setSize(100);
            return iconDrawable;
        }

        /**
         * Returns a BitmapDrawable's own bitmap when it has one; otherwise draws the drawable into
         * a new ARGB_8888 bitmap of its intrinsic size.
         */
        private final Bitmap toBitmap(Drawable drawable) {
            Bitmap bitmap = null;
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable.getBitmap() != null) {
                    return bitmapDrawable.getBitmap();
                }
            }
            // A Drawable with no intrinsic size reports -1 for it, so any non-positive side falls
            // back to a 1×1 bitmap; for example, width 100 and height -1 gives a 1×1 canvas.
            if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                Bitmap createBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(1, 1, Bitmap.Config.ARGB_8888)");
                bitmap = createBitmap;
            } else {
                Bitmap createBitmap2 = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Intrinsics.checkNotNullExpressionValue(createBitmap2, "createBitmap(drawable.in…, Bitmap.Config.ARGB_8888)");
                bitmap = createBitmap2;
            }
            Canvas canvas = new Canvas(bitmap);
            // A Drawable draws into its bounds, so the bounds must be set to the full bitmap
            // before draw.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }

        /**
         * Carries the form field plus the screen's FragmentManager and Activity; all three take
         * part in equals, hashCode and toString, though the module reads only the field and the
         * Activity.
         */
        public static final class MapData implements ListItem {
            private Activity activity;
            private FormField data;
            private FragmentManager fragmentManager;

            public MapData(FormField data, FragmentManager fragmentManager, Activity activity) {
                Intrinsics.checkNotNullParameter(data, "data");
                Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
                Intrinsics.checkNotNullParameter(activity, "activity");
                this.data = data;
                this.fragmentManager = fragmentManager;
                this.activity = activity;
            }

            public final Activity getActivity() {
                return this.activity;
            }

            public final FormField getData() {
                return this.data;
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof MapData)) {
                    return false;
                }
                MapData mapData = (MapData) other;
                if (!Intrinsics.areEqual(this.data, mapData.data)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.fragmentManager, mapData.fragmentManager)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.activity, mapData.activity)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                // Standard 31-multiplier combination: with hashes d, f and a, the result is (d*31
                // + f)*31 + a, wrapping on int overflow.
                return (((this.data.hashCode() * 31) + this.fragmentManager.hashCode()) * 31) + this.activity.hashCode();
            }

            @Override
            public String toString() {
                return "ModuleData(data=" + this.data + ", fragmentManager=" + this.fragmentManager + ", activity=" + this.activity + ')';
            }
        }
    }
}
