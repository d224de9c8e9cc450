/*
 * Declares the views of fragment_scanning plus one bindable variable, a ScanningViewModel, that
 * the concrete subclass renders into the search field and updates from it. The static inflate and
 * bind factories work as for the other layouts: the short overloads add DataBindingUtil's default
 * component, and the long ones pass the fragment_scanning layout id to ViewDataBinding. The view
 * model is held in mViewmodel and read through getViewmodel. It is set only through the abstract
 * setViewmodel, whose implementation also marks the binding dirty.
 */
package com.calveren.ineboxdemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.calveren.ineboxdemo.R;
import com.calveren.ineboxdemo.demo.scanning.ScanningViewModel;

public abstract class FragmentScanningBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextInputLayout search;

  @Bindable
  protected ScanningViewModel mViewmodel;

  /**
   * _localFieldCount tells the base how many observed slots to reserve. The scanning subclass
   * passes 1, for the search text LiveData.
   */
  protected FragmentScanningBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout content, CoordinatorLayout coordinator, RecyclerView list,
      TextInputLayout search) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.coordinator = coordinator;
    this.list = list;
    this.search = search;
  }

  /**
   * An implementation must store the value and request a rebind, because assigning mViewmodel
   * alone refreshes no view.
   */
  public abstract void setViewmodel(@Nullable ScanningViewModel viewmodel);

  @Nullable
  public ScanningViewModel getViewmodel() {
    // Returns null until a model is set, or after null is set.
    return mViewmodel;
  }

  @NonNull
  public static FragmentScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The shorter overloads differ only in adding the default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentScanningBinding>inflateInternal(inflater, R.layout.fragment_scanning, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentScanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false leaves the root detached and without parent layout parameters.
    return ViewDataBinding.<FragmentScanningBinding>inflateInternal(inflater, R.layout.fragment_scanning, null, false, component);
  }

  public static FragmentScanningBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScanningBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view already inflated from fragment_scanning. The general result is cast to
    // this type.
    return (FragmentScanningBinding)bind(component, view, R.layout.fragment_scanning);
  }
}
