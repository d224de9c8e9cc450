/*
 * Declares the single method through which a DeviceFragment receives its injected members.
 */
package com.calveren.ineboxdemo.demo.detail;

public interface DeviceFragment_GeneratedInjector {
  void injectDeviceFragment(DeviceFragment deviceFragment);
}
