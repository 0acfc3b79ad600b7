/*
 * Owns the application-wide dependency component and injects the application into it once, on
 * creation. The component manager wraps a supplier that builds the component from a context module
 * over this application. generatedComponent reads the component through that manager, and
 * injectIfNecessary uses it during onCreate.
 */
package app.di;

import android.app.Application;

import com.pelnelio.scm.application.GlobalAccess;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseApplication extends Application implements GeneratedComponentManager {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerAppComponent.builder().appModule(new ApplicationContextModule(BaseApplication.this)).build();
    }
  });

  private boolean injected = false;

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  protected void injectIfNecessary() {
    // The flag is set before inject runs, so any later call does nothing, even one made while
    // injection is still in progress.
    if (injected == false) {
      injected = true;
      ((AppInjector) generatedComponent()).inject(UnsafeCasts.<GlobalAccess>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection comes before super.onCreate so injected members are in place before the base
    // startup code runs.
    injectIfNecessary();
    super.onCreate();
  }
}
