/*
 * Hilt_DemoApplication casts its singleton component to this type in onCreate and calls it to
 * inject the application.
 */
package com.calveren.ineboxdemo;

/**
 * SingletonC implements this, so it injects DemoApplication's fields.
 */
public interface DemoApplication_GeneratedInjector {
  void injectDemoApplication(DemoApplication demoApplication);
}
