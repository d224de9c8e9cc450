/*
 * Concrete binding for item_scan_title that shows a view holder's LiveData title in textView5.
 * Setters and LiveData callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock, points its observer at the
 * current title LiveData and writes the title. Bit 0x1 marks a title change, 0x2 a new view holder
 * and 0x4 a full invalidation.
 */
package com.calveren.ineboxdemo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calveren.ineboxdemo.BR;

public class ItemScanTitleBindingImpl extends ItemScanTitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemScanTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 2 views from the layout: index 0 is the ConstraintLayout root and
        // index 1 is the TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemScanTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 reserves one observed slot, slot 0, which executeBindings uses for the
        // title LiveData.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The layout's tags on both views are cleared, and setRootTag then stores this binding on
        // the root view so it can be found from that view.
        this.mboundView0.setTag(null);
        this.textView5.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit so the first pass writes the text even before any view
        // holder is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR is enough here, because executeBindings tests the
                // whole mask 0x7 and any set bit causes the same full rebind.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // 1 is the id of the "viewholder" binding variable
        if (1 == variableId) {
            setViewholder((com.calveren.ineboxdemo.demo.scanning.MyIneboxRecyclerViewAdapter.TitleViewHolder) variable);
        }
        else {
            variableSet = false;
        }
            // Returns false for any id other than 1, so the caller learns that this layout has no
            // such variable.
            return variableSet;
    }

    public void setViewholder(@Nullable com.calveren.ineboxdemo.demo.scanning.MyIneboxRecyclerViewAdapter.TitleViewHolder Viewholder) {
        this.mViewholder = Viewholder;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of bindable id 1, then schedules executeBindings through
        // requestRebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed slot, holding the title LiveData, so changes
                // reported for any other slot return false.
                return onChangeViewholderTitle((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewholderTitle(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewholderTitle, int fieldId) {
        // Only a change to the whole object (BR._all) marks the title dirty, and returning true
        // tells the caller a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps any bits another thread sets during
            // binding for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewholderTitleValue = null;
        com.calveren.ineboxdemo.demo.scanning.MyIneboxRecyclerViewAdapter.TitleViewHolder viewholder = mViewholder;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewholderTitle = null;

        if ((dirtyFlags & 0x7L) != 0) {

                if (viewholder != null) {
                    // read viewholder.title
                    viewholderTitle = viewholder.getTitle();
                }
                // Registering even a null value drops the observer on a previous holder's
                // LiveData, so that old title no longer triggers rebinds.
                updateLiveDataRegistration(0, viewholderTitle);

                if (viewholderTitle != null) {
                    // read viewholder.title.getValue()
                    viewholderTitleValue = viewholderTitle.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // safeUnbox turns a null title into 0. setText is then called with an int, and
            // TextView's int overload takes a string resource id.
            this.textView5.setText(androidx.databinding.ViewDataBinding.safeUnbox(viewholderTitleValue));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewholder.title
        flag 1 (0x2L): viewholder
        flag 2 (0x4L): null
    flag mapping end*/
}
