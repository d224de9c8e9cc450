/*
 * Builds an IneboxFactory for Dagger from a Context, delegating to
 * ServicesModule.providesIneboxFactory and rejecting a null result.
 */
package com.calveren.ineboxdemo;

import android.content.Context;

import com.calveren.common.connection.IneboxFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_ProvidesIneboxFactoryFactory implements Factory<IneboxFactory> {
  private final Provider<Context> contextProvider;

  public ServicesModule_ProvidesIneboxFactoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IneboxFactory get() {
    // Reads the context provider on each call. Keeping a single IneboxFactory is left to the
    // component's scoping, not to this class.
    return providesIneboxFactory(contextProvider.get());
  }

  public static ServicesModule_ProvidesIneboxFactoryFactory create(Provider<Context> contextProvider
      ) {
    return new ServicesModule_ProvidesIneboxFactoryFactory(contextProvider);
  }

  public static IneboxFactory providesIneboxFactory(Context context) {
    // The static method is the single path to ServicesModule, used by get() and usable without a
    // factory.
    return Preconditions.checkNotNullFromProvides(ServicesModule.INSTANCE.providesIneboxFactory(context));
  }
}
