/*
 * Builds ScanningViewModel instances for Dagger. The factory keeps one provider per constructor
 * dependency. Each get call pulls a value from every provider and passes them, in constructor
 * order, to newInstance, which calls the constructor directly.
 */
package com.calveren.ineboxdemo.demo.scanning;

import com.calveren.common.connection.CheckBleUseCase;
import com.calveren.common.connection.IneboxFactory;
import com.calveren.ineboxdemo.data.PropertyManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScanningViewModel_Factory implements Factory<ScanningViewModel> {
  private final Provider<PropertyManager> propertyManagerProvider;

  private final Provider<IneboxFactory> boxFactoryProvider;

  private final Provider<CheckBleUseCase> scanCheckProvider;

  public ScanningViewModel_Factory(Provider<PropertyManager> propertyManagerProvider,
      Provider<IneboxFactory> boxFactoryProvider, Provider<CheckBleUseCase> scanCheckProvider) {
    this.propertyManagerProvider = propertyManagerProvider;
    this.boxFactoryProvider = boxFactoryProvider;
    this.scanCheckProvider = scanCheckProvider;
  }

  /**
   * Resolves all three providers on every call, so whether the dependencies are shared or new
   * depends on how each provider is scoped.
   */
  @Override
  public ScanningViewModel get() {
    return newInstance(propertyManagerProvider.get(), boxFactoryProvider.get(), scanCheckProvider.get());
  }

  public static ScanningViewModel_Factory create(
      Provider<PropertyManager> propertyManagerProvider,
      Provider<IneboxFactory> boxFactoryProvider, Provider<CheckBleUseCase> scanCheckProvider) {
    return new ScanningViewModel_Factory(propertyManagerProvider, boxFactoryProvider, scanCheckProvider);
  }

  /**
   * Lets callers that already hold the dependencies build the view model without any providers.
   */
  public static ScanningViewModel newInstance(PropertyManager propertyManager, IneboxFactory boxFactory,
      CheckBleUseCase scanCheck) {
    return new ScanningViewModel(propertyManager, boxFactory, scanCheck);
  }
}
