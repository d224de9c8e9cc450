/*
 * Concrete binding for fragment_end. The public constructor walks the inflated tree once through
 * mapBindings into a six-slot array, and the private constructor casts each slot into the parent's
 * view fields. No variables are bound and no fields are observed, so the dirty-flag cycle does
 * almost nothing. invalidateAll sets the single initial-binding bit and asks for a rebind,
 * hasPendingBindings reports whether that bit is still set, and executeBindings only clears it
 * without touching any view.
 */
package com.calveren.ineboxdemo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.calveren.ineboxdemo.R;

public class FragmentEndBindingImpl extends FragmentEndBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array. Slot 0 has no entry here; the constructor
        // reads it as detailBox.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_mode, 1);
        sViewsWithIds.put(R.id.logo, 2);
        sViewsWithIds.put(R.id.battery_value, 3);
        sViewsWithIds.put(R.id.button, 4);
        sViewsWithIds.put(R.id.launch_demo, 5);
    }

    public FragmentEndBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 sizes the array for slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentEndBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[3]
            , (MaterialButton) bindings[4]
            , (MaterialCardView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (MaterialButton) bindings[5]
            , (ImageView) bindings[2]
            );
        // Clears the tag the lookup relied on. setRootTag then records this binding on the root
        // view, so a later bind on the same view can find it.
        this.detailBox.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with only the initial-binding bit, so
        // exactly one trivial pass is pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This binding has no variable field, so nothing is stored and true is returned for any
        // id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags, under the same lock that invalidateAll uses, so
        // hasPendingBindings then returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): initial binding
    flag mapping end*/
}
