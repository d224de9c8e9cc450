/*
 * Builds a BluetoothEnabledFlow for Dagger by passing a Context to
 * ServicesModule.provideBluetoothEnabledFlow. The instance get() and the static method share one
 * path, and the static method can be called without a factory.
 */
package com.calveren.ineboxdemo;

import android.content.Context;

import com.calveren.common.utils.BluetoothEnabledFlow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_ProvideBluetoothEnabledFlowFactory implements Factory<BluetoothEnabledFlow> {
  private final Provider<Context> contextProvider;

  public ServicesModule_ProvideBluetoothEnabledFlowFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BluetoothEnabledFlow get() {
    // The context provider is read again on each call. Whether the result is cached is decided by
    // whatever wraps this factory.
    return provideBluetoothEnabledFlow(contextProvider.get());
  }

  public static ServicesModule_ProvideBluetoothEnabledFlowFactory create(
      Provider<Context> contextProvider) {
    return new ServicesModule_ProvideBluetoothEnabledFlowFactory(contextProvider);
  }

  public static BluetoothEnabledFlow provideBluetoothEnabledFlow(Context context) {
    // checkNotNullFromProvides throws if ServicesModule returns null, so a null never enters the
    // graph.
    return Preconditions.checkNotNullFromProvides(ServicesModule.INSTANCE.provideBluetoothEnabledFlow(context));
  }
}
