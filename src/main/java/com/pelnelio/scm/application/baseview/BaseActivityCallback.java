/*
 * Callback interface that hands a BaseActivity to its one method.
 */
package com.pelnelio.scm.application.baseview;

public interface BaseActivityCallback {
    void onBaseActivity(BaseActivity baseActivity);
}
