/*
 * Sends configuration and portal requests through BaseRepository's POST and GET helpers. Each
 * method forwards the caller's tag and an optional parameter map. Replies go to the ApiCallback
 * passed to the constructor. createService supplies a ResponseHandler, built lazily by
 * ServiceFactory on first use and then reused for the life of this object.
 */
package app.remote;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.HashMap;
import java.util.Map;

import app.base.BaseRepository;
import app.callback.ApiCallback;
import app.network3.ResponseHandler;

public final class ApiRequests extends BaseRepository {
    /**
     * The parser is built on the first getValue call and cached afterwards; Kotlin's default lazy
     * is synchronized, so concurrent first calls still build only one.
     */
    private final Lazy service2$delegate = LazyKt.lazy(ServiceFactory.INSTANCE);

    public ApiRequests(ApiCallback callback) {
        super(callback);
    }

    private final ResponseHandler getService2() {
        // The cast fails at runtime if the lazily built object is not a ResponseHandler.
        return (ResponseHandler) service2$delegate.getValue();
    }

    @Override
    public ResponseHandler createService() {
        return this.getService2();
    }

    /**
     * Posts with no parameter map.
     */
    public final void getAllUrlInfo(String tag) {

        BaseRepository.postWithDefaults(this, "https://portal.example/app-api/UserLogin/GetAllUrlInfo", tag, null, null, null, false, false, 0, null, false, 1020, null);
    }
    public final void getSetFeature(String tag,String lastUpdateData) {
        // Unlike the other requests, this map holds string values, so Mode and FeatureId are sent
        // as "0" next to the caller's date.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("LastUpdatedDate", lastUpdateData);
        hashMap.put("Mode", "0");
        hashMap.put("FeatureId", "0");
        BaseRepository.postWithDefaults(this, "https://portal.example/app-api/UserLogin/GetSetFeature", tag, hashMap, null, null, false, false, 0, null, false, 1016, null);
    }

    public final void getLastUpdate(String tag) {

        // GET with no parameter map.
        BaseRepository.getWithDefaults(this, "https://config.example/config-service/v1/api/1/Configuration/GetLastUpdate", tag, null, false, false, 0, null, false, 252, null);
    }
    public final void getFeatures(String tag) {
        // The ids are boxed Integers, not strings: featureId 0, utilityId 1 and experienceId 1.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("featureId", 0);
        hashMap.put("utilityId", 1);
        hashMap.put("experienceId", 1);

        BaseRepository.postWithDefaults(this, "https://config.example/config-service/v1/api/1/Configuration/Features", tag, hashMap, null, null, false, false, 0, null, false, 1016, null);
    }

    public final void getMatricSystemSettings(String tag) {
        // The body uses configId 0, utilityId 1 and type 0.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("configId", 0);
        hashMap.put("utilityId", 1);
        hashMap.put("type", 0);

        BaseRepository.postWithDefaults(this, "https://config.example/config-service/v1/api/1/Configuration/GetMatricSystemSettings", tag, hashMap, null, null, false, false, 0, null, false, 1016, null);
    }

    public final void getRoleRights(String tag) {
        // Every id is 0 and moduleName is empty.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("roleId", 0);
        hashMap.put("utilityId", 0);
        hashMap.put("moduleName", "");
        hashMap.put("experienceId", 0);

        BaseRepository.postWithDefaults(this, "https://config.example/config-service/v1/api/1/Configuration/GetRoleRights", tag, hashMap, null, null, false, false, 0, null, false, 1016, null);
    }

    public final void loadApplicationLabels(String tag) {

        // Posts with no parameter map, like getAllUrlInfo.
        BaseRepository.postWithDefaults(
                this, "https://portal.example/app-api/Multilingual/LoadApplicationLabels", tag, null, null, null, false
                , false, 0, null
                , false, 1020, null);
    }

    public final void getSystemMaintenance(String tag) {
        // The map is passed in the GET helper's parameter slot and carries only UtilityId 1.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("UtilityId", 1);
        BaseRepository.getWithDefaults(this, "https://config.example/config-service/v1/api/1/Configuration/GetSystemMaintainance", tag, hashMap, false, false, 0, null, false, 248, null);

    }
}
