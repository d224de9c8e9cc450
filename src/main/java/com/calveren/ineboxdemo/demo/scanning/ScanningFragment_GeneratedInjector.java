/*
 * Declares the hook that injects dependencies into a ScanningFragment instance.
 */
package com.calveren.ineboxdemo.demo.scanning;

public interface ScanningFragment_GeneratedInjector {
  void injectScanningFragment(ScanningFragment scanningFragment);
}
