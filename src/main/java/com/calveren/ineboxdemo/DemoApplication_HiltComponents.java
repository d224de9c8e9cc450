/*
 * Declares the app's Dagger component tree: a root SingletonC and child components for
 * activity-retained, activity, fragment, view, view-with-fragment, view-model and service
 * lifetimes. Each child has a nested Builder. A small module per child names it in `subcomponents`
 * and binds that Builder to Hilt's matching builder interface, so the parent can build the child
 * through the library type. The builder modules a component lists set the tree: SingletonC holds
 * ActivityRetainedC and ServiceC, ActivityRetainedC holds ActivityC and ViewModelC, ActivityC
 * holds FragmentC and ViewC, and FragmentC holds ViewWithFragmentC.
 */
package com.calveren.ineboxdemo;

import com.calveren.ineboxdemo.demo.DemoActivity_GeneratedInjector;
import com.calveren.ineboxdemo.demo.codereader.CodeReaderActivity_GeneratedInjector;
import com.calveren.ineboxdemo.demo.detail.DeviceFragment_GeneratedInjector;
import com.calveren.ineboxdemo.demo.detail.DeviceViewModel_HiltModules;
import com.calveren.ineboxdemo.demo.favorite.AddFavoriteDialogFragment_GeneratedInjector;
import com.calveren.ineboxdemo.demo.favorite.AddFavoriteViewModel_HiltModules;
import com.calveren.ineboxdemo.demo.scanning.ScanningFragment_GeneratedInjector;
import com.calveren.ineboxdemo.demo.scanning.ScanningViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class DemoApplication_HiltComponents {
  /**
   * The private constructor keeps this class as a holder for the nested types only; it is never
   * instantiated.
   */
  private DemoApplication_HiltComponents() {
  }

  /**
   * Child of FragmentC, reached through ViewWithFragmentCBuilderModule. It lists no modules, so it
   * sees only the bindings of its ancestors.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Extending the three fragment injector interfaces gives this component the methods that inject
   * DeviceFragment, AddFavoriteDialogFragment and ScanningFragment. The entry points let the
   * library fetch default view model factories and the ViewWithFragmentC builder from a fragment's
   * component.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @dagger.hilt.android.scopes.FragmentScoped
  public static abstract class FragmentC implements DeviceFragment_GeneratedInjector, AddFavoriteDialogFragment_GeneratedInjector, ScanningFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC. It carries the same ViewScoped annotation as ViewWithFragmentC, but the
   * two are separate components on different branches and share no instances.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public static abstract class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Holds the binds modules for the Scanning, Device and AddFavorite view models, together with
   * the view model factory module. It is built from ActivityRetainedC, not ActivityC, so view
   * model dependencies come from the retained branch.
   */
  @Subcomponent(
      modules = {
          AddFavoriteViewModel_HiltModules.BindsModule.class,
          DeviceViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          ScanningViewModel_HiltModules.BindsModule.class
      }
  )
  @dagger.hilt.android.scopes.ViewModelScoped
  public static abstract class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Injects MainActivity, DemoActivity and CodeReaderActivity. Listing FragmentCBuilderModule and
   * ViewCBuilderModule makes fragment and view components children of each activity component.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityScoped
  public static abstract class ActivityC implements MainActivity_GeneratedInjector, DemoActivity_GeneratedInjector, CodeReaderActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * The key modules for the same three view models sit here, while their binds modules sit in
   * ViewModelC. HiltWrapper_SavedStateHandleModule is installed at this level, which is an
   * ancestor of ViewModelC.
   */
  @Subcomponent(
      modules = {
          AddFavoriteViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          DeviceViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          ScanningViewModel_HiltModules.KeyModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityRetainedScoped
  public static abstract class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of SingletonC through ServiceCBuilderModule; it lists no modules of its own.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ServiceScoped
  public static abstract class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ServicesModule.class
      }
  )
  @Singleton
  public static abstract class SingletonC implements DemoApplication_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  /**
   * The `subcomponents` attribute declares ViewWithFragmentC as a child of any component that
   * installs this module. The remaining builder modules below follow the same pattern for their
   * own child.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
