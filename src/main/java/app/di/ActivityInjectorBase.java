/*
 * Marks the activity-level component type, combining the activity callback with Hilt's activity
 * component, view-model factory entry point and generated-component interfaces.
 */
package app.di;

import com.pelnelio.scm.application.baseview.BaseActivityCallback;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.components.ActivityComponent;

public abstract class ActivityInjectorBase implements BaseActivityCallback, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, GeneratedComponent {
}
