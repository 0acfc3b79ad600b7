/*
 * Tracks device location for a set of LocationCallback listeners through the platform
 * LocationManager, and checks device location settings through the Play Services settings client.
 * requestLocation adds a listener, registers this object for provider updates and may deliver a
 * cached fix at once. Later fixes arrive in onLocationChanged and go to every listener. The
 * listeners list is shared by these paths, and removing the last listener unregisters the updates.
 * checkLocationSettings reports its answer asynchronously through DeviceLocationStatusCallback,
 * possibly after the hosting BaseActivity asks the user to change settings.
 */
package app.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;
import com.pelnelio.scm.application.baseview.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.util.LogUtils;

public final class LocationTracker implements LocationListener {

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Exposes the resolution request code so the activity can match the result of the settings
         * resolution.
         */
        public final int getRequestCode() {
            return LocationTracker.getResolutionRequestCode();
        }
    }

    public interface DeviceLocationStatusCallback {
        void onResult(boolean success);
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Request code passed to startResolutionForResult.
     */
    private static final int resolutionRequestCode = 1;

    /**
     * Minimum movement in meters and minimum time in milliseconds requested from LocationManager,
     * so a new update needs 10 m and 60 s.
     */
    private static final float minDistance = 10.0f;

    private static final long minTime = 60000;

    private Context context;

    /**
     * Holds no duplicates; while it is non-empty, this tracker stays registered for updates.
     */
    private ArrayList<LocationCallback> listeners;

    public LocationTracker(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        this.listeners = new ArrayList<>();
    }

    public static final int getResolutionRequestCode() {
        return resolutionRequestCode;
    }

    /**
     * Turns the settings check into a true or false answer, except when the user can be asked from
     * a BaseActivity to change settings.
     */
    private static final void handleSettingsResult(DeviceLocationStatusCallback deviceLocationStatus, LocationTracker locationTracker, Task<LocationSettingsResponse> task) {
        Intrinsics.checkNotNullParameter(deviceLocationStatus, "$deviceLocationStatus");
        Intrinsics.checkNotNullParameter(locationTracker, "this$0");
        try {
            LocationSettingsResponse response = task.getResult(ApiException.class);
            // The current settings already meet the request.
            deviceLocationStatus.onResult(true);
        } catch (ApiException exception) {
            LogUtils.Logger logger = LogUtils.Companion;
            logger.logError("GPSTracker", "Calling resolution: " + exception.getStatusCode());
            // 6: the settings can be changed by asking the user
            if (exception.getStatusCode() == 6) {
                try {
                    ResolvableApiException resolvable = (ResolvableApiException) exception;
                    Context context = locationTracker.context;
                    // Resolution needs an activity. The callback is stored on the activity and is
                    // not called here.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).setDeviceLocationStatus(deviceLocationStatus);
                    } else {
                        // Any other context cannot show the settings prompt, so the answer is
                        // false.
                        deviceLocationStatus.onResult(false);
                        return;
                    }
                    logger.logError("GPSTracker", "Calling resolution");
                    resolvable.startResolutionForResult((Activity) locationTracker.context, resolutionRequestCode);
                    return;
                } catch (Exception exception2) {
                    // If starting the resolution throws, the stack trace is printed and the code
                    // falls through to report false.
                    exception2.printStackTrace();
                }
            }
            // Reached for any other status code or when the resolution launch fails.
            deviceLocationStatus.onResult(false);
        }
    }

    /**
     * A null listener is ignored; updates are unregistered only once the last listener is gone.
     */
    public final void removeListener(LocationCallback listener) {
        if (listener != null) {
            this.listeners.remove(listener);
            if (this.listeners.isEmpty()) {
                LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    locationManager.removeUpdates(this);
                }
            }
        }
    }

    public final void checkLocationSettings(DeviceLocationStatusCallback deviceLocationStatus) {
        Intrinsics.checkNotNullParameter(deviceLocationStatus, "deviceLocationStatus");
        // High accuracy, with a 10 s interval and a 1 s fastest interval. This request is only
        // used to test the settings, not to receive fixes.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(10000L);
        mLocationRequest.setFastestInterval(1000L);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this.context).checkLocationSettings(builder.build());
        // The result is handled on completion, so the callback runs later, not inside this call.
        task.addOnCompleteListener(completedTask -> handleSettingsResult(deviceLocationStatus, this, completedTask));
    }

    @SuppressLint("MissingPermission")
    public final void requestLocation(LocationCallback listener) {
        try {
            LogUtils.Companion.logError("GPSTracker", "New Location Request");
            // A listener already in the list is not added twice; a null listener still triggers
            // the provider registration below.
            if (listener != null && !this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
            LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            Boolean isNetworkEnabled = null;
            Boolean isGPSEnabled = locationManager != null ? Boolean.valueOf(locationManager.isProviderEnabled("gps")) : null;
            if (locationManager != null) {
                isNetworkEnabled = Boolean.valueOf(locationManager.isProviderEnabled("network"));
            }
            // If neither provider is enabled, or the service is missing, nothing is registered and
            // no callback is made.
            if (Intrinsics.areEqual(isGPSEnabled, Boolean.TRUE) || Intrinsics.areEqual(isNetworkEnabled, Boolean.TRUE)) {
                if (Intrinsics.areEqual(isNetworkEnabled, Boolean.TRUE)) {
                    // Network is tried first. When it has a cached fix, that fix goes to all
                    // listeners, not only the new one, and GPS is not registered.
                    locationManager.requestLocationUpdates("network", minTime, minDistance, this);
                    Location lastLocation = locationManager.getLastKnownLocation("network");
                    if (lastLocation != null) {
                        // Iterating over a copy lets a callback add or remove listeners during
                        // delivery without a ConcurrentModificationException.
                        Iterator<LocationCallback> iterator = new ArrayList<>(this.listeners).iterator();

                        while (iterator.hasNext()) {
                            LocationCallback callback = iterator.next();
                            if (callback != null) {

                                callback.onLocationResult(lastLocation);
                            }
                        }
                        return;
                    }
                }
                // Reached when network is off or had no cached fix; in the second case both
                // providers end up registered. Example: network on without a cached fix and GPS on
                // with one gives two registrations, and the GPS fix is delivered.
                if (Intrinsics.areEqual(isGPSEnabled, Boolean.TRUE)) {
                    locationManager.requestLocationUpdates("gps", minTime, minDistance, this);
                    Location lastLocation = locationManager.getLastKnownLocation("gps");
                    if (lastLocation != null) {
                        Iterator<LocationCallback> iterator = new ArrayList<>(this.listeners).iterator();

                        while (iterator.hasNext()) {
                            LocationCallback callback = iterator.next();
                            if (callback != null) {

                                callback.onLocationResult(lastLocation);
                            }
                        }
                        return;
                    }
                }
            }
        } catch (Exception exception) {
            // Failures such as a SecurityException when location permission is missing are printed
            // and swallowed; the listener stays in the list.
            exception.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        // Each provider update is forwarded to every non-null listener.
        Iterator<LocationCallback> iterator = new ArrayList<>(this.listeners).iterator();

        while (iterator.hasNext()) {
            LocationCallback callback = iterator.next();
            if (callback != null) {

                callback.onLocationResult(location);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
    }

    @Override
    public void onProviderDisabled(String provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
    }
}
