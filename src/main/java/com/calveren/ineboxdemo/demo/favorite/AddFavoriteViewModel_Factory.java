/*
 * Builds AddFavoriteViewModel instances from a PropertyManager provider and a SavedStateHandle
 * provider. get resolves both providers on every call and passes the values to newInstance, which
 * calls the constructor. create only wraps the providers.
 */
package com.calveren.ineboxdemo.demo.favorite;

import androidx.lifecycle.SavedStateHandle;

import com.calveren.ineboxdemo.data.PropertyManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddFavoriteViewModel_Factory implements Factory<AddFavoriteViewModel> {
  private final Provider<PropertyManager> propertyManagerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public AddFavoriteViewModel_Factory(Provider<PropertyManager> propertyManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.propertyManagerProvider = propertyManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AddFavoriteViewModel get() {
    // Fetches the property manager first to match the constructor's order, and each call returns a
    // new view model.
    return newInstance(propertyManagerProvider.get(), savedStateHandleProvider.get());
  }

  public static AddFavoriteViewModel_Factory create(
      Provider<PropertyManager> propertyManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AddFavoriteViewModel_Factory(propertyManagerProvider, savedStateHandleProvider);
  }

  // Lets callers that already hold both dependencies skip the providers.
  public static AddFavoriteViewModel newInstance(PropertyManager propertyManager,
      SavedStateHandle savedStateHandle) {
    return new AddFavoriteViewModel(propertyManager, savedStateHandle);
  }
}
