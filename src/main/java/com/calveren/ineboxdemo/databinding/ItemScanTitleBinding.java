/*
 * Abstract data binding for the item_scan_title layout. It holds the layout's single TextView and
 * a bindable title view-holder variable, and its static inflate and bind methods create an
 * instance for that layout or attach one to it. A concrete subclass supplies setViewholder and the
 * logic that writes the title.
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

import com.calveren.ineboxdemo.R;
import com.calveren.ineboxdemo.demo.scanning.MyIneboxRecyclerViewAdapter;

public abstract class ItemScanTitleBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor from the mapped views, and the subclass writes the title
     * text into it whenever bindings run.
     */
    @NonNull
    public final TextView textView5;

    /**
     * Read through getViewholder and written only by the subclass's setViewholder, so every change
     * also marks the binding dirty and schedules a rebind.
     */
    @Bindable
    protected MyIneboxRecyclerViewAdapter.TitleViewHolder mViewholder;

    protected ItemScanTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView textView5) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView5 = textView5;
    }

    public abstract void setViewholder(@Nullable MyIneboxRecyclerViewAdapter.TitleViewHolder viewholder);

    @Nullable
    public MyIneboxRecyclerViewAdapter.TitleViewHolder getViewholder() {
        return mViewholder;
    }

    /**
     * Uses the default binding component, and when attachToRoot is true the inflated view is added
     * to root.
     */
    @NonNull
    public static ItemScanTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemScanTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemScanTitleBinding>inflateInternal(inflater, R.layout.item_scan_title, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * to a hierarchy itself.
     */
    @NonNull
    public static ItemScanTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemScanTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemScanTitleBinding>inflateInternal(inflater, R.layout.item_scan_title, null, false, component);
    }
    /**
     * Attaches to an already inflated view, and the cast in the overload below expects that view
     * to come from item_scan_title.
     */
    public static ItemScanTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemScanTitleBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemScanTitleBinding)bind(component, view, R.layout.item_scan_title);
    }
}
