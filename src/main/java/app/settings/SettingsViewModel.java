/*
 * Loads app configuration for settings screens. Each fetch method asks a lazily built ApiRequests
 * for one resource under a string tag, and results arrive in onResponse. onResponse uses that tag
 * to pick the LiveData to update. Getters expose those holders as read-only LiveData. Failures
 * become an ApiError in the base class state, except code 106, which instead sends event 14 on the
 * EventBus.
 */
package app.settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;

import app.address.Feature;
import app.address.LabelData;
import app.address.Role;
import app.address.RoleRight;
import app.address.ServiceRecord;
import app.address.UtilityData;

import app.data.ModuleStore;

import app.remote.ApiRequests;

import app.model.Result;

import app.viewmodel.BaseViewModel;

import events.EventBus;

import guestuser.GuestUserApi;

import app.network3.ApiError;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SettingsViewModel extends BaseViewModel {
    /**
     * Holds the ApiRequests that every fetch method goes through. It is built on the first
     * getValue, with this view model passed in.
     */
    private final Lazy configRepository$delegate;
    private final MutableLiveData<ArrayList<ServiceRecord>> configItems;
    /**
     * Shares one object with roleRightsMutable, so values set by onResponse reach observers of the
     * read-only view.
     */
    private final LiveData<ArrayList<RoleRight>> roleRightsData;
    private final MutableLiveData<ArrayList<RoleRight>> roleRightsMutable;
    private final MutableLiveData<Boolean> featuresState;
    private final MutableLiveData<ArrayList<Feature>> hideShowTags;
    private final MutableLiveData<Boolean> maintenanceState;
    private final MutableLiveData<ArrayList<LabelData>> multilingualTags;
    /**
     * Same object as metricSettingState.
     */
    private final LiveData<Boolean> metricSettingData;
    private final MutableLiveData<Boolean> metricSettingState;
    private final MutableLiveData<UtilityData> urlConfig;
    /**
     * Same object as featuresState.
     */
    private final LiveData<Boolean> featuresData;
    /**
     * Built lazily from GuestUserApi with this view model, in the same way as the config
     * repository.
     */
    private final Lazy userRepository$delegate;
    /**
     * Updated by GET_GUEST_ROLES responses.
     */
    private final MutableLiveData<ArrayList<Role>> guestRoles;

    public SettingsViewModel() {
        // Defers building ApiRequests until first use, so constructing the view model creates
        // none.
        final class ConfigRepositoryInitializer extends Lambda<ApiRequests> implements Function0<ApiRequests> {
            ConfigRepositoryInitializer() {
                super(0);
            }

            @Override
            public final ApiRequests invoke() {
                return new ApiRequests(SettingsViewModel.this);
            }
        }
        // Kotlin's lazy defaults to synchronized mode, so concurrent first calls still build only
        // one instance.
        this.configRepository$delegate = LazyKt.lazy(new ConfigRepositoryInitializer());
        final class UserRepositoryInitializer extends Lambda<GuestUserApi> implements Function0<GuestUserApi> {
            UserRepositoryInitializer() {
                super(0);
            }

            @Override
            public final GuestUserApi invoke() {
                return new GuestUserApi(SettingsViewModel.this);
            }
        }
        this.userRepository$delegate = LazyKt.lazy(new UserRepositoryInitializer());
        this.configItems = new MutableLiveData();
        this.urlConfig = new MutableLiveData();
        this.multilingualTags = new MutableLiveData();
        this.maintenanceState = new MutableLiveData();
        this.hideShowTags = new MutableLiveData();
        this.guestRoles = new MutableLiveData();
        // Each of these three holders is stored twice, as mutable and as read-only, which keeps
        // the public getters from exposing setValue.
        MutableLiveData mutableLiveData2 = new MutableLiveData();
        this.roleRightsMutable = mutableLiveData2;
        this.roleRightsData = mutableLiveData2;
        MutableLiveData mutableLiveData3 = new MutableLiveData();
        this.metricSettingState = mutableLiveData3;
        this.metricSettingData = mutableLiveData3;
        MutableLiveData mutableLiveData4 = new MutableLiveData();
        this.featuresState = mutableLiveData4;
        this.featuresData = mutableLiveData4;
    }

    private final ApiRequests getConfigRepository() {
        return (ApiRequests) this.configRepository$delegate.getValue();
    }

    /**
     * Every tag passed by a fetch method must match a case label in onResponse exactly. Otherwise
     * the default branch drops the result.
     */
    public final void fetchMaintenance() {
        getConfigRepository().getSystemMaintenance("GET_MAINTENANCE_TAG");
    }

    public final void fetchConfigLastUpdate() {
        getConfigRepository().getLastUpdate("GET_CONFIG_LAST_UPDATE");
    }

    public final void fetchMultilingual() {
        getConfigRepository().loadApplicationLabels("GET_MULTILINGUAL_TAG");
    }

    /**
     * Routes results by tag. A Success with a null tag is ignored, and a result that is neither
     * Success nor Failure changes nothing.
     */
    @Override
    public void onResponse(String str, Result<? extends Object> result) {
        if (result instanceof Result.Success) {
            if (str != null) {
                Result.Success success = (Result.Success) result;
                Object data = null;
                MutableLiveData target;
                switch (str) {
                    case "GET_CONFIG_LAST_UPDATE":
                        // This cast checks only that the payload is an ArrayList. Element types
                        // are not checked, so the list is passed on as it is.
                        data = (ArrayList<ServiceRecord>) success.getData();
                        target = this.configItems;
                        target.setValue(data);
                        return;
                    case "GET_ALL_URL_TAG":
                        // A payload of another type throws ClassCastException here, whereas the
                        // Boolean cases skip a mismatch quietly.
                        data = (UtilityData) success.getData();
                        target = this.urlConfig;
                        target.setValue(data);
                        return;
                    case "GET_METRIC_SYSTEM_SETTING":
                        // A payload that is not Boolean, null included, is dropped with no update,
                        // so observers keep their last value.
                        boolean metricIsBoolean = success.getData() instanceof Boolean;
                        if (metricIsBoolean) {
                            data = (Boolean) success.getData();
                        }
                        if (!metricIsBoolean) {
                            return;
                        }
                        target = this.metricSettingState;
                        target.setValue(data);
                        return;
                    case "GET_CONFIG_GET_FEATURES":
                        // Same Boolean guard as the metric case.
                        boolean featuresIsBoolean = success.getData() instanceof Boolean;
                        if (featuresIsBoolean) {
                            data = (Boolean) success.getData();
                        }
                        if (!featuresIsBoolean) {
                            return;
                        }
                        target = this.featuresState;
                        target.setValue(data);
                        return;
                    case "GET_MAINTENANCE_TAG":
                        // Same Boolean guard; only a true or false value reaches maintenanceState.
                        boolean maintenanceIsBoolean = success.getData() instanceof Boolean;
                        if (maintenanceIsBoolean) {
                            data = (Boolean) success.getData();
                        }
                        if (!maintenanceIsBoolean) {
                            return;
                        }
                        target = this.maintenanceState;
                        target.setValue(data);
                        return;
                    case "GET_MULTILINGUAL_TAG":
                        data = (ArrayList<LabelData>) success.getData();
                        target = this.multilingualTags;
                        target.setValue(data);
                        return;
                    case "GET_ROLE_RIGHTS":
                        // Any ArrayList passes this check, whatever it holds. Anything else, null
                        // included, is dropped.
                        boolean rightsIsList = success.getData() instanceof ArrayList;
                        if (rightsIsList) {
                            data = (ArrayList) success.getData();
                        }
                        if (!rightsIsList) {
                            return;
                        }
                        target = this.roleRightsMutable;
                        target.setValue(data);
                        return;
                    case "GET_HIDE_SHOW_TAG":
                        data = (ArrayList<Feature>) success.getData();
                        target = this.hideShowTags;
                        target.setValue(data);
                        return;
                    case "GET_GUEST_ROLES":
                        // Same list guard as for role rights.
                        boolean rolesIsList = success.getData() instanceof ArrayList;
                        if (rolesIsList) {
                            data = (ArrayList) success.getData();
                        }
                        if (!rolesIsList) {
                            return;
                        }
                        target = this.guestRoles;
                        target.setValue(data);
                        return;
                    // Tags with no matching case are ignored.
                    default:
                        return;
                }
            }
        } else if (result instanceof Result.Failure) {
            Result.Failure failure = (Result.Failure) result;
            // Code 106 raises event 14 and sets no error state, so observers of the error state
            // never see this failure.
            if (failure.getCode() == 106) {
                EventBus.instance.send(14);
                return;
            }
            // The tag goes into the ApiError, which lets an observer tell which request failed.
            getMutableState().setValue(new ApiError(str, failure.getMessage(), failure.getCode(), null, 8, null));
        }
    }

    /**
     * Returns the mutable holder typed as LiveData, so callers can observe it but not set it
     * without a cast.
     */
    public final LiveData<UtilityData> getUrlConfig() {
        return this.urlConfig;
    }

    public final void fetchFeatures() {
        getConfigRepository().getFeatures("GET_CONFIG_GET_FEATURES");
    }

    public final LiveData<Boolean> getFeaturesData() {
        return this.featuresData;
    }

    public final LiveData<ArrayList<Feature>> getHideShowTags() {
        return this.hideShowTags;
    }

    public final LiveData<ArrayList<LabelData>> getMultilingualTags() {
        return this.multilingualTags;
    }

    public final LiveData<Boolean> getMaintenanceState() {
        return this.maintenanceState;
    }

    public final LiveData<ArrayList<ServiceRecord>> getConfigItems() {
        return this.configItems;
    }

    public final void fetchMetricSetting() {
        getConfigRepository().getMatricSystemSettings("GET_METRIC_SYSTEM_SETTING");
    }

    public final LiveData<Boolean> getMetricSettingData() {
        return this.metricSettingData;
    }

    public final void fetchRoleRights() {
        getConfigRepository().getRoleRights("GET_ROLE_RIGHTS");
    }

    public final LiveData<ArrayList<RoleRight>> getRoleRightsData() {
        return this.roleRightsData;
    }

    /**
     * Answers by passing the same non-null id to ModuleStore.isModuleChanged and returning its
     * result unchanged.
     */
    public final boolean isModuleAllowed(String str) {
        Intrinsics.checkNotNullParameter(str, "moduleId");
        return ModuleStore.instance.isModuleChanged(str);
    }

    public final void fetchAllUrls() {
        getConfigRepository().getAllUrlInfo("GET_ALL_URL_TAG");
    }

    public final void fetchHideShow() {
        // Uses the tag that onResponse routes into hideShowTags, and sends an empty string as the
        // second argument.
        getConfigRepository().getSetFeature("GET_HIDE_SHOW_TAG", "");
    }
}
