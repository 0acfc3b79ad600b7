/*
 * Turns master-data response bodies into model objects and writes them into app-wide singleton
 * caches and stores, with the parser chosen by request tag in parseResponse. Each private parser
 * reads JSON, fills or replaces one or more caches, then records a module entry in ModuleStore
 * whose secondary text comes from ModuleInfoCache for that module key. parseMasterData fills
 * ModuleInfoCache with records for keys 10, 11, 1, 8 and 4, so the other parsers find a value for
 * their key through it. Every parser catches any exception and returns a Failure built from
 * unknownError, so a bad body never propagates, but caches written before the exception stay
 * written.
 */
package app.remote;

import java.util.ArrayList;

import app.address.Banner;
import app.address.ConfigEntry;
import app.address.OutagePolygonTheme;
import app.address.Feature;
import app.address.LabelData;
import app.address.MaintenanceWindow;
import app.address.RoleRight;
import app.address.ServiceRecord;
import app.address.TextPair;
import app.address.ThemeConfig;
import app.address.UtilityConfig;
import app.address.UtilityData;

import app.data.BannerInfoCache;
import app.data.FeatureVisibility;
import app.data.LabelRepository;
import app.data.MaintenanceStore;
import app.data.MetricSystemCache;
import app.data.ModuleInfoCache;
import app.data.ModuleStore;
import app.data.OutagePolygonThemeCache;
import app.data.ReadRightRoleCache;
import app.data.ThemeConfigStore;
import app.data.UtilityStore;

import app.error.ErrorHandler;

import app.network3.ResponseHandler;

import app.model.Result;

import app.util.DateUtils;
import app.util.ViewUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MasterDataParser extends ResponseHandler {

    /**
     * Reads the "Table" array of a JSON object and maps each element with LabelData.fromJson. A
     * missing "Table" gives an empty list, which is still saved. A non-object element makes
     * optJSONObject return null, the null check throws, and the whole call becomes a Failure.
     */
    private final Result<ArrayList<LabelData>> parseMultilingual(String response) {
        try {
            ArrayList dataList = new ArrayList();
            // Parsing the body as a JSONObject throws for a bare array or other text, which lands
            // in the catch.
            JSONArray labelDataJsonArray = new JSONObject(response).optJSONArray("Table");

            if (labelDataJsonArray != null) {
                int length = labelDataJsonArray.length();

                for (int i = 0; i < length; i++) {
                    LabelData.Companion companion = LabelData.Companion;
                    JSONObject objectAt = labelDataJsonArray.optJSONObject(i);
                    Intrinsics.checkNotNullExpressionValue(objectAt, "labelDataJsonArray.optJSONObject(i)");
                    dataList.add(companion.fromJson(objectAt));
                }
            }

            // Records module key 8 in ModuleStore, copying the value ModuleInfoCache holds for
            // that key, before the labels are saved.
            TextPair moduleData = new TextPair();
            moduleData.setPrimaryText("8");
            moduleData.setSecondaryText(
                    ModuleInfoCache.INSTANCE.getModuleValue(moduleData.getPrimaryText())
            );
            ModuleStore.instance.saveModuleData(moduleData);
            LabelRepository.INSTANCE.saveLabels(dataList);
            return new Result.Success<>(dataList);
        } catch (Exception e) {
            return new Result.Failure<>(unknownError());
        }
    }

    /**
     * Expects a top-level JSON array. Non-object elements are skipped rather than failing the
     * parse, so an array holding one object and one number yields one role.
     */
    private final Result<ArrayList<RoleRight>> parseRoleRights(String response) {
        try {
            ArrayList roleRightsList = new ArrayList();
            JSONArray roleRightsJsonArray = new JSONArray(response);
            int length = roleRightsJsonArray.length();

            for (int i = 0; i < length; i++) {
                if (roleRightsJsonArray.opt(i) instanceof JSONObject) {
                    RoleRight.Companion companion = RoleRight.Companion;
                    JSONObject objectAt = roleRightsJsonArray.optJSONObject(i);
                    Intrinsics.checkNotNullExpressionValue(objectAt, "it.optJSONObject(i)");
                    roleRightsList.add(companion.fromJson(objectAt));
                }
            }

            ReadRightRoleCache readRightRoleCache = ReadRightRoleCache.INSTANCE;
            // Clearing first makes the cache hold exactly this response, so an empty array leaves
            // no roles.
            readRightRoleCache.clearReadRightRoles();
            readRightRoleCache.saveReadRightRoles(roleRightsList);

            TextPair moduleData = new TextPair();
            moduleData.setPrimaryText("10");
            moduleData.setSecondaryText(
                    ModuleInfoCache.INSTANCE.getModuleValue(moduleData.getPrimaryText())
            );
            ModuleStore.instance.saveModuleData(moduleData);
            return new Result.Success<>(roleRightsList);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure<>(unknownError());
        }
    }

    // region Parsers
    private final Result<UtilityData> parseAllUrlData(String response) {
        try {
            // Parses one JSON object into UtilityData, then stores each of its six lists only when
            // it is non-null and has at least one entry. An absent or empty list therefore leaves
            // the existing cache untouched rather than clearing it. Sections are written in order:
            // utilities, metrics, roles, banners, polygon themes, themes. An exception partway
            // leaves the earlier ones written.
            JSONObject object = new JSONObject(response);
            UtilityData utilityData = UtilityData.Companion.fromJson(object);

            if (utilityData.getUtilities() != null) {
                ArrayList<UtilityConfig> utilityList = utilityData.getUtilities();
                Intrinsics.checkNotNull(utilityList);
                if (utilityList.size() > 0) {
                    UtilityStore utilityStore = UtilityStore.instance;
                    ArrayList<UtilityConfig> utilities = utilityData.getUtilities();
                    Intrinsics.checkNotNull(utilities);
                    utilityStore.saveUtilities(utilities);
                }
            }

            if (utilityData.getMetricSystems() != null) {
                ArrayList<ConfigEntry> metricSystems = utilityData.getMetricSystems();
                Intrinsics.checkNotNull(metricSystems);
                if (metricSystems.size() > 0) {
                    MetricSystemCache metricSystemCache = MetricSystemCache.INSTANCE;
                    // Metric systems and banners are cleared before saving. Read-right roles,
                    // polygon themes and theme configs are saved here without a clear.
                    metricSystemCache.clearMetricSystemData();
                    ArrayList<ConfigEntry> metrics = utilityData.getMetricSystems();
                    Intrinsics.checkNotNull(metrics);
                    metricSystemCache.replaceMetricSystemData(metrics);
                }
            }

            if (utilityData.getReadRightRoles() != null) {
                ArrayList<RoleRight> themeConfigs = utilityData.getReadRightRoles();
                Intrinsics.checkNotNull(themeConfigs);
                if (themeConfigs.size() > 0) {
                    ReadRightRoleCache readRightRoleCache = ReadRightRoleCache.INSTANCE;
                    ArrayList<RoleRight> roles = utilityData.getReadRightRoles();
                    Intrinsics.checkNotNull(roles);
                    readRightRoleCache.saveReadRightRoles(roles);
                }
            }

            if (utilityData.getBanners() != null) {
                ArrayList<Banner> utilities = utilityData.getBanners();
                Intrinsics.checkNotNull(utilities);
                if (utilities.size() > 0) {
                    BannerInfoCache bannerInfoCache = BannerInfoCache.INSTANCE;
                    bannerInfoCache.clearBannerInfo();
                    ArrayList<Banner> banners = utilityData.getBanners();
                    Intrinsics.checkNotNull(banners);
                    bannerInfoCache.saveBannerInfo(banners);
                }
            }

            if (utilityData.getOutagePolygonThemes() != null) {
                ArrayList<OutagePolygonTheme> readRightRoles = utilityData.getOutagePolygonThemes();
                Intrinsics.checkNotNull(readRightRoles);
                if (readRightRoles.size() > 0) {
                    OutagePolygonThemeCache outagePolygonThemeCache = OutagePolygonThemeCache.INSTANCE;
                    ArrayList<OutagePolygonTheme> polygonThemes = utilityData.getOutagePolygonThemes();
                    Intrinsics.checkNotNull(polygonThemes);
                    outagePolygonThemeCache.saveOutagePolygonThemes(polygonThemes);
                }
            }

            if (utilityData.getThemeConfigs() != null) {
                ArrayList<ThemeConfig> banners = utilityData.getThemeConfigs();
                Intrinsics.checkNotNull(banners);
                if (banners.size() > 0) {
                    ThemeConfigStore themeConfigStore = ThemeConfigStore.instance;
                    ArrayList<ThemeConfig> configs = utilityData.getThemeConfigs();
                    Intrinsics.checkNotNull(configs);
                    themeConfigStore.saveThemes(configs);
                }
            }

            TextPair moduleData = new TextPair();
            // Key 3 is not among the keys parseMasterData writes to ModuleInfoCache.
            moduleData.setPrimaryText("3");
            moduleData.setSecondaryText(
                    ModuleInfoCache.INSTANCE.getModuleValue(moduleData.getPrimaryText())
            );
            ModuleStore.instance.saveModuleData(moduleData);
            return new Result.Success<>(utilityData);
        } catch (Exception e) {
            return new Result.Failure<>(unknownError());
        }
    }

    /**
     * Follows the same steps as parseRoleRights: top-level array, non-objects skipped, and the
     * cache cleared then refilled. It returns Boolean.TRUE instead of the list.
     */
    private final Result<Boolean> parseFeatures(String response) {
        try {
            ArrayList features = new ArrayList();
            JSONArray featuresJsonArray = new JSONArray(response);
            int length = featuresJsonArray.length();

            for (int i = 0; i < length; i++) {
                if (featuresJsonArray.opt(i) instanceof JSONObject) {
                    Feature.Companion companion = Feature.Companion;
                    JSONObject objectAt = featuresJsonArray.optJSONObject(i);
                    Intrinsics.checkNotNullExpressionValue(objectAt, "it.optJSONObject(i)");
                    features.add(companion.fromJson(objectAt));
                }
            }

            FeatureVisibility featureCache = FeatureVisibility.INSTANCE;
            featureCache.clearFeatureCache();
            featureCache.saveFeatureVisibility(features);

            TextPair moduleData = new TextPair();
            moduleData.setPrimaryText("4");
            moduleData.setSecondaryText(
                    ModuleInfoCache.INSTANCE.getModuleValue(moduleData.getPrimaryText())
            );
            ModuleStore.instance.saveModuleData(moduleData);
            return new Result.Success<>(Boolean.TRUE);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure<>(unknownError());
        }
    }

    /**
     * Reads features from the "objFeatureEnable" array of an object, unlike parseFeatures, which
     * takes a bare array. Elements are not type-checked, so a non-object element fails the whole
     * call. The feature cache is not cleared first, and the same module key 4 is recorded.
     */
    private final Result<ArrayList<Feature>> parseHideShowData(String response) {
        try {
            JSONArray jsonArray = new JSONObject(response).optJSONArray("objFeatureEnable");

            ArrayList dataList = new ArrayList();
            if (jsonArray != null) {
                int length = jsonArray.length();

                for (int i = 0; i < length; i++) {
                    Feature.Companion companion = Feature.Companion;
                    JSONObject objectAt = jsonArray.optJSONObject(i);
                    Intrinsics.checkNotNullExpressionValue(objectAt, "jsonArray.optJSONObject(i)");
                    dataList.add(companion.fromJson(objectAt));
                }
            }

            TextPair moduleData = new TextPair();
            moduleData.setPrimaryText("4");
            moduleData.setSecondaryText(
                    ModuleInfoCache.INSTANCE.getModuleValue(moduleData.getPrimaryText())
            );
            ModuleStore.instance.saveModuleData(moduleData);
            FeatureVisibility.INSTANCE.saveFeatureVisibility(dataList);
            return new Result.Success<>(dataList);
        } catch (Exception e) {
            return new Result.Failure<>(unknownError());
        }
    }

    private final Result<Boolean> parseMaintenanceData(String response) {
        try {
            // Maps object elements to MaintenanceWindow and skips any others.
            JSONArray maintenanceJSONArray = new JSONArray(response);
            ArrayList<MaintenanceWindow> maintenanceList = new ArrayList();
            int length = maintenanceJSONArray.length();

            for (int index = 0; index < length; index++) {
                if (maintenanceJSONArray.opt(index) instanceof JSONObject) {
                    MaintenanceWindow.Factory factory = MaintenanceWindow.factory;
                    JSONObject objectAt = maintenanceJSONArray.optJSONObject(index);
                    Intrinsics.checkNotNullExpressionValue(objectAt, "maintenanceJSONArray.optJSONObject(index)");
                    maintenanceList.add(factory.fromJson(objectAt));
                }
            }

            MaintenanceStore mStore = MaintenanceStore.instance;
            // Old maintenance data is deleted whatever the response holds, so an empty array
            // leaves the store empty. The save below runs only when at least one window was
            // parsed.
            mStore.deleteMaintenanceData();

            TextPair moduleData = new TextPair();
            moduleData.setPrimaryText("1");
            moduleData.setSecondaryText(
                    ModuleInfoCache.INSTANCE.getModuleValue(moduleData.getPrimaryText())
            );
            ModuleStore.instance.saveModuleData(moduleData);

            if (!maintenanceList.isEmpty()) {
                mStore.saveMaintenanceData(maintenanceList);
            }

            return new Result.Success<>(Boolean.TRUE);
        } catch (Exception e) {
            return new Result.Failure<>(unknownError());
        }
    }

    /**
     * Builds the module timestamp list that the other parsers look up. It always holds five
     * ServiceRecords, in order 10, 11, 1, 8, 4. Keys 11 and 1 always get the current UTC time.
     * Keys 10, 8 and 4 take their value from the response when it is available.
     */
    private final Result<ArrayList<ServiceRecord>> parseMasterData(String response) {
        try {
            ArrayList serviceWindowList = new ArrayList();
            JSONObject jsonObject = new JSONObject(response);
            String timestamp;

            // has() tests only that the key exists, so a present but blank roleLastUpdate still
            // goes through trimOrEmpty instead of falling back to the current time. The same holds
            // for multilingualLastUpdate below.
            if (jsonObject.has("roleLastUpdate")) {
                ServiceRecord.Factory factory = ServiceRecord.factory;
                timestamp = ViewUtilsKt.trimOrEmpty(jsonObject.optString("roleLastUpdate"));
                serviceWindowList.add(factory.create("10", timestamp));
            } else {
                serviceWindowList.add(
                        ServiceRecord.factory.create("10",
                                DateUtils.getCurrentUtcDate("yyyy-MM-dd'T'HH:mm:ss.SSS"))
                );
            }

            serviceWindowList.add(
                    ServiceRecord.factory.create("11",
                            DateUtils.getCurrentUtcDate("yyyy-MM-dd'T'HH:mm:ss.SSS"))
            );

            serviceWindowList.add(
                    ServiceRecord.factory.create("1",
                            DateUtils.getCurrentUtcDate("yyyy-MM-dd'T'HH:mm:ss.SSS"))
            );

            if (jsonObject.has("multilingualLastUpdate")) {
                timestamp = ViewUtilsKt.trimOrEmpty(jsonObject.optString("multilingualLastUpdate"));
                serviceWindowList.add(ServiceRecord.factory.create("8", timestamp));
            } else {
                serviceWindowList.add(
                        ServiceRecord.factory.create("8",
                                DateUtils.getCurrentUtcDate("yyyy-MM-dd'T'HH:mm:ss.SSS"))
                );
            }

            // optString returns an empty string for a missing key, so a missing featureLastUpdate
            // reaches isNotBlank as empty. The current UTC time is used whenever isNotBlank
            // returns false.
            String dateString = ViewUtilsKt.isNotBlank(jsonObject.optString("featureLastUpdate"))
                    ? ViewUtilsKt.trimOrEmpty(jsonObject.optString("featureLastUpdate"))
                    : DateUtils.getCurrentUtcDate("yyyy-MM-dd'T'HH:mm:ss.SSS");

            serviceWindowList.add(ServiceRecord.factory.create("4", dateString));
            // Saved to ModuleInfoCache, the source every other parser reads through
            // getModuleValue.
            ModuleInfoCache.INSTANCE.saveModuleData(serviceWindowList);
            return new Result.Success<>(serviceWindowList);
        } catch (Exception e) {
            return new Result.Failure<>(unknownError());
        }
    }

    /**
     * Takes a top-level array of ConfigEntry objects and skips non-objects. The list goes to
     * replaceMetricSystemData without the clearMetricSystemData call that parseAllUrlData makes,
     * then module key 11 is recorded.
     */
    private final Result<Boolean> parseMetricData(String response) {
        try {
            ArrayList configList = new ArrayList();
            JSONArray configJsonArray = new JSONArray(response);
            int length = configJsonArray.length();

            for (int i = 0; i < length; i++) {
                if (configJsonArray.opt(i) instanceof JSONObject) {
                    ConfigEntry.Companion companion = ConfigEntry.Companion;
                    JSONObject objectAt = configJsonArray.optJSONObject(i);
                    Intrinsics.checkNotNullExpressionValue(objectAt, "it.optJSONObject(i)");
                    configList.add(companion.fromJson(objectAt));
                }
            }

            MetricSystemCache.INSTANCE.replaceMetricSystemData(configList);

            TextPair moduleData = new TextPair();
            moduleData.setPrimaryText("11");
            moduleData.setSecondaryText(
                    ModuleInfoCache.INSTANCE.getModuleValue(moduleData.getPrimaryText())
            );
            ModuleStore.instance.saveModuleData(moduleData);
            return new Result.Success<>(Boolean.TRUE);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure<>(unknownError());
        }
    }
    // endregion


    @Override
    public Result<Object> parseResponse(String apiResponse, String requestTag, int statusCode) {
        // Dispatches on requestTag to the matching parser. The parser is handed, with the status
        // code, to an inherited helper rather than called here. Three tags go through
        // parseResultResponse with method references. The other five wrap the parser in a lambda
        // that casts the raw argument to String.
        Intrinsics.checkNotNullParameter(apiResponse, "apiResponse");
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");

        // The trailing mask arguments (8, 4) leave the marked parameters at their default values
        switch (requestTag) {
            case "GET_CONFIG_LAST_UPDATE":
                return ResponseHandler.parseResponse$default(this, apiResponse, statusCode, r -> parseMasterData((String) r), null, 8, null);
            case "GET_MAINTENANCE_TAG":
                return ResponseHandler.parseResponse$default(this, apiResponse, statusCode, r -> parseMaintenanceData((String) r), null, 8, null);
            case "GET_ROLE_RIGHTS":
                return ResponseHandler.parseResponse$default(this, apiResponse, statusCode, r -> parseRoleRights((String) r), null, 8, null);
            case "GET_ALL_URL_TAG":
                return parseResultResponse(apiResponse, statusCode, this::parseAllUrlData);
            case "GET_HIDE_SHOW_TAG":
                return parseResultResponse(apiResponse, statusCode, this::parseHideShowData);
            case "GET_CONFIG_GET_FEATURES":
                return ResponseHandler.parseResponse$default(this, apiResponse, statusCode, r -> parseFeatures((String) r), null, 8, null);
            case "GET_METRIC_SYSTEM_SETTING":
                return ResponseHandler.parseResponse$default(this, apiResponse, statusCode, r -> parseMetricData((String) r), null, 8, null);
            case "GET_MULTILINGUAL_TAG":
                return parseResultResponse(apiResponse, statusCode, this::parseMultilingual);
            default:
                break;
        }

        // Any tag not listed above falls through to ErrorHandler with the status code and the raw
        // body.
        return ErrorHandler.Companion.handleError$default(this, statusCode, apiResponse, null, 4, null);
    }

}
