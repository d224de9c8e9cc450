/*
 * Declares the view fields and the viewmodel variable for the add-favorite dialog layout, leaving
 * the binding logic to a subclass that implements setViewmodel. Callers get an instance by
 * inflating the layout or by binding an already inflated view. Each route ends in a
 * ViewDataBinding helper given R.layout.fragment_dialog_add_favorite, with the default
 * DataBindingComponent unless one is passed.
 */
package com.calveren.ineboxdemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calveren.ineboxdemo.R;
import com.calveren.ineboxdemo.demo.favorite.AddFavoriteViewModel;

public abstract class FragmentDialogAddFavoriteBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText boxName;

  @NonNull
  public final TextInputLayout boxNameLyt;

  @NonNull
  public final TextInputEditText boxPinCode;

  @NonNull
  public final TextInputLayout boxPinCodeLyt;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Written by the subclass's setViewmodel and read back by getViewmodel; it may be null.
   */
  @Bindable
  protected AddFavoriteViewModel mViewmodel;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged and sizes its table of observed LiveData
   * slots; the views arrive already cast from the bindings array.
   */
  protected FragmentDialogAddFavoriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText boxName, TextInputLayout boxNameLyt, TextInputEditText boxPinCode,
      TextInputLayout boxPinCodeLyt, MaterialButton button, TextView textView6,
      TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boxName = boxName;
    this.boxNameLyt = boxNameLyt;
    this.boxPinCode = boxPinCode;
    this.boxPinCodeLyt = boxPinCodeLyt;
    this.button = button;
    this.textView6 = textView6;
    this.textViewTitle = textViewTitle;
  }

  public abstract void setViewmodel(@Nullable AddFavoriteViewModel viewmodel);

  @Nullable
  public AddFavoriteViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentDialogAddFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentDialogAddFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding for it.
    return ViewDataBinding.<FragmentDialogAddFavoriteBinding>inflateInternal(inflater, R.layout.fragment_dialog_add_favorite, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDialogAddFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentDialogAddFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller has to add the root view
    // itself.
    return ViewDataBinding.<FragmentDialogAddFavoriteBinding>inflateInternal(inflater, R.layout.fragment_dialog_add_favorite, null, false, component);
  }

  @NonNull
  public static FragmentDialogAddFavoriteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentDialogAddFavoriteBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view that already holds this layout's root and casts the result to this type.
    return (FragmentDialogAddFavoriteBinding)bind(component, view, R.layout.fragment_dialog_add_favorite);
  }
}
