/*
 * The same scheme as the other activity bases, for CodeReaderActivity. A lazily created
 * ActivityComponentManager supplies both the component and the SavedStateHandleHolder. The
 * injected flag limits injection to one pass. The context listener fires while ComponentActivity
 * runs its onCreate, so the fields are in place before this onCreate reads the holder, and before
 * a subclass's code after its own super.onCreate call. onDestroy clears the holder after the
 * platform teardown has finished.
 */
package com.calveren.ineboxdemo.demo.codereader;

import android.content.Context;
import android.os.Bundle;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of {@link CodeReaderActivity}: injects it from the activity component once it has a context, and
 * hands Hilt's view model factory to its view models.
 */
public abstract class Hilt_CodeReaderActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private SavedStateHandleHolder savedStateHandleHolder;

  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_CodeReaderActivity() {
    super();
    // Registered in the constructor, so injection needs no call from the subclass and is tied to
    // when the activity gets its context.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // Only an invalid holder is given the activity's default creation extras; a valid holder keeps
    // what it already has.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when onCreate never reached the assignment, in which case there is nothing to clear.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile read skips the lock once the manager exists. The second
    // check inside the lock stops two threads that both saw null from each building a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // The flag makes inject run at most once per instance, even if the listener fires again.
    if (!injected) {
      injected = true;
      ((CodeReaderActivity_GeneratedInjector) generatedComponent()).injectCodeReaderActivity(UnsafeCasts.<CodeReaderActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the platform default, which stays the fallback for view models that
    // Hilt does not provide.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
