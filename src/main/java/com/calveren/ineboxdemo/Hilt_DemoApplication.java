/*
 * Holds one ApplicationComponentManager whose supplier builds
 * DaggerDemoApplication_HiltComponents_SingletonC. The supplier passes an ApplicationContextModule
 * that wraps this application, so the component can reach its context. componentManager and
 * generatedComponent both go through that one manager. onCreate casts the component to
 * DemoApplication_GeneratedInjector, which fails if the component lacks that interface. It then
 * injects this instance, which is assumed to be a DemoApplication.
 */
package com.calveren.ineboxdemo;

import android.app.Application;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of {@link DemoApplication}: builds the singleton component on first use and injects
 * the application before its own onCreate runs.
 */
public abstract class Hilt_DemoApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerDemoApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_DemoApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    if (!injected) {
      // Set before the injection call, so a repeated onCreate never injects a second time.
      injected = true;
      ((DemoApplication_GeneratedInjector) generatedComponent()).injectDemoApplication(UnsafeCasts.<DemoApplication>unsafeCast(this));
    }
    super.onCreate();
  }
}
