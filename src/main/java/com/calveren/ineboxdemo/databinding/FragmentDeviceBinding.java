/*
 * Holds the id'd views of fragment_device and the DeviceViewModel variable that its expressions
 * read. Setting that variable is left to the concrete class. The mapper builds
 * FragmentDeviceBindingImpl for this layout, and the static bind casts that result to this type.
 * All the static entry points go through ViewDataBinding with DataBindingUtil's default component,
 * so the instance always comes from the app mapper, keyed on R.layout.fragment_device.
 */
package com.calveren.ineboxdemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.calveren.ineboxdemo.R;
import com.calveren.ineboxdemo.demo.detail.DeviceViewModel;
import com.google.android.material.card.MaterialCardView;
import com.ncorti.slidetoact.SlideToActView;

/**
 * Binding for fragment_device: the id'd views and the DeviceViewModel the layout reads.
 */
public abstract class FragmentDeviceBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView batteryValue;

  @NonNull
  public final MaterialCardView cardMode;

  @NonNull
  public final ConstraintLayout detailBox;

  @NonNull
  public final TextView inflatorLabel;

  @NonNull
  public final SlideToActView swipe;

  @NonNull
  public final SwitchCompat switch1;

  @NonNull
  public final ViewSwitcher switcher;

  @NonNull
  public final TextView textView2;

  /**
   * Null until setViewmodel is given a model; getViewmodel returns this field as it stands.
   */
  @Bindable
  protected DeviceViewModel mViewmodel;

  /**
   * The views arrive already found by the concrete class, and _localFieldCount is passed through
   * to ViewDataBinding unchanged.
   */
  protected FragmentDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView batteryValue, MaterialCardView cardMode, ConstraintLayout detailBox,
      TextView inflatorLabel, SlideToActView swipe, SwitchCompat switch1, ViewSwitcher switcher,
      TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.batteryValue = batteryValue;
    this.cardMode = cardMode;
    this.detailBox = detailBox;
    this.inflatorLabel = inflatorLabel;
    this.swipe = swipe;
    this.switch1 = switch1;
    this.switcher = switcher;
    this.textView2 = textView2;
  }

  /**
   * Accepts null, which leaves the binding with no model to read from.
   */
  public abstract void setViewmodel(@Nullable DeviceViewModel viewmodel);

  @Nullable
  public DeviceViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot have the same meaning as in LayoutInflater.inflate. The component is
    // whatever DataBindingUtil currently holds as its default.
    return ViewDataBinding.<FragmentDeviceBinding>inflateInternal(inflater, R.layout.fragment_device, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentDeviceBinding>inflateInternal(inflater, R.layout.fragment_device, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDeviceBinding bind(@NonNull View view) {
    // The mapper throws unless the view's root tag is layout/fragment_device_0. The cast then
    // holds because the mapper builds FragmentDeviceBindingImpl for this id.
    return (FragmentDeviceBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_device);
  }
}
