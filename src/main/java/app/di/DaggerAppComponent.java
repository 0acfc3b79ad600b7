/*
 * Builds a tree of dependency components: one application component, from which retained, activity
 * and view-model components are made in turn by builders that pass down their parent references.
 * The application component lazily creates and caches one Gson and one remote config source, and
 * each activity component injects that same source into every BaseActivity handed to it. Each
 * retained component caches one retained lifecycle object. Lookups go through per-component
 * SwitchingProvider classes that choose what to build by an integer id, wrapped in DoubleCheck so
 * each object is built at most once per component.
 */
package app.di;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.scm.application.baseview.RemoteConfigInjector;

import remoteconfig.FirebaseRemoteConfigSource;
import remoteconfig.RemoteConfigSource;

import dagger.hilt.android.ActivityRetainedLifecycle;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;

import config.GsonModule_ProvideGsonFactory;
import config.RemoteConfigModule;
import config.RemoteConfigSourceModule_ProvideRemoteConfigRepositoryFactory;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import java.util.Collections;
import java.util.Map;

public final class DaggerAppComponent {
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the modules for the application component; only the context module can be set from
   * outside.
   */
  public static final class Builder {
    private ApplicationContextModule appModuleHolder;

    private RemoteConfigModule retainedModuleHolder;

    private Builder() {
    }

    /**
     * Rejects null at once through checkNotNull, so a missing context fails here rather than at
     * the first lookup.
     */
    public Builder appModule(ApplicationContextModule appModuleHolder) {
      this.appModuleHolder = Preconditions.checkNotNull(appModuleHolder);
      return this;
    }

    /**
     * Fails through checkBuilderRequirement if appModule was never called. The remote config
     * module defaults to a new instance, so a builder given only the context module is complete.
     * The returned object is what the application later casts to AppInjector.
     */
    public ViewModelInjectorBase build() {
      Preconditions.checkBuilderRequirement(appModuleHolder, ApplicationContextModule.class);
      if (retainedModuleHolder == null) {
        this.retainedModuleHolder = new RemoteConfigModule();
      }
      return new AppComponentImpl(appModuleHolder, retainedModuleHolder);
    }
  }

  /**
   * Made by each activity component's view-model factory; it needs a SavedStateHandle before
   * build, which otherwise fails the builder requirement check.
   */
  private static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private SavedStateHandle savedStateHandle;

    private ViewModelComponentBuilderImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBase build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelComponentImpl(appComponent, activityRetainedComponent, savedStateHandle);
    }
  }

  /**
   * Created by a retained component for each activity; build requires a non-null activity set
   * through activity().
   */
  private static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private Activity activity;

    private ActivityComponentBuilderImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityComponentBuilderImpl activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityInjectorBase build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponent, activityRetainedComponent, activity);
    }
  }

  /**
   * Needs nothing beyond the application component, so each build yields a fresh retained
   * component with its own lifecycle cache.
   */
  private static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
    private final AppComponentImpl appComponent;

    private ActivityRetainedComponentBuilderImpl(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityRetainedInjectorBase build() {
      return new ActivityRetainedComponentImpl(appComponent);
    }
  }

  /**
   * Registers no Hilt view models: the map it gives the factory is always empty.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponentBase {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ViewModelComponentImpl viewModelComponent = this;

    private ViewModelComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        SavedStateHandle savedStateHandleParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;

    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return Collections.<String, Provider<ViewModel>>emptyMap();
    }
  }

  /**
   * Injects activities with the application's shared remote config source and supplies the default
   * view-model factory for them.
   */
  private static final class ActivityComponentImpl extends ActivityInjectorBase {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ActivityComponentImpl activityComponent = this;

    private ActivityComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent, Activity activityParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;

    }

    /**
     * apiServiceProvider is double-checked, so every activity receives the same source instance,
     * which is created on the first injection.
     */
    private BaseActivity injectActivity(BaseActivity instance) {
      RemoteConfigInjector.inject(instance, appComponent.apiServiceProvider.get());
      return instance;
    }

    @Override
    public void onBaseActivity(BaseActivity baseActivity) {
      injectActivity(baseActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Passes the application from the context module, an empty set of view-model keys and a new
      // view-model builder tied to this activity's retained component, so view models made here
      // share that component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.appModule), Collections.emptySet(), new ViewModelComponentBuilderImpl(appComponent, activityRetainedComponent));
    }
  }

  /**
   * Its lifecycle object is created on the first request and then reused for as long as this
   * component lives.
   */
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedInjectorBase {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent = this;

    private Provider<Object> viewModelCache;

    private ActivityRetainedComponentImpl(AppComponentImpl appComponent) {
      this.appComponent = appComponent;

      initialize();
    }

    /**
     * Only id 0 is valid for this provider; any other id makes get throw AssertionError.
     */
    private void initialize() {
      this.viewModelCache = DoubleCheck.provider(new SwitchingProvider<Object>(appComponent, activityRetainedComponent, 0));
    }

    @Override
    public ActivityComponentBuilderImpl activityComponentBuilder() {
      return new ActivityComponentBuilderImpl(appComponent, activityRetainedComponent);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The cast relies on id 0 producing the retained-lifecycle object.
      return ((ActivityRetainedLifecycle) viewModelCache.get());
    }

    /**
     * Maps an integer id to a construction call; the (T) cast is unchecked, so the id given at
     * creation must match the declared type.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponent, int id) {
        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0: // retained lifecycle
          return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Root component: it holds both modules and the cached Gson and remote config providers, and it
   * is the object the builder returns.
   */
  private static final class AppComponentImpl extends ViewModelInjectorBase {
    private final RemoteConfigModule retainedModule;

    private final ApplicationContextModule appModule;

    /**
     * Field initializers run before the constructor body, so this self-reference is already set
     * when initialize hands it to the providers.
     */
    private final AppComponentImpl appComponent = this;

    private Provider<Gson> gsonProvider;

    private Provider<RemoteConfigSource> apiServiceProvider;

    private AppComponentImpl(ApplicationContextModule appModuleParam,
        RemoteConfigModule retainedModuleParam) {
      this.retainedModule = retainedModuleParam;
      this.appModule = appModuleParam;
      initialize(appModuleParam, retainedModuleParam);

    }

    private void initialize(final ApplicationContextModule appModuleParam,
        final RemoteConfigModule retainedModuleParam) {
      // Neither provider builds anything here. Gson (id 1) is first requested only when the source
      // (id 0) is built, because createRepository pulls it from gsonProvider.
      this.gsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(appComponent, 1));
      this.apiServiceProvider = DoubleCheck.provider(new SwitchingProvider<RemoteConfigSource>(appComponent, 0));
    }

    /**
     * Called only from provider id 0, whose result is cached, so at most one Firebase source is
     * built per component, on the cached Gson.
     */
    private FirebaseRemoteConfigSource createRepository() {
      return new FirebaseRemoteConfigSource(gsonProvider.get());
    }

    @Override
    public void inject(GlobalAccess globalAccess) {

    }

    @Override
    public ActivityRetainedComponentBuilderImpl retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilderImpl(appComponent);
    }

    /**
     * The (T) cast is unchecked, so each id must be paired with its matching type at creation, as
     * initialize does.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponent;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponent, int id) {
        this.appComponent = appComponent;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0: // remote config source
          // The module method receives the retained module and a newly built Firebase source; its
          // return value is what the provider caches.
          return (T) RemoteConfigSourceModule_ProvideRemoteConfigRepositoryFactory.provideRemoteConfigRepository(appComponent.retainedModule, appComponent.createRepository());

          case 1: // Gson
          return (T) GsonModule_ProvideGsonFactory.provideGson(appComponent.retainedModule);

          default: throw new AssertionError(id);
        }
      }
    }
  }
}
