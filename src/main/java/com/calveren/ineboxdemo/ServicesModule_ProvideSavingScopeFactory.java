/*
 * Supplies the CoroutineScope from ServicesModule.provideSavingScope through one shared,
 * dependency-free factory instance.
 */
package com.calveren.ineboxdemo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class ServicesModule_ProvideSavingScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideSavingScope();
  }

  public static ServicesModule_ProvideSavingScopeFactory create() {
    // Only the factory is shared. Each get() still calls ServicesModule, so the same scope comes
    // back only if ServicesModule returns the same one.
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideSavingScope() {
    return Preconditions.checkNotNullFromProvides(ServicesModule.INSTANCE.provideSavingScope());
  }

  private static final class InstanceHolder {
    private static final ServicesModule_ProvideSavingScopeFactory INSTANCE = new ServicesModule_ProvideSavingScopeFactory();
  }
}
