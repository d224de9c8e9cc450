/*
 * Builds the IneboxRepository for Dagger from a Context and a BluetoothEnabledFlow. Both come from
 * providers, so the flow can itself come from ServicesModule_ProvideBluetoothEnabledFlowFactory.
 */
package com.calveren.ineboxdemo;

import android.content.Context;

import com.calveren.common.utils.BluetoothEnabledFlow;
import com.calveren.inebox.connection.IneboxRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_ProvidesConnectionManagerFactory implements Factory<IneboxRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<BluetoothEnabledFlow> bluetoothEnabledFlowProvider;

  public ServicesModule_ProvidesConnectionManagerFactory(Provider<Context> contextProvider,
      Provider<BluetoothEnabledFlow> bluetoothEnabledFlowProvider) {
    this.contextProvider = contextProvider;
    this.bluetoothEnabledFlowProvider = bluetoothEnabledFlowProvider;
  }

  @Override
  public IneboxRepository get() {
    // Each call reads the context provider first and then the flow provider. Both are read on
    // every get(), and ServicesModule is called again each time.
    return providesConnectionManager(contextProvider.get(), bluetoothEnabledFlowProvider.get());
  }

  public static ServicesModule_ProvidesConnectionManagerFactory create(
      Provider<Context> contextProvider, Provider<BluetoothEnabledFlow> bluetoothEnabledFlowProvider
      ) {
    return new ServicesModule_ProvidesConnectionManagerFactory(contextProvider, bluetoothEnabledFlowProvider);
  }

  public static IneboxRepository providesConnectionManager(Context context,
      BluetoothEnabledFlow bluetoothEnabledFlow) {
    // checkNotNullFromProvides turns a null repository from ServicesModule into an exception here,
    // instead of a later failure in a consumer.
    return Preconditions.checkNotNullFromProvides(ServicesModule.INSTANCE.providesConnectionManager(context, bluetoothEnabledFlow));
  }
}
