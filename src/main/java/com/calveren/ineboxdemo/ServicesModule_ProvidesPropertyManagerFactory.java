/*
 * Builds the PropertyManager for Dagger from a Context, delegating to
 * ServicesModule.providesPropertyManager.
 */
package com.calveren.ineboxdemo;

import android.content.Context;

import com.calveren.ineboxdemo.data.PropertyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_ProvidesPropertyManagerFactory implements Factory<PropertyManager> {
  private final Provider<Context> contextProvider;

  public ServicesModule_ProvidesPropertyManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PropertyManager get() {
    // Reads the context provider on each call. Keeping a single PropertyManager is left to the
    // component's scoping.
    return providesPropertyManager(contextProvider.get());
  }

  public static ServicesModule_ProvidesPropertyManagerFactory create(
      Provider<Context> contextProvider) {
    return new ServicesModule_ProvidesPropertyManagerFactory(contextProvider);
  }

  public static PropertyManager providesPropertyManager(Context context) {
    // Throws if ServicesModule returns null, so consumers never receive a null PropertyManager.
    return Preconditions.checkNotNullFromProvides(ServicesModule.INSTANCE.providesPropertyManager(context));
  }
}
