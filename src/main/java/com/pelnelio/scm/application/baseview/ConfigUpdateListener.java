package com.pelnelio.scm.application.baseview;

import java.util.Set;

import remoteconfig.RemoteConfigSource;
import app.util.LogUtils;

/**
 * Reacts to remote-config changes for a single activity. BaseActivity creates one lazily and
 * reuses it.
 */
public final class ConfigUpdateListener implements RemoteConfigSource.ConfigListener {
    final BaseActivity activity;

    ConfigUpdateListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onConfigUpdated(Set<String> updateKeys) {
        LogUtils.Companion.logDebug("RemoteConfig", "Config updated: " + updateKeys);
        BaseActivity baseActivity;
        boolean checkPending;
        // Unrelated keys leave the flag as it is, so a recheck already owed stays owed. Version
        // keys trigger a recheck now if the activity is resumed, otherwise one is marked owed for
        // onResume.
        if (!updateKeys.contains("minAppVersion") && !updateKeys.contains("minAppVersionCode") && !updateKeys.contains("isMinAppVersionCodeRequired")) {
            return;
        } else {
            if (BaseActivity.access$isResumed$p(this.activity)) {
                this.activity.checkMinAppVersion(ConfigChangedCallback.INSTANCE);
                return;
            }
            baseActivity = this.activity;
            checkPending = false;
        }
        BaseActivity.access$setMinVersionCheckPending$p(baseActivity, checkPending);
    }
}
