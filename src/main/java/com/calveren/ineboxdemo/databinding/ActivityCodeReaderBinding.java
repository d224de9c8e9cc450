/*
 * Gives typed access to the views of activity_code_reader. inflate reads the layout and hands its
 * root to bind. bind looks up each required child by id and builds the holder, or throws as soon
 * as one is missing. The fields are fixed at construction, so a view swapped into the tree later
 * is not reflected here, and getRoot returns exactly the view that bind was given.
 */
package com.calveren.ineboxdemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calveren.ineboxdemo.R;
import android.widget.FrameLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.SurfaceView;

/**
 * View binding for activity_code_reader.
 */
public final class ActivityCodeReaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button codeReaderOpenSettingsButton;

  @NonNull
  public final LinearLayout codeReaderErrorLayout;

  @NonNull
  public final TextView codeReaderErrorTextView;

  @NonNull
  public final FrameLayout codeReaderScanLayout;

  @NonNull
  public final SurfaceView codeReaderSurfaceView;

  /**
   * Private, so every instance comes from bind, which has already checked that none of the views
   * is null.
   */
  private ActivityCodeReaderBinding(@NonNull FrameLayout rootView, @NonNull Button cancelButton, @NonNull Button codeReaderOpenSettingsButton, @NonNull LinearLayout codeReaderErrorLayout, @NonNull TextView codeReaderErrorTextView, @NonNull FrameLayout codeReaderScanLayout, @NonNull SurfaceView codeReaderSurfaceView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.codeReaderOpenSettingsButton = codeReaderOpenSettingsButton;
    this.codeReaderErrorLayout = codeReaderErrorLayout;
    this.codeReaderErrorTextView = codeReaderErrorTextView;
    this.codeReaderScanLayout = codeReaderScanLayout;
    this.codeReaderSurfaceView = codeReaderSurfaceView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCodeReaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCodeReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching. With true, inflate would return the parent
    // instead of the layout's root, and bind would cast the wrong view. A non-null parent still
    // supplies the layout params.
    View root = inflater.inflate(R.layout.activity_code_reader, parent, false);
    // attachToParent set to true requires a non-null parent, because the parent is dereferenced
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCodeReaderBinding bind(@NonNull View view) {
    // The layout's root must be a FrameLayout; any other view type throws ClassCastException here.
    FrameLayout rootView = (FrameLayout) view;
    // The lookups run in this fixed order, so when several views are missing, the exception names
    // the first one checked, cancel_button before all the others.
    Button cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancel_button);
    if (cancelButton == null) {
      // getResourceName gives the full package:type/entry name, so the message identifies the
      // missing id without a numeric lookup.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cancel_button));
    }
    Button codeReaderOpenSettingsButton = ViewBindings.findChildViewById(rootView, R.id.code_reader_open_settings_button);
    if (codeReaderOpenSettingsButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.code_reader_open_settings_button));
    }
    LinearLayout codeReaderErrorLayout = ViewBindings.findChildViewById(rootView, R.id.code_reader_error_layout);
    if (codeReaderErrorLayout == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.code_reader_error_layout));
    }
    TextView codeReaderErrorTextView = ViewBindings.findChildViewById(rootView, R.id.code_reader_error_text_view);
    if (codeReaderErrorTextView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.code_reader_error_text_view));
    }
    FrameLayout codeReaderScanLayout = ViewBindings.findChildViewById(rootView, R.id.code_reader_scan_layout);
    if (codeReaderScanLayout == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.code_reader_scan_layout));
    }
    SurfaceView codeReaderSurfaceView = ViewBindings.findChildViewById(rootView, R.id.code_reader_surface_view);
    if (codeReaderSurfaceView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.code_reader_surface_view));
    }
    // Reached only when all six views were found.
    return new ActivityCodeReaderBinding(rootView, cancelButton, codeReaderOpenSettingsButton, codeReaderErrorLayout, codeReaderErrorTextView, codeReaderScanLayout, codeReaderSurfaceView);
  }
}
