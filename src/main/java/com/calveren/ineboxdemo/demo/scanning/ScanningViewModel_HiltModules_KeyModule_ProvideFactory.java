/*
 * Supplies KeyModule's view model key string as a Dagger factory. Every create call returns one
 * shared instance, and provide fails on a null result from KeyModule.
 */
package com.calveren.ineboxdemo.demo.scanning;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScanningViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ScanningViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ScanningViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays building the single instance until create first touches it.
   */
  private static final class InstanceHolder {
    private static final ScanningViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScanningViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
