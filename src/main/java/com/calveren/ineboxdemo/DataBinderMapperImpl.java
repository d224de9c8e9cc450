/*
 * Both lookups depend on the tag that data binding puts on a layout's root view. getDataBinder
 * builds a binding only when the requested layout id and that tag name the same layout, so a view
 * from another layout, or one with no tag, never gets a binding built for the wrong class.
 * getLayoutId maps a tag back to its layout id, and convertBrIdToString maps the BR ids back to
 * their names.
 */
package com.calveren.ineboxdemo;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.calveren.ineboxdemo.databinding.FragmentDeviceBindingImpl;
import com.calveren.ineboxdemo.databinding.FragmentDialogAddFavoriteBindingImpl;
import com.calveren.ineboxdemo.databinding.FragmentEndBindingImpl;
import com.calveren.ineboxdemo.databinding.FragmentScanningBindingImpl;
import com.calveren.ineboxdemo.databinding.ItemScanResultBindingImpl;
import com.calveren.ineboxdemo.databinding.ItemScanTitleBindingImpl;

/**
 * Maps each data-bound layout, by the tag on its root ("layout/name_0"), to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    // A view inflated without this tag cannot be matched, so the call throws instead of returning
    // null.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Example: layout id fragment_device with tag "layout/fragment_device_0" builds
    // FragmentDeviceBindingImpl, while the same id with tag "layout/fragment_end_0" matches no
    // branch and reaches the exception below.
    if (layoutId == R.layout.fragment_device && "layout/fragment_device_0".equals(tag)) {
      return new FragmentDeviceBindingImpl(component, view);
    }
    if (layoutId == R.layout.fragment_dialog_add_favorite && "layout/fragment_dialog_add_favorite_0".equals(tag)) {
      return new FragmentDialogAddFavoriteBindingImpl(component, view);
    }
    if (layoutId == R.layout.fragment_end && "layout/fragment_end_0".equals(tag)) {
      return new FragmentEndBindingImpl(component, view);
    }
    if (layoutId == R.layout.fragment_scanning && "layout/fragment_scanning_0".equals(tag)) {
      return new FragmentScanningBindingImpl(component, view);
    }
    if (layoutId == R.layout.item_scan_result && "layout/item_scan_result_0".equals(tag)) {
      return new ItemScanResultBindingImpl(component, view);
    }
    if (layoutId == R.layout.item_scan_title && "layout/item_scan_title_0".equals(tag)) {
      return new ItemScanTitleBindingImpl(component, view);
    }
    // Reached when the id is not one of the six layouts above, or when the tag names a different
    // layout.
    throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Always returns null for any layout id, so a caller that binds an array of views gets no
    // binding from this mapper.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag is replaced by a string that no case matches, so it returns 0 instead of
    // throwing, which a switch on a null String would do.
    switch (tag == null ? "" : tag) {
      case "layout/fragment_device_0": return R.layout.fragment_device;
      case "layout/fragment_dialog_add_favorite_0": return R.layout.fragment_dialog_add_favorite;
      case "layout/fragment_end_0": return R.layout.fragment_end;
      case "layout/fragment_scanning_0": return R.layout.fragment_scanning;
      case "layout/item_scan_result_0": return R.layout.item_scan_result;
      case "layout/item_scan_title_0": return R.layout.item_scan_title;
      // 0 is never a valid Android resource id, so callers can read it as no match.
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int id) {
    switch (id) {
      case BR._all: return "_all";
      case BR.viewholder: return "viewholder";
      case BR.viewmodel: return "viewmodel";
      // An unknown id gives null rather than an exception.
      default: return null;
    }
  }
}
