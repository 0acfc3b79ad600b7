package app.di;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;

import generated.GeneratedComponent;

import components.ActivityRetainedComponent;

/**
 * Retained component contract: it builds activity components and exposes the retained lifecycle to
 * Hilt's managers.
 */
public abstract class ActivityRetainedInjectorBase implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
}
