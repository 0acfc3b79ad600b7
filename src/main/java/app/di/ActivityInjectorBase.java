package app.di;

import com.pelnelio.scm.application.baseview.BaseActivityCallback;

import lifecycle.DefaultFactories;

import generated.GeneratedComponent;

import components.ActivityComponent;

/**
 * Activity component contract: it injects BaseActivity and supplies the view-model factories.
 */
public abstract class ActivityInjectorBase implements BaseActivityCallback, ActivityComponent, DefaultFactories.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
