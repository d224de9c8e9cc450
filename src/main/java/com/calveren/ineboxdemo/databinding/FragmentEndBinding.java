/*
 * Exposes the views of the fragment_end layout as typed final fields, and supplies static
 * factories that either inflate that layout or attach to a view tree already inflated from it. The
 * shorter inflate overloads and the one-argument bind forward to their fuller overloads, adding
 * DataBindingUtil's default component. Those overloads pass the fragment_end layout id to
 * ViewDataBinding, which builds the concrete subclass instance. The constructor only copies the
 * view references it receives. No variables are declared, so callers read views straight from the
 * fields.
 */
package com.calveren.ineboxdemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.calveren.ineboxdemo.R;

public abstract class FragmentEndBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView batteryValue;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MaterialCardView cardMode;

  @NonNull
  public final ConstraintLayout detailBox;

  @NonNull
  public final MaterialButton launchDemo;

  @NonNull
  public final ImageView logo;

  /**
   * A subclass finds each view in the inflated tree and passes it here. The fields are final, so
   * they stay tied to this one root for the binding's lifetime.
   */
  protected FragmentEndBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView batteryValue, MaterialButton button, MaterialCardView cardMode,
      ConstraintLayout detailBox, MaterialButton launchDemo, ImageView logo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.batteryValue = batteryValue;
    this.button = button;
    this.cardMode = cardMode;
    this.detailBox = detailBox;
    this.launchDemo = launchDemo;
    this.logo = logo;
  }

  @NonNull
  public static FragmentEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the process-wide default component, so callers need not pass one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent false, the parent supplies only layout parameters and the caller must
    // add the returned root itself. The type argument fixes the result type, so no cast is needed
    // here.
    return ViewDataBinding.<FragmentEndBinding>inflateInternal(inflater, R.layout.fragment_end, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root gets no parent layout parameters and stays
    // detached until the caller adds it.
    return ViewDataBinding.<FragmentEndBinding>inflateInternal(inflater, R.layout.fragment_end, null, false, component);
  }

  public static FragmentEndBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEndBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to an existing view tree instead of inflating a new one. The library's general
    // result is cast to this layout's type.
    return (FragmentEndBinding)bind(component, view, R.layout.fragment_end);
  }
}
