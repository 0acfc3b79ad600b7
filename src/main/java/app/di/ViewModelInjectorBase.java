package app.di;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;

import generated.GeneratedComponent;

/**
 * Root component contract: it injects the application and builds retained components.
 */
public abstract class ViewModelInjectorBase implements AppInjector, ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent {
}
