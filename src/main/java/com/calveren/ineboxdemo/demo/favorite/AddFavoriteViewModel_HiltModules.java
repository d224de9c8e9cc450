/*
 * Registers AddFavoriteViewModel with Hilt's view-model lookup. BindsModule places the view model
 * into the ViewModel map under its fully qualified class name, and KeyModule contributes that same
 * name to the key set. Both keys are the same string, and the private constructors keep these
 * holder classes from being instantiated.
 */
package com.calveren.ineboxdemo.demo.favorite;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AddFavoriteViewModel_HiltModules {
  private AddFavoriteViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.calveren.ineboxdemo.demo.favorite.AddFavoriteViewModel")
    public abstract ViewModel binds(AddFavoriteViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.calveren.ineboxdemo.demo.favorite.AddFavoriteViewModel";
    }
  }
}
