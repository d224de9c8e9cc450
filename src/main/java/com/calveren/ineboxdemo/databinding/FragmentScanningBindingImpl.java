/*
 * Keeps the search field of fragment_scanning and the view model's searchText LiveData in step, in
 * both directions. Model to view: setViewmodel or a change in searchText sets a dirty bit and
 * requests a rebind. executeBindings then reads viewmodel.getSearchText() again, registers it
 * again as observed slot 0, and writes its value into searchEditText. View to model: the first
 * pass installs a text watcher whose listener, searchTextChanged, copies the edit text back into
 * searchText. mDirtyFlags, guarded by synchronized(this), is the state shared between these
 * callers and the binding pass.
 */
package com.calveren.ineboxdemo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calveren.ineboxdemo.R;
import com.calveren.ineboxdemo.demo.scanning.ScanningViewModel;

public class FragmentScanningBindingImpl extends FragmentScanningBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 0 and 1 have no entry here; the constructor reads them as the coordinator and the
        // search edit text. Together with slots 2 to 4 this gives the five slots requested.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.search, 3);
        sViewsWithIds.put(R.id.list, 4);
    }
    @NonNull
    private final TextInputEditText searchEditText;
    // Inverse Binding Event Handlers
    private InverseBindingListener searchTextChanged = new InverseBindingListener() {
        // Runs on each text change once the watcher is installed. It stores the field's text in
        // searchText, and does nothing when the view model or its searchText is null, so text
        // typed before a model is set reaches no model.
        @Override
        public void onChange() {
            // Inverse of viewmodel.searchText.getValue()
            //         is viewmodel.searchText.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(searchEditText);
            // viewmodel.searchText != null
            boolean viewmodelSearchTextJavaLangObjectNull = false;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            ScanningViewModel viewmodel = mViewmodel;
            // viewmodel.searchText
            MutableLiveData<String> viewmodelSearchText = null;

            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {

                viewmodelSearchText = viewmodel.getSearchText();

                viewmodelSearchTextJavaLangObjectNull = (viewmodelSearchText) != (null);
                if (viewmodelSearchTextJavaLangObjectNull) {

                    // setValue must run on the main thread, which is where text watcher callbacks
                    // arrive. The new value fires onChangeViewmodelSearchText, and the resulting
                    // pass writes the same text back; TextViewBindingAdapter.setText leaves
                    // unchanged text alone, which stops the loop.
                    viewmodelSearchText.setValue(((String) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentScanningBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentScanningBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 reserves the single observed slot, used for searchText.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[2]
            , (CoordinatorLayout) bindings[0]
            , (RecyclerView) bindings[4]
            , (TextInputLayout) bindings[3]
            );
        this.coordinator.setTag(null);
        // The edit text has no public field, so it is kept privately for text writes and the
        // watcher.
        this.searchEditText = (TextInputEditText) bindings[1];
        this.searchEditText.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones start value with only the initial-binding bit 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // variable id of viewmodel
        if (2 == variableId) {
            setViewmodel((ScanningViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * ORs in 0x2 rather than replacing the flags, so a pending searchText bit survives until the
     * next pass. A null model is accepted: the next pass stops observing the old LiveData and
     * writes null text.
     */
    public void setViewmodel(@Nullable ScanningViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the searchText LiveData registered in executeBindings, and it is the only
        // slot.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelSearchText((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelSearchText(MutableLiveData<String> ViewmodelSearchText, int fieldId) {
        // 0 means the whole object changed
        if (fieldId == 0) {
            // Sets bit 0x1. Returning true lets the base request a rebind.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change that arrives during the pass
        // sets a fresh bit and leads to another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScanningViewModel viewmodel = mViewmodel;
        String viewmodelSearchTextGetValue = null;
        MutableLiveData<String> viewmodelSearchText = null;

        // 0x7 covers all three bits, so any change reads the LiveData again. For example, after
        // setViewmodel dirtyFlags is 0x2, and 0x2 & 0x7 is non-zero.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.searchText
                    viewmodelSearchText = viewmodel.getSearchText();
                }
                // Registering on every pass moves the observer to a new LiveData when the model
                // changed, and drops it when the value is null.
                updateLiveDataRegistration(0, viewmodelSearchText);

                if (viewmodelSearchText != null) {
                    // read viewmodel.searchText.getValue()
                    viewmodelSearchTextGetValue = viewmodelSearchText.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.searchEditText, viewmodelSearchTextGetValue);
        }
        // Runs only on the initial pass (0x4), so the watcher is installed once. Later passes with
        // only 0x1 or 0x2 skip it.
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.searchEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, searchTextChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewmodel.searchText
        0x2L: viewmodel
        0x4L: initial binding
    flag mapping end*/
}
