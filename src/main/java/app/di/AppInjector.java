/*
 * Declares the single call the application component makes to inject the application object.
 */
package app.di;

import com.pelnelio.scm.application.GlobalAccess;

public interface AppInjector {
  void inject(GlobalAccess application);
}
