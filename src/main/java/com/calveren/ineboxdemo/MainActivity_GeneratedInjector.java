/*
 * Declares the method that members-injects MainActivity; ActivityC extends it.
 */
package com.calveren.ineboxdemo;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
