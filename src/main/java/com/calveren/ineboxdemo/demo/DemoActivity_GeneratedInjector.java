/*
 * Declares the single method through which a DemoActivity receives its injected members.
 */
package com.calveren.ineboxdemo.demo;

public interface DemoActivity_GeneratedInjector {
  void injectDemoActivity(DemoActivity demoActivity);
}
