/*
 * Drives Google Play in-app updates for one activity as a lifecycle observer. On create it builds
 * the AppUpdateManager, asks Play for update info and, when an update is available and the chosen
 * type is allowed, launches either the flexible or the immediate flow. On resume it asks again,
 * finishes a flexible update that has already downloaded, and, for the immediate type, restarts a
 * flow that is still in progress. On destroy it removes the install-state listener. The create
 * handler must run first, since it is the only place the manager and listener are assigned; the
 * resume and destroy handlers do nothing while the manager is null.
 */
package com.pelnelio.scm.application.update

import android.app.Activity
import android.content.IntentSender
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.gms.tasks.Task

/**
 * Any updateType other than 1 or 2 makes the create handler launch no flow, but the resume handler
 * still completes a download it finds.
 */
class InAppUpdate(private val activity: Activity, private var updateType: Int) : LifecycleObserver {

    private var appUpdateManager: AppUpdateManager? = null
    private lateinit var installStateUpdatedListener: InstallStateUpdatedListener



    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun checkForAppUpdate() {
        Log.e("InAppUpdate","on-Create")
        appUpdateManager = AppUpdateManagerFactory.create(activity)
        // The info request is asynchronous, so the success listeners attached below run once Play
        // answers, after this method has returned.
        val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager!!.appUpdateInfo
        // Only the flexible branch registers this listener. When the background download reports
        // DOWNLOADED, it asks Play to install the update.
        installStateUpdatedListener = InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                completeFlexibleUpdate()

            }
        }

        // updateType 1 runs the flexible flow, 2 the immediate flow
        when(updateType){
            1 ->{
                appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        Log.e("InAppUpdate","Update Available ")
                        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                            Log.e("InAppUpdate","Update Available Flexiable")
                            // The listener is registered before the flow starts so that the
                            // DOWNLOADED status of this download reaches it.
                            appUpdateManager?.registerListener(installStateUpdatedListener)
                            startFlexibleUpdate(appUpdateInfo)
                        }
                    }
                }
            }
            2 ->{
                appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        Log.e("InAppUpdate","Update Available")
                        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                            Log.e("InAppUpdate","Update Available for Immidiate")
                            startImmediateUpdate(appUpdateInfo)
                        }
                    }
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)// update downloaded but isntall es lly dont complte yet (on resume)
    fun checkNewAppVersionState() {
        Log.e("InAppUpdate","on-Resume ")
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                Log.e("InAppUpdate","Flixable update downloaded")
                    completeFlexibleUpdate()

            }
                // Only the immediate type restarts a running flow here; a flexible download in
                // progress is left to the listener.
                if (updateType==2 ) {
                    if(info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        // If an in-app update is already running, resume the update.
                        Log.e("InAppUpdate","Update Available for Immidiate tiggered")
                        startImmediateUpdate(info)
                    }
                }


        }
    }



    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unregisterInstallStateUpdListener() {
        if (appUpdateManager != null)
            // The manager and listener are assigned together in the create handler, so the null
            // check on the manager also keeps the lateinit listener from being read before it is
            // set.
            appUpdateManager!!.unregisterListener(installStateUpdatedListener!!)

    }

    /**
     * Starts the flexible update.
     */
    private fun startFlexibleUpdate(appUpdateInfo: AppUpdateInfo) {
        try {

                appUpdateManager?.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    activity,
                    UPDATE_REQUEST_CODE
                )

        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
            // If the flow cannot be launched, no download follows, so the listener is removed.
            unregisterInstallStateUpdListener()
        }
    }

    private fun startImmediateUpdate(appUpdateInfo: AppUpdateInfo) {
        try {
            appUpdateManager!!.startUpdateFlowForResult(appUpdateInfo,
                AppUpdateType.IMMEDIATE,
                activity,
                UPDATE_REQUEST_CODE
            )

        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
        }
    }


    /**
     * Completes the flexible update.
     */
    private fun completeFlexibleUpdate() {

        appUpdateManager!!.completeUpdate()
        // This can be reached from both the listener and the resume handler for the same download.
        unregisterInstallStateUpdListener()
    }



    companion object {


        /**
         * This code is passed with every flow launch, and Play reports the flow's result to the
         * activity under it.
         */
        private const val UPDATE_REQUEST_CODE = 530
    }


    }
