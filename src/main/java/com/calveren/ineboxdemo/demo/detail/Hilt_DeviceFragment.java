/*
 * Uses onAttach instead of a context listener to trigger injection, and keeps no
 * SavedStateHandleHolder. The FragmentComponentManager is created lazily and only once, and both
 * generatedComponent and inject reach the component through it. onGetLayoutInflater wraps the
 * inflater's context, so views inflated for this fragment see a context that is tied to its
 * component.
 */
package com.calveren.ineboxdemo.demo.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.os.Bundle;
import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.Fragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of {@link DeviceFragment}: injects it from the fragment component when it is attached, and
 * hands Hilt's view model factory to its view models.
 */
public abstract class Hilt_DeviceFragment extends Fragment implements GeneratedComponentManagerHolder {
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Runs after super.onAttach, so the fragment is attached when the component is fetched. The
    // injected flag stops a second injection if the fragment is attached again.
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
      ((DeviceFragment_GeneratedInjector) generatedComponent()).injectDeviceFragment(UnsafeCasts.<DeviceFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
