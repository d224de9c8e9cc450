/*
 * Supplies the CoroutineContext from ServicesModule.provideIoCoroutineContext. It has no
 * dependencies, so every caller of create() shares one factory instance.
 */
package com.calveren.ineboxdemo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.coroutines.CoroutineContext;

public final class ServicesModule_ProvideIoCoroutineContextFactory implements Factory<CoroutineContext> {
  @Override
  public CoroutineContext get() {
    return provideIoCoroutineContext();
  }

  public static ServicesModule_ProvideIoCoroutineContextFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineContext provideIoCoroutineContext() {
    return Preconditions.checkNotNullFromProvides(ServicesModule.INSTANCE.provideIoCoroutineContext());
  }

  /**
   * The holder class is initialised on first access, so the shared instance is created the first
   * time create() reads it.
   */
  private static final class InstanceHolder {
    private static final ServicesModule_ProvideIoCoroutineContextFactory INSTANCE = new ServicesModule_ProvideIoCoroutineContextFactory();
  }
}
