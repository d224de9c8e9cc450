/*
 * Fills DeviceFragment's connectionManager field with an IneboxRepository taken from a provider.
 * injectMembers fetches a value from the provider on every call and hands it to the static
 * injectConnectionManager. That static method can also be called directly with an instance the
 * caller already holds.
 */
package com.calveren.ineboxdemo.demo.detail;

import com.calveren.inebox.connection.IneboxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeviceFragment_MembersInjector implements MembersInjector<DeviceFragment> {
  private final Provider<IneboxRepository> connectionManagerProvider;

  public DeviceFragment_MembersInjector(Provider<IneboxRepository> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<DeviceFragment> create(
      Provider<IneboxRepository> connectionManagerProvider) {
    return new DeviceFragment_MembersInjector(connectionManagerProvider);
  }

  @Override
  public void injectMembers(DeviceFragment instance) {
    // Whether the provider returns a new or a shared repository depends on how that binding is
    // scoped.
    injectConnectionManager(instance, connectionManagerProvider.get());
  }

  public static void injectConnectionManager(DeviceFragment instance,
      IneboxRepository connectionManager) {
    instance.connectionManager = connectionManager;
  }
}
