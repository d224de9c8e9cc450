/*
 * Supplies the String returned by DeviceViewModel_HiltModules.KeyModule.provide. get and the
 * static provide both return the result of that same call, checked for null.
 */
package com.calveren.ineboxdemo.demo.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Returns the same instance on every call, since the factory has no state of its own.
   */
  public static DeviceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws at once if the module returns null, because a Provides method may not supply null.
    return Preconditions.checkNotNullFromProvides(DeviceViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder class makes the single shared instance lazily on first create() call.
   */
  private static final class InstanceHolder {
    private static final DeviceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
