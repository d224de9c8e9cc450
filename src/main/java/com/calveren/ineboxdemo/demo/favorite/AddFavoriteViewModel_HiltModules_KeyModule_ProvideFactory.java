/*
 * Supplies the AddFavoriteViewModel key string by calling KeyModule.provide, and
 * checkNotNullFromProvides throws if that call returns null. create always returns one shared
 * instance held in InstanceHolder, and get just delegates to the static provide.
 */
package com.calveren.ineboxdemo.demo.favorite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddFavoriteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AddFavoriteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AddFavoriteViewModel_HiltModules.KeyModule.provide());
  }

  // The holder class builds INSTANCE only when create first touches it, and the JVM's class
  // initialization guarantees a single instance.
  private static final class InstanceHolder {
    private static final AddFavoriteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddFavoriteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
