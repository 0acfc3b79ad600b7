/*
 * Hilt-style base activity that creates its ActivityComponentManager lazily and exposes that
 * manager's generated component. It wraps the default ViewModel factory with Hilt's activity
 * factory. It injects dependencies once, when the context becomes available, by casting the
 * component to BaseActivityCallback and passing this activity as a BaseActivity.
 */
package com.pelnelio.scm.application.baseview;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltBaseActivity extends AppCompatActivity implements GeneratedComponentManager {
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Registering in the constructor puts the listener in place before the activity's context
     * becomes available.
     */
    HiltBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        // Injects dependencies once a context becomes available.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory is layered over the superclass default, which stays available for view
        // models that Hilt does not handle.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built manager, and
     * the second null check under the lock means at most one manager is ever created.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        // The flag makes later calls no-ops, so a repeated context callback never injects twice.
        if (!injected) {
            injected = true;
            ((BaseActivityCallback) generatedComponent()).onBaseActivity(
                    UnsafeCasts.<BaseActivity>unsafeCast(this));
        }
    }
}
