/*
 * Gives the view-model component one type that serves as Hilt's view-model component, the source
 * of its factory map, and a generated component.
 */
package app.di;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.components.ViewModelComponent;

public abstract class ViewModelComponentBase implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
