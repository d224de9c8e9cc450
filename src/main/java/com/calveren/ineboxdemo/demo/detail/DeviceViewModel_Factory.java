/*
 * Builds DeviceViewModel instances from four providers: an IneboxFactory, an IneboxRepository, a
 * LogInflationUseCase and a SavedStateHandle. get asks each provider for a value in that order and
 * passes the four values to newInstance, which calls the constructor. create and the constructor
 * only store the providers, so nothing is resolved until get runs.
 */
package com.calveren.ineboxdemo.demo.detail;

import androidx.lifecycle.SavedStateHandle;

import com.calveren.common.connection.IneboxFactory;
import com.calveren.inebox.connection.IneboxRepository;
import com.calveren.ineboxdemo.usecases.LogInflationUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeviceViewModel_Factory implements Factory<DeviceViewModel> {
  private final Provider<IneboxFactory> ineboxFactoryProvider;

  private final Provider<IneboxRepository> ineboxRepositoryProvider;

  private final Provider<LogInflationUseCase> logInflationUseCaseProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public DeviceViewModel_Factory(Provider<IneboxFactory> ineboxFactoryProvider,
      Provider<IneboxRepository> ineboxRepositoryProvider,
      Provider<LogInflationUseCase> logInflationUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.ineboxFactoryProvider = ineboxFactoryProvider;
    this.ineboxRepositoryProvider = ineboxRepositoryProvider;
    this.logInflationUseCaseProvider = logInflationUseCaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public DeviceViewModel get() {
    // Each call resolves all four providers again and returns a new view model, and the argument
    // order must match the constructor's parameter order.
    return newInstance(ineboxFactoryProvider.get(), ineboxRepositoryProvider.get(), logInflationUseCaseProvider.get(), savedStateHandleProvider.get());
  }

  public static DeviceViewModel_Factory create(
      Provider<IneboxFactory> ineboxFactoryProvider,
      Provider<IneboxRepository> ineboxRepositoryProvider,
      Provider<LogInflationUseCase> logInflationUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new DeviceViewModel_Factory(ineboxFactoryProvider, ineboxRepositoryProvider, logInflationUseCaseProvider, savedStateHandleProvider);
  }

  // Lets callers that already hold the four dependencies build the view model without going
  // through any provider.
  public static DeviceViewModel newInstance(IneboxFactory ineboxFactory,
      IneboxRepository ineboxRepository, LogInflationUseCase logInflationUseCase,
      SavedStateHandle savedStateHandle) {
    return new DeviceViewModel(ineboxFactory, ineboxRepository, logInflationUseCase, savedStateHandle);
  }
}
