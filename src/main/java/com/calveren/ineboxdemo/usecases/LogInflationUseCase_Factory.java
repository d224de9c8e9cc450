/*
 * Creates LogInflationUseCase objects for Dagger. Each get call reads an AnalyticsManager from its
 * provider and hands it to newInstance, which calls the constructor.
 */
package com.calveren.ineboxdemo.usecases;

import com.calveren.ineboxdemo.utils.AnalyticsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogInflationUseCase_Factory implements Factory<LogInflationUseCase> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public LogInflationUseCase_Factory(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public LogInflationUseCase get() {
    return newInstance(analyticsManagerProvider.get());
  }

  public static LogInflationUseCase_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new LogInflationUseCase_Factory(analyticsManagerProvider);
  }

  /**
   * Builds the use case directly when an AnalyticsManager is already at hand, with no provider
   * involved.
   */
  public static LogInflationUseCase newInstance(AnalyticsManager analyticsManager) {
    return new LogInflationUseCase(analyticsManager);
  }
}
