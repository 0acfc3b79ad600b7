/*
 * Serves as the Android application object: onCreate stores the instance and application context
 * in statics, registers for connectivity changes, and starts image loading, app startup and
 * Firebase services. Two java.util.Timer countdowns track idleness: startSessionTimer counts 29
 * minutes down in seconds and then starts startWaitTimer's one-minute countdown, whose end posts a
 * logout. Given an activity, checkSessionTimeout reads the shared timeout flags and either resets
 * both timers, posts the inactivity dialog, or logs out. Logout is posted to a main-looper
 * Handler, which clears the session and restarts LoginActivity in a fresh task. The connectivity
 * monitor and HTTP dispatcher are built lazily on first access.
 */
package com.pelnelio.scm.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import app.di.BaseApplication;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelnelio.scm.application.data.database.SCMDatabase;
import com.pelnelio.scm.module.login.view.LoginActivity;
import com.pelnelio.swg.R;

import app.image.ImageLoaderProvider;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import network.NetworkConfig;
import network.RequestDispatcher;

import app.observer.ConnectivityMonitor;

import app.base.CertificatePins;

import startup.AppInitializer;

import app.util.LogUtils;
import app.util.ScmAlertDialog;
import app.util.SessionManager;

/*
 * Application class. Holds app-wide state, the session idle timers and the
 * lazily created connectivity monitor and request dispatcher.
 */
@SuppressWarnings("MagicNumber")
public final class GlobalAccess extends BaseApplication implements ConnectivityMonitor.ConnectivityListener {

    /**
     * Static entry point for the application context and instance.
     */
    public static final Companion Companion = new Companion();

    /**
     * 29 minutes is 1740 seconds, and the session task ticks once a second, so this is the number
     * of ticks before the wait phase starts.
     */
    private static final long IDLE_TIMEOUT_SECONDS = TimeUnit.MINUTES.toSeconds(29);
    /**
     * 60 one-second ticks of the wait task.
     */
    private static final long WAIT_TIMEOUT = TimeUnit.MINUTES.toSeconds(1);

    /**
     * Set in onCreate; Companion.getInstance returns null before that.
     */
    private static GlobalAccess instance;

    /**
     * Provides a globally accessible application context.
     * Initialized during {@link #onCreate()}.
     */
    private static Context appContext;

    private boolean enabled = true;
    private boolean initialized;
    /**
     * Starts empty and is changed only through setIpAddress.
     */
    private String ipAddress = "";
    /**
     * Set true once logoutAndOpenLogin has run, and cleared again by startSessionTimer.
     */
    private boolean loggedOut;

    /**
     * Created on the first getConnectivityMonitor call, which onCreate makes when it registers
     * this object as a listener.
     */
    private final Lazy connectivityMonitor = LazyKt.lazy(new ConnectivityMonitorFactory());
    /**
     * Created on the first getHttpClient call and reused afterwards.
     */
    private final Lazy httpClient = LazyKt.lazy(new HttpClientFactory());

    /**
     * Created in onCreate; logout and the inactivity dialog are silently dropped while this is
     * still null.
     */
    private Handler handler;

    /**
     * Replaced by a new Timer on each reset or start, because a cancelled Timer cannot schedule
     * tasks again.
     */
    private Timer sessionTimer;
    private Timer waitTimer;
    /**
     * Seconds left in the idle countdown; the session task decrements it.
     */
    private long sessionRemaining;
    private long waitRemaining;
    /**
     * Set when the session countdown reaches zero, and read by checkSessionTimeout.
     */
    private boolean sessionTimedOut;
    private boolean waitTimedOut;
    /**
     * Stops checkSessionTimeout from posting a second dialog until resetTimers clears it.
     */
    private boolean sessionAlertShown;
    private boolean alertDismissed;

    /**
     * Supplies the lazy connectivity monitor, created with this application as its argument.
     */
    private class ConnectivityMonitorFactory extends Lambda<ConnectivityMonitor> implements Function0<ConnectivityMonitor> {
        ConnectivityMonitorFactory() { super(0); }
        @Override
        public final ConnectivityMonitor invoke() {
            return ConnectivityMonitor.Companion.create(GlobalAccess.this);
        }
    }

    /**
     * Builds the dispatcher for the lazy httpClient field using the application context.
     */
    private class HttpClientFactory extends Lambda<RequestDispatcher> implements Function0<RequestDispatcher> {
        HttpClientFactory() { super(0); }
        @Override
        public final RequestDispatcher invoke() {
            // The second constructor argument takes its default value (mask 2).
            NetworkConfig.Builder builder = new NetworkConfig.Builder(getAppContext());
            // isSessionEnabled returns isKeepAlive, which is constantly true, so the pins from
            // CertificatePins are added for getDomain every time.
            if (isSessionEnabled(GlobalAccess.this)) {
                builder.addCertificatePins(getDomainOf(GlobalAccess.this), getHosts(GlobalAccess.this));
            }
            return builder.build();
        }
    }

    /**
     * Kotlin default-argument bridge: if bit 2 of mask is set, openLogin is replaced with false.
     * For example, mask 2 gives false whatever flag is passed, and mask 0 keeps the given flag.
     * marker is ignored.
     */
    public static void logout$default(GlobalAccess access, Context context, boolean openLogin, int mask, Object marker) {
        access.logout(context, (mask & 2) != 0 ? false : openLogin);
    }

    /**
     * Runs on the main thread through logout. Resetting first cancels both countdowns, so no later
     * tick can trigger another logout. The new timers stay unscheduled until startSessionTimer is
     * called.
     */
    private void logoutAndOpenLogin(Context context, boolean openLogin) {
        resetTimers();
        LogUtils.Companion.logInfo("ClearLogin", "GlobalAccess");
        SessionManager.INSTANCE.logout();
        loggedOut = true;
        Intent intent = LoginActivity.Companion.createIntent$default(LoginActivity.Companion, context, null, openLogin, 2, null);
        // NEW_TASK is needed because the context can be the application context (the wait task
        // passes it). CLEAR_TASK drops the existing back stack so the logged-in screens cannot be
        // returned to.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private void showInactivityDialog(android.app.Activity activity) {
        // Continue resets the timers and Log Out logs out through the default bridge; the dialog
        // is passed as not cancelable.
        ScmAlertDialog.Companion.buildAndShow$default(
                ScmAlertDialog.Companion,
                "Due to inactivity, you will be automatically logged out of your session.",
                activity,
                null,
                false,
                "Continue", (v) -> continueSession(this, v),
                "Log Out", (v2) -> logoutFromDialog(this, activity, v2),
                null, null,
                0.0F, false, 3852, null
        );
        // Set right after showing, so repeated checkSessionTimeout calls do not stack dialogs.
        sessionAlertShown = true;
    }

    /**
     * Continue button: resetTimers cancels both countdowns and clears every flag. No countdown
     * runs again until startSessionTimer is called.
     */
    private static final void continueSession(GlobalAccess this$0, View view) {
        this$0.resetTimers();
    }

    /**
     * Log Out button: mask 2 forces openLogin to false.
     */
    private static final void logoutFromDialog(GlobalAccess this$0, android.app.Activity activity, View view) {
        logout$default(this$0, activity, false, 2, null);
    }

    private static final boolean isSessionEnabled(GlobalAccess globalAccess) {
        return globalAccess.isKeepAlive();
    }

    private static final String getDomainOf(GlobalAccess globalAccess) {
        return globalAccess.getDomain();
    }

    private static final String[] getHosts(GlobalAccess globalAccess) {
        return globalAccess.loadHosts();
    }

    /**
     * These accessors are read from the timer tasks, which run on Timer threads.
     */
    private static final boolean isSessionTimedOut(GlobalAccess globalAccess) {
        return globalAccess.sessionTimedOut;
    }

    private static final long getSessionRemaining(GlobalAccess globalAccess) {
        return globalAccess.sessionRemaining;
    }

    private static final boolean isWaitTimedOut(GlobalAccess globalAccess) {
        return globalAccess.waitTimedOut;
    }

    private static final long getWaitRemaining(GlobalAccess globalAccess) {
        return globalAccess.waitRemaining;
    }

    /**
     * Same value as getAppContext; null until onCreate runs.
     */
    public static final Context getGlobalAppContext() {
        return getAppContext();
    }

    public static final Context getAppContext() {
        return appContext;
    }

    /**
     * Failures from Firebase initialisation or from loading remote-config defaults are recorded in
     * Crashlytics and do not abort onCreate.
     */
    private final void initServices() {
        try {
            FirebaseApp.initializeApp(this);
            final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    private final boolean isKeepAlive() {
        return true;
    }

    /**
     * Three outcomes. If the session has not timed out, both timers are reset. If both countdowns
     * have finished, the user is logged out with openLogin true. If only the session countdown has
     * finished and no dialog is up, the dialog is posted. Example: after 1740 idle ticks with 30
     * wait seconds left, the first call posts the dialog and later calls do nothing.
     */
    public final void checkSessionTimeout(Activity activity) {
        LogUtils.Companion.logError("GobalACcess", "stop idle timer sessionTimeOutComplete" + sessionTimedOut);
        LogUtils.Companion.logError("GobalACcess", "stop idle timer waitTimeOutComplete" + waitTimedOut);
        LogUtils.Companion.logError("GobalACcess", "stop idle timer sessionAlertDisplayed" + sessionAlertShown);
        if (!sessionTimedOut) {
            resetTimers();
            return;
        }
        if (waitTimedOut) {
            // logout only posts the work, so the timers are reset here straight away and again
            // later inside logoutAndOpenLogin.
            logout(activity, true);
            resetTimers();
        } else if (!sessionAlertShown) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.post(() -> showInactivityDialog(activity));
            }
        }
    }

    @Override
    public void onConnectivityChanged(ConnectivityMonitor.ConnectivityState state) {
        // Only logs the connectivity state; nothing else depends on it here.
        LogUtils.Companion.logDebug("GlobalAccess", "Connectivity Status Changes, Is Connected " + state.isConnected());
        state.isConnected();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        // Assign the application context for global access across the app lifecycle
        appContext = getApplicationContext();
        initialized = false;
        // This first access creates the lazy monitor.
        getConnectivityMonitor().addListener(this);
        ImageLoaderProvider.INSTANCE.init(getApplicationContext());
        // 1 is AppCompatDelegate.MODE_NIGHT_NO, which forces the light theme.
        AppCompatDelegate.setDefaultNightMode(1);
        AppInitializer.INSTANCE.initialize(this);
        // Until this line runs, logout calls and dialog posts are dropped.
        handler = new Handler(Looper.getMainLooper());
        initServices();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated process environments, so this removal may not
        // run on real devices.
        getConnectivityMonitor().removeListener(this);
    }

    /**
     * Each timer is purged and cancelled, then replaced with a fresh, unscheduled Timer.
     * Synchronising on this object keeps a session tick from interleaving with the reset.
     */
    public final synchronized void resetTimers() {
        final Timer sessionTimerToPurge = sessionTimer;
        if (sessionTimerToPurge != null) sessionTimerToPurge.purge();
        final Timer sessionTimerToCancel = sessionTimer;
        if (sessionTimerToCancel != null) sessionTimerToCancel.cancel();
        // The session task compares its timer against this field, so replacing it makes any old
        // task that is still running cancel itself on its next tick.
        sessionTimer = new Timer();
        sessionTimedOut = false;
        final Timer waitTimerToPurge = waitTimer;
        if (waitTimerToPurge != null) waitTimerToPurge.purge();
        final Timer waitTimerToCancel = waitTimer;
        if (waitTimerToCancel != null) waitTimerToCancel.cancel();
        waitTimer = new Timer();
        waitTimedOut = false;
        sessionAlertShown = false;
        alertDismissed = false;
    }

    /** Counts the idle session down once a second; when it runs out, the wait countdown starts. */
    public final synchronized void startSessionTimer() {
        final Timer sessionTimerToPurge = sessionTimer;
        if (sessionTimerToPurge != null) sessionTimerToPurge.purge();
        final Timer sessionTimerToCancel = sessionTimer;
        if (sessionTimerToCancel != null) sessionTimerToCancel.cancel();
        sessionTimer = new Timer();
        // 1740 ticks.
        sessionRemaining = IDLE_TIMEOUT_SECONDS;
        loggedOut = false;
        sessionTimedOut = false;
        final Timer newSessionTimer = sessionTimer;
        // Fixed rate with no initial delay: the first tick runs at once (1740 to 1739), the count
        // reaches 0 after 1740 ticks, and tick 1741 marks the timeout.
        newSessionTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                synchronized (GlobalAccess.this) {
                    // A task left over from an earlier start or reset stops here instead of
                    // changing the shared state.
                    if (sessionTimer != newSessionTimer) {
                        cancel();
                        return;
                    }
                    LogUtils.Companion.logError("GobalACcess", "stop idle timer timerCheck" + getSessionRemaining(GlobalAccess.this));
                    // cancel stops only later runs; the current tick still goes through the checks
                    // below.
                    if (isSessionTimedOut(GlobalAccess.this)) cancel();
                    if (getSessionRemaining(GlobalAccess.this) > 0) {
                        sessionRemaining--;
                    } else {
                        cancel();
                        sessionTimedOut = true;
                        // Runs while this object's lock is held, so the wait phase starts before
                        // any reset can interleave.
                        startWaitTimer();
                    }
                }
            }
        }, 0L, TimeUnit.SECONDS.toMillis(1));
    }

    /** Counts the wait period down once a second; when it runs out, the user is logged out. */
    public final void startWaitTimer() {
        // Follows the same replace-and-count pattern, but with 60 ticks. At zero it sets
        // waitTimedOut and posts a logout.
        final Timer waitTimerToPurge = waitTimer;
        if (waitTimerToPurge != null) waitTimerToPurge.purge();
        final Timer waitTimerToCancel = waitTimer;
        if (waitTimerToCancel != null) waitTimerToCancel.cancel();
        waitTimer = new Timer();
        waitRemaining = WAIT_TIMEOUT;
        waitTimedOut = false;
        final Timer newWaitTimer = waitTimer;
        // First tick at once: 60 reaches 0 after 60 ticks, and tick 61 logs out.
        newWaitTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                LogUtils.Companion.logError("GobalACcess", "stop idle timer waitTimerCheck" + getWaitRemaining(GlobalAccess.this));
                if (isWaitTimedOut(GlobalAccess.this)) cancel();
                if (getWaitRemaining(GlobalAccess.this) > 0) {
                    waitRemaining--;
                } else {
                    cancel();
                    waitTimedOut = true;
                    // The application context is passed because the task holds no activity; the
                    // NEW_TASK flag in logoutAndOpenLogin allows the start from it.
                    logout(getApplicationContext(), true);
                }
            }
        }, 0L, TimeUnit.SECONDS.toMillis(1));
    }

    public final ConnectivityMonitor getConnectivityMonitor() {
        return (ConnectivityMonitor) connectivityMonitor.getValue();
    }

    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * Posting moves the logout onto the main thread, since callers include Timer threads. Nothing
     * happens before onCreate creates the handler.
     */
    public final void logout(Context context, boolean openLogin) {
        final Handler handler = this.handler;
        if (handler != null) {
            handler.post(() -> logoutAndOpenLogin(context, openLogin));
        }
    }

    /**
     * Built once, on the first call, by HttpClientFactory.
     */
    public final RequestDispatcher getHttpClient() {
        return (RequestDispatcher) httpClient.getValue();
    }

    public final boolean isLoggedOut() {
        return loggedOut;
    }

    private final app.config.AppConfig appConfig = new app.config.AppConfig();

    public final app.config.AppConfig getAppConfig() {
        return appConfig;
    }

    public final SCMDatabase getDatabase() {
        return SCMDatabase.Companion.getInstance(this);
    }

    public final String getIpAddress() {
        return ipAddress;
    }

    public final void setIpAddress(String value) {
        ipAddress = value;
    }

    private final String getDomain() {
        return "portal.example";
    }

    private final String[] loadHosts() {
        return CertificatePins.INSTANCE.getPins();
    }

    public static final class Companion {
        private Companion() {
        }

        public final Context getContext() {
            return getAppContext();
        }

        /**
         * null until onCreate has run.
         */
        public final GlobalAccess getInstance() {
            return GlobalAccess.instance;
        }
    }
}
