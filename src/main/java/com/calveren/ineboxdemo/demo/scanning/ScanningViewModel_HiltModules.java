/*
 * Registers ScanningViewModel with Hilt's view model map in two halves. BindsModule puts the
 * instance into a map keyed by its class name, and KeyModule adds that same name to the key set.
 */
package com.calveren.ineboxdemo.demo.scanning;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ScanningViewModel_HiltModules {
  private ScanningViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.calveren.ineboxdemo.demo.scanning.ScanningViewModel")
    public abstract ViewModel binds(ScanningViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must match the StringKey on BindsModule.binds character for character, or the key set and
      // the map would disagree.
      return "com.calveren.ineboxdemo.demo.scanning.ScanningViewModel";
    }
  }
}
