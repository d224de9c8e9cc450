/*
 * Declares the single method through which a CodeReaderActivity receives its injected members.
 */
package com.calveren.ineboxdemo.demo.codereader;

public interface CodeReaderActivity_GeneratedInjector {
  void injectCodeReaderActivity(CodeReaderActivity codeReaderActivity);
}
