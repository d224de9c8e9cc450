/*
 * The same fragment scheme as the other fragment bases, on top of BottomSheetDialogFragment.
 * onAttach triggers a single injection, guarded by the injected flag. A lazily created
 * FragmentComponentManager is the only route to the component for both generatedComponent and
 * inject. onGetLayoutInflater wraps the inflater's context, so the sheet's views are inflated with
 * a context tied to this fragment's component.
 */
package com.calveren.ineboxdemo.demo.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.os.Bundle;
import androidx.lifecycle.ViewModelProvider;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of {@link AddFavoriteDialogFragment}: injects it from the fragment component when it is attached, and
 * hands Hilt's view model factory to its view models.
 */
public abstract class Hilt_AddFavoriteDialogFragment extends BottomSheetDialogFragment implements GeneratedComponentManagerHolder {
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Runs after super.onAttach, so the fragment is attached when the component is fetched. The
    // injected flag stops a second injection if the dialog fragment is attached again.
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this inflater get a context wrapper tied to this fragment, which lets
    // them reach its component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      // Double-checked locking on the volatile field, so threads racing on the first call still
      // create only one manager.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((AddFavoriteDialogFragment_GeneratedInjector) generatedComponent()).injectAddFavoriteDialogFragment(UnsafeCasts.<AddFavoriteDialogFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
