/*
 * Declares the views of one scan result row, item_scan_result, together with a single bindable
 * variable: the row's MyIneboxRecyclerViewAdapter.BoxViewHolder. The concrete subclass turns that
 * holder's LiveData values into text, colors and visibility. Static factories inflate the row
 * layout, optionally against a parent, or attach to an existing row view; the short overloads add
 * DataBindingUtil's default component. The holder is kept in mViewholder and read back through
 * getViewholder. It is changed only through the abstract setViewholder, so that a rebind is
 * requested.
 */
package com.calveren.ineboxdemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calveren.ineboxdemo.R;
import com.calveren.ineboxdemo.demo.scanning.MyIneboxRecyclerViewAdapter;

public abstract class ItemScanResultBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView delete;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView itemAdress;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemNameLabel;

  @NonNull
  public final TextView textView5;

  @Bindable
  protected MyIneboxRecyclerViewAdapter.BoxViewHolder mViewholder;

  /**
   * _localFieldCount is the number of observed slots. The row subclass passes 4, one for each
   * LiveData value it reads from the holder.
   */
  protected ItemScanResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView delete, Guideline guideline, AppCompatImageView imageView,
      TextView itemAdress, TextView itemName, TextView itemNameLabel, TextView textView5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.delete = delete;
    this.guideline = guideline;
    this.imageView = imageView;
    this.itemAdress = itemAdress;
    this.itemName = itemName;
    this.itemNameLabel = itemNameLabel;
    this.textView5 = textView5;
  }

  /**
   * An implementation must store the holder and request a rebind. Assigning mViewholder directly
   * leaves the row's views showing the old holder's data.
   */
  public abstract void setViewholder(@Nullable MyIneboxRecyclerViewAdapter.BoxViewHolder viewholder);

  @Nullable
  public MyIneboxRecyclerViewAdapter.BoxViewHolder getViewholder() {
    // Returns null until a holder is set.
    return mViewholder;
  }

  @NonNull
  public static ItemScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the list as parent with attachToParent false gives the row the parent's layout
    // parameters without adding it, so adding is left to the caller.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemScanResultBinding>inflateInternal(inflater, R.layout.item_scan_result, parent, attachToParent, component);
  }

  @NonNull
  public static ItemScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false yields a detached row that has no parent layout parameters.
    return ViewDataBinding.<ItemScanResultBinding>inflateInternal(inflater, R.layout.item_scan_result, null, false, component);
  }

  public static ItemScanResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScanResultBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a row view already inflated from item_scan_result and casts the general result
    // to this type.
    return (ItemScanResultBinding)bind(component, view, R.layout.item_scan_result);
  }
}
