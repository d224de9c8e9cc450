/*
 * Builds a CheckBleUseCase for Dagger from a Context, delegating to
 * ServicesModule.providesCheckBleUseCase and rejecting a null result.
 */
package com.calveren.ineboxdemo;

import android.content.Context;

import com.calveren.common.connection.CheckBleUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_ProvidesCheckBleUseCaseFactory implements Factory<CheckBleUseCase> {
  private final Provider<Context> contextProvider;

  public ServicesModule_ProvidesCheckBleUseCaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CheckBleUseCase get() {
    // A fresh Context is pulled from the provider on every get(); this class keeps no result
    // between calls.
    return providesCheckBleUseCase(contextProvider.get());
  }

  public static ServicesModule_ProvidesCheckBleUseCaseFactory create(
      Provider<Context> contextProvider) {
    return new ServicesModule_ProvidesCheckBleUseCaseFactory(contextProvider);
  }

  /**
   * The static form lets callers that already hold a Context skip the provider. It throws when
   * ServicesModule returns null.
   */
  public static CheckBleUseCase providesCheckBleUseCase(Context context) {
    return Preconditions.checkNotNullFromProvides(ServicesModule.INSTANCE.providesCheckBleUseCase(context));
  }
}
