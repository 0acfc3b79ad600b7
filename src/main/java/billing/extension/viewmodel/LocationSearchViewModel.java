/*
 * Drives address and payment-location lookups. Text search yields address suggestions, a place id
 * yields a geocoded address, coordinates yield payment locations, and a separate call yields an
 * IP-based location. Each request goes to one of three lazily built clients with a fixed tag, and
 * onResult sends each successful payload to the LiveData that tag names. Failures follow the
 * shared path: code 106 sends event 14, and other codes post an ApiError carrying the tag.
 */
package billing.extension.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.billing.api.BillingApiClient;
import app.billing2.IpLocation;
import app.billing2.PaymentLocation;
import app.network3.ApiError;
import app.outage.OutageRequestClient;
import app.outage.model.AddressSuggestion;
import app.outage.model.GeocodedAddress;
import app.userapi.UserApiClient;
import app.viewmodel.BaseViewModel;

import events.EventBus;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import app.model.Result;

import java.util.ArrayList;
import java.util.List;

public final class LocationSearchViewModel extends BaseViewModel {
    /**
     * Each of the three clients is created on first use and given this view model. The outage
     * client handles address lookups, the billing client handles payment locations and the user
     * client handles IP location.
     */
    private final Lazy locationRepository = LazyKt.lazy(() -> new OutageRequestClient(this));
    private final Lazy repository = LazyKt.lazy(() -> new BillingApiClient(this));
    private final Lazy requestSender = LazyKt.lazy(() -> new UserApiClient(this));
    private final MutableLiveData<ArrayList<AddressSuggestion>> addressListResult = new MutableLiveData<>();
    private final MutableLiveData<GeocodedAddress> placeDetailResult = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<PaymentLocation>> paymentLocationResult = new MutableLiveData<>();
    private final MutableLiveData<IpLocation> locationResult = new MutableLiveData<>();
    /**
     * Read-only view of locationResult; both fields refer to the same object, so getLocation()
     * sees every value set on locationResult.
     */
    private final LiveData<IpLocation> location = locationResult;

    private BillingApiClient getRepository() {
        return (BillingApiClient) this.repository.getValue();
    }

    private UserApiClient getRequestSender() {
        return (UserApiClient) this.requestSender.getValue();
    }

    private OutageRequestClient getLocationRepository() {
        return (OutageRequestClient) this.locationRepository.getValue();
    }

    /**
     * Each success case checks the payload type first, so a mismatched payload, an unknown tag or
     * a null tag changes nothing. Because it calls setValue, this must run on the main thread.
     */
    @Override
    public void onResult(String tag, Result<? extends Object> result) {
        if (result instanceof Result.Success) {
            if (tag == null) return;
            switch (tag) {
                case "GET_ADDRESS_LIST_TAG":
                    if (((Result.Success) result).getData() instanceof List) {
                        this.addressListResult.setValue((ArrayList<AddressSuggestion>) ((Result.Success) result).getData());
                    }
                    break;
                case "GET_ADDRESS_DETAIL_BY_PLACE_ID_TAG":
                    if (((Result.Success) result).getData() instanceof GeocodedAddress) {
                        this.placeDetailResult.setValue((GeocodedAddress) ((Result.Success) result).getData());
                    }
                    break;
                case "GET_PAYMENT_LOCATION":
                    if (((Result.Success) result).getData() instanceof List) {
                        this.paymentLocationResult.setValue((ArrayList<PaymentLocation>) ((Result.Success) result).getData());
                    }
                    break;
                case "GET_LOCATION":
                    if (((Result.Success) result).getData() instanceof IpLocation) {
                        this.locationResult.setValue((IpLocation) ((Result.Success) result).getData());
                    }
                    break;
            }
        } else if (result instanceof Result.Failure) {
            Result.Failure failure = (Result.Failure) result;
            if (failure.getCode() == 106) {
                EventBus.INSTANCE.send(14);
            } else {
                // Failures are reported for every tag, including null, as an ApiError that carries
                // the tag and the code.
                getMutableState().setValue(new ApiError(tag, failure.getMessage(), failure.getCode(), null, 8, null));
            }
        }
    }

    public final void searchAddress(String searchString) {
        Intrinsics.checkNotNullParameter(searchString, "searchString");
        getLocationRepository().requestAddressList("GET_ADDRESS_LIST_TAG", searchString);
    }

    public final LiveData<ArrayList<AddressSuggestion>> getAddressList() {
        return this.addressListResult;
    }

    public final LiveData<GeocodedAddress> getPlaceDetail() {
        return this.placeDetailResult;
    }

    public final void requestPlaceDetail(String placeId) {
        Intrinsics.checkNotNullParameter(placeId, "placeId");
        getLocationRepository().requestAddressDetailByPlaceId("GET_ADDRESS_DETAIL_BY_PLACE_ID_TAG", placeId);
    }

    public final void requestPaymentLocations(double lat, double lng) {
        // The boolean argument is always false here, and lat and lng pass through unchanged.
        getRepository().fetchPaymentLocations("GET_PAYMENT_LOCATION", false,lat, lng);
    }

    public final LiveData<ArrayList<PaymentLocation>> getPaymentLocations() {
        return this.paymentLocationResult;
    }

    public final void requestLocation() {
        // Takes no input; the reply comes back under GET_LOCATION and is read through
        // getLocation().
        getRequestSender().fetchLocation("GET_LOCATION");
    }

    public final LiveData<IpLocation> getLocation() {
        return this.location;
    }

}
